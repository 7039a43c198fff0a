package com.lanlelix.sig.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads a picture into an ImageView: a drawable id directly, a file path decoded, an http(s) url
 * fetched off the main thread. A late result is dropped if the view was given another model.
 */
object GlideUtils {
    private val client by lazy { OkHttpClient() }

    fun load(model: Any?, imageView: ImageView) {
        imageView.tag = model
        when (model) {
            is Int -> imageView.setImageResource(model)
            is String -> if (model.startsWith("http")) {
                Observable.fromCallable<Bitmap> {
                    client.newCall(Request.Builder().url(model).build()).execute().use {
                        BitmapFactory.decodeStream(it.body!!.byteStream())
                    }
                }.compose(SchedulerTransformer.transformer()).subscribe({
                    if (imageView.tag == model) imageView.setImageBitmap(it)
                }, { LogUtils.e("load $model: ${it.message}") })
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(model))
            }
        }
    }
}

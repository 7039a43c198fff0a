/*
 * A progress dialog that shows a progress view and a text line. It cannot be closed by tapping
 * outside. The back key is passed to the host Activity instead of closing the dialog.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import com.lanlelix.sig.R

import kotlinx.android.synthetic.main.dialog_circle_progress.*

/**
 * @功能描述 自定义的圆形进度条类
 */
class CircleProgressDialog(private val activity: Context, private var msg: String) : Dialog(activity, R.style.HttpRequestStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_progress)
        setCanceledOnTouchOutside(false)
        // An empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(msg)) {
            setMessage(msg)
        }
    }

    // This and the other setters reach views that exist only after onCreate, so call them after
    // the first show().
    fun setProgress(p: Int) {
        cpv_dfu_load.setProgress(p)
    }

    /**
     * 设置进度条颜色
     * @param colorId 颜色id
     */
    fun setProgressColor(colorId: Int) {
        cpv_dfu_load.progressColor = activity.resources.getColor(colorId)
    }

    /**
     * 设置显示文字
     * @param msg 显示文字
     */
    fun setMessage(msg: String) {
        this.msg = msg
        tv_circle_progress_info.text = this.msg
    }

    /**
     * 设置最大进度
     * @param max 最大进度
     */
    fun setMax(max: Int) {
        cpv_dfu_load.maxProgress = max
    }

    /**
     * 返回键交由宿主Activity处理
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here, so the dialog never closes on back by itself. The Context
        // passed in must be an Activity for this cast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            (activity as Activity).onKeyDown(keyCode, event)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

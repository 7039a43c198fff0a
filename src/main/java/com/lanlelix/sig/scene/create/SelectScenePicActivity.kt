/*
 * Shows up to eighteen scene pictures in a two-column grid and returns the one the user picks to
 * the calling screen. The caller starts it with goSelectScenePicActivity and may pass an image and
 * position to show as already chosen. The bar button opens a TakePhotoDialog whose photo replaces
 * the selected item's picture, and onActivityResult passes results back to that same dialog.
 * Pressing done uploads the taken photo only if it is still on the selected item, stores the
 * returned URL on that item, then sends the item's image and position back with RESULT_OK.
 */
package com.lanlelix.sig.scene.create

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectPictureTitleBean
import com.lanlelix.sig.bean.http.UploadFileBean
import com.lanlelix.sig.dialog.TakePhotoDialog
import com.lanlelix.sig.room.CreateRoomAdapter
import com.lanlelix.sig.util.AppInitUtil
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_select_scene_pic.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File

class SelectScenePicActivity : BaseActivity() {
    var adapter: CreateRoomAdapter? = null
    var mTakePhotoDialog: TakePhotoDialog? = null
    /**
     * Path of the last photo the dialog returned; it stays empty until a photo is taken, and it
     * decides whether done uploads anything.
     */
    var tempPicPatch: String = ""
    var image = ""
    /**
     * Grid position that receives the passed image and starts out selected; -1 means the caller
     * gave none.
     */
    var imageType = -1

    companion object {
        fun goSelectScenePicActivity(
            activity: Activity,
            requestCode: Int,
            image: String = "",
            imageType: Int = -1
        ) {
            val intent = Intent(activity, SelectScenePicActivity::class.java)
            intent.putExtra("image", image)
            intent.putExtra("imageType", imageType)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_SelectSceneImage)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_scene_pic
    }

    override fun initCreate() {
        image = intent.getStringExtra("image") ?: ""
        imageType = intent.getIntExtra("imageType", -1)
        // A picture must be selected before the dialog opens. The dialog is built once and kept in
        // the field, so onActivityResult can give it the camera or gallery result later.
        setBarContent(View.OnClickListener {
            if (adapter!!.selectPosition == -1) {
                ToastUtils.showShort(getString(R.string.HY_SelectSceneImage))
                return@OnClickListener
            }
            if (mTakePhotoDialog == null) {
                mTakePhotoDialog = TakePhotoDialog(this@SelectScenePicActivity, object : TakePhotoDialog.TackFileListener {
                    override fun tackFile(file: File) {
                        tempPicPatch = file.path
                        adapter!!.changePic(tempPicPatch)
                    }

                })
            }
            mTakePhotoDialog?.show()
        }, "", R.mipmap.photo)
        setContent()
    }

    override fun setListener() {
        tv_select_scene_pic_done.setOnClickListener {
            if (adapter == null) {
                return@setOnClickListener
            }
            if (adapter!!.selectPosition == -1) {
                ToastUtils.showShort(getString(R.string.HY_SelectSceneImage))
                return@setOnClickListener
            }
            // True only when a photo was taken and the selected item still shows it. If the user
            // took a photo and then picked another tile, nothing is uploaded.
            var isSelects =
                (!TextUtils.isEmpty(tempPicPatch) && (adapter!!.getItem(adapter!!.selectPosition) as SelectPictureTitleBean).image == this.tempPicPatch)
            Observable.just(isSelects)
                .flatMap { t ->
                    if (t) {
                        val file = File(this.tempPicPatch)
                        val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
                        HttpCall.notGizpService.upload(body)
                    } else {
                        // An empty result takes the place of the upload, so success still runs and
                        // successSelect still finishes the screen.
                        Observable.just(UploadFileBean("", ""))
                    }
                }
                .compose(NetTransformer.transformer())
                .compose(DialogTransformer(this@SelectScenePicActivity))
                .subscribe(object : HttpObserver<UploadFileBean>() {
                    override fun success(result: UploadFileBean) {
                        // A blank fileUrl leaves the item's image as it was, so the empty result
                        // skips this.
                        if (!TextUtils.isEmpty(result.fileUrl)) {
                            (adapter!!.getItem(adapter!!.selectPosition))?.image = result.fileUrl
                        }
                        successSelect()
                    }
                })
        }
    }

    fun successSelect() {
        val intent = Intent()
        // With no selection the activity finishes without setResult, so the caller gets
        // RESULT_CANCELED and no extras. The imageType extra holds the grid position, not the
        // value passed in.
        if (adapter != null && adapter!!.selectPosition != -1) {
            var item = adapter!!.getItem(adapter!!.selectPosition) as SelectPictureTitleBean
            intent.putExtra("picPatch", item.image)
            intent.putExtra("imageType", adapter!!.selectPosition)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    private fun setContent() {
        rv_select_scene_pic.layoutManager = GridLayoutManager(this, 2)
        adapter = CreateRoomAdapter(R.layout.item_create_room, getPictureRoomList(), AppInitUtil.getSceneDefaultPic())
        rv_select_scene_pic.adapter = adapter
        adapter!!.setOnItemClickListener { adapter, view, position ->
            adapter.run {
                this@SelectScenePicActivity.adapter!!.setSelect(position)

            }
        }
        // Selects the caller's position at start, so a screen reopened with imageType 3 shows tile
        // 3 as chosen.
        adapter!!.setSelect(imageType)
    }

    private fun getPictureRoomList(): MutableList<SelectPictureTitleBean> {
        val list: MutableList<SelectPictureTitleBean> = mutableListOf()
        val sceneDefaultPic = AppInitUtil.getSceneDefaultPic()
        for (i in sceneDefaultPic.indices) {
            val title = sceneDefaultPic[i]
            // The loop ends after index 17, so twenty-five default pictures still give only
            // eighteen tiles.
            if (i > 17) {
                break
            }
            // Each bean's first field is its index as text. Only the tile at imageType gets the
            // passed image: with imageType 3, tile 3 shows it and the other tiles get an empty
            // string.
            list.add(
                SelectPictureTitleBean(
                    i.toString(),
                    if (imageType == i) image else "", i, 2
                )
            )
        }
        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the dialog was never opened, the result is not passed on.
        if (mTakePhotoDialog != null) {
            mTakePhotoDialog!!.setResult(requestCode, resultCode, data)
        }
    }
}

/*
 * Lets the user take a photo with the camera or pick one from the gallery, crops it to a square
 * with UCrop and hands the resulting file to mTackFileListener. show() opens an action sheet, and
 * each choice asks for runtime permissions and goes on only when they are granted. Results arrive
 * in the host activity, which must forward them to setResult. That method passes camera or album
 * output into the crop and the crop output to the listener. mTempPhotoFile is the shared path,
 * written first by the camera and later by the crop.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.FileProvider7
import com.yalantis.ucrop.UCrop
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.io.File
import java.net.URI

class TakePhotoDialog(val mActivity: AppCompatActivity,
                      val mTackFileListener: TackFileListener) {

    private var imageUri: Uri? = null //拍摄的照片Uri
    private var mTempPhotoFile: File? = null

    /**
     * Request codes matched in setResult; they must differ from any other codes the host activity
     * uses.
     */
    private val miCameraRequestCode = 101
    private val miAlbumRequestCode = 102

    fun show() {
        var dialog = ItemsIosStyleDialog(mActivity)
        var ss = arrayOf(mActivity.getString(R.string.HY_TakePhoto), mActivity.getString(R.string.HY_ChooseFromAlbum))
        // Position 0 is the camera row and 1 the album row, following the order of ss.
        dialog.setItems(ss).setOnItemClickListener { i, s ->
            when (i) {
                0 -> openCamera()
                1 -> openAlbum()
            }
        }
    }


    private fun initTempPhotoPath() {
        mTempPhotoFile = AppInitUtil.temporaryPicPath
    }

    private fun openAlbum() {
        // Only a granted callback is set, so a denied permission ends the flow with no result; the
        // same holds for the camera.
        AndPermission.with(mActivity)
            .runtime()
            .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
            .onGranted {
                SnackbarUtils.dismiss()
                openAlbumIntent()
            }
            .start()
    }

    private fun openAlbumIntent() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setTypeAndNormalize("image/*")
        mActivity.startActivityForResult(intent, miAlbumRequestCode)
    }

    fun openCamera() {
        AndPermission.with(mActivity)
            .runtime()
            .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
            .onGranted {
                openCameraIntent()
            }
            .start()
    }

    private fun openCameraIntent() {
        initTempPhotoPath()
        LogUtils.i("照片保存路径 mTempPhotoFile:$mTempPhotoFile")
        // The camera app writes to this content URI, which is why the read flag and EXTRA_OUTPUT
        // go with the intent.
        imageUri = FileProvider7.getUriForFile(mActivity, mTempPhotoFile)
        LogUtils.i("照片保存路径 imageUri:$imageUri")
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Android7.0调用摄像机传递Uri，这边传递Uri是为了保存图片
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        mActivity.startActivityForResult(openCameraIntent, miCameraRequestCode)
    }

    /**
     * 图片裁剪
     */
    private fun startPhotoZoom(uri: Uri, isAlbum: Boolean) {
        initTempPhotoPath()
        // Writes the crop to the temp path again, replacing the camera photo there, as a square
        // capped at 500 by 500 pixels.
        UCrop.of(uri, Uri.fromFile(mTempPhotoFile))
            .withAspectRatio(1.0f, 1.0f)
            .withMaxResultSize(500, 500)
            .start(mActivity)
    }

    fun setResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Cancelled or failed results are ignored for every request code.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == miCameraRequestCode) {
                    // The photo is read from the path handed to the camera in openCameraIntent
                    // rather than from data, so mTempPhotoFile must still be set.
                    val uri: Uri = Uri.fromFile(mTempPhotoFile)
                    startPhotoZoom(uri, false)
                } else if (requestCode == miAlbumRequestCode) {
                    val uri: Uri? = data?.data
                    uri?.let {
                        startPhotoZoom(uri, true)
                    }
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    // UCrop.REQUEST_CROP also arrives through the activity and must be passed here
                    // to reach the listener.
                    if (data != null) {
                        var uri = UCrop.getOutput(data)
                        // Turns the file URI given as the crop destination back into a File.
                        mTackFileListener.tackFile(File(URI(uri.toString())))
                    }
                }
            }
    }

    fun interface TackFileListener {
        fun tackFile(file: File)
    }
}

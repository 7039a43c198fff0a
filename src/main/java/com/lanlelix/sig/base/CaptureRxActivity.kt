package com.lanlelix.sig.base

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.king.zxing.CaptureHelper
import com.king.zxing.OnCaptureCallback

/**
 * QR scanner base: the BaseActivity page with a camera preview that CaptureHelper decodes. The
 * preview is the first SurfaceView of the page layout, or one put behind the page if it has none.
 */
abstract class CaptureRxActivity : BaseActivity(), OnCaptureCallback {
    private lateinit var captureHelper: CaptureHelper

    fun getCaptureHelper(): CaptureHelper = captureHelper

    override fun initCreate() {
        val page = getActivityView()!!
        val preview = findSurfaceView(page) ?: SurfaceView(this).also { (page.parent as ViewGroup).addView(it, 0) }
        captureHelper = CaptureHelper(preview).setOnCaptureCallback(this)
    }

    private fun findSurfaceView(view: View): SurfaceView? = when (view) {
        is SurfaceView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findSurfaceView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    override fun onResultCallback(result: String?): Boolean = false

    override fun onResume() {
        super.onResume()
        captureHelper.onResume()
    }

    override fun onPause() {
        captureHelper.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        captureHelper.onDestroy()
        super.onDestroy()
    }
}

/*
 * Starts an endless attention animation on a view, a vertical bounce or a horizontal swing, each
 * cycle lasting 1500 ms, using the YoYo animation library.
 */
package com.lanlelix.sig.util

import android.view.View

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

object AnimationUtil {
    fun tipBounce(view: View?) {
        // A null view is ignored, so callers need no check of their own.
        if (view == null) {
            return
        }
        //View在1500毫秒的期间内一直做上下弹动的动画，此后会循环播放。
        YoYo.with(Techniques.Bounce).duration(1500).repeat(YoYo.INFINITE).playOn(view)
    }

    fun tipSwing(view: View?) {
        if (view == null) {
            return
        }
        //View在1500毫秒的期间内一直做左右晃动的动画，此后会循环播放。
        YoYo.with(Techniques.Swing).duration(1500).repeat(YoYo.INFINITE).playOn(view)
    }
}

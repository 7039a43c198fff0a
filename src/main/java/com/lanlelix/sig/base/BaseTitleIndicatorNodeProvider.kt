/*
 * Base provider for expandable title rows in a node adapter that rotates an indicator image to
 * show expansion: 0 degrees when expanded and -90 when collapsed. A full bind sets the angle
 * immediately. A payload bind that carries `EXPAND_COLLAPSE_PAYLOAD` animates to the angle over
 * 200 ms with deceleration. Subclasses pass the indicator's view id and all report view type 0.
 */
package com.lanlelix.sig.base

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseTitleIndicatorNodeProvider(var indicatorId: Int) : BaseNodeProvider() {
    /**
     * Final, so every subclass reports view type 0 and none can override it.
     */
    final override val itemViewType: Int
        get() = 0

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        setArrowSpin(helper, item, false)
    }

    /**
     * Payloads other than an `Int` equal to `EXPAND_COLLAPSE_PAYLOAD` are ignored; a repeated
     * match starts the animation again.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == EXPAND_COLLAPSE_PAYLOAD) {
                // 增加动画
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * @param isAnimate 是否需要动画
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        // The cast throws for any node that is not a `BaseExpandNode`.
        val entity = data as BaseExpandNode
        val imageView = helper.getView<ImageView>(indicatorId)
        if (entity.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
            } else {
                imageView.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(-90f).start()
            } else {
                imageView.rotation = -90f
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {}

    companion object {
        /**
         * `convert` with payloads only reacts to an `Int` payload equal to this value.
         */
        val EXPAND_COLLAPSE_PAYLOAD = 110
    }
}

/*
 * Binds a group title row in a node-based list: the full bind writes the title text and snaps the
 * arrow to its angle, while the payload bind animates the arrow. Both paths read isExpanded from
 * the item, which must be an ExpandTitleN or the cast throws ClassCastException; an expanded group
 * shows the arrow at 0 degrees and a collapsed one at 90.
 */
package com.lanlelix.sig.base

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.ExpandTitleN

//分组的title
class BaseTitleProvider : BaseNodeProvider() {
    /**
     * Only an Int payload equal to this value makes the payload bind act; payloads of any other
     * value or type are ignored.
     */
    val EXPAND_COLLAPSE_PAYLOAD = 110

    override val itemViewType: Int
        get() = 0
    override val layoutId: Int
        get() = R.layout.item_expand_text_title

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        helper.setText(R.id.tv_expand_text_title, (item as ExpandTitleN).title)
        setArrowSpin(helper, item, false)
    }

    /**
     * This bind leaves the title text as it was and only rotates the arrow from its current angle
     * to the target angle over 200 ms.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for(payload in payloads) {
            if (payload is Int && payload == EXPAND_COLLAPSE_PAYLOAD) {
                // 增量刷新，使用动画变化箭头
                setArrowSpin(helper, item, true)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {}

    /**
     * 有差的更新，增加payLoad，使用动画更新
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {//箭头的旋转角度
        val entity = data as ExpandTitleN
        val imageView = helper.getView<ImageView>(R.id.iv_expand_indicator)
        // The angle follows isExpanded when the row is bound, so the item's expand state must be
        // updated before the row is refreshed.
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
                    .setInterpolator(DecelerateInterpolator()).rotation(90f).start()
            }
            else {
                imageView.rotation = 90f
            }
        }
    }
}

/*
 * Binds a list of integers to labelled cells and highlights those whose position is in
 * selectPositions. The caller passes that set in, and this adapter changes it in place. Each
 * selection method edits the set and then redraws every cell with notifyDataSetChanged.
 */
package com.lanlelix.sig.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R

class MoreSelectAdapter(layoutResId: Int, data: MutableList<Int>, val selectPositions: MutableSet<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    /**
     * Resets to the unselected colours before checking the set, because a recycled holder may
     * still carry the highlight from another position.
     */
    override fun convert(helper: BaseViewHolder, item: Int) {
        helper.setText(R.id.tv_more_select_text, item.toString())
        helper.setTextColor(R.id.tv_more_select_text, context.resources.getColor(R.color.black))
        helper.setBackgroundResource(R.id.tv_more_select_text, R.drawable.shape_stork_gray)
        // Matching uses layoutPosition, so the set holds list positions, not item values.
        selectPositions.forEach { select ->
            if (helper.layoutPosition == select) {
                helper.setTextColor(R.id.tv_more_select_text, context.resources.getColor(R.color.theme_color))
                helper.setBackgroundResource(R.id.tv_more_select_text, R.drawable.shape_stroke_theme)
            }
        }

    }

    fun clearSelect() {
        selectPositions.clear()
        notifyDataSetChanged()
    }

    fun selectAll() {
        selectPositions.clear()
        for (i in 0 until data.size)
            selectPositions.add(i)
        notifyDataSetChanged()
    }

    fun addOrClearSelect(position: Int) {
        // A position already present is removed and the method returns at once, so the loop does
        // not go on over the changed set; otherwise the position is added.
        selectPositions.forEach { select ->
            if (select == position) {
                selectPositions.remove(select)
                notifyDataSetChanged()
                return
            }
        }
        selectPositions.add(position)
        notifyDataSetChanged()
    }

    /**
     * Returns the live set, not a copy, so callers see later changes and their own edits affect
     * the highlighting.
     */
    fun getSelect() = selectPositions

    /**
     * Replaces any selection with the first five positions, 0 to 4.
     */
    fun selectWorkDay() {
        selectPositions.clear()
        selectPositions.add(0)
        selectPositions.add(1)
        selectPositions.add(2)
        selectPositions.add(3)
        selectPositions.add(4)
        notifyDataSetChanged()
    }
}

/*
 * Shows rooms as a single-choice list. Each row gets the room's own image, else a default picture
 * chosen by imageType, else a fallback, plus its name and node count. The check mark follows
 * selectPosition, set through setSelect, and a row whose publishAddress equals notSelectRoomId is
 * greyed with its check box hidden.
 */
package com.lanlelix.sig.device.add

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.GlideUtils
import com.wzb.imagecheckbox.ImageCheckBox

class SelectRoomAdapter(layoutResId: Int, data: MutableList<HomeRoomBean>,var notSelectRoomId: Int = -1) : BaseQuickAdapter<HomeRoomBean, BaseViewHolder>(layoutResId, data) {

    var selectPosition = -1

    override fun convert(helper: BaseViewHolder, item: HomeRoomBean) {

        // With, say, five default pictures, imageType 0 to 4 picks one of them; a negative or
        // larger value falls through to the other_room image.
        if(!TextUtils.isEmpty(item.sigPublisher!!.image)){
            GlideUtils.load(item.sigPublisher!!.image,helper.getView(R.id.iv_select_room_item))
        }else if(item.sigPublisher!!.imageType >= 0 && item.sigPublisher!!.imageType <= AppInitUtil.getRoomDefaultPic().size-1){
            GlideUtils.load(AppInitUtil.getRoomDefaultPic()[item.sigPublisher!!.imageType],helper.getView(R.id.iv_select_room_item))
        }else{
            GlideUtils.load(R.mipmap.other_room,helper.getView(R.id.iv_select_room_item))
        }


            helper.setText(R.id.iv_select_room_item_name, item.sigPublisher!!.name)
                .setText(R.id.iv_select_room_item_number, item.nodeCount.toString())
            val checkBox: ImageCheckBox = helper.getView(R.id.icb_select_room_item)
            // The box ignores taps, so its state comes only from selectPosition on each bind.
            checkBox.isClickable = false
            checkBox.isChecked = helper.layoutPosition == selectPosition
            // With the default notSelectRoomId of -1, a row is greyed only if a publishAddress is
            // -1.
            if(data[helper.layoutPosition].sigPublisher!!.publishAddress == notSelectRoomId){
                helper.setBackgroundResource(R.id.ll_item_select_room, R.color.gray)
                    .setGone(R.id.icb_select_room_item, true)
            }else{
                helper.setBackgroundResource(R.id.ll_item_select_room, R.color.white)
                    .setGone(R.id.icb_select_room_item, false)
            }

    }

    fun setSelect(position: Int) {
        selectPosition = position
        // Every row is rebound so the previously checked row is cleared as well as the new one
        // checked.
        notifyDataSetChanged()
    }

    /**
     * Returns the selected room's publishAddress, or -1 when nothing is selected.
     */
    val selectRoomId: Int get() {
        var roomId = -1
        if(selectPosition != -1){
            roomId = data[selectPosition].sigPublisher!!.publishAddress
        }
        return roomId
    }

}

/*
 * Binds picture-and-title items to rows, taking each row's image from the item's own path, else
 * from the imgs array indexed by imageType, else the other_room fallback. One row at a time is
 * marked selected through selectPosition: setSelect stores a clamped index and rebinds every row,
 * convert shows the background view and theme-coloured title only on that row, and changeItemName
 * and changePic edit the selected item in place.
 */
package com.lanlelix.sig.room

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.SelectPictureTitleBean
import com.lanlelix.sig.util.GlideUtils

class CreateRoomAdapter constructor(
    layoutResId: Int, data: MutableList<SelectPictureTitleBean>,imgs: Array<Int>): BaseQuickAdapter<SelectPictureTitleBean, BaseViewHolder>(layoutResId, data) {

    var selectPosition = -1
    val imgs:Array<Int>
    init {
        this.imgs=imgs
    }

    override fun convert(helper: BaseViewHolder, item: SelectPictureTitleBean) {
        if(!TextUtils.isEmpty(item.image)){
            GlideUtils.load(item.image,helper.getView<ImageView>(R.id.iv_item_create_room))
        }else{
            // Only imageType 0 through imgs.size-1 indexes imgs; with four images, an imageType of
            // 4 or -1 falls back to other_room.
            if(item.imageType>=0 && (item.imageType<=imgs.size-1))
                GlideUtils.load(imgs[item.imageType],helper.getView<ImageView>(R.id.iv_item_create_room))
            else  GlideUtils.load(R.mipmap.other_room,helper.getView<ImageView>(R.id.iv_item_create_room))
        }
        helper.setText(R.id.tv_item_create_room, item.title)
            .setGone(R.id.v_create_room_background, !(selectPosition == helper.layoutPosition))
            .setTextColor(
                R.id.tv_item_create_room,
                context.resources.getColor(
                    if (selectPosition == helper.layoutPosition) R.color.theme_color else R.color.black
                )
            )

    }

    fun setSelect(position: Int) {
        // Clamps into -1..size-1: with five items, 9 becomes 4 and -3 becomes -1; on an empty list
        // any position becomes -1.
        selectPosition = if (position < 0) {
            -1
        } else if (position > data.size - 1) {
            data.size - 1
        } else {
            position
        }
        notifyDataSetChanged()
    }

    /**
     * 修改当前选中项的名称
     */
    fun changeItemName(name: String) {
        // Needs setSelect to have picked a row first; selectPosition is used here as an index
        // without a range check.
        data[selectPosition].title = name
        notifyDataSetChanged()
    }

    /**
     * 修改当前选中项的图片
     */
    fun changePic(patch: String) {
        data[selectPosition].image = patch
        notifyDataSetChanged()
    }

}

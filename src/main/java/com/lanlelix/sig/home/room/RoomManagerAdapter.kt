/*
 * Binds each HomeRoomBean to whichever row layout it is given, so one class serves both the small
 * and the big item layout. Each row gets the room image, name and device count, filled by view id.
 */
package com.lanlelix.sig.home.room

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.GlideUtils

class RoomManagerAdapter(resId: Int, data: MutableList<HomeRoomBean>) :
    BaseQuickAdapter<HomeRoomBean, BaseViewHolder>(
        resId, data
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: HomeRoomBean
    ) {
        if (item.sigPublisher != null) {
            // A custom image string takes priority over the default pictures.
            if (!TextUtils.isEmpty(item.sigPublisher!!.image)) {
                GlideUtils.load(
                    item.sigPublisher!!.image,
                    holder.getView<ImageView>(R.id.iv_room_manager_item)
                )
            } else {
                // Without a custom image, imageType indexes the default pictures only when it is
                // in range. With five defaults, 0 to 4 each pick a picture, while -1 or 5 fall
                // back to other_room.
                if (item.sigPublisher!!.imageType >= 0 && item.sigPublisher!!.imageType <= AppInitUtil.getRoomDefaultPic().size - 1) {
                    GlideUtils.load(
                        AppInitUtil.getRoomDefaultPic().get(item.sigPublisher!!.imageType),
                        holder.getView<ImageView>(R.id.iv_room_manager_item)
                    )
                } else {
                    GlideUtils.load(
                        R.mipmap.other_room,
                        holder.getView<ImageView>(R.id.iv_room_manager_item)
                    )
                }
            }
            holder.setText(R.id.tv_room_manager_name, item.sigPublisher!!.name)
        }
        // Set even when sigPublisher is null. A count of -1 reads All; any other count is shown as
        // its number.
        holder.setText(
            R.id.tv_room_manager_count,
            if (item.nodeCount == -1) "All" else item.nodeCount.toString() + ""
        )
    }
}

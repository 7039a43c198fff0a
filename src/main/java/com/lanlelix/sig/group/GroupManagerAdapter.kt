/*
 * Fills each row of the group list from a HomeRoomBean. The picture and name come from its
 * sigPublisher, and the light count comes from nodeCount.
 */
package com.lanlelix.sig.group

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.GlideUtils

class GroupManagerAdapter(layoutResId: Int, data: MutableList<HomeRoomBean>) : BaseQuickAdapter<HomeRoomBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: HomeRoomBean) {
        // When sigPublisher is null, the picture and name are not set, so a recycled row keeps
        // whatever it showed before.
        if (item.sigPublisher != null) {
            if (!TextUtils.isEmpty(item.sigPublisher!!.image)) {
                GlideUtils.load(
                    item.sigPublisher!!.image,
                    helper.getView<ImageView>(R.id.iv_group_manager_item)
                )
            } else if (item.sigPublisher!!.imageType >= 0 && item.sigPublisher!!.imageType <= AppInitUtil.sceneDefaultPic.size - 1) {
                GlideUtils.load(AppInitUtil.sceneDefaultPic[item.sigPublisher!!.imageType], helper.getView<ImageView>(R.id.iv_group_manager_item))
            } else {
                GlideUtils.load(R.mipmap.other_room, helper.getView<ImageView>(R.id.iv_group_manager_item))
            }
            helper.setText(R.id.tv_group_manager_item_name, item.sigPublisher!!.name)
        }
        helper.setText(R.id.tv_group_manager_item_light_count, item.nodeCount.toString())
    }

}

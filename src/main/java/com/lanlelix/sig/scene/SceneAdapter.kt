/*
 * Drives a sectioned scene list: header rows show the section title, while normal rows cast the
 * item's t to SigScene and show its image, its name and, for a non-zero sceneType, its number of
 * lights. Clicks and long clicks on ll_item_create_room are registered as child events so the
 * adapter's owner receives them.
 */
package com.lanlelix.sig.scene

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.SceneMainBean
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.GlideUtils

import no.nordicsemi.android.meshprovisioner.table.SigScene

class SceneAdapter constructor(layoutId: Int, headResId: Int, listData: MutableList<SceneMainBean>)
    : BaseSectionQuickAdapter<SceneMainBean, BaseViewHolder>(headResId, listData) {

    init {
        // Normal rows use layoutId; the header layout was already passed to the superclass
        // constructor.
        setNormalLayout(layoutId)
        addChildClickViewIds(R.id.ll_item_create_room)
        addChildLongClickViewIds(R.id.ll_item_create_room)

    }

    override fun convertHeader(helper: BaseViewHolder, item: SceneMainBean) {
        helper.setText(R.id.tv_device_main_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SceneMainBean) {

        if(!TextUtils.isEmpty((item.t as SigScene).image)){
            GlideUtils.load((item.t as SigScene).image,helper.getView<ImageView>(R.id.iv_item_create_room))
        }else{
            // A blank image path falls back to sceneDefaultPic[imageType] when that index is in
            // range, otherwise to other_room.
            if((item.t as SigScene).imageType>=0 && ((item.t as SigScene).imageType<=
                        AppInitUtil.sceneDefaultPic.size-1))
            GlideUtils.load(AppInitUtil.sceneDefaultPic[(item.t as SigScene).imageType],helper.getView<ImageView>(R.id.iv_item_create_room))
            else  GlideUtils.load(R.mipmap.other_room,helper.getView<ImageView>(R.id.iv_item_create_room))
        }
        helper.setText(R.id.tv_item_create_room, (item.t as SigScene).name)
        // sceneType 0 hides the light-count block; any other value shows it filled with
        // lights.size.
        if((item.t as SigScene).sceneType==0)
            helper.setVisible( R.id.ll_scene_adapter_light_count,false)
        else {
            helper.setVisible( R.id.ll_scene_adapter_light_count,true)
            helper.setText( R.id.tv_scene_adapter_light_count, (item.t as SigScene
            ).lights.size.toString())
        }
    }
}

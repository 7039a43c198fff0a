/*
 * Binds one SigScene per row, and labels base scenes (type 0) differently unless the caller hides
 * them. It greys out rows that SimpleSceneSelectActivity will refuse to select.
 */
package com.lanlelix.sig.scene.simple

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import no.nordicsemi.android.meshprovisioner.table.SigScene

class SimpleSceneSelectAdapter(
    layoutResId: Int,
    data: MutableList<SigScene>,
    val isHideBaseScene: Boolean,
    val canSelectNotLight: Boolean
) : BaseQuickAdapter<SigScene, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SigScene) {
        // A shown base scene reads as "name (All lights)" with the light icon hidden. Every other
        // scene shows its light count, e.g. "Night(3)", or "Night(0)" when lights is null.
        if (!isHideBaseScene && item.sceneType == 0) {
            helper.setText(
                R.id.tv_simple_scene_select_des,
                "${item.getName()} (${context.getString(R.string.HY_AllLights)})"
            )
            helper.setGone(R.id.iv_simple_scene_select_light, true)
        } else {
            helper.setText(
                R.id.tv_simple_scene_select_des,
                "${item.getName()}(${item.lights?.size ?: 0})"
            )
            helper.setGone(R.id.iv_simple_scene_select_light, false)
        }
        // Grey out scenes that can't be selected
        if(canSelectNotLight || item.sceneType == 0 || (item.lights!=null && item.lights.size !=0)){
            helper.setBackgroundResource(R.id.ll_simple_scene_select, R.color.white)
        }else{
            helper.setBackgroundResource(R.id.ll_simple_scene_select, R.color.gray_tint)
        }

    }
}

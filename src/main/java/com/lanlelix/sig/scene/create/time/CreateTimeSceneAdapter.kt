package com.lanlelix.sig.scene.create.time

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextContentTextLL
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime

/**
 * Shows each SceneTime as a row. The time cell is decoded from the packed time field, and the
 * scene cell is the name looked up in allScene by timeSceneId. Both cells are registered for click
 * and long-click, so the host reacts through the adapter's child listeners.
 */
class CreateTimeSceneAdapter :
    BaseQuickAdapter<SceneTime, BaseViewHolder> {

    /**
     * Lookup list for scene names; it is read on each bind, so reassigning it affects only rows
     * bound afterwards.
     */
    var allScene: List<SigScene>

    constructor(
        layoutResId: Int, data: MutableList<SceneTime>, allScene: List<SigScene>
    ) : super(layoutResId, data) {
        this.allScene = allScene
        addChildClickViewIds(R.id.tctll_item_time_scene_time, R.id.tctll_item_time_scene_scene)
        addChildLongClickViewIds(R.id.tctll_item_time_scene_time, R.id.tctll_item_time_scene_scene)
    }

    override fun convert(helper: BaseViewHolder, item: SceneTime) {
        val tctv_item_time_scene_time =
            helper.getView<TextContentTextLL>(R.id.tctll_item_time_scene_time)
        val tctv_item_time_scene_scene =
            helper.getView<TextContentTextLL>(R.id.tctll_item_time_scene_scene)
        // This is the same packing the time-setting screen writes: for time 6168, timer is 24,
        // before is 1 and type is 1.
        val timer = item.time and 2047
        val before = item.time shr 11 and 1
        val type = item.time shr 12 and 3
        val timeStr = TimeStringUtil.getTimeSchedulingString(
            type, before, timer
        )

        tctv_item_time_scene_time.setContentText(
            timeStr
        )

        tctv_item_time_scene_scene.setContentText(
            DbDataUtil.getSceneNameFromList(allScene, item.timeSceneId)
        )
    }
}

/*
 * Renders one row per SendSceneOrderBean while orders are sent. convert reduces the item's
 * sendMeshMessageState list to a single state code and maps that code to a status string and to
 * the child index passed to OnlyOneViewGroup.showIndexView, then sets the row name. The
 * isShowFailedUi flag is shared by every row and is read only in the failure and scheduler-full
 * branches. setSendNewData updates the flag together with the list, so rows redrawn by setList see
 * the new value.
 */
package com.lanlelix.sig.scene.create.sendorder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.widget.OnlyOneViewGroup

class SendSceneOrderAdapter :
    BaseQuickAdapter<SendSceneOrderBean, BaseViewHolder> {

    /**
     * When false, the failure and scheduler-full branches leave the status text and the shown
     * index untouched instead of switching to index 0.
     */
    var isShowFailedUi = true

    constructor( data: MutableList<SendSceneOrderBean>) : super(R.layout.item_send_scene_order, data) {}

    override fun convert(helper: BaseViewHolder, item: SendSceneOrderBean) {
        val onlyOneVG = helper.getView<OnlyOneViewGroup>(R.id.oovg_send_scene_order)
        // The code kept is the last one before the first SEND_DEFAULT_CODE entry. For states
        // [SUCCESS, SENDING, DEFAULT, FAILURE] the loop stops at DEFAULT, so lastCode is SENDING.
        // An empty list or a leading DEFAULT leaves lastCode at SEND_DEFAULT_CODE.
        var lastCode = SendSceneOrderBean.SEND_DEFAULT_CODE
        for (sendMeshMessageState in item.sendMeshMessageState) {
            if (sendMeshMessageState.stateCode == SendSceneOrderBean.SEND_DEFAULT_CODE) {
                break
            }
            lastCode = sendMeshMessageState.stateCode
        }

        // Index choice: default shows child 3, success shows child 1, any sending code shows child
        // 2, and every full or failure code shows child 0 with its message. A code that matches
        // none of these branches changes only the name set below.
        if (lastCode == SendSceneOrderBean.SEND_DEFAULT_CODE) {
            helper.setText(R.id.tv_send_scene_order_state_str, "")
            onlyOneVG.showIndexView(3)
        } else if (lastCode == SendSceneOrderBean.SEND_SUCCESS_CODE) {
            helper.setText(R.id.tv_send_scene_order_state_str, "")
            onlyOneVG.showIndexView(1)
        } else if (lastCode == SendSceneOrderBean.SEND_SENDING_CODE || lastCode == SendSceneOrderBean.SEND_GROUP_CCT_SENDING_CODE) {
            helper.setText(
                R.id.tv_send_scene_order_state_str,
                context.getString(R.string.HY_Setting)
            )
            onlyOneVG.showIndexView(2)
        } else if (lastCode == SendSceneOrderBean.SEND_SCENE_FULL_CODE) {
            helper.setText(
                R.id.tv_send_scene_order_state_str,
                context.getString(R.string.HY_SceneCountLimitInfo)
            )
            onlyOneVG.showIndexView(0)
        } else if (lastCode == SendSceneOrderBean.SEND_FIRST_RHYTHM_FULL_CODE ||
            lastCode == SendSceneOrderBean.SEND_SECOND_RHYTHM_FULL_CODE
        ) {
            helper.setText(
                R.id.tv_send_scene_order_state_str,
                context.getString(R.string.HY_RhythmFull)
            )
            onlyOneVG.showIndexView(0)
        } else if (lastCode == SendSceneOrderBean.SEND_FAILURE_CODE || lastCode == SendSceneOrderBean.SEND_GROUP_CCT_FAILURE_CODE) {
            if (isShowFailedUi) {
                helper.setText(
                    R.id.tv_send_scene_order_state_str,
                    context.getString(R.string.HY_SetFail)
                )
                onlyOneVG.showIndexView(0)
            }
        } else if (lastCode == SendSceneOrderBean.SEND_SCHEDULER_FULL_CODE) {
            if (isShowFailedUi) {
                helper.setText(
                    R.id.tv_send_scene_order_state_str,
                    context.getString(R.string.HY_ScheduleCountLimitInfo)
                )
                onlyOneVG.showIndexView(0)
            }
        } else if (lastCode == SendSceneOrderBean.SEND_FIRST_RHYTHM_SENDING_CODE ||
            lastCode == SendSceneOrderBean.SEND_SECOND_RHYTHM_SENDING_CODE
        ) {
            helper.setText(
                R.id.tv_send_scene_order_state_str,
                context.getString(R.string.HY_CurveSetting) + "..."
            )
            onlyOneVG.showIndexView(2)
        } else if (lastCode == SendSceneOrderBean.SEND_FIRST_RHYTHM_FAILURE_CODE ||
            lastCode == SendSceneOrderBean.SEND_SECOND_RHYTHM_FAILURE_CODE
        ) {
            if (isShowFailedUi) {
                helper.setText(
                    R.id.tv_send_scene_order_state_str,
                    context.getString(R.string.HY_CurveSetting) + " " + context.getString(R.string.HY_SetFail)
                )
                onlyOneVG.showIndexView(0)
            }
        }
        // The name is set on every bind, whichever status branch ran.
        helper.setText(R.id.tv_send_scene_order_name, item.showName)
    }

    /**
     * The flag is assigned before setList, so the full refresh that setList triggers already binds
     * with it. Omitting the argument turns failure display back on.
     */
    fun setSendNewData(d: List<SendSceneOrderBean>, isShowFailedUi: Boolean = true) {
        this.isShowFailedUi = isShowFailedUi
        setList(d)
    }
}

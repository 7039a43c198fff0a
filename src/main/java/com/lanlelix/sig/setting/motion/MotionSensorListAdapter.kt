/*
 * Sectioned list adapter for MotionListActivity: header beans show their header text in the header
 * layout, and item beans show the sensor name, a motion sensor icon and the name of the object it
 * controls. Clicks on the row's ll_layout_icon_text view are reported as child clicks to the
 * activity's listener.
 */
package com.lanlelix.sig.setting.motion

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.bean.MotionSensorBean
import com.lanlelix.sig.bean.MotionSensorListBean
import com.lanlelix.sig.R

class MotionSensorListAdapter(
        layoutId: Int,
        headResId: Int,
        listData: MutableList<MotionSensorListBean>
        ) :
    BaseSectionQuickAdapter<MotionSensorListBean, BaseViewHolder>(
        headResId,
        listData
    ) {
    init {
        setNormalLayout(layoutId)
        // Without this registration, setOnItemChildClickListener in MotionListActivity would never
        // fire.
        addChildClickViewIds(R.id.ll_layout_icon_text)
    }

    override fun convertHeader(helper: BaseViewHolder, item: MotionSensorListBean) {
        helper.setText(com.lanlelix.sig.R.id.tv_device_main_title,item.header)

    }

    override fun convert(helper: BaseViewHolder, item: MotionSensorListBean) {
        // Only non-header beans reach convert, and MotionListActivity always builds those with a
        // MotionSensorBean, so t is set here.
        helper.setText(R.id.tv_icon_text_ll,item.t!!.motionSensorElement.name)
            .setImageResource(R.id.iv_icon_text_ll,com.lanlelix.sig.R.mipmap.main_motion_sensor)
            .setText(R.id.tv_icon_text_content,item.t!!.selectLightSensorItemBean.controlObjectName)
    }

}

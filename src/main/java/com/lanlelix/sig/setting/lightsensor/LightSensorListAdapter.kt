/*
 * Binds the light sensor list built by LightSensorListActivity. Header rows show the publisher
 * name. Sensor rows show the sensor's name, a fixed sensor icon and the name of the object it
 * controls. Taps on a row's container are reported as child clicks.
 */
package com.lanlelix.sig.setting.lightsensor

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.bean.LightSensorBean
import com.lanlelix.sig.bean.LightSensorListBean
import com.lanlelix.sig.R

class LightSensorListAdapter(layoutId: Int, headResId: Int, listData: MutableList<LightSensorListBean>) :
    BaseSectionQuickAdapter<LightSensorListBean,BaseViewHolder>(headResId, listData) {

    init {
        setNormalLayout(layoutId)
        // This registration lets the activity's child-click listener receive taps on the row
        // container.
        addChildClickViewIds(R.id.ll_layout_icon_text)
    }
    override fun convertHeader(helper: BaseViewHolder, item: LightSensorListBean) {
        helper.setText(com.lanlelix.sig.R.id.tv_device_main_title,item.header);
    }

    override fun convert(holder: BaseViewHolder, item: LightSensorListBean) {
        // Header rows go to convertHeader, so t must hold a LightSensorBean here; a null or any
        // other type throws.
        holder.setText(R.id.tv_icon_text_ll,(item.t!! as LightSensorBean).lightSensorElement.name)
            .setImageResource(R.id.iv_icon_text_ll,com.lanlelix.sig.R.mipmap.main_light_sensor);
        // The name is computed once in LightSensorListActivity.getControlBean and reflects load
        // time, not bind time.
        holder.setText(R.id.tv_icon_text_content,(item.t!! as LightSensorBean).selectLightSensorItemBean.controlObjectName)
    }
}

/*
 * Shows header rows with publisher names and item rows with a sensor node name, its control object
 * and a checkbox, keeping at most one item selected. A checkbox change clears isSelect on every
 * item, marks the changed one if it was checked, and records its position in selectPosition. It
 * also shows tvDone only while some item is selected. selectLightSensorBean then hands the chosen
 * item to the activity.
 */
package com.lanlelix.sig.scene.create.selectlight

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.SelectLightSensorBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.wzb.imagecheckbox.ImageCheckBox

class SelectLightSensorAdapter(
    layoutResId: Int,
    headResId: Int,
    listData: List<SelectLightSensorBean>,
    private val tvDone: TextView) :
    BaseSectionQuickAdapter<SelectLightSensorBean, BaseViewHolder>(headResId, listData as MutableList) {
    init {
        setNormalLayout(layoutResId)
        addChildClickViewIds(R.id.ll_item_select_light_room_light)
    }

    override fun convertHeader(helper: BaseViewHolder, item: SelectLightSensorBean) {
        helper.setText(R.id.tv_device_main_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SelectLightSensorBean) {
        // Item rows require both the item and its sigNode to be present.
        helper.setText(R.id.tv_select_room_light_name, item.t!!.sigNode!!.name)
        //控制对象 ：name
        helper.setText(R.id.tv_select_room_light_des,
            context.getString(R.string.HY_ControlObject) + "：" + item.t!!.controlObjectName)
        var holder = helper.getView<com.wzb.imagecheckbox.ImageCheckBox>(R.id.icb_select_light_room_light)
        holder.setChecked(item.t!!.isSelect)
        // The listener is set again on every bind, so it reads this holder's current position when
        // it fires.
        holder.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(imageCheckBox: ImageCheckBox?, isChecked: Boolean) {
                // layoutPosition indexes data directly because header entries sit in the same
                // list.
                selectPosition = helper.layoutPosition
                for (data in data) {
                    data.t?.also {
                        it.isSelect = false
                    }
                }
                if (isChecked){
                    data[selectPosition].t!!.isSelect = true
                }else{
                    // Unchecking the selected item leaves no selection, so the getter returns
                    // null.
                    selectPosition = -1
                }
                tvDone.visibility = View.INVISIBLE
                for (data in data) {
                    // Header entries have no item.
                    data.t ?: continue
                    if (data.t!!.isSelect){
                        tvDone.visibility = View.VISIBLE
                        break
                    }
                }
                notifyDataSetChanged()

            }

        })
    }
    /**
     * -1 means nothing chosen. Only a checkbox change sets this, so a row preselected through
     * isSelect at load still yields null until it is toggled.
     */
    private var selectPosition = -1

    val selectLightSensorBean : SelectLightSensorItemBean? get() {
        if (selectPosition == -1) return null
        return data[selectPosition].t
    }

}

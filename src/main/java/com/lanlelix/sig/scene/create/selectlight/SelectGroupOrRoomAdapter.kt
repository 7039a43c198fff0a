/*
 * Binds a sectioned list of groups or rooms in which one address is marked as selected. Header
 * rows show the section title; item rows show a name, an optional node count and a checkbox. The
 * selection lives in selectAddress, and each item bind whose address matches it checks the box and
 * copies the row's name into selectName, so selectName depends on which rows have been bound. The
 * host activity, either SelectGroupOrRoomActivity or SimpleSelectObjectActivity, is told through
 * setAllIsCheck whether 0xFEFD is the selected address.
 */
package com.lanlelix.sig.scene.create.selectlight

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.SelectGroupOrRoomBean

class SelectGroupOrRoomAdapter(layoutResId: Int, headResId: Int, listData: List<SelectGroupOrRoomBean>, selectAddress: Int) :
    BaseSectionQuickAdapter<SelectGroupOrRoomBean, BaseViewHolder>(headResId, listData as MutableList) {
    /**
     * Holds the last name copied during binding; it is the HY_NotSet text until a matching row
     * binds.
     */
    var selectName: String = MyApplication.getInstance().getString(R.string.HY_NotSet)
    var selectAddress: Int = 0
    /**
     * Resets selectName and, when an address is given, replaces selectAddress; a null address
     * keeps the current one. With needNotify false nothing rebinds, so selectName stays at the
     * not-set text until the next bind.
     */
    fun clearSelectNameNotify(address: Int? = null, needNotify: Boolean = true) {
        address?.let {
            selectAddress = it
        }
        selectName = MyApplication.getInstance().getString(R.string.HY_NotSet)
        if (needNotify) {
            notifyDataSetChanged()
        }
    }
    init {
        // The constructor parameter of the same name overrides the property's initial 0.
        this.selectAddress = selectAddress
        setNormalLayout(layoutResId)
        // Row taps reach listeners through this child view id, not through the checkbox.
        addChildClickViewIds(com.lanlelix.sig.R.id.ll_select_group_or_room_item)
    }

    override fun convertHeader(helper: BaseViewHolder, item: SelectGroupOrRoomBean) {
        helper.setText(R.id.tv_device_main_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SelectGroupOrRoomBean) {
        //列表显示名称
        helper.setText(
            com.lanlelix.sig.R.id.tv_select_group_or_room_name_count,
            item.t!!.publisherOrLightName + if (item.t!!.nodeCount == -1) "" else "(" + item.t!!.nodeCount + ")"
        )
        val holderBox = helper.getView<com.wzb.imagecheckbox.ImageCheckBox>(com.lanlelix.sig.R.id.icb_select_group_or_room_all)
        // The checkbox ignores taps; its state is only set here from selectAddress.
        holderBox.isClickable = false
        if (item.t!!.address == selectAddress) {
            holderBox.setChecked(true)
            selectName = item.t!!.publisherOrLightName
        } else {
            holderBox.setChecked(false)
        }
//        选中该group/ allLight 底部显示
        if (selectAddress == 0xFEFD){
            if (context is SelectGroupOrRoomActivity) {
                (context as SelectGroupOrRoomActivity).setAllIsCheck(true)
            } else if (context is SimpleSelectObjectActivity) {
                (context as SimpleSelectObjectActivity).setAllIsCheck(true)
            }
            // This replaces any name set just above, so for 0xFEFD selectName is always the
            // HY_AllLights text.
            selectName = context.getString(R.string.HY_AllLights)
        } else {
            if (context is SelectGroupOrRoomActivity) {
                (context as SelectGroupOrRoomActivity).setAllIsCheck(false)
            } else if (context is SimpleSelectObjectActivity) {
                (context as SimpleSelectObjectActivity).setAllIsCheck(false)
            }
        }
        if (context is SelectGroupOrRoomActivity) {
            (context as SelectGroupOrRoomActivity).setAllIsCheck(selectAddress==0xFEFD)
        } else if (context is SimpleSelectObjectActivity) {
            (context as SimpleSelectObjectActivity).setAllIsCheck(selectAddress==0xFEFD)
        }
    }
}

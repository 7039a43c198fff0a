/*
 * Binds a sectioned list of network users, where header rows show the section title and normal
 * rows show one user's name and email. Two checks drive each normal row. The arrow appears only
 * when the signed-in user's email equals the owner email given to the constructor and the row's
 * user type is not 2. The signed-in user's own row is tinted with the theme color. Clicks on the
 * row container are reported as child clicks.
 */
package com.lanlelix.sig.home.net.manager

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.NetUserListBean
import com.lanlelix.sig.bean.http.NetworkUserInfo

class ManagerNetUserListAdapter( layoutId: Int,headResId: Int,
                                 listData: MutableList<NetUserListBean>,hasOwnerEmail :String) : BaseSectionQuickAdapter<NetUserListBean, BaseViewHolder>(
    headResId ,listData){
    /**
     * Owner email used in convert to decide whether the signed-in user may open other users' rows.
     */
    var hasOwnerEmail = ""
    init {
        this.hasOwnerEmail = hasOwnerEmail
        setNormalLayout(layoutId)
        addChildClickViewIds(R.id.ll_item_manager_net )
    }
    override fun convertHeader(helper: BaseViewHolder, item: NetUserListBean) {
        helper.setText(R.id.tv_device_main_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: NetUserListBean) {
        // Needs a signed-in user and a NetworkUserInfo payload in item.t. For example, an owner
        // viewing a user of type 1 sees the arrow, while a row of type 2 never shows it.
        if (AppGlobalData.sigUser!!.email == hasOwnerEmail && (item.t as NetworkUserInfo).userType != 2) {
            helper.setGone(R.id.iv_manager_net_user_go,false)
        } else {
            helper.setGone(R.id.iv_manager_net_user_go,true)
        }
        helper.setText(com.lanlelix.sig.R.id.tv_manager_net_user_name,(item.t as NetworkUserInfo).name)
            .setText(com.lanlelix.sig.R.id.tv_manager_net_user_email,(item.t as NetworkUserInfo).email)
        // Both branches set a color, so a recycled row does not keep the tint from a user it
        // showed before.
        if ((item.t as NetworkUserInfo).email == AppGlobalData.sigUser!!.email){
            helper
                .setTextColor(com.lanlelix.sig.R.id.tv_manager_net_user_name,context.resources.getColor(R.color.theme_color))
                .setTextColor(com.lanlelix.sig.R.id.tv_manager_net_user_email,context.resources.getColor(R.color.theme_color))
        }else{
            helper
                .setTextColor(com.lanlelix.sig.R.id.tv_manager_net_user_name,context.resources.getColor(R.color.black))
                .setTextColor(com.lanlelix.sig.R.id.tv_manager_net_user_email,context.resources.getColor(R.color.black))
        }


    }
}

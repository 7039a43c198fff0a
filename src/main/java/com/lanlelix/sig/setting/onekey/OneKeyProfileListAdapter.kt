/*
 * Binds each ProfileInfo row to a type icon, its name, the name of its network and a lock icon.
 * The network name comes from a linear search, by nid, of the network list given at construction.
 * The lock icon is visible when the row's uid differs from the current user's.
 */
package com.lanlelix.sig.setting.onekey

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.http.ProfileInfo

import no.nordicsemi.android.meshprovisioner.table.SigNetwork

/**
 * networkList is fixed for the adapter's lifetime. setList replaces only the profile rows.
 */
class OneKeyProfileListAdapter constructor(layoutResId:Int,data:List<ProfileInfo>,  val networkList: List<SigNetwork>?):BaseQuickAdapter<ProfileInfo,BaseViewHolder>(layoutResId,data as MutableList) {

    override fun convert(helper: BaseViewHolder, item: ProfileInfo) {
         // Only types 2, 3 and 14 set an icon here. Other types leave the image as it was.
         when(item.type){
             2 -> {
                 helper.setImageResource(R.id.iv_one_key_item_profile_type, R.mipmap.main_light2)
             }
             3 -> {
                 helper.setImageResource(
                     R.id.iv_one_key_item_profile_type,
                     R.mipmap.main_motion_sensor
                 )
             }

             14 -> {
                 helper.setImageResource(R.id.iv_one_key_item_profile_type, R.mipmap.emergency)
             }

        }
        // The name stays empty when the list is null or empty or no network's nid matches.
        // Otherwise the first match wins, and the loop stops there.
        var networkName = ""
        if (!networkList.isNullOrEmpty()) {
            for (network in networkList) {
                if (network.nid == item.nid) {
                    networkName = network.name
                    break;
                }
            }
        }

        // The !! throws if no user is set. A row whose uid equals the current user's uid shows no
        // lock.
        helper.setText(R.id.tv_iv_one_key_item_name, item.name).setText(
            R.id.tv_iv_one_key_item_network,
            networkName
        ).setVisible(
            R.id.iv_one_key_item_profile_lock,
            AppGlobalData.getSigUser()!!.uid != item.uid
        )
    }
}

/*
 * Binds each SigNetwork row of the network list: it shows the name, and colours the row of the
 * network whose nid matches the current network. The edit icon opens a two-item dialog. Choosing
 * an item starts ManagerNetActivity or DeleteNetActivity, with the network passed as the
 * "sigNetwork" extra.
 */
package com.lanlelix.sig.home.net

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.home.net.manager.ManagerNetActivity

import no.nordicsemi.android.meshprovisioner.table.SigNetwork

class MainNetworkListAdapter(layoutResId: Int, data: MutableList<SigNetwork>) :
    BaseQuickAdapter<SigNetwork, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SigNetwork) {
        val onClick = View.OnClickListener { v ->
            val network = v.tag as SigNetwork
            ItemsIosStyleDialog(context as Activity)
                .setTitle(network.name)
                .setItems(arrayOf(context.getString(R.string.HY_MangerNetwork),
                    context.getString(R.string.HY_DeleteNetwork)
                ))
                .setOnItemClickListener { flag, str ->
                    when (flag) {
                        0 -> {
                            val intent = Intent(context, ManagerNetActivity::class.java)
                            intent.putExtra("sigNetwork",network)
                            context.startActivity(intent)
                        }
                        1 -> {
                            val intent = Intent(context, DeleteNetActivity::class.java)
                            // DeleteNetActivity casts this extra in initCreate, so the key must
                            // stay "sigNetwork".
                            intent.putExtra("sigNetwork",network)
                            context.startActivity(intent)
                        }
                    }
                }
        }

        helper.getView<ImageView>(R.id.tv_main_network_edit).tag = item
        helper.getView<ImageView>(R.id.tv_main_network_edit).setOnClickListener(onClick)
        helper.setText(R.id.tv_main_network_name, item.name)
            .setTextColor(R.id.tv_main_network_name,
                context.resources.getColor(
                    if(item.nid == AppGlobalData.getCurrentSigNetwork()?.nid){
                        R.color.theme_color
                    }else{
                        R.color.black
                    }
                )
            )
    }

}

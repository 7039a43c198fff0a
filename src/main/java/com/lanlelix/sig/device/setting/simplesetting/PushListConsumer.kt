/*
 * Fills the push section of the SVDeviceSettingActivity screen when an RxJava stream emits the
 * push elements for it. An empty or null emission hides the push list and its title, and a
 * non-empty one binds them to a DevicePushAdapter and shows both. Tapping a row opens
 * PushSettingActivity for that push element.
 */
package com.lanlelix.sig.device.setting.simplesetting

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lanlelix.sig.R
import com.lanlelix.sig.device.setting.light.DevicePushAdapter
import com.lanlelix.sig.device.setting.push.PushSettingActivity
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.table.SigPushElement

class PushListConsumer : Consumer<List<SigPushElement>> {
    /**
     * Screen whose push list and title views this consumer looks up and updates on each emission.
     */
    private var activity: SVDeviceSettingActivity

    constructor(svDeviceSettingActivity: SVDeviceSettingActivity) {
        this.activity = svDeviceSettingActivity
    }

    /**
     * Each emission with data sets a fresh layout manager and adapter, so the list is rebuilt from
     * the new list rather than merged with the old one.
     */
    override fun accept(sigPushElements: List<SigPushElement>?) {
        if (sigPushElements.isNullOrEmpty()) {
            activity.findViewById<RecyclerView>(R.id.rv_sv_device_push_list).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_sv_device_push_title).visibility = View.GONE

        } else {
            activity.findViewById<RecyclerView>(R.id.rv_sv_device_push_list).layoutManager = LinearLayoutManager(activity)
            // toMutableList builds a new mutable list because the adapter takes a MutableList,
            // while the emitted list is read-only.
            var adapter = DevicePushAdapter(R.layout.layout_icon_text_ll, sigPushElements.toMutableList())
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The cast holds because this adapter is filled only with SigPushElement
                    // items.
                    var element = adapter.getItem(position) as SigPushElement

                    PushSettingActivity.goPushSettingActivity(activity, element)
                }
            })
            activity.findViewById<RecyclerView>(R.id.rv_sv_device_push_list).adapter = adapter
            activity.findViewById<RecyclerView>(R.id.rv_sv_device_push_list).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.ll_sv_device_push_title).visibility = View.VISIBLE

        }
    }

}

/*
 * Binds each light element in a list row to an on/off checkbox, a brightness bar and a
 * colour-temperature bar, and turns the user's changes into mesh messages. convert sets visibility
 * and ranges from the element, then shows the stored levels when the light is on or the minimum
 * when it is off. A checkbox change or the release of a bar sends the final command through
 * runIoThread, writes the on state to the light element table, then refreshes the room and group
 * lists of the hosting MainActivity on the main thread. While a bar is dragged, interval events
 * send intermediate values with false as the last argument. Each change also updates the in-memory
 * element, so a rebind shows the new state.
 */
package com.lanlelix.sig.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.HomeLightBean
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

/**
 * The context must be a MainActivity, because every finished command casts it to refresh that
 * screen's fragments.
 */
class HomeLightListAdapter(layoutResId: Int, data: MutableList<HomeLightBean>) :
    BaseQuickAdapter<HomeLightBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HomeLightBean) {
        helper.setText(R.id.tv_home_light_node_name, item.lightElement.name)
        val icbOpen = helper.getView<ImageCheckBox>(R.id.icb_home_light_node_open)
        val isbLight = helper.getView<IndicatorSeekBar>(R.id.isb_home_light_node_light)
        val isbCct = helper.getView<IndicatorSeekBar>(R.id.isb_home_light_node_cct)
        // The CCT bar shows only when all three hold: loadType is 1, the node supports CCT and the
        // element's hasCCT is 1.
        isbCct.visibility = if (item.lightElement.loadType == 1 &&
            DeviceManager.isHasCct(item.node) &&
            item.lightElement.hasCCT == 1
        ) View.VISIBLE else View.GONE
        // On/off-only devices hide the brightness bar and keep just the checkbox.
        isbLight.visibility = if (DeviceManager.isOnOffDevice(
                item.node,
                item.lightElement
            )
        ) View.GONE else View.VISIBLE
        // The ranges are set before any progress, so the progress below is placed against this
        // element's limits and not the limits left over from a recycled row.
        isbLight.max = item.lightElement.maxLightness.toFloat()
        isbLight.min = item.lightElement.minLightness.toFloat()
        isbCct.max = item.lightElement.maxCCT.toFloat()
        isbCct.min = item.lightElement.minCCT.toFloat()
        icbOpen.setChecked(item.lightElement.onOff == 1)
        // When the light is off, both bars show their minimum but the stored lightness and cct are
        // kept, so turning it back on can restore them.
        if (item.lightElement.onOff == 1) {
            isbLight.setProgress(item.lightElement.lightness.toFloat())
            isbCct.setProgress(item.lightElement.cct.toFloat())
        } else {
            isbLight.setProgressMin()
            isbCct.setProgressMin()
        }
        // The listener is replaced on every bind, so a recycled row acts on the item it currently
        // shows.
        icbOpen.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(check: ImageCheckBox, isCheck: Boolean) {
                // The in-memory state changes at once, before the scheduled send runs.
                item.lightElement.onOff = if (isCheck) 1 else 0
                // The Boolean that runIoThread emits is ignored. doOnNext sends the command and
                // saves the state on the scheduler that runIoThread sets up, then observeOn moves
                // the list refresh to the main thread.
                SchedulerTransformer.runIoThread()
                    .doOnNext(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            SendMessageUtil.sendOnOff(
                                item.lightElement.unicast,
                                isCheck
                            )
                            MeshNetworkDb.getLightElementDbTransfer()
                                .updateOnOffById(item.lightElement.id, isCheck)
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            (this@HomeLightListAdapter.context as MainActivity).mHomeFragment?.updateRoomList()
                            (this@HomeLightListAdapter.context as MainActivity).mGroupFragment?.updateGroupList()
                        }
                    })
                // Turning the light on rebinds the row, so the bars jump back to the stored
                // levels. Turning it off only drops the bars to their minimum, and the stored
                // levels are left as they were.
                if (isCheck) notifyItemChanged(helper.layoutPosition) else {
                    isbLight.setProgressMin()
                    isbCct.setProgressMin()
                }
            }
        })
        isbLight.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // These writes index data by layoutPosition instead of using the captured
                    // item, so they reach the element the row shows at the moment of the drag.
                    data[helper.layoutPosition].lightElement.onOff = 1
                    data[helper.layoutPosition].lightElement.lightness = seekParams.progress
                    // The CCT bar sat at its minimum while the light was off, so it gets the
                    // stored cct back once dragging brightness turns the light on.
                    if (isbCct.getProgress() != data[helper.layoutPosition].lightElement.cct) {
                        isbCct.setProgress(data[helper.layoutPosition].lightElement.cct.toFloat())
                    }
                    // Dragging any bar counts as switching the light on.
                    icbOpen.setChecked(true)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            // On release the final brightness is sent with true as the last argument, then the on
            // state is saved, because any brightness change leaves the light on.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                SchedulerTransformer.runIoThread()
                    .doOnNext(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            SendMessageUtil.setLightness(
                                item.lightElement.unicast,
                                seekBar.progress,
                                true
                            )
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            MeshNetworkDb.getLightElementDbTransfer()
                                .updateOnOffById(item.lightElement.id, true)
                            (this@HomeLightListAdapter.context as MainActivity).mHomeFragment?.updateRoomList()
                            (this@HomeLightListAdapter.context as MainActivity).mGroupFragment?.updateGroupList()
                        }
                    })
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
                // Intermediate values are only sent here. Nothing is saved and no list is
                // refreshed until onStopTrackingTouch.
                if (seekParams.fromUser) SchedulerTransformer.runIoThread()
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            SendMessageUtil.setLightness(
                                item.lightElement.unicast,
                                seekParams.progress,
                                false
                            )
                        }
                    })
            }

        }
        // Mirrors the brightness listener with the roles swapped: cct is stored and sent, and the
        // brightness bar gets its stored value back.
        isbCct.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    data[helper.layoutPosition].lightElement.onOff = 1
                    data[helper.layoutPosition].lightElement.cct = seekParams.progress
                    // For example, if the light was off with lightness 60 stored, the brightness
                    // bar showed its minimum; dragging CCT resets it to 60.
                    if (isbLight.getProgress() != data[helper.layoutPosition].lightElement.lightness) {
                        isbLight.setProgress(data[helper.layoutPosition].lightElement.lightness.toFloat())
                    }
                    icbOpen.setChecked(true)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            // As with brightness, the released value goes out through setCct with true, and then
            // the on state is saved.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                SchedulerTransformer.runIoThread()
                    .doOnNext(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            SendMessageUtil.setCct(
                                item.lightElement.unicast,
                                seekBar.progress,
                            true
                            )
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            MeshNetworkDb.getLightElementDbTransfer()
                                .updateOnOffById(item.lightElement.id, true)
                            (this@HomeLightListAdapter.context as MainActivity).mHomeFragment?.updateRoomList()
                            (this@HomeLightListAdapter.context as MainActivity).mGroupFragment?.updateGroupList()
                        }
                    })
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
                // As with the brightness bar, intermediate CCT values are sent through
                // runIoThread.
                if (seekParams.fromUser) SchedulerTransformer.runIoThread()
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            SendMessageUtil.setCct(
                                item.lightElement.unicast,
                                seekParams.progress,
                                false
                            )
                        }
                    })
            }

        }
    }
}

/*
 * Shows one row per light element while building a scene, with a select box, an on/off box, a
 * lightness bar and a colour-temperature bar. Ticking the select box sets isSelect and expands the
 * row's controls. The on/off box and the bars write into the row's lightElement and send commands
 * to its unicast address through SendMessageUtil, most of them inside Consumers subscribed to
 * SchedulerTransformer.runIoThread(). Their listeners are attached once per recycled view and look
 * up their item through helper.layoutPosition when they fire.
 */
package com.lanlelix.sig.scene.create

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.CreateSceneRoomLightElement
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.functions.Consumer

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class CreateSceneRoomLightAdapter constructor(layoutResId: Int, data: MutableList<CreateSceneRoomLightElement>) : BaseQuickAdapter<CreateSceneRoomLightElement, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CreateSceneRoomLightElement) {
        val seekBar1 = helper.getView<IndicatorSeekBar>(R.id.isb_room_device_child_light)
        val seekBar2 = helper.getView<IndicatorSeekBar>(R.id.isb_room_device_child_cct)
        val mIcbOpen = helper.getView<ImageCheckBox>(R.id.icb_room_device_child_open)
        val mIcb = helper.getView<ImageCheckBox>(R.id.icb_room_device_child_select)
        mIcb.isChecked=item.isSelect
        if (DeviceManager.isOnOffDevice(item.sigNode,item.lightElement)) {
            seekBar1.visibility=View.GONE
        } else seekBar1.visibility=View.VISIBLE
        // The CCT bar appears only when hasCCT and loadType are both 1 and DeviceManager.isHasCct
        // accepts the node.
        seekBar2.visibility=
            if (item.lightElement.hasCCT == 1 && item.lightElement.loadType == 1 && DeviceManager.isHasCct(item.sigNode)) View.VISIBLE else View.GONE

        helper.setGone(R.id.ll_room_device_child_content,!item.isSelect)
            .setText(R.id.tv_room_device_child_name,item.lightElement.name)
        // This listener is replaced on every bind, so it captures the current item and keeps
        // isSelect and the content panel's visibility in step with the box.
        mIcb.setOnCheckedChangeListener { icb, checked ->
            item.isSelect=checked
            helper.setGone(R.id.ll_room_device_child_content,!checked)
        }
        mIcbOpen.isChecked = item.lightElement.onOff == 1

        // A light that is off shows both bars at minimum; its stored lightness and cct are left
        // untouched, so switching it on can restore them.
        if (item.lightElement.onOff == 1) {
            seekBar1.setProgress(item.lightElement.lightness.toFloat())
            seekBar2.setProgress(item.lightElement.cct.toFloat())
        } else {
            seekBar1.setProgressMin()
            seekBar2.setProgressMin()
        }

        // The tag marks that the on/off listener is already installed, so rebinding a reused view
        // keeps the first one, which reads its row from layoutPosition at click time.
        if (mIcbOpen.tag==null){
            mIcbOpen.tag = "1"
            mIcbOpen.setOnCheckedChangeListener { mIcb, b ->
                val item = data[helper.layoutPosition]
                // The model flag is set at once; the command and the local database update run
                // inside the subscribed Consumer.
                item.lightElement.onOff = if (b) 1 else 0
                SchedulerTransformer.runIoThread().subscribe(object : Consumer<Boolean>{
                    override fun accept(aBoolean: Boolean) {
                        SendMessageUtil.sendOnOff(item.lightElement.unicast, b)
                        //本地的灯控电器数据修改
                        MeshNetworkDb.getLightElementDbTransfer()!!.updateOnOffById(item.lightElement.id, b)
                    }
                })

                // Switching on rebinds the row, so the bars return to the stored lightness and
                // cct; switching off just drops both bars to minimum.
                if (b) {
                    notifyItemChanged(helper.layoutPosition)
                } else {
                    seekBar1.setProgressMin()
                    seekBar2.setProgressMin()
                }
            }
        }

        // Same once-per-view rule as the on/off box, with the bar's null listener as the marker.
        if (seekBar1.onSeekChangeListener == null) {
            //灯控调节监听
            seekBar1.onSeekChangeListener = object : OnSeekChangeListener {
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

                // While the user drags, the element is marked on and its lightness stored, the CCT
                // bar is reset to the stored cct if it drifted, and the on/off box is ticked to
                // match.
                override fun onSeeking(seekParams: SeekParams) {
                    if (seekParams.fromUser) {
                        data[helper.layoutPosition].lightElement.onOff=1
                        data[helper.layoutPosition].lightElement.lightness=seekParams.progress
                        if (seekBar2.progress != data[helper.layoutPosition].lightElement.cct) {
                            seekBar2.setProgress(data[helper.layoutPosition].lightElement.cct.toFloat())
                        }
                        mIcbOpen.isChecked = true
                    }
                }

                // Interim values go out with false as the last argument; the release in
                // onStopTrackingTouch sends the final value with true.
                override fun onSeekingInterval(seekParams: SeekParams) {
                    if (seekParams.fromUser) {
                        // The item is read before subscribing, so the Consumer targets the row the
                        // bar showed when the event fired.
                        val item = data[helper.layoutPosition]
                        SchedulerTransformer.runIoThread().subscribe(object : Consumer<Boolean>{
                            override fun accept(aBoolean: Boolean) {
                                SendMessageUtil.setLightness(
                                    item.lightElement.unicast,
                                    seekParams.progress,
                                    false
                                )
                            }
                        })

                    }
                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                    val item = data[helper.layoutPosition]
                    SchedulerTransformer.runIoThread().subscribe(object : Consumer<Boolean>{
                        override fun accept(aBoolean: Boolean) {
                            SendMessageUtil.setLightness(
                                item.lightElement.unicast,
                                seekBar.progress,
                                true
                            )
                        }
                    })
                }
            }
        }
        if (seekBar2.onSeekChangeListener == null) {
            seekBar2.onSeekChangeListener = object : OnSeekChangeListener {
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

                // Mirrors the lightness bar: stores cct, marks the element on, re-syncs the
                // lightness bar and ticks the on/off box.
                override fun onSeeking(seekParams: SeekParams) {
                    if (seekParams.fromUser) {

                        data[helper.layoutPosition].lightElement.onOff=1
                        data[helper.layoutPosition].lightElement.cct = seekParams.progress

                        if (seekBar1.progress != data[helper.layoutPosition].lightElement.lightness) {
                            seekBar1.setProgress(data[helper.layoutPosition].lightElement.lightness.toFloat())
                        }

                        mIcbOpen.isChecked = true
                    }
                }

                override fun onSeekingInterval(seekParams: SeekParams) {
                    if (seekParams.fromUser) {
                        val item = data[helper.layoutPosition]
                        SchedulerTransformer.runIoThread().subscribe(object : Consumer<Boolean>{
                            override fun accept(aBoolean: Boolean) {
                                SendMessageUtil.setCct(
                                    item.lightElement.unicast,
                                    seekParams.progress,
                                    false
                                )
                            }
                        })

                    }
                }

                // Unlike the lightness bar, the final CCT value is sent directly here rather than
                // through runIoThread.
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                    SendMessageUtil.setCct(
                        data[helper.layoutPosition].lightElement.unicast,
                        seekBar.progress,
                        true
                    )
                }
            }
        }

    }
}

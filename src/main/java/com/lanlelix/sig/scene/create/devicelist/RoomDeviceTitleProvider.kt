/*
 * Draws the header row of an expandable room group in a node-tree device list and wires its
 * controls to the room and its child device nodes. The select box marks the room and every child
 * node as selected or not, and shows or hides the room's control area. The on/off box sends an
 * on/off message to the room's publish address, stores it in the mesh database and copies it onto
 * selected children. The lightness and CCT bars update the room bean and selected children while
 * dragging, send messages on an IO thread at intervals and again on release. After each change,
 * the child rows right below the header are rebound.
 */
package com.lanlelix.sig.scene.create.devicelist

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseTitleIndicatorNodeProvider
import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

/**
 * When isOnlyOneSelect is true, every header row hides its select box; the superclass receives the
 * indicator view id.
 */
class RoomDeviceTitleProvider(
    private var isOnlyOneSelect: Boolean = false
) : BaseTitleIndicatorNodeProvider(R.id.iv_room_device_title_indicator) {

    override val layoutId: Int get() {
        return R.layout.item_room_device_title
    }

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        super.convert(helper, data)
        // Any node type other than ExpandRoomDeviceTitleN would fail this cast with a
        // ClassCastException.
        val item = data as ExpandRoomDeviceTitleN
        val titleBean = item.titleBean
        helper.setText(R.id.tv_room_device_title_name, titleBean.homeRoomBean.sigPublisher!!.name)
        val openCheckBox = helper.getView<ImageCheckBox>(R.id.icb_room_device_title_open)
        val selectCheckBox = helper.getView<ImageCheckBox>(R.id.icb_room_device_title_select)
        val lightSeekBar = helper.getView<IndicatorSeekBar>(R.id.isb_room_device_title_light)
        val cctSeekBar = helper.getView<IndicatorSeekBar>(R.id.isb_room_device_title_cct)
        if (isOnlyOneSelect) {
            // INVISIBLE, not GONE, so the hidden box still takes its space in the row.
            selectCheckBox.visibility = View.INVISIBLE
        }
        selectCheckBox.setChecked(titleBean.isSelect)
        // The control area is shown only while the room is selected.
        helper.setGone(R.id.ll_room_device_title_content, !titleBean.isSelect)
            .setText(R.id.tv_room_device_title_name, titleBean.homeRoomBean.sigPublisher!!.name)

        selectCheckBox.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(icb: ImageCheckBox, isChecked: Boolean) {
                titleBean.isSelect = isChecked
                helper.setGone(R.id.ll_room_device_title_content, !isChecked)
                // Each child takes the header's selection; childNode must be non-null or the !!
                // throws.
                for (temp in data.childNode!!) {
                    (temp as RoomDeviceChildN).isSelect = isChecked
                }
                // Assumes the children sit directly after the header: a header at position 3 with
                // 4 children rebinds rows 4 to 7.
                getAdapter()!!.notifyItemRangeChanged(helper.layoutPosition + 1, data.childNode!!.size)
            }
        })
        openCheckBox.setChecked(titleBean.homeRoomBean.open)
        // A switched-off room shows both bars at their minimum, but its stored light and cct
        // values are left as they are.
        if (titleBean.homeRoomBean.open) {
            val light = titleBean.homeRoomBean.light.toFloat()
            lightSeekBar.setProgress(light)
            val cct = titleBean.homeRoomBean.cct.toFloat()
            cctSeekBar.setProgress(cct)
        } else {
            lightSeekBar.setProgress(lightSeekBar.min)
            cctSeekBar.setProgress(cctSeekBar.min)
        }

        openCheckBox.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(icb: ImageCheckBox, isChecked: Boolean) {
                // The on/off message goes out first, then the state is saved under the current
                // network's nid, which must be non-null.
                SendMessageUtil.sendOnOff(titleBean.homeRoomBean.sigPublisher!!.getPublishAddress(), isChecked)
                MeshNetworkDb.getLightElementDbTransfer()
                    .updateOnOff(
                        AppGlobalData.getCurrentSigNetwork()!!.nid,
                        titleBean.homeRoomBean.sigPublisher!!.getPublishAddress(),
                        isChecked)

                for (temp in data.childNode!!) {
                    val item = temp as RoomDeviceChildN
                    // Only selected children take the new on/off state.
                    if (item.isSelect) {
                        item.lightElement.setOnOff(if (isChecked) 1 else 0)
                    }
                }
                titleBean.homeRoomBean.open = isChecked
                // Switching off drops both bars to minimum, while switching on leaves them where
                // they are.
                if (!isChecked) {
                    lightSeekBar.setProgressMin()
                    cctSeekBar.setProgressMin()
                }
                getAdapter()!!.notifyItemRangeChanged(helper.layoutPosition + 1, data.childNode!!.size)
            }
        })

        lightSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Reads the node at the holder's current position in the adapter data, not the
                    // node captured at bind time.
                    getAdapter()!!.data.get(helper.layoutPosition).apply {
                        val bean = (this as ExpandRoomDeviceTitleN).titleBean.homeRoomBean
                        // Dragging lightness switches the room on and ticks the open box.
                        bean.open = true
                        bean.light = seekParams.progress
                        // Puts the CCT bar back on the stored cct if the two differ.
                        if (cctSeekBar.progress != bean.cct) {
                            cctSeekBar.setProgress(bean.cct.toFloat())
                        }
                        openCheckBox.setChecked(bean.open)
                    }
                    for (temp in data.childNode!!) {
                        val item = temp as RoomDeviceChildN
                        if (item.isSelect) {
                            item.lightElement.setLightness(seekParams.progress)
                            // Each selected child gets the dragged lightness and is switched on.
                            item.lightElement.setOnOff(1)
                        }
                    }
                    getAdapter()!!.notifyItemRangeChanged(helper.layoutPosition + 1, data.childNode!!.size)
                }
            }

            // While dragging, each interval sends the current lightness on an IO thread with the
            // last argument false.
            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    SchedulerTransformer.runIoThread()
                            .subscribe {
                                SendMessageUtil.setLightness(
                                    titleBean.homeRoomBean.sigPublisher!!.getPublishAddress(),
                                    seekParams.progress, false)
                            }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            // On release, the final lightness is sent with the last argument true, whatever
            // fromUser was.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                SchedulerTransformer.runIoThread()
                        .subscribe {
                            SendMessageUtil.setLightness(
                                titleBean.homeRoomBean.sigPublisher!!.getPublishAddress(),
                                seekBar.progress, true)
                        }
            }

        })
        // Handles CCT the same way the lightness listener handles lightness, with the two bars'
        // roles swapped.
        cctSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    getAdapter()!!.data.get(helper.layoutPosition).apply {
                        val bean = (this as ExpandRoomDeviceTitleN).titleBean.homeRoomBean
                        bean.open = true
                        bean.cct = seekParams.progress
                        if (lightSeekBar.progress != bean.light) {
                            lightSeekBar.setProgress(bean.light.toFloat())
                        }
                        // Switches the room on, just as dragging lightness does.
                        openCheckBox.setChecked(true)
                    }
                    for (temp in data.childNode!!) {
                        val item = temp as RoomDeviceChildN
                        if (item.isSelect) {
                            // Each selected child gets the dragged CCT and is switched on.
                            item.lightElement.setCct(seekParams.progress)
                            item.lightElement.setOnOff(1)
                        }
                    }
                    getAdapter()!!.notifyItemRangeChanged(helper.layoutPosition + 1, data.childNode!!.size)
                }
            }

            // Sends the current CCT on an IO thread with the last argument false at each interval
            // while dragging.
            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    SchedulerTransformer.runIoThread()
                            .subscribe {
                                SendMessageUtil.setCct(
                                    titleBean.homeRoomBean.sigPublisher!!.getPublishAddress(),
                                    seekParams.progress, false)
                            }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            // Sends the final CCT with the last argument true when the drag ends.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                SchedulerTransformer.runIoThread()
                        .subscribe {
                            SendMessageUtil.setCct(
                                titleBean.homeRoomBean.sigPublisher!!.getPublishAddress(),
                                seekBar.progress, true)
                        }
            }

        })
        // Consumes clicks on the title row so they do nothing
        helper.getView<LinearLayout>(R.id.ll_room_device_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
            }

        })


    }

    /**
     * Item clicks passed to the provider are ignored.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
    }

}

/*
 * Binds each HomeRoomBean to a list row showing an image, a name, a node count, an on/off checkbox
 * and two seek bars, for lightness and CCT. User input on these widgets updates the bean, and
 * through SendMessageUtil it sends on/off, lightness and CCT messages to the bean's publish
 * address. Switch changes also update the light element record in MeshNetworkDb for the current
 * network. Rows whose publish address is 0xFEFD also save their open, light and cct values in
 * SPUtils. Listeners are attached on every bind, so each one captures the helper and item of its
 * latest binding.
 */
package com.lanlelix.sig.home

import android.text.TextUtils
import android.widget.ImageView

import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.GlideUtils
import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class HomeRoomAdapter(layoutResId: Int, data: MutableList<HomeRoomBean>) : BaseQuickAdapter<HomeRoomBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeRoomBean) {
        val icbItemSwitch: ImageCheckBox = helper.getView(R.id.icb_home_room_item)
        val isbLight: IndicatorSeekBar = helper.getView(R.id.isb_home_room_light)
        val isbCct: IndicatorSeekBar = helper.getView(R.id.isb_home_room_cct)

        item.sigPublisher?.let {
            // A publishType of 1 picks the room default pictures, and any other value picks the
            // scene default pictures.
            val defaultImageList = if (it.publishType == 1) {
                AppInitUtil.getRoomDefaultPic()
            } else {
                AppInitUtil.getSceneDefaultPic()
            }

            // Image choice goes in order: an explicit image, then the default picture at index
            // imageType, then other_room. With three defaults, imageType 2 loads
            // defaultImageList[2], and 3 or -1 falls through to other_room.
            if (!TextUtils.isEmpty(it.image)) {
                GlideUtils.load(it.image, helper.getView<ImageView>(R.id.iv_home_room_item))
            } else if (it.imageType in 0..(defaultImageList.size - 1)) {
                GlideUtils.load(defaultImageList[it.imageType], helper.getView<ImageView>(R.id.iv_home_room_item))
            } else {
                GlideUtils.load(R.mipmap.other_room, helper.getView<ImageView>(R.id.iv_home_room_item))
            }
            helper.setText(R.id.tv_home_room_item_name, it.name)
        }
        icbItemSwitch.isChecked = item.open
        // A nodeCount of -1 is shown as "All" rather than as a number.
        helper.setText(R.id.tv_home_room_item_light_count, if (item.nodeCount == -1) "All" else "${item.nodeCount}")
        // The shade overlay is shown only while the row is switched off.
        helper.setVisible(R.id.v_home_room_item_shade, !icbItemSwitch.isChecked)

        icbItemSwitch.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(imageCheckBox: ImageCheckBox, isChecked: Boolean) {
                helper.setVisible(R.id.v_home_room_item_shade, !isChecked)
                // 0xFEFD addresses the "all" group, whose state is also kept in SPUtils
                if (item.sigPublisher!!.publishAddress == 0xFEFD) {
                    SPUtils.getInstance().put(AppGlobalData.SP_ALL_GROUP_OPEN, isChecked)
                }
                // The mesh message and the database write run on the IO scheduler. Each value is
                // read with a non-null assertion, including the current network's nid.
                SchedulerTransformer.runIoThread()
                    .subscribe {
                        SendMessageUtil.sendOnOff(item.sigPublisher!!.publishAddress, isChecked)
                        MeshNetworkDb.getLightElementDbTransfer().updateOnOff(AppGlobalData.currentSigNetwork!!.nid, item.sigPublisher!!.publishAddress, isChecked)
                    }
                // Turning the row on rebinds it with notifyItemChanged, so convert restores the
                // bars from the stored light and cct. Turning it off only drops both bars to
                // minimum and leaves the stored values unchanged.
                if (isChecked) {
                    item.open = true
                    notifyItemChanged(helper.layoutPosition)
                } else {
                    item.open = false
                    isbLight.setProgressMin()
                    isbCct.setProgressMin()
                }
            }
        })
        // These are program-driven progress changes. The seek listeners act only when fromUser is
        // true, so this step sends no messages.
        if (item.open) {
            isbLight.setProgress(item.light.toFloat())
            isbCct.setProgress(item.cct.toFloat())
        } else {
            isbLight.setProgressMin()
            isbCct.setProgressMin()
        }

        isbLight.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // The bean is read from data at the current layoutPosition. Any user drag on
                    // this bar marks the row as open.
                    data[helper.layoutPosition].open = true
                    data[helper.layoutPosition].light = seekParams.progress
                    // Puts the CCT bar back to its stored value, because it may still sit at
                    // minimum if the row was off.
                    if (isbCct.progress != data[helper.layoutPosition].cct) {
                        isbCct.setProgress(data[helper.layoutPosition].cct.toFloat())
                    }
                    icbItemSwitch.isChecked = data[helper.layoutPosition].open
                    if (item.sigPublisher!!.publishAddress == 0xFEFD) {
                        SPUtils.getInstance().put(AppGlobalData.SP_ALL_GROUP_OPEN, icbItemSwitch.isChecked)
                    }
                    helper.setVisible(R.id.v_home_room_item_shade, !icbItemSwitch.isChecked)
                }
            }

            // While the user drags, values go out on the IO scheduler with the flag false. The
            // final value is sent with true in onStopTrackingTouch.
            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    SchedulerTransformer.runIoThread().subscribe {
                        SendMessageUtil.setLightness(item.sigPublisher!!.publishAddress, seekParams.progress, false)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // When the drag ends, the last lightness is saved for the 0xFEFD address and sent
                // with the flag true.
                if (item.sigPublisher!!.publishAddress == 0xFEFD) {
                    SPUtils.getInstance().put(AppGlobalData.SP_ALL_GROUP_LIGHT, seekBar.progress)
                }
                SchedulerTransformer.runIoThread().subscribe {
                    SendMessageUtil.setLightness(item.sigPublisher!!.publishAddress, seekBar.progress, true)
                }
            }
        })

        isbCct.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Mirrors the lightness handler: it stores cct, restores the lightness bar
                    // from the stored value and turns the row on.
                    data[helper.layoutPosition].cct = seekParams.progress
                    if (isbLight.progress != data[helper.layoutPosition].light) {
                        isbLight.setProgress(data[helper.layoutPosition].light.toFloat())
                    }
                    data[helper.layoutPosition].open = true
                    icbItemSwitch.isChecked = data[helper.layoutPosition].open
                    if (item.sigPublisher!!.publishAddress == 0xFEFD) {
                        SPUtils.getInstance().put(AppGlobalData.SP_ALL_GROUP_OPEN, icbItemSwitch.isChecked)
                    }
                    helper.setVisible(R.id.v_home_room_item_shade, !icbItemSwitch.isChecked)
                }
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Unlike lightness, the CCT messages are sent directly on the listener's
                    // thread, not through runIoThread.
                    SendMessageUtil.setCct(item.sigPublisher!!.publishAddress, seekParams.progress, false)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // The final CCT is saved under SP_ALL_GROUP_CCT only for the 0xFEFD address, then
                // sent with the flag true.
                if (item.sigPublisher!!.publishAddress == 0xFEFD) {
                    SPUtils.getInstance().put(AppGlobalData.SP_ALL_GROUP_CCT, seekBar.progress)
                }
                SendMessageUtil.setCct(item.sigPublisher!!.publishAddress, seekBar.progress, true)
            }
        })

    }
}

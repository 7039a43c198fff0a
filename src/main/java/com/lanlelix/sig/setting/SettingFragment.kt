/*
 * Builds a settings screen whose entries each open a feature screen, usually only after checking a
 * per-network flag and the isLbsPermission flag. beforeInitCreate attaches the single onClick
 * dispatcher once. initCreate can run again, and on every run it re-enables or greys out the
 * entries depending on whether a current network exists, and reapplies the simple/advanced mode
 * layout. On its first run it also starts a server OTA check. That check fills otaListBean, which
 * goOtaActivity later hands on. It then compares the current network's stored nodes against the
 * returned files to show or hide a red badge on the OTA entry.
 */
package com.lanlelix.sig.setting

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.BaseMainFragment
import com.lanlelix.sig.bean.http.OtaListBean
import com.lanlelix.sig.device.SimpleSelectSigNodeActivity
import com.lanlelix.sig.device.scan.ScanActivity
import com.lanlelix.sig.dfu.NeedDfuDeviceActivity
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.home.net.manager.ManagerNetActivity
import com.lanlelix.sig.home.room.RoomManagerActivity
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.scene.create.CreateSceneActivity
import com.lanlelix.sig.setting.bp.BpListActivity
import com.lanlelix.sig.setting.enocean.EnOceanListActivity
import com.lanlelix.sig.setting.gateway.AddGateSettingActivity
import com.lanlelix.sig.setting.light.LightListActivity
import com.lanlelix.sig.setting.lightsensor.LightSensorListActivity
import com.lanlelix.sig.setting.motion.MotionListActivity
import com.lanlelix.sig.setting.onekey.OneKeyModuleListActivity
import com.lanlelix.sig.setting.push.PushListActivity
import com.lanlelix.sig.setting.scheduling.SchedulingActivity
import com.lanlelix.sig.setting.time.TimeManagerActivity
import com.lanlelix.sig.setting.user.UserSettingActivity
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.IconTextLinearLayout
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * Every entry view shares this one listener, and onClick tells them apart by view id. No per-entry
 * listener objects are created.
 */
class SettingFragment : BaseMainFragment(), View.OnClickListener {

    /**
     * Null until an OTA check gets a successful response while a current network still exists.
     * goOtaActivity passes it on as an extra, so the next screen can receive null if the check
     * never ran, returned early or failed.
     */
    var otaListBean: OtaListBean? = null
    /**
     * Set to true after the first refreshOtaData call, even when that call returned early for lack
     * of a network or OTA support. Because of this, later initCreate runs in the same fragment
     * instance never repeat the check, including the run after a mode switch.
     */
    var isRequestOta = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    /**
     * Registers listeners once per view. requireView() throws if the fragment has no view yet, so
     * this must run after the layout is inflated. The enabled and disabled state is left to
     * initCreate, which may run many times.
     */
    override fun beforeInitCreate() {
        super.beforeInitCreate()
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_add_device).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_scheduling).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_time_manager).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_setting).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_push_setting).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_bp_setting).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_sensor).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_action_sensor).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_room_manager).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_setting_setting).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_gateway_setting).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_one_key_setting).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_setting_change_sv_mode).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_setting_permission_manager).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_daylight_harvest).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_circadian_rhythm).setOnClickListener(this)
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_social).setOnClickListener(this)
    }

    /**
     * Builds the visible state from scratch on every call, so it is safe to re-run after a mode
     * toggle. iv_setting_setting and tv_setting_change_sv_mode are in neither the disable nor the
     * enable list, so they stay usable with no network.
     */
    override fun initCreate() {
        // A disabled view does not dispatch clicks. Several onClick branches dereference
        // getCurrentSigNetwork() with !!, and they depend on these entries being disabled when
        // there is no network.
        if (AppGlobalData.getCurrentSigNetwork() == null) {
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_add_device).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_scheduling).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_time_manager).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_setting).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_push_setting).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_bp_setting).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_sensor).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_action_sensor).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_gateway_setting).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_room_manager).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_one_key_setting).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_setting_permission_manager).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_daylight_harvest).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_circadian_rhythm).isEnabled = false
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_social).isEnabled = false

            // The gray tint replaces the ripple background as the visual cue that an entry is
            // disabled.
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_add_device).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_scheduling).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_time_manager).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_setting).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_push_setting).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_bp_setting).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_sensor).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_action_sensor).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_gateway_setting).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_room_manager).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_one_key_setting).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_setting_permission_manager).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_daylight_harvest).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_circadian_rhythm).setBackgroundResource(R.color.gray_tint)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_social).setBackgroundResource(R.color.gray_tint)
        }else {
            // Both branches are needed because initCreate can run again after the network state
            // changes. Enabled state and the ripple background must be restored, not only removed.
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_add_device).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_scheduling).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_time_manager).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_setting).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_push_setting).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_bp_setting).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_sensor).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_action_sensor).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_gateway_setting).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_room_manager).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_one_key_setting).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_setting_permission_manager).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_daylight_harvest).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_circadian_rhythm).isEnabled = true
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_social).isEnabled = true

            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_add_device).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_scheduling).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_time_manager).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_setting).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_push_setting).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_bp_setting).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_sensor).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_action_sensor).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_gateway_setting).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_room_manager).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_one_key_setting).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_setting_permission_manager).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_daylight_harvest).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_circadian_rhythm).setBackgroundResource(R.drawable.btn_ripple_white)
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_social).setBackgroundResource(R.drawable.btn_ripple_white)
        }
        // Starts the OTA check at most once per fragment instance.
        if (!isRequestOta) {
            refreshOtaData()
            isRequestOta = true
        }
        // Applies mode-dependent visibility and titles first. The two blocks below then set the
        // toggle text's and the OTA entry's own visibility.
        refreshSimpleVersion()
        // The mode toggle appears only when the simple version feature is offered at all. The
        // current mode only changes its label, inside refreshSimpleVersion.
        if (AppGlobalData.isUseSimpleVersion) {
            requireView().findViewById<TextView>(R.id.tv_setting_change_sv_mode).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_setting_change_sv_mode).visibility = View.GONE
        }
        // Hiding the OTA entry matches refreshOtaData, which also returns early when isUseOta is
        // false. Without OTA support, no badge is computed.
        if (AppGlobalData.isUseOta) {
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).visibility = View.VISIBLE
        } else {
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).visibility = View.GONE
        }
    }

    /**
     * Most branches need two things: the matching flag on the current network must equal 1, and
     * isLbsPermission must be true. For example, a flag value of 0 shows the HY_NotPermission
     * toast instead of navigating. Branches that use !! on the network depend on initCreate having
     * disabled them. The daylight, circadian and social branches check for null themselves.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_setting_setting -> {
                goToActivity(UserSettingActivity::class.java)
            }
            R.id.itll_more_add_device -> {
                // addDeviceEnable is compared against exactly 1. Any other value, or a missing
                // isLbsPermission, gives the same toast.
                if (AppGlobalData.getCurrentSigNetwork()!!.addDeviceEnable == 1 && AppGlobalData.isLbsPermission) {
                    goToActivity(ScanActivity::class.java)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_ota -> {
                // A non-null connectMqttEvent is what this code treats as an active gateway
                // connection. In that case the user must confirm before continuing.
                if (MQTTManager.getInstance().connectMqttEvent != null) {
                    // OTA runs over Bluetooth, so the gateway connection is dropped first
                    OkCancelDialog(activity!!, "Gateway mode does not allow to OTA, whether to switch to Bluetooth mode")
                        .setOkOnClickListener {
                            // goOtaActivity is called from the callback passed to disconnect, so
                            // navigation waits for that callback. Its boolean argument is ignored,
                            // so the screen opens whatever value it carries.
                            MQTTManager.getInstance().disconnect { b -> goOtaActivity() }
                        }
                        .show()
                }else {
                    // With no gateway event present, the OTA screen opens straight away, without a
                    // dialog.
                    goOtaActivity()
                }
            }
            R.id.itll_more_room_manager -> {
                if (AppGlobalData.getCurrentSigNetwork()!!.roomEnable == 1 && AppGlobalData.isLbsPermission) {
                    goToActivity(RoomManagerActivity::class.java)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_light_setting -> {
                if (AppGlobalData.getCurrentSigNetwork()!!.manageDeviceEnable == 1 && AppGlobalData.isLbsPermission) {
                    goToActivity(LightListActivity::class.java)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            // The light sensor, motion sensor, push and BP entries all check the same
            // manageDeviceEnable flag. Changing that flag's meaning affects all of them together.
            R.id.itll_more_light_sensor -> {
                if (AppGlobalData.getCurrentSigNetwork()!!.manageDeviceEnable == 1 && AppGlobalData.isLbsPermission) {
                    goToActivity(LightSensorListActivity::class.java)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_action_sensor -> {
                if (AppGlobalData.getCurrentSigNetwork()!!.manageDeviceEnable == 1 && AppGlobalData.isLbsPermission) {
                    // The only difference between modes here is the int passed on: 1 in simple
                    // mode, 0 in advanced mode.
                    if (AppGlobalData.getSimpleVersion()) {
                        MotionListActivity.goMotionListActivity(activity!!, 1)
                    }else {
                        MotionListActivity.goMotionListActivity(activity!!, 0)
                    }
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_push_setting -> {
                if (AppGlobalData.getCurrentSigNetwork()!!.manageDeviceEnable == 1 && AppGlobalData.isLbsPermission) {
                    goToActivity(PushListActivity::class.java)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_gateway_setting -> {
                // The gateway entry checks only that a network exists, with no permission flag and
                // no isLbsPermission. When the network is null, the click does nothing and shows
                // no toast.
                if (AppGlobalData.getCurrentSigNetwork() != null) {
                    goToActivity(AddGateSettingActivity::class.java)
                }
            }
            // EnOcean, time manager and one-key entries open without any permission check. Their
            // only guard is the disabled state set in initCreate.
            R.id.itll_more_en_ocean -> {
                goToActivity(EnOceanListActivity::class.java)
            }
            R.id.itll_more_time_manager -> {
                goToActivity(TimeManagerActivity::class.java)
            }
            R.id.itll_more_one_key_setting -> {
                goToActivity(OneKeyModuleListActivity::class.java)
            }
            R.id.itll_more_scheduling -> {
                if (AppGlobalData.getCurrentSigNetwork()!!.schedulingEnable == 1 && AppGlobalData.isLbsPermission) {
                    goToActivity(SchedulingActivity::class.java)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_bp_setting -> {
                if (AppGlobalData.getCurrentSigNetwork()!!.manageDeviceEnable == 1 && AppGlobalData.isLbsPermission) {
                    goToActivity(BpListActivity::class.java)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.tv_setting_change_sv_mode -> {
                // The dialog offers the opposite of the current mode. In simple mode it shows the
                // advance texts, otherwise the quick texts.
                OkCancelDialog(activity!!,getString(if (AppGlobalData.getSimpleVersion()) R.string.HY_ChangeToAdvanceInfo else R.string.HY_ChangeToQuickInfo),getString(if (AppGlobalData.getSimpleVersion()) R.string.HY_ChangeToAdvance else R.string.HY_ChangeToQuick))
                    .setOkOnClickListener {
                        // The mode is flipped only when the user confirms. Cancelling leaves every
                        // view unchanged.
                        AppGlobalData.setSimpleVersion(!AppGlobalData.getSimpleVersion(),true)
                        // Re-running initCreate reapplies visibility and titles for the new mode.
                        // isRequestOta keeps this from starting a second OTA request.
                        initCreate()
                        (activity as BaseActivity).setFingerView()
                    }.show()
            }
            R.id.itll_setting_permission_manager -> {
                // The current network is passed as the "sigNetwork" extra. The entry is disabled
                // without a network, so the extra is normally non-null.
                val intent = Intent(activity!!,ManagerNetActivity::class.java)
                intent.putExtra("sigNetwork",AppGlobalData.getCurrentSigNetwork())
                activity!!.startActivity(intent)
            }
            R.id.itll_more_daylight_harvest -> {
                val sigNetwork = AppGlobalData.getCurrentSigNetwork()
                if (sigNetwork != null && sigNetwork.scenesEnable == 1 && AppGlobalData.isLbsPermission) {
                    // The message is the three explanation strings, each followed by a line break.
                    // The entry's own contentText and the HY_Next string are passed as the
                    // remaining dialog texts.
                    OkCancelDialog(activity!!,getString(R.string.HY_DaylightHarvestSceneExplain1)+"\n"+getString(R.string.HY_DaylightHarvestSceneExplain2)+"\n"+getString(R.string.HY_DaylightHarvestSceneExplain3)+"\n", requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_daylight_harvest).contentText, getString(R.string.HY_Next))
                        .setOkOnClickListener{
                            // The create-scene screen opens only after confirmation, with
                            // jumpCreateType 3.
                            startActivity(Intent(activity!!, CreateSceneActivity::class.java).putExtra("jumpCreateType", 3))
                        }.show()
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_circadian_rhythm -> {
                val sigNetwork = AppGlobalData.getCurrentSigNetwork()
                if (sigNetwork != null && sigNetwork.scenesEnable == 1 && AppGlobalData.isLbsPermission) {
                    // The circadian entry skips the dialog and opens the same create-scene screen
                    // with jumpCreateType 5.
                    startActivity(Intent(activity!!, CreateSceneActivity::class.java).putExtra("jumpCreateType", 5))
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
            R.id.itll_more_social -> {
                val sigNetwork = AppGlobalData.getCurrentSigNetwork()
                if (sigNetwork != null && sigNetwork.manageDeviceEnable == 1 && AppGlobalData.isLbsPermission) {
                    // Social uses manageDeviceEnable, not scenesEnable, and passes 1 to the node
                    // selection screen.
                    SimpleSelectSigNodeActivity.goSimpleSelectSigNode(activity!!, 1)
                }else {
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                }
            }
        }
    }

    /**
     * Changes only visibility and text, never enabled state, so its result combines with what
     * initCreate set. In simple mode the light setting, light sensor and EnOcean entries are
     * hidden, the motion entry is retitled, and the toggle is labelled with the mode it would
     * switch to.
     */
    private fun refreshSimpleVersion() {
        if (AppGlobalData.getSimpleVersion()) {
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_action_sensor).setTitleText(getString(R.string.HY_SensorControlObject))
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_setting).visibility = View.GONE
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_sensor).visibility = View.GONE
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_setting_change_sv_mode).text = getString(R.string.HY_ChangeToAdvance)
        }else {
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_action_sensor).setTitleText(getString(R.string.HY_MotionSensorLists))
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_setting).visibility = View.VISIBLE
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_light_sensor).visibility = View.VISIBLE
            requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_en_ocean).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_setting_change_sv_mode).text = getString(R.string.HY_ChangeToQuick)
        }
    }

    /**
     * Clears the badge before leaving, so returning to this screen shows no badge until a later
     * check sets it again. That later check does not run within the same fragment instance.
     */
    private fun goOtaActivity() {
        requireView().findViewById<IconTextLinearLayout>(R.id.itll_more_ota).setRedCircleVisibility(false)
        startActivity(Intent(getActivity(), NeedDfuDeviceActivity::class.java).putExtra("otaListBean", otaListBean))
    }

    private fun refreshOtaData() {
        // The check runs only with a current network and only when isUseOta is set.
        // Otherwise otaListBean stays null and the badge is left as it is.
        if (AppGlobalData.getCurrentSigNetwork() == null || !AppGlobalData.isUseOta)return
        // The request sends uid, nid and test = 0. The map is signed with the request key package
        // and then wrapped by getBaseParamSignAseStr. getSigUser() is dereferenced with !!, so a
        // logged-in user is required here. bindToLifecycle ties the subscription to the fragment's
        // lifecycle.
        HttpCall.getService()
            .getOtaCheck(
                HttpConfig.getBaseParamSignAseStr(
                    HttpConfig.getBaseParamSign(
                        mutableMapOf(
                            Pair("uid", AppGlobalData.getSigUser()!!.uid),
                            Pair("nid", AppGlobalData.getCurrentSigNetwork()!!.nid),
                            Pair("test", 0)
                        ),
                        HttpConfig.getRequestKeyPackage()
                    )
                )
            )
            .compose(NetTransformer.transformerOriginal())
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<String>() {
                override fun success(rString: String) {
                    // The raw response string is first converted with HttpConfig.getKey() through
                    // aseStrToBaseResponse. Gson then parses the result as OtaListBean, so
                    // isSuccess and otaFiles come from that parsed object.
                    val baseResponse = GsonUtils.fromJson(
                        BaseResponse.aseStrToBaseResponse(
                            rString,
                            HttpConfig.getKey()
                        ), OtaListBean::class.java
                    )
                    if (baseResponse.isSuccess) {
                        // The network may be cleared while the request is in flight. In that case
                        // the result is dropped: otaListBean is not stored and no node query runs.
                        if (AppGlobalData.getCurrentSigNetwork() == null) return
                        otaListBean = baseResponse
                        // Loads every stored node of the current network's nid and reduces the
                        // list to a single boolean: true if at least one node has a newer file
                        // waiting. SchedulerTransformer is applied before delivery to the consumer
                        // that touches the view.
                        MeshNetworkDb.getSigNodeDbTransfer().selectAllByNid(AppGlobalData.getCurrentSigNetwork()!!.nid).toObservable()
                            .flatMap(object :Function<List<SigNode>,ObservableSource<out Boolean>> {
                                override fun apply(it: List<SigNode>): ObservableSource<out Boolean> {
                                    // No nodes means no badge. The emitted false hides any badge
                                    // that was shown before.
                                    if (it.isEmpty())return Observable.just(false)
                                    for (sigNode:SigNode in it) {
                                        for (otaFile in otaListBean!!.otaFiles) {
                                            // A node matches a file only when all of these hold:
                                            // deviceType equals productType as an int, test is 0,
                                            // company equals companyId as text, and
                                            // hardwareVersion equals the file's productVersion.
                                            // The node's productVersion must also be below the
                                            // file's softwareVersion. Example: a node with
                                            // deviceType 5, companyId 89, hardwareVersion 2 and
                                            // productVersion 3, against file "5", "89", "2",
                                            // software "4", gives 3 < 4, so true. With software
                                            // "3" it gives false.
                                            if (sigNode.deviceType == otaFile.productType.toInt() && otaFile.test == 0
                                                && (otaFile.company == sigNode.companyId.toString())
                                                && sigNode.hardwareVersion == Integer.valueOf(otaFile.productVersion)
                                                && sigNode.productVersion < Integer.valueOf(otaFile.softwareVersion)) {
                                                // The first matching node and file pair ends both
                                                // loops. The remaining pairs are not examined.
                                                return Observable.just(true)
                                            }
                                        }
                                    }
                                    return Observable.just(false)
                                }
                            }).compose(SchedulerTransformer.transformer())
                            .subscribe(object :Consumer<Boolean> {
                                // true shows the red badge on the OTA entry and false hides it.
                                override fun accept(it: Boolean) {
                                    // Nothing is updated if the fragment view is gone by the
                                    // time the node query emits.
                                    view?.findViewById<IconTextLinearLayout>(R.id.itll_more_ota)?.setRedCircleVisibility(it)
                                }
                            })
                    } else {
                        // On an unsuccessful response, otaListBean keeps its previous value and
                        // the badge is not touched. Only a toast is shown.
                        ToastUtils.showShort(getString(R.string.HY_NetworkExceptions))
                    }
                }
            })
    }


}

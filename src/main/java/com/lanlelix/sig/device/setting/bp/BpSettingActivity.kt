/*
 * Shows and edits the settings of one panel element of a mesh node, loaded from the database by
 * the node passed in the intent. Edits change only the in-memory sigBpElement and reveal the save
 * button. Saving sends the settings to the device, and the element is written to the database only
 * when a BackDeviceReceive reports success on RxBus. The scene, dimming and CCT screens get the
 * element as an extra and return a changed copy through onActivityResult, while the control-object
 * screen returns separate publish addresses. The authority-time spinner is the exception: it sends
 * and stores its change at once.
 */
package com.lanlelix.sig.device.setting.bp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_bp_setting.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigBpElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

class BpSettingActivity : BaseActivity() {

    /**
     * Node being configured; set from the "selectNode" extra in initCreate unless it is already
     * non-null.
     */
    var selectNode: SigNode? = null
    /**
     * Stays null until the database query in initCreate emits, and is replaced wholesale by
     * results from the scene, dimming and CCT screens.
     */
    var sigBpElement: SigBpElement? = null
    /**
     * Request codes that onActivityResult uses to tell returning screens apart; the CCT screen
     * reuses DIMMING_REQUEST_CODE.
     */
    val SELECT_CONTROL_OBJECT_REQUEST_CODE: Int = 2300
    val SCENE_SETTING_REQUEST_CODE: Int = 2301
    val DIMMING_REQUEST_CODE: Int = 2302

    override fun onTitleText(): String {
        return getString(R.string.HY_BlePanel)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bp_setting
    }

    override fun initCreate() {
        if (selectNode == null) {
            selectNode = intent.getSerializableExtra("selectNode") as SigNode
        }
        // The element is looked up by the node's nid and unicast, and the widgets are filled only
        // after it arrives, because setContent reads sigBpElement through non-null assertions.
        MeshNetworkDb.getSigBpElementDbTransfer()
                .selectNidAndMainUnicastRx(selectNode!!.nid, selectNode!!.unicast)
                .compose(SchedulerTransformer.transformerMayBe())
                .subscribe { t ->
                    sigBpElement = t
                    tspll_bp_setting_authority_time.spinner.setItems(getString(R.string.HY_NOAuthorityTime),
                            getString(R.string.HY_YESAuthorityTime))
                    tspll_bp_setting_authority_time.initShowInfo(getString(R.string.HY_InfoAuthoritativeTime))
                    // Any non-zero timeRole selects the second entry, so the spinner shows only
                    // two states.
                    tspll_bp_setting_authority_time.spinner.setSelectedIndex(if (selectNode!!.timeRole == 0) 0 else 1)

                    btsll_vibration.setArrStr(arrayOf(getString(R.string.HY_ShakeWeak),
                            getString(R.string.HY_ShakeNormal),
                            getString(R.string.HY_ShakeStrong)))
                    btsll_on_off_type.setArrStr(arrayOf(getString(R.string.HY_DefaultSwitch),
                            getString(R.string.HY_OnlyON),
                            getString(R.string.HY_OnlyOFF)))
                    setContent()
                }
    }

    /**
     * Each BaseReceiveMessage calls successReceive, whatever its type, which pairs with the
     * startSendTimeOut call made on save; only BackDeviceReceive is then checked for the outcome.
     */
    override fun setListener() {
        RxBus.toObservable(BaseReceiveMessage::class.java)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { baseReceiveMessage ->
                    successReceive()
                    if (baseReceiveMessage is BackDeviceReceive) {
                        if (baseReceiveMessage.isSuccessful) {
                            tv_bp_panel_save.visibility = View.GONE
                            ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                            // Local edits reach the database only here, after the device confirms
                            // them; on failure they remain in memory and the save button stays
                            // visible.
                            MeshNetworkDb.getSigBpElementDbTransfer().update(sigBpElement)
                                    .subscribe()
                        } else {
                            ToastUtils.showShort(getString(R.string.HY_SetFail))
                        }
                    }

                }
        // The current publish addresses are passed so the picker starts from them; its answer
        // comes back under SELECT_CONTROL_OBJECT_REQUEST_CODE.
        tctll_bp_setting_control_object.setOnClickListener {
            BpControlActivity.goBpControlActivity(this,
                    selectNode!!,
                    sigBpElement!!,
                    sigBpElement!!.onOffPublishAddress,
                    sigBpElement!!.levelPublishAddress,
                    sigBpElement!!.scenePublishAddress,
                    sigBpElement!!.manualPublishAddress,
                    SELECT_CONTROL_OBJECT_REQUEST_CODE)
        }
        tsll_bp_setting_sounds.setOnCheckedChangeListener { view, isChecked ->
            tv_bp_panel_save.visibility = View.VISIBLE
            sigBpElement!!.voiceFlag = if (isChecked) 1 else 0
        }
        tsll_bp_setting_vibration.setOnCheckedChangeListener { view, isChecked ->
            tv_bp_panel_save.visibility = View.VISIBLE
            // vibrate encodes off as 0 and the levels as 1 to 3, so list position 0 (weak) is
            // stored as 1.
            sigBpElement!!.vibrate = if (isChecked) {
                btsll_vibration.selectPosition + 1
            } else {
                0
            }
        }
        btsll_vibration.setOnItemSelectedListener { index, str ->
            tv_bp_panel_save.visibility = View.VISIBLE
            // Picking a level always stores a non-zero vibrate, e.g. index 2 (strong) gives 3,
            // even if the switch is off.
            sigBpElement!!.vibrate = index + 1
        }
        btsll_on_off_type.setOnItemSelectedListener { index, str ->
            tv_bp_panel_save.visibility = View.VISIBLE
            // onOffType stores the list index unchanged: 0 default, 1 on only, 2 off only.
            sigBpElement!!.onOffType = index
        }
        tsbll_bp_setting_out_clear_time.setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
            }

            override fun onStopTrackingTouch(seekBar: TextSeekBarLL) {
                tv_bp_panel_save.visibility = View.VISIBLE
                // The seek bar progress is truncated to an Int before it is stored.
                sigBpElement!!.quitCleanTime = seekBar.progress.toInt()
            }

        })
        tctll_bp_setting_scene_setting.setOnClickListener {
            var intent = Intent(this, BpSceneSettingActivity::class.java)
            intent.putExtra("sigBpElement", sigBpElement!!)
            startActivityForResult(intent, SCENE_SETTING_REQUEST_CODE)
        }
        // Unlike the other settings, this sends the time role to the device straight away, stores
        // it on the node, and posts an event so the device list refreshes; the save button is not
        // involved.
        tspll_bp_setting_authority_time.spinner.setOnItemSelectedListener { view, position, id, item ->
            SendMessageUtil.setTimeRole(selectNode!!.unicast, position)
            selectNode!!.timeRole = position
            MeshNetworkDb.getSigNodeDbTransfer().update(selectNode).subscribe()
            RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT))
        }
        tsll_bp_setting_vibration.setOnCheckedChangeListener { view, isChecked ->
            tv_bp_panel_save.visibility = View.VISIBLE
            // Checking stores the level chosen in the list, or weak when none is chosen. The level
            // row is shown only while vibrate is non-zero.
            sigBpElement!!.vibrate = if (isChecked) btsll_vibration.selectPosition.coerceAtLeast(0) + 1 else 0
            // Moves the list to the stored level, so a list with no selection (-1) becomes
            // position 0 and matches vibrate 1.
            if (isChecked) btsll_vibration.selectPosition = sigBpElement!!.vibrate - 1
            ll_bp_setting_vibration.visibility = if (sigBpElement!!.vibrate == 0) View.GONE else View.VISIBLE
        }
        tctll_bp_setting_dimming.setOnClickListener {
            var intent = Intent(this, BpDimmingActivity::class.java)
            intent.putExtra("sigBpElement", sigBpElement!!)
            startActivityForResult(intent, DIMMING_REQUEST_CODE)
        }
        tctll_bp_setting_cct_delta.setOnClickListener {
            var intent = Intent(this, BpCctActivity::class.java)
            intent.putExtra("sigBpElement", sigBpElement!!)
            // Shares the dimming request code, so its result goes through the same
            // reload-and-refresh branch.
            startActivityForResult(intent, DIMMING_REQUEST_CODE)
        }
        tv_bp_panel_save.setOnClickListener {
            // The timeout starts before sending; the reply handler registered above calls
            // successReceive when a message arrives.
            startSendTimeOut()
            SendMessageUtil.setBpPanelSetting(sigBpElement!!.mainUnicast,
                    sigBpElement!!.voiceFlag,
                    sigBpElement!!.vibrate,
                    sigBpElement!!.onOffType,
                    sigBpElement!!.quitCleanTime)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setContent() {
        // Only this device type gets the alternate info text for the clear-time slider.
        if (selectNode!!.deviceType == 30) {
            tsbll_bp_setting_out_clear_time.setInfoText(getString(R.string.HY_InfoPanelCleanTime2))
        }
        // The version line is "V" plus a colon, followed by companyId, deviceType, hardwareVersion
        // and productVersion joined by dots.
        tv_bp_setting_version.text = "V\uff1a${selectNode!!.companyId}." +
                "${selectNode!!.deviceType}." +
                "${selectNode!!.hardwareVersion}." +
                "${selectNode!!.productVersion}"
        refreshControlObject()
        tsll_bp_setting_sounds.setChecked(sigBpElement!!.voiceFlag)
        tsll_bp_setting_vibration.isChecked = sigBpElement!!.vibrate != 0
        ll_bp_setting_vibration.visibility = if (sigBpElement!!.vibrate == 0) View.GONE else View.VISIBLE
        // vibrate 0 gives position -1 (no level selected) and vibrate 2 gives position 1 (normal).
        btsll_vibration.selectPosition = sigBpElement!!.vibrate - 1
        btsll_on_off_type.selectPosition = sigBpElement!!.onOffType
        tsbll_bp_setting_out_clear_time.setProgress(sigBpElement!!.quitCleanTime)
        refreshDimming()
        tspll_bp_setting_authority_time.spinner.setSelectedIndex(if (selectNode!!.timeRole == 0) 0 else 1)
    }

    private fun refreshDimming() {
        tctll_bp_setting_dimming.setContentText(getDimmingStr(sigBpElement!!.levelType))
        tctll_bp_setting_cct_delta.setContentText(getDimmingStr(sigBpElement!!.cctType))
    }

    private fun refreshControlObject() {
        // Only on/off, level and scene addresses are compared; manualPublishAddress is ignored.
        // For example, 0xC001, 0xC001 and 0xC002 show independent control, while all three at 0
        // show not set.
        val controlObjectStr = if (sigBpElement!!.onOffPublishAddress == sigBpElement!!.levelPublishAddress &&
                sigBpElement!!.levelPublishAddress == sigBpElement!!.scenePublishAddress) {
            if (sigBpElement!!.onOffPublishAddress == 0) {
                getString(R.string.HY_NotSet)
            } else {
                DbDataUtil.getControlName(sigBpElement!!.onOffPublishAddress)
            }
        } else {
            getString(R.string.HY_IndependentControl)
        }
        tctll_bp_setting_control_object.setContentText(controlObjectStr)
    }

    /**
     * Maps a level or CCT type to its label: 1 set adjust, 2 delta adjust, any other value
     * inactive.
     */
    private fun getDimmingStr(i: Int): String {
        return when (i) {
            1 -> {
                getString(R.string.HY_SetAdjust)
            }
            2 -> {
                getString(R.string.HY_DeltaAdjust)
            }
            else -> {
                getString(R.string.HY_Inactive)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens and results without data leave the element unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SELECT_CONTROL_OBJECT_REQUEST_CODE) {
                // Each default is the current value, so an address the picker leaves out stays as
                // it was; the "outPublishAddress" extra fills manualPublishAddress.
                var onOffPublishAddress = data.getIntExtra("onOffPublishAddress", sigBpElement!!.onOffPublishAddress)
                var levelPublishAddress = data.getIntExtra("levelPublishAddress", sigBpElement!!.levelPublishAddress)
                var scenePublishAddress = data.getIntExtra("scenePublishAddress", sigBpElement!!.scenePublishAddress)
                var outPublishAddress = data.getIntExtra("outPublishAddress", sigBpElement!!.manualPublishAddress)
                sigBpElement!!.onOffPublishAddress = onOffPublishAddress
                sigBpElement!!.levelPublishAddress = levelPublishAddress
                sigBpElement!!.scenePublishAddress = scenePublishAddress
                sigBpElement!!.manualPublishAddress = outPublishAddress
                refreshControlObject()
            } else if (requestCode == SCENE_SETTING_REQUEST_CODE || requestCode == DIMMING_REQUEST_CODE) {
                // The returned copy replaces the element, so edits made on the child screen become
                // the state that save sends; this branch does not show the save button.
                sigBpElement = data.getSerializableExtra("sigBpElement") as SigBpElement
                refreshDimming()
            }
        }
    }
}

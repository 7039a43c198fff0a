/*
 * Edits the scene settings of one mesh element that arrives by intent: a fade time, and for each
 * of up to six slots, whether it recalls a chosen scene or quits manual mode. initCreate loads the
 * element and its node, pairs each slot's spinner with its scene selector, and draws the screen
 * from the element's fields. Every edit writes straight into sigBpElement and reveals the save
 * button. Save sends all settings in one message; the RxBus handler then waits for a
 * BackDeviceReceive and, on success, stores the element and returns it as the activity result.
 */
package com.lanlelix.sig.device.setting.bp

import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.ImageSpinnerLL
import com.lanlelix.sig.widget.SigTimeMinuteTextSeekBarLL
import com.lanlelix.sig.widget.TextContentTextLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_bp_scene_setting.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigBpElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigScene

class BpSceneSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * The element being edited, changed in place by every control; it is the same object that is
     * stored and handed back on success. Everything after initCreate dereferences it with !!.
     */
    var sigBpElement: SigBpElement? = null
    /**
     * Found by the element's nid and mainUnicast; only its deviceType is read here, where 30 hides
     * slots five and six.
     */
    var sigNode: SigNode? = null
    /**
     * Request codes 2401 to 2406 tie each of the six selector rows to the scene field that
     * onActivityResult writes; they must stay distinct.
     */
    val BP_SCENE_ONE_REQUEST_CODE = 2401
    val BP_SCENE_TOW_REQUEST_CODE = 2402
    val BP_SCENE_THREE_REQUEST_CODE = 2403
    val BP_SCENE_FOUR_REQUEST_CODE = 2404
    val BP_SCENE_FIVE_REQUEST_CODE = 2405
    val BP_SCENE_SIX_REQUEST_CODE = 2406

    override fun onTitleText(): String {
        return getString(R.string.HY_SceneSetting)
    }

    override fun initCreate() {
        // The cast fails if the extra is missing or of another type, so callers must always pass a
        // SigBpElement.
        sigBpElement = intent.getSerializableExtra("sigBpElement") as SigBpElement
        sigNode = MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(sigBpElement!!.nid, sigBpElement!!.mainUnicast)
        // For deviceType 30, both the spinner and the selector of slots five and six are hidden;
        // refreshUi must hide the selectors again because it recomputes their visibility.
        if (sigNode!!.deviceType == 30) {
            tctll_bp_scene_select_five.visibility = View.GONE
            tctll_bp_scene_select_six.visibility = View.GONE
            isll_bp_scene_setting_five.visibility = View.GONE
            isll_bp_scene_setting_six.visibility = View.GONE
        }

        // Each call links a spinner to the selector row it shows or hides and to its own bit in
        // sceneCtrl.
        initSpinnerText(isll_bp_scene_setting_one, tctll_bp_scene_select_one)
        initSpinnerText(isll_bp_scene_setting_two, tctll_bp_scene_select_two)
        initSpinnerText(isll_bp_scene_setting_three, tctll_bp_scene_select_three)
        initSpinnerText(isll_bp_scene_setting_four, tctll_bp_scene_select_four)
        initSpinnerText(isll_bp_scene_setting_five, tctll_bp_scene_select_five)
        initSpinnerText(isll_bp_scene_setting_six, tctll_bp_scene_select_six)
        // This runs after the spinners get their two items, since it selects index 0 or 1 on each
        // of them.
        refreshUi()
    }

    override fun setListener() {
        // Any BaseReceiveMessage ends the pending send through successReceive, but only a
        // BackDeviceReceive decides success or failure. The subscription is tied to the activity's
        // lifecycle.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t ->
                successReceive()
                if (t is BackDeviceReceive) {
                    if (t.isSuccessful) {
                        ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                        // The database update is started but not awaited, so finish() can run
                        // before it completes.
                        MeshNetworkDb.getSigBpElementDbTransfer().update(sigBpElement).subscribe()
                        val intent = Intent()
                        // The caller gets the edited element back and can show the new settings
                        // without reading the database again.
                        intent.putExtra("sigBpElement", sigBpElement!! as Serializable)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // On failure the activity stays open with the edits kept, so the user can
                        // press save again.
                        ToastUtils.showShort(getString(R.string.HY_SetFail))
                    }
                }
            }


        tctll_bp_scene_select_one.setOnClickListener(this)
        tctll_bp_scene_select_two.setOnClickListener(this)
        tctll_bp_scene_select_three.setOnClickListener(this)
        tctll_bp_scene_select_four.setOnClickListener(this)
        tctll_bp_scene_select_five.setOnClickListener(this)
        tctll_bp_scene_select_six.setOnClickListener(this)
        stmtsbll_bp_scene_setting_time.setOnSigTimeTextSeekBarChangeListener(object : SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {

            }

            // Unit and step are stored only when the user releases the bar; the values seen during
            // onSeeking are ignored.
            override fun onStopTrackingTouch(textSeekBarLL: SigTimeMinuteTextSeekBarLL) {
                tv_bp_scene_save.visibility = View.VISIBLE
                sigBpElement!!.sceneFadeTimeUnit = textSeekBarLL.sigTimeUnit
                sigBpElement!!.sceneFadeTimeSteps = textSeekBarLL.sigTimeStep
            }
        })
        tv_bp_scene_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The timeout starts before the send; successReceive in the RxBus handler ends the
                // wait when a reply arrives.
                startSendTimeOut()
                // The fade unit and steps are merged into one byte for the message. All six scene
                // ids and the control mask are always sent together, whichever one changed.
                SendMessageUtil.setBpSceneSetting(sigBpElement!!.mainUnicast,
                        TimeStringUtil.mergeTimeUnitStepByte(sigBpElement!!.sceneFadeTimeUnit, sigBpElement!!.sceneFadeTimeSteps).toInt(),
                        sigBpElement!!.scene1, sigBpElement!!.scene2, sigBpElement!!.scene3, sigBpElement!!.scene4,
                        sigBpElement!!.scene5, sigBpElement!!.scene6, sigBpElement!!.sceneCtrl)
            }
        })
    }

    /**
     * Only the six selector rows register this listener, so the else branch is not reached from
     * this screen.
     */
    override fun onClick(v: View) {
        val requestCode = when (v.id) {
            R.id.tctll_bp_scene_select_one -> BP_SCENE_ONE_REQUEST_CODE
            R.id.tctll_bp_scene_select_two -> BP_SCENE_TOW_REQUEST_CODE
            R.id.tctll_bp_scene_select_three -> BP_SCENE_THREE_REQUEST_CODE
            R.id.tctll_bp_scene_select_four -> BP_SCENE_FOUR_REQUEST_CODE
            R.id.tctll_bp_scene_select_five -> BP_SCENE_FIVE_REQUEST_CODE
            R.id.tctll_bp_scene_select_six -> BP_SCENE_SIX_REQUEST_CODE
            else -> 0
        }
        SimpleSceneSelectActivity.goSceneSelectActivity(this, requestCode)
    }

    private fun initSpinnerText(isll: ImageSpinnerLL, tctll: TextContentTextLL) {
        // Item order matters: position 0 recalls a scene, so the bit is cleared and the selector
        // is shown; position 1 quits manual mode, so the bit is set and the selector is hidden.
        isll.spinner.setItems(getString(R.string.HY_RecallScene), getString(R.string.HY_QuitMaual))
        isll.spinner.setOnItemSelectedListener { _, position, _, _ ->
            tv_bp_scene_save.visibility = View.VISIBLE
            tctll.visibility = if (position == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Each spinner toggles its own bit in the scene control mask
            when (isll.id) {
                // Slot N uses bit N-1. For example, with sceneCtrl 0x05, choosing position 0 on
                // slot one gives 0x05 and 0xFE = 0x04, and choosing position 1 on slot two gives
                // 0x04 or 0x02 = 0x06. The AND masks also clear any bits above bit 7.
                R.id.isll_bp_scene_setting_one -> sigBpElement!!.sceneCtrl = if (position == 1) {
                    sigBpElement!!.sceneCtrl or 0X01
                } else {
                    sigBpElement!!.sceneCtrl and 0XFE
                }
                R.id.isll_bp_scene_setting_two -> sigBpElement!!.sceneCtrl = if (position == 1) {
                    sigBpElement!!.sceneCtrl or 0X02
                } else {
                    sigBpElement!!.sceneCtrl and 0XFD
                }
                R.id.isll_bp_scene_setting_three -> sigBpElement!!.sceneCtrl = if (position == 1) {
                    sigBpElement!!.sceneCtrl or 0X04
                } else {
                    sigBpElement!!.sceneCtrl and 0XFB
                }
                R.id.isll_bp_scene_setting_four -> sigBpElement!!.sceneCtrl = if (position == 1) {
                    sigBpElement!!.sceneCtrl or 0X08
                } else {
                    sigBpElement!!.sceneCtrl and 0XF7
                }
                R.id.isll_bp_scene_setting_five -> sigBpElement!!.sceneCtrl = if (position == 1) {
                    sigBpElement!!.sceneCtrl or 0X10
                } else {
                    sigBpElement!!.sceneCtrl and 0XEF
                }
                R.id.isll_bp_scene_setting_six -> sigBpElement!!.sceneCtrl = if (position == 1) {
                    sigBpElement!!.sceneCtrl or 0X20
                } else {
                    sigBpElement!!.sceneCtrl and 0XDF
                }
            }
        }
    }

    private fun refreshUi() {
        // Places the fade-time bar at the element's stored unit and step.
        stmtsbll_bp_scene_setting_time.setProgressTime(sigBpElement!!.sceneFadeTimeUnit, sigBpElement!!.sceneFadeTimeSteps)

        //Refresh display scene control
        isll_bp_scene_setting_one.spinner.selectedIndex = sigBpElement!!.sceneCtrl and 0x01
        // Each slot's bit becomes the spinner index. With sceneCtrl 0x06, slot one gets 0 (recall)
        // and slots two and three get (0x06 shr 1) and 1 = 1 and (0x06 shr 2) and 1 = 1 (quit
        // manual).
        isll_bp_scene_setting_two.spinner.selectedIndex = sigBpElement!!.sceneCtrl shr 1 and 0x01
        isll_bp_scene_setting_three.spinner.selectedIndex = sigBpElement!!.sceneCtrl shr 2 and 0x01
        isll_bp_scene_setting_four.spinner.selectedIndex = sigBpElement!!.sceneCtrl shr 3 and 0x01
        isll_bp_scene_setting_five.spinner.selectedIndex = sigBpElement!!.sceneCtrl shr 4 and 0x01
        isll_bp_scene_setting_six.spinner.selectedIndex = sigBpElement!!.sceneCtrl shr 5 and 0x01
        // A selector row is visible only while its slot recalls a scene, which matches the spinner
        // listener in initSpinnerText.
        tctll_bp_scene_select_one.visibility = if (isll_bp_scene_setting_one.spinner.selectedIndex == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tctll_bp_scene_select_two.visibility = if (isll_bp_scene_setting_two.spinner.selectedIndex == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tctll_bp_scene_select_three.visibility = if (isll_bp_scene_setting_three.spinner.selectedIndex == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tctll_bp_scene_select_four.visibility = if (isll_bp_scene_setting_four.spinner.selectedIndex == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tctll_bp_scene_select_five.visibility = if (isll_bp_scene_setting_five.spinner.selectedIndex == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tctll_bp_scene_select_six.visibility = if (isll_bp_scene_setting_six.spinner.selectedIndex == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Repeated here because the lines above may have made slots five and six visible again for
        // deviceType 30.
        if (sigNode!!.deviceType == 30) {
            tctll_bp_scene_select_five.visibility = View.GONE
            tctll_bp_scene_select_six.visibility = View.GONE
        }

        // Scene names are filled in for all six rows, including hidden ones, by resolving each
        // stored scene id through DbDataUtil.
        tctll_bp_scene_select_one.setContentText(DbDataUtil.getSceneName(sigBpElement!!.scene1))
        tctll_bp_scene_select_two.setContentText(DbDataUtil.getSceneName(sigBpElement!!.scene2))
        tctll_bp_scene_select_three.setContentText(DbDataUtil.getSceneName(sigBpElement!!.scene3))
        tctll_bp_scene_select_four.setContentText(DbDataUtil.getSceneName(sigBpElement!!.scene4))
        tctll_bp_scene_select_five.setContentText(DbDataUtil.getSceneName(sigBpElement!!.scene5))
        tctll_bp_scene_select_six.setContentText(DbDataUtil.getSceneName(sigBpElement!!.scene6))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection or a missing intent leaves the element unchanged and keeps the
        // save button as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            tv_bp_scene_save.visibility=View.VISIBLE
            // The cast assumes the picker always returns a SigScene under "selectScene"; only its
            // sceneId is kept.
            val selectScene = data.getSerializableExtra("selectScene") as SigScene
            when (requestCode) {
                BP_SCENE_ONE_REQUEST_CODE -> {
                    sigBpElement!!.scene1 = selectScene.sceneId
                    // refreshUi redraws the whole screen from the element. Spinner changes made
                    // earlier survive because they were already written into sceneCtrl.
                    refreshUi()
                }
                BP_SCENE_TOW_REQUEST_CODE -> {
                    sigBpElement!!.scene2 = selectScene.sceneId
                    refreshUi()
                }
                BP_SCENE_THREE_REQUEST_CODE -> {
                    sigBpElement!!.scene3 = selectScene.sceneId
                    refreshUi()
                }
                BP_SCENE_FOUR_REQUEST_CODE -> {
                    sigBpElement!!.scene4 = selectScene.sceneId
                    refreshUi()
                }
                BP_SCENE_FIVE_REQUEST_CODE -> {
                    sigBpElement!!.scene5 = selectScene.sceneId
                    refreshUi()
                }
                BP_SCENE_SIX_REQUEST_CODE -> {
                    sigBpElement!!.scene6 = selectScene.sceneId
                    refreshUi()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        // This layout must provide every synthetic view id used above, including the six spinner
        // and selector pairs.
        return R.layout.activity_bp_scene_setting
    }
}

/*
 * Edits a SigBpElement's CCT mode and delta step, sends them to the device, and on a confirmed
 * reply stores the element and returns it to the caller. initCreate reads the element from the
 * intent and sets the mode choice and slider from it. Mode taps and slider releases change the
 * element in place and reveal the save button. Save starts the timeout and sends a message built
 * from the element's current values. The RxBus subscription handles the reply, so the element both
 * persisted and returned is the one edited on screen.
 */
package com.lanlelix.sig.device.setting.bp

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TextSelectLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigBpElement

class BpCctActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in initCreate; every later !! relies on initCreate having run first.
     */
    var sigBpElement: SigBpElement? = null
    override fun onTitleText(): String {
        return getString(R.string.HY_CCTSetting)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bp_cct
    }

    override fun initCreate() {
        sigBpElement = intent.getSerializableExtra("sigBpElement") as SigBpElement
        findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_set).initShowInfo(getString(R.string.HY_InfoSetDimType))
        findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_delta).initShowInfo(getString(R.string.HY_InfoDeltaDimType))
        findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_set).setOnClickListener(this)
        findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_delta).setOnClickListener(this)

        // performClick goes through onClick, so restoring the stored mode also reveals the save
        // button. Only 1 and 2 are handled; any other value leaves both options unchecked.
        when(sigBpElement!!.cctType){
            1 -> findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_set).performClick()
            2 -> findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_delta).performClick()
        }

        // The slider shows 65535 divided by deltaCCT, times the step length. For example, deltaCCT
        // 6553 with a step of 1 gives 10.0015, which is truncated to 10. A deltaCCT of 0 makes the
        // quotient infinite, which toInt turns into Int.MAX_VALUE.
        findViewById<TextSeekBarLL>(R.id.tsbll_bp_setting_press_select).setProgress(
            (65535 / (sigBpElement!!.deltaCCT.toDouble()) * TimeStringUtil.getTimeUnitStep(
                sigBpElement!!.deltaCCTTimeUnit, sigBpElement!!.deltaCCTTimeSteps
            )).toInt())
    }

    override fun setListener() {
        // Every BaseReceiveMessage on the bus, of any subtype, calls successReceive, but only a
        // BackDeviceReceive goes on to report success or failure. The subscription ends with the
        // activity's lifecycle and runs on the main thread, where views and finish are touched.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { backDeviceReceive ->
                successReceive()
                if (backDeviceReceive is BackDeviceReceive) {
                    if (backDeviceReceive.isSuccessful()) {
                        ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                        // The update is subscribed with no handlers, so the result is set and the
                        // activity finishes without waiting for the write.
                        MeshNetworkDb.getSigBpElementDbTransfer().update(sigBpElement).subscribe()
                        val intent = Intent()
                        intent.putExtra("sigBpElement", sigBpElement!!)
                        setResult(RESULT_OK, intent)
                        this@BpCctActivity.finish()
                    } else {
                        ToastUtils.showShort(getString(R.string.HY_SetFail))
                    }
                }
            })
        findViewById<TextSeekBarLL>(R.id.tsbll_bp_setting_press_select).setOnTextSeekBarChangeListener(object  :
            TextSeekBarLL.OnTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
            }

            override fun onStopTrackingTouch(seekBar: TextSeekBarLL) {
                findViewById<TextView>(R.id.tv_bp_cct_save).visibility = View.VISIBLE
                // The step length is multiplied by 1000 to match the progress*1000.0 in the
                // formula below, so that the factor cancels.
                val timeDeltaStepMs =
                    (TimeStringUtil.getTimeUnitStep(
                        sigBpElement!!.deltaCCTTimeUnit, sigBpElement!!.deltaCCTTimeSteps
                    )*1000).toInt()
                // This is the inverse of the mapping in initCreate. For example, progress 10 with
                // a 1000 ms step gives 65535/10000*1000 = 6553. A progress of 0 gives
                // 65535, the top of the range.
                sigBpElement!!.deltaCCT = (65535 / (findViewById<TextSeekBarLL>(R.id.tsbll_bp_setting_press_select).progress*1000.0)*timeDeltaStepMs).toInt().coerceAtMost(65535)
            }
        })
        findViewById<TextView>(R.id.tv_bp_cct_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startSendTimeOut()
                // The message carries the element's current mode, its deltaCCT and the time unit
                // and step count merged into one value by mergeTimeUnitStepByte.
                SendMessageUtil.setBpCctSetting(
                    sigBpElement!!.mainUnicast,
                    sigBpElement!!.cctType,
                    sigBpElement!!.deltaCCT,
                    TimeStringUtil.mergeTimeUnitStepByte(
                        sigBpElement!!.deltaCCTTimeUnit, sigBpElement!!.deltaCCTTimeSteps
                    ).toInt()
                )
            }
        })
    }

    /**
     * The two options act as a radio pair: both are cleared, then the tapped one is checked.
     * cctType is set to 1 for the set option and 2 for the delta option. Any click reveals the
     * save button.
     */
    override fun onClick(v: View) {
        findViewById<TextView>(R.id.tv_bp_cct_save).visibility = View.VISIBLE
        when (v.id) {
            R.id.tsll_bp_cct_press_set -> {
                clearSetSelect()
                findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_set).setCheck(true)
                sigBpElement!!.cctType = 1
            }
            R.id.tsll_bp_cct_press_delta -> {
                clearSetSelect()
                findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_delta).setCheck(true)
                sigBpElement!!.cctType = 2
            }
        }
    }

    /**
     * onClick calls this before checking the chosen option, so at most one option stays checked.
     */
    private fun clearSetSelect() {
        findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_set).setCheck(false)
        findViewById<TextSelectLL>(R.id.tsll_bp_cct_press_delta).setCheck(false)
    }
}

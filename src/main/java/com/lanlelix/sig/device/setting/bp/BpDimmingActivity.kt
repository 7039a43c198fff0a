/*
 * Edits the dimming settings of a mesh button-panel element and sends them to the device. The
 * element arrives as a serializable intent extra and seeds the on and off fade sliders, the
 * set-or-delta choice and the dim-time slider. Each control then writes its value straight back
 * into that same object. Any edit shows the save button, and saving packs the fields and sends
 * them to the element's main unicast address. Only a successful device reply on the RxBus stores
 * the element in the mesh database, returns it as the result and closes the screen.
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
import com.lanlelix.sig.widget.SigTimeMinuteTextSeekBarLL
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TextSelectLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigBpElement

class BpDimmingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Nullable only until initCreate fills it. Every handler then changes this one instance, so
     * the object that is sent, saved and returned holds all unsaved edits.
     */
    var sigBpElement: SigBpElement? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_DimSetting)
    }

    override fun initCreate() {
        // The cast to a non-null type throws if the extra is missing or of another type.
        sigBpElement = intent.getSerializableExtra("sigBpElement") as SigBpElement
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_bp_dimming_on).setProgressTime(sigBpElement!!.onFadeTimeUnit, sigBpElement!!.onFadeTimeSteps)
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_bp_dimming_off).setProgressTime(sigBpElement!!.offFadeTimeUnit, sigBpElement!!.offFadeTimeSteps)
        findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_set).initShowInfo(getString(R.string.HY_InfoSetDimType))
        findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_delta).initShowInfo(getString(R.string.HY_InfoDeltaDimType))
        findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_set).setOnClickListener(this)
        findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_delta).setOnClickListener(this)
        // performClick goes through onClick, so restoring the saved type also shows the save
        // button. Values other than 1 or 2 leave both options unchecked.
        when (sigBpElement!!.levelType) {
            1 -> {
                findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_set).performClick()
            }
            2 -> {
                findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_delta).performClick()
            }
        }

        // Time to dim across the full 0..65535 range, from the level change per step
        findViewById<TextSeekBarLL>(R.id.tsbll_bp_setting_press_select).setProgress(((65535.0 / sigBpElement!!.deltaLevel) * TimeStringUtil.getTimeUnitStep(sigBpElement!!.deltaLevelTimeUnit, sigBpElement!!.deltaLevelTimeSteps)).toInt())
    }

    override fun setListener() {
        // The subscription is bound to the activity lifecycle, so it ends with the screen.
        // Messages are handled on the main thread because the handler touches views and finishes
        // the activity.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseReceiveMessage?> {
                override fun accept(event: BaseReceiveMessage?) {
                    // Called for every message on the bus, before checking whether it is a device
                    // reply.
                    successReceive()
                    if (event is BackDeviceReceive) {
                        if (event.isSuccessful) {
                            ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                            // The database write is started without waiting for it or handling its
                            // errors, and the result is returned at once.
                            MeshNetworkDb.getSigBpElementDbTransfer().update(sigBpElement).subscribe()
                            val intent = Intent()
                            intent.putExtra("sigBpElement", sigBpElement!!)
                            setResult(RESULT_OK, intent)
                            finish()
                        }else{
                            // On failure the screen stays open with the edits kept, so the user
                            // can save again.
                            ToastUtils.showShort(getString(R.string.HY_SetFail))
                        }
                    }
                }
            })

        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_bp_dimming_on).setOnSigTimeTextSeekBarChangeListener(object : SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            // Only the released position is stored, because onSeeking ignores intermediate values.
            override fun onStopTrackingTouch(textSeekBarLL: SigTimeMinuteTextSeekBarLL) {
                findViewById<TextView>(R.id.tv_bp_dimming_save).visibility = View.VISIBLE
                sigBpElement!!.onFadeTimeUnit = textSeekBarLL.sigTimeUnit
                sigBpElement!!.onFadeTimeSteps = textSeekBarLL.sigTimeStep
            }
        })

        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_bp_dimming_off).setOnSigTimeTextSeekBarChangeListener(object : SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onStopTrackingTouch(textSeekBarLL: SigTimeMinuteTextSeekBarLL) {
                findViewById<TextView>(R.id.tv_bp_dimming_save).visibility = View.VISIBLE
                sigBpElement!!.offFadeTimeUnit = textSeekBarLL.sigTimeUnit
                sigBpElement!!.offFadeTimeSteps = textSeekBarLL.sigTimeStep
            }
        })
        findViewById<TextSeekBarLL>(R.id.tsbll_bp_setting_press_select).setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
            }

            override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                findViewById<TextView>(R.id.tv_bp_dimming_save).visibility = View.VISIBLE
                // The step time is converted to whole milliseconds and truncated, so both sides of
                // the ratio below are in milliseconds.
                val timeUnitStep = (TimeStringUtil.getTimeUnitStep(sigBpElement!!.deltaLevelTimeUnit, sigBpElement!!.deltaLevelTimeSteps) * 1000).toInt()
                // This is the inverse of the computation in initCreate. Example: a progress of 1
                // with a step time of 0.1 gives timeUnitStep 100, and 65535/1000*100 = 6553.5,
                // stored as 6553. A progress of 0 divides by zero and yields Int.MAX_VALUE.
                var step = findViewById<TextSeekBarLL>(R.id.tsbll_bp_setting_press_select).progress
                // Level change per step so the full 0..65535 range takes the selected seconds
                sigBpElement!!.deltaLevel = ((65535.0 / (step * 1000.0) ) * timeUnitStep).toInt()
            }
        })

        findViewById<TextView>(R.id.tv_bp_dimming_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                startSendTimeOut()
                // Each unit/step pair is merged into one byte value for the message. levelType and
                // deltaLevel are sent as stored, and the delta step time is packed the same way.
                SendMessageUtil.setBpDimmingSetting(
                        sigBpElement!!.mainUnicast,
                        TimeStringUtil.mergeTimeUnitStepByte(sigBpElement!!.onFadeTimeUnit, sigBpElement!!.onFadeTimeSteps).toInt(),
                        TimeStringUtil.mergeTimeUnitStepByte(sigBpElement!!.offFadeTimeUnit, sigBpElement!!.offFadeTimeSteps).toInt(),
                        sigBpElement!!.levelType, sigBpElement!!.deltaLevel, TimeStringUtil.mergeTimeUnitStepByte(sigBpElement!!.deltaLevelTimeUnit, sigBpElement!!.deltaLevelTimeSteps).toInt())
            }
        })
    }

    override fun onClick(v: View) {
        // Any click on either option marks the form as changed, even re-selecting the current one.
        findViewById<TextView>(R.id.tv_bp_dimming_save).visibility = View.VISIBLE
        when (v.id) {
            R.id.tsll_bp_dimming_press_set -> {
                // Clearing both options before checking one keeps the two mutually exclusive, like
                // a radio group.
                clearSetSelect()
                findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_set).setCheck(true)
                sigBpElement!!.levelType = 1
            }
            R.id.tsll_bp_dimming_press_delta -> {
                clearSetSelect()
                findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_delta).setCheck(true)
                sigBpElement!!.levelType = 2
            }
        }
    }

    private fun clearSetSelect() {
        findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_set).setCheck(false)
        findViewById<TextSelectLL>(R.id.tsll_bp_dimming_press_delta).setCheck(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bp_dimming
    }
}

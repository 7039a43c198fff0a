/*
 * Lets the user edit a mesh node's on and off fade times, each held as a unit plus a step count,
 * through two TimeTextSeekBarLL controls. initCreate reads the node from the "selectNode" extra
 * and seeds both controls from it. The save button copies both controls back into the node and
 * sends them with SendMessageUtil.setDefaultTransitionGlobal. The RxBus subscription waits for a
 * BackTransitionTimeGlobalReceive, then stores the node, returns it as the result and closes. Both
 * handlers dereference node, so they rely on initCreate having set it.
 */
package com.lanlelix.sig.device.setting.light

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.gateway.receive.BackTransitionTimeGlobalReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNode

class DeviceFadeTimeSettingActivity : BaseActivity() {
    override fun onTitleText(): String {
        return getString(R.string.HY_ScheduleFadeTime)
    }

    /**
     * The node being edited: the save button changes it in place, and the reply handler writes it
     * to the database and hands it back to the caller.
     */
    var node: SigNode? = null
    override fun initCreate() {
        // The cast is non-null, so a missing extra or one of another type throws here instead of
        // leaving node null.
        node = intent.getSerializableExtra("selectNode") as SigNode
        findViewById<TimeTextSeekBarLL>(R.id.tsbll_device_fade_on_time).apply {
            node!!.onFadeTimeUnit.let { setProgressTime(it, node!!.onFadeTimeSteps) }
        }
        findViewById<TimeTextSeekBarLL>(R.id.tsbll_device_fade_off_time).apply {
            node!!.offFadeTimeUnit.let { setProgressTime(it, node!!.offFadeTimeSteps) }
        }
    }

    override fun setListener() {
        // Every BaseReceiveMessage triggers successReceive, but only a
        // BackTransitionTimeGlobalReceive finishes the save; bindToLifecycle ends the subscription
        // with this activity's lifecycle.
        RxBus.toObservable(BaseReceiveMessage::class.java).bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                successReceive()
                if (it is BackTransitionTimeGlobalReceive) {
                    // The update is subscribed with no handlers, so the result is set and the
                    // activity finishes without waiting for the write.
                    MeshNetworkDb.getSigNodeDbTransfer().update(node!!).subscribe()
                    Intent().apply {
                        putExtra("selectNode", node)
                    }.run { setResult(Activity.RESULT_OK, this) }
                    // Posts UPDATE_DEVICE_FRAGMENT on RxBus so subscribers to
                    // UpdateMainFragmentEvent can refresh.
                    RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT))
                    finish()
                }
            }
        findViewById<TextView>(R.id.tv_device_fade_save).setOnClickListener {
            // The node is changed before sending, so the reply handler above stores and returns
            // exactly the values that were sent.
            node!!.apply {
                onFadeTimeUnit = findViewById<TimeTextSeekBarLL>(R.id.tsbll_device_fade_on_time).timeUnit
                onFadeTimeSteps = findViewById<TimeTextSeekBarLL>(R.id.tsbll_device_fade_on_time).timeStep
                offFadeTimeUnit = findViewById<TimeTextSeekBarLL>(R.id.tsbll_device_fade_off_time).timeUnit
                offFadeTimeSteps = findViewById<TimeTextSeekBarLL>(R.id.tsbll_device_fade_off_time).timeStep
            }
            // Disposes any earlier sendDisposable before startSendTimeOut is called for this send.
            sendDisposable?.dispose()
            startSendTimeOut()
            SendMessageUtil.setDefaultTransitionGlobal(
                node!!.unicast,
                node!!.onFadeTimeUnit,
                node!!.onFadeTimeSteps,
                node!!.offFadeTimeUnit,
                node!!.offFadeTimeSteps
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_fade_time_setting
    }
}

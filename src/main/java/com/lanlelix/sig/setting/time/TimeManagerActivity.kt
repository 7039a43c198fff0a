/*
 * Shows the phone's clock and the device's clock side by side, and lets the user read or push the
 * device time. A one-second ticker refreshes the phone time label and both pickers. syncTime shows
 * the first child of the view switcher, arms the base-class timeout and sends a device-time
 * request. Either a DeviceTimeSettingReceive from RxBus or the timeout (via getDeviceFailure) then
 * switches to child 1. Sunrise and sunset text is filled in separately, after location permission
 * is requested.
 */
package com.lanlelix.sig.setting.time

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import com.blankj.utilcode.util.TimeUtils
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.CountryLocation
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.DeviceTimeSettingReceive
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.yanzhenjie.permission.AndPermission
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_time_manager.*
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class TimeManagerActivity : BaseActivity() {
    /**
     * Same pattern for both phone and device labels; HH gives 24-hour time, matching the picker
     * set to 24-hour view in initCreate.
     */
    val timeStringFormat = "yyyy-MM-dd HH:mm:ss"

    override fun onTitleText(): String = getString(R.string.HY_TimeManager)

    override fun initCreate() {
        tp_time_manager.setIs24HourView(true)
        // The ticker starts before the first sync, so the phone time and pickers fill on the first
        // tick while the device time is still pending.
        startSetTime()
        syncTime()
        setSunriseAndSunSet()
    }

    private fun syncTime() {
        vs_time_manager.displayedChild = 0
        // No dialog here, so the first child of the switcher is the only waiting cue; the explicit
        // sync button below uses the default.
        startSendTimeOut(isShowDialog = false)
        SendMessageUtil.getDeviceTime()
    }

    override fun setListener() {

        // Every received message arrives here, but only DeviceTimeSettingReceive is handled; it is
        // observed on the main thread because the handler touches views.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is DeviceTimeSettingReceive) {
                    vs_time_manager.displayedChild = 1
                    successReceive()
                    // A zero time still flips the switcher and reports success, but leaves the
                    // device label with whatever text it had before.
                    if (it.time != 0L) {
                        tv_time_manager_device_time.text =
                            "${getString(R.string.HY_DeviceTime)}:${TimeUtils.millis2String(
                                it.time, timeStringFormat
                            )} ${TimeStringUtil.getWeekStr(it.time)}"
                    }

                }
            }
        //点击自动同步时间
        ll_time_manager_sync.setOnClickListener {
            syncTime()
        }
        //点击同步时间
        tv_time_manager_sync_time.setOnClickListener {
            // With no network connection the click does nothing at all, with no timeout and no
            // message.
            if (MyApplication.getInstance().nrfMeshRepository.isConnectNet()) {
                startSendTimeOut()
                SendMessageUtil.setDeviceTime()
            }
        }

        tv_time_manager_sync_sun.setOnClickListener {
            goToActivity(SunriseSunsetManagerActivity::class.java)
        }

    }

    private fun startSetTime() {
        // Starts at once (initial delay 0) and emits every 1000 ms with a practically endless
        // count; the lifecycle binding is what stops it.
        Observable
            .intervalRange(0, Long.MAX_VALUE, 0, 1000L, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer()) //切换线程
            .bindToLifecycle(this@TimeManagerActivity)
            .subscribe {
                val time: Long = Date().time
                tv_time_manager_phone_time.text =
                    "${getString(R.string.HY_PhoneTime)}:${TimeUtils.millis2String(
                        time,
                        timeStringFormat
                    )} ${TimeStringUtil.getWeekStr(time)}"
                // A new Calendar is read on each tick, so the pickers follow the phone clock and
                // any user edits are overwritten within a second.
                val instance = Calendar.getInstance()
                dp_time_manager.updateDate(
                    instance.get(Calendar.YEAR),
                    instance.get(Calendar.MONTH),
                    instance.get(Calendar.DAY_OF_MONTH)
                )
                // The hour and minute properties exist from API 23; older versions fall back to
                // currentHour and currentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tp_time_manager.hour = instance.get(Calendar.HOUR_OF_DAY)
                    tp_time_manager.minute = instance.get(Calendar.MINUTE)
                } else {
                    tp_time_manager.currentHour = instance.get(Calendar.HOUR_OF_DAY)
                    tp_time_manager.currentMinute = instance.get(Calendar.MINUTE)
                }
            }
    }


    fun getDeviceFailure() {
        vs_time_manager.displayedChild = 1
        tv_time_manager_device_time.text =
            "${getString(R.string.HY_DeviceTime)}:${getString(R.string.HY_GetDeviceTimeFail)}"
    }

    @SuppressLint("SetTextI18n")
    fun setSunriseAndSunSet() {
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted {
                LocationUtil.getSyncLocation(this, false, false) {
                    val times = TimeStringUtil.getDeviceSunriseSunset(it)
                    // The times are computed before this check, but when the result code is
                    // NO_PERMISSION they are discarded and a hint is shown instead.
                    if (it.resultCode == CountryLocation.NO_PERMISSION) {
                        tv_time_manager_sunrise_and_sunset.text = getString(R.string.HY_NotOpenLocationInfo)
                        return@getSyncLocation
                    }
                    // Unless exactly two values come back, the label keeps its previous text.
                    if (times.size != 2) return@getSyncLocation
                    tv_time_manager_sunrise_and_sunset.text =
                        "${getString(R.string.HY_Sunrise)}:${times[0]}   ${getString(R.string.HY_Sunset)}:${times[1]}"
                }
            }.onDenied {
                // When permission is denied, the message depends on whether the MQTT manager holds
                // a connect event: if it does, a sync-failure text is shown; otherwise the
                // location hint is shown.
                if (MQTTManager.getInstance().connectMqttEvent != null) {
                    tv_time_manager_sunrise_and_sunset.text = getString(R.string.HY_SyncFail)
                } else {
                    tv_time_manager_sunrise_and_sunset.text = getString(R.string.HY_NotOpenLocationInfo)
                }
            }.start()
    }

    /**
     * The base handling runs first; then the failure text replaces the waiting view, so the screen
     * does not stay on child 0.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()
        getDeviceFailure()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_time_manager

    }
}

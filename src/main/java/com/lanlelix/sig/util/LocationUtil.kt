/*
 * Works out the device's latitude, longitude and a country string, and hands the result to a
 * callback instead of returning it. getSyncLocation first tries the providers' last known fixes,
 * then coordinates saved in SharedPreferences through SPUtils, and only then calls startLocation.
 * startLocation asks for runtime permission, listens on the network provider and races that
 * against a timeout. Country names are found by getCountryAndInvokeListener, which
 * reverse-geocodes on an IO thread and calls back on the main thread. locationDisposable is shared
 * state that lets MyLocationListener cancel the timeout started by startLocation.
 */
package com.lanlelix.sig.util

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.CountryLocation
import com.yanzhenjie.permission.AndPermission
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.text.equals

/**
 * 获取定位工具
 */
object LocationUtil {
    /**
     * Passed in place of a country whenever none was resolved. It is also the default when no
     * country is stored in SP, so a cached result can carry it too.
     */
    val CAN_NOT_GET_CONUTRY_CODE = "lanlelix"

    //开始定位后等待结果的最长时间
    val MAX_LOCATION_TIME = 5000L
    /**
     * Holds the subscription of the timeout timer from startLocation, set in its onSubscribe. Each
     * new startLocation call overwrites it, so MyLocationListener can only cancel the most recent
     * timer.
     */
    var locationDisposable: Disposable? = null

    /**
     * 获取Gps是否打开
     *
     * @return true 已打开，false 未打开
     */
    fun isGpsLocationOpen(): Boolean {
        // 网关app直接视为已开启
        if (AppGlobalData.isGatewayApp()) {
            // Gateway builds skip the provider check entirely.
            return true
        }

        val locationManager: LocationManager =
            MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 通过GPS卫星定位
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Only GPS_PROVIDER is checked, so a device with only network location enabled reports
        // false.
        return gps
    }

    /**
     * 返回经纬度，国家码，权限是否有，不保证实时性
     * 1.执行流程 getLastKnownLocation()获取手机缓存的位置数据成功
     * 2.若上面获取位置数据失败，打开定位服务
     * 3.打开定位服务成功，5秒后没有定位结果，默认返回 “Lanlelix”
     * 4.isRequestLocation = false 表示先使用缓存数据，获取不到时才开启定位
     */
    @JvmStatic
    fun getSyncLocation(
        context: Context,
        isNeedCountry: Boolean,
        isRequestLocation: Boolean,
        l: (location: CountryLocation) -> Unit
    ) {
        // Stays null when isRequestLocation is true, so the cache is skipped and the startLocation
        // branch below is taken.
        var location: Location? = null
        if (!isRequestLocation) {
            //检测是否有gps和网络定位的权限
            if (!PermissionsCheckerUtil.isHasLocationPermission()) {
                // This permission check runs only on the cache path. The isRequestLocation path
                // asks for permission inside startLocation instead.
                l.invoke(CountryLocation(0.0, 0.0, "", CountryLocation.NO_PERMISSION))
                return
            }
            val locationManager: LocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            //选取遍历所有定位方式数组中,精度更高的位置信息
            for (provider in locationManager.allProviders) {
                // A provider with no cached fix returns null and is skipped.
                val lastKnownLocation = locationManager.getLastKnownLocation(provider) ?: continue
                // Keeps the fix with the smallest accuracy radius. For example, gps at 20 m
                // followed by network at 50 m keeps gps, because 50 is not less than 20. On a tie
                // the earlier provider wins.
                if (location != null && !(lastKnownLocation.accuracy < location.accuracy)) {
                    continue
                }
                location = lastKnownLocation
            }
            //若遍历完成还是获取不到地址，就获取手机保存在sp中的位置信息
            if (location == null) {
                // Reads coordinates written as strings by saveLocationToSp. Missing keys default
                // to "0", which parses to 0.0.
                val latitude =
                    SPUtils.getInstance().getString(AppGlobalData.SP_LATITUDE_KEY, "0").toDouble()
                val longitude =
                    SPUtils.getInstance().getString(AppGlobalData.SP_LONGITUDE_KEY, "0").toDouble()
                val country = SPUtils.getInstance().getString(
                    AppGlobalData.SP_LONGITUDE_COUNTRY,
                    CAN_NOT_GET_CONUTRY_CODE
                )

                // Both values must be nonzero, so a stored point with either coordinate exactly
                // 0.0 counts as absent and falls through to startLocation. A cached country is
                // returned as stored, without geocoding again.
                if (latitude != 0.0 && longitude != 0.0) {
                    LogUtils.i("返回缓存的位置信息:latitude:$latitude" + "longitude:$longitude" + "country:$country")
                    l.invoke(CountryLocation(latitude, longitude, country))
                    return
                }
            }
        }

        // Reached when isRequestLocation is true, or when neither a provider fix nor usable SP
        // data was found.
        if (location == null) {
            if (isRequestLocation) {
                LogUtils.i("isRequestLocation = true 开启定位")
            } else {
                LogUtils.i("获取getLastKnownLocation失败 开启定位")
            }
            startLocation(context, l)
        } else {
            // Only the coordinates are saved here; the country default is empty, so the stored
            // country is left unchanged.
            saveLocationToSp(location.latitude, location.longitude)
            // When no Geocoder backend exists the callback gets the sentinel country at once.
            if (Geocoder.isPresent()) {
                //不需要获取国家码
                if (!isNeedCountry) {
                    // When no country is needed the callback runs synchronously, before
                    // getSyncLocation returns.
                    l.invoke(
                        CountryLocation(
                            location.latitude,
                            location.longitude,
                            CAN_NOT_GET_CONUTRY_CODE
                        )
                    )
                    return
                }
                LogUtils.i("获取getLastKnownLocation成功 异步获取国家编码")
                // The callback comes later, on the main thread.
                getCountryAndInvokeListener(context, location.latitude, location.longitude, l)
            } else {
                //该手机无Geocoder服务
                LogUtils.i("该手机无Geocoder服务")
                l.invoke(
                    CountryLocation(
                        location.latitude,
                        location.longitude,
                        CAN_NOT_GET_CONUTRY_CODE
                    )
                )
            }
        }
    }

    /**
     * Reverse-geocodes one address and prefers countryCode over countryName. The name is set first
     * and then overwritten by a nonempty code: "France" with "FR" yields "FR", a name alone yields
     * "France", and neither yields the sentinel. The subscription is not kept, so it cannot be
     * cancelled.
     */
    private fun getCountryAndInvokeListener(
        context: Context,
        latitude: Double,
        longitude: Double,
        l: (location: CountryLocation) -> Unit
    ) {
        Observable.just(true).subscribeOn(Schedulers.io())
            .flatMap {
                // getFromLocation blocks on a lookup, which is why the chain subscribes on
                // Schedulers.io().
                val addresses: List<Address>? = Geocoder(context).getFromLocation(latitude, longitude, 1)
                //接收Geocoder搜索得到的位置信息
                if (addresses != null && addresses.isNotEmpty()) {
                    var result = CAN_NOT_GET_CONUTRY_CODE
                    if (!TextUtils.isEmpty(addresses[0].countryName)) {
                        result = addresses[0].countryName
                    }
                    if (!TextUtils.isEmpty(addresses[0].countryCode)) {
                        result = addresses[0].countryCode
                    }
                    Observable.just(result)
                } else {
                    LogUtils.i("异步获取国家编码失败 返回:$CAN_NOT_GET_CONUTRY_CODE")
                    Observable.just(CAN_NOT_GET_CONUTRY_CODE)
                }
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: String) {
                    // A nonempty result, the sentinel included, overwrites the stored country.
                    saveLocationToSp(country = t)
                    l.invoke(CountryLocation(latitude, longitude, t))
                }

                override fun onError(e: Throwable) {
                    // Any error, such as an exception from getFromLocation, ends here. The empty
                    // country is not persisted, so the previously stored country stays in SP while
                    // the callback receives "".
                    saveLocationToSp(country = "")
                    l.invoke(CountryLocation(latitude, longitude, ""))
                }
            })
    }

    /**
     * The defaults let callers update only some fields. Zero and empty values are skipped, so a
     * real coordinate of exactly 0.0 is never stored.
     */
    private fun saveLocationToSp(
        latitude: Double = 0.0,
        longitude: Double = 0.0,
        country: String = ""
    ) {
        if (latitude != 0.0) {
            SPUtils.getInstance().put(AppGlobalData.SP_LATITUDE_KEY, latitude.toString())
        }
        if (longitude != 0.0) {
            SPUtils.getInstance().put(AppGlobalData.SP_LONGITUDE_KEY, longitude.toString())
        }
        if (!TextUtils.isEmpty(country)) {
            SPUtils.getInstance().put(AppGlobalData.SP_LONGITUDE_COUNTRY, country)
        }
    }

    /**
     * Maps the primary system locale's language to a fixed set of codes, or "" for anything else.
     * The Locale constants in each branch share one language (CHINA, PRC and TAIWAN are all "zh"),
     * so regions are not told apart. Japanese returns "jp", not its language code "ja".
     */
    fun getSystemLanguage(): String {
        val sysLocale = MyApplication.getInstance().resources.configuration.locale
        val sysAcronyms = sysLocale.language

        sysLocale.country
        val country = when (sysAcronyms) {
            //中文
            Locale.CHINA.language, Locale.CHINESE.language,
            Locale.SIMPLIFIED_CHINESE.language,
            //繁体中文
            Locale.TRADITIONAL_CHINESE.language, Locale.PRC.language, Locale.TAIWAN.language -> {
                "zh"
            }
            //英文:英文 英国,英文 美国
            Locale.ENGLISH.language, Locale.UK.language, Locale.US.language -> {
                "en"
            }
            //法文:法国,加拿大法语区
            Locale.FRANCE.language, Locale.FRENCH.language, Locale.CANADA_FRENCH.language -> {
                "fr"
            }
            //德文:德国,
            Locale.GERMANY.language, Locale.GERMAN.language -> {
                "de"
            }
            //意大利文
            Locale.ITALY.language, Locale.ITALIAN.language -> {
                "it"
            }
            //日文:日本JP
            Locale.JAPAN.language, Locale.JAPANESE.language -> {
                "jp"
            }
            else -> {
                // Other languages are matched case-insensitively against the listed codes.
                when {
                    //西班牙文
                    "es".equals(sysAcronyms, true)  -> {
                        "es"
                    }
                    //土耳其语言
                    "tr".equals(sysAcronyms, true)  -> {
                        "tr"
                    }
                    //葡萄牙
                    "pt".equals(sysAcronyms, true)  -> {
                        "pt"
                    }
                    //荷兰
                    "nl".equals(sysAcronyms, true)  -> {
                        "nl"
                    }
                    //俄罗斯
                    "ru".equals(sysAcronyms, true)  -> {
                        "ru"
                    }
                    //匈牙利
                    "hu".equals(sysAcronyms, true)  -> {
                        "hu"
                    }
                    //瑞典
                    "sv".equals(sysAcronyms, true)  -> {
                        "sv"
                    }
                    //波兰
                    "pl".equals(sysAcronyms, true)  -> {
                        "pl"
                    }
                    //捷克
                    "cs".equals(sysAcronyms, true)  -> {
                        "cs"
                    }
                    else                            -> {
                        ""
                    }
                }
            }
        }
        // For example, a device set to Korean falls through both when blocks and returns "".
        return country
    }

    /**
     * 开启定位，5秒后还没有结果直接返回默认的位置信息
     * 未授予定位权限时提示错误信息
     */
    private fun startLocation(
        context: Context,
        l: (location: CountryLocation) -> Unit
    ) {
        // If permission is denied, only a toast is shown and the callback is never invoked, so
        // callers cannot count on a reply.
        AndPermission.with(context).runtime()
                .permission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ).onGranted {
                    // Listens only on NETWORK_PROVIDER, with a zero interval and distance, so the
                    // first update reaches the listener.
                    val locationManager = MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val locationListener = MyLocationListener(context, l, locationManager)
                    //更新位置信息
                    locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener
                    )
                    // Races the listener. If the timer fires first, the callback gets 0,0 with the
                    // sentinel and the listener is removed. If a fix arrives first, the listener
                    // disposes this timer through locationDisposable.
                    Observable.timer(MAX_LOCATION_TIME, TimeUnit.MILLISECONDS)
                        .compose(SchedulerTransformer.transformer())
                        .subscribe(object : Observer<Long> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {
                                // Stored so that MyLocationListener can dispose it.
                                locationDisposable = d
                            }

                            override fun onNext(t: Long) {
                                LogUtils.e("开启定位5秒无返回")
                                // The fallback coordinates of 0.0 are never saved, because
                                // saveLocationToSp is not called here.
                                l.invoke(CountryLocation(0.0, 0.0, CAN_NOT_GET_CONUTRY_CODE))
                                locationManager.removeUpdates(locationListener)
                            }

                            override fun onError(e: Throwable) {

                            }
                        })
                }.onDenied {
                    ToastUtils.showShort(context.getString(R.string.HY_ErrorCode1027))
                }.start()
    }

    /**
     * Handles the first fix from startLocation. It cancels the timeout, unregisters itself so
     * later updates don't trigger more callbacks, then geocodes. Unlike the cache path, the
     * coordinates are not saved here; only the country is saved, inside
     * getCountryAndInvokeListener.
     */
    private class MyLocationListener(val context: Context, val l: (location: CountryLocation) -> Unit, val locationManager: LocationManager) : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Disposes whichever timer is currently stored in the shared field, which is the most
            // recent one.
            locationDisposable?.dispose()
            locationManager.removeUpdates(this)
            LogUtils.i("定位获取成功 获取国家编码")
            getCountryAndInvokeListener(context, location.latitude, location.longitude, l)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }
}

/*
 * Holds latitude, longitude, a country name and a result code that defaults to 0.
 */
package com.lanlelix.sig.bean

data class CountryLocation
(//纬度
    val latitude: Double,
    //经度
    val longitude: Double,
    //国家
    val country: String,
    //状态码
    val resultCode: Int = 0) {
    companion object {
        //没有定位权限
        val NO_PERMISSION = 1
    }
}

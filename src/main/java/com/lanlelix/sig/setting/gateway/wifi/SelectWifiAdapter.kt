/*
 * Binds Wi-Fi scan results to rows showing the SSID, a signal icon and a lock marker. The icon
 * comes from WifiUtil.getLevel on the raw level, and the security label comes from
 * WifiUtil.getWifiCipher on the capabilities string.
 */
package com.lanlelix.sig.setting.gateway.wifi

import android.net.wifi.ScanResult
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.wifiscan.Utils.WifiUtil
import com.lanlelix.wifiscan.bean.WifiCipherType

class SelectWifiAdapter(data: MutableList<ScanResult>) :BaseQuickAdapter<ScanResult,BaseViewHolder>(R.layout.item_select_wifi,data) {
    override fun convert(helper: BaseViewHolder, item: ScanResult) {
        // A null SSID is shown as an empty name.
        helper.setText(R.id.tv_select_wifi_name,item.SSID?:"")
        val ivLevel=helper.getView<ImageView>(R.id.iv_select_wifi_level)
        // The mapping runs in reverse: level 4 shows wifi_1 and level 1 shows wifi_4. Other values
        // leave the image as it was.
        when(WifiUtil.getLevel(item.level)){
            4->ivLevel.setImageResource(R.mipmap.wifi_1)
            3->ivLevel.setImageResource(R.mipmap.wifi_2)
            2->ivLevel.setImageResource(R.mipmap.wifi_3)
            1->ivLevel.setImageResource(R.mipmap.wifi_4)
        }
        // Only WIFICIPHER_NOPASS counts as open, with the lock hidden; every other cipher type is
        // labelled as encrypted.
        var cipherType=WifiUtil.getWifiCipher(item.capabilities)
        helper.setText(R.id.tv_select_wifi_cipher_type,if(cipherType!=WifiCipherType.WIFICIPHER_NOPASS)"encryption" else "password-less")
        helper.setGone(R.id.iv_select_wifi_lock, cipherType == WifiCipherType.WIFICIPHER_NOPASS)
    }
}

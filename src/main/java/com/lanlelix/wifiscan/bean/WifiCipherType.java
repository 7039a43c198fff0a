/*
 * The security type of a scanned network, as getWifiCipher classifies its capabilities.
 */
package com.lanlelix.wifiscan.bean;

public enum WifiCipherType {
    WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
}

/*
 * Converts between hex strings and bytes, two characters per byte when parsing and two lowercase
 * digits per byte when formatting.
 */
package com.lanlelix.sig.util

import java.util.Locale

object HexUtils {
    /**
     * hexString转byte
     */
    fun hexStringToBytes(hexString: String?): ByteArray? {
        var hexString = hexString
        if (hexString == null || hexString == "") {
            return null
        }
        // Uppercasing lets lowercase input match the table in charToByte, e.g. "1af0" becomes
        // "1AF0" and then bytes 0x1A, 0xF0.
        hexString = hexString.uppercase(Locale.getDefault())
        val length = hexString.length / 2
        val hexChars = hexString.toCharArray()
        val d = ByteArray(length)
        for (i in 0 until length) {
            val pos = i * 2
            // The even character gives the high nibble and the odd one the low: 'F','0' gives 15
            // shl 4 or 0 = 0xF0.
            d[i] = (charToByte(hexChars[pos]).toInt() shl 4 or charToByte(hexChars[pos + 1])
                .toInt()).toByte()
        }
        return d
    }

    private fun charToByte(c: Char): Byte {
        return "0123456789ABCDEF".indexOf(c).toByte()
    }

    /**
     * 字节数组转hexString
     */
    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        if (src == null || src.size <= 0) {
            return null
        }
        for (b in src) {
            // Masking with 0xFF makes negative bytes unsigned, e.g. -16 becomes 240, formatted
            // "f0".
            val v = b.toInt() and 0xFF
            val hv = Integer.toHexString(v)
            // Single-digit values get a leading zero, so 5 becomes "05" and each byte yields two
            // characters.
            if (hv.length < 2) {
                stringBuilder!!.append(0)
            }
            stringBuilder!!.append(hv)
        }
        return stringBuilder.toString()
    }

    /**
     * 字节转hexString
     */
    fun byteToHexString(src: Byte?): String {
        val stringBuilder = StringBuilder("")
        if (src == null) {
            return ""
        }
        val v = src.toInt() and 0xFF
        val hv = Integer.toHexString(v)
        if (hv.length < 2) {
            stringBuilder!!.append(0)
        }
        stringBuilder.append(hv)
        return stringBuilder.toString()
    }
}

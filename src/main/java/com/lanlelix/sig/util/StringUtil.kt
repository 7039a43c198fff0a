/*
 * Small stateless helpers: rounding a number to one decimal place, putting colons into a
 * 12-character MAC string, and checking text for characters outside the Basic Multilingual Plane.
 */
package com.lanlelix.sig.util

import java.math.BigDecimal
import java.util.regex.Pattern

object StringUtil {
    @JvmStatic
    fun saveOnePoint(number: Double): Float {
        // BigDecimal(double) keeps the exact binary value before HALF_UP rounding, e.g. 2.25 is
        // exact and becomes 2.3.
        val decimal = BigDecimal(number).setScale(1, BigDecimal.ROUND_HALF_UP)
        return decimal.toFloat()
    }

    @JvmStatic
    fun saveOnePoint(number: Float): Float {
        // The float is widened to double first, so rounding works on the float's exact binary
        // value, not its printed digits.
        val decimal = BigDecimal(number.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP)
        return decimal.toFloat()
    }

    /**
     * 此处获取BLE的MAC地址，需要将12位的Mac地址转换为带冒号的格式，如000577230003 转成00:05:77:23:00:03
     * @param address 12位地址
     * @return 转换后的17位地址，长度不为12时返回空字符串
     */
    @JvmStatic
    fun addressToBleMac(address: String): String {
        //要求的地址为12位
        if (address.length != 12) {
            // Any other length, including an already colon-separated 17-character string, gives an
            // empty string.
            return ""
        }
        val mac1 = address.substring(0, 2)
        val mac2 = address.substring(2, 4)
        val mac3 = address.substring(4, 6)
        val mac4 = address.substring(6, 8)
        val mac5 = address.substring(8, 10)
        val mac6 = address.substring(10, 12)
        return "$mac1:$mac2:$mac3:$mac4:$mac5:$mac6"
    }

    /**
     * 判断文本内容中是否包含 emoji表情
     * @param string 文本内容
     * @return boolean 是否包含emoji表情
     */
    @JvmStatic
    fun isEmoji(string: String): Boolean {
        // Only code points above U+FFFF match, so symbols that sit inside the BMP are not
        // detected.
        val pattern = Pattern.compile("[^\\u0000-\\uFFFF]")
        val matcher = pattern.matcher(string)
        return matcher.find()
    }
}

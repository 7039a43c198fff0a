package com.lanlelix.sig.util

/**
 * Byte conversions for mesh parameters; "Reversal" means little-endian.
 */
object ByteUtil {

    @JvmStatic
    fun twoByteToIntReversal(b0: Byte, b1: Byte): Int {
        return (b0.toInt() and 0xFF) or ((b1.toInt() and 0xFF) shl 8)
    }

    @JvmStatic
    fun fourByteToIntReversal(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Int {
        return (b0.toInt() and 0xFF) or ((b1.toInt() and 0xFF) shl 8) or
                ((b2.toInt() and 0xFF) shl 16) or ((b3.toInt() and 0xFF) shl 24)
    }

    /**
     * The low 16 bits, high byte first, so 0x8001 gives [0x80, 0x01].
     */
    @JvmStatic
    fun intTo2Bytes(value: Int): ByteArray {
        return byteArrayOf((value shr 8).toByte(), value.toByte())
    }

    /**
     * The low 48 bits as 6 bytes, high byte first, as a MAC address is written.
     */
    @JvmStatic
    fun longToMacAddressBytes(mac: Long): ByteArray {
        return ByteArray(6) { (mac shr (8 * (5 - it))).toByte() }
    }
}

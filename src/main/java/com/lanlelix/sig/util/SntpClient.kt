/*
 * Gets network time over SNTP and sets the device clock from it. startRequestTimeThread runs
 * requestTime on a new thread, so the blocking UDP exchange stays off the caller's thread.
 * requestTime sends one 48-byte client packet stamped with the local time and waits up to TIMEOUT
 * ms for the reply. It then combines the server's receive and transmit stamps with the local send
 * and receive times. readTime and writeTime convert between ms since 1970 and the 64-bit NTP
 * timestamp format.
 */
package com.lanlelix.sig.util

import android.os.SystemClock
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Asks an SNTP server (RFC 4330) for the time and sets the clock to it. The server is the
 * SharedPreferences value SP_SNTP_SERVER, else the string resource sntp_server.
 */
class SntpClient {

    fun startRequestTimeThread() {
        Thread {
            val server = SPUtils.getInstance()
                .getString(SP_SNTP_SERVER, MyApplication.getInstance().getString(R.string.sntp_server))
            val time = requestTime(server)
            // A failed request returns -1 and leaves the clock untouched.
            if (time > 0) {
                LogUtils.i("SNTP time $time, clock set: ${SystemClock.setCurrentTimeMillis(time)}")
            }
        }.start()
    }

    /**
     * The current time in ms from host, or -1 when there is no answer.
     */
    fun requestTime(host: String): Long {
        return try {
            DatagramSocket().use { socket ->
                socket.soTimeout = TIMEOUT
                val buffer = ByteArray(48)
                buffer[0] = 0x1B // LI 0, version 3, mode 3 (client)
                val requestTime = System.currentTimeMillis()
                val requestTicks = SystemClock.elapsedRealtime()
                writeTime(buffer, 40, requestTime)
                socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(host), PORT))
                // The reply is read into the same buffer, overwriting the request.
                val response = DatagramPacket(buffer, buffer.size)
                socket.receive(response)
                // The arrival time is the send time plus elapsedRealtime ticks, so a wall-clock
                // change during the wait does not skew it.
                val responseTime = requestTime + (SystemClock.elapsedRealtime() - requestTicks)
                val receiveTime = readTime(buffer, 32)
                val transmitTime = readTime(buffer, 40)
                // Example: sent at 1000 and arrived at 1100, with server stamps 1550 and 1560,
                // gives (550 + 460) / 2 = 505, so the result is 1100 + 505 = 1605.
                val offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
                responseTime + offset
            }
        } catch (e: Exception) {
            LogUtils.e("SNTP $host: ${e.message}")
            -1
        }
    }

    private fun readTime(buffer: ByteArray, offset: Int): Long {
        var seconds = 0L
        var fraction = 0L
        for (i in 0 until 4) {
            seconds = (seconds shl 8) or (buffer[offset + i].toLong() and 0xFF)
            fraction = (fraction shl 8) or (buffer[offset + 4 + i].toLong() and 0xFF)
        }
        // The fraction counts 1/2^32 s, so a fraction of 0x80000000 adds 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }

    private fun writeTime(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + OFFSET_1900_TO_1970
        val fraction = (time % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) {
            buffer[offset + i] = (seconds shr (8 * (3 - i))).toByte()
            buffer[offset + 4 + i] = (fraction shr (8 * (3 - i))).toByte()
        }
    }

    companion object {
        const val SP_SNTP_SERVER = "sntp_server"
        private const val PORT = 123
        private const val TIMEOUT = 5000
        /**
         * The seconds from 1900 to 1970 are 70 years of 365 days plus 17 leap days, which is
         * 2208988800.
         */
        private const val OFFSET_1900_TO_1970 = (365L * 70 + 17) * 24 * 60 * 60
    }
}

/*
 * For each emitted Long, ignores the value and sends the device time.
 */
package com.lanlelix.sig

import com.lanlelix.sig.util.SendMessageUtil
import io.reactivex.functions.Consumer

object SetDeviceTimeConsumer : Consumer<Long> {
    override fun accept(p: Long) {
        SendMessageUtil.setDeviceTime()
    }

}

/*
 * Ends a device deletion by logging, posting UpdateNetMenuEvent on RxBus and then running the
 * optional onDone; the Boolean result is ignored.
 */
package com.lanlelix.sig.util

import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.blankj.utilcode.util.LogUtils
import com.galrabex.novel.rx.RxBus
import io.reactivex.functions.Consumer

class DeleteDoneAction(private val onDone: (() -> Unit)?) : Consumer<Boolean> {
    override fun accept(result: Boolean) {
        LogUtils.i("设备已删除")
        RxBus.send(UpdateNetMenuEvent())
        onDone?.invoke()
    }
}

/*
 * Ends the identify step by dismissing the activity's identify dialog, if one exists, whatever
 * value arrives.
 */
package com.lanlelix.sig.dfu

import io.reactivex.functions.Consumer

internal class DismissIdentifyConsumer(private val outer: ServicesSuccessRunnable) : Consumer<Long> {
    override fun accept(aLong: Long) {
        outer.outer.outer.outer.mIdentifyDialog?.dismiss()
    }
}

/*
 * A do-nothing Boolean callback, passed where a result handler is required.
 */
package com.lanlelix.sig.util

object IgnoreBooleanResult : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
    }
}

/*
 * Takes a Boolean argument and performs no action when invoked.
 */
package com.lanlelix.sig

object RestartCallback : Function1<Boolean, Unit> {
    override fun invoke(boolean: Boolean) {
    }
}

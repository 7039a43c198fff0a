/*
 * Accepts a Boolean and does nothing, so invoking it has no effect.
 */
package com.lanlelix.sig

object OpenLeftDrawerCallback : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {

    }
}

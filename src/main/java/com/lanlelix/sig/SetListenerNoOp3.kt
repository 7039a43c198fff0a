/*
 * An empty Boolean callback that has no effect when invoked.
 */
package com.lanlelix.sig

object SetListenerNoOp3 : Function1<Boolean, Unit> {
    override fun invoke(p: Boolean) {

    }

}

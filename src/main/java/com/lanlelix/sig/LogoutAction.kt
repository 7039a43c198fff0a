/*
 * Ignores its Boolean argument and always logs out through LoginActivity.loginOutApp.
 */
package com.lanlelix.sig

import com.lanlelix.sig.user.LoginActivity

object LogoutAction : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        LoginActivity.loginOutApp()
    }
}

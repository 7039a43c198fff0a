/*
 * Carries one integer switch id; data class equality compares by that id.
 */
package com.lanlelix.sig.bean.event

data class MainSwitchFragment(val switchId: Int)

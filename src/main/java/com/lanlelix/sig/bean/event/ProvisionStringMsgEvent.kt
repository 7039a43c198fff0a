/*
 * Carries one integer step; data class equality and copy work on it.
 */
package com.lanlelix.sig.bean.event

data class ProvisionStringMsgEvent(val step: Int)

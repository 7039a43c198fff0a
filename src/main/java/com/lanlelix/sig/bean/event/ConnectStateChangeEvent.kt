/*
 * Holds a show flag and a message that defaults to empty when omitted.
 */
package com.lanlelix.sig.bean.event

data class ConnectStateChangeEvent(val isShow:Boolean, val msg:String = "")

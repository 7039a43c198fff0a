/*
 * Carries one boolean connection flag; instances with equal flags compare equal.
 */
package com.lanlelix.sig.bean.event

data class MeshConnectState(val isConnect: Boolean)

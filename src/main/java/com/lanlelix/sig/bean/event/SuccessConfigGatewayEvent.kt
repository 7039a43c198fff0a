/*
 * Holds a mutable guid; changing it also changes equals and hashCode results.
 */
package com.lanlelix.sig.bean.event

data class SuccessConfigGatewayEvent(var guid: Int)

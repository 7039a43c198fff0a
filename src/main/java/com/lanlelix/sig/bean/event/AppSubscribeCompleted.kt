/*
 * Carries a single ClientItem as an immutable value, compared by that item.
 */
package com.lanlelix.sig.bean.event

import com.lanlelix.sig.gateway.model.ClientItem

data class AppSubscribeCompleted(val clientItem: ClientItem)

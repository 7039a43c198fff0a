package com.lanlelix.sig.bean.event

/**
 * Posted when the gateway's online state changed; the gateway list refreshes.
 */
class GatewayOnlineChangeEvent

package com.lanlelix.sig.bean.event

/**
 * Posted when the DFU run failed.
 */
class OtaSdkErrorEvent

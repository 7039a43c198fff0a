package com.lanlelix.sig.bean.event

/**
 * Posted once a device has been added; list screens refresh and the add flow closes.
 */
class CompleteAddDeviceEvent

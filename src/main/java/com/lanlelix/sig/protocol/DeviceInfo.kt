/*
 * Holds the fixed properties of one device type, where deviceName is the only field that can be
 * changed after construction.
 */
package com.lanlelix.sig.protocol

data class DeviceInfo(val companyId: Int,
                      var deviceName: String,
                      val deviceType: Int,
                      val motionSensor:Int,
                      val luxSensor:Int,
                      val lightElement:Int,
                      val cctElement: Int,
                      val pushElement: Int,
                      val emergencyElement: Int,
                      val loadType: DeviceManager.LoadType,
                      val svCanChangeSensorHead: Boolean,
                      val svSensorFunction: Int,
                      val isDoubleAuthenticate: Int,
                      val bigImgResId: Int) {
    companion object {
        /**
         * The four SV_ values are the distinct powers of two 1, 2, 4 and 8, so several can be ORed
         * into one Int and each tested with AND.
         */
        val SV_TRI_VALUE = 0x01
        val SV_COMMON_CONSTANT = 0x02
        val SV_INTERACTION_CONSTANT = 0x04
        val SV_RHYTHM = 0x08
    }
}

/*
 * Holds one fixed set of device, scene and timing settings with no logic of its own. Being a data
 * class, it gets equality, hashing, copy and component functions across every property.
 */
package com.lanlelix.sig.bean.http

/**
 * Each timing is stored as a steps field paired with a unit field, such as onFadeTimeSteps with
 * onFadeTimeUnit; use copy() to change one value.
 */
data class BpElements(
    val cctType: Int,
    val deltaCCT: Int,
    val deltaCCTTimeSteps: Int,
    val deltaCCTTimeUnit: Int,
    val deltaLevel: Int,
    val deltaLevelTimeSteps: Int,
    val deltaLevelTimeUnit: Int,
    val deviceKey: String,
    val id: Int,
    val image: String,
    val levelPublishAddress: Int,
    val levelType: Int,
    val mainUnicast: Int,
    val name: String,
    val nid: Int,
    val nodeId: Int,
    val offFadeTimeSteps: Int,
    val offFadeTimeUnit: Int,
    val onFadeTimeSteps: Int,
    val onFadeTimeUnit: Int,
    val onOffPublishAddress: Int,
    val onOffType: Int,
    val panelType: Int,
    val quitCleanTime: Int,
    val roomId: Int,
    val scene1: Int,
    val scene2: Int,
    val scene3: Int,
    val scene4: Int,
    val scene5: Int,
    val scene6: Int,
    val sceneCtrl: Int,
    val sceneFadeTimeSteps: Int,
    val sceneFadeTimeUnit: Int,
    val scenePublishAddress: Int,
    val unicast: Int,
    val vibrate: Int,
    val voiceFlag: Int,
    val manualPublishAddress: Int,
)

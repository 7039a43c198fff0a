/*
 * Holds one light record as read-only values with no behaviour of its own; the data class modifier
 * generates equals, hashCode, toString, copy and componentN over all 29 properties.
 */
package com.lanlelix.sig.bean.http

/**
 * No parameter has a default or nullable type, so every field must be supplied and the strings
 * must be non-null; changing one value means calling copy, and powerConsume is the only Long.
 */
data class LightElement(
        val cct: Int,
        val clearManualEndAction: Int,
        val clearManualEndSceneId: Int,
        val clearManualEndTime: Int,
        val clearManualType: Int,
        val deviceKey: String,
        val hasCCT: Int,
        val id: Int,
        val image: String,
        val isLinear: Int,
        val lightness: Int,
        val loadType: Int,
        val mainUnicast: Int,
        val maxCCT: Int,
        val maxLightness: Int,
        val minCCT: Int,
        val minLightness: Int,
        val name: String,
        val nid: Int,
        val nodeId: Int,
        val onOff: Int,
        val powerOnCCT: Int,
        val powerOnLightness: Int,
        val powerOnStatus: Int,
        val roomId: Int,
        val unicast: Int,
        val powerConsume: Long,
        val power: Int,
        val simpleJson: String
)

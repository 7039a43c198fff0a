/*
 * Immutable holder for a light's integer fields; equality compares all six values.
 */
package com.lanlelix.sig.bean.http

data class Light(
    val cct: Int,
    val elementId: Int,
    val id: Int,
    val lightness: Int,
    val onOff: Int,
    val sceneId: Int
)

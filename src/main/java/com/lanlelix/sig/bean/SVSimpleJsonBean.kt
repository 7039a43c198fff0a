/*
 * Holds mutable scene, lux, curve, delay and rhythm settings, each given a default value, so an
 * instance built with the no-argument constructor is complete except for the two nullable rhythm
 * objects.
 */
package com.lanlelix.sig.bean

import com.lanlelix.sig.util.DbDataUtil

class SVSimpleJsonBean {

    constructor()
    var sceneType = 1
    var t1Lightness = 100
    var t1CCT = 6500
    var t2onOff = 1
    var t1onOff = 1
    var t2CCT = 6500
    var t2Lightness = 0

    var luxOffEnable = 1
    var curveX1 = 30
    var curveX2 = 550
    var curveY1 = 100
    var curveY2 = 10
    var luxOffValue = 700

    var lux = 400
    var luxMax = 1100
    /**
     * luxMin defaults to 1100, the same as luxMax, so the default lux range has zero width.
     */
    var luxMin = 1100
    var deltaLux = 5

    var luxRhythm: SVThythm? = null
    var CCTRhythm: SVThythm? = null


    var offDelayTimeUnit = 2
    var offDelayTimeSteps = 30
    var onDelayTimeUnit = 1
    var onDelayTimeSteps = 10

    /**
     * Both rhythm IDs default to constants from DbDataUtil rather than literals.
     */
    var rhythmId = DbDataUtil.SV_CURVE_1
    var rhythmId2 = DbDataUtil.SV_CURVE_2

    data class SVThythm(
        val name: String,
        val rhythmId: Int,
        val sceneId: Int,
        val transitionEffect: Int,
        val type: Int,
        val timesArray: MutableList<Int>,
        val valuesArray: MutableList<Int>
    )

}

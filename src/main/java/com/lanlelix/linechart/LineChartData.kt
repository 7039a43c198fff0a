package com.lanlelix.linechart

/**
 * Create chart data class
 * @param yMin The lowest value on the Y-axis
 * @param yMax The highest value on the Y-axis
 * @param addScale The brightness value, color temperature, etc. corresponding to each graduation of the Y-axis, draw the scale amount of the Y-axis
 * @param pointList Point set, to draw lines
 * @param pointRealList Actual point values, used when drawing the dotted line
 */
data class LineChartData(val yMin: Float,
                         val yMax: Float,
                         val lineColor: Int,
                         val addScale: Int,
                         var pointList: MutableList<LineChartPoint>,
                         var pointRealList: MutableList<LineChartPoint>? = mutableListOf()) {

    companion object {
        var addScaleLight: Int = 1
        var addScaleLux: Int = 10
        var addScaleCct: Int = 50

        /**
         * Maps a Y-axis step to its unit label; any other step gives "--". The scale values are
         * mutable vars, so the match follows their current values, and if two are equal the first
         * branch wins.
         */
        fun getYUnitStr(addScale: Int): String {
            return when (addScale) {
                addScaleLight -> {
                    "Dim"
                }
                addScaleLux -> {
                    "Lux"
                }
                addScaleCct -> {
                    "CCT"
                }
                else -> {
                    "--"
                }
            }
        }
    }

}

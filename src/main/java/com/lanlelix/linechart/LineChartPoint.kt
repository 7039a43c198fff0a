package com.lanlelix.linechart

import java.io.Serializable

/**
 * Chart point class
 * @param x The abscissa value, corresponding to the value of the X-axis of the chart
 * @param y Ordinate value, corresponding to the value of the Y axis of the chart
 */
data class LineChartPoint(var x: Float, var y: Float, var isSelect: Boolean = false): Serializable {

}

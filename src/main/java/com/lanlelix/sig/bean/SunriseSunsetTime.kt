/*
 * Immutable pair of sunrise and sunset values, each stored as a Short.
 */
package com.lanlelix.sig.bean

data class SunriseSunsetTime(val sunrise: Short, val sunset: Short)

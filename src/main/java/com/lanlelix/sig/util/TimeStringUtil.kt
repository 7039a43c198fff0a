/*
 * Collects the app's time helpers for mesh scheduling screens. It formats durations and clock
 * times, derives sunrise and sunset minutes from a latitude/longitude with
 * SunriseSunsetCalculator, packs and unpacks the one-byte transition time (two-bit unit in bits
 * 6–7, six-bit step in bits 0–5), and converts month/weekday bitmasks to sets or localized labels.
 * getTimeSettingStr chains the year, month, day and time describers into one text for a
 * SigSchedule. Labels come from MyApplication.getInstance() string resources, and weekDays is
 * built when the object initializes, so the application instance must already exist on first
 * access. The only shared mutable state is listSun, filled once by getSunriseSunsetList and read
 * by getListSun.
 */
package com.lanlelix.sig.util

import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.CountryLocation
import com.lanlelix.sig.bean.SunriseSunsetTime
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import com.luckycatlabs.sunrisesunset.dto.Location
import no.nordicsemi.android.meshprovisioner.table.SigSchedule
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TimeStringUtil {

    /**
     * Holds twelve monthly entries, January first, once filled; nothing in this object clears it.
     */
    private val listSun = mutableListOf<SunriseSunsetTime>()

    /**
     * Returns the live cache, which stays empty until getSunriseSunsetList has run at least once.
     */
    fun getListSun(): List<SunriseSunsetTime> {
        return listSun
    }

    fun getWeekDays(): Array<String> {
        return weekDays
    }

    /**
     * Indexed 0 = Sunday through 6 = Saturday, so Calendar.DAY_OF_WEEK minus one selects the right
     * label in getWeekStr.
     */
    private val weekDays =
        arrayOf(
            MyApplication.getInstance().getString(R.string.HY_Sun),/*星期天*/
            MyApplication.getInstance().getString(R.string.HY_Mon),/*星期一*/
            MyApplication.getInstance().getString(R.string.HY_Tue),/*星期二*/
            MyApplication.getInstance().getString(R.string.HY_Wed),/*星期三*/
            MyApplication.getInstance().getString(R.string.HY_Thu),/*星期四*/
            MyApplication.getInstance().getString(R.string.HY_Fri), /*星期五*/
            MyApplication.getInstance().getString(R.string.HY_Sat), /*星期六*/
        )

    // Sunrise/sunset minutes of day on the 22nd of each month, computed once
    @JvmStatic
    fun getSunriseSunsetList(latitude:Double,longitude: Double): List<SunriseSunsetTime> {
        // Only an empty cache triggers computation; once filled, the cached list is returned
        // whatever coordinates are passed.
        if(listSun.size==0){
            val location = Location(latitude, longitude)
            // Starts from today so the current year is kept, then sets the day before the month to
            // land on 22 January.
            var instance = Calendar.getInstance()
            instance.time = Date()
            instance.set(Calendar.DAY_OF_MONTH, 22)
            instance.set(Calendar.MONTH, 0)
            val calculator = SunriseSunsetCalculator(location, TimeZone.getDefault())
            // One pass per month; each entry stores minutes since midnight, e.g. a 07:45 sunrise
            // becomes 7*60+45 = 465, which fits a Short.
            for (i in 0..11) {
                val calendarSunrise = calculator.getOfficialSunriseCalendarForDate(instance)
                val calendarSunset = calculator.getOfficialSunsetCalendarForDate(instance)
                listSun.add(SunriseSunsetTime(
                    (calendarSunrise[Calendar.HOUR_OF_DAY] * 60 + calendarSunrise[Calendar.MINUTE]).toShort(),
                    (calendarSunset[Calendar.HOUR_OF_DAY] * 60 + calendarSunset[Calendar.MINUTE]).toShort()))
                // The 22nd exists in every month, so adding a month never shifts the day.
                instance.add(Calendar.MONTH,1)
            }
        }
        return listSun
    }

    @JvmStatic
    fun getTimeAddTimeZone():Long{
        val timeNow = Date().time
        return (timeNow+(TimeZone.getDefault().getOffset(timeNow)))/1000
    }

    /**
     * Reads the millis in the default zone; DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
     * subtracting one gives the weekDays index 0–6.
     */
    fun getWeekStr(timeStamp:Long):String{
        try{
            val instance = Calendar.getInstance()
            instance.time = Date(timeStamp)
            val weekday = instance.get(Calendar.DAY_OF_WEEK)-1
            val weekTemp = if(weekday<0) 0 else weekday
            return weekDays[weekTemp]
        }catch (e:Exception){
            return ""
        }
    }

    @JvmStatic
    fun getTimeZone():Int{
        val timeNow = Date().time
        return TimeZone.getDefault().getOffset(timeNow)
    }

    @JvmStatic
    fun getTimeSubTimeZone(timeStamp:Long):Long{
        val timeNow = Date().time
        return timeStamp-(TimeZone.getDefault().getOffset(timeNow))
    }

    // Interpolates today's sunrise/sunset linearly between the 22nd of adjacent months
    fun getDeviceSunriseSunset(countryLocation: CountryLocation):List<String>{
        // Result is two "HH:mm" strings, sunrise first, then sunset, for today at the given
        // location.
        val mutableListOf = mutableListOf<String>()
        var instance = Calendar.getInstance()
        var dayOfMonth = instance.get(Calendar.DAY_OF_MONTH)
        // This month's 22nd is one anchor. The other is the previous month's 22nd before the 22nd,
        // otherwise the next month's.
        instance.set(Calendar.DAY_OF_MONTH,22)
        val location = Location(countryLocation.latitude, countryLocation.longitude)
        val calculator = SunriseSunsetCalculator(location, TimeZone.getDefault())
        val calendarSunrise22 = calculator.getOfficialSunriseCalendarForDate(instance)
        val calendarSunset22 = calculator.getOfficialSunsetCalendarForDate(instance)
        // Before the 22nd, the code interpolates from last month's 22nd to this one. The slope is
        // (this month's minutes minus last month's) divided by last month's length, times the days
        // elapsed, (length − 22) + dayOfMonth. Example on the 10th after a 28-day month, with
        // sunrise at 400 then 370: slope −30/28 ≈ −1.07, elapsed 6+10 = 16, offset −17.14
        // truncated to −17, giving 383 = "06:23".
        if(dayOfMonth<22){
            // Moving instance back before the slope is computed makes getActualMaximum return the
            // previous month's length.
            instance.add(Calendar.MONTH,-1)
            val oldCalendarSunrise22 = calculator.getOfficialSunriseCalendarForDate(instance)
            Calendar.getInstance().set(Calendar.DAY_OF_MONTH,22)
            val forDayCount = (calendarSunrise22[Calendar.HOUR_OF_DAY] * 60 + calendarSunrise22[Calendar.MINUTE] -
                    (oldCalendarSunrise22[Calendar.HOUR_OF_DAY] * 60 + oldCalendarSunrise22[Calendar.MINUTE]))/
                    instance.getActualMaximum(Calendar.DAY_OF_MONTH).toFloat()
            // toInt truncates toward zero, so the fractional minute is dropped whether the times
            // are rising or falling.
            var intervalNewDay = forDayCount.times(instance.getActualMaximum(Calendar.DAY_OF_MONTH)-22 + dayOfMonth)
            val newTemp = oldCalendarSunrise22[Calendar.HOUR_OF_DAY] * 60 + oldCalendarSunrise22[Calendar.MINUTE]+intervalNewDay.toInt()
            mutableListOf.add(minuteToTimeStr(newTemp))
            // Sunset uses the same anchors and elapsed-day count, which keeps the result order
            // sunrise then sunset.
            val oldCalendarSunset22 = calculator.getOfficialSunsetCalendarForDate(instance)
            val forDayCountSet = ((calendarSunset22[Calendar.HOUR_OF_DAY] * 60 + calendarSunset22[Calendar.MINUTE] -
                    (oldCalendarSunset22[Calendar.HOUR_OF_DAY] * 60 + oldCalendarSunset22[Calendar.MINUTE]))/
                    instance.getActualMaximum(Calendar.DAY_OF_MONTH).toFloat())
            var intervalNewDaySet = forDayCountSet.times(dayOfMonth+(instance.getActualMaximum(Calendar.DAY_OF_MONTH)-22))
            val newTempSet = oldCalendarSunset22[Calendar.HOUR_OF_DAY] * 60 + oldCalendarSunset22[Calendar.MINUTE]+intervalNewDaySet.toInt()
            mutableListOf.add(minuteToTimeStr(newTempSet))
        }else{
            // From the 22nd on, the code interpolates forward to next month's 22nd, with slope
            // (next − this) divided by the current month's length, times dayOfMonth − 22. On a
            // 30-day month's 30th, with sunrise at 360 then 330, the slope is −1, times 8, giving
            // 352 = "05:52". On the 22nd itself the offset is 0 and this month's values pass
            // through unchanged.
            instance.add(Calendar.MONTH,1)
            val oldCalendarSunrise22 = calculator.getOfficialSunriseCalendarForDate(instance)
            val forDayCount = (oldCalendarSunrise22[Calendar.HOUR_OF_DAY] * 60 + oldCalendarSunrise22[Calendar.MINUTE] -
                    (calendarSunrise22[Calendar.HOUR_OF_DAY] * 60 + calendarSunrise22[Calendar.MINUTE]))
            // instance now points at next month, so a fresh calendar supplies the current month's
            // length.
            var instance1 = Calendar.getInstance()
            instance1.set(Calendar.DAY_OF_MONTH,22)
            var intervalNewDay =  (forDayCount/instance1.getActualMaximum(Calendar.DAY_OF_MONTH).toFloat()).times(
                    dayOfMonth-22)
            val newTemp = calendarSunrise22[Calendar.HOUR_OF_DAY] * 60 + calendarSunrise22[Calendar.MINUTE]+intervalNewDay.toInt()
            mutableListOf.add(minuteToTimeStr(newTemp))
            val oldCalendarSunset22 = calculator.getOfficialSunsetCalendarForDate(instance)
            val forDayCountSet = (oldCalendarSunset22[Calendar.HOUR_OF_DAY] * 60 + oldCalendarSunset22[Calendar.MINUTE] -
                    (calendarSunset22[Calendar.HOUR_OF_DAY] * 60 + calendarSunset22[Calendar.MINUTE]))
            var intervalNewDaySet =  (forDayCountSet/instance1.getActualMaximum(Calendar.DAY_OF_MONTH).toFloat()).times(
                    dayOfMonth-22)
            val newTempSet = calendarSunset22[Calendar.HOUR_OF_DAY] * 60 + calendarSunset22[Calendar.MINUTE]+intervalNewDaySet.toInt()
            mutableListOf.add(minuteToTimeStr(newTempSet))
        }
        return mutableListOf
    }

    // true 同一天,false 不同天
    fun isSameDay(firstTime:Long,secondTime:Long):Boolean{
        // Both values are read as epoch millis in the default zone. Matching era, year and day of
        // year means the same calendar date, so 23:59 and 00:01 of the next day count as different
        // days.
        var instance = Calendar.getInstance()
        instance.time = Date(firstTime)
        var instance2 = Calendar.getInstance()
        instance2.time = Date(secondTime)
        return instance[Calendar.ERA] == instance2[Calendar.ERA]
                && instance[Calendar.YEAR] == instance2[Calendar.YEAR]
                && instance[Calendar.DAY_OF_YEAR] == instance2[Calendar.DAY_OF_YEAR]
    }

    /**
     * Uses the same test with MONTH instead of DAY_OF_YEAR; the year check keeps the same month of
     * different years apart.
     */
    fun isSameMonth(firstTime:Long,secondTime:Long):Boolean{
        var instance = Calendar.getInstance()
        instance.time = Date(firstTime)
        var instance2 = Calendar.getInstance()
        instance2.time = Date(secondTime)
        return instance[Calendar.ERA] == instance2[Calendar.ERA]
                && instance[Calendar.YEAR] == instance2[Calendar.YEAR]
                && instance[Calendar.MONTH] == instance2[Calendar.MONTH]
    }

    /**
     * Pads hours and minutes below 10 with a zero, so 65 becomes "01:05". Hours do not wrap at 24:
     * 1500 becomes "25:00".
     */
    fun minuteToTimeStr(minutes: Int): String {
        val hours = if (minutes / 60<10) "0" + minutes / 60 else minutes / 60
        val minute = if (minutes % 60<10) "0" + minutes % 60 else minutes % 60
        return "$hours:$minute"
    }

    /**
     * Uses the same padding with caller-supplied units and a space between them, e.g. (125, "h",
     * "min") gives "02h 05min".
     */
    fun minuteToTimeStr(minutes: Int,hUnit:String,minUnit:String): String {
        val hours = if (minutes / 60<10) "0" + minutes / 60 else minutes / 60
        val minute = if (minutes % 60<10) "0" + minutes % 60 else minutes % 60
        return "$hours$hUnit $minute$minUnit"
    }

    /**
     * Under a minute only seconds are shown, so 59 gives "59 s" and 125 gives "2 min 5 s".
     */
    fun secondToTimeStr(second: Int): String {
        val minutes = second/60
        val seconds = second % 60
        return if (minutes > 0) "$minutes" + " min " + "$seconds s" else "$seconds" + " s"
    }

    /**
     * Hour and minute arrive separately, so a minute value above 59 is printed as given rather
     * than carried into hours.
     */
    fun minuteToTimeStr(hour: Int,minutes: Int,hUnit:String,minUnit:String): String {
        val hours = if (hour<10) "0" + hour else hour
        val minute = if (minutes<10) "0" + minutes else minutes
        return "$hours$hUnit $minute$minUnit"
    }

    /**
     * Returns 0–23 in the default zone.
     */
    fun getCurrentHour():Int{
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Seconds since local midnight, from 0 to 86,399; 01:02:03 gives 3723.
     */
    fun getDayOfSecond():Int{
        val mCal = Calendar.getInstance()
        return mCal[Calendar.HOUR_OF_DAY] * 60 * 60 + mCal[Calendar.MINUTE] * 60 + mCal[Calendar.SECOND]
    }

    @JvmStatic
    fun mergeTimeUnitStepByteRemovePoint(unit:Int,setp:Int):Byte{
        val stepTemp:Int
        stepTemp = if(unit==0){
            (setp / 10) * 10
        }else{
            setp
        }
        return mergeTimeUnitStepByte(unit,stepTemp)
    }

    @JvmStatic
    fun getTimeStep(time:Byte):Int{
         // The low six bits are the step count 0–63. toInt sign-extends a negative Byte, but the
         // mask drops those extra bits.
         return time.toInt() and 0x3f
    }

    @JvmStatic
    fun getTimeStep(time:Int):Int{
        return time and 0x3f
    }

    @JvmStatic
    fun getTimeUnit(time:Int):Int{
        // No mask is applied, so the result is 0–3 only when time lies within 0–255.
        return time shr 6
    }

    @JvmStatic
    fun getTimeUnit(time:Byte):Int{
        // Bytes with bit 7 set are negative and toInt sign-extends them; shr 6 followed by and
        // 0x03 still recovers the unit. Byte 0xC5 (−59) gives unit 3, and getTimeStep gives step
        // 5.
        return (time.toInt() shr 6) and 0x03
    }

    // Encodes seconds as a mesh transition time: 2-bit resolution, 6-bit step count
    @JvmStatic
    fun intTimeTransitionSigTime(intTime:Float):Byte{
        // Picks the finest resolution that fits: up to 6.3 s uses 100 ms steps (unit 0), up to 63
        // s uses whole seconds (0x40), up to 630 s uses 10 s steps (0x80), and anything longer
        // uses 10 min steps (0xC0). So 2.5 gives 25 (0x19), 30 gives 0x5E, and 300 gives 30|0x80 =
        // 0x9E, which is −98 as a Byte.
        val timeStep:Int
        if (intTime <= 6.3) {
            timeStep = (10 * intTime).toInt()
        } else if (intTime <= 63) {
            timeStep = (intTime.toInt() and 0x3F) or 0x40
        } else if (intTime <= 630) {
            timeStep = ((intTime / 10).toInt() and 0x3F) or 0x80
        } else {
            // Above 63*600 = 37,800 s the step exceeds 63, and the mask keeps only its low six
            // bits.
            timeStep = ((intTime / 600).toInt() and 0x3F) or 0xC0
        }
        return timeStep.toByte()
    }

    @JvmStatic
    fun mergeTimeUnitStepByte(unit:Int,stepTime:Int): Byte {
        // The unit is shifted into bits 6–7 and the step masked into bits 0–5, so unit 1 with step
        // 30 gives 0x40|0x1E = 0x5E. The unit itself is not masked, and toByte drops any bits
        // above the eighth.
        var stepByte = 0;
        stepByte = stepByte or (unit shl 6)
        stepByte = stepByte or (stepTime and 0x3F)
        return stepByte.toByte()
    }

    // Unit: 0 = 100 ms, 1 = 1 s, 2 = 10 s, 3 = 10 min
    fun getTimeUnitStep(unit: Int,step:Int): Float {
        // Decodes back to seconds: unit 2 with step 12 gives 120 s, and unit 3 with step 2 gives
        // 1200 s. A unit outside 0–3 yields 0, and a negative result is made positive before
        // StringUtil.saveOnePoint.
        val second:Double = when (unit) {
            0 -> {
                step.toDouble() * 0.1
            }
            1 -> {
                step.toDouble()
            }
            2 -> {
                step * 10.0
            }
            3 -> {
                val second = step * 10
                second * 60.0
            }
            else -> {
                0.0
            }
        }
        return StringUtil.saveOnePoint(if (second >= 0) second else -second)
    }

    fun getTimeUnitStepStr(unit: Int,step:Int): String {
        val timeStamp = getTimeUnitStep(unit, step)
        val intStamp = timeStamp
        // Under 60 s prints seconds, under an hour prints minutes plus leftover seconds, and
        // otherwise prints hours plus leftover minutes: 90 gives "1min30s" and 3900 gives
        // "1h5min". Float % keeps the fraction and toInt drops it.
        return when {
            intStamp < 60 -> {
                val date = StringUtil.saveOnePoint(intStamp.toDouble()).toString()
                date + "s"
            }
            intStamp < 60 * 60 -> {
                (intStamp / 60).toInt().toString() + "min" + (intStamp % 60).toInt().toString() + "s"
            }
            else -> {
                (intStamp / 3600).toInt().toString() + "h" + ((intStamp % 3600) / 60).toInt().toString() + "min"
            }
        }
    }

    // Hour 25 = random, 24 = every hour
    fun getTimeHourPosition(hour:Int):Int{
        // Maps the hour field to an index in getHourList: 25 goes to 0, 24 goes to 1, and a real
        // hour h goes to h+2, so hour 0 lands on "0 h".
        return when(hour){
            25->{
                0
            }
            24->{
                1
            }
            else->{
                hour+2
            }
        }
    }

    // 63 = random, 60 = every, 61 = every 15, 62 = every 20
    fun getTimeMinutePosition(hour:Int):Int{
        // The four special codes fill indices 0–3 of getMinuteList, so a real minute m sits at
        // m+4; 61 and 62 pick the every-15 and every-20 entries.
        return when(hour){
            63->{
                0
            }
            60->{
                1
            }
            61->{
                2
            }
            62->{
                3
            }
            else->{
                hour+4
            }
        }
    }

    /**
     * Uses the same mapping as minutes, matching getSecondList's layout of four special entries
     * followed by 0–59.
     */
    fun getTimeSecondPosition(hour:Int):Int{
        return when(hour){
            63->{
                0
            }
            60->{
                1
            }
            61->{
                2
            }
            62->{
                3
            }
            else->{
                hour+4
            }
        }
    }

    /**
     * The order must match getTimeSecondPosition: random, every, every 15, every 20, then "0 s" to
     * "59 s", for 64 entries.
     */
    fun getSecondList(): List<String> {
        val timeList = mutableListOf<String>()
        timeList.add(MyApplication.getInstance().getString(R.string.HY_RandomSecond))
        timeList.add(MyApplication.getInstance().getString(R.string.HY_EverySecond))
        timeList.add(MyApplication.getInstance().getString(R.string.HY_Every15Second))
        timeList.add(MyApplication.getInstance().getString(R.string.HY_Every20Second))
        for (i in 0..59) {
            timeList.add("$i s")
        }
        return timeList
    }

    /**
     * 26 entries, ordered as getTimeHourPosition expects: random, every hour, then "0 h" to "23
     * h".
     */
    fun getHourList(): List<String> {
        val timeList = mutableListOf<String>()
        timeList.add(MyApplication.getInstance().getString(R.string.HY_RandomHour))
        timeList.add(MyApplication.getInstance().getString(R.string.HY_EveryHour))
        for (i in 0..23) {
            timeList.add("$i h")
        }
        return timeList
    }

    /**
     * 64 entries, ordered as getTimeMinutePosition expects.
     */
    fun getMinuteList(): List<String> {
        val timeList = mutableListOf<String>()
        timeList.add(MyApplication.getInstance().getString(R.string.HY_RandomMinute))
        timeList.add(MyApplication.getInstance().getString(R.string.HY_EveryMinute))
        timeList.add(MyApplication.getInstance().getString(R.string.HY_Every15Minute))
        timeList.add(MyApplication.getInstance().getString(R.string.HY_Every20Minute))
        for (i in 0..59) {
            timeList.add("$i min")
        }
        return timeList
    }

    /**
     * Index 0 is the every-day label, so day d sits at index d; 32 entries in all.
     */
    fun getDayListEveryDay(): List<String> {
        val dayList = mutableListOf<String>()
        dayList.add(MyApplication.getInstance().getString(R.string.HY_EveryDay))
        for (i in 1..31) {
            dayList.add("$i")
        }
        return dayList
    }

    /**
     * Offers days 1 to 28 only, with a " d" suffix.
     */
    fun getDayListOriginal(): List<String> {
        val timeList = mutableListOf<String>()
        for (i in 1..28) {
            timeList.add("$i d")
        }
        return timeList
    }

    /**
     * The bound is inclusive, so the default of 23 yields 24 entries, "0 h" to "23 h"; a negative
     * timeNum gives an empty list.
     */
    fun getHourListOriginal(timeNum:Int = 23): List<String> {
        val timeList = mutableListOf<String>()
        for (i in 0..timeNum) {
            timeList.add("$i h")
        }
        return timeList
    }

    fun getHourListOriginal12(): List<String> {
        val timeList = mutableListOf<String>()
        for (i in 0..11) {
            timeList.add("$i h")
        }
        return timeList
    }

    fun getMinuteListOriginal(): List<String> {
        val timeList = mutableListOf<String>()
        for (i in 0..59) {
            timeList.add("$i min")
        }
        return timeList
    }

    fun getSecondListOriginal(): List<String> {
        val timeList = mutableListOf<String>()
        for (i in 0..59) {
            timeList.add("$i s")
        }
        return timeList
    }

    fun getYearListEveryYear(): List<String> {
        // The year is taken in the default calendar and zone.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val timeList = mutableListOf<String>()
        timeList.add(MyApplication.getInstance().getString(R.string.HY_EveryYear))
        // Lists years from the current one through 2099 as four-digit strings after the every-year
        // label. Offsets run from 2000, as in getSchedulingYearString.
        for (i in currentYear-2000..99) {
            timeList.add("${i+2000}")
        }
        return timeList
    }

    fun getTimeSettingStr(sigSchedule: SigSchedule):String{
        // Joins the year, month, day and time texts with single spaces; the month and day parts
        // may already end in a space.
        return "${getSchedulingYearString(sigSchedule.year)} ${getSchedulingMonthString(sigSchedule.month)}" +
                " ${getSchedulingDayString(sigSchedule.dayOfWeek,sigSchedule.day)} ${getSchedulingTimeString(sigSchedule.sunType,
                    sigSchedule.sunDirection,sigSchedule.hour,sigSchedule.minute,sigSchedule.second)}"
    }

    // type: 0 = fixed time, 1 = sunrise, 2 = sunset; before: 0 = before, otherwise after
    fun getTimeSchedulingString(type:Int,before:Int,minute:Int):String{
        // A fixed time prints the minute of day as "HH:mm". The sun types put the sunrise or
        // sunset label and the direction before an offset in the same format, and an unknown type
        // gives "00:00". Only the "after" label gets a trailing space.
        return when(type){
            0->{
                minuteToTimeStr(minute)
            }
            1->{
                val direction = if(before==0) MyApplication.getInstance().getString(R.string.HY_Before)
                else MyApplication.getInstance().getString(R.string.HY_After)+" "
                MyApplication.getInstance().getString(R.string.HY_Sunrise)+direction+minuteToTimeStr(minute)
            }
            2->{
                val direction = if(before==0) MyApplication.getInstance().getString(R.string.HY_Before)
                else MyApplication.getInstance().getString(R.string.HY_After)+" "
                MyApplication.getInstance().getString(R.string.HY_Sunset)+direction+minuteToTimeStr(minute)
            }
            else->{
                "00:00"
            }
        }
    }

    fun getSchedulingTimeString(sunType:Int,sunDirection:Int,hour:Int,minute:Int,second:Int):String{
        var timeString = ""
        // Types 1 and 2 describe an offset from sunrise or sunset using hour and minute only. Type
        // 0 builds hour:minute:second with the picker codes (hour 24/25, minute and second 60–63),
        // e.g. (0, _, 8, 61, 0) gives "8h:<every 15 minutes label>:0s". Any other type gives "".
        timeString = when(sunType){
            1->{
                getSunAllString(MyApplication.getInstance().getString(R.string.HY_Sunrise),sunDirection,hour,minute)
            }
            2->{
                getSunAllString(MyApplication.getInstance().getString(R.string.HY_Sunset),sunDirection,hour,minute)
            }
            0->{
                val hourStr = when(hour){
                    24->{
                        MyApplication.getInstance().getString(R.string.HY_EveryHour)
                    }
                    25->{
                        MyApplication.getInstance().getString(R.string.HY_RandomHour)
                    }
                    else->{
                        "${hour}h"
                    }
                }
                val minuteStr = when(minute){
                    60->{
                        MyApplication.getInstance().getString(R.string.HY_EveryMinute)
                    }
                    63->{
                        MyApplication.getInstance().getString(R.string.HY_RandomMinute)
                    }
                    61->{
                        MyApplication.getInstance().getString(R.string.HY_Every15Minute)
                    }
                    62->{
                        MyApplication.getInstance().getString(R.string.HY_Every20Minute)
                    }
                    else->{
                        "${minute}min"
                    }
                }
                val secondStr = when(second){
                    60->{
                        MyApplication. getInstance().getString(R.string.HY_EverySecond)
                    }
                    63->{
                        MyApplication.getInstance().getString(R.string.HY_RandomSecond)
                    }
                    61->{
                        MyApplication.getInstance().getString(R.string.HY_Every15Second)
                    }
                    62->{
                        MyApplication.getInstance().getString(R.string.HY_Every20Second)
                    }
                    else->{
                        "${second}s"
                    }
                }
                "$hourStr:$minuteStr:$secondStr"
            }
            else->{
                ""
            }
        }
        return timeString
    }

    // sunDirection: 0 = before, 1 = after
    private fun getSunAllString(sunTypeStr:String,sunDirection:Int,hour:Int,minute:Int):String{
        // Output reads "<sun label> <before/after>,<offset label>HHh MMmin", so hour 1 with minute
        // 5 shows "01h 05min". Any other direction gives "".
        return when(sunDirection){
            0->{
                "$sunTypeStr ${MyApplication.getInstance().getString(R.string.HY_Before)}," +
                        "${MyApplication.getInstance().getString(R.string.HY_Offset)}${minuteToTimeStr(hour,minute,
                            "h","min")}"
            }
            1->{
                "$sunTypeStr ${MyApplication.getInstance().getString(R.string.HY_After)}," +
                        "${MyApplication.getInstance().getString(R.string.HY_Offset)}${minuteToTimeStr(hour,minute,
                            "h","min")}"
            }
            else->{""}
        }
    }

    fun getTimeStringFormSecond(second:Int):String{
        // Splits the value into hours, minutes and seconds without padding: 3725 gives
        // "1h:2min:5s".
        return "${second/3600}h:${(second%3600)/60}min:${second%60}s"
    }
    fun getTimeStringFormMinute(minute:Int):String{
        // Days count from 1, so 1500 minutes gives 1500/1440+1 = 2 days, 60/60 = 1 hour and 0
        // minutes: "2d:1h:0min".
        return "${minute/1440+1}d:${(minute%1440)/60}h:${minute%60}min"
    }

    fun getSchedulingDayString(schedulingWeek:Int,dayID:Int):String{
        // A nonzero dayID names a day of the month and overrides the weekday mask. With dayID 0, a
        // mask of 0 or 0x7F means every day. Otherwise bit 0 is Monday through bit 6 Sunday, each
        // day followed by a space, so 0x05 lists Monday and Wednesday.
        return if(dayID==0){
            var timeStr = ""
            if(schedulingWeek==0||schedulingWeek==0x7f){
                timeStr = MyApplication.getInstance().getString(R.string.HY_EveryDay)
            }else{
                if (schedulingWeek and 0x01 !=0){
                    timeStr+=MyApplication.getInstance().getString(R.string.HY_Mon)+" "
                }
                if (schedulingWeek and 0x02 !=0){
                    timeStr+=MyApplication.getInstance().getString(R.string.HY_Tue)+" "
                }
                if (schedulingWeek and 0x04 !=0){
                    timeStr+=MyApplication.getInstance().getString(R.string.HY_Wed)+" "
                }
                if (schedulingWeek and 0x08 !=0){
                    timeStr+=MyApplication.getInstance().getString(R.string.HY_Thu)+" "
                }
                if (schedulingWeek and 0x10 !=0){
                    timeStr+=MyApplication.getInstance().getString(R.string.HY_Fri)+" "
                }
                if (schedulingWeek and 0x20 !=0){
                    timeStr+=MyApplication.getInstance().getString(R.string.HY_Sat)+" "
                }
                if (schedulingWeek and 0x40 !=0){
                    timeStr+=MyApplication.getInstance().getString(R.string.HY_Sun)+" "
                }
            }
            timeStr
        }else{
            "${dayID}${MyApplication.getInstance().getString(R.string.HY_Day)} "
        }
    }

    fun getSchedulingMonthString(schedulingMonth:Int):String{
        // This is a twelve-bit mask, bit 0 = January through bit 11 = December. 0 reads as not set
        // and 0xFFF as every month; 0x081 lists January and August.
        return if(schedulingMonth==0){
            MyApplication.getInstance().getString(R.string.HY_NotSet)
        }else if(schedulingMonth==0xFFF){
            MyApplication.getInstance().getString(R.string.HY_EveryMonth)
        }else{
            var timeStr = ""
            if (schedulingMonth and 0x01 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_January)+" "
            }
            if (schedulingMonth and 0x02 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_February)+" "
            }
            if (schedulingMonth and 0x04 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_March)+" "
            }
            if (schedulingMonth and 0x08 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_April)+" "
            }
            if (schedulingMonth and 0x10 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_May)+" "
            }
            if (schedulingMonth and 0x20 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_June)+" "
            }
            if (schedulingMonth and 0x40 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_July)+" "
            }
            if (schedulingMonth and 0x80 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_August)+" "
            }
            if (schedulingMonth and 0x100 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_September)+" "
            }
            if (schedulingMonth and 0x200 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_October)+" "
            }
            if (schedulingMonth and 0x400 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_November)+" "
            }
            if (schedulingMonth and 0x800 !=0){
                timeStr+=MyApplication.getInstance().getString(R.string.HY_December)+" "
            }
            timeStr
        }
    }

    fun getSchedulingYearString(scheduleYear:Int):String{
        // 100 stands for every year; any other value is an offset added to 2000.
        return if(scheduleYear==100){
            MyApplication.getInstance().getString(R.string.HY_EveryYear)
        }else{
            "${scheduleYear+2000}"
        }
    }

    /**
     * Inverse of getSchedulingMonthSet: each month index 0–11 sets bit (1 shl month), so {0, 11}
     * gives 0x801 and an empty set gives 0.
     */
    fun getSigSchedulingMonth(it:Set<Int>): Int {
        var monthByte =0
        for(month in it){
            monthByte = monthByte or (1 shl month)
        }
        return monthByte
    }

    fun getSchedulingMonthSet(scheduleMonth:Int): Set<Int> {
        val monthSet = mutableSetOf<Int>()
        // A zero mask yields an empty set, and bits above bit 11 are ignored.
        if(scheduleMonth==0){
        }else{
            if ((scheduleMonth and 0x01) != 0){
                monthSet.add(0)
            }
            if ((scheduleMonth and 0x02) != 0){
                monthSet.add(1)
            }
            if ((scheduleMonth and 0x04) != 0){
                monthSet.add(2)
            }
            if ((scheduleMonth and 0x08) != 0){
                monthSet.add(3)
            }
            if ((scheduleMonth and 0x10) != 0){
                monthSet.add(4)
            }
            if ((scheduleMonth and 0x20) != 0){
                monthSet.add(5)
            }
            if ((scheduleMonth and 0x40) != 0){
                monthSet.add(6)
            }
            if ((scheduleMonth and 0x80) != 0){
                monthSet.add(7)
            }
            if ((scheduleMonth and 0x100) != 0){
                monthSet.add(8)
            }
            if ((scheduleMonth and 0x200) != 0){
                monthSet.add(9)
            }
            if ((scheduleMonth and 0x400) != 0){
                monthSet.add(10)
            }
            if ((scheduleMonth and 0x800) != 0){
                monthSet.add(11)
            }
        }
        return monthSet
    }

    fun getSchedulingWeekSet(scheduleMonth:Int): Set<Int> {
        val weekSet = mutableSetOf<Int>()
        // Here the parameter holds a weekday mask. 0 and 127 both expand to all seven days, as
        // getSchedulingDayString reads both as every day. Otherwise bit n adds day n, so index 0
        // is the Monday bit, unlike weekDays, where index 0 is Sunday.
        if(scheduleMonth==127 || scheduleMonth==0){
            weekSet.add(0)
            weekSet.add(1)
            weekSet.add(2)
            weekSet.add(3)
            weekSet.add(4)
            weekSet.add(5)
            weekSet.add(6)
        }else{
            if ((scheduleMonth and 0x01) != 0){
                weekSet.add(0)
            }
            if ((scheduleMonth and 0x02) != 0){
                weekSet.add(1)
            }
            if ((scheduleMonth and 0x04) != 0){
                weekSet.add(2)
            }
            if ((scheduleMonth and 0x08) != 0){
                weekSet.add(3)
            }
            if ((scheduleMonth and 0x10) != 0){
                weekSet.add(4)
            }
            if ((scheduleMonth and 0x20) != 0){
                weekSet.add(5)
            }
            if ((scheduleMonth and 0x40) != 0){
                weekSet.add(6)
            }
        }
        return weekSet
    }

}

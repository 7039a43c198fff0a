/*
 * Carries one schedule: a name and nid, int codes for activity, action and type, the schedule and
 * scene numbers, a transition time as steps plus a unit, a calendar time from year down to second
 * plus a weekday, and sensor and sun fields. Every field but name is a plain int with a getter and
 * setter and no check, so any range is left to the caller. Serializable, so a schedule can be
 * passed whole between components.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;

/**
 * Row of sig_schedule. Field names are the column names and the JSON keys of the upload.
 */
public class SigSchedule implements Serializable {
    /**
     * Stays 0 until the stored row's key is set; the constructor leaves it out.
     */
    private int id;
    private String name;
    private int nid;
    /**
     * isActive, isWeek and sensorEnable are int rather than boolean, and this class gives no
     * meaning to their values.
     */
    private int isActive;
    private int action;
    private int scheduleType;
    /**
     * Together with nid, scheduleId picks a single schedule in SigScheduleDao, while sceneNumber
     * with nid may match several, which is why that lookup returns a list.
     */
    private int scheduleId;
    private int sceneNumber;
    private int isWeek;
    /**
     * Steps and unit are kept apart here and never combined into one duration by this class.
     */
    private int transitionTimeSteps;
    private int transitionTimeUnit;
    /**
     * Date and time parts are separate ints with no validation, so a month of 13 or an hour of 25
     * is kept as given.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int dayOfWeek;
    private int sensorEnable;
    private int sunType;
    private int sunDirection;

    /**
     * Twenty positional parameters, nineteen of them int, in the order of the fields above: a
     * swapped pair such as hour and minute, or year and day, still compiles.
     */
    public SigSchedule(String name, int nid, int isActive, int action, int scheduleType, int scheduleId, int sceneNumber, int isWeek, int transitionTimeSteps, int transitionTimeUnit, int year, int month, int day, int hour, int minute, int second, int dayOfWeek, int sensorEnable, int sunType, int sunDirection) {
        this.name = name;
        this.nid = nid;
        this.isActive = isActive;
        this.action = action;
        this.scheduleType = scheduleType;
        this.scheduleId = scheduleId;
        this.sceneNumber = sceneNumber;
        this.isWeek = isWeek;
        this.transitionTimeSteps = transitionTimeSteps;
        this.transitionTimeUnit = transitionTimeUnit;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.dayOfWeek = dayOfWeek;
        this.sensorEnable = sensorEnable;
        this.sunType = sunType;
        this.sunDirection = sunDirection;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getSceneNumber() {
        return sceneNumber;
    }

    public void setSceneNumber(int sceneNumber) {
        this.sceneNumber = sceneNumber;
    }

    public int getIsWeek() {
        return isWeek;
    }

    public void setIsWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    public int getTransitionTimeSteps() {
        return transitionTimeSteps;
    }

    public void setTransitionTimeSteps(int transitionTimeSteps) {
        this.transitionTimeSteps = transitionTimeSteps;
    }

    public int getTransitionTimeUnit() {
        return transitionTimeUnit;
    }

    public void setTransitionTimeUnit(int transitionTimeUnit) {
        this.transitionTimeUnit = transitionTimeUnit;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getSensorEnable() {
        return sensorEnable;
    }

    public void setSensorEnable(int sensorEnable) {
        this.sensorEnable = sensorEnable;
    }

    public int getSunType() {
        return sunType;
    }

    public void setSunType(int sunType) {
        this.sunType = sunType;
    }

    public int getSunDirection() {
        return sunDirection;
    }

    public void setSunDirection(int sunDirection) {
        this.sunDirection = sunDirection;
    }
}

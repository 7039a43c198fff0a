/*
 * Holds the emergency-lighting status of one element: its modes and statuses, its self-check
 * schedule and types, its extension and forbid periods with what remains of each, the last fault
 * time and a log position. The identity and placement values go to SigElement through the
 * constructor. Every field added here has a plain getter and setter with no checks, so any valid
 * ranges or units are up to the callers.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;

/**
 * Unlike LightElement it declares no serialVersionUID, so Java computes one from the class shape,
 * and adding or removing fields changes that computed value.
 */
public class EmergencyElement extends SigElement implements Serializable {

    //当前运行模式
    private int currentMode;
    //当前的电源状态
    private int currentPowerStatus;
    //当前的应急状态
    private int currentEmergencyStatus;
    //自检日期
    private long selfCheckMonth;
    //自检时间
    private long selfCheckMinute;
    //年自检日期类型
    private int beginYearCheckType;
    //放电类型
    private int dischargeType;
    //年自检结束类型
    private int endYearCheckType;
    //接收到紧急事件后的紧急事件状态延长时间
    private long extendEmergencyTime;
    //延时剩余时间
    private long extendEmergencyRemainTime;
    //自检禁止时间
    private long forbidTime;
    //禁止时间剩余时间
    private long forbidRemainTime;
    //紧急事件类型
    private int emergencyType;
    //操作日志的下一条索引
    private int nextLogIndex;
    //最近一次故障时间
    private long recentFaultTime;

    /**
     * The seven SigElement values come first in this order, then this class's fifteen values in
     * declaration order. Many neighbouring parameters share the type int or long, so swapping two
     * of them still compiles and silently stores wrong data.
     */
    public EmergencyElement(String deviceKey, int unicast, int mainUnicast, int roomId, int nid,
                            String name, String image, int currentMode, int currentPowerStatus, int currentEmergencyStatus,
                            long selfCheckMonth, long selfCheckMinute, int beginYearCheckType, int dischargeType, int endYearCheckType,
                            long extendEmergencyTime, long extendEmergencyRemainTime, long forbidTime, long forbidRemainTime,
                            int emergencyType, int nextLogIndex, long recentFaultTime) {
        // Java requires the super call first; it stores the identity fields. No id parameter
        // exists here, so id keeps whatever SigElement sets.
        super(deviceKey, unicast, mainUnicast, roomId, nid, name, image);
        this.currentMode = currentMode;
        this.currentPowerStatus = currentPowerStatus;
        this.currentEmergencyStatus = currentEmergencyStatus;
        this.selfCheckMonth = selfCheckMonth;
        this.selfCheckMinute = selfCheckMinute;
        this.beginYearCheckType = beginYearCheckType;
        // dischargeType is assigned between the two year-check types, matching its parameter
        // position; positional callers must keep that order.
        this.dischargeType = dischargeType;
        this.endYearCheckType = endYearCheckType;
        this.extendEmergencyTime = extendEmergencyTime;
        this.extendEmergencyRemainTime = extendEmergencyRemainTime;
        this.forbidTime = forbidTime;
        this.forbidRemainTime = forbidRemainTime;
        this.emergencyType = emergencyType;
        this.nextLogIndex = nextLogIndex;
        this.recentFaultTime = recentFaultTime;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public int getCurrentPowerStatus() {
        return currentPowerStatus;
    }

    public void setCurrentPowerStatus(int currentPowerStatus) {
        this.currentPowerStatus = currentPowerStatus;
    }

    public int getCurrentEmergencyStatus() {
        return currentEmergencyStatus;
    }

    public void setCurrentEmergencyStatus(int currentEmergencyStatus) {
        this.currentEmergencyStatus = currentEmergencyStatus;
    }

    /**
     * The self-check values are kept as long while the type codes are int, and nothing in this
     * class converts or scales them.
     */
    public long getSelfCheckMonth() {
        return selfCheckMonth;
    }

    public void setSelfCheckMonth(long selfCheckMonth) {
        this.selfCheckMonth = selfCheckMonth;
    }

    public long getSelfCheckMinute() {
        return selfCheckMinute;
    }

    public void setSelfCheckMinute(long selfCheckMinute) {
        this.selfCheckMinute = selfCheckMinute;
    }

    public int getBeginYearCheckType() {
        return beginYearCheckType;
    }

    public void setBeginYearCheckType(int beginYearCheckType) {
        this.beginYearCheckType = beginYearCheckType;
    }

    public int getEndYearCheckType() {
        return endYearCheckType;
    }

    public void setEndYearCheckType(int endYearCheckType) {
        this.endYearCheckType = endYearCheckType;
    }

    public long getExtendEmergencyTime() {
        return extendEmergencyTime;
    }

    public void setExtendEmergencyTime(long extendEmergencyTime) {
        this.extendEmergencyTime = extendEmergencyTime;
    }

    /**
     * The remaining-time values are stored snapshots; nothing here counts them down, so they
     * change only through these setters or a new object.
     */
    public long getExtendEmergencyRemainTime() {
        return extendEmergencyRemainTime;
    }

    public void setExtendEmergencyRemainTime(long extendEmergencyRemainTime) {
        this.extendEmergencyRemainTime = extendEmergencyRemainTime;
    }

    public long getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(long forbidTime) {
        this.forbidTime = forbidTime;
    }

    public long getForbidRemainTime() {
        return forbidRemainTime;
    }

    public void setForbidRemainTime(long forbidRemainTime) {
        this.forbidRemainTime = forbidRemainTime;
    }

    public int getEmergencyType() {
        return emergencyType;
    }

    public void setEmergencyType(int emergencyType) {
        this.emergencyType = emergencyType;
    }

    public int getNextLogIndex() {
        return nextLogIndex;
    }

    /**
     * Accepts any int, including negatives, so a log index that has moved past the device's range
     * is not caught here.
     */
    public void setNextLogIndex(int nextLogIndex) {
        this.nextLogIndex = nextLogIndex;
    }

    public long getRecentFaultTime() {
        return recentFaultTime;
    }

    /**
     * Like every setter in this class, stores the value as given with no validation.
     */
    public void setRecentFaultTime(long recentFaultTime) {
        this.recentFaultTime = recentFaultTime;
    }

    public int getDischargeType() {
        return dischargeType;
    }

    public void setDischargeType(int dischargeType) {
        // Set only here or in the constructor; no other method in the class reads or changes
        // dischargeType.
        this.dischargeType = dischargeType;
    }
}

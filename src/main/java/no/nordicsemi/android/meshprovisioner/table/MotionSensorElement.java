/*
 * Records twenty-two integer settings for one motion sensor element, alongside the node identity
 * stored by SigElement, as a Serializable value object. The single constructor forwards the seven
 * shared arguments to SigElement and copies every other argument into the field of the same name.
 * After that, each setting is read and changed only through its own getter and setter. No method
 * validates, derives or links values. A duration held as a unit plus a step count, or a pair of
 * scene numbers, therefore stays consistent only if callers update both parts together.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;

public class MotionSensorElement extends SigElement implements Serializable {

    /**
     * Java serialization compares this identifier when reading a stream, so altering it makes
     * motion elements saved earlier fail to deserialize.
     */
    private static final long serialVersionUID = 916608102350013874L;

    private int publishAddress;

    /**
     * hfType and pirType are independent ints, and this class attaches no meaning to any of their
     * values.
     */
    private int hfType;

    private int pirType;

    /**
     * Each time span from here on is stored as a unit field followed by a steps field. The class
     * never combines the two, and setting one leaves its partner unchanged.
     */
    private int t1FadeOnTimeUnit;

    private int t1FadeOnTimeSteps;

    private int t1TimeUnit;

    private int t1TimeSteps;

    private int t1FadeOffTimeUnit;

    private int t1FadeOffTimeSteps;

    private int t2TimeUnit;

    private int t2TimeSteps;

    private int autoType;

    private int manualClear;

    private int activeType;

    private int hfRange;

    /**
     * The t1 and t2 scene pairs are four independent ints, so assigning one never alters another.
     */
    private int t1Scene1;

    private int t1Scene2;

    private int t2Scene1;

    private int t2Scene2;

    private int corridorEnable;

    private int sensorLockTimeUnit;

    private int sensorLockTimeSteps;

    /**
     * The constructor takes twenty-nine positional parameters, and every one except the three
     * strings is an int. Swapping two same-typed arguments, such as t1TimeUnit and t1TimeSteps,
     * still compiles and silently stores each value in the other's field.
     */
    public MotionSensorElement(String nodeUUID,
                               int unicastId,
                               int groupId,
                               int groupId1,
                               int gateway,
                               String nodeName,
                               String imageName,

                               int publishAddress,

                               int hfType,
                               int pirType,

                               int t1FadeOnTimeUnit,
                               int t1FadeOnTimeSteps,
                               int t1TimeUnit,
                               int t1TimeSteps,

                               int t1FadeOffTimeUnit,
                               int t1FadeOffTimeSteps,

                               int t2TimeUnit,
                               int t2TimeSteps,

                               int autoType,
                               int manualClear,
                               int activeType,

                               int hfRange,

                               int t1Scene1,
                               int t1Scene2,
                               int t2Scene1,
                               int t2Scene2,

                               int corridorEnable,

                               int sensorLockTimeUnit,
                               int sensorLockTimeSteps
    ){

        // Java requires this call first. SigElement receives the identity values before any sensor
        // setting is stored.
        super(nodeUUID, unicastId, groupId, groupId1, gateway, nodeName, imageName);

        // Each remaining argument is copied exactly as given, with no range check, so zero or
        // negative values are kept.
        this.publishAddress = publishAddress;

        this.hfType = hfType;
        this.pirType = pirType;

        this.t1FadeOnTimeUnit = t1FadeOnTimeUnit;
        this.t1FadeOnTimeSteps = t1FadeOnTimeSteps;
        this.t1TimeUnit = t1TimeUnit;
        this.t1TimeSteps = t1TimeSteps;


        this.t1FadeOffTimeUnit = t1FadeOffTimeUnit;
        this.t1FadeOffTimeSteps = t1FadeOffTimeSteps;

        this.t2TimeUnit = t2TimeUnit;
        this.t2TimeSteps = t2TimeSteps;

        this.autoType = autoType;
        this.manualClear = manualClear;
        this.activeType = activeType;
        this.hfRange = hfRange;

        this.t1Scene1 = t1Scene1;
        this.t1Scene2 = t1Scene2;

        this.t2Scene1 = t2Scene1;
        this.t2Scene2 = t2Scene2;

        this.corridorEnable = corridorEnable;

        this.sensorLockTimeUnit = sensorLockTimeUnit;
        this.sensorLockTimeSteps = sensorLockTimeSteps;

    }

    /**
     * corridorEnable is an int rather than a boolean, so any value, not only 0 or 1, can be stored
     * and returned.
     */
    public int getCorridorEnable() {
        return corridorEnable;
    }

    public void setCorridorEnable(int corridorEnable) {
        this.corridorEnable = corridorEnable;
    }

    public int getPublishAddress() {
        return publishAddress;
    }

    public void setPublishAddress(int publishAddress) {
        this.publishAddress = publishAddress;
    }

    public int getHfType() {
        return hfType;
    }

    public void setHfType(int hfType) {
        this.hfType = hfType;
    }

    public int getPirType() {
        return pirType;
    }

    public void setPirType(int pirType) {
        this.pirType = pirType;
    }

    public int getT1FadeOnTimeUnit() {
        return t1FadeOnTimeUnit;
    }

    public void setT1FadeOnTimeUnit(int t1FadeOnTimeUnit) {
        this.t1FadeOnTimeUnit = t1FadeOnTimeUnit;
    }

    public int getT1FadeOnTimeSteps() {
        return t1FadeOnTimeSteps;
    }

    public void setT1FadeOnTimeSteps(int t1FadeOnTimeSteps) {
        this.t1FadeOnTimeSteps = t1FadeOnTimeSteps;
    }

    public int getT1TimeUnit() {
        return t1TimeUnit;
    }

    public void setT1TimeUnit(int t1TimeUnit) {
        this.t1TimeUnit = t1TimeUnit;
    }

    public int getT1TimeSteps() {
        return t1TimeSteps;
    }

    public void setT1TimeSteps(int t1TimeSteps) {
        this.t1TimeSteps = t1TimeSteps;
    }

    public int getT1FadeOffTimeUnit() {
        return t1FadeOffTimeUnit;
    }

    public void setT1FadeOffTimeUnit(int t1FadeOffTimeUnit) {
        this.t1FadeOffTimeUnit = t1FadeOffTimeUnit;
    }

    public int getT1FadeOffTimeSteps() {
        return t1FadeOffTimeSteps;
    }

    public void setT1FadeOffTimeSteps(int t1FadeOffTimeSteps) {
        this.t1FadeOffTimeSteps = t1FadeOffTimeSteps;
    }

    public int getT2TimeUnit() {
        return t2TimeUnit;
    }

    public void setT2TimeUnit(int t2TimeUnit) {
        this.t2TimeUnit = t2TimeUnit;
    }

    public int getT2TimeSteps() {
        return t2TimeSteps;
    }

    public void setT2TimeSteps(int t2TimeSteps) {
        this.t2TimeSteps = t2TimeSteps;
    }

    public int getAutoType() {
        return autoType;
    }

    public void setAutoType(int autoType) {
        this.autoType = autoType;
    }

    /**
     * manualClear likewise returns whatever int was last set, by the constructor or by
     * setManualClear.
     */
    public int getManualClear() {
        return manualClear;
    }

    public void setManualClear(int manualClear) {
        this.manualClear = manualClear;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getHfRange() {
        return hfRange;
    }

    public void setHfRange(int hfRange) {
        this.hfRange = hfRange;
    }

    public int getT1Scene1() {
        return t1Scene1;
    }

    public void setT1Scene1(int t1Scene1) {
        this.t1Scene1 = t1Scene1;
    }

    public int getT1Scene2() {
        return t1Scene2;
    }

    public void setT1Scene2(int t1Scene2) {
        this.t1Scene2 = t1Scene2;
    }

    public int getT2Scene1() {
        return t2Scene1;
    }

    public void setT2Scene1(int t2Scene1) {
        this.t2Scene1 = t2Scene1;
    }

    public int getT2Scene2() {
        return t2Scene2;
    }

    public void setT2Scene2(int t2Scene2) {
        this.t2Scene2 = t2Scene2;
    }

    public int getSensorLockTimeUnit() {
        return sensorLockTimeUnit;
    }

    public void setSensorLockTimeUnit(int sensorLockTimeUnit) {
        this.sensorLockTimeUnit = sensorLockTimeUnit;
    }

    /**
     * To add a setting, add a field, a constructor parameter in the matching position, and a
     * getter and setter. Every existing call to the constructor must then be updated, because
     * there is no shorter overload.
     */
    public int getSensorLockTimeSteps() {
        return sensorLockTimeSteps;
    }

    public void setSensorLockTimeSteps(int sensorLockTimeSteps) {
        this.sensorLockTimeSteps = sensorLockTimeSteps;
    }
}

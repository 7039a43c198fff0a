/*
 * Extends the base element record with a flat set of integer settings. These are four publish
 * addresses, a function value, an isCCT value, and several transition times, each kept as a steps
 * field plus a unit field. They also include click, double-click and press values, a delta level,
 * and two timed stages named t1 and t2 with their own step/unit pairs and scene pairs, plus auto,
 * clear, active and range values. The constructor passes the seven base values to SigElement and
 * copies the rest unchanged. No member checks ranges or derives one field from another, and each
 * setter replaces exactly one field, so a steps/unit pair needs two calls to change together.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;

public class SigPushElement extends SigElement implements Serializable {

    /**
     * Fixed so that serialized forms of this subclass stay readable after edits; changing it
     * breaks reading forms saved earlier.
     */
    private static final long serialVersionUID = 1278987508630942429L;

    /**
     * Four separate publish addresses kept as plain ints. This class neither checks them nor
     * relates them to the element's unicast address.
     */
    private int onOffPublishAddress;
    private int levelPublishAddress;
    private int sensorPublishAddress;
    private int scenePublishAddress;
    /**
     * function and isCCT are ints, so any value is accepted; their meaning is decided by the code
     * that reads them.
     */
    private int function;
    private int isCCT;
    /**
     * Each transition time is split into a steps field and a unit field. This class never combines
     * them, so a reader must take both of a pair to get the whole setting.
     */
    private int onTransitionTimeSteps;
    private int onTransitionTimeUnit;
    private int offTransitionTimeSteps;
    private int offTransitionTimeUnit;
    private int sceneTransitionTimeSteps;
    private int sceneTransitionTimeUnit;
    /**
     * click and doubleClick each pair with a separate ...Function field, while press has no such
     * partner.
     */
    private int click;
    private int clickFunction;
    private int doubleClick;
    private int doubleClickFunction;
    private int press;
    /**
     * deltaLevel is stored as a signed int with no range limit. Its own transition uses the
     * deltaTransition steps and unit fields that follow.
     */
    private int deltaLevel;
    private int deltaTransitionTimeSteps;
    private int deltaTransitionTimeUnit;
    /**
     * The t1 stage holds three unit/steps pairs (fade on, t1 time, fade off), declared unit first,
     * while t2 below holds a single pair.
     */
    private int t1FadeOnTimeUnit;
    private int t1FadeOnTimeSteps;
    private int t1TimeUnit;
    private int t1TimeSteps;
    private int t1FadeOffTimeUnit;
    private int t1FadeOffTimeSteps;
    private int t2TimeUnit;
    private int t2TimeSteps;
    /**
     * autoType, manualClear, activeType and hfRange are independent ints that hold whatever the
     * constructor or setters last gave them.
     */
    private int autoType;
    private int manualClear;
    private int activeType;
    private int hfRange;
    /**
     * Two scene values per stage. In this class they are stored apart from scenePublishAddress and
     * not tied to it.
     */
    private int t1Scene1;
    private int t1Scene2;
    private int t2Scene1;
    private int t2Scene2;

    /**
     * Takes 43 positional arguments, most of them ints, so two neighbours can be swapped without a
     * compile error. The order also differs between groups: the on, off, scene and delta
     * transitions take steps before unit, while the t1 fade-on, t1, t1 fade-off and t2 values take
     * unit before steps.
     */
    public SigPushElement(String deviceKey, int unicast, int mainUnicast, int roomId, int nid, String name,
                          String image, int onOffPublishAddress,
                          int levelPublishAddress,
                          int sensorPublishAddress,
                          int scenePublishAddress,
                          int function,
                          int isCCT,
                          int onTransitionTimeSteps,
                          int onTransitionTimeUnit,
                          int offTransitionTimeSteps,
                          int offTransitionTimeUnit,
                          int sceneTransitionTimeSteps,
                          int sceneTransitionTimeUnit,
                          int click,
                          int clickFunction,
                          int doubleClick,
                          int doubleClickFunction,
                          int press,
                          int deltaLevel,
                          int deltaTransitionTimeSteps,
                          int deltaTransitionTimeUnit,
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
                          int t2Scene2) {
        // The base values must be set first, because Java requires the super call before any field
        // assignment in this constructor.
        super(deviceKey, unicast, mainUnicast, roomId, nid, name, image);
        this.onOffPublishAddress = onOffPublishAddress;
        this.levelPublishAddress = levelPublishAddress;
        this.sensorPublishAddress = sensorPublishAddress;
        this.scenePublishAddress = scenePublishAddress;
        this.function = function;
        this.isCCT = isCCT;
        this.onTransitionTimeSteps = onTransitionTimeSteps;
        this.onTransitionTimeUnit = onTransitionTimeUnit;
        this.offTransitionTimeSteps = offTransitionTimeSteps;
        this.offTransitionTimeUnit = offTransitionTimeUnit;
        this.sceneTransitionTimeSteps = sceneTransitionTimeSteps;
        this.sceneTransitionTimeUnit = sceneTransitionTimeUnit;
        this.click = click;
        this.clickFunction = clickFunction;
        this.doubleClick = doubleClick;
        this.doubleClickFunction = doubleClickFunction;
        this.press = press;
        this.deltaLevel = deltaLevel;
        this.deltaTransitionTimeSteps = deltaTransitionTimeSteps;
        this.deltaTransitionTimeUnit = deltaTransitionTimeUnit;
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
    }

    public int getOnOffPublishAddress() {
        return onOffPublishAddress;
    }

    public void setOnOffPublishAddress(int onOffPublishAddress) {
        // Changes only this object's field; nothing here sends the new address to a device or
        // writes it to storage.
        this.onOffPublishAddress = onOffPublishAddress;
    }

    public int getLevelPublishAddress() {
        return levelPublishAddress;
    }

    public void setLevelPublishAddress(int levelPublishAddress) {
        this.levelPublishAddress = levelPublishAddress;
    }

    public int getSensorPublishAddress() {
        return sensorPublishAddress;
    }

    public void setSensorPublishAddress(int sensorPublishAddress) {
        this.sensorPublishAddress = sensorPublishAddress;
    }

    public int getScenePublishAddress() {
        return scenePublishAddress;
    }

    public void setScenePublishAddress(int scenePublishAddress) {
        this.scenePublishAddress = scenePublishAddress;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public int getIsCCT() {
        // Returns the raw int rather than a boolean, so callers compare it against whatever values
        // they use.
        return isCCT;
    }

    public void setIsCCT(int isCCT) {
        this.isCCT = isCCT;
    }

    public int getOnTransitionTimeSteps() {
        return onTransitionTimeSteps;
    }

    public void setOnTransitionTimeSteps(int onTransitionTimeSteps) {
        // Changes only the step count and leaves the matching unit as it was.
        this.onTransitionTimeSteps = onTransitionTimeSteps;
    }

    public int getOnTransitionTimeUnit() {
        return onTransitionTimeUnit;
    }

    public void setOnTransitionTimeUnit(int onTransitionTimeUnit) {
        this.onTransitionTimeUnit = onTransitionTimeUnit;
    }

    public int getOffTransitionTimeSteps() {
        return offTransitionTimeSteps;
    }

    public void setOffTransitionTimeSteps(int offTransitionTimeSteps) {
        this.offTransitionTimeSteps = offTransitionTimeSteps;
    }

    public int getOffTransitionTimeUnit() {
        return offTransitionTimeUnit;
    }

    public void setOffTransitionTimeUnit(int offTransitionTimeUnit) {
        this.offTransitionTimeUnit = offTransitionTimeUnit;
    }

    public int getSceneTransitionTimeSteps() {
        return sceneTransitionTimeSteps;
    }

    public void setSceneTransitionTimeSteps(int sceneTransitionTimeSteps) {
        this.sceneTransitionTimeSteps = sceneTransitionTimeSteps;
    }

    public int getSceneTransitionTimeUnit() {
        return sceneTransitionTimeUnit;
    }

    public void setSceneTransitionTimeUnit(int sceneTransitionTimeUnit) {
        this.sceneTransitionTimeUnit = sceneTransitionTimeUnit;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getClickFunction() {
        return clickFunction;
    }

    public void setClickFunction(int clickFunction) {
        this.clickFunction = clickFunction;
    }

    public int getDoubleClick() {
        return doubleClick;
    }

    public void setDoubleClick(int doubleClick) {
        this.doubleClick = doubleClick;
    }

    public int getDoubleClickFunction() {
        return doubleClickFunction;
    }

    public void setDoubleClickFunction(int doubleClickFunction) {
        this.doubleClickFunction = doubleClickFunction;
    }

    public int getPress() {
        return press;
    }

    public void setPress(int press) {
        this.press = press;
    }

    public int getDeltaLevel() {
        return deltaLevel;
    }

    public void setDeltaLevel(int deltaLevel) {
        this.deltaLevel = deltaLevel;
    }

    public int getDeltaTransitionTimeSteps() {
        return deltaTransitionTimeSteps;
    }

    public void setDeltaTransitionTimeSteps(int deltaTransitionTimeSteps) {
        this.deltaTransitionTimeSteps = deltaTransitionTimeSteps;
    }

    public int getDeltaTransitionTimeUnit() {
        return deltaTransitionTimeUnit;
    }

    public void setDeltaTransitionTimeUnit(int deltaTransitionTimeUnit) {
        this.deltaTransitionTimeUnit = deltaTransitionTimeUnit;
    }

    public int getT1FadeOnTimeUnit() {
        return t1FadeOnTimeUnit;
    }

    public void setT1FadeOnTimeUnit(int t1FadeOnTimeUnit) {
        // Changing a unit alone does not rescale the matching steps value, so the pair then
        // describes a different time than before.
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
        // t2 has no fade pairs of its own, so these two values are its whole timing as far as this
        // class goes.
        this.t2TimeSteps = t2TimeSteps;
    }

    public int getAutoType() {
        return autoType;
    }

    public void setAutoType(int autoType) {
        this.autoType = autoType;
    }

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
        // Like the other scene setters, accepts any int, including negative values, without
        // checking it.
        this.t2Scene2 = t2Scene2;
    }
}

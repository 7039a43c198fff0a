/*
 * Holds one lighting scene as a Serializable record: its network nid, name, image, scene id and
 * type, sensor and illuminance settings, timing steps, rhythm references, per-light states and
 * time-triggered sub-scenes. Three constructors fill it differently: the full one sets every
 * scalar and both lists; the name-based one takes nid from the current network and sets the other
 * numbers to -1 with empty lists; the rhythm one sets only ids, type and two point sets.
 * Everything else is plain getters and setters with no validation or derived values, and lists are
 * held by reference.
 */
package no.nordicsemi.android.meshprovisioner.table;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.bean.SelectLightSensorItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime;

public class SigScene implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized scenes readable after compatible class edits;
     * changing it makes existing serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -591218919586705189L;

    /**
     * 文件是否错误
     */
    public static final int SCENE_TYPE_ERROR = 0;
    /**
     * 场景中灯都是基础构型
     */
    public static final int SCENE_TYPE_BASIC = 1;
    /**
     * The SCENE_TYPE_* codes are plain ints compared by value against sceneType; nothing in this
     * class checks that sceneType holds one of them.
     */
    public static final int SCENE_TYPE_ON_OFF = 2;
    /**
     * 场景中有恒照度与互动
     */
    public static final int SCENE_TYPE_CONSTANT_INTERACTION = 3;
    /**
     * 基础构型与基础恒照度控制
     */
    public static final int SCENE_TYPE_BASIC_CONSTANT = 4;
    /**
     * 无恒照度控制
     */
    public static final int SCENE_TYPE_NO_CONSTANT = 5;
    /**
     * The codes run 0 through 7 without gaps, so a new type needs a value not already taken.
     */
    public static final int SCENE_TYPE_CONSTANT_RHYTHM = 6;
    /**
     * 包含第一个时间相关的情景idc
     */
    public static final int SCENE_TYPE_TIME = 7;

    /**
     * No constructor sets id, so it stays 0 until setId is called; it is a separate field from
     * sceneId.
     */
    private int id;
    /**
     * The name-based constructor reads this from AppGlobalData.getCurrentSigNetwork(), tying the
     * scene to whichever network is current when it is created.
     */
    private int nid;
    private String name;
    private String image;
    private int sceneId;
    /**
     * 场景类型
     */
    private int sceneType;
    /**
     * 图片类型
     */
    private int imageType;
    /**
     * 传感器地址
     */
    private int sensorAddress;
    /**
     * 全体照明
     */
    private int allLighting;
    /**
     * 是否使能恒照度关闭功能
     */
    private int luxOffEnable;
    /**
     * 是否使能恒照度开启功能
     */
    private int luxOnEnable;
    /**
     * 曲线c1.x
     */
    private int curveX1;
    /**
     * 曲线c2 .x
     */
    private int curveX2;
    /**
     * 曲线c1.y
     */
    private int curveY1;
    /**
     * 曲线c2.y
     */
    private int curveY2;
    /**
     * 自动关灯值
     */
    private int luxOffValue;

    /**
     * 在恒照度升级过程中，标记的恒照度结束时间
     */
    private long luxConfigEndTime;
    /**
     * 目标照度值
     */
    private int lux;
    /**
     * 最大照度值
     */
    private int luxMax;
    /**
     * 照最小照度值
     */
    private int luxMin;
    /**
     * 照度值变化量
     */
    private int deltaLux;
    /**
     * 模式切换过程中的渐变时间单位
     */
    private int speedTimeUnit;
    /**
     * 模式切换过程中的渐变时间步骤
     */
    private int speedTimeSteps;
    /**
     * 人体感应关灯时间步骤单位
     */
    private int offDelayTimeUnit;
    /**
     * 人体感应关灯时间步骤
     */
    private int offDelayTimeSteps;
    /**
     * 人体感应开灯时间步骤单位
     */
    private int onDelayTimeUnit;
    /**
     * 人体感应开灯时间步骤
     */
    private int onDelayTimeSteps;
    /**
     * Both ids are set by the full and rhythm constructors and start at -1 in the name-based one.
     */
    private int rhythmId;
    private int rhythmId2;
    /**
     * Stored by reference: the name-based constructor supplies a new empty ArrayList, but the
     * rhythm constructor leaves it null, so callers must null-check scenes built that way.
     */
    private List<SceneLightElement> lights;
    /**
     * Same null rule as lights: empty list from the name-based constructor, null from the rhythm
     * constructor.
     */
    private List<SceneTime> timeScenes;
    /**
     * No constructor sets this; it is null until setSelectLightSensorItemBean is called.
     */
    private SelectLightSensorItemBean selectLightSensorItemBean;
    /**
     * The full constructor leaves all three point sets null; the rhythm constructor fills only the
     * first and third, so rhythmPoints2 is set only through its setter.
     */
    private SigThythm rhythmPoints1;
    private SigThythm rhythmPoints2;
    private SigThythm rhythmPoints3;
    /**
     * Starts at 0 from the name-based constructor and from the Java default in the rhythm
     * constructor.
     */
    private int sensorPriority;
    /**
     * scene 隐藏
     */
    private int sceneHide;


    /**
     * Copies each argument to its field by position; LuxOffEnable and LuxOnEnable feed
     * luxOffEnable and luxOnEnable. Because most parameters are ints, swapping two arguments still
     * compiles, so call sites must match this order exactly. id, selectLightSensorItemBean and the
     * three SigThythm fields keep their Java defaults.
     */
    public SigScene(int nid, String name, String image, int sceneId, int sceneType, int imageType, int sensorAddress, int allLighting, int LuxOffEnable, int LuxOnEnable, int curveX1, int curveX2, int curveY1, int curveY2, int luxOffValue, long luxConfigEndTime, int lux, int luxMax, int luxMin, int deltaLux, int speedTimeUnit, int speedTimeSteps, int offDelayTimeUnit, int offDelayTimeSteps, int onDelayTimeUnit, int onDelayTimeSteps, int rhythmId, int rhythmId2, List<SceneLightElement> lights, List<SceneTime> timeScenes, int sensorPriority, int sceneHide) {
        this.nid = nid;
        this.name = name;
        this.image = image;
        this.sceneId = sceneId;
        this.sceneType = sceneType;
        this.imageType = imageType;
        this.sensorAddress = sensorAddress;
        this.allLighting = allLighting;
        this.luxOffEnable = LuxOffEnable;
        this.luxOnEnable = LuxOnEnable;
        this.curveX1 = curveX1;
        this.curveX2 = curveX2;
        this.curveY1 = curveY1;
        this.curveY2 = curveY2;
        this.luxOffValue = luxOffValue;
        this.luxConfigEndTime = luxConfigEndTime;
        this.lux = lux;
        this.luxMax = luxMax;
        this.luxMin = luxMin;
        this.deltaLux = deltaLux;
        this.speedTimeUnit = speedTimeUnit;
        this.speedTimeSteps = speedTimeSteps;
        this.offDelayTimeUnit = offDelayTimeUnit;
        this.offDelayTimeSteps = offDelayTimeSteps;
        this.onDelayTimeUnit = onDelayTimeUnit;
        this.onDelayTimeSteps = onDelayTimeSteps;
        this.rhythmId = rhythmId;
        this.rhythmId2 = rhythmId2;
        this.lights = lights;
        this.timeScenes = timeScenes;
        this.sensorPriority = sensorPriority;
        this.sceneHide = sceneHide;
    }

    /**
     * Dereferences the current network with getNid(), so a null network here throws
     * NullPointerException. Example: SigScene("Desk", 5, 2) yields image "", sceneId 5, sceneType
     * 0 (the value of SCENE_TYPE_ERROR), imageType 2, every field from sensorAddress through
     * rhythmId2 at -1, luxConfigEndTime -1L, two empty lists, sensorPriority 0 and sceneHide 0.
     */
    public SigScene(String name, int sceneId, int imageType) {
        this(AppGlobalData.getCurrentSigNetwork().getNid(), name, "", sceneId, 0, imageType, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1L, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, new ArrayList<>(), new ArrayList<>(), 0, 0);
    }

    /**
     * Sets only scene id, type, both rhythm ids and point sets 1 and 3. Name, image and both lists
     * stay null, and the numeric fields stay 0 rather than -1, so this constructor and the
     * name-based one mark unset values differently.
     */
    public SigScene(int sceneId, int sceneType, int rhythmId, int rhythmId2, SigThythm rhythmPoints1, SigThythm rhythmPoints3) {
        this.sceneId = sceneId;
        this.sceneType = sceneType;
        this.rhythmId = rhythmId;
        this.rhythmId2 = rhythmId2;
        this.sceneId = sceneId;
        this.rhythmPoints1 = rhythmPoints1;
        this.rhythmPoints3 = rhythmPoints3;
    }

    public int getLuxOffValue() {
        return luxOffValue;
    }

    public void setLuxOffValue(int luxOffValue) {
        this.luxOffValue = luxOffValue;
    }

    /**
     * The name-based constructor initialises this to -1L; the rhythm constructor leaves it at 0.
     */
    public long getLuxConfigEndTime() {
        return luxConfigEndTime;
    }

    public void setLuxConfigEndTime(long luxConfigEndTime) {
        this.luxConfigEndTime = luxConfigEndTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getSensorAddress() {
        return sensorAddress;
    }

    public void setSensorAddress(int sensorAddress) {
        this.sensorAddress = sensorAddress;
    }

    public int getAllLighting() {
        return allLighting;
    }

    public void setAllLighting(int allLighting) {
        this.allLighting = allLighting;
    }

    public int getLuxOffEnable() {
        return luxOffEnable;
    }

    public void setLuxOffEnable(int luxOffEnable) {
        this.luxOffEnable = luxOffEnable;
    }

    public int getLuxOnEnable() {
        return luxOnEnable;
    }

    public void setLuxOnEnable(int luxOnEnable) {
        this.luxOnEnable = luxOnEnable;
    }

    public int getCurveX1() {
        return curveX1;
    }

    public void setCurveX1(int curveX1) {
        this.curveX1 = curveX1;
    }

    public int getCurveX2() {
        return curveX2;
    }

    public void setCurveX2(int curveX2) {
        this.curveX2 = curveX2;
    }

    public int getCurveY1() {
        return curveY1;
    }

    public void setCurveY1(int curveY1) {
        this.curveY1 = curveY1;
    }

    public int getCurveY2() {
        return curveY2;
    }

    public void setCurveY2(int curveY2) {
        this.curveY2 = curveY2;
    }

    public int getLux() {
        return lux;
    }

    public void setLux(int lux) {
        this.lux = lux;
    }

    public int getLuxMax() {
        return luxMax;
    }

    public void setLuxMax(int luxMax) {
        this.luxMax = luxMax;
    }

    public int getLuxMin() {
        return luxMin;
    }

    public void setLuxMin(int luxMin) {
        this.luxMin = luxMin;
    }

    public int getDeltaLux() {
        return deltaLux;
    }

    public void setDeltaLux(int deltaLux) {
        this.deltaLux = deltaLux;
    }

    public int getSpeedTimeUnit() {
        return speedTimeUnit;
    }

    public void setSpeedTimeUnit(int speedTimeUnit) {
        this.speedTimeUnit = speedTimeUnit;
    }

    public int getSpeedTimeSteps() {
        return speedTimeSteps;
    }

    public void setSpeedTimeSteps(int speedTimeSteps) {
        this.speedTimeSteps = speedTimeSteps;
    }

    public int getOffDelayTimeUnit() {
        return offDelayTimeUnit;
    }

    public void setOffDelayTimeUnit(int offDelayTimeUnit) {
        this.offDelayTimeUnit = offDelayTimeUnit;
    }

    public int getOffDelayTimeSteps() {
        return offDelayTimeSteps;
    }

    public void setOffDelayTimeSteps(int offDelayTimeSteps) {
        this.offDelayTimeSteps = offDelayTimeSteps;
    }

    public int getOnDelayTimeUnit() {
        return onDelayTimeUnit;
    }

    public void setOnDelayTimeUnit(int onDelayTimeUnit) {
        this.onDelayTimeUnit = onDelayTimeUnit;
    }

    public int getOnDelayTimeSteps() {
        return onDelayTimeSteps;
    }

    public void setOnDelayTimeSteps(int onDelayTimeSteps) {
        this.onDelayTimeSteps = onDelayTimeSteps;
    }

    public int getRhythmId() {
        return rhythmId;
    }

    public void setRhythmId(int rhythmId) {
        this.rhythmId = rhythmId;
    }

    public int getRhythmId2() {
        return rhythmId2;
    }

    public void setRhythmId2(int rhythmId2) {
        this.rhythmId2 = rhythmId2;
    }

    /**
     * Returns the live list, not a copy, so adding or removing lights through it changes this
     * scene directly.
     */
    public List<SceneLightElement> getLights() {
        return lights;
    }

    /**
     * Replaces the reference outright; passing null is accepted and later callers of getLights
     * will receive null.
     */
    public void setLights(List<SceneLightElement> lights) {
        this.lights = lights;
    }

    /**
     * Also returns the live list, so edits by the caller change this scene's time entries.
     */
    public List<SceneTime> getTimeScenes() {
        return timeScenes;
    }

    public void setTimeScenes(List<SceneTime> timeScenes) {
        this.timeScenes = timeScenes;
    }

    public SigThythm getRhythmPoints1() {
        return rhythmPoints1;
    }

    public void setRhythmPoints1(SigThythm rhythmPoints1) {
        this.rhythmPoints1 = rhythmPoints1;
    }

    /**
     * Only this setter pair reaches rhythmPoints2, because neither constructor assigns it.
     */
    public SigThythm getRhythmPoints2() {
        return rhythmPoints2;
    }

    public void setRhythmPoints2(SigThythm rhythmPoints2) {
        this.rhythmPoints2 = rhythmPoints2;
    }

    public SelectLightSensorItemBean getSelectLightSensorItemBean() {
        return selectLightSensorItemBean;
    }

    public void setSelectLightSensorItemBean(SelectLightSensorItemBean selectLightSensorItemBean) {
        this.selectLightSensorItemBean = selectLightSensorItemBean;
    }

    public SigThythm getRhythmPoints3() {
        return rhythmPoints3;
    }

    public void setRhythmPoints3(SigThythm rhythmPoints3) {
        this.rhythmPoints3 = rhythmPoints3;
    }

    public int getSensorPriority() {
        return sensorPriority;
    }

    public void setSensorPriority(int sensorPriority) {
        this.sensorPriority = sensorPriority;
    }

    public int getSceneHide() {
        return sceneHide;
    }

    public void setSceneHide(int sceneHide) {
        this.sceneHide = sceneHide;
    }

}

/*
 * Holds the state and settings of one light element: on/off, lightness and colour temperature with
 * their limits, power-on values, clear-manual settings, energy figures and an extra JSON string.
 * Identity values go to SigElement through super. A copy constructor rebuilds an instance from
 * another one field by field, including its id. The remaining members are unchecked getters and
 * setters, so no rule such as a minimum staying below its maximum is enforced here.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;

public class LightElement extends SigElement implements Serializable {

    /**
     * A fixed serialVersionUID means Java serialization does not reject data written before a
     * compatible field change. Changing this number makes older serialized data fail to load with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 2171801115430133443L;
    //是否有色温
    private int hasCCT;
    //是否线性
    private int isLinear;
    //负载类型
    private int loadType;
    //灯开关状态
    private int onOff;
    //亮度值
    private int lightness;
    //色温值
    private int cct;
    //最大Lightness范围
    private int maxLightness;
    //最小Lightness范围
    private int minLightness;
    //最大CCT
    private int maxCCT;
    //最小CCT
    private int minCCT;
    //上电状态
    private int powerOnStatus;
    //上电Lightness
    private int powerOnLightness;
    //上电CCT
    private int powerOnCCT;

    //清除手动的类型
    private int clearManualType;
    //清除手动的结束时间
    private int clearManualEndTime;
    //清除手动结束时的动作
    private int clearManualEndAction;
    //清除手动结束时的场景id
    private int clearManualEndSceneId;
    //累计用电量
    private long powerConsume;
    //实时用电功率
    private int power;
    //扩展的灯Json
    private String simpleJson;

    /**
     * The seven SigElement values come first, then the twenty light values in declaration order.
     * Most are int, so a parameter shifted by one position still compiles. Unlike the copy
     * constructor, no id is set here.
     */
    public LightElement(String deviceKey, int unicast, int mainUnicast, int roomId, int nid, String name, String image,
                        int hasCCT, int isLinear, int loadType,
                        int onOff, int lightness, int cct, int maxLightness, int minLightness,
                        int maxCCT, int minCCT, int powerOnStatus, int powerOnLightness, int powerOnCCT,
                        int clearManualType, int clearManualEndTime, int clearManualEndAction, int clearManualEndSceneId,
                        long powerConsume, int power, String simpleJson) {
        super(deviceKey, unicast, mainUnicast, roomId, nid, name, image);
        this.hasCCT = hasCCT;
        this.isLinear = isLinear;
        this.loadType = loadType;
        this.onOff = onOff;
        this.lightness = lightness;
        this.cct = cct;
        this.maxLightness = maxLightness;
        this.minLightness = minLightness;
        this.maxCCT = maxCCT;
        this.minCCT = minCCT;
        this.powerOnStatus = powerOnStatus;
        this.powerOnLightness = powerOnLightness;
        this.powerOnCCT = powerOnCCT;
        this.clearManualType = clearManualType;
        this.clearManualEndTime = clearManualEndTime;
        this.clearManualEndAction = clearManualEndAction;
        this.clearManualEndSceneId = clearManualEndSceneId;
        this.powerConsume = powerConsume;
        this.power = power;
        this.simpleJson = simpleJson;
    }

    /**
     * Only the seven constructor values and id are taken for SigElement; any other SigElement
     * state stays as the super constructor leaves it.
     */
    public LightElement(LightElement lightElement) {
        super(lightElement.getDeviceKey(), lightElement.getUnicast(), lightElement.getMainUnicast(),
                lightElement.getRoomId(), lightElement.getNid(), lightElement.getName(), lightElement.getImage());
        // Has to follow the super call, which Java requires first; this is what gives the copy the
        // same id as its source.
        setId(lightElement.getId());
        // Each light field is copied through its getter, so a field added to the class must be
        // added here as well, or copies will hold its default value.
        this.hasCCT = lightElement.getHasCCT();
        this.isLinear = lightElement.getIsLinear();
        this.loadType = lightElement.getLoadType();
        this.onOff = lightElement.getOnOff();
        this.lightness = lightElement.getLightness();
        this.cct = lightElement.getCct();
        this.maxLightness = lightElement.getMaxLightness();
        this.minLightness = lightElement.getMinLightness();
        this.maxCCT = lightElement.getMaxCCT();
        this.minCCT = lightElement.getMinCCT();
        this.powerOnStatus = lightElement.getPowerOnStatus();
        this.powerOnLightness = lightElement.getPowerOnLightness();
        this.powerOnCCT = lightElement.getPowerOnCCT();
        this.clearManualType = lightElement.getClearManualType();
        this.clearManualEndTime = lightElement.getClearManualEndTime();
        this.clearManualEndAction = lightElement.getClearManualEndAction();
        this.clearManualEndSceneId = lightElement.getClearManualEndSceneId();
        // powerConsume is copied as a long and power as an int, with no conversion between them.
        this.powerConsume = lightElement.getPowerConsume();
        this.power = lightElement.getPower();
        this.simpleJson = lightElement.getSimpleJson();
    }

    public long getPowerConsume() {
        return powerConsume;
    }

    /**
     * powerConsume is the only long field declared in this class; it is stored as given with no
     * unit conversion.
     */
    public void setPowerConsume(long powerConsume) {
        this.powerConsume = powerConsume;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getHasCCT() {
        return hasCCT;
    }

    public void setHasCCT(int hasCCT) {
        this.hasCCT = hasCCT;
    }

    public int getIsLinear() {
        return isLinear;
    }

    public void setIsLinear(int isLinear) {
        this.isLinear = isLinear;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getLightness() {
        return lightness;
    }

    public void setLightness(int lightness) {
        // Not clamped to minLightness..maxLightness: with a maximum of 100, setLightness(150)
        // stores 150.
        this.lightness = lightness;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        // Likewise, cct is not checked against minCCT or maxCCT.
        this.cct = cct;
    }

    public int getMaxLightness() {
        return maxLightness;
    }

    public void setMaxLightness(int maxLightness) {
        this.maxLightness = maxLightness;
    }

    public int getMinLightness() {
        return minLightness;
    }

    public void setMinLightness(int minLightness) {
        this.minLightness = minLightness;
    }

    public int getMaxCCT() {
        return maxCCT;
    }

    public void setMaxCCT(int maxCCT) {
        this.maxCCT = maxCCT;
    }

    public int getMinCCT() {
        return minCCT;
    }

    public void setMinCCT(int minCCT) {
        this.minCCT = minCCT;
    }

    public int getPowerOnStatus() {
        return powerOnStatus;
    }

    public void setPowerOnStatus(int powerOnStatus) {
        // The power-on values are only stored here; nothing in this class applies them.
        this.powerOnStatus = powerOnStatus;
    }

    public int getPowerOnLightness() {
        return powerOnLightness;
    }

    public void setPowerOnLightness(int powerOnLightness) {
        this.powerOnLightness = powerOnLightness;
    }

    public int getPowerOnCCT() {
        return powerOnCCT;
    }

    public void setPowerOnCCT(int powerOnCCT) {
        this.powerOnCCT = powerOnCCT;
    }

    public int getClearManualType() {
        return clearManualType;
    }

    public void setClearManualType(int clearManualType) {
        this.clearManualType = clearManualType;
    }

    public int getClearManualEndTime() {
        return clearManualEndTime;
    }

    public void setClearManualEndTime(int clearManualEndTime) {
        this.clearManualEndTime = clearManualEndTime;
    }

    public int getClearManualEndAction() {
        return clearManualEndAction;
    }

    public void setClearManualEndAction(int clearManualEndAction) {
        this.clearManualEndAction = clearManualEndAction;
    }

    public int getClearManualEndSceneId() {
        return clearManualEndSceneId;
    }

    public void setClearManualEndSceneId(int clearManualEndSceneId) {
        this.clearManualEndSceneId = clearManualEndSceneId;
    }

    public String getSimpleJson() {
        return simpleJson;
    }

    public void setSimpleJson(String simpleJson) {
        // Kept as raw text and never parsed in this class, so malformed JSON is stored unchanged.
        this.simpleJson = simpleJson;
    }
}

/*
 * Models one provisioned mesh node and turns its composition data into stored per-element records
 * and a list of follow-up configuration steps. The long constructor copies every stored column.
 * The constructor taking an UnprovisionedMeshNode fills in defaults and registers the node in the
 * current network's node list, replacing a matching entry. setCompositionData later looks that
 * listed node up by the status message's source address. It replaces earlier stored rows for the
 * same nid and MAC and classifies each element by its model IDs into light, push, BP, sensor or
 * emergency records. It then fills provisionOtherOrderMap with ordered configuration keys and
 * counts, so the registering constructor has to run before the composition data arrives.
 */
package no.nordicsemi.android.meshprovisioner.table;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.base.ProjectConfig;
import com.lanlelix.sig.bean.SVSimpleJsonBean;
import com.lanlelix.sig.protocol.DeviceInfo;
import com.lanlelix.sig.protocol.DeviceManager;
import com.lanlelix.sig.util.AppInitUtil;
import com.lanlelix.sig.util.DbDataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions;
import no.nordicsemi.android.meshprovisioner.transport.ConfigCompositionDataStatus;
import no.nordicsemi.android.meshprovisioner.transport.Element;

public class SigNode implements Serializable {
    private static final long serialVersionUID = 6957374476597293573L;
    private int companyId;
    private int productVersion;
    private int deviceType;
    private int manufacturer;
    private String deviceKey;

    private int unicast;
    private int roomId;
    private String name;
    private String image;
    private String macAddress;
    private int nid;

    private int elementCount;
    private int timeRole;
    private int onFadeTimeUnit;
    private int onFadeTimeSteps;
    private int offFadeTimeUnit;
    private int offFadeTimeSteps;
    private int hardwareVersion;
    private int proxy;
    private int relay;
    private long enOceanMac0;
    private long enOceanMac1;
    private long enOceanMac2;
    private long enOceanMac3;
    private int switchType;

    private int singleA0;
    private int pressA0;
    private int pushIndexA0;
    private int singleA1;
    private int pressA1;
    private int pushIndexA1;
    private int singleB0;
    private int pressB0;
    private int pushIndexB0;
    private int singleB1;
    private int pressB1;
    private int pushIndexB1;
    private String compileTime;
    private long addTime;


    /**
     * Only the UnprovisionedMeshNode constructor assigns this, so it stays null on nodes built
     * with the long constructor.
     */
    byte[] identityKey;

    /**
     * Source address mapped to its last SeqAuth value; setSeqAuth clears it first, so it never
     * holds more than one entry.
     */
    Map<Integer, Integer> mSeqAuth = new HashMap<>();

    /**
     * Stays null until setCompositionData gets past its early returns; after that it maps
     * ProjectConfig step keys, in insertion order, to a count or a flag of 1.
     */
    private LinkedHashMap<String, Integer> provisionOtherOrderMap = null;

    /**
     * Returns null when setCompositionData has not run or returned early, so callers must check
     * before iterating.
     */
    public LinkedHashMap<String, Integer> getProvisionOtherOrderMap() {
        return provisionOtherOrderMap;
    }

    /**
     * Assigns every persisted column one to one; identityKey stays null and the SeqAuth map starts
     * empty.
     */
    public SigNode(int companyId, int productVersion, int deviceType, int manufacturer, String deviceKey, int unicast, int roomId, String name, String image, String macAddress, int nid, int elementCount, int timeRole, int onFadeTimeUnit, int onFadeTimeSteps, int offFadeTimeUnit, int offFadeTimeSteps, int hardwareVersion, int proxy, int relay, long enOceanMac0, long enOceanMac1, long enOceanMac2, long enOceanMac3, int switchType, int singleA0, int pressA0, int pushIndexA0, int singleA1, int pressA1, int pushIndexA1, int singleB0, int pressB0, int pushIndexB0, int singleB1, int pressB1, int pushIndexB1, String compileTime,long addTime) {
        this.companyId = companyId;
        this.productVersion = productVersion;
        this.deviceType = deviceType;
        this.manufacturer = manufacturer;
        this.deviceKey = deviceKey;
        this.unicast = unicast;
        this.roomId = roomId;
        this.name = name;
        this.image = image;
        this.macAddress = macAddress;
        this.nid = nid;
        this.elementCount = elementCount;
        this.timeRole = timeRole;
        this.onFadeTimeUnit = onFadeTimeUnit;
        this.onFadeTimeSteps = onFadeTimeSteps;
        this.offFadeTimeUnit = offFadeTimeUnit;
        this.offFadeTimeSteps = offFadeTimeSteps;
        this.hardwareVersion = hardwareVersion;
        this.proxy = proxy;
        this.relay = relay;
        this.enOceanMac0 = enOceanMac0;
        this.enOceanMac1 = enOceanMac1;
        this.enOceanMac2 = enOceanMac2;
        this.enOceanMac3 = enOceanMac3;
        this.switchType = switchType;
        this.singleA0 = singleA0;
        this.pressA0 = pressA0;
        this.pushIndexA0 = pushIndexA0;
        this.singleA1 = singleA1;
        this.pressA1 = pressA1;
        this.pushIndexA1 = pushIndexA1;
        this.singleB0 = singleB0;
        this.pressB0 = pressB0;
        this.pushIndexB0 = pushIndexB0;
        this.singleB1 = singleB1;
        this.pressB1 = pressB1;
        this.pushIndexB1 = pushIndexB1;
        this.compileTime = compileTime;
        this.addTime = addTime;
    }

    /**
     * Copies identity and address data from the provisioning result and uses the add-device room
     * and the current network's nid. manufacturer and elementCount start at 0, and elementCount is
     * set later from composition data. Building the object also changes shared state, because it
     * inserts itself into the current network's node list.
     */
    public SigNode(final UnprovisionedMeshNode node) {
        this.name = node.getNodeName();
        this.companyId = node.getMeshProvisionNode().getCompanyID();
        this.productVersion = node.getMeshProvisionNode().getVersion();
        this.deviceType = node.getMeshProvisionNode().getDeviceType();
        this.manufacturer = 0;
        this.deviceKey = ConvertUtils.bytes2HexString(node.getDeviceKey());
        this.unicast = node.getUnicastAddress();
        this.roomId = AppGlobalData.ADD_DEVICE_ROOM_ID;
        this.name = node.getNodeName();
        this.image = "";
        this.macAddress = node.getMeshProvisionNode().getMacAddress();
        this.nid = AppGlobalData.getCurrentSigNetwork().getNid();

        this.elementCount = 0;
        this.timeRole = 0;
        this.onFadeTimeUnit = 0;
        this.onFadeTimeSteps = 0;
        this.offFadeTimeUnit = 0;
        this.offFadeTimeSteps = 0;
        this.hardwareVersion = node.getMeshProvisionNode().getHardwareVersion();
        this.proxy = 1;
        this.relay = 1;
        this.identityKey = node.getIdentityKey();
        // Milliseconds divided by 1000 gives whole seconds, so 12345678 ms is stored as 12345.
        this.addTime = new Date().getTime()/1000L;

        // replace an existing node with the same unicast, device key or MAC address
        List<SigNode> sigNodeList = AppGlobalData.getCurrentSigNetwork().getSigNodeList();
        // A node matches on any one of unicast, device key or MAC. Only the first match is
        // removed, and the break right after remove ends the for-each before its iterator can
        // detect the change. Any further duplicates are left in the list.
        for (SigNode node1 : sigNodeList){
            if(node1.unicast == this.unicast || node1.getDeviceKey().equals(this.deviceKey) || node1.macAddress.equals(this.macAddress)){
                LogUtils.i("remove node:" + node1.unicast + "deviceKey:" + node1.deviceKey + "macAddress:" + node1.macAddress);
                AppGlobalData.getCurrentSigNetwork().getSigNodeList().remove(node1);
                break;
            }
        }
        // Always appended after the removal step, so the new node sits at the end of the list
        // whether or not it replaced an old entry.
        AppGlobalData.getCurrentSigNetwork().getSigNodeList().add(this);


    }




    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(int productVersion) {
        this.productVersion = productVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getUnicast() {
        return unicast;
    }

    public void setUnicast(int unicast) {
        this.unicast = unicast;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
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

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getElementCount() {
        return elementCount;
    }

    public void setElementCount(int elementCount) {
        this.elementCount = elementCount;
    }

    public int getTimeRole() {
        return timeRole;
    }

    public void setTimeRole(int timeRole) {
        this.timeRole = timeRole;
    }

    public int getOnFadeTimeUnit() {
        return onFadeTimeUnit;
    }

    public void setOnFadeTimeUnit(int onFadeTimeUnit) {
        this.onFadeTimeUnit = onFadeTimeUnit;
    }

    public int getOnFadeTimeSteps() {
        return onFadeTimeSteps;
    }

    public void setOnFadeTimeSteps(int onFadeTimeSteps) {
        this.onFadeTimeSteps = onFadeTimeSteps;
    }

    public int getOffFadeTimeUnit() {
        return offFadeTimeUnit;
    }

    public void setOffFadeTimeUnit(int offFadeTimeUnit) {
        this.offFadeTimeUnit = offFadeTimeUnit;
    }

    public int getOffFadeTimeSteps() {
        return offFadeTimeSteps;
    }

    public void setOffFadeTimeSteps(int offFadeTimeSteps) {
        this.offFadeTimeSteps = offFadeTimeSteps;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getProxy() {
        return proxy;
    }

    public void setProxy(int proxy) {
        this.proxy = proxy;
    }

    public int getRelay() {
        return relay;
    }

    public void setRelay(int relay) {
        this.relay = relay;
    }

    public byte[] getIdentityKey() {
        return identityKey;
    }
    public long getEnOceanMac0() {
        return enOceanMac0;
    }

    public void setEnOceanMac0(long enOceanMac0) {
        this.enOceanMac0 = enOceanMac0;
    }

    public long getEnOceanMac1() {
        return enOceanMac1;
    }

    public void setEnOceanMac1(long enOceanMac1) {
        this.enOceanMac1 = enOceanMac1;
    }

    public long getEnOceanMac2() {
        return enOceanMac2;
    }

    public void setEnOceanMac2(long enOceanMac2) {
        this.enOceanMac2 = enOceanMac2;
    }

    public long getEnOceanMac3() {
        return enOceanMac3;
    }

    public void setEnOceanMac3(long enOceanMac3) {
        this.enOceanMac3 = enOceanMac3;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public int getSingleA0() {
        return singleA0;
    }

    public void setSingleA0(int singleA0) {
        this.singleA0 = singleA0;
    }

    public int getPressA0() {
        return pressA0;
    }

    public void setPressA0(int pressA0) {
        this.pressA0 = pressA0;
    }

    public int getPushIndexA0() {
        return pushIndexA0;
    }

    public void setPushIndexA0(int pushIndexA0) {
        this.pushIndexA0 = pushIndexA0;
    }

    public int getSingleA1() {
        return singleA1;
    }

    public void setSingleA1(int singleA1) {
        this.singleA1 = singleA1;
    }

    public int getPressA1() {
        return pressA1;
    }

    public void setPressA1(int pressA1) {
        this.pressA1 = pressA1;
    }

    public int getPushIndexA1() {
        return pushIndexA1;
    }

    public void setPushIndexA1(int pushIndexA1) {
        this.pushIndexA1 = pushIndexA1;
    }

    public int getSingleB0() {
        return singleB0;
    }

    public void setSingleB0(int singleB0) {
        this.singleB0 = singleB0;
    }

    public int getPressB0() {
        return pressB0;
    }

    public void setPressB0(int pressB0) {
        this.pressB0 = pressB0;
    }

    public int getPushIndexB0() {
        return pushIndexB0;
    }

    public void setPushIndexB0(int pushIndexB0) {
        this.pushIndexB0 = pushIndexB0;
    }

    public int getSingleB1() {
        return singleB1;
    }

    public void setSingleB1(int singleB1) {
        this.singleB1 = singleB1;
    }

    public int getPressB1() {
        return pressB1;
    }

    public void setPressB1(int pressB1) {
        this.pressB1 = pressB1;
    }

    public int getPushIndexB1() {
        return pushIndexB1;
    }

    public void setPushIndexB1(int pushIndexB1) {
        this.pushIndexB1 = pushIndexB1;
    }

    public String getCompileTime() {
        return compileTime;
    }

    public void setCompileTime(String compileTime) {
        this.compileTime = compileTime;
    }

    /**
     * The primitive field is boxed on return.
     */
    public Long getAddTime() {
        return addTime;
    }

    /**
     * The Long is unboxed into the primitive field, so the argument must be non-null.
     */
    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    /**
     * Clearing first means a later call for another source discards the previous source's value.
     */
    public void setSeqAuth(final int src, final int seqAuth) {
        mSeqAuth.clear();
        mSeqAuth.put(src, seqAuth);
    }

    /**
     * Returns null when nothing is stored or when src is not the one most recently set.
     */
    public Integer getSeqAuth(final int src) {
        if (mSeqAuth == null || mSeqAuth.size() == 0) {
            return null;
        }
        return mSeqAuth.get(src);
    }

    /**
     * Works on the node in the current network's list whose unicast equals the message source,
     * which need not be this object. Only provisionOtherOrderMap is written on this object itself.
     */
    public void setCompositionData(final ConfigCompositionDataStatus compositionData) {
        // Only logs a warning; the method goes on and overwrites elementCount below.
        if (elementCount != 0) {
            LogUtils.e("原有元素被CompositionData覆盖");
        }
        // Both early returns leave provisionOtherOrderMap unchanged.
        if (compositionData == null) {
            return;
        }
        if(AppGlobalData.getCurrentSigNetwork() == null){
            return;
        }

        /**
         查找对应节点
         */
        SigNode tmpSigNode = null;
        // Takes the first listed node whose unicast equals the source address; the registering
        // constructor keeps at most one entry per unicast at insert time.
        for(SigNode tmpNode :AppGlobalData.getCurrentSigNetwork().getSigNodeList()){
            if(tmpNode.getUnicast() == compositionData.getSrc()){
                tmpSigNode = tmpNode;
                break;
            }
        }
        if(tmpSigNode == null){
            LogUtils.e("配网完成获取数据的src 在UnCompositionDataNodeList 找不到");
            return;
        }

        /**
         删除本地库仿制数据
         */
        List<SigNode> oldNodeList = MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndMacAddress(tmpSigNode.getNid(), tmpSigNode.getMacAddress());
        // Deleting every stored node with the same nid and MAC before the insert below makes
        // re-provisioning a device replace its old rows instead of duplicating them.
        if(oldNodeList != null && oldNodeList.size() > 0){
            for(SigNode node : oldNodeList){
                LogUtils.i("覆盖入网设备："+node.getMacAddress());
                DbDataUtil.INSTANCE.deleteNode(node,null);
            }
        }

        // The element count is the number of elements in the composition data. The insert is
        // asynchronous, and the subscription only logs the new row id.
        tmpSigNode.elementCount = compositionData.getElements().size();
        MeshNetworkDb.getSigNodeDbTransfer().insert(tmpSigNode).subscribe(id -> LogUtils.d("sigNodeInsert"+id));

        // The device-type info is looked up once; its sensor-function bit field decides the rhythm
        // handling both in the loop and after it.
        DeviceInfo deviceTypeInfo =  DeviceManager.getDeviceWithDeviceType(tmpSigNode.companyId, tmpSigNode.deviceType);

        // mainAddress becomes the key of the first element visited, and every record created below
        // stores it as its main address. lightCount starts at 1 and grows after each light, so
        // lightCount-1 is the number of lights found. isSensorFirst makes the first sensor element
        // a motion sensor and any later ones light sensors.
        int mainAddress = -1;
        int lightCount = 1;
        boolean isEnableSensorSetting = false;
        boolean isSensorFirst = true;

        List<SigPushElement> pushElementList = new ArrayList<>();
        for (Map.Entry<Integer, Element> entry : compositionData.getElements().entrySet()) {
            if(mainAddress == -1) mainAddress = entry.getKey();

            // 灯泡主节点
            Element element = entry.getValue();
            // The branches are tested in order, and an element gets at most one record. An element
            // with none of these model sets produces no record.
            if(element.getMeshModels().containsKey(0x1000)
                    && (element.getMeshModels().containsKey(0x1002)
                    && element.getMeshModels().containsKey(0x1203)
                    && element.getMeshModels().containsKey(0x1206)
                    && element.getMeshModels().containsKey(0x1102))){

                // CCT support is judged from the next address up, key+1, holding model 0x1306, and
                // it also needs DeviceManager.isHasCct to agree.
                Element element1 = compositionData.getElements().get(entry.getKey()+1);
                boolean hasCCT = false;
                if(element1 != null && element1.getMeshModels().containsKey(0x1306) && DeviceManager.isHasCct(tmpSigNode)){
                    hasCCT = true;
                }

                String lightName = AppGlobalData.ADD_NODE_NAME;
                // From the second light on, the new light gets the suffix (n) and the previous
                // light's stored row is renamed (n-1), so the first light becomes "(1)" once a
                // second one exists. The previous light's address is derived from this light's CCT
                // flag. Lights at 0x10 with CCT at 0x11 and the next light at 0x12 give
                // 0x12-2=0x10. Lights without CCT at 0x10 and 0x11 give 0x11-1=0x10.
                if(lightCount != 1) {
                    lightName = AppGlobalData.ADD_NODE_NAME+"("+(lightCount)+")";
                    int subUnicast = hasCCT?entry.getKey()-2:entry.getKey()-1;
                    LightElement subLightElement =  MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(AppGlobalData.getCurrentSigNetwork().getNid(),subUnicast);
                    if(subLightElement != null){
                        subLightElement.setName( AppGlobalData.ADD_NODE_NAME+"("+(lightCount-1)+")");
                        MeshNetworkDb.getLightElementDbTransfer().update(subLightElement).subscribe();
                    }
                }


                // Devices with the rhythm bit get scene type 6 and the office lux and CCT curves.
                // Other devices keep a default bean, which the sensor pass after the loop may
                // change.
                SVSimpleJsonBean svSimpleJsonBean = new SVSimpleJsonBean();
                if((deviceTypeInfo.getSvSensorFunction() & DeviceInfo.Companion.getSV_RHYTHM()) != 0){
                    svSimpleJsonBean.setSceneType(6);
                    svSimpleJsonBean.setLuxRhythm(AppInitUtil.getOfficeLuxSVThythm());
                    svSimpleJsonBean.setCCTRhythm(AppInitUtil.getOfficeCctSVThythm());
                }
                LightElement lightElement = null;
                // The installed package name picks one of two preset argument sets; the two differ
                // only in several later constructor arguments.
                if("com.purelighting.sig".equals(AppUtils.getAppPackageName())){
                    lightElement = new LightElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), lightName, "", hasCCT?1:0, DeviceManager.isOnlyLine(tmpSigNode)?1:0, 1, 1, 100, 2700, 100, 10, 6500, 2700,  0, 1, 2000, 1, 5, 2, DbDataUtil.getKOffLightness_SceneID(), 0L, 0, GsonUtils.toJson(svSimpleJsonBean));
                }else {
                    lightElement = new LightElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), lightName, "", hasCCT?1:0, DeviceManager.isOnlyLine(tmpSigNode)?1:0, 1, 1, 100, 2700, 100, 10, 6500, 2700,  2, 1, 2000, 2, 2, 0, 0, 0L, 0, GsonUtils.toJson(svSimpleJsonBean));
                }

                MeshNetworkDb.getLightElementDbTransfer().insert(lightElement).subscribe();

                // Subscribes the new light's unicast to the publisher of the add-device room and
                // saves the publisher again.
                SigPublisher sigPublisher = MeshNetworkDb.getSigPublisherDbTransfer().selectByNidAndRoomId(AppGlobalData.getCurrentSigNetwork().getNid(),AppGlobalData.ADD_DEVICE_ROOM_ID);
                sigPublisher.getSubscriptions().add(new SigSubscriptions(lightElement.getUnicast()));
                MeshNetworkDb.getSigPublisherDbTransfer().update(sigPublisher).subscribe();

                lightCount++;

            }else if(entry.getValue().getMeshModels().containsKey(0x1001) && (element.getMeshModels().containsKey(0x1003)&& element.getMeshModels().containsKey(0x1205) && element.getMeshModels().containsKey(0x1100))){

                // Push elements have models 0x1001, 0x1003, 0x1205 and 0x1100. Because this branch
                // comes before the sensor branch, an element with these plus 0x1101 counts as
                // push. The name suffix is the list size plus one, so the third push element is
                // named "(3)"; the list is used only for this numbering.
                SigPushElement pushElement = new SigPushElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), AppGlobalData.ADD_NODE_NAME+"("+(pushElementList.size()+1)+")", "", AppGlobalData.ADD_DEVICE_ROOM_ID, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 3932, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0);
                MeshNetworkDb.getPushElementDbTransfer().insert(pushElement).subscribe();
                pushElementList.add(pushElement);

            } else if(entry.getValue().getMeshModels().containsKey(0x1001) && (element.getMeshModels().containsKey(0x1003)&& element.getMeshModels().containsKey(0x1205) && element.getMeshModels().containsKey(0x1311))){

                // Same base models as the push branch, but 0x1311 takes the place of 0x1100.
                SigBpElement sigBpElement = new SigBpElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), AppGlobalData.ADD_NODE_NAME, "");
                MeshNetworkDb.getSigBpElementDbTransfer().insert(sigBpElement).subscribe();
            } else if(element.getMeshModels().containsKey(0x1100) && element.getMeshModels().containsKey(0x1101) ){
                // Any element with both 0x1100 and 0x1101 that no earlier branch took counts as a
                // sensor.
                if(isSensorFirst){
                    MotionSensorElement motionSensorElement = null;
                    if("com.purelighting.sig".equals(AppUtils.getAppPackageName())){
                        motionSensorElement = new MotionSensorElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), AppGlobalData.ADD_NODE_NAME, "", AppGlobalData.ADD_DEVICE_ROOM_ID, 0, 0, 0, 7, 3, 24, 0, 7, 0, 0,  1, 1, 4, 5, DbDataUtil.getKOffLightness_SceneID(), DbDataUtil.getKOffLightness_SceneID(), 0,  0, 0, 1, 3);
                    }else {
                        motionSensorElement = new MotionSensorElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), AppGlobalData.ADD_NODE_NAME, "", AppGlobalData.ADD_DEVICE_ROOM_ID, 0, 0, 0, 7, 3, 2, 0, 7, 0,  50, 1, 0, 4, 5, DbDataUtil.getKAllLightness_SceneID(), 0,  DbDataUtil.getK10Lightness_SceneID(), 0, 0, 0, 0);
                    }

                    MeshNetworkDb.getDatabase();
                    MeshNetworkDb.getMotionSensorElementDbTransfer().insert(motionSensorElement).subscribe();
                    // Clearing the flag sends every later sensor element on this node to the
                    // light-sensor branch.
                    isSensorFirst = false;
                }else {
                    LightSensorElement sensorElement = new LightSensorElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), AppGlobalData.ADD_NODE_NAME, "", 0, 0, 0, 0, 0, 50);
                    MeshNetworkDb.getLightSensorElementDbTransfer().insert(sensorElement).subscribe();
                }
                // Set for either sensor kind; it turns on the light rewrite and the sensor keys
                // after the loop.
                isEnableSensorSetting = true;

            } else if(element.getMeshModels().containsKey(0x0002) && element.getMeshModels().containsKey(0x590002)){
                // The last argument is the current time in seconds, computed the same way as
                // addTime in the constructor.
                EmergencyElement emergencyElement = new EmergencyElement(tmpSigNode.getDeviceKey(), entry.getKey(), mainAddress, AppGlobalData.ADD_DEVICE_ROOM_ID, AppGlobalData.getCurrentSigNetwork().getNid(), AppGlobalData.ADD_NODE_NAME, "", 0, 0, 0, 9786709L, 0L, 1, 1, 6, 10L, 0L, 15L, 0L, 1, 1, (new Date().getTime())/1000L);
                MeshNetworkDb.getEmergencyElementDbTransfer().insert(emergencyElement).subscribe();
            }
        }
        // A new map on every successful call drops steps from any earlier run. LinkedHashMap keeps
        // the steps in the order they are put below.
        provisionOtherOrderMap = new LinkedHashMap<>();

        // Nodes with this company ID get their power-on and countdown steps valued with the light
        // count; two lights give lightCount 3, so the value is 2. The night-scene and schedule
        // steps are added only when the project's default configuration is enabled. The sensor
        // steps are flags set to 1.
        if(tmpSigNode.getCompanyId() == DeviceManager.getPURE_UVC_COMPANY_ID()){

            int useDefaultConfig = ProjectConfig.getPure_use_default_config()?1:0;
            if(useDefaultConfig!=0) {

                provisionOtherOrderMap.put(ProjectConfig.getPURE_NIGHT_SCENE_KEY(), lightCount-1);
                provisionOtherOrderMap.put(ProjectConfig.getPURE_SCHEDULE_OPEN_KEY(),  lightCount-1);
            }
            provisionOtherOrderMap.put(ProjectConfig.getPURE_POWER_ON_STATE_KEY(),  lightCount-1);
            provisionOtherOrderMap.put(ProjectConfig.getPURE_COUNT_DOWN_OUT_KEY(),  lightCount-1);

            provisionOtherOrderMap.put(ProjectConfig.getPURE_SENSOR_PUBLISH_KEY(),  1);
            provisionOtherOrderMap.put(ProjectConfig.getPURE_SENSOR_DSPID_KEY(),  1);
            provisionOtherOrderMap.put(ProjectConfig.getPURE_SENSOR_SETTING_KEY(),  1);


        }
        if(isEnableSensorSetting){

            // Reads back the light rows stored for this node's nid and unicast so their scene JSON
            // can be adjusted now that a sensor is known.
            List<LightElement> lightElementList = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(tmpSigNode.getNid(), tmpSigNode.getUnicast());
            if(lightElementList!=null && lightElementList.size()>0){
                for(LightElement lightElement:lightElementList){
                    SVSimpleJsonBean svSimpleJsonBean = GsonUtils.fromJson(lightElement.getSimpleJson(),SVSimpleJsonBean.class);

                    // Without the rhythm bit the scene type is forced to 2; with it, the type 6
                    // set in the loop is kept.
                    if((deviceTypeInfo.getSvSensorFunction() & DeviceInfo.Companion.getSV_RHYTHM())== 0){
                        svSimpleJsonBean.setSceneType(2);
                    }
                    lightElement.setSimpleJson(GsonUtils.toJson(svSimpleJsonBean));
                    MeshNetworkDb.getLightElementDbTransfer().update(lightElement).subscribe();

                }
            }

            provisionOtherOrderMap.put(ProjectConfig.getALL_SENSOR_DSPID_KEY(),  1);
            provisionOtherOrderMap.put(ProjectConfig.getALL_SENSOR_PUBLISH_KEY(),  1);

            // Only in the simple version: the rhythm scene and its two curve steps carry the light
            // count, and the sensor-setting step follows.
            if(AppGlobalData.getSimpleVersion()){ //sv

                if((deviceTypeInfo.getSvSensorFunction() & DeviceInfo.Companion.getSV_RHYTHM())!= 0){

                    provisionOtherOrderMap.put(ProjectConfig.getALL_SV_T1_SCENE_1(),  lightCount -1);
                    provisionOtherOrderMap.put(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_1(),  lightCount -1);
                    provisionOtherOrderMap.put(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_2(),  lightCount -1);
                }


                provisionOtherOrderMap.put(ProjectConfig.getALL_SV_SENSOR_SETTING_KEY(),  1);
            }
        }

        // Emergency devices get three flag steps for publish, health and type configuration.
        if(DeviceManager.isEmergency(tmpSigNode)){
            provisionOtherOrderMap.put(ProjectConfig.getALL_EMERGENCY_PUBLISH_KEY(),  1);
            provisionOtherOrderMap.put(ProjectConfig.getALL_EMERGENCY_HEALTH_KEY(),  1);
            provisionOtherOrderMap.put(ProjectConfig.getALL_EMERGENCY_TYPE_KEY(),  1);

        }

    }

}

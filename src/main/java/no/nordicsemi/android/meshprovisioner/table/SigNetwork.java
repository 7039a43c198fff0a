/*
 * Holds one mesh network's settings (keys, IV index, sequence number, key index, user and
 * permission values) together with the nodes stored for it. The constructor copies all seventeen
 * arguments, decodes the hex app key into bytes and loads the node list from the database by nid,
 * so building an instance performs a database read. Later setters each replace a single field, and
 * only setAppKey also refreshes a derived value; nothing reloads the node list. getProvisionedNode
 * searches that loaded list by unicast address, and getProvisioningFlags derives a flag value from
 * ivUpdateFlag.
 */
package no.nordicsemi.android.meshprovisioner.table;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;

public class SigNetwork implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after edits to the class; changing it makes
     * forms saved earlier fail to deserialize.
     */
    private static final long serialVersionUID = 248940704804212614L;

    /**
     * ivUpdateFlag is compared with the literal 1 in getProvisioningFlags, which is the value of
     * IV_UPDATE_ACTIVE.
     */
    public static final int NORMAL_OPERATION = 0;
    public static final int IV_UPDATE_ACTIVE = 1;
    public static final int PHASE_0 = 0;
    public static final int PHASE_1 = 1;
    public static final int PHASE_2 = 2;
    private int nid;
    private String name;
    private String image;
    private String appKey;
    private String netKey;
    private int ivIndex;
    private int sequenceNumber;
    private int netKeyIndex;
    private int ivUpdateFlag;
    private int userIndex;
    private int userType;
    private int addDeviceEnable;
    private int manageDeviceEnable;
    private int groupEnable;
    private int roomEnable;
    private int scenesEnable;
    private int schedulingEnable;
    /**
     * Byte form of appKey. The constructor and setAppKey keep it in step with the hex string, but
     * setAppKeyBytes replaces it on its own and leaves appKey unchanged.
     */
    private byte[] appKeyBytes;
    /**
     * Loaded once in the constructor for the nid passed there; setNid changes the field but does
     * not reload this list.
     */
    private List<SigNode> sigNodeList;

    public SigNetwork(int nid, String name, String image, String appKey,
                      String netKey, int ivIndex, int sequenceNumber,
                      int netKeyIndex, int ivUpdateFlag, int userIndex,
                      int userType, int addDeviceEnable, int manageDeviceEnable,
                      int groupEnable, int roomEnable, int scenesEnable,
                      int schedulingEnable) {
        this.nid = nid;
        this.name = name;
        this.image = image;
        this.appKey = appKey;
        this.netKey = netKey;
        this.ivIndex = ivIndex;
        this.sequenceNumber = sequenceNumber;
        this.netKeyIndex = netKeyIndex;
        this.ivUpdateFlag = ivUpdateFlag;
        this.userIndex = userIndex;
        this.userType = userType;
        this.addDeviceEnable = addDeviceEnable;
        this.manageDeviceEnable = manageDeviceEnable;
        this.groupEnable = groupEnable;
        this.roomEnable = roomEnable;
        this.scenesEnable = scenesEnable;
        this.schedulingEnable = schedulingEnable;
        // Decodes the hex text once, so callers of getAppKeyBytes need no conversion. For example,
        // an app key of "0A1B" gives the two bytes 0x0A and 0x1B.
        appKeyBytes = ConvertUtils.hexString2Bytes(appKey);
        // Runs a database query during construction, keyed by the nid argument. The list reflects
        // storage at this moment only.
        sigNodeList = MeshNetworkDb.getSigNodeDbTransfer().selectAllByNidNotRx(nid);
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

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        // Recomputes the cached bytes so that getAppKeyBytes matches the new hex string.
        this.appKeyBytes = ConvertUtils.hexString2Bytes(appKey);
    }

    public String getNetKey() {
        return netKey;
    }

    public void setNetKey(String netKey) {
        this.netKey = netKey;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(int ivIndex) {
        this.ivIndex = ivIndex;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public void setNetKeyIndex(int netKeyIndex) {
        this.netKeyIndex = netKeyIndex;
    }

    public int getIvUpdateFlag() {
        return ivUpdateFlag;
    }

    public void setIvUpdateFlag(int ivUpdateFlag) {
        this.ivUpdateFlag = ivUpdateFlag;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAddDeviceEnable() {
        return addDeviceEnable;
    }

    public void setAddDeviceEnable(int addDeviceEnable) {
        this.addDeviceEnable = addDeviceEnable;
    }

    public int getManageDeviceEnable() {
        return manageDeviceEnable;
    }

    public void setManageDeviceEnable(int manageDeviceEnable) {
        this.manageDeviceEnable = manageDeviceEnable;
    }

    public int getGroupEnable() {
        return groupEnable;
    }

    public void setGroupEnable(int groupEnable) {
        this.groupEnable = groupEnable;
    }

    public int getRoomEnable() {
        return roomEnable;
    }

    public void setRoomEnable(int roomEnable) {
        this.roomEnable = roomEnable;
    }

    public int getScenesEnable() {
        return scenesEnable;
    }

    public void setScenesEnable(int scenesEnable) {
        this.scenesEnable = scenesEnable;
    }

    public int getSchedulingEnable() {
        return schedulingEnable;
    }

    public void setSchedulingEnable(int schedulingEnable) {
        this.schedulingEnable = schedulingEnable;
    }

    public void setAppKeyBytes(byte[] appKeyBytes) {
        // Replaces only the byte form, so getAppKey still returns the previous hex string.
        this.appKeyBytes = appKeyBytes;
    }

    public byte[] getAppKeyBytes() {
        return appKeyBytes;
    }

    public final int getProvisioningFlags() {
        // Sets bit 6 (0x40) only when ivUpdateFlag equals exactly 1. Any other value, such as 0, 2
        // or -1, gives 0.
        return ivUpdateFlag == 1 ? 64 : 0;
    }

    public SigNode getProvisionedNode(final int unicastAddress) {
        // Scans the loaded list in order, and the first node whose address range covers
        // unicastAddress is returned. Example: a node at 16 with elementCount 3 matches 16, 17 and
        // 18 but not 19. With elementCount 0 or 1, only 16 matches.
        for (SigNode node : sigNodeList) {
            // Matches the node's primary address or any of its element addresses
            if (node.getUnicast() == unicastAddress
                    || (unicastAddress > node.getUnicast() && unicastAddress < node.getUnicast() +
                    node.getElementCount())) {
                return node;
            }
        }
        // No node in the loaded list covers the address, so callers must handle a null result.
        return null;
    }

    public List<SigNode> getSigNodeList() {
        // Returns the held list itself rather than a copy, so changes made through it affect later
        // getProvisionedNode lookups.
        return sigNodeList;
    }
}

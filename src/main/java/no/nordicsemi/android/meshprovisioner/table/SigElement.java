/*
 * Plain holder for the shared element columns: every field has a getter and setter, and the
 * constructor fills all but id. Serializable, so an element can travel in a Bundle or Intent
 * extra; its fields are only Strings and ints.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;

/**
 * Columns id to image shared by the six element tables.
 */
public class SigElement implements Serializable {
    /**
     * Stays 0 until the stored row's key is set through setId; the constructor never touches it.
     */
    private int id;
    private String deviceKey;
    private int unicast;
    private int mainUnicast;
    private int roomId;
    private int nid;
    private String name;
    private String image;

    /**
     * Five of the seven parameters are int, so unicast and mainUnicast passed in swapped order
     * still compile and are kept as given.
     */
    public SigElement(String deviceKey, int unicast, int mainUnicast, int roomId, int nid, String name, String image) {
        this.deviceKey = deviceKey;
        this.unicast = unicast;
        this.mainUnicast = mainUnicast;
        this.roomId = roomId;
        this.nid = nid;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getMainUnicast() {
        return mainUnicast;
    }

    public void setMainUnicast(int mainUnicast) {
        this.mainUnicast = mainUnicast;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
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
}

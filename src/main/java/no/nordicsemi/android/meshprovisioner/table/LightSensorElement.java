/*
 * Stores six integer settings for one light sensor element, on top of the node identity held by
 * SigElement, as a Serializable value object. The constructor passes the seven shared values to
 * SigElement and copies the rest unchanged. After that, each value is read and replaced only
 * through its own getter and setter, and none of them checks ranges or touches another field.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;

public class LightSensorElement extends SigElement implements Serializable {

    /**
     * Java serialization compares this identifier when reading a stream, so changing it makes
     * light sensor elements saved earlier fail to load.
     */
    private static final long serialVersionUID = 916601102350013874L;


    private int publishAddress;

    private int pdType;

    private int luxOffset;

    private int luxPirOffset;

    private int luxIntervalUnit;

    private int luxIntervalSteps;


    /**
     * The last six parameters map to the fields in declaration order. Because they are all
     * positional ints, swapping two of them still compiles.
     */
    public LightSensorElement(String nodeUUID,
                              int unicastId,
                              int groupId,
                              int groupId1,
                              int gateway,
                              String nodeName,
                              String imageName,

                              int publishAddress,

                              int pdType,

                              int luxOffset,
                              int luxPirOffset,

                              int luxIntervalUnit,
                              int luxIntervalSteps){

        // Java requires this call first. The identity values reach SigElement unchanged.
        super(nodeUUID, unicastId, groupId, groupId1, gateway, nodeName, imageName);

        this.publishAddress = publishAddress;

        this.pdType = pdType;

        this.luxOffset = luxOffset;
        this.luxPirOffset = luxPirOffset;

        // Unit and steps are separate ints. Nothing here combines them, so setting one leaves the
        // other unchanged.
        this.luxIntervalUnit = luxIntervalUnit;
        this.luxIntervalSteps = luxIntervalSteps;

    }

    public int getPublishAddress() {
        return publishAddress;
    }

    public void setPublishAddress(int publishAddress) {
        this.publishAddress = publishAddress;
    }

    public int getPdType() {
        return pdType;
    }

    public void setPdType(int pdType) {
        this.pdType = pdType;
    }

    public int getLuxOffset() {
        return luxOffset;
    }

    public void setLuxOffset(int luxOffset) {
        this.luxOffset = luxOffset;
    }

    public int getLuxPirOffset() {
        return luxPirOffset;
    }

    public void setLuxPirOffset(int luxPirOffset) {
        this.luxPirOffset = luxPirOffset;
    }

    public int getLuxIntervalUnit() {
        return luxIntervalUnit;
    }

    public void setLuxIntervalUnit(int luxIntervalUnit) {
        this.luxIntervalUnit = luxIntervalUnit;
    }

    public int getLuxIntervalSteps() {
        return luxIntervalSteps;
    }

    public void setLuxIntervalSteps(int luxIntervalSteps) {
        this.luxIntervalSteps = luxIntervalSteps;
    }

}

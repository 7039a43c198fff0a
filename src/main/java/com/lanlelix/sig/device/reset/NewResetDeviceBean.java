package com.lanlelix.sig.device.reset;

import android.text.TextUtils;

import com.lanlelix.sig.R;
import com.lanlelix.sig.bean.BaseSimpleSectionEntity;
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice;
import com.lanlelix.sig.protocol.DeviceManager;

/**
 * Wraps either a scanned device or a section header string.
 */
public class NewResetDeviceBean extends BaseSimpleSectionEntity<ExtendedBluetoothDevice> {

    /**
     * Empty by default, so getDeviceName shows the type name alone.
     */
    private String knowName = "";

    public NewResetDeviceBean(ExtendedBluetoothDevice scanResult) {
        super(scanResult);
    }

    public NewResetDeviceBean(String header) {
        super(header);
    }

    public String getKnowName() {
        return knowName;
    }

    /**
     * Returns the display name of the device: the known name followed by the
     * device type name in parentheses, or the device type name alone.
     *
     * @return the display name, or an empty string if the device has no mesh node.
     */
    public String getDeviceName() {
        // With a known name such as "Hall", this gives "Hall(" plus the type name plus ")".
        if (!TextUtils.isEmpty(knowName) && getT().getMeshProvisionNode() != null)
            return knowName + "(" + DeviceManager.getDeviceWithDeviceType(getT().getMeshProvisionNode().getCompanyID(), getT().getMeshProvisionNode().getDeviceType()).getDeviceName() + ")";
        if (getT().getMeshProvisionNode() != null)
            return DeviceManager.getDeviceWithDeviceType(getT().getMeshProvisionNode().getCompanyID(), getT().getMeshProvisionNode().getDeviceType()).getDeviceName();
        else return "";
    }

    /**
     * Returns the MAC address of the remote device
     *
     * @return MAC address
     */
    public String getMacAddress() {
        if (getT() == null || getT().getMeshProvisionNode() == null)
            return "Mac:";
        else return "Mac:" + getT().getMeshProvisionNode().getMeshNodeIdentify();
    }

    public String getInnerTestInfo() {
        // Without a mesh node, only the bare "Mac:" prefix is shown.
        if (getT().getMeshProvisionNode() == null)
            return "Mac:";
        return getT().getMeshProvisionNode().getInnerTestInfo();
    }

    public int getRssiImage() {
        // rssi1 is the fallback signal image when there is no mesh node.
        if (getT().getMeshProvisionNode() == null)
            return R.mipmap.rssi1;
        return getT().getMeshProvisionNode().getRssiImage();
    }

    public int getDeviceImage() {
        // dim is the fallback device image when there is no mesh node.
        if (getT().getMeshProvisionNode() == null)
            return R.mipmap.dim;
        return getT().getMeshProvisionNode().getDeviceSmallImage();
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public NewResetDeviceBean setKnowName(String knowName) {
        this.knowName = knowName;
        return this;
    }

}

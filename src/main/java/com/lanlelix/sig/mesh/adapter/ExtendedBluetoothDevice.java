/*
 * Wraps one BLE scan result and classifies the device once, in the constructor. A device
 * advertising the gateway service gets gateway info and skips mesh parsing. Otherwise its
 * advertisement is parsed as a mesh node, falling back to a placeholder node with device type -1.
 * For mesh proxy advertisements carrying a network identity, deviceNetType records how the device
 * relates to the current network. The object is Parcelable, and two wrappers are equal when they
 * hold the same MAC address.
 */
package com.lanlelix.sig.mesh.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.mesh.utils.Utils;
import com.lanlelix.sig.protocol.GatewayDeviceInfo;
import com.lanlelix.sig.protocol.converter.MeshDeviceNodeConverter;
import com.lanlelix.sig.protocol.model.MeshProvisionNode;
import com.lanlelix.sig.util.ble.BleGattManager;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;
import no.nordicsemi.android.meshprovisioner.table.SigNode;

@SuppressWarnings("WeakerAccess")
public class ExtendedBluetoothDevice implements Parcelable {

    private ScanResult scanResult;
    private BluetoothDevice device;
    private int rssi;
    /**
     * Stays 0 unless a proxy network identity is checked. It becomes 2 when the network id matches
     * the current net key and 1 when the address is a node of the current network; 1 overrides 2.
     */
    private int deviceNetType = 0;
    private MeshProvisionNode meshProvisionNode;

    @SuppressWarnings("SuspiciousNameCombination")
    public ExtendedBluetoothDevice(final ScanResult scanResult) {
        this.scanResult = scanResult;
        device = scanResult.getDevice();
        final ScanRecord scanRecord = scanResult.getScanRecord();
        rssi = scanResult.getRssi();
        // Gateway detection runs first. A non-null gatewayDeviceInfo after this loop makes the
        // constructor skip all the mesh parsing below.
        if(scanRecord != null && scanRecord.getServiceUuids()!=null){
            for(ParcelUuid parcelUuid : scanRecord.getServiceUuids()) {
                if (parcelUuid.getUuid().equals(BleGattManager.INSTANCE.getGATEWAY_UUID_SERVICE())) {
                    LogUtils.i("网关uuid，设置网关info");
                    setGatewayDeviceInfo(MeshDeviceNodeConverter.parseGatewayScanResult(scanResult));
                }
            }
        }

        if(gatewayDeviceInfo == null) {
            MeshProvisionNode meshProvisionNode = scanRecord == null ? null : MeshDeviceNodeConverter.parseMeshUnprovisionNode(scanResult);
            // An unparsable or unidentified advertisement still gets a node, marked with device
            // type -1, and deviceNetType stays 0.
            if(meshProvisionNode == null|| TextUtils.isEmpty(meshProvisionNode.getMeshNodeIdentify())){
                LogUtils.i("meshProvisionNode == null || TextUtils.isEmpty(meshProvisionNode.getMeshNodeIdentify())");
                meshProvisionNode = new MeshProvisionNode();
                meshProvisionNode.setDeviceType(-1);
                setMeshProvisionNode(meshProvisionNode);
                return;
            }
            setMeshProvisionNode(meshProvisionNode);

            if(scanRecord != null && scanRecord.getServiceUuids()!=null){
                for(ParcelUuid parcelUuid : scanRecord.getServiceUuids()) {
                    LogUtils.i("扫描支持的uuid:" + parcelUuid.toString());
                    if (parcelUuid.getUuid().equals(BleGattManager.INSTANCE.getMESH_PROXY_UUID())) {
                        final byte[] serviceData = Utils.getServiceData(scanResult, BleGattManager.INSTANCE.getMESH_PROXY_UUID());
                        final MeshManagerApi meshManagerApi = MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi();
                        if (meshManagerApi != null) {
                            // Only advertisements carrying a network identity are classified
                            // further; other proxy advertisements keep deviceNetType 0.
                            if (meshManagerApi.isAdvertisingWithNetworkIdentity(serviceData)) {
                                deviceNetType = 0;
                                // With no current network there is nothing to compare, so
                                // construction ends with deviceNetType 0 and the node already set.
                                if(AppGlobalData.getCurrentSigNetwork() == null ){LogUtils.e("扫描出来的设备有netKey 但是 AppGlobalData.getCurrentSigNetwork()");return;}
                                final boolean sameNetWork = meshManagerApi.networkIdMatches(AppGlobalData.getCurrentSigNetwork().getNetKey(), serviceData);
                                if (sameNetWork) {
                                    // network id matches the current network's net key
                                    deviceNetType = 2;
                                }
                                // This check runs after the net key match, so a known node reports
                                // 1 even when its network id did not match.
                                boolean isInCurrentNet = isInCurrentNet(scanResult.getDevice().getAddress());
                                if(isInCurrentNet){
                                    // device is a node of the current network
                                    deviceNetType = 1;
                                }
                                LogUtils.i("deviceNetType:" + deviceNetType + " " +scanResult.getDevice().getAddress() );
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. The classification done by
     * the other constructor is not repeated, so deviceNetType and the parsed objects come back as
     * stored.
     */
    protected ExtendedBluetoothDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        rssi = in.readInt();
        deviceNetType = in.readInt();
        meshProvisionNode = in.readParcelable(MeshProvisionNode.class.getClassLoader());
        gatewayDeviceInfo = in.readParcelable(GatewayDeviceInfo.class.getClassLoader());
    }

    public static final Creator<ExtendedBluetoothDevice> CREATOR = new Creator<ExtendedBluetoothDevice>() {
        @Override
        public ExtendedBluetoothDevice createFromParcel(Parcel in) {
            return new ExtendedBluetoothDevice(in);
        }

        @Override
        public ExtendedBluetoothDevice[] newArray(int size) {
            return new ExtendedBluetoothDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeParcelable(scanResult, flags);
        dest.writeInt(rssi);
        dest.writeInt(deviceNetType);
        dest.writeParcelable(meshProvisionNode, flags);
        dest.writeParcelable(gatewayDeviceInfo, flags);
    }

    /**
     * Addresses are compared without colons, so "AA:BB:CC:DD:EE:FF" is looked up as
     * "AABBCCDDEEFF". The match is case-sensitive and reads the current network directly.
     */
    private boolean isInCurrentNet(String address) {
        List<SigNode> sigNodeList = AppGlobalData.getCurrentSigNetwork().getSigNodeList();
        for (SigNode sigNode : sigNodeList) {
            if (sigNode.getMacAddress().equals(address.replace(":" , ""))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MeshProvisionNode getMeshProvisionNode() {
        return meshProvisionNode;
    }

    public void setMeshProvisionNode(MeshProvisionNode meshProvisionNode) {
        this.meshProvisionNode = meshProvisionNode;
    }

    /**
     * Null unless the gateway service UUID was seen during construction.
     */
    private GatewayDeviceInfo gatewayDeviceInfo;

    public GatewayDeviceInfo getGatewayDeviceInfo() {
        return gatewayDeviceInfo;
    }

    public void setGatewayDeviceInfo(GatewayDeviceInfo gatewayDeviceInfo) {
        this.gatewayDeviceInfo = gatewayDeviceInfo;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Replaces the RSSI taken from the scan result at construction.
     */
    public void setRssi(final int rssi) {
        this.rssi = rssi;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public int getDeviceNetType() {
        return deviceNetType;
    }

    public void setDeviceNetType(int deviceNetType) {
        this.deviceNetType = deviceNetType;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Matches on MAC address alone, so a later scan of the same device matches whatever its RSSI
     * or payload.
     */
    public boolean matches(final ScanResult scanResult) {
        LogUtils.i("device.getAddress():" + device.getAddress());
        LogUtils.i("scanResult.getDevice().getAddress():" + scanResult.getDevice().getAddress());
        LogUtils.i("matches:" + device.getAddress().equals(scanResult.getDevice().getAddress()));
        return device.getAddress().equals(scanResult.getDevice().getAddress());
    }

    /**
     * Compares only the wrapped devices' MAC addresses; an object of any other type falls back to
     * Object identity.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof ExtendedBluetoothDevice) {
            final ExtendedBluetoothDevice device = (ExtendedBluetoothDevice) o;
            return this.device.getAddress().equals(device.device.getAddress());
        }
        return super.equals(o);
    }
}

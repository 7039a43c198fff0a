/*
 * Runs the add-device flow on top of the Nordic mesh provisioner. It registers itself for the
 * provisioner's callbacks, writes outgoing provisioning and proxy PDUs to the last connected GATT
 * device, and passes every GATT notification back into MeshManagerApi.handleNotifications.
 * Provisioning starts with a connection on the provisioning characteristic and identifyNode. After
 * PROVISIONING_COMPLETE it disconnects, rescans for the node by MAC, reconnects on the proxy
 * characteristic and requests composition data. Replies then drive a fixed chain: app key, room
 * subscriptions, push publications and finally the ordered init steps in
 * node.getProvisionOtherOrderMap(), whose counts the parsers lower as replies arrive. Each stage
 * is guarded by an RxJava timer kept in a Disposable field; the expected reply disposes it, and
 * when it fires it either retries or reports a failure through ProvisionResultCallBak.
 */
package com.lanlelix.sig.mesh.viewmodels;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.base.ProjectConfig;
import com.lanlelix.sig.bean.AddDeviceBean;
import com.lanlelix.sig.bean.AddRoomLightElementBean;
import com.lanlelix.sig.bean.ConfigPushElementBean;
import com.lanlelix.sig.bean.CountryLocation;
import com.lanlelix.sig.bean.SVSimpleJsonBean;
import com.lanlelix.sig.bean.SunriseSunsetTime;
import com.lanlelix.sig.bean.event.MeshConnectState;
import com.lanlelix.sig.bean.event.OtaProvisioningCompletEvent;
import com.lanlelix.sig.bean.event.ProvisionStringMsgEvent;
import com.lanlelix.sig.device.add.AddDeviceActivity;
import com.lanlelix.sig.dfu.NeedDfuDeviceActivity;
import com.lanlelix.sig.gateway.GatewayReceiveConverter;
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage;
import com.lanlelix.sig.gateway.receive.CurveBackReceive;
import com.lanlelix.sig.gateway.receive.GetEmergenciesOpenCodeReceive;
import com.lanlelix.sig.gateway.receive.ParseMessageUtil;
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice;
import com.lanlelix.sig.mesh.utils.Utils;
import com.lanlelix.sig.protocol.DeviceManager;
import com.lanlelix.sig.protocol.converter.MeshDeviceNodeConverter;
import com.lanlelix.sig.util.ByteUtil;
import com.lanlelix.sig.util.DbDataUtil;
import com.lanlelix.sig.util.LocationUtil;
import com.lanlelix.sig.util.SendMessageUtil;
import com.lanlelix.sig.util.StringUtil;
import com.lanlelix.sig.util.TimeStringUtil;
import com.lanlelix.sig.util.ble.BleGattImp;
import com.lanlelix.sig.util.ble.BleGattManager;
import com.lanlelix.sig.util.ble.BleScannerImp;
import com.lanlelix.sig.util.ble.BleScannerManager;
import com.galrabex.novel.rx.RxBus;
import com.galrabex.novel.rx.SchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;
import no.nordicsemi.android.meshprovisioner.MeshManagerCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshStatusCallbacks;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import no.nordicsemi.android.meshprovisioner.table.SigPushElement;
import no.nordicsemi.android.meshprovisioner.table.SigScene;
import no.nordicsemi.android.meshprovisioner.table.SigSchedule;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement;
import no.nordicsemi.android.meshprovisioner.transport.ConfigAppKeyStatus;
import no.nordicsemi.android.meshprovisioner.transport.ConfigCompositionDataStatus;
import no.nordicsemi.android.meshprovisioner.transport.ConfigModelPublicationStatus;
import no.nordicsemi.android.meshprovisioner.transport.ConfigModelSubscriptionStatus;
import no.nordicsemi.android.meshprovisioner.transport.GenericOnPowerUpSetStatus;
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;
import no.nordicsemi.android.meshprovisioner.transport.ProxyConfigFilterStatus;
import no.nordicsemi.android.meshprovisioner.transport.SensorDescriptorStatus;
import no.nordicsemi.android.meshprovisioner.utils.MeshAddress;

/**
 * 和nrf的一些方法接口通信 部分回调代理 调用nrf的方法
 */

public class NrfMeshRepository implements MeshProvisioningStatusCallbacks, MeshStatusCallbacks, MeshManagerCallbacks {
    private final static String TAG = NrfMeshRepository.class.getSimpleName();
    /**
     * Provisioner API that the constructor registers this object on; the notifications of all
     * three GATT connection flows are fed into it.
     */
    private MeshManagerApi mMeshManagerApi;
    /**
     * Node being provisioned now. It is overwritten by every provisioning state callback and by
     * retrySendGetCompositionData, and its unicast address is the destination of the composition
     * data requests.
     */
    private UnprovisionedMeshNode mUnprovisionedMeshNode;
    /**
     * Node reported by PROVISIONING_COMPLETE; the rescan uses its MAC address and, outside OTA
     * recovery, its node identity to recognise the advertisement.
     */
    private SigNode mProvisionedMeshNode;
    /**
     * Receiver of the final outcome of each stage, either SUCCESS or the kind of failure; a later
     * setProvisionResultCallBak call replaces it.
     */
    private ProvisionResultCallBak provisionResultCallBak;
    /**
     * One timer handle per stage: provisioning deadline, app key, composition data, push, room and
     * init config. Disposing a handle cancels that stage's pending timeout or retry, and the
     * handle is replaced whenever a new timer for the stage subscribes.
     */
    private Disposable provisionDisposable, configAppKeyDisposable, getCompositionDataDisposable, configPushDisposable, addRoomDisposable, initConfigDisposable;
    /**
     * Deadline in milliseconds for the first provisioning phase. When it fires, provisioningFailed
     * runs the same retry path as a PROVISIONING_FAILED state.
     */
    private final long PROVISION_TIME_OUT = 20000;
    /**
     * Attention duration passed to identifyNode.
     */
    public static final int ATTENTION_TIMER = 5;
    /**
     * Device handed to connectAndStartProvision. It is reused by provisioning retries, and by
     * sendGetCompositionData to reconnect when there is no live link.
     */
    private ExtendedBluetoothDevice mProvisioningDevice;
    /**
     * Nodes recorded by setUnprovisionedMeshNode, at most one per Bluetooth address, so a
     * composition-data retry can find the node for a reconnected device by its address.
     */
    private List<UnprovisionedMeshNode> unProvisionList = new ArrayList<>();
    //需要配置房间的灯元素 配置失败后 可以重发
    private List<AddRoomLightElementBean> addRoomLightList = new ArrayList<>();
    /**
     * Push elements of the node that still have to be published; an entry's state becomes 1 once a
     * ConfigModelPublicationStatus for its unicast arrives.
     */
    private List<ConfigPushElementBean> configPushList = new ArrayList<>();
    /**
     * Retry counters. currentRoomRetryNum is reset whenever a subscription reply or a new app key
     * reply arrives; currentProRetryNum is reset on PROVISIONING_COMPLETE and after provisioning
     * gives up.
     */
    private int currentRoomRetryNum = 0, currentInitConfigRetryNum = 0, currentProRetryNum = 0;
    /**
     * Extra attempts for room configuration. With the post-increment check, timeouts at counts 0
     * and 1 resend and the third timeout reports CONFIG_ROOM_FAILURE.
     */
    private final int MAX_RETRY = 2;
    /** 初始配置使用的感应器元素*/
    private MotionSensorElement PURE_mse;
    /** 初始配置中感应器返回的属性id*/
    private int PURE_dspid = 0;
    /** push配置已完成 正在进行初始配置*/
    private boolean PURE_push_complete = false;

    /**
     * Must be built before any connection is made, so that provisioning, mesh status and manager
     * callbacks all reach this object.
     */
    public NrfMeshRepository(MeshManagerApi meshManagerApi) {
        this.mMeshManagerApi = meshManagerApi;
        this.mMeshManagerApi.setMeshManagerCallbacks(this);
        this.mMeshManagerApi.setProvisioningStatusCallbacks(this);
        this.mMeshManagerApi.setMeshStatusCallbacks(this);
    }

    /**
     * 是否已经连接网络
     */
    public boolean isConnectNet() {
        // Connection state is read from the shared BleGattManager rather than tracked here, so a
        // link opened by any flow counts as connected.
        if (BleGattManager.INSTANCE.getBleConnectDevice() == null)
            return false;
        else
            return true;
    }

    /**
     * 配网回调来通知Acitvity状态
     *
     */
    public void setProvisionResultCallBak(ProvisionResultCallBak provisionResultCallBak) {
        // Only one receiver is kept; the screen that runs the flow sets it before provisioning
        // starts.
        this.provisionResultCallBak = provisionResultCallBak;
    }

    public MeshManagerApi getMeshManagerApi() {
        return mMeshManagerApi;
    }

    /**
     * 连接gatt并开启通知所有服务都完成后回调接口
     */
    public void connectCompleteDevice(ExtendedBluetoothDevice extendedDevice, BleGattImp.ConnectCompleteDeviceCallBack connectCompleteDeviceCallBack) {
        // Connects on the proxy data-out characteristic used once a node is in the network, unlike
        // connectAndStartProvision, which uses the provisioning characteristic.
        BleGattManager.INSTANCE.connectDevice(extendedDevice, BleGattManager.INSTANCE.getMESH_PROXY_DATA_OUT(), new BleGattImp.ConnectDeviceCallBack() {
            @Override
            public void connectedAndServicesSuccess(ExtendedBluetoothDevice connectedDevice, BluetoothGatt bluetoothGatt) {
                if (connectCompleteDeviceCallBack != null)
                    connectCompleteDeviceCallBack.successConnect(connectedDevice);

            }

            @Override
            public void receiveData(BluetoothGatt bluetoothGatt, byte[] value) {
                // Each notification goes to the provisioner together with the current MTU; replies
                // then come back through the status callbacks below.
                mMeshManagerApi.handleNotifications(getMtu(), value);
            }


            @Override
            public boolean disConnected(int close_int_status) {
                // The lost connection is posted on RxBus for any subscriber before the caller's
                // own failure callback runs.
                RxBus.INSTANCE.send(new MeshConnectState(false));
                LogUtils.e("Nrf connectCompleteDevice Error status: " + close_int_status);
                if (connectCompleteDeviceCallBack != null)
                    connectCompleteDeviceCallBack.failureConnect(close_int_status);
                return true;
            }
        });
    }


    /**
     * 开始入网
     *
     */
    public void connectAndStartProvision(ExtendedBluetoothDevice extendedDevice) {
        // Progress goes back to the initial step, since this method also runs again on every
        // provisioning retry.
        setProgressProvision(AddDeviceActivity.Companion.getPROVISION_INITION());
        mProvisioningDevice = extendedDevice;
        // A deadline left from the previous attempt is cancelled so that retries do not stack
        // several 20 s timers.
        if (provisionDisposable != null && !provisionDisposable.isDisposed()) {
            LogUtils.i("connect  provisionDisposable.dispose()");
            provisionDisposable.dispose();
        }
        // Starts the 20 s deadline. It is disposed only on PROVISIONING_COMPLETE, so a stalled
        // exchange or a failed connection ends in provisioningFailed.
        Observable.timer(PROVISION_TIME_OUT, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.INSTANCE.transformer()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                provisionDisposable = d;

            }

            @Override
            public void onNext(Long aLong) {
                provisioningFailed();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Connects on the provisioning data-out characteristic; sendProvisioningPdu then writes
        // the provisioner's PDUs to the data-in characteristic of the same device.
        BleGattManager.INSTANCE.connectDevice(extendedDevice, BleGattManager.INSTANCE.getMESH_PROVISIONING_DATA_OUT(), new BleGattImp.ConnectDeviceCallBack() {
            @Override
            public void connectedAndServicesSuccess(ExtendedBluetoothDevice connectedDevice, BluetoothGatt bluetoothGatt) {
                setProgressProvision(AddDeviceActivity.Companion.getPROVISION_PROVISION());
                // The device UUID is read from the scan result's service data under the
                // provisioning service UUID. Without that data the step fails at once, although
                // the deadline timer keeps running.
                byte[] serviceData = Utils.getServiceData(extendedDevice.getScanResult(), BleGattManager.INSTANCE.getMESH_PROVISIONING_UUID());
                if (serviceData != null) {
                    final UUID uuid = mMeshManagerApi.getDeviceUuid(serviceData);
                    // A null UUID sends nothing, so the attempt ends only when the deadline timer
                    // fires.
                    if (uuid != null) {
                        LogUtils.i("入网第一步 identifyNode");
                        // identifyNode starts the provisioning exchange with the attention time,
                        // the device address and the parsed scan data; later steps arrive through
                        // onProvisioningStateChanged, onProvisioningFailed and
                        // onProvisioningCompleted.
                        mMeshManagerApi.identifyNode(uuid, AppGlobalData.ADD_NODE_NAME, ATTENTION_TIMER, extendedDevice.getAddress(), MeshDeviceNodeConverter.parseMeshUnprovisionNode(extendedDevice.getScanResult()));
                    }
                } else {
                    LogUtils.e("serviceData == null");
                    setProgressProvision(AddDeviceActivity.Companion.getPROVISION_FAILED());
                }
            }

            @Override
            public void receiveData(BluetoothGatt bluetoothGatt, byte[] value) {
                mMeshManagerApi.handleNotifications(getMtu(), value);
            }

            @Override
            public boolean disConnected(int close_int_status) {
                // Disconnects during provisioning are not handled here; an attempt that does not
                // complete is ended by the deadline timer.
                return false;
            }
        });
    }


    /**
     * 重试发送 获取完成数据报文 当前已经连接网络 再发一次数据报文 只有Timeout层会回调重发
     *
     * @param connectedDevice
     */
    public void retrySendGetCompositionData(ExtendedBluetoothDevice connectedDevice) {
        // Remembered so that sendGetCompositionData can reconnect to this device if the link has
        // gone.
        mProvisioningDevice = connectedDevice;
        LogUtils.e("获取完成数据超时，重试中...");
        //重试时  重置 mUnprovisionedMeshNode
        UnprovisionedMeshNode tempUnMesh = null;
        // The recorded node with the same Bluetooth address supplies the unicast address that the
        // composition data request is sent to.
        for (UnprovisionedMeshNode unprovisionedMeshNode : unProvisionList) {
            if (unprovisionedMeshNode.getBluetoothDeviceAddress().equals(connectedDevice.getAddress())) {
                tempUnMesh = unprovisionedMeshNode;
                break;
            }
        }
        if (tempUnMesh != null) {
            mUnprovisionedMeshNode = tempUnMesh;
            sendGetCompositionData();
        } else {
            // With no recorded node the destination address is unknown, for example after
            // clearUnProvisionList, so the recorded addresses are logged and
            // GET_COMPLETE_DATA_FAILURE is reported.
            ToastUtils.showLong("Please reset and redistribute the network after restarting the device and application");
            LogUtils.i("当前重试Mac:" + connectedDevice.getAddress());
            for (UnprovisionedMeshNode unprovisionedMeshNode : unProvisionList) {
                LogUtils.i("存在列表的Mac:" + unprovisionedMeshNode.getBluetoothDeviceAddress());
            }
            if (provisionResultCallBak != null) {
                provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE);
            }
        }
    }

    /**
     * 发送获取完成数据字 如果已经连接网络 直接发送 未连接网络 重新连接
     */
    private void sendGetCompositionData() {
        setProgressProvision(AddDeviceActivity.Companion.getPROVISION_GET_COMPLETE_DATA());
        // When connected, only the timer is started, and its first emission at 0 ms sends the
        // request. Otherwise the saved device is reconnected, and secondConnectGatComplete calls
        // back here once services are ready, provided MainActivity is in add-device mode.
        if (MyApplication.getInstance().getNrfMeshRepository().isConnectNet()) {
            LogUtils.i("发送获取数据:" + mUnprovisionedMeshNode.getBluetoothDeviceAddress() + " address:" + mUnprovisionedMeshNode.getUnicastAddress());
            startGetCompositionDataTimer();
        } else {
            if (mProvisioningDevice != null) {
                secondConnectGatComplete(mProvisioningDevice);
            } else {
                LogUtils.e("重试获取完成数据时  mProvisioningDevice == null 考虑重新扫描再入网？");
                provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE);
            }
        }
    }

    /**
     * 发送获取完成数据 定时重发 超时后回调失败
     *
     */
    private void startGetCompositionDataTimer() {
        // An earlier request cycle is cancelled so that two cycles never send or report at the
        // same time.
        if (getCompositionDataDisposable != null) {
            getCompositionDataDisposable.dispose();
        }
        // This emits t = 0, 1 and 2 at 0, 6 and 12 s. t = 0 and 1 send the request. t
        // = 2 reports GET_COMPLETE_DATA_FAILURE, unless a ConfigCompositionDataStatus
        // disposes the timer first. It has no scheduler transformer, so the callbacks run on
        // RxJava's computation scheduler.
        Observable.intervalRange(0, 3, 0, 6000, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                getCompositionDataDisposable = d;
            }

            @Override
            public void onNext(Long t) {
                if (t < 2) {
                    LogUtils.i("获取完成数据超时自动重试一次：" + t);
                    SendMessageUtil.getCompositionData(mUnprovisionedMeshNode.getUnicastAddress());
                } else {
                    if (provisionResultCallBak != null) {
                        LogUtils.i("获取完成数据超时失败");
                        provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 更新当前Activity中配网状态条的进度
     *
     * @param statusCode 配网进度 如AddDeviceActivity.Companion.getPROVISION_GET_COMPLETE_DATA()
     */
    private void setProgressProvision(int statusCode) {
        // Progress is posted as an RxBus event, so it reaches whichever screen subscribes,
        // independent of provisionResultCallBak.
        RxBus.INSTANCE.send(new ProvisionStringMsgEvent(statusCode));
    }

    /**
     * 清除所有未入网的设备
     */
    public void clearUnProvisionList() {
        // Once the list is cleared, retrySendGetCompositionData can no longer find a node and
        // reports failure.
        unProvisionList.clear();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        BleGattManager.INSTANCE.disconnect(-1);
    }

    /**
     * 发送入网报文
     *
     * @param meshNode 正在入网的节点
     * @param pdu      data to send
     */
    @Override
    public void sendProvisioningPdu(UnprovisionedMeshNode meshNode, byte[] pdu) {
        // Provisioning PDUs always go to the last connected device on the provisioning data-in
        // characteristic; the meshNode argument is not used for routing.
        BleGattManager.INSTANCE.writeToLastDevice(BleGattManager.INSTANCE.getMESH_PROVISIONING_DATA_IN(), pdu);
    }

    /**
     * 发送Mesh网络报文
     *
     * @param pdu data to send
     */
    @Override
    public void sendMeshPdu(byte[] pdu) {
        // Network PDUs go to the proxy data-in characteristic of the last connected device, so a
        // message for any node passes through whichever node is connected.
        BleGattManager.INSTANCE.writeToLastDevice(BleGattManager.INSTANCE.getMESH_PROXY_DATA_IN(), pdu);
    }

    /**
     * 获取MTU
     *
     * @return MTU size
     */
    @Override
    public int getMtu() {
        // MTU of the current GATT connection; each connect callback also passes it to
        // handleNotifications.
        return BleGattManager.INSTANCE.getConnectGattMtu();
    }

    /**
     * 入网状态回调
     *
     * @param meshNode unprovisioned device on which the current provisioning state has changed
     * @param state    current provisioning state
     * @param data     provisioning data
     */
    @Override
    public void onProvisioningStateChanged(UnprovisionedMeshNode meshNode, ProvisioningState.States state, byte[] data) {
        // Only the node reference is kept; neither the state nor the data changes the progress
        // shown.
        mUnprovisionedMeshNode = meshNode;
    }

    /**
     * Notifies about the mesh provisioning state
     * {@link ProvisioningState.States#PROVISIONING_FAILED} is reached
     *
     * @param meshNode   fail node
     * @param state fail state
     * @param data        fail data
     */
    @Override
    public void onProvisioningFailed(UnprovisionedMeshNode meshNode, ProvisioningState.States state, byte[] data) {
        LogUtils.e("配网失败 onProvisioningFailed：" + state.name());
        // Every failure state is logged and its node recorded, but only PROVISIONING_FAILED enters
        // the retry path.
        mUnprovisionedMeshNode = meshNode;
        switch (state) {
            case PROVISIONING_FAILED:
                provisioningFailed();
                break;
            default:
                break;
        }
    }

    /**
     * 入网失败后断开重试 超过次数回调失败
     */
    private void provisioningFailed() {
        // Pre-increment allows two retries: counts 1 and 2 reconnect, and count 3 resets the
        // counter and reports PROVISION_FAILURE. The deadline timer and PROVISIONING_FAILED both
        // land here, so both add to the same counter.
        if (++currentProRetryNum <= 2) {
            LogUtils.e("第一步入网失败断开连接后1秒超时重试 超时重试 PROVISION_TIME_OUT");
            // Disconnects, then calls connectAndStartProvision again 1 s later with
            // mProvisioningDevice; that call restarts the deadline as well.
            disconnect();
            Observable.timer(1000, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.INSTANCE.transformer()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long o) throws Exception {
                    connectAndStartProvision(mProvisioningDevice);
                }
            });
        } else {
            currentProRetryNum = 0;
            if (provisionResultCallBak != null) {
                provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.PROVISION_FAILURE);
            }
        }
    }


    /**
     * 入网完成 断开连接后重新扫描并连接代理节点
     *
     * @param meshNode meshNode
     * @param state    state
     * @param data     data
     */
    @Override
    public void onProvisioningCompleted(SigNode meshNode, ProvisioningState.States state, byte[] data) {
        // Kept for the rescan, which looks for this node's MAC address and checks its node
        // identity.
        mProvisionedMeshNode = meshNode;
        switch (state) {
            case PROVISIONING_COMPLETE:
                LogUtils.i("配网完成断开连接 重新扫描");
                // Ends the provisioning deadline; from here on, the composition data, app key and
                // later timers guard the flow.
                provisionDisposable.dispose();
                // Resetting the counter gives the next device a fresh pair of retries.
                currentProRetryNum = 0;
                // The provisioning link is dropped because the node is reached again over the
                // proxy service after rescanning.
                disconnect();
                //OTA流程中的入网 直接通知OTA流程
                if (NeedDfuDeviceActivity.Companion.getOtaProvisioning()) {
                    // The flag is cleared before the event is posted, so a later add-device run
                    // takes the normal rescan path.
                    NeedDfuDeviceActivity.Companion.setOtaProvisioning(false);
                    RxBus.INSTANCE.send(new OtaProvisioningCompletEvent());
                } else {
                    setProgressProvision(AddDeviceActivity.Companion.getPROVISION_RESCANER());
                    Observable.timer(1500, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.INSTANCE.transformer()).subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long t) {
                            // Scans for the node's MAC with 12L as the scan limit; if the scan
                            // stops on timeout, GET_COMPLETE_DATA_FAILURE is reported.
                            BleScannerManager.INSTANCE.startScanWidthMac(StringUtil.addressToBleMac(mProvisionedMeshNode.getMacAddress()), new BleScannerImp.BleScannerCallBack() {
                                @Override
                                public void timeOutStopScan() {
                                    if (provisionResultCallBak != null) {
                                        provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE);
                                    }
                                }

                                @Override
                                public void scannerResult(List<? extends ExtendedBluetoothDevice> resultData) {
                                    // Only a result list with exactly one device is examined; any
                                    // other size is logged and the scan is left running.
                                    if (resultData.size() != 1) {
                                        LogUtils.e("results.size()!=1");
                                    } else {
                                        if (resultData.get(0).getScanResult().getScanRecord() != null) {
                                            byte[] serviceData = Utils.getServiceData(resultData.get(0).getScanResult(), BleGattManager.INSTANCE.getMESH_PROXY_UUID());
                                            // The device must advertise proxy service data that
                                            // carries a node identity, as checked by
                                            // isAdvertisedWithNodeIdentity.
                                            if (serviceData != null) {
                                                if (mMeshManagerApi.isAdvertisedWithNodeIdentity(serviceData)) {
                                                    // During OTA data recovery any node-identity
                                                    // advertisement is accepted; otherwise the identity
                                                    // must match the node that was just provisioned.
                                                    if (NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast() != 0 || mMeshManagerApi.nodeIdentityMatches(mProvisionedMeshNode, serviceData)) {
                                                        LogUtils.i("入网成功后重新扫描到了  " + resultData.get(0).getAddress());
                                                        // The scan is stopped before connecting, so no
                                                        // further results reach this callback.
                                                        BleScannerManager.INSTANCE.stopScan();
                                                        setProgressProvision(AddDeviceActivity.Companion.getPROVISION_RESCANER_FIND_DEVICE());
                                                        secondConnectGatComplete(resultData.get(0));
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }, 12L);

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                break;

            default:
                break;
        }
    }


    /**
     * 重新连接入网后的设备
     */
    private void secondConnectGatComplete(ExtendedBluetoothDevice extendDevice) {
        BleGattManager.INSTANCE.connectDevice(extendDevice, BleGattManager.INSTANCE.getMESH_PROXY_DATA_OUT(), new BleGattImp.ConnectDeviceCallBack() {
            @Override
            public void connectedAndServicesSuccess(ExtendedBluetoothDevice connectedDevice, BluetoothGatt bluetoothGatt) {
                // In OTA data recovery only the app key is added, to the recorded unicast, and the
                // ConfigAppKeyStatus branch then reports OTA_CONFIG_APP_SUCCESS. Otherwise
                // composition data is requested, but only while MainActivity is in add-device
                // mode.
                if (NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast() != 0) {
                    LogUtils.i("数据恢复配置appKey：" + NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast());
                    SendMessageUtil.configAppKeyAdd(NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast());
                } else {
                    if (MainActivity.Companion.isAddDevice())
                        sendGetCompositionData();
                }
            }

            @Override
            public void receiveData(BluetoothGatt bluetoothGatt, byte[] value) {
                mMeshManagerApi.handleNotifications(getMtu(), value);
            }

            @Override
            public boolean disConnected(int close_int_status) {
                return false;
            }
        });
    }

    /**
     * Failed transactions are ignored here; the stage timers report failures instead.
     */
    @Override
    public void onTransactionFailed(int dst, boolean hasIncompleteTimerExpired) {

    }

    /**
     * Notifies that an mesh message that does not have a model handler has been received.
     *
     * @param src           source address
     * @param accessPayload access payload
     */
    @Override
    public void onUnknownPduReceived(int src, byte[] accessPayload) {
        LogUtils.e("onUnknownPduReceived");
    }

    @Override
    public UnprovisionedMeshNode getUnprovisionedMeshNode() {
        return mUnprovisionedMeshNode;
    }

    /**
     * 记录当前未入网节点 同一地址只保存一次
     */
    @Override
    public void setUnprovisionedMeshNode(UnprovisionedMeshNode mUnprovisionedMeshNode) {
        // The current node is always replaced, but the list keeps only the first node object seen
        // for each address; a later object with the same address is not stored.
        this.mUnprovisionedMeshNode = mUnprovisionedMeshNode;
        boolean exist = false;
        for (UnprovisionedMeshNode unprovisionedMeshNode : unProvisionList) {
            if (unprovisionedMeshNode.getBluetoothDeviceAddress().equals(mUnprovisionedMeshNode.getBluetoothDeviceAddress())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            unProvisionList.add(mUnprovisionedMeshNode);
        }
    }

    /**
     * Notifies received messages.
     *
     * @param src         address if the element to which this message was sent.
     * @param meshMessage mesh message received
     */
    @Override
    public void onMeshMessageReceived(int src, MeshMessage meshMessage) {
        LogUtils.i("onMeshMessageReceived,src:" + src + "  opCode:" + meshMessage.getOpCode());
        // The sender is looked up in the current network, and messages from unknown addresses stop
        // here, so they never reach RxBus.
        SigNode node = AppGlobalData.getCurrentSigNetwork().getProvisionedNode(src);
        if (node == null) {
            LogUtils.e("配网获取指令 node = null 消息类型:" + (meshMessage == null ? "null" : meshMessage.getClass().getSimpleName()));
            return;
        }
        //------------------------------------初始单包配接口定制接口开始----------------------------------
        if (node.getProvisionOtherOrderMap() != null && MainActivity.Companion.isAddDevice() && PURE_push_complete) {
            // The company id chooses the parser, matching the step set that
            // sendInitConfigNoSuccess uses for the same node.
            if (node.getCompanyId() == DeviceManager.getPURE_UVC_COMPANY_ID()) {
                PURE_analysisInitConfig(node, meshMessage);
            } else {
                ALL_SV_analysisInitConfig(node, meshMessage);
            }
            return;
        }
        //------------------------------------初始单包配接口定制接口结束----------------------------------

        if (meshMessage instanceof ProxyConfigFilterStatus) {
            final ProxyConfigFilterStatus status = (ProxyConfigFilterStatus) meshMessage;
            status.getSrc();
            Log.v(TAG, "Proxy configuration source: " + MeshAddress.formatAddress(status.getSrc(), false));
        } else if (meshMessage instanceof ConfigCompositionDataStatus) {
            // Composition data clears any init-config state left from an earlier node, so the
            // parsers above stop intercepting messages.
            PURE_push_complete = false;
            LogUtils.i("ConfigCompositionDataStatus 接收成功");
            //if判断恢复数据 OTA才需要
            if (NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast() == 0) {
                // In OTA recovery the stored composition data is kept, and the reply only ends the
                // request timer.
                node.setCompositionData((ConfigCompositionDataStatus) meshMessage);
            }
            // Disposing the interval stops both the remaining resend and the failure report.
            if (getCompositionDataDisposable != null) {
                getCompositionDataDisposable.dispose();
            }
            // The app key is added 1 s later. This outer timer has no scheduler transformer, while
            // the 5 s app key deadline inside it has one.
            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    setProgressProvision(AddDeviceActivity.Companion.getPROVISION_CONFIG_APP_KEY());
                    SendMessageUtil.configAppKeyAdd(node.getUnicast());
                    // If no ConfigAppKeyStatus disposes this within 5 s, CONFIG_APP_KEY_FAILURE is
                    // reported; the app key is not resent.
                    Observable.timer(5000, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.INSTANCE.transformer()).subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            configAppKeyDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            LogUtils.i("配置APPKEY失败");
                            if (provisionResultCallBak != null) {
                                provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.CONFIG_APP_KEY_FAILURE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            });

        } else if (meshMessage instanceof ConfigAppKeyStatus) {
            final ConfigAppKeyStatus status = (ConfigAppKeyStatus) meshMessage;
            LogUtils.i("ConfigAppKeyStatus 接收成功 ");
            //if 判断OTA恢复数据 直接退出返回完成
            if (NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast() != 0) {
                LogUtils.i("OTA恢复数据ConfigAppKeyStatus完成 代表配网成功");
                if (provisionResultCallBak != null) {
                    provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.OTA_CONFIG_APP_SUCCESS);
                }
                return;
            }
            // A new node starts room configuration with no retries used.
            currentRoomRetryNum = 0;
            if (configAppKeyDisposable != null) {
                configAppKeyDisposable.dispose();
            }
            // Light and push elements are read by network id and the node's main unicast, and both
            // bean lists are rebuilt for this node. Each entry starts in state 2, which counts as
            // pending because only 1 means done.
            List<LightElement> lightElementList = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(AppGlobalData.getCurrentSigNetwork().getNid(), node.getUnicast());
            List<SigPushElement> sigPushElementList = MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicast(AppGlobalData.getCurrentSigNetwork().getNid(), node.getUnicast());
            addRoomLightList.clear();
            configPushList.clear();
            if (sigPushElementList != null && sigPushElementList.size() > 0) {
                for (SigPushElement pushElement : sigPushElementList) {
                    configPushList.add(new ConfigPushElementBean(pushElement, 2));
                }
            }
            if (lightElementList != null && lightElementList.size() > 0) {
                for (LightElement lightElement : lightElementList) {
                    addRoomLightList.add(new AddRoomLightElementBean(lightElement, 2));
                    //带色温的灯 下一个元素也要配置房间
                    if (lightElement.getHasCCT() == 1) {
                        // Example: a CCT light at unicast 5 in room 100 adds a second entry for
                        // unicast 6 subscribed to room 101.
                        LightElement lightElement2 = new LightElement(lightElement);
                        lightElement2.setUnicast(lightElement.getUnicast() + 1);
                        lightElement2.setRoomId(lightElement.getRoomId() + 1);
                        addRoomLightList.add(new AddRoomLightElementBean(lightElement2, 2));
                    }
                }
                // The order is fixed: rooms first, then push, then init config. A node with
                // neither lights nor push elements goes to init config at once.
                sendAddRoomNoSuccess(node, addRoomLightList);
            } else if (configPushList.size() > 0) {
                LogUtils.i("配网设备没有灯元素直接配置push");
                sendConfigPushNoSuccess(node, configPushList);
            } else if (node.getProvisionOtherOrderMap() != null) {
                // The flag is set before the first send so that every following reply goes to the
                // init-config parsers.
                PURE_push_complete = true;
                sendInitConfigNoSuccess(node);
            } else {
                LogUtils.i("没有灯元素跟push元素 目前是bp 返回成功");
                if (provisionResultCallBak != null) {
                    provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.SUCCESS);
                }
                setProgressProvision(AddDeviceActivity.Companion.getPROVISION_ALL_COMPLETE());
            }
        } else if (meshMessage instanceof ConfigModelSubscriptionStatus) {
            //添加房间时才需要判断是否配网完成 配到最后一个元素返回成功才代表配网完成 appkey会提前返回
            if (MainActivity.Companion.isAddDevice() && NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast() == 0) {
                // Any subscription reply resets the retry count, so each element gets its own two
                // retries.
                currentRoomRetryNum = 0;
                ConfigModelSubscriptionStatus sigmeshMessage = (ConfigModelSubscriptionStatus) meshMessage;
                // Every entry whose unicast equals the element address in the status is marked
                // done.
                for (AddRoomLightElementBean addRoomLightElementBean : addRoomLightList) {
                    if (addRoomLightElementBean.getLightElement().getUnicast() == sigmeshMessage.getElementAddress()) {
                        LogUtils.i("元素:" + sigmeshMessage.getElementAddress() + " 配置房间成功");
                        addRoomLightElementBean.setState(1);
                    }
                }
                // The chain moves on only when a stage has nothing pending. sendAddRoomNoSuccess
                // sends the next pending room; if none is left, sendConfigPushNoSuccess sends the
                // next push; if none is left, init config starts or success is reported.
                if (!sendAddRoomNoSuccess(node, addRoomLightList)) {
                    if (!sendConfigPushNoSuccess(node, configPushList)) {
                        if (node.getProvisionOtherOrderMap() != null) {
                            PURE_push_complete = true;
                            sendInitConfigNoSuccess(node);
                        } else {
                            if (provisionResultCallBak != null) {
                                LogUtils.i("没有Push 没有 node.getProvisionOtherOrderMap()");
                                provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.SUCCESS);
                            }
                            setProgressProvision(AddDeviceActivity.Companion.getPROVISION_ALL_COMPLETE());
                        }
                    }
                } else {
                    LogUtils.i("配置房间成功继续配置下一个");
                }
            }
        } else if (meshMessage instanceof ConfigModelPublicationStatus) {
            if (MainActivity.Companion.isAddDevice() && NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast() == 0) {
                // Publication replies are matched to push entries by element address, in the same
                // way as room replies.
                ConfigModelPublicationStatus configModelPublicationStatus = (ConfigModelPublicationStatus) meshMessage;
                for (ConfigPushElementBean configPushElementBean : configPushList) {
                    if (configPushElementBean.getSigPushElement().getUnicast() == configModelPublicationStatus.getElementAddress()) {
                        LogUtils.i("push:" + configModelPublicationStatus.getElementAddress() + " 设置开关成功");
                        configPushElementBean.setState(1);
                    }
                }
                if (!sendConfigPushNoSuccess(node, configPushList)) {
                    // With no push pending, the timer from the last configPush is disposed so it
                    // cannot report CONFIG_PUSH_FAILURE after the stage has finished.
                    configPushDisposable.dispose();
                    if (node.getProvisionOtherOrderMap() != null) {
                        PURE_push_complete = true;
                        sendInitConfigNoSuccess(node);
                    } else {
                        if (provisionResultCallBak != null) {
                            LogUtils.i("没有Push 没有 node.getProvisionOtherOrderMap()     1069");
                            provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.SUCCESS);
                        }
                        setProgressProvision(AddDeviceActivity.Companion.getPROVISION_ALL_COMPLETE());
                    }
                } else {
                    LogUtils.i("配置push 继续等待");
                }

            }
        }

        // In add-device mode, messages reach RxBus only during an OTA sequence query or OTA data
        // recovery. Outside add-device mode every message is parsed and then passed to the gateway
        // converter in the gateway app, or posted to RxBus otherwise.
        if (MainActivity.Companion.isAddDevice() && (NeedDfuDeviceActivity.Companion.isQuerySeq() || NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast() != 0)) {
            BaseReceiveMessage baseReceiveMessage = ParseMessageUtil.parseMessage(meshMessage);
            RxBus.INSTANCE.send(baseReceiveMessage);
        } else if (!MainActivity.Companion.isAddDevice()) {
            //解析数据 统一丢到总线上
            BaseReceiveMessage baseReceiveMessage = ParseMessageUtil.parseMessage(meshMessage);
            //如果是网关应用  网关返回上来的数据走转换类 否则走终端
            if (AppGlobalData.isGatewayApp()) {
                GatewayReceiveConverter.gatewayBackApp(baseReceiveMessage);
            } else {
                RxBus.INSTANCE.send(baseReceiveMessage);
            }
        }
    }

    /**
     * 配置房间是否成功 bean中设置state 标识单个元素是否成功
     *
     * @return 还有未配置成功的元素并已发送时返回true
     */
    private boolean sendAddRoomNoSuccess(SigNode node, List<AddRoomLightElementBean> addRoomLightList) {
        // Each call sends at most one subscription, for the first pending element, and arms a 3 s
        // timer. The next element is sent only when its ConfigModelSubscriptionStatus calls back
        // in.
        setProgressProvision(AddDeviceActivity.Companion.getPROVISION_CONFIG_ROOM());
        // Disposing first keeps only one room timer alive at a time.
        if (addRoomDisposable != null) {
            addRoomDisposable.dispose();
        }

        for (AddRoomLightElementBean addRoomLightElementBean : addRoomLightList) {
            if (addRoomLightElementBean.getState() != 1) {
                // Subscribes the element to its room id, using the node's own unicast as the
                // configuration destination.
                SendMessageUtil.setSubscription(node.getUnicast(), addRoomLightElementBean.getLightElement().getUnicast(), addRoomLightElementBean.getLightElement().getRoomId());
                Observable.timer(3000, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.INSTANCE.transformer()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addRoomDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Post-increment: with MAX_RETRY 2, timeouts at counts 0 and 1 resend the
                        // first pending element, and the third reports CONFIG_ROOM_FAILURE and
                        // resets the count.
                        if (currentRoomRetryNum++ < MAX_RETRY) {
                            LogUtils.e("配置房间超时重试再配置");
                            sendAddRoomNoSuccess(node, addRoomLightList);
                        } else {
                            currentRoomRetryNum = 0;
                            if (provisionResultCallBak != null) {
                                provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.CONFIG_ROOM_FAILURE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Returning true tells the caller that a subscription is in flight.
                return true;
            }
        }
        // Returning false means every element reached state 1, so the caller moves on to push.
        return false;
    }

    /**
     * 配置push是否成功
     *
     * @return 还有未配置成功的push并已发送时返回true
     */
    private boolean sendConfigPushNoSuccess(SigNode node, List<ConfigPushElementBean> sigPushElementList) {
        // It is also called with an empty list; then only the progress event is posted and false
        // is returned.
        setProgressProvision(AddDeviceActivity.Companion.getPROVISION_CONFIG_PUSH());
        for (int i = 0; i < sigPushElementList.size(); i++) {
            ConfigPushElementBean configPushElementBean = sigPushElementList.get(i);
            // The push timer is disposed on every pass of the loop, so no earlier timer is left
            // when a pending entry is found.
            if (configPushDisposable != null) {
                configPushDisposable.dispose();
            }
            if (configPushElementBean.getState() != 1) {
                // A pending entry that is not the first waits 2 s. Example: entry 0 is sent at
                // once; after its reply marks it done, entry 1 goes out 2 s later.
                if (i >= 1) {
                    LogUtils.i("需要延迟2秒再配置push：" + (i + 1));
                    // This delay timer has no scheduler transformer and takes the
                    // configPushDisposable slot; when it fires, configPush replaces it with the 6
                    // s reply timer.
                    Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            configPushDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            configPush(configPushElementBean);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    configPush(configPushElementBean);
                }
                // Returns true as soon as one pending entry is scheduled, whether it is sent now
                // or after the delay.
                return true;
            }
        }
        return false;
    }

    /**
     * 配置push
     *
     * @param configPushElementBean
     */
    private void configPush(ConfigPushElementBean configPushElementBean) {
        LogUtils.i("configPushElementBean.getSigPushElement().getUnicast():" + configPushElementBean.getSigPushElement().getUnicast());
        // Sets the push element's publication, through its main unicast, to its room id, passing
        // 0x1001 as the last argument.
        SendMessageUtil.setPublicationAddress(configPushElementBean.getSigPushElement().getMainUnicast(), configPushElementBean.getSigPushElement().getUnicast(), configPushElementBean.getSigPushElement().getRoomId(), 0x1001);
        // If no ConfigModelPublicationStatus disposes this within 6 s, CONFIG_PUSH_FAILURE is
        // reported; unlike rooms, a push is not resent.
        Observable.timer(6000, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                configPushDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (provisionResultCallBak != null) {
                    LogUtils.e("配置push超时重试再配置");
                    provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.CONFIG_PUSH_FAILURE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs the current init step and arms a timer that calls it again. The map is walked in
     * iteration order, and the first entry with a count above zero is handled. The count is the
     * number of replies still expected, and the parsers lower it by one per reply, so a step
     * repeats on each timeout until its count reaches zero. The return value is how many replies
     * the step expects, or 0 once nothing is left, and in that case SUCCESS is reported.
     */
    private int sendInitConfigNoSuccess(SigNode node) {
        setProgressProvision(AddDeviceActivity.Companion.getPROVISION_INIT_CONFIG());
        if (node.getProvisionOtherOrderMap() == null) {
            return 0;
        }
        int initReturn = 0;
        boolean isCurrent = false;
        // A running timer is only logged, not cancelled; the timer armed below overwrites
        // initConfigDisposable.
        if (initConfigDisposable != null && !initConfigDisposable.isDisposed()) {
            LogUtils.i("sendInitConfigNoSuccess: 有在发着的但是没有成功 又有地方调用了sendInitConfigNoSuccess");
        }
        // Both element lists are loaded once per call and shared by every step below.
        List<LightElement> elementList = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(node.getNid(), node.getUnicast());
        List<MotionSensorElement> msList = MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(node.getNid(), node.getUnicast());

        //------------------------------------校园灯初始配接口定制代码----------------------------------
        if (node.getCompanyId() == DeviceManager.getPURE_UVC_COMPANY_ID()) {
            //有序遍历 必须用entry方式 否则无序
            for (Map.Entry<String, Integer> sortedMapEntry : node.getProvisionOtherOrderMap().entrySet()) {
                //下标大于0没发送
                if (sortedMapEntry.getValue() > 0) {
                    // The sunrise step expects no reply. The location is fetched, each light's
                    // count is lowered inside the callback, and continue lets the same call go on
                    // to the next step.
                    if (ProjectConfig.getALL_SYNC_SUNRISE_SUNSET_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:日出日落");
                        LocationUtil.getSyncLocation(MyApplication.getInstance(), false, false, new Function1<CountryLocation, Unit>() {
                            @Override
                            public Unit invoke(CountryLocation countryLocation) {
                                //开始获取日出日落时间
                                List<SunriseSunsetTime> sunriseSunsetTimeList = TimeStringUtil.getSunriseSunsetList(countryLocation.getLatitude(), countryLocation.getLongitude());
                                List<LightElement> lightList = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(node.getNid(), node.getUnicast());
                                if (lightList != null && lightList.size() > 0) {
                                    for (LightElement lightElement : lightList) {
                                        SendMessageUtil.setSunriseSunset(lightElement.getUnicast(), sunriseSunsetTimeList);
                                        // Lowers the sunrise count by one for each light that was
                                        // sent the times.
                                        node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SYNC_SUNRISE_SUNSET_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SYNC_SUNRISE_SUNSET_KEY()) - 1);
                                    }
                                }
                                return null;
                            }
                        });
                        isCurrent = true;
                        continue;
                    } else if (ProjectConfig.getPURE_NIGHT_SCENE_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:晚上场景");
                        PURE_setScene(elementList);
                        // initReturn holds the number of lights, which is the number of replies
                        // the step waits for.
                        initReturn = elementList.size();
                        break;
                    } else if (ProjectConfig.getPURE_SCHEDULE_OPEN_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:定时器开");
                        // The open schedule is read from the database; if it is missing, break
                        // leaves initReturn at 0, so the flow reports success unless a sunrise
                        // step ran in the same call.
                        SigSchedule sigSchedule = MeshNetworkDb.getSigScheduleDbTransfer().selectByNidAndScheduleId(AppGlobalData.getCurrentSigNetwork().getNid(), ProjectConfig.getPURE_SCHEDULE_OPEN_ID());
                        if (sigSchedule == null) {
                            break;
                        }
                        PURE_setSchedule(elementList, sigSchedule);
                        initReturn = elementList.size();
                        break;
                    } else if (ProjectConfig.getPURE_POWER_ON_STATE_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:上电状态");
                        // Power-on state 0 is sent to each light, and each
                        // GenericOnPowerUpSetStatus reply lowers the count.
                        if (elementList != null && elementList.size() > 0) {
                            for (LightElement mav : elementList) {
                                SendMessageUtil.setPowerOnStatus(mav.getUnicast(), 0);
                            }
                        }
                        initReturn = elementList.size();
                        break;
                    } else if (ProjectConfig.getPURE_COUNT_DOWN_OUT_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:退出手动");
                        if (elementList != null && elementList.size() > 0) {
                            for (LightElement mav : elementList) {
                                // Each light gets the out-manual settings and a load type indexed
                                // by its offset from the main unicast; for example, unicast 18
                                // under main 16 gives index 2. The scene is the night scene when
                                // the default config is on, otherwise the off-lightness scene, and
                                // opcode 195 replies lower the count.
                                SendMessageUtil.setOutManualMode(mav.getUnicast(), 0, 2, 5, ProjectConfig.getPure_use_default_config() ? ProjectConfig.getPURE_NIGHT_SCENE_ID() : DbDataUtil.getKOffLightness_SceneID());
                                SendMessageUtil.setLoadType(mav.getMainUnicast(), 0, mav.getUnicast() - mav.getMainUnicast());
                            }
                        }
                        initReturn = elementList.size();
                        break;
                    } else if (ProjectConfig.getPURE_SENSOR_PUBLISH_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:感应器发布地址");
                        if (msList != null && msList.size() > 0) {
                            for (MotionSensorElement me : msList) {
                                // Each sensor publishes to the node's room id, and a successful
                                // ConfigModelPublicationStatus lowers the count.
                                SendMessageUtil.setPublicationAddress(node.getUnicast(), me.getUnicast(), node.getRoomId(), 0x1100);
                            }
                        }
                        initReturn = msList.size();
                        break;
                    } else if (ProjectConfig.getPURE_SENSOR_DSPID_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:dspid查询");
                        if (msList != null && msList.size() > 0) {
                            for (MotionSensorElement me : msList) {
                                // Descriptor requests; the opcode 81 reply stores PURE_dspid and
                                // skips the sensor-setting step when the id is 0.
                                SendMessageUtil.getSensorDescriptor(me.getUnicast());
                            }
                        }
                        initReturn = msList.size();
                        break;
                    } else if (ProjectConfig.getPURE_SENSOR_SETTING_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:感应器设置");
                        // PURE_mse exists only after a nonzero descriptor reply. The fixed timing
                        // values are applied only in that case, with HF range 5 for device type
                        // 0x02 and 3 otherwise, and the setting is then sent with PURE_dspid.
                        if (PURE_mse != null) {
                            PURE_mse.setActiveType(0x04);
                            PURE_mse.setHfRange(node.getDeviceType() == 0x02 ? 5 : 3);
                            PURE_mse.setT1TimeUnit(3);
                            PURE_mse.setT1TimeSteps(1);
                            PURE_mse.setT1Scene1(DbDataUtil.getKOffLightness_SceneID());
                            PURE_mse.setT2TimeUnit(3);
                            PURE_mse.setT2TimeSteps(62);
                            PURE_mse.setT2Scene1(ProjectConfig.getPure_use_default_config() ? ProjectConfig.getPURE_NIGHT_SCENE_ID() : DbDataUtil.getKOffLightness_SceneID());
                            PURE_mse.setManualClear(0x01);
                            PURE_mse.setAutoType(0x01);
                            PURE_mse.setCorridorEnable(0x00);
                            PURE_mse.setSensorLockTimeUnit(0x00);
                            PURE_mse.setSensorLockTimeSteps(0x1E);
                            PURE_mse.setT1FadeOffTimeUnit(0x00);
                            PURE_mse.setT1FadeOffTimeSteps(0x07);
                            PURE_mse.setT1FadeOnTimeUnit(0x00);
                            PURE_mse.setT1FadeOnTimeSteps(0x07);
                        }
                        SendMessageUtil.setMotionSensorSetting(PURE_dspid, PURE_mse, node.getProductVersion());
                        initReturn = msList.size();
                        break;
                    }
                }
            }
        } else {
            //------------------------------------简版传感器初始配接口定制代码----------------------------------
            //有序遍历 必须用entry方式 否则无序
            for (Map.Entry<String, Integer> sortedMapEntry : node.getProvisionOtherOrderMap().entrySet()) {
                //下标大于0没发送
                if (sortedMapEntry.getValue() > 0) {
                    if (ProjectConfig.getALL_SYNC_SUNRISE_SUNSET_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:日出日落");
                        // Unlike the PURE branch, the location request gets the current activity,
                        // and the element list loaded at the start of this call is reused.
                        LocationUtil.getSyncLocation(MyApplication.getInstance().getCurrentActivity(), false, false, new Function1<CountryLocation, Unit>() {
                            @Override
                            public Unit invoke(CountryLocation countryLocation) {
                                //开始获取日出日落时间
                                List<SunriseSunsetTime> sunriseSunsetTimeList = TimeStringUtil.getSunriseSunsetList(countryLocation.getLatitude(), countryLocation.getLongitude());
                                if (elementList != null && elementList.size() > 0) {
                                    for (LightElement lightElement : elementList) {
                                        SendMessageUtil.setSunriseSunset(lightElement.getUnicast(), sunriseSunsetTimeList);
                                        node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SYNC_SUNRISE_SUNSET_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SYNC_SUNRISE_SUNSET_KEY()) - 1);
                                    }
                                }
                                return null;
                            }
                        });
                        isCurrent = true;
                        continue;
                    } else if (ProjectConfig.getALL_SENSOR_PUBLISH_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:感应器发布地址");
                        if (msList != null && msList.size() > 0) {
                            for (MotionSensorElement me : msList) {
                                SendMessageUtil.setPublicationAddress(node.getUnicast(), me.getUnicast(), node.getRoomId(), 0x1100);
                            }
                        }
                        initReturn = msList.size();
                        break;
                    } else if (ProjectConfig.getALL_SENSOR_DSPID_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:dspid查询");
                        if (msList != null && msList.size() > 0) {
                            for (MotionSensorElement me : msList) {
                                SendMessageUtil.getSensorDescriptor(me.getUnicast());
                            }
                        }
                        initReturn = msList.size();
                        break;
                    } else if (ProjectConfig.getALL_SV_SENSOR_SETTING_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:简单版感应器设置");
                        // Sends PURE_mse and PURE_dspid as the ALL_SV descriptor reply left them,
                        // without the fixed timings that the PURE branch applies.
                        SendMessageUtil.setMotionSensorSetting(PURE_dspid, PURE_mse, node.getProductVersion());
                        initReturn = msList.size();
                        break;
                    } else if (ProjectConfig.getALL_SV_T1_SCENE_1().equals(sortedMapEntry.getKey())) {
                        // The count doubles as an index from the end. With 3 lights and a count of
                        // 3, the light at index 0 is sent; replies lower the count to 2 and then
                        // 1, so indices 1 and 2 follow, one light per call.
                        LogUtils.i("sendInitConfigNoSuccess:简单版T1场景设置 下标:" + (elementList.size() - sortedMapEntry.getValue()));
                        // Sends the T1 scene to the light picked by that index.
                        ALL_SvSetRhythmScene(node, DbDataUtil.getSV_T1_SceneID(), elementList.get(elementList.size() - sortedMapEntry.getValue()));
                        initReturn = elementList.size();
                        break;
                    } else if (ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_1().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:简单版T1曲线1设置 下标:" + (elementList.size() - sortedMapEntry.getValue()));
                        // Uses the same end-relative index as the scene step. The curve comes from
                        // the light's simple JSON, LuxRhythm for curve 1 and CCTRhythm for curve
                        // 2, and opcode 212 replies with status 0 lower the matching count.
                        if (elementList != null && elementList.size() >= 1) {
                            LightElement lightElement = elementList.get(elementList.size() - sortedMapEntry.getValue());
                            SVSimpleJsonBean svSimpleJsonBean = GsonUtils.fromJson(lightElement.getSimpleJson(), SVSimpleJsonBean.class);
                            ALL_SvSetCurve(lightElement.getUnicast(), svSimpleJsonBean.getLuxRhythm());
                            initReturn = elementList.size();
                            break;
                        } else {
                            LogUtils.e("读取的灯元素跟设备表不一样");
                            // With an empty light list, the count is lowered without sending, and
                            // isCurrent makes the rerun come after 2 s.
                            node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_1(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_1()) - 1);
                            isCurrent = true;
                            break;
                        }
                    } else if (ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_2().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:简单版T1曲线2设 下标:" + (elementList.size() - sortedMapEntry.getValue()));
                        if (elementList != null && elementList.size() >= 1) {
                            LightElement lightElement = elementList.get(elementList.size() - sortedMapEntry.getValue());
                            SVSimpleJsonBean svSimpleJsonBean = GsonUtils.fromJson(lightElement.getSimpleJson(), SVSimpleJsonBean.class);
                            ALL_SvSetCurve(lightElement.getUnicast(), svSimpleJsonBean.getCCTRhythm());
                            initReturn = elementList.size();
                            break;
                        } else {
                            LogUtils.e("读取的灯元素跟设备表不一样");
                            node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_2(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_2()) - 1);
                            isCurrent = true;
                            break;
                        }
                    } else if (ProjectConfig.getALL_EMERGENCY_PUBLISH_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:应急发布地址");
                        // If no emergency element exists, the loop ends with initReturn 0, so
                        // success is reported unless a sunrise step set isCurrent.
                        EmergencyElement emergencyElement = MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
                        if (emergencyElement == null) {
                            //如果查询不到 后面初始化状态 取消异步配置
                            break;
                        }
                        // The publish address is 0x0036 plus a random offset from 0 to 9, so each
                        // node gets one of ten addresses.
                        int positionAutoCenterAddress = (int) (Math.random() * 10.0);
                        SendMessageUtil.setPublicationAddress(node.getUnicast(), emergencyElement.getUnicast(), 0x0036 + positionAutoCenterAddress, 0x03, 65273, 0x02);
                    } else if (ProjectConfig.getALL_EMERGENCY_HEALTH_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:快频因子");
                        EmergencyElement emergencyElement = MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
                        if (emergencyElement == null) {
                            break;
                        }
                        // Health period 10 is set on the emergency element; the opcode 32823 reply
                        // lowers the count.
                        SendMessageUtil.setHealthPeriod(emergencyElement.getUnicast(), 10);
                    } else if (ProjectConfig.getALL_EMERGENCY_TYPE_KEY().equals(sortedMapEntry.getKey())) {
                        LogUtils.i("sendInitConfigNoSuccess:查询应急产品型号");
                        EmergencyElement emergencyElement = MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
                        if (emergencyElement == null) {
                            break;
                        }
                        // The opcode 247 reply to this request lowers the count and stores the
                        // emergency type.
                        SendMessageUtil.getEmergenciesOpenCode(emergencyElement.getUnicast(), SendMessageUtil.EMERGENCY_DEVICE_TYPE);
                    } else {
                        // Keys this branch does not know are skipped, so later entries in the map
                        // can still run.
                        continue;
                    }
                    // Each of the three emergency steps expects a single reply.
                    initReturn = 1;
                    break;
                }
            }
        }
        // Success is reported only when no step sent anything that expects replies and no sunrise
        // or skipped step ran. The timer is cancelled and the intercept flag is cleared, so
        // messages flow normally again.
        if (initReturn <= 0 && !isCurrent) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            PURE_push_complete = false;
            setProgressProvision(AddDeviceActivity.Companion.getPROVISION_ALL_COMPLETE());
            if (provisionResultCallBak != null) {
                LogUtils.i("接收回来以后没有需要发送的了");
                provisionResultCallBak.provisionCallBak(AddDeviceBean.MyProvisionStatus.SUCCESS);
            }
        } else {
            // The rerun comes after 2 s when isCurrent was set and after 5 s otherwise. Each
            // parser disposes this timer and calls back in as soon as a reply arrives, so the
            // timer only takes effect when replies are lost.
            Observable.timer(isCurrent ? 2000 : 5000, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.INSTANCE.transformer()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    initConfigDisposable = d;
                }

                @Override
                public void onNext(Long aLong) {
                    LogUtils.i("sendInitConfigNoSuccess:超时再发送");
                    sendInitConfigNoSuccess(node);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        return initReturn;
    }

    /***************************************校园灯配置协议start**********************************************************************************************************************************/

    /**
     * 校园灯初始配中设置场景
     *
     * @param lightElementList
     */
    private void PURE_setScene(List<LightElement> lightElementList) {
        if (lightElementList == null || lightElementList.size() <= 0) {
            return;
        }
        // Loads the scene with id 65528 from the current network and sends it to every light.
        SigScene sigScene = MeshNetworkDb.getSigSceneDbTransfer().selectSceneByNidAndScene(AppGlobalData.getCurrentSigNetwork().getNid(), 65528);
        for (LightElement mav : lightElementList) {
            SendMessageUtil.setScene(mav.getUnicast(), sigScene);
        }
    }

    /**
     * 校园灯初始配中设置计划
     *
     * @param lightElementList
     * @param schedule
     */
    private void PURE_setSchedule(List<LightElement> lightElementList, SigSchedule schedule) {
        if (lightElementList == null || lightElementList.size() <= 0) {
            return;
        }
        //设置定时器
        for (LightElement mav : lightElementList) {
            // getSchedulingSend converts the schedule for each light, and the result is sent to
            // that light.
            SendMessageUtil.setScheduling(mav.getUnicast(), SendMessageUtil.getSchedulingSend(schedule));
        }
    }


    /**
     * 解析校园灯配置初始化指令返回
     *
     * @param meshMessage
     */
    private void PURE_analysisInitConfig(SigNode node, MeshMessage meshMessage) {
        LogUtils.i("PURE_analysisInitConfig");
        // Opcode 216 with a three-byte payload is checked as a scene reply; its first two bytes,
        // combined by twoByteToIntReversal, give the scene number.
        if (meshMessage.getOpCode() == 216 &&
                meshMessage.mParameters.length == 3) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            //判断是否是场景编号
            int sceneNum = ByteUtil.twoByteToIntReversal(meshMessage.mParameters[0], meshMessage.mParameters[1]);
            // Only the night scene lowers its count. The replying light is then added to the
            // stored scene with its current lightness, CCT and on/off state, and the scene is
            // saved.
            if (sceneNum == ProjectConfig.getPURE_NIGHT_SCENE_ID()) {
                node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_NIGHT_SCENE_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_NIGHT_SCENE_KEY()) - 1);
                SigScene sigScene = MeshNetworkDb.getSigSceneDbTransfer().selectSceneByNidAndScene(AppGlobalData.getCurrentSigNetwork().getNid(), 65528);
                if (sigScene != null) {
                    for (LightElement mav : MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(AppGlobalData.getCurrentSigNetwork().getNid(), node.getUnicast())) {
                        if (mav.getUnicast() == meshMessage.getSrc()) {
                            sigScene.getLights().add(new SceneLightElement(mav.getUnicast(), mav.getLightness(), mav.getCct(), mav.getOnOff()));
                        }
                    }
                    MeshNetworkDb.getSigSceneDbTransfer().update(sigScene).subscribe();
                }
            }
        } else if (meshMessage.getOpCode() == 222) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            //判断是否是为了计划打开
            boolean scheduleOpen = meshMessage.mParameters.length == 2 && meshMessage.mParameters[1] == 0;
            if (scheduleOpen) {
                int sceneNum = meshMessage.mParameters[0] & 0xFF;
                if (ProjectConfig.getPURE_SCHEDULE_OPEN_ID() == sceneNum) {
                    node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_SCHEDULE_OPEN_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_SCHEDULE_OPEN_KEY()) - 1);
                }
            }
        } else if (meshMessage instanceof GenericOnPowerUpSetStatus) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            // The replying light's stored power-on state is set to 0 to match what was sent; the
            // count is lowered even when the light is not found.
            LightElement lightElement = MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(node.getNid(), meshMessage.getSrc());
            if (lightElement != null) {
                lightElement.setPowerOnStatus(0);
                MeshNetworkDb.getLightElementDbTransfer().update(lightElement).subscribe();
            } else {
                LogUtils.i("PURE 入网修改上电状态 查询灯元素失败");
            }
            node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_POWER_ON_STATE_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_POWER_ON_STATE_KEY()) - 1);

        } else if (meshMessage.getOpCode() == 195) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            // Stores load type 0 and the out-manual values for the replying light; the count is
            // lowered even when the light is not found.
            LightElement lightElement = MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(node.getNid(), meshMessage.getSrc());
            if (lightElement != null) {
                lightElement.setLoadType(0);
                lightElement.setClearManualType(1);
                lightElement.setClearManualEndAction(2);
                lightElement.setClearManualEndTime(5);
                lightElement.setClearManualEndSceneId(ProjectConfig.getPure_use_default_config() ? ProjectConfig.getPURE_NIGHT_SCENE_ID() : DbDataUtil.getKOffLightness_SceneID());
                MeshNetworkDb.getLightElementDbTransfer().update(lightElement).subscribe();
            } else {
                LogUtils.i("PURE 入网修改上电状态 查询灯元素失败");
            }
            node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_COUNT_DOWN_OUT_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_COUNT_DOWN_OUT_KEY()) - 1);
        } else if (meshMessage instanceof ConfigModelPublicationStatus
                && ((ConfigModelPublicationStatus) meshMessage).getStatusCode() == 0) {
            // A successful publication reply marks every sensor of the node as publishing to its
            // room, then lowers the count by one, however many sensors there are.
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            List<MotionSensorElement> mseList = MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(node.getNid(), node.getUnicast());
            if (mseList != null && mseList.size() > 0) {
                for (MotionSensorElement me : mseList) {
                    me.setPublishAddress(me.getRoomId());
                    MeshNetworkDb.getMotionSensorElementDbTransfer().update(me).subscribe();
                }
            }
            node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_SENSOR_PUBLISH_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_SENSOR_PUBLISH_KEY()) - 1);
        } else if (meshMessage.getOpCode() == 81) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            // The count is lowered before parsing. A property id of 0 also lowers the
            // sensor-setting count, so that step is skipped. Otherwise the node's sensor is
            // loaded, its low two bits set the HF type and the next two bits the PIR type; for
            // example, 0b0110 gives HF 2 and PIR 1.
            node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_SENSOR_DSPID_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_SENSOR_DSPID_KEY()) - 1);
            SensorDescriptorStatus sds = (SensorDescriptorStatus) meshMessage;
            PURE_dspid = sds.getSensorPropertyId();
            if (PURE_dspid == 0) {
                node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_SENSOR_SETTING_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_SENSOR_SETTING_KEY()) - 1);
            } else {
                PURE_mse = MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
                PURE_mse.setHfType(PURE_dspid & 0b11);
                PURE_mse.setPirType((PURE_dspid >> 2) & 0b11);
            }
        } else if (meshMessage.getOpCode() == 91) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            // Opcode 91 confirms the sensor setting, so the values built in PURE_mse are saved
            // only now.
            MeshNetworkDb.getMotionSensorElementDbTransfer().update(PURE_mse).subscribe();
            node.getProvisionOtherOrderMap().put(ProjectConfig.getPURE_SENSOR_SETTING_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getPURE_SENSOR_SETTING_KEY()) - 1);
        }
        //设备状态上报不触发下一步配置
        if (meshMessage.getOpCode() != 236) {
            // Every other message, including one that matched no branch above, moves init config
            // on by calling sendInitConfigNoSuccess at once.
            sendInitConfigNoSuccess(node);
        } else {
            LogUtils.i("初始化入网设置 BACK_DEVICE_STATE_STATE ");
        }
    }

    /***************************************校园灯配置协议end**********************************************************************************************************************************/

    //--------------------------------------简单版本传感器配置协议start---------------------------------------------------

    /**
     * 简单版本T1场景设置
     *
     * @param node
     * @param sceneId
     * @param elementList
     */
    private void ALL_SvSetRhythmScene(SigNode node, int sceneId, LightElement elementList) {
        //如果没有传感器元素则不配置
        MotionSensorElement me = MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
        if (me == null) {
            return;
        }
        // The scene is built from the light's simple JSON and its current lightness and CCT, with
        // sceneId and 1 passed through to svSimpleBeanToSigScene.
        SVSimpleJsonBean svSimpleBean = GsonUtils.fromJson(elementList.getSimpleJson(), SVSimpleJsonBean.class);
        SigScene sigScene = DbDataUtil.svSimpleBeanToSigScene(elementList, svSimpleBean, sceneId, 1, elementList.getLightness(), elementList.getCct());
        SendMessageUtil.setScene(elementList.getUnicast(), sigScene);
    }

    /**
     * 简单版本T1曲线设置
     *
     * @param thythm
     */
    private void ALL_SvSetCurve(int sendUnicast, SVSimpleJsonBean.SVThythm thythm) {
        // The rhythm's type is used as the send mode, and getSendSetCurve packs the converted
        // rhythm.
        int sendMode = thythm.getType();
        SendMessageUtil.setCurve(sendUnicast, SendMessageUtil.getSendSetCurve(DbDataUtil.svThythmToSigThythm(thythm), sendMode));
    }

    /**
     * 简单版本DI  WAKE的解析初始配返回
     *
     * @param meshMessage
     */
    private void ALL_SV_analysisInitConfig(SigNode node, MeshMessage meshMessage) {
        LogUtils.i("ALL_SV_analysisInitConfig");
        // Unlike the PURE parser, each branch here calls sendInitConfigNoSuccess itself, so a
        // message that matches no branch does not move the flow on.
        if (meshMessage.getOpCode() == 216 &&
                meshMessage.mParameters.length == 3) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            //判断是否是场景编号
            int sceneNum = ByteUtil.twoByteToIntReversal(meshMessage.mParameters[0], meshMessage.mParameters[1]);
            // Only the T1 scene id lowers the T1 scene count; a reply for another scene still
            // triggers the next send.
            if (sceneNum == DbDataUtil.getSV_T1_SceneID()) {
                node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SV_T1_SCENE_1(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SV_T1_SCENE_1()) - 1);
            }
            sendInitConfigNoSuccess(node);
        } else if (meshMessage.getOpCode() == 81) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SENSOR_DSPID_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SENSOR_DSPID_KEY()) - 1);
            SensorDescriptorStatus sds = (SensorDescriptorStatus) meshMessage;
            PURE_dspid = sds.getSensorPropertyId();
            if (PURE_dspid == 0) {
                node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SV_SENSOR_SETTING_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SV_SENSOR_SETTING_KEY()) - 1);
            } else {
                PURE_mse = MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
                PURE_mse.setHfType(PURE_dspid & 0b11);
                PURE_mse.setPirType((PURE_dspid >> 2) & 0b11);
                // Here the sensor is saved right after the descriptor reply, and saved again on
                // the opcode 91 reply.
                MeshNetworkDb.getMotionSensorElementDbTransfer().update(PURE_mse).subscribe();
            }
            sendInitConfigNoSuccess(node);
        } else if (meshMessage instanceof ConfigModelPublicationStatus
                && ((ConfigModelPublicationStatus) meshMessage).getStatusCode() == 0) {
            ConfigModelPublicationStatus configModelPublicationStatus = (ConfigModelPublicationStatus) meshMessage;
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            // Model identifier 2 separates the emergency publication reply from the sensor one.
            if (configModelPublicationStatus.getModelIdentifier() == 2) {
                LogUtils.i("应急元素发布地址返回");
                node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_EMERGENCY_PUBLISH_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_EMERGENCY_PUBLISH_KEY()) - 1);
                sendInitConfigNoSuccess(node);
            } else {
                LogUtils.i("感应器发布地址返回");
                List<MotionSensorElement> mseList = MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(node.getNid(), node.getUnicast());
                if (mseList != null && mseList.size() > 0) {
                    for (MotionSensorElement me : mseList) {
                        me.setPublishAddress(me.getRoomId());
                        MeshNetworkDb.getMotionSensorElementDbTransfer().update(me).subscribe();
                    }
                }
                node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SENSOR_PUBLISH_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SENSOR_PUBLISH_KEY()) - 1);
                sendInitConfigNoSuccess(node);
            }
        } else if (meshMessage.getOpCode() == 91) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            MeshNetworkDb.getMotionSensorElementDbTransfer().update(PURE_mse).subscribe();
            node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SV_SENSOR_SETTING_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SV_SENSOR_SETTING_KEY()) - 1);
            sendInitConfigNoSuccess(node);
        } else if (meshMessage.getOpCode() == 32823) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            LogUtils.i("快频因子返回");
            node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_EMERGENCY_HEALTH_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_EMERGENCY_HEALTH_KEY()) - 1);
            sendInitConfigNoSuccess(node);
        } else if (meshMessage.getOpCode() == 247) {
            if (initConfigDisposable != null) {
                initConfigDisposable.dispose();
            }
            LogUtils.i("应急产品型号返回");
            node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_EMERGENCY_TYPE_KEY(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_EMERGENCY_TYPE_KEY()) - 1);
            EmergencyElement emergencyElement = MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
            if (emergencyElement != null) {
                // The type is parsed from the raw reply and saved on the node's emergency element.
                GetEmergenciesOpenCodeReceive getEmergenciesOpenCodeReceive = new GetEmergenciesOpenCodeReceive(meshMessage);
                int type = getEmergenciesOpenCodeReceive.getEmergenciesType();
                LogUtils.i("应急产品型号：" + type);
                emergencyElement.setEmergencyType(type);
                MeshNetworkDb.getEmergencyElementDbTransfer().update(emergencyElement).subscribe();
            }
            sendInitConfigNoSuccess(node);
        } else if (meshMessage.getOpCode() == 212) {
            CurveBackReceive receive = new CurveBackReceive(meshMessage);
            // Only a status-0 curve reply cancels the timer and lowers a count, and the curve id
            // picks which one. A nonzero status still calls back in, which resends the same curve
            // at once.
            if (receive.getStatus() == 0) {
                if (initConfigDisposable != null) {
                    initConfigDisposable.dispose();
                }
                if (receive.getCurveId() == DbDataUtil.getSV_CURVE_1()) {
                    node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_1(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_1()) - 1);
                } else if (receive.getCurveId() == DbDataUtil.getSV_CURVE_2()) {
                    node.getProvisionOtherOrderMap().put(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_2(), node.getProvisionOtherOrderMap().get(ProjectConfig.getALL_SV_T1_SCENE_1_CURVE_2()) - 1);
                }
            }
            sendInitConfigNoSuccess(node);
        }
    }

    //--------------------------------------end----------------------------------------------------------------------

    public BluetoothDevice getMeshConnectDevice() {
        // Device of the shared GATT connection; isConnectNet treats null as not connected.
        return BleGattManager.INSTANCE.getBleConnectDevice();
    }

    @Override
    public void onMeshMessageSent(int dst, MeshMessage meshMessage) {

    }

    /**
     * Single outcome callback: SUCCESS and every failure kind arrive through this one method.
     */
    public interface ProvisionResultCallBak {
        void provisionCallBak(AddDeviceBean.MyProvisionStatus provisionStatus);
    }
}

/*
 * Guides a factory reset of one nearby mesh device over Bluetooth. A pull-to-refresh scan fills
 * deviceList with two header rows and the devices found, grouped by net type. Tapping a row sets
 * currentDevice, and the start button runs resetDevice. That connects, writes the flicker command
 * and, on its acknowledgement, starts a 30-tick countdown asking the user to power-cycle the
 * device. A disconnect while the countdown runs triggers a scan for the same address, a second
 * connection and the reset command. The reset acknowledgement lets successReset drop the device
 * from the list and from the current network's node table.
 */
package com.lanlelix.sig.device.reset

import android.bluetooth.BluetoothGatt
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.SortUtil
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.sig.util.ble.BleScannerImp
import com.lanlelix.sig.util.ble.BleScannerManager
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.BezierRadarHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_reset_device.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNode
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit

class ResetDeviceActivity : BaseActivity() {

    private var mAdapter: NewResetDeviceAdapter? = null
    /**
     * Flat adapter list: a current-network header row, its devices, an other-network header row,
     * then its devices. Header rows have a null t, which is why loops over it skip a null t.
     */
    private var deviceList: MutableList<NewResetDeviceBean> = ArrayList()

    /**
     * Number of one-second ticks the power-cycle countdown runs before the reset is reported as
     * failed.
     */
    private val onOffCountDown : Long = 30

    internal var resetDialog: LoadingDialog? = null
    /**
     * Holds the countdown subscription. While it is set and not disposed, a disconnect is taken as
     * the user cutting power, so it also marks that the device is between the flicker step and the
     * reset step.
     */
    internal var connectDialogDisposable: Disposable? = null
    /**
     * Row picked by the user. Its t supplies the address for the connection, the rescan and the
     * removal. It is cleared after a successful reset, so the start button does nothing until
     * another row is picked.
     */
    internal var currentDevice: NewResetDeviceBean? = null

    /**
     * Nodes of the current network. addDevice matches scanned addresses, with colons removed,
     * against these to keep or change a device's net type and to pick up its saved name.
     */
    private var netDeviceList: List<SigNode> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_device
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_RestoreFactory)
    }

    override fun initCreate() {
        // Stays true for the life of this screen and is set back to false in onDestroy.
        MainActivity.isAddDevice = true
        dismissReConnectView()//关闭重新连接服务的弹窗
        // Drops any mesh proxy connection and running scan before the reset flow uses Bluetooth on
        // its own.
        MyApplication.getInstance()!!.nrfMeshRepository.disconnect()
        BleScannerManager.stopScan()

        if (AppGlobalData.currentSigNetwork != null) {
            // The query result replaces netDeviceList. Without a current network the list stays
            // empty, so addDevice finds no known nodes.
            MeshNetworkDb.getSigNodeDbTransfer().selectAllByNid(AppGlobalData.currentSigNetwork!!.nid)
                .subscribe(object : Consumer<List<SigNode>> {
                    override fun accept(sigNodes: List<SigNode>) {
                        netDeviceList = sigNodes
                    }
                })
        }

        srl_reset_device.setRefreshHeader(
            BezierRadarHeader(this)
                .setEnableHorizontalDrag(true)
                .setPrimaryColorId(R.color.theme_color) as RefreshHeader
        )
        mAdapter = NewResetDeviceAdapter(deviceList)
        rv_reset_device.layoutManager = LinearLayoutManager(this)
        rv_reset_device.adapter = mAdapter

        //进来就进行下拉刷新事件
        srl_reset_device.autoRefresh()
    }

    override fun setListener() {

        srl_reset_device.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Scanning here needs Bluetooth on and GPS location enabled. Each failing branch
                // calls finishRefresh itself, because otherwise only the scan timeout ends the
                // refresh.
                if (!BluetoothUtil.isEnable()) {
                    //未打开蓝牙
                    ToastUtils.showShort(getString(R.string.HY_BleOff))
                    srl_reset_device.finishRefresh()
                } else if (LocationUtil.isGpsLocationOpen()) {
                    startScan()
                } else {
                    ToastUtils.showShort("GPS" + getString(R.string.HY_NotOpenLocationInfo))
                    srl_reset_device.finishRefresh();

                    // 转到手机设置界面，用户设置GPS
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    // onActivityResult checks GPS again on return and restarts the refresh if it
                    // is now on.
                    startActivityForResult(intent, BaseActivity.LOCATION_REQUEST_CODE)
                }
            }
        })

        mAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            // Selecting a row stops the scan, because each addDevice call hides the start button
            // again and rebuilds the list, which would undo the selection.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                srl_reset_device.finishRefresh()
                currentDevice = deviceList[i]
                BleScannerManager.stopScan()
                tv_reset_start.visibility = View.VISIBLE
                mAdapter?.setSelectPosition(i)
            }
        })

        tv_reset_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (currentDevice == null) {
                    return
                }
                resetDevice()
            }
        })


    }

    private fun resetDevice() {
        // The dialog is built once and reused. Its dismiss listener is the shared teardown for
        // success, failure and user cancel: it stops the countdown and drops the mesh connection.
        if (resetDialog == null) {
            resetDialog = LoadingDialog(this, getString(R.string.HY_ResetDevice))
            resetDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface?) {
                    if (connectDialogDisposable != null) {
                        connectDialogDisposable?.dispose();
                    }
                    MyApplication.getInstance()!!.nrfMeshRepository.disconnect()
                }
            })
        }
        resetDialog?.show()
        resetDialog?.setMsg(getString(R.string.HY_Connecting))
        // First connection: the device gets the flicker command. Only the exact flicker
        // acknowledgement bytes start the countdown, and any other notification is ignored.
        BleGattManager.connectDevice(
            currentDevice?.t!!,
            BleGattManager.RESET_NOTIFY_UUID,
            object : BleGattImp.ConnectDeviceCallBack {

                override fun connectedAndServicesSuccess(
                    extendedDevice: ExtendedBluetoothDevice,
                    gatt: BluetoothGatt
                ) {
                    LogUtils.i("第一次连接 connectedAndServicesSuccess");
                    //发送 闪烁 指令
                    BleGattManager.writeToLastDevice(BleGattManager.RESET_WRITE_UUID, BleGattManager.flickerCommand)
                }

                override fun receiveData(gatt: BluetoothGatt, datas: ByteArray) {
                    if (datas.contentEquals(BleGattManager.flickerCommandSuccess)) {
                        startFirstTimer()
                    }
                }

                override fun disConnected(state: Int): Boolean {
                    // A disconnect counts as the user's power cut only while the countdown is
                    // live. In that case the code scans for the same address so it can reconnect
                    // once the device comes back, and returns true; otherwise it returns false.
                    if (connectDialogDisposable != null && !connectDialogDisposable?.isDisposed!!) {
                        //因为主动断开电源导致连接断开
                        MyApplication.getInstance()!!.nrfMeshRepository.disconnect()
                        BleScannerManager.startScanWidthMac(
                            currentDevice?.t!!.device.address,
                            object : BleScannerImp.BleScannerCallBack {
                                override fun scannerResult(results: List<ExtendedBluetoothDevice>) {
                                    // Only a result batch of exactly one device is considered, and
                                    // that device must match the chosen address.
                                    if (results.size != 1) {
                                        return;
                                    }
                                    val bleDevice = results[0]
                                    if (bleDevice.address.equals(currentDevice?.t!!.device.address)) {
                                        BleScannerManager.stopScan()
                                        // Disposing the countdown here keeps it from firing
                                        // sendFail while the second connection is being made.
                                        connectDialogDisposable?.dispose();
                                        resetDialog!!.setMsg(getString(R.string.HY_Connecting))
                                        BleGattManager.connectDevice(
                                            bleDevice,
                                            BleGattManager.RESET_NOTIFY_UUID,
                                            object : BleGattImp.ConnectDeviceCallBack {
                                                override fun connectedAndServicesSuccess(
                                                    extendedDevice: ExtendedBluetoothDevice,
                                                    gatt: BluetoothGatt
                                                ) {
                                                    LogUtils.i("主动断开电源后再连接 connectedAndServicesSuccess")
                                                    runOnUiThread {
                                                        resetDialog?.setMsg(getString(R.string.HY_StartResetting))
                                                    }
                                                    BleGattManager.writeToLastDevice(
                                                        BleGattManager.RESET_WRITE_UUID,
                                                        BleGattManager.resetCommand
                                                    )
                                                }

                                                // The reset counts as done only on the exact
                                                // acknowledgement bytes. The link is then dropped,
                                                // and the list and database updates run on the UI
                                                // thread.
                                                override fun receiveData(gatt: BluetoothGatt, datas: ByteArray) {
                                                    if (datas.contentEquals(BleGattManager.resetCommandSuccess)) {
                                                        MyApplication.getInstance()!!.nrfMeshRepository.disconnect();

                                                        runOnUiThread {
                                                            successReset()
                                                        }
                                                    }

                                                }

                                                override fun disConnected(state: Int): Boolean {
                                                    return false
                                                }
                                            })
                                    }
                                }

                                override fun timeOutStopScan() {

                                }
                            })
                        return true
                    }
                    return false
                }
            })
    }

    /**
     * Deletes every node in the current network whose stored MAC equals the address with colons
     * removed; for example, AA:BB:CC:DD:EE:FF is looked up as AABBCCDDEEFF. Nothing happens when
     * there is no current network.
     */
    private fun deleteNetIfExit(mac: String) {
        if (AppGlobalData.currentSigNetwork == null) {
            return
        }
        val sigNodes: List<SigNode>? =
            MeshNetworkDb.getSigNodeDbTransfer()
                .selectByNidAndMacAddress(AppGlobalData.currentSigNetwork!!.nid, mac.replace(":", ""))
        if (sigNodes != null && sigNodes.size > 0) {
            for (model in sigNodes) {
                LogUtils.i("覆盖入网设备：" + model.macAddress)
                DbDataUtil.deleteNode(model, null)
            }
        }
    }

    /**
     * Finds the row with the reset device's address and stops at the first match, right after
     * removing it from the list being iterated. The dialog is dismissed whether or not a row
     * matched, and its dismiss listener also disposes the countdown and disconnects.
     */
    internal fun successReset() {
        for (bleModel in deviceList) {
            if (bleModel.t == null) {
                continue
            }
            if (bleModel.t!!.device.address.equals(currentDevice?.t!!.device.address)) {
                //匹配到确定重置的设备
                deviceList.remove(bleModel)
                //当前网络设备数据库中有这个设备 进行设备删除
                deleteNetIfExit(currentDevice?.t!!.device.address)
                mAdapter!!.setList(deviceList)
                tv_reset_start.visibility = View.GONE
                ToastUtils.showShort(getString(R.string.HY_Success))
                LogUtils.d("复位成功")
                // RESULT_OK tells the calling screen that a device was reset during this visit.
                setResult(RESULT_OK);
                currentDevice = null
                break
            }
        }
        if (resetDialog != null) {
            resetDialog?.dismiss()
        }
    }

    internal fun startFirstTimer() {
        // Disposing any earlier countdown keeps two timers from running if the flicker
        // acknowledgement arrives twice.
        if (connectDialogDisposable != null) {
            connectDialogDisposable?.dispose();
        }
        // intervalRange(0, 30, 0, 1 s) emits 0 to 29: the first value at once, then one per
        // second. Ticks 0 to 28 show 30 down to 2 seconds left. Tick 29 reports failure, about 29
        // seconds after the flicker acknowledgement.
        Observable.intervalRange(
            0, onOffCountDown, 0,
            1, TimeUnit.SECONDS
        )
            .compose(
                SchedulerTransformer.transformer()
            )
            .compose(bindToLifecycle<Long>())
            .subscribe(object : Observer<Long> {

                override fun onSubscribe(d: Disposable) {
                    // Storing the disposable here is what arms the power-cut branch of the
                    // disconnect handler in resetDevice.
                    connectDialogDisposable = d
                }

                override fun onNext(aLong: Long) {
                    if (aLong == onOffCountDown - 1) {
                        LogUtils.i("定时器调用 sendFail");
                        sendFail()
                    } else {
                        resetDialog?.setMsg(getString(R.string.HY_ResetRepowerInfo) + "\n" + (onOffCountDown - aLong) + "s")
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

            })
    }

    /**
     * Runs on the UI thread. Stopping the scan ends any rescan for the powered-off device, and
     * dismissing the dialog runs its teardown.
     */
    private fun sendFail() {
        LogUtils.i("调用 sendFail ");
        runOnUiThread(object : Runnable {
            override fun run() {
                ToastUtils.showShort(getString(R.string.HY_ResetFail))
                BleScannerManager.stopScan()
                if (resetDialog != null) {
                    resetDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Resets the list to just the two header rows, then scans for devices advertising the mesh
     * proxy service. The 15 passed last goes to the scanner, whose timeout callback ends the
     * refresh.
     */
    private fun startScan() {
        tv_reset_start.visibility = View.GONE
        deviceList.clear()
        mAdapter?.setList(deviceList)
        deviceList.add(NewResetDeviceBean(getString(R.string.HY_CurrentNetwork)))
        deviceList.add(NewResetDeviceBean(getString(R.string.HY_OtherNetwork)))
        BleScannerManager.startScanWidthUuids(
            object: BleScannerImp.BleScannerCallBack {
                override fun scannerResult(bleModels: List<ExtendedBluetoothDevice>) {
                    for (bleDevice in bleModels) {
                        var isContain = false
                        for (bleModel in deviceList) {
                            if (bleModel.t == null) {
                                continue
                            }
                            // A device already listed is matched by its address without colons
                            // against the scanned node's MAC. The new scan object replaces the old
                            // one but keeps the net type decided when the device was first added.
                            if (bleModel.t!!.device.address.replace(":", "").equals(bleDevice.meshProvisionNode.macAddress)) {
                                //已包含此设备
                                isContain = true
                                //及时更新设备的入网状态
                                bleDevice.deviceNetType = bleModel.t!!.deviceNetType
                                bleModel.t = bleDevice
                                break
                            }
                        }
                        if (!isContain) {
                            addDevice(bleDevice)
                        }
                    }
                }

                override fun timeOutStopScan() {
                    srl_reset_device.finishRefresh()
                }
            },
            arrayOf<UUID>(BleGattManager.MESH_PROXY_UUID),
            15
        )
    }

    /**
     * Classifies one newly seen device, places it in a section, then sorts and republishes the
     * whole list. Devices without an address are ignored.
     */
    private fun addDevice(bleDevice: ExtendedBluetoothDevice) {
        if (bleDevice.address == null) {
            return
        }
        var isExist = false
        var knowName: String? = null
        for (sigNode in netDeviceList) {
            if (sigNode.macAddress == bleDevice.address.replace(":", "")) {
                isExist = true
                knowName = sigNode.name
                break
            }
        }
        // Net type 1 on a device not found among the current network's nodes is changed to 2.
        if (bleDevice.deviceNetType == 1 && !isExist) {
            bleDevice.deviceNetType = 2
        }
        // Any non-zero type goes into the first section by inserting at the other-network header's
        // index, which pushes that header down. For example, [Current, A, Other, B] gets the
        // device at index 2, giving [Current, A, new, Other, B]. Type 0 is appended after the
        // other-network header.
        if (bleDevice.deviceNetType != 0) {
            //已入网
            var indexTwo = 1
            for (bleModel in deviceList) {
                if (getString(R.string.HY_OtherNetwork) == bleModel.header) {
                    //其他网络
                    indexTwo = deviceList.indexOf(bleModel)
                }
            }
            LogUtils.i("indexTwo:" + indexTwo)
            deviceList.add(indexTwo, NewResetDeviceBean(bleDevice).setKnowName(knowName));
        } else {
            //未入网
            deviceList.add(NewResetDeviceBean(bleDevice));
        }

        sortDevice()

        tv_reset_start.visibility = View.GONE
        mAdapter!!.setList(deviceList)
    }

    /**
     * Rebuilds deviceList with both sections sorted by SortUtil. The first loop skips the leading
     * header and collects rows up to the next header into collectMac. The second loop skips the
     * first row, then collects everything after the next header into collectCurrent. Both loops
     * need the list to start with a header row, which is how startScan and addDevice leave it.
     */
    private fun sortDevice() {

        var isContainMac = false
        var isContainCurrent = false
        var isFirst = true

        var collectMac = ArrayList<NewResetDeviceBean>()
        var collectCurrent = ArrayList<NewResetDeviceBean>()

        for (bleModel in deviceList) {
            if (isContainMac && bleModel.isHeader) {
                break
            } else if (isContainMac) {
                collectMac.add(bleModel)
            } else if (!isContainMac) {
                isContainMac = true
            }
        }

        // 跳过第一个分组头，收集第二个分组头之后的设备
        for (bleModel in deviceList) {
            if (isFirst) {
                isFirst = false
            } else if (bleModel.isHeader) {
                isContainCurrent = true
            } else if (isContainCurrent) {
                collectCurrent.add(bleModel)
            }
        }
        SortUtil.sortBLEDevice(collectMac)
        SortUtil.sortBLEDevice(collectCurrent)

        // New header rows are created on each sort, so the two headers are always present and in
        // order after any sort.
        deviceList.clear()
        deviceList.add(NewResetDeviceBean(getString(R.string.HY_CurrentNetwork)))
        deviceList.addAll(collectMac)
        deviceList.add(NewResetDeviceBean(getString(R.string.HY_OtherNetwork)))
        deviceList.addAll(collectCurrent)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the location settings screen restarts the scan only if GPS is now on;
        // otherwise the list stays as it was.
        if (requestCode == BaseActivity.LOCATION_REQUEST_CODE) {
            if (LocationUtil.isGpsLocationOpen()) {//开启GPS 自动下拉刷新
                srl_reset_device.autoRefresh()
            }
        }
    }

    override fun onDestroy() {
        // Dismissing the dialog runs its teardown. The separate stopScan and disconnect calls also
        // cover the case where no dialog was ever shown.
        if (resetDialog != null) {
            resetDialog?.dismiss()
        }
        MainActivity.isAddDevice = false
        BleScannerManager.stopScan();
        MyApplication.getInstance()!!.nrfMeshRepository.disconnect()
        LogUtils.i("ResetDeviceActivity : onDestroy")
        super.onDestroy()
    }


}

/*
 * Provisions a list of mesh devices into one room, one device at a time, and shows each device's
 * status in a list. The intent supplies the devices and the room. The start button either begins
 * the first pass or, once its text has become the retry label, starts a retry pass. Each step
 * hands one device to NrfMeshRepository, whose result callback stores that device's status and
 * then picks the next NORMAL device, the next failed device after retryPosition, or stops.
 * provisionerDevice, retryPosition and each AddDeviceBean's status link these steps, so the result
 * callback is registered before the first provisioning call.
 */
package com.lanlelix.sig.device.add

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.AddDeviceBean
import com.lanlelix.sig.bean.event.CompleteAddDeviceEvent
import com.lanlelix.sig.bean.event.MainConnectMeshEvent
import com.lanlelix.sig.bean.event.MainSwitchFragment
import com.lanlelix.sig.bean.event.ProvisionStringMsgEvent
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.dialog.CircleProgressDialog
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.mesh.viewmodels.NrfMeshRepository
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.ble.BleScannerManager
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class AddDeviceActivity : BaseActivity() {

    /**
     * Room read from the "room" extra; its publishAddress is copied into
     * AppGlobalData.ADD_DEVICE_ROOM_ID when the screen is created.
     */
    var room: SigPublisher? = null
    var adapter: AddDeviceAdapter? = null
    /**
     * Created on the first call to startProvisionDevice with a maximum of 10 and reused after
     * that, so every null check on it means provisioning has not started yet.
     */
    var progressDialog: CircleProgressDialog? = null
    /**
     * Device the current step works on; changeCurrentDeviceStatus and refreshCurrentState find its
     * row by comparing against this value.
     */
    private var provisionerDevice: ExtendedBluetoothDevice? = null
    /**
     * Written when a retry starts and switched to GET_COMPLETE_DATA_FAILURE in the result
     * callback; no branch in this class reads it to choose a path.
     */
    private var retryStatus: AddDeviceBean.MyProvisionStatus? = null
    /**
     * One bean per device in the order of the intent extra; a device's index here is the row in
     * the list and the "(i+1/size)" shown in the title.
     */
    private val addDevices = mutableListOf<AddDeviceBean>();
    /**
     * -1 means no retry pass is running; otherwise the index of the device retried last, so that
     * retryFailure only looks at later rows.
     */
    private var retryPosition = -1
    /**
     * Failed provisioning attempts per device address; retryFailure stores 0 for the first failure
     * and adds 1 for each later one.
     */
    private val provisionerFailureMap = mutableMapOf<String, Int>()

    override fun initCreate() {
        // Both extras are required: a missing "devices" list fails at the !! and a missing "room"
        // fails at the cast.
        val extras = intent.getParcelableArrayListExtra<ExtendedBluetoothDevice>("devices")!!
        room = (intent.getSerializableExtra("room") as SigPublisher)
        AppGlobalData.ADD_DEVICE_ROOM_ID = room!!.publishAddress
        findViewById<RecyclerView>(R.id.rv_add_device).setLayoutManager(LinearLayoutManager(this))
        extras.forEach {
            addDevices.add(AddDeviceBean(it))
        }
        adapter = AddDeviceAdapter(R.layout.item_add_device, addDevices);
        findViewById<RecyclerView>(R.id.rv_add_device).setAdapter(adapter)
    }

    override fun setListener() {
        // Steps reported by the provisioning code are shown on the progress dialog; events that
        // arrive before the dialog exists are only logged.
        RxBus.toObservable(ProvisionStringMsgEvent::class.java)
            .toObservable().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ProvisionStringMsgEvent> {
                override fun accept(event: ProvisionStringMsgEvent) {
                    LogUtils.d("入网正在进行步骤:" + event.step)
                    if (progressDialog != null) {
                        progressDialog!!.setProgress(event.step)
                    }
                }
            })

        findViewById<TextView>(R.id.tv_add_device_start_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                RxBus.send(MainSwitchFragment(R.id.navigation_device))
                // The label decides the mode: it reads HY_AddDevice until a pass ends with
                // failures, and then HY_SyncFailRetry, which is set by the result callback or the
                // back key.
                if (findViewById<TextView>(R.id.tv_add_device_start_add).text
                    == getString(R.string.HY_AddDevice)
                ) {
                    firstClickStartProvision()
                } else {
                    if (progressDialog != null) {
                        progressDialog!!.show()
                    }
                    // Drops the current connection and waits one second before retrying, the same
                    // disconnect-then-delay order that startProvisionDevice uses.
                    MyApplication.getInstance().nrfMeshRepository.disconnect()
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(SchedulerTransformer.transformer())
                        .subscribe(object : Consumer<Long> {
                            override fun accept(l: Long) {
                                retryFailure()
                            }
                        })
                }
            }
        })


    }

    /**
     * Starts the first pass: it flags that devices are being added, stops scanning and registers
     * the result callback before any provisioning call.
     */
    private fun firstClickStartProvision() {
        MainActivity.isAddDevice = true
        BleScannerManager.stopScan()
        setProvisionCallBack()
        dismissReConnectView()
        // Every device must have a node name, because the name is copied into
        // AppGlobalData.ADD_NODE_NAME before provisioning; one empty name cancels the whole pass.
        for (device in addDevices) {
            if (device.device.meshProvisionNode.deviceName.isEmpty()) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1030) + ":" + device.device.address);
                return
            }
        }

        var device = getFirstNormal()
        if (device != null) {

            // false skips the one-second delay, since nothing has been provisioned yet on this
            // screen.
            startProvisionDevice(device, false)
        } else {
            LogUtils.e("代码出错没有需要配网的");
            finish();
        }
    }

    // Retries the first failed device after retryIndex/retryPosition; a device whose provisioning
    // keeps failing falls back to requesting its composition data.
    private fun retryFailure(retryIndex: Int = -1) {
        LogUtils.i("retryFailure")
        for (i in addDevices.indices) {
            // retryIndex limits the scan to rows at or after it (the back key passes retryPosition
            // + 1), and retryPosition skips rows already tried in this pass.
            if (retryIndex == -1 || retryIndex <= i) {
                if (retryPosition == -1 || i > retryPosition) {
                    val Devices = addDevices[i]
                    if (Devices.provisionStatus.state == AddDeviceBean.MyProvisionStatus.PROVISION_FAILURE.state) {
                        retryPosition = i
                        retryStatus = AddDeviceBean.MyProvisionStatus.PROVISION_FAILURE
                        // Example: on a device's first failure the count is set to 0, so it is
                        // provisioned again; on the second it is 1, so again; on the third it is
                        // 2, so the code switches to requesting composition data and resets the
                        // count to 0.
                        if (provisionerFailureMap[Devices.device.address] == null) {
                            provisionerFailureMap[Devices.device.address] = 0
                        } else {
                            provisionerFailureMap[Devices.device.address] =
                                provisionerFailureMap[Devices.device.address]!! + 1
                        }
                        if (provisionerFailureMap[Devices.device.address] != null && provisionerFailureMap[Devices.device.address]!! < 2) {
                            startProvisionDevice(Devices.device)
                            return
                        } else {
                            LogUtils.e("入网一直失败 修改成获取数据试试")
                            provisionerFailureMap[Devices.device.address] = 0
                            retryGetData(i, Devices)
                            return
                        }
                    } else if (Devices.provisionStatus.state == AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE.state
                        || Devices.provisionStatus.state == AddDeviceBean.MyProvisionStatus.CONFIG_APP_KEY_FAILURE.state
                        || Devices.provisionStatus.state == AddDeviceBean.MyProvisionStatus.CONFIG_ROOM_FAILURE.state
                        || Devices.provisionStatus.state == AddDeviceBean.MyProvisionStatus.INIT_CONFIG_FAILURE.state
                        || Devices.provisionStatus.state == AddDeviceBean.MyProvisionStatus.CONFIG_PUSH_FAILURE.state
                    ) {
                        retryGetData(i, Devices)
                        return
                    }
                }
            }
        }
        // Reached when no failed device is left after retryPosition, which ends the retry pass.
        retryPosition = -1
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Retries from the composition data step without a new provisioning run; the title, row status
     * and node name are set the same way startProvisionDevice sets them.
     */
    private fun retryGetData(i: Int, addBean: AddDeviceBean) {
        retryPosition = i
        retryStatus = AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE
        provisionerDevice = addBean.device
        setTitleText(getString(R.string.HY_AddDevice) + " (" + (i + 1) + "/" + addDevices.size + ")")
        refreshCurrentState()
        for (Devices in addDevices) {
            if (addBean.device == Devices.device) {
                AppGlobalData.ADD_NODE_NAME = Devices.device.meshProvisionNode.deviceName
                break
            }
        }
        MyApplication.getInstance().nrfMeshRepository.retrySendGetCompositionData(addBean.device)
    }

    /**
     * Returns the first device that has not been tried yet, or null when every row has a result.
     */
    private fun getFirstNormal(): ExtendedBluetoothDevice? {
        var device: ExtendedBluetoothDevice? = null
        for (Devices in addDevices) {
            if (Devices.provisionStatus == AddDeviceBean.MyProvisionStatus.NORMAL) {
                device = Devices.device;
                break
            }
        }
        return device
    }

    private fun setProvisionCallBack() {
        MyApplication.getInstance().nrfMeshRepository.setProvisionResultCallBak(object :
            NrfMeshRepository.ProvisionResultCallBak {
            // The repository may call this off the main thread, so the whole handler runs on the
            // UI thread.
            override fun provisionCallBak(proStatus: AddDeviceBean.MyProvisionStatus) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        LogUtils.i("proStatus:" + proStatus)
                        if (retryStatus == AddDeviceBean.MyProvisionStatus.PROVISION_FAILURE && proStatus == AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE) {
                            retryStatus = AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE
                        }
                        // The status is stored before the scan below, so the device that just
                        // finished counts in the all-success check.
                        changeCurrentDeviceStatus(proStatus)
                        var isAllSuccess = true
                        var device: ExtendedBluetoothDevice? = null
                        // One loop finds two things: whether every row is SUCCESS, and the first
                        // NORMAL row, which is provisioned next.
                        for (Devices in addDevices) {
                            if (Devices.provisionStatus != AddDeviceBean.MyProvisionStatus.SUCCESS) {
                                isAllSuccess = false;
                            }
                            if(Devices.provisionStatus == AddDeviceBean.MyProvisionStatus.NORMAL&&device==null){
                                device = Devices.device
                            }
                        }
                        if (isAllSuccess) {
                            if (progressDialog != null) {
                                progressDialog!!.dismiss()
                            }
                            ToastUtils.showShort(getString(R.string.HY_Success))
                            findViewById<TextView>(R.id.tv_add_device_provisioner).setText(getString(R.string.HY_Success))
                            LogUtils.d("全部配网成功")
                            RxBus.send(CompleteAddDeviceEvent())
                            SendMessageUtil.sendWhiteModel()
                            // The one-second delay is bound to the activity lifecycle, so
                            // setDeviceTime and finish do not run if the screen is destroyed
                            // first.
                            Observable.timer(1000, TimeUnit.MILLISECONDS)
                                .compose(bindToLifecycle())
                                .subscribe(object : Consumer<Long> {
                                    override fun accept(l: Long) {
                                        SendMessageUtil.setDeviceTime()
                                        finish()
                                    }
                                })
                        } else if(device!=null){
                            startProvisionDevice(device!!, true)
                        } else if (retryPosition != -1) {
                            if (progressDialog != null) {
                                progressDialog!!.show()
                            }
                            retryFailure()
                        } else {
                            LogUtils.e("显示最后一个失败的")
                            findViewById<TextView>(R.id.tv_add_device_start_add).setText(
                                getString(
                                    R.string.HY_SyncFailRetry
                                )
                            )
                            if (progressDialog != null) {
                                progressDialog!!.dismiss()
                            }
                        }
                        // The home and device fragments are refreshed after every result, whatever
                        // its outcome, by OR-ing both update flags.
                        RxBus.send(
                            UpdateMainFragmentEvent(
                                UpdateMainFragmentEvent.UPDATE_HOME_FRAGMENT
                                        or UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT
                            )
                        )
                        if (proStatus == AddDeviceBean.MyProvisionStatus.SUCCESS && provisionerDevice != null) {
                            RxBus.send(provisionerDevice!!)
                        }
                    }
                })

            }

        })
    }

    /**
     * isNeedTimer adds a one-second gap between the disconnect and the new connection; the default
     * is true.
     */
    private fun startProvisionDevice(device: ExtendedBluetoothDevice, isNeedTimer: Boolean = true) {
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        // With isNeedTimer false the delay is 0 ms, but the work still runs inside the timer
        // callback rather than synchronously.
        Observable.timer(if (isNeedTimer) 1000 else 0, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer())
            .subscribe(object : Consumer<Long> {
                override fun accept(l: Long) {
                    provisionerDevice = device
                    for (i in addDevices.indices) {
                        if (device == addDevices[i].device) {
                            AppGlobalData.ADD_NODE_NAME = addDevices[i].device.meshProvisionNode.deviceName
                            setTitleText(getString(R.string.HY_AddDevice) + " (" + (i + 1) + "/" + addDevices.size + ")")
                            break
                        }
                    }
                    findViewById<TextView>(R.id.tv_add_device_provisioner).setText(device.address)
                    LogUtils.d("正在配网设备：" + device.address);
                    refreshCurrentState()
                    if (progressDialog == null) {
                        progressDialog = CircleProgressDialog(
                            this@AddDeviceActivity,
                            getString(R.string.HY_Loading)
                        )
                        progressDialog!!.show()
                        progressDialog!!.setMax(10)
                    } else {
                        progressDialog!!.show()
                    }
                    MyApplication.getInstance().nrfMeshRepository.connectAndStartProvision(device)
                }
            })
    }

    /**
     * Marks the current device PROVISIONING and scrolls to its row.
     */
    private fun refreshCurrentState() {
        for (i in addDevices.indices) {
            var addDevice = addDevices[i]
            if (addDevice.device == provisionerDevice) {
                addDevice.provisionStatus =
                    AddDeviceBean.MyProvisionStatus.PROVISIONING
                // RecyclerView throws if an adapter change is reported while it is computing a
                // layout, so in that case the update is posted to run afterwards.
                if (findViewById<RecyclerView>(R.id.rv_add_device).isComputingLayout) {
                    val index = i;
                    findViewById<RecyclerView>(R.id.rv_add_device)!!.post {
                        adapter!!.notifyItemChanged(index)
                        findViewById<RecyclerView>(R.id.rv_add_device)!!.scrollToPosition(index)
                    }
                } else {
                    adapter!!.notifyItemChanged(i)
                    findViewById<RecyclerView>(R.id.rv_add_device)!!.scrollToPosition(i)
                }
                break
            }
        }
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread, which is the case when
     * the result callback calls this.
     */
    private fun changeCurrentDeviceStatus(proStatus: AddDeviceBean.MyProvisionStatus) {
        for (i in addDevices.indices) {
            var addDevice = addDevices[i]
            if (addDevice.device == provisionerDevice) {
                addDevice.provisionStatus = proStatus
                val index = i
                runOnUiThread {
                    adapter!!.notifyItemChanged(index)
                }
                break
            }
        }
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_AddDevice)
    }

    /**
     * While the progress dialog is showing, the back key does not close the screen: the current
     * device is marked failed and a confirm dialog is shown instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    changeCurrentDeviceStatus(AddDeviceBean.MyProvisionStatus.GET_COMPLETE_DATA_FAILURE)
                    SimpleTipDialog(
                        this
                        , "Exiting the configuration may require switching the device on and off again and resetting the device"
                    )
                        .setOkOnClickListener {
                            // Outside a retry pass, OK goes on with the next untried device;
                            // inside one, it goes on with failed rows after the current retry
                            // index.
                            if (retryPosition == -1) {
                                var device = getFirstNormal()
                                if (device != null) {
                                    startProvisionDevice(device)
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog!!.show()
                                }
                               retryFailure(retryPosition + 1)
                            }
                        }
                        .show()
                    findViewById<TextView>(R.id.tv_add_device_start_add).setText(getString(R.string.HY_SyncFailRetry))
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                    // Returning true consumes the back key; without a visible dialog the key falls
                    // through to the default handling, which closes the screen.
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Reset here so that MainActivity.isAddDevice stays true only while this screen exists.
        MainActivity.isAddDevice = false
        MyApplication.getInstance().nrfMeshRepository.clearUnProvisionList()
        RxBus.send(MainConnectMeshEvent())
        LogUtils.i("AddDeviceActivity : onDestroy")
        // Clearing the callback stops later results from reaching this destroyed activity and its
        // views.
        MyApplication.getInstance().nrfMeshRepository.setProvisionResultCallBak(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device
    }

    /**
     * Step codes numbered 0 to 10 in provisioning order; the progress dialog's maximum of 10
     * equals the last code, PROVISION_ALL_COMPLETE.
     */
    companion object Companion {
        val PROVISION_FAILED = 0
        val PROVISION_INITION = 1
        val PROVISION_PROVISION = 2
        val PROVISION_RESCANER = 3
        val PROVISION_RESCANER_FIND_DEVICE = 4
        val PROVISION_GET_COMPLETE_DATA = 5
        val PROVISION_CONFIG_APP_KEY = 6
        val PROVISION_CONFIG_ROOM = 7
        val PROVISION_CONFIG_PUSH = 8
        val PROVISION_INIT_CONFIG = 9
        val PROVISION_ALL_COMPLETE = 10

    }
}

/*
 * Lists the gateways of the current network and lets the user pick an online one to connect to
 * over MQTT. refreshUi fetches the list with a signed request, builds the adapter on the first
 * load and replaces its items on later loads, and enables the connect button only while some
 * gateway is subscribed. Picking a gateway stores a ConnectMqttEvent. The connect button sends
 * that event on RxBus, and when AppSubscribeCompleted arrives the event goes to MQTTManager, BLE
 * scanning stops and the mesh link is dropped. Pull-to-refresh and two bus events also call
 * refreshUi.
 */
package com.lanlelix.sig.setting.gateway

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.event.AppSubscribeCompleted
import com.lanlelix.sig.bean.event.ConnectMqttEvent
import com.lanlelix.sig.bean.event.GatewayOnlineChangeEvent
import com.lanlelix.sig.bean.event.SuccessConfigGatewayEvent
import com.lanlelix.sig.bean.http.GatewayDeviceB
import com.lanlelix.sig.bean.http.GatewayListBean
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.protocol.GatewayDeviceManager
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.ble.BleScannerManager
import com.lanlelix.sig.widget.TextSwitchLL
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.transformer.DialogTransformer
import io.reactivex.functions.Consumer

class AddGateSettingActivity : BaseActivity() {
    /**
     * Holds the guid from the last SuccessConfigGatewayEvent, or -1 when none is pending.
     * refreshUi consumes it to select and connect that gateway.
     */
    var successGuid = -1;
    var adapter: GatewayListAdapter? = null
    /**
     * Connection details of the chosen gateway. It stays null until the user taps an online
     * gateway or a configured gateway is selected automatically, and both the connect button and
     * the AppSubscribeCompleted handler read it.
     */
    var connectMqttEvent: ConnectMqttEvent? = null
    override fun onTitleText(): String {
        return getString(R.string.HY_GatwayList)
    }

    override fun initCreate() {
        // The switch shows the stored preference, and the listener set in setListener writes
        // changes back.
        findViewById<TextSwitchLL>(R.id.tsll_add_gateway_use_gateway).setChecked(SPUtils.getInstance().getBoolean(AppGlobalData.SP_IS_DEFAULT_USE_GATEWAY))
        refreshUi()

    }


    /**
     * Requires AppGlobalData.sigUser and currentSigNetwork, since both are dereferenced with !! to
     * build the uid and nid parameters. It runs from initCreate, pull-to-refresh and the bus
     * events, so each step must tolerate repeated calls.
     */
    fun refreshUi() {
        val observable = HttpCall.getService()
            .gatewayList(
                HttpConfig.getBaseParamSignAseStr(
                    HttpConfig.getBaseParamSign(
                        mutableMapOf(
                            Pair("uid", AppGlobalData.sigUser!!.uid),
                            Pair("nid", AppGlobalData.currentSigNetwork!!.nid)
                        ), HttpConfig.requestKeyPackage
                    )
                )
            )
            .compose(NetTransformer.transformer())
        observable.compose(DialogTransformer(this)).compose(bindToLifecycle())
            .subscribe(object : HttpObserver<GatewayListBean>() {
                override fun success(result: GatewayListBean) {
                    findViewById<SmartRefreshLayout>(R.id.srl_add_gateway).finishRefresh()
                    // The layout manager, divider, adapter and click listener are set up only on
                    // the first successful load. Later loads just swap the list, so the divider is
                    // not stacked again.
                    if (adapter == null) {
                        adapter = GatewayListAdapter(result.data.gatewayDevices.toMutableList())
                        findViewById<RecyclerView>(R.id.rv_add_gateway_setting).layoutManager =
                            LinearLayoutManager(this@AddGateSettingActivity)
                        findViewById<RecyclerView>(R.id.rv_add_gateway_setting).addItemDecoration(
                            RecycleViewDivider(this@AddGateSettingActivity, 0)
                        )
                        findViewById<RecyclerView>(R.id.rv_add_gateway_setting).adapter = adapter
                        adapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                            val gatewayDeviceB = this@AddGateSettingActivity.adapter!!.getItem(position) as GatewayDeviceB
                            // Offline gateways are rejected before selection, so a tap only ever
                            // stores an event for a subscribed gateway.
                            if (gatewayDeviceB.status != GatewayDeviceManager.GatewayState.gateway_Subscribed) {
                                ToastUtils.showShort("The gateway is offline")
                                return@OnItemClickListener
                            }
                            this@AddGateSettingActivity.adapter!!.setSelectPosition(position)
                            // The lambda captures the result of the first load, so host, port and
                            // clientId come from that first response even after later refreshes.
                            connectMqttEvent = ConnectMqttEvent(
                                result.data.mqttHost,
                                result.data.mqttPort,
                                result.data.clientId,
                                gatewayDeviceB.topicSubscribe,
                                gatewayDeviceB.topicPublish,
                                gatewayDeviceB.mac
                            )
                        })
                    } else {
                        // connectMqttEvent is not cleared here, so an earlier pick is kept across
                        // refreshes.
                        adapter!!.setList(result.data.gatewayDevices)
                    }
                    // Finds the first subscribed gateway. It only decides whether the connect
                    // button is enabled and serves as a fallback below; it does not choose the
                    // selection.
                    var gatewayDeviceB: GatewayDeviceB? = null
                    for (it in result.data.gatewayDevices) {
                        if (it.status == GatewayDeviceManager.GatewayState.gateway_Subscribed) {
                            gatewayDeviceB = it
                            break
                        }
                    }
                    if (gatewayDeviceB != null) {
                        findViewById<TextView>(R.id.tv_add_gateway_connect).setBackgroundResource(R.drawable.btn_ripple_theme)
                        // Each refresh installs this listener again. Tapping with nothing selected
                        // only shows a toast.
                        findViewById<TextView>(R.id.tv_add_gateway_connect).setOnClickListener {
                            if (connectMqttEvent == null) {
                                ToastUtils.showShort("Please select an online gateway")
                            } else {
                                RxBus.send(connectMqttEvent!!)
                            }
                        }
                        // Runs once per SuccessConfigGatewayEvent because successGuid is reset
                        // here. The event is built from the gateway with the configured guid.
                        if (successGuid != -1 && adapter != null) {
                            adapter!!.setSelectPositionGuid(successGuid)
                            // When no listed gateway has uid equal to successGuid, the first
                            // subscribed gateway is used instead. For example, if guid 7 is
                            // absent, the first online gateway in the list is used.
                            val configuredGateway = result.data.gatewayDevices.firstOrNull { it.uid == successGuid } ?: gatewayDeviceB
                            successGuid = -1
                            connectMqttEvent = ConnectMqttEvent(
                                result.data.mqttHost,
                                result.data.mqttPort,
                                result.data.clientId,
                                configuredGateway!!.topicSubscribe,
                                configuredGateway!!.topicPublish,
                                configuredGateway!!.mac
                            )
                            // performClick runs the listener installed just above, so the event is
                            // sent on RxBus as if the user had tapped connect.
                            findViewById<TextView>(R.id.tv_add_gateway_connect).performClick()
                        }
                    } else {
                        // With no gateway online, the button is greyed out and its listener
                        // removed, but connectMqttEvent keeps its previous value.
                        findViewById<TextView>(R.id.tv_add_gateway_connect).setBackgroundResource(R.color.gray_dark)
                        findViewById<TextView>(R.id.tv_add_gateway_connect).setOnClickListener(null)
                    }
                }
            })
    }

    override fun setListener() {
        // Each bus subscription is bound to the activity lifecycle, so events stop arriving once
        // the activity ends.
        RxBus.toObservable(SuccessConfigGatewayEvent::class.java).compose(bindToLifecycle<SuccessConfigGatewayEvent>()).subscribe(object : Consumer<SuccessConfigGatewayEvent> {
            @Throws(Exception::class)
            override fun accept(event: SuccessConfigGatewayEvent) {
                // The guid is stored before refreshUi so that its success callback can select that
                // gateway and connect to it.
                successGuid = event.guid
                refreshUi()
            }
        })
        RxBus.toObservable(GatewayOnlineChangeEvent::class.java).compose(bindToLifecycle<GatewayOnlineChangeEvent>()).subscribe(object : Consumer<GatewayOnlineChangeEvent> {
            @Throws(Exception::class)
            override fun accept(event: GatewayOnlineChangeEvent) {
                refreshUi()
            }
        })
        RxBus.toObservable(AppSubscribeCompleted::class.java).compose(bindToLifecycle<AppSubscribeCompleted>()).subscribe(object : Consumer<AppSubscribeCompleted> {
            override fun accept(completed: AppSubscribeCompleted) {
                // Ignored unless this screen holds a selection. Otherwise the event goes to the
                // MQTT manager, and BLE scanning and the mesh connection are stopped.
                if (connectMqttEvent != null) {
                    MQTTManager.getInstance().connectMqttEvent = connectMqttEvent!!
                    BleScannerManager.stopScan()
                    MyApplication.getInstance().nrfMeshRepository.disconnect()
                    ToastUtils.showShort(R.string.HY_Success)
                    // The refresh and the dismissal are posted to the main thread because they
                    // touch views.
                    runOnUiThread {
                        refreshUi()
                        dismissReConnectView()
                    }
                }

            }

        })
        findViewById<SmartRefreshLayout>(R.id.srl_add_gateway).setOnRefreshListener {
            refreshUi()
        }
        findViewById<TextSwitchLL>(R.id.tsll_add_gateway_use_gateway).setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtils.getInstance().put(AppGlobalData.SP_IS_DEFAULT_USE_GATEWAY, isChecked)
        }
        findViewById<TextView>(R.id.tv_add_gateway_add).setOnClickListener {
            startActivity(Intent(this@AddGateSettingActivity, NearbyGetawayActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_gateway_setting
    }
}

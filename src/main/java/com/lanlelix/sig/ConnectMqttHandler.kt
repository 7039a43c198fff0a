/*
 * Turns a ConnectMqttEvent into an MQTT connection through the shared MQTTManager and routes what
 * comes back. When the subscription completes, it broadcasts AppSubscribeCompleted on RxBus. If
 * the activity still holds an initial connect event, it also stores a copy on the manager, closes
 * the reconnect view, disconnects the mesh repository and clears that event. Each arrived message
 * is parsed from JSON into a MeshMessage and broadcast on RxBus.
 */
package com.lanlelix.sig

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.bean.event.AppSubscribeCompleted
import com.lanlelix.sig.bean.event.ConnectMqttEvent
import com.lanlelix.sig.gateway.model.ClientItem
import com.lanlelix.sig.gateway.mqtt.MQTTCallback
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.galrabex.novel.rx.RxBus
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage

class ConnectMqttHandler(private val activity: MainActivity) : Consumer<ConnectMqttEvent?> {

    override fun accept(event: ConnectMqttEvent?) {
        val mqttHost = "tcp://"+event!!.mqttHost + ":" + event.mqttPort
        LogUtils.i("mqtt host:$mqttHost")
        // A current sig network must also exist, and its userIndex is passed to the manager.
        MQTTManager.getInstance().connectOrSubscribe(mqttHost, event.clientId, event.topicSubscribe, event.topicPublish,AppGlobalData.getCurrentSigNetwork()!!.userIndex, object : MQTTCallback {


            override fun subscribeCompleted(clientItem: ClientItem) {
                LogUtils.i("App subscribeCompleted")
                RxBus.send(AppSubscribeCompleted(clientItem))

                // A pending connect event: store it, close the reconnect view and drop the Bluetooth connection
                if (activity.initConnectMqttEvent != null) {
                    MQTTManager.getInstance().connectMqttEvent=ConnectMqttEvent(activity.initConnectMqttEvent!!.mqttHost,activity.initConnectMqttEvent!!.mqttPort,activity.initConnectMqttEvent!!.clientId,activity.initConnectMqttEvent!!.topicSubscribe,activity.initConnectMqttEvent!!.topicPublish,activity.initConnectMqttEvent!!.mac)
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            activity.dismissReConnectView()
                        }
                    })
                    MyApplication.getInstance().getNrfMeshRepository().disconnect()
                    ToastUtils.showShort(R.string.HY_Success)
                    // Clearing the field means this block runs only for the first completed
                    // subscription after the event is set.
                    activity.initConnectMqttEvent = null
                }
            }

            override fun messageArrived(topic: String?, message: String?) {
                LogUtils.i("App messageArrived:$message")
                if (topic != null && message != null){
                    val meshMessage= GsonUtils.fromJson<MeshMessage>(message,MeshMessage::class.java)
                    RxBus.send(meshMessage)
                }else{
                    LogUtils.e("topicName == null or payload == null")
                }
            }

        })


    }
}

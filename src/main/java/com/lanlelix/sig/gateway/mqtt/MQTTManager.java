/*
 * Keeps one shared MQTT connection for the app. It uses Paho's async client to connect, subscribe
 * to one topic, route incoming messages and publish commands. connectOrSubscribe either connects
 * and then subscribes, or only resubscribes when the stored client is still connected. A
 * successful subscription is kept as the single clientItem, which publishing, unsubscribing,
 * reconnecting and disconnecting all read. Each message with a non-empty topic passes through the
 * client-wide callback, which may filter it for the registered MQTTCallback before handing it to a
 * mode-specific listener. An unrequested connection loss starts a 5-second reconnect timer, while
 * disconnect sets a flag so the loss is reported instead of retried.
 */
package com.lanlelix.sig.gateway.mqtt;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.bean.event.ConnectMqttEvent;
import com.lanlelix.sig.gateway.GatewayMqttCmdConverter;
import com.lanlelix.sig.gateway.model.BaseGatewayCmd;
import com.lanlelix.sig.gateway.model.ClientItem;
import com.lanlelix.sig.gateway.receive.ParseMessageUtil;
import com.lanlelix.sig.protocol.GatewayDeviceManager;
import com.galrabex.novel.rx.RxBus;
import com.galrabex.novel.rx.SchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTManager {

    /**
     * Replaced only by a non-null argument to connectOrSubscribe, so reconnects, which pass null,
     * keep the listener registered earlier.
     */
    private MQTTCallback mQTTCallback = null;
    /**
     * Set by disconnect and told when the requested drop has been carried out.
     */
    private DisConnectCallBack disConnectCallBack;
    /**
     * Supplies the publish topic for appPublish; disconnect sets it back to null.
     */
    private ConnectMqttEvent connectMqttEvent;//app模式下 连接的gateway相关

    public static MQTTManager INSTANCE;
    private MqttConnectOptions options;
    /**
     * Latest successful subscription (host, token, topics, user index); null until the first
     * subscribe succeeds and again after a requested disconnect, and methods that read it do
     * nothing or return false while it is null.
     */
    private ClientItem clientItem;
    /**
     * Set by disconnect and cleared by whichever path reports the drop, or by the next successful
     * connect.
     */
    private boolean isInitiativeDisConnect = false;//是否是主动断开

    /**
     * Double-checked lazy creation of the single shared manager.
     */
    public static MQTTManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MQTTManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MQTTManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds the connect options once; connectOrSubscribe refreshes the credentials from the
     * current user before each connect.
     */
    private MQTTManager() {


        if (options == null) {
            options = new MqttConnectOptions();
            // With a clean session the broker forgets subscriptions on disconnect, which is why
            // every successful connect is followed by subscribe.
            options.setCleanSession(true);

            if (AppGlobalData.getSigUser() == null || TextUtils.isEmpty(AppGlobalData.getSigUser().getToken())) {
                // Without a logged-in user token, the connection uses an empty password and the
                // current time in milliseconds as the user name.
                options.setPassword("".toCharArray());
                options.setUserName(String.valueOf(new Date().getTime()));
            } else {
                options.setPassword(AppGlobalData.getSigUser().getToken().toCharArray());
                options.setUserName(AppGlobalData.getSigUser().getEmail());
            }

            // Paho's own reconnect stays off; lost connections are retried by startReconnect
            // instead.
            options.setAutomaticReconnect(false);
            // Paho takes both values in seconds: keep-alive pings every 13 s, and a connect
            // attempt gives up after 30 s.
            options.setKeepAliveInterval(13);
            options.setConnectionTimeout(30);

        } else {//已经初始化了，更新为最新的用户信息

            if (AppGlobalData.getSigUser() != null && !TextUtils.isEmpty(AppGlobalData.getSigUser().getToken())) {
                options.setPassword(AppGlobalData.getSigUser().getToken().toCharArray());
                options.setUserName(AppGlobalData.getSigUser().getEmail());
            }
        }

    }


    /**
     * Connects if needed, then subscribes to topicSubscribe and records host, topics and userIndex
     * in the resulting clientItem. The work is asynchronous: this returns at once, and
     * subscribeCompleted on the callback signals the result. Exceptions are printed and swallowed,
     * and the manager itself is returned for chaining.
     */
    public MQTTManager connectOrSubscribe(final String host, final String clientId, final String topicSubscribe, final String topPublish, final int userIndex, final MQTTCallback mQTTCallback) {
        try{

            boolean connected = false;

            if (clientItem != null) {
                // Connection state is read from the client behind the last successful
                // subscription; before any subscription this counts as not connected.
                connected = clientItem.getiMqttToken().getClient().isConnected();
            }

            LogUtils.i("clientId:" + clientId + "  topicSubscribe:" + topicSubscribe + "  topPublish:" + topPublish + "  userIndex:" + userIndex);

            if (mQTTCallback != null) {
                this.mQTTCallback = mQTTCallback;
            }

            if (!connected) {

                // The client is created only once, so host and clientId take effect on the first
                // call; later calls, reconnects included, reuse the same client.
                if (mqttAsyncClient == null) {

                    mqttAsyncClient = new MqttAsyncClient(host, clientId
                            , new MemoryPersistence());

                    mqttAsyncClient.setCallback(new MqttCallback() {

                        @Override
                        public void connectionLost(Throwable cause) {
                            LogUtils.i("connectionLost");

                            if (isInitiativeDisConnect) {//主动的，不用重连
                                isInitiativeDisConnect = false;
                                clientItem = null;

                                if (disConnectCallBack != null) {
                                    disConnectCallBack.disConnectCallBack(true);
                                }
                                LogUtils.i("connectionLost return");

                                return;
                            }

                            // Any drop not requested through disconnect starts the periodic
                            // reconnect timer.
                            startReconnect();
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                            LogUtils.i("消息发送完成");
                        }

                        @Override
                        public void messageArrived(String topic, MqttMessage message) throws Exception {
                            LogUtils.i("messageArrived message:" + topic + "-->" + message.toString());

                            if (TextUtils.isEmpty(topic)) {
                                return;
                            }

                            String sendMessage = message.toString();

                            // The payload is parsed as JSON only to read cmdType for the filter
                            // below; the callback and listener receive the raw text.
                            BaseGatewayCmd baseGatewayCmd = GsonUtils.fromJson(sendMessage, BaseGatewayCmd.class);

                            final MQTTCallback callback = MQTTManager.this.mQTTCallback;
                            if (clientItem.getUserIndex() == -1) {//userIndex为-1时 只处理cmdType 1、2、3，其他全部过滤
                                switch (baseGatewayCmd.getCmdType()) {
                                    case 1:
                                    case 2:
                                    case 3:
                                        if (callback != null) callback.messageArrived(topic, sendMessage);
                                        break;
                                }

                            } else {//不过滤
                                if (callback != null) callback.messageArrived(topic, sendMessage);
                            }
                            // Runs for every message with a non-empty topic, whatever the filter
                            // decided; for example, with userIndex -1 a cmdType 4 message skips
                            // the MQTTCallback but is still routed here.
                            iMqttMessageListener.messageArrived(topic, message);
                        }
                    });

                }

                try {

                    // Credentials are refreshed on every connect, so a token obtained after
                    // construction is used.
                    if (AppGlobalData.getSigUser() != null && !TextUtils.isEmpty(AppGlobalData.getSigUser().getToken())) {
                        options.setPassword(AppGlobalData.getSigUser().getToken().toCharArray());
                        options.setUserName(AppGlobalData.getSigUser().getEmail());
                    }

                    mqttAsyncClient.connect(options, null, new IMqttActionListener() {

                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            LogUtils.i("连接成功");
                            // Stops any running reconnect timer once a connection is up.
                            if (reconnectDisposable != null) {
                                reconnectDisposable.dispose();
                            }
                            // Resets the requested-disconnect flag so a later loss of this
                            // connection triggers reconnection.
                            isInitiativeDisConnect = false;

                            subscribe(host, iMqttToken, topicSubscribe, topPublish, userIndex);
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            LogUtils.e("onFailure:");
                            throwable.printStackTrace();
                        }
                    });
                } catch (MqttException e) {
                    e.printStackTrace();
                }

            } else {

                if (clientItem != null) {

                    LogUtils.i("已连接重新订阅中");
                    // Already connected: only the subscription is renewed, reusing the token of
                    // the stored clientItem.
                    subscribe(host, clientItem.getiMqttToken(), topicSubscribe, topPublish, userIndex);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        } catch (Throwable throwable) {
        }

        return this;
    }

    /**
     * Subscribes through the client behind iMqttToken and, on success, replaces clientItem with a
     * new record of this subscription, then reports it to the MQTTCallback.
     */
    private void subscribe(String host, IMqttToken iMqttToken, final String topicSubscribe, String topPublish, final int userIndex) {
        try {
            // QoS 2. Messages go to the client-wide callback, which then hands them to iMqttMessageListener.
            iMqttToken.getClient().subscribe(topicSubscribe, 2, null, new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    // A fresh record is built each time; the previous clientItem is never updated
                    // in place.
                    final ClientItem clientItem = new ClientItem(host,
                            iMqttToken, topicSubscribe
                            , topPublish, GatewayDeviceManager.GatewayState.INSTANCE.getGateway_Subscribed()
                            , userIndex);

                    if (MQTTManager.this.clientItem == null) {
                        LogUtils.i("新连接添加订阅add");
                        MQTTManager.this.clientItem = clientItem;
                    } else {
                        LogUtils.i("已经在列表了 更新下状态");
                        // A replacement for an existing subscription is marked with the reconnect
                        // state instead of subscribed.
                        clientItem.setStatus(GatewayDeviceManager.GatewayState.INSTANCE.getGateway_reconnect());
                        clientItem.setiMqttToken(iMqttToken);
                        MQTTManager.this.clientItem = clientItem;
                    }

                    if (mQTTCallback != null) {
                        mQTTCallback.subscribeCompleted(clientItem);
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    // On failure clientItem stays as it was and the MQTTCallback is not told.
                    LogUtils.e("onFailure");
                    throwable.printStackTrace();
                }

            });

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first successful subscription; the outcome is only logged.
     */
    public void unSubscribe(String clientId, String topic) {

        if (null != clientItem) {
            try {
                clientItem.getiMqttToken().getClient().unsubscribe(topic, MyApplication.getInstance(), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        LogUtils.i("unsubscribe");
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        LogUtils.e("unSubscribe onFailure");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handle of the running reconnect timer, kept so it can be stopped after reconnecting or
     * replaced by a new timer.
     */
    private Disposable reconnectDisposable;

    /**
     * Checks the stored clientItem's connection every 5 seconds, starting at once, and calls
     * connectOrSubscribe with its saved host, client id, topics and user index until the client
     * reports connected.
     */
    private void startReconnect() {
        // Disposes any earlier timer so only one runs at a time.
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
        }

        // Long.MAX_VALUE ticks with no initial delay and a 5000 ms period, so in practice the
        // timer ends only when disposed.
        Observable.intervalRange(0, Long.MAX_VALUE, 0, 5000, TimeUnit.MILLISECONDS)
                .compose(SchedulerTransformer.INSTANCE.transformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        reconnectDisposable = d;
                    }

                    @Override
                    public void onNext(final Long aLong) {
                        // The timer keeps ticking while no subscription is stored and just skips
                        // each tick.
                        if (clientItem == null) {
                            LogUtils.e("重连时候：clientItem == null");
                            return;
                        }

                        if (!clientItem.getiMqttToken().getClient().isConnected()) {

                            // A null callback keeps the current MQTTCallback, since
                            // connectOrSubscribe only replaces it with a non-null one.
                            try {
                                LogUtils.e("MQTT定时器触发重连");
                                //重连
                                connectOrSubscribe(clientItem.getHost(), clientItem.getiMqttToken()
                                        .getClient().getClientId(), clientItem.getTopicSubscribe()
                                        , clientItem.getTopicPublish(), clientItem.getUserIndex(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {//已经连上了

                            // Already connected, for example because a connect from an earlier
                            // tick has just finished, so the timer stops itself.
                            if (reconnectDisposable != null) {
                                LogUtils.e("已经连上了定时器取消");
                                reconnectDisposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Final routing step for each incoming message; the branch depends only on
     * AppGlobalData.isGatewayApp, not on the topic.
     */
    private IMqttMessageListener iMqttMessageListener = new IMqttMessageListener() {
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            if (AppGlobalData.isGatewayApp()) {
                LogUtils.i("Gateway接收 MqttMessage:" + message.toString());
                GatewayMqttCmdConverter.gatewayReceive(topic, message.toString());
            } else {//app模式下 用ParseMessageUtil解析网关回复的数据后通过RxBus发送

                LogUtils.i("App接收 MqttMessage:" + message.toString());
                RxBus.INSTANCE.send(ParseMessageUtil.appParseMessageFromGateway(message.toString()));

            }
        }
    };

    /**
     * Created by the first connectOrSubscribe and never replaced.
     */
    private MqttAsyncClient mqttAsyncClient;


    /**
     * Tries each entry's tsc topic in list order until one publish succeeds, and returns true only
     * if some publish went out. Example: with tsc values empty, A (throws), B (ok), C, it skips
     * the empty one, tries A and then B, never publishes to C, and returns true. A null or empty
     * list gives false.
     */
    public boolean gatewayPublish(List<BaseGatewayCmd.AppMqttInfo> appMqttInfos, String sendMessage) {
        if (appMqttInfos == null) {
            return false;
        }

        boolean success = false;

        //发布到第一个成功的topic后不再发布
        for (BaseGatewayCmd.AppMqttInfo appMqttInfo : appMqttInfos) {
            if (TextUtils.isEmpty(appMqttInfo.getTsc())) {
                LogUtils.e("getTsc返回null");
                continue;
            }

            if (!success) {
                success = publish(appMqttInfo.getTsc(), sendMessage);
            }
        }

        return success;
    }

    /**
     * Sends sendMessage to topicPublish at QoS 2, not retained, through the stored client. True
     * means Paho accepted the message without throwing, not that the broker received it; delivery
     * is only logged in deliveryComplete.
     */
    private boolean publish(String topicPublish, String sendMessage) {
        if (TextUtils.isEmpty(topicPublish)) {
            LogUtils.e("topicPublish == null");
            return false;
        }

        // Publishing needs a completed subscription because the client is reached through
        // clientItem's token.
        if (clientItem == null) {
            LogUtils.e("clientItem == null");
            return false;
        }

        Integer qos = 2;
        Boolean retained = false;

        try {
            LogUtils.i("publish:" + topicPublish + " " + sendMessage);
            // getBytes encodes with the platform default charset.
            clientItem.getiMqttToken().getClient().publish(topicPublish, sendMessage.getBytes(), qos, retained);
        } catch (MqttException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * APP模式下向服务器发布命令
     */
    public boolean appPublish(String sendMessage) {
        // False until setConnectMqttEvent supplies the event whose publish topic is used;
        // disconnect clears it again.
        if (connectMqttEvent == null) {
            return false;
        }

        return publish(connectMqttEvent.getTopicPublish(), sendMessage);
    }

    public ConnectMqttEvent getConnectMqttEvent() {
        return connectMqttEvent;
    }

    public void setConnectMqttEvent(ConnectMqttEvent connectMqttEvent) {
        this.connectMqttEvent = connectMqttEvent;
    }

    /**
     * Requests a deliberate drop, and the flag makes connectionLost report the drop instead of
     * reconnecting. Whichever of this method and connectionLost sees the flag set first clears it
     * and reports to the callback. With no stored clientItem nothing is disconnected, the callback
     * isn't called, and the flag stays set until the next successful connect.
     */
    public void disconnect(DisConnectCallBack disConnectCallBack) {
        this.disConnectCallBack = disConnectCallBack;
        isInitiativeDisConnect = true;

        try {
            if (clientItem != null) {
                LogUtils.i("disconnectForcibly");
                // The app-mode target is dropped as well, so appPublish returns false afterwards.
                MQTTManager.getInstance().setConnectMqttEvent(null);
                clientItem.getiMqttToken().getClient().disconnectForcibly();
                // Paho passes connectionLost no cause for a requested drop, so it skips the call:
                // report the drop here unless the handler already did.
                if (isInitiativeDisConnect) {
                    isInitiativeDisConnect = false;
                    clientItem = null;
                    if (disConnectCallBack != null) disConnectCallBack.disConnectCallBack(true);
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the outcome of disconnect; every call in the code here passes true.
     */
    public interface DisConnectCallBack {
        void disConnectCallBack(boolean success);
    }

}

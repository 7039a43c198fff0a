/*
 * Holds one command bound for the gateway, built either from raw parameter and key bytes (the
 * six-argument constructor) or from a typed command bean. Both forms read shared global state when
 * they are built. If a current network is set, they attach a single AppMqttInfo made from that
 * network's user index and the MQTT manager's subscribe topic. The bean forms take cmdType from
 * the bean when it extends BaseCmd. The receive time and topic are set only through setters after
 * construction. Every field stays mutable through plain setters, with no locking.
 */
package com.lanlelix.sig.gateway.model;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.gateway.model.cmd.BaseCmd;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发送给网关的命令基类
 */
public class BaseGatewayCmd<T> {
    /**
     * Pairs a user index with the topic that user's connection subscribes to. The constructors
     * below add exactly one entry, built from the current network and the MQTT manager.
     */
    public static class AppMqttInfo {
        //用户编号
        private int userIndex;
        //当前用户connect的topic
        private String tsc;

        public AppMqttInfo(int userIndex, String tsc) {
            this.userIndex = userIndex;
            this.tsc = tsc;
        }

        public int getUserIndex() {
            return userIndex;
        }

        public void setUserIndex(int userIndex) {
            this.userIndex = userIndex;
        }

        public String getTsc() {
            return tsc;
        }

        public void setTsc(String tsc) {
            this.tsc = tsc;
        }
    }

    //三种类型：1:params 2:数据参数(cmdBean) 3:登陆类型
    private int useParamsType;
    //params
    private byte[] params = new byte[]{0, 1, 2, 3};
    //发给网关的命令类型
    private int cmdType;
    //具体数据命令
    private T cmdBean;
    //发送的目标地址
    private int sendAddress;
    //二级命令类型，不设置时默认为0
    private int secondCmdType;
    //收到的网关登录码
    private int receiveOpenCode;
    //App端接收的mqtt信息
    private List<AppMqttInfo> appInfoList;
    //接收的时间
    private long receiveTime;
    //发送的主题
    private String topic;
    //发送网关的key
    private byte[] keyData;

    /**
     * Raw form: it stores every argument as given, and the arrays are kept by reference rather
     * than copied. cmdBean stays null and secondCmdType stays 0.
     */
    public BaseGatewayCmd(int useParamsType, int cmdType, int receiveOpenCode, int sendAddress, byte[] params, byte[] keyData) {
        this.useParamsType = useParamsType;
        this.cmdType = cmdType;
        this.receiveOpenCode = receiveOpenCode;
        this.sendAddress = sendAddress;
        this.params = params;
        this.keyData = keyData;
        // With no current network, appInfoList stays null, so readers of getAppInfoList must allow
        // for null. When a network exists, the MQTT manager must already hold a connect event,
        // because its subscribe topic is read straight off it.
        if (AppGlobalData.getCurrentSigNetwork() != null) {
            appInfoList = new ArrayList<>();
            appInfoList.add(new AppMqttInfo(AppGlobalData.getCurrentSigNetwork().getUserIndex(), MQTTManager.getInstance().getConnectMqttEvent().getTopicSubscribe()));
        }
    }

    /**
     * Bean form: cmdType is copied from the bean only when it is a BaseCmd, and otherwise stays 0.
     * useParamsType stays 0, keyData stays null, and params keeps its four-byte field default.
     */
    public BaseGatewayCmd(T cmdBean, int secondCmdType) {
        if (cmdBean instanceof BaseCmd) {
            cmdType = ((BaseCmd) cmdBean).getCmdType();
        }

        if (AppGlobalData.getCurrentSigNetwork() != null) {
            appInfoList = new ArrayList<>();
            appInfoList.add(new AppMqttInfo(AppGlobalData.getCurrentSigNetwork().getUserIndex(), MQTTManager.getInstance().getConnectMqttEvent().getTopicSubscribe()));
        }
        this.secondCmdType = secondCmdType;
        this.cmdBean = cmdBean;
    }

    /**
     * Same as the two-argument form with secondCmdType 0. For example, a SetSceneAnswerCmd bean
     * gives cmdType 214 and secondCmdType 0.
     */
    public BaseGatewayCmd(T cmdBean) {
        this(cmdBean, 0);
    }

    public int getUseParamsType() {
        return useParamsType;
    }

    public void setUseParamsType(int useParamsType) {
        this.useParamsType = useParamsType;
    }

    /**
     * Returns the stored array itself, so changes to it show up in this command.
     */
    public byte[] getParams() {
        return params;
    }

    public void setParams(byte[] params) {
        this.params = params;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public T getCmdBean() {
        return cmdBean;
    }

    public void setCmdBean(T cmdBean) {
        this.cmdBean = cmdBean;
    }

    public int getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(int sendAddress) {
        this.sendAddress = sendAddress;
    }

    public int getSecondCmdType() {
        return secondCmdType;
    }

    public void setSecondCmdType(int secondCmdType) {
        this.secondCmdType = secondCmdType;
    }

    /**
     * Null when no network was current at construction. Otherwise it returns the live list, so
     * adding to it changes this command.
     */
    public List<AppMqttInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<AppMqttInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getReceiveOpenCode() {
        return receiveOpenCode;
    }

    public void setReceiveOpenCode(int receiveOpenCode) {
        this.receiveOpenCode = receiveOpenCode;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }


}

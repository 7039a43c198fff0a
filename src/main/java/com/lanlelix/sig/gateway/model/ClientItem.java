/*
 * Serializable record of one MQTT client connection: host, token, subscribe and publish topics,
 * status and user index. Identity is defined only by the client id reached through the token,
 * together with the publish topic. Host, subscribe topic, status and user index play no part in
 * equality, so two items that differ only in those fields are equal and hash alike.
 */
package com.lanlelix.sig.gateway.model;

import java.io.Serializable;
import java.util.Objects;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public class ClientItem implements Serializable {
    private String host;
    private IMqttToken iMqttToken;
    private String topicSubscribe;
    private String topicPublish;
    private int status = 0;
    private int userIndex = 0;

    public ClientItem(String host, IMqttToken iMqttToken, String topicSubscribe, String topicPublish, int status, int userIndex) {
        this.host = host;
        this.iMqttToken = iMqttToken;
        this.topicSubscribe = topicSubscribe;
        this.topicPublish = topicPublish;
        this.status = status;
        this.userIndex = userIndex;
    }

    public String getTopicSubscribe() {
        return topicSubscribe;
    }

    public void setTopicSubscribe(String topicSubscribe) {
        this.topicSubscribe = topicSubscribe;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public IMqttToken getiMqttToken() {
        return iMqttToken;
    }

    public void setiMqttToken(IMqttToken iMqttToken) {
        this.iMqttToken = iMqttToken;
    }

    public String getTopicPublish() {
        return topicPublish;
    }

    public void setTopicPublish(String topicPublish) {
        this.topicPublish = topicPublish;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    /**
     * Compares the client id taken from each token's client and the publish topics. It expects
     * both tokens, their clients and this item's publish topic to be non-null. Any object that is
     * not a ClientItem, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClientItem)) {
            return false;
        }
        ClientItem clientItem = (ClientItem) obj;
        return this.iMqttToken.getClient().getClientId().equals(clientItem.getiMqttToken().getClient().getClientId()) && this.topicPublish.equals(clientItem.topicPublish);
    }

    /**
     * Uses the same two values as equals, but treats a missing token or client as a null id that
     * hashes to 0. The result is 31 times the id hash plus the topic hash, so an item with neither
     * value hashes to 0.
     */
    @Override
    public int hashCode() {
        String clientId = (iMqttToken != null && iMqttToken.getClient() != null) ? iMqttToken.getClient().getClientId() : null;
        return 31 * Objects.hashCode(clientId) + Objects.hashCode(topicPublish);
    }
}

/*
 * Receives incoming messages and subscription results from the shared MQTT connection.
 */
package com.lanlelix.sig.gateway.mqtt;

import com.lanlelix.sig.gateway.model.ClientItem;

public interface MQTTCallback {

    void messageArrived(String topic, String data);

    void subscribeCompleted(ClientItem clientItem);

}

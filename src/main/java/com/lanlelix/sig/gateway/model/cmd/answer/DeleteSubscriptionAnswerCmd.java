/*
 * Data holder for a delete-subscription answer: main, element and publisher addresses plus raw
 * parameter bytes. The constructor sets every field, and each field has its own getter and setter.
 * getCmdType is overridden to a fixed code, which BaseGatewayCmd's bean constructor copies into
 * its own cmdType.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * 描述：删除订阅
 */
public class DeleteSubscriptionAnswerCmd extends BaseCmd {

    private int mainAddress;
    private int elementAddress;
    private int publisherAddress;
    private byte[] parameters;

    /**
     * Fields are stored as given, with no range checks, and parameters keeps the caller's array
     * reference.
     */
    public DeleteSubscriptionAnswerCmd(int mainAddress, int elementAddress, int publisherAddress, byte[] parameters) {
        this.mainAddress = mainAddress;
        this.elementAddress = elementAddress;
        this.publisherAddress = publisherAddress;
        this.parameters = parameters;
    }

    public int getMainAddress() {
        return mainAddress;
    }

    public void setMainAddress(int mainAddress) {
        this.mainAddress = mainAddress;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public void setElementAddress(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    public int getPublisherAddress() {
        return publisherAddress;
    }

    public void setPublisherAddress(int publisherAddress) {
        this.publisherAddress = publisherAddress;
    }

    public byte[] getParameters() {
        return parameters;
    }

    public void setParameters(byte[] parameters) {
        this.parameters = parameters;
    }

    /**
     * The fixed 32796 does not depend on any field. It is one above the 32795 of
     * SetSubscriptionAnswerCmd, which has the same fields.
     */
    @Override
    public int getCmdType() {
        return 32796;
    }
}

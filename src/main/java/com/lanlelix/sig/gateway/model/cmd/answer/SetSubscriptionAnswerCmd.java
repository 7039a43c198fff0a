/*
 * Data holder for a set-subscription answer, with the same four fields as
 * DeleteSubscriptionAnswerCmd. The two classes differ only in the fixed code 32795 returned here,
 * which BaseGatewayCmd's bean constructor copies.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetSubscriptionAnswerCmd extends BaseCmd {

    private int mainAddress;
    private int elementAddress;
    private int publisherAddress;
    private byte[] parameters;

    /**
     * Stores the values as given, and parameters keeps the caller's array reference.
     */
    public SetSubscriptionAnswerCmd(int mainAddress, int elementAddress, int publisherAddress, byte[] parameters) {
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
     * Constant for every instance.
     */
    @Override
    public int getCmdType() {
        return 32795;
    }
}

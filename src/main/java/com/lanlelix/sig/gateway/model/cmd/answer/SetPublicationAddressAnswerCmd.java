/*
 * Data holder for a publication-address answer: main, element and publish addresses, a model
 * identifier and raw parameter bytes. The constructor sets every field, and each field has its own
 * getter and setter. getCmdType reports the fixed code 3.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetPublicationAddressAnswerCmd extends BaseCmd {
    private int mainAddress;
    private int elementAddress;
    private int publishAddress;
    private int modelIdentifier;
    private byte[] parameters;

    /**
     * Every value is stored unchanged, and parameters keeps the caller's array reference.
     */
    public SetPublicationAddressAnswerCmd(int mainAddress, int elementAddress, int publishAddress, int modelIdentifier, byte[] parameters) {
        this.mainAddress = mainAddress;
        this.elementAddress = elementAddress;
        this.publishAddress = publishAddress;
        this.modelIdentifier = modelIdentifier;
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

    public int getPublishAddress() {
        return publishAddress;
    }

    public void setPublishAddress(int publishAddress) {
        this.publishAddress = publishAddress;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }

    public void setModelIdentifier(int modelIdentifier) {
        this.modelIdentifier = modelIdentifier;
    }

    public byte[] getParameters() {
        return parameters;
    }

    public void setParameters(byte[] parameters) {
        this.parameters = parameters;
    }

    /**
     * The fixed 3 does not depend on any field, so BaseGatewayCmd's bean constructor records 3 for
     * every instance.
     */
    @Override
    public int getCmdType() {
        return 3;
    }
}

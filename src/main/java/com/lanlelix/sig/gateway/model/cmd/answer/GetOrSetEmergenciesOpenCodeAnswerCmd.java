/*
 * Carries an element address, two opcodes and a byte payload for an emergency light read or write.
 * Unlike the other commands here, its type is not fixed but comes from the constructor.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Emergency light command: bigOpenCode 244 reads, 245 writes.
 */
public class GetOrSetEmergenciesOpenCodeAnswerCmd extends BaseCmd {
    private int elementAddress;
    /**
     * Decides both read or write and the value getCmdType reports: 244 (0xF4) reads, 245 (0xF5)
     * writes.
     */
    private int bigOpenCode;
    private int openCode;
    private byte[] secondParam;

    public GetOrSetEmergenciesOpenCodeAnswerCmd(int elementAddress, int bigOpenCode, int openCode, byte[] secondParam) {
        this.elementAddress = elementAddress;
        this.bigOpenCode = bigOpenCode;
        this.openCode = openCode;
        this.secondParam = secondParam;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getBigOpenCode() {
        return bigOpenCode;
    }

    public int getOpenCode() {
        return openCode;
    }

    public byte[] getSecondParam() {
        return secondParam;
    }

    @Override
    public int getCmdType() {
        // Returns bigOpenCode as given; built with 245 it reports 245. Any other value is passed
        // through too, unchecked.
        return bigOpenCode;
    }
}

/*
 * Holds the source, destination, opcode and parameter bytes copied from a mesh message's inner
 * message. It also gives subclasses a parse hook, which they call at the end of their own
 * constructors.
 */
package com.lanlelix.sig.gateway.receive;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public class BaseReceiveMessage {
    private int src;
    private int dst;
    private int opCode;

    private byte[] parameters;

    public BaseReceiveMessage(MeshMessage meshMessage) {
        this.src = meshMessage.mMessage.getSrc();
        this.dst = meshMessage.mMessage.getDst();
        this.opCode = meshMessage.mMessage.getOpCode();
        this.parameters = meshMessage.mMessage.getParameters();
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    /**
     * Replaces a null payload with an empty array, so subclass length checks never need a null
     * test.
     */
    public byte[] getParameters() {
        if (parameters == null) {
            parameters = new byte[0];
        }
        return parameters;
    }

    public void setParameters(byte[] parameters) {
        this.parameters = parameters;
    }

    /**
     * Does nothing here. The base constructor does not call it, so subclass overrides run after
     * subclass field initializers and are not undone by them. setParameters does not call it
     * again.
     */
    public void parseStatusParameters() {

    }

}

package com.lanlelix.sig.gateway.model.cmd;

/**
 * Bean of a gateway command; its type is copied into BaseGatewayCmd.cmdType.
 */
public abstract class BaseCmd {
    public abstract int getCmdType();
}

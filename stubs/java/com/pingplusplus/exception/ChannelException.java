package com.pingplusplus.exception;

/**
 * Stand-in for the Ping++ SDK's exception of this name (com.pingxx:pingpp-java is not served): the request parameter
 * that was refused is in param.
 */
public class ChannelException extends Exception {

    private final String param;

    public ChannelException(String message, String param) {
        super(message);
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}

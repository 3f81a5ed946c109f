package com.pingplusplus.exception;

/** Stand-in for the Ping++ SDK's exception of this name (com.pingxx:pingpp-java is not served). */
public class APIConnectionException extends Exception {

    public APIConnectionException(String message) {
        super(message);
    }
}

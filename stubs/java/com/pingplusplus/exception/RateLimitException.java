package com.pingplusplus.exception;

/** Stand-in for the Ping++ SDK's exception of this name (com.pingxx:pingpp-java is not served). */
public class RateLimitException extends Exception {

    public RateLimitException(String message) {
        super(message);
    }
}

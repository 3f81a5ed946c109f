package com.pingplusplus.exception;

/** Stand-in for the Ping++ SDK's exception of this name (com.pingxx:pingpp-java is not served). */
public class AuthenticationException extends Exception {

    public AuthenticationException(String message) {
        super(message);
    }
}

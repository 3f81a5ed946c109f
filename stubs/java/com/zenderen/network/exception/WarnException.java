package com.zenderen.network.exception;

/**
 * Stand-in for the maker's shared library (not served by any registry): no such service in the service list.
 */
public class WarnException extends Exception {

    public WarnException(String message) {
        super(message);
    }
}

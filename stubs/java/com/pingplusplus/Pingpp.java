package com.pingplusplus;

/**
 * Stand-in for the Ping++ SDK (com.pingxx:pingpp-java is not served): the settings the code sets. The in-process
 * stand-in needs an apiKey and does not sign requests, so privateKeyPath is only kept.
 */
public abstract class Pingpp {

    public static volatile String apiKey;

    public static volatile String privateKeyPath;
}

package com.zenderen.network.constants;

/**
 * Stand-in for the maker's shared library (not served by any registry): the protocols of the service list; HTTP is
 * the default.
 */
public enum NetWorkProtocol {
    HTTP, HTTPS
}

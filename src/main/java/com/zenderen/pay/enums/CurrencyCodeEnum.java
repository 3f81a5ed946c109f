/*
 * Currency codes for Ping++ requests; getValue gives the lower-case code, "cny" for CNY.
 */
package com.zenderen.pay.enums;

/**
 * Ping++ 币种
 */
public enum CurrencyCodeEnum {
    CNY("cny");

    private final String value;

    CurrencyCodeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

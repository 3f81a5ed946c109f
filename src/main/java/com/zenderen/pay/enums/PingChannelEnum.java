/*
 * Payment channels a pay request may name; getValue gives the lower-case Ping++ code, such as
 * "alipay" for ALIPAY.
 */
package com.zenderen.pay.enums;

/**
 * Ping++ 支付渠道
 */
public enum PingChannelEnum {
    ALIPAY("alipay"), WX("wx"), UPACP("upacp");

    private final String value;

    PingChannelEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

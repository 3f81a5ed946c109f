package com.zenderen.pay.exception;

/**
 * Ping++ 拒绝了重复的 merchant_order_no
 */
public class PingBusinessOrderIDRepeatException extends Exception {
}

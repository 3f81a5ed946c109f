/*
 * Checked exception with only a message; its name ends up in current_error when a paid order is
 * paid again.
 */
package com.zenderen.pay.exception;

/**
 * 重复操作（重复支付、重复提交）
 */
public class RepeatOperationException extends Exception {

    public RepeatOperationException(String message) {
        super(message);
    }
}

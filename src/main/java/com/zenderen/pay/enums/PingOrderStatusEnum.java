package com.zenderen.pay.enums;

/**
 * 支付订单状态：INIT 已登记, NEW_APPLY 已创建Ping++订单, WAIT_PAY 已提交支付, PAYED Ping++通知已支付, DONE 已通知业务系统
 */
public enum PingOrderStatusEnum {
    INIT, NEW_APPLY, WAIT_PAY, PAYED, DONE
}

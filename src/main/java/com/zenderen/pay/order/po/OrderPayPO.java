package com.zenderen.pay.order.po;

import com.zenderen.pay.order.dto.OrderPayDTO;

/**
 * 支付订单表 zkml_order_pay 的一行（字段同 OrderPayDTO）
 */
public class OrderPayPO extends OrderPayDTO {
}

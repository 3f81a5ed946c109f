/*
 * Dubbo service over zkml_order_pay rows, matching the mapper's lookups and updates; the test
 * expects row counts such as 1 and 0 back.
 */
package com.zenderen.pay.order.service;

import com.zenderen.pay.enums.PingOrderStatusEnum;
import com.zenderen.pay.order.dto.OrderPayDTO;
import com.zenderen.pay.permission.dto.AccessDTO;

/**
 * 订单信息服务
 */
public interface OrderPayService {

    int createOrderPay(OrderPayDTO orderPayDTO);

    OrderPayDTO findByBusinessOrderId(String businessOrderId);

    OrderPayDTO findOrderPayByPingIdAndPayOrderId(String pingId, String payOrderId);

    int updatePingIdByBusinessOrderId(String businessOrderId, String pingId);

    int updateStatusByBusinessOrderId(String businessOrderId, PingOrderStatusEnum status);

    int updateStatusByPingIdAndPayOrderId(String pingId, String payOrderId, PingOrderStatusEnum orderStatus);

    /**
     * Affects only a row still in INIT: the first call returns 1, and a repeat returns 0.
     */
    int doUpdateInitOrderPay(OrderPayDTO orderPayDTO);

    AccessDTO findAccessInfo(String pingId, String payOrderId);
}

/*
 * Entry point for pay requests; success is code 201, with the Ping++ order as JSON in model.
 */
package com.zenderen.pay.order.service;

import com.zenderen.pay.order.dto.PayHessianOrderDTO;
import com.zenderen.pay.util.PayResultModelDTO;

/**
 * 业务系统调用的支付接口
 */
public interface PayHessianOrderService {

    PayResultModelDTO<String> payOrder(PayHessianOrderDTO payOrderDTO);
}

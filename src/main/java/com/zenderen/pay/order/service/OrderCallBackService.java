/*
 * Tells a business system that its order was paid; a fail result keeps the order PAYED.
 */
package com.zenderen.pay.order.service;

import com.zenderen.pay.util.PayResultModelDTO;

/**
 * 业务系统提供的回调接口（Hessian），支付成功后由支付系统调用
 */
public interface OrderCallBackService {

    PayResultModelDTO paySuccessedCallBack(String businessOrderId);
}

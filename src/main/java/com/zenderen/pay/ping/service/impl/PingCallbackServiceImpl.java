/*
 * Handles a ping++ payment-succeeded webhook. It parses the event, finds the stored order, marks
 * it PAYED, looks up the access record, calls the business system's paySuccessedCallBack over
 * HTTPS Hessian, and sets DONE only when that call does not report "fail". Each failure path logs
 * and returns its own code; every one except the missing-order case also stores the error text on
 * the order. Because PAYED is set before the callback, a repeated webhook after a failed callback
 * runs the callback again, while DONE returns early.
 */
package com.zenderen.pay.ping.service.impl;

import com.pingplusplus.model.Event;
import com.pingplusplus.model.Order;
import com.pingplusplus.model.Webhooks;
import com.zenderen.common.util.MyUtil;
import com.zenderen.pay.enums.PingOrderStatusEnum;
import com.zenderen.pay.order.dao.OrderPayDAO;
import com.zenderen.pay.order.po.OrderPayPO;
import com.zenderen.pay.order.service.OrderCallBackService;
import com.zenderen.pay.order.service.OrderPayService;
import com.zenderen.pay.permission.dto.AccessDTO;
import com.zenderen.pay.permission.service.AccessService;
import com.zenderen.pay.ping.service.PingCallbackService;
import com.zenderen.pay.util.HessianUtilService;
import com.zenderen.pay.util.PayResultModelDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能：处理ping++ 支付回调
 */
@Service("pingCallbackService")
public class PingCallbackServiceImpl implements PingCallbackService {

    // 日志
    private static Logger logger = LoggerFactory.getLogger(PingCallbackServiceImpl.class);

    @Autowired
    OrderPayService orderPayService;

    @Autowired
    HessianUtilService hessianUtilService;

    @Autowired
    AccessService accessService;

    @Autowired
    OrderPayDAO orderPayDAO;


    /**
     * 处理ping++ 支付成功回调，并通知业务系统
     */
    public PayResultModelDTO<String> orderSucceededCallback(String requestBody) {
        // pingxx 给出的返回结果
        Event event = Webhooks.eventParse(requestBody);

        // The payload is cast straight to Order: getId is the ping++ order ID and
        // getMerchantOrderNo is this system's pay order ID, and this pair keys every lookup and
        // update below.
        Order pingOrder = (Order) event.getData().getObject();

        // 查询是订单信息
        OrderPayPO orderPayPO = orderPayDAO.findByPayOrderIdAndPingId(pingOrder.getId(), pingOrder.getMerchantOrderNo());

        // With no matching order there is no row to record an error on, so this case is only
        // logged and returns 200003.
        if (orderPayPO == null) {
            logger.error("找不到对应的订单 ping++订单ID [{}], 支付系统订单ID为 [{}] ", pingOrder.getId(), pingOrder.getMerchantOrderNo());
            return new PayResultModelDTO<String>(200003);
        }


        // 幂等校验：已完成的订单直接返回成功
        if (orderPayPO.getStatus() == PingOrderStatusEnum.DONE) {
            return new PayResultModelDTO<String>(200);
        }

        // PAYED is accepted alongside WAIT_PAY so that a webhook arriving again after a failed
        // business callback retries it; any other status is recorded as an error and returns
        // 200004.
        if (orderPayPO.getStatus() == PingOrderStatusEnum.PAYED || orderPayPO.getStatus() == PingOrderStatusEnum.WAIT_PAY) {
            // 这里进行状态更新为成功支付  PAYED
            orderPayService.updateStatusByPingIdAndPayOrderId(pingOrder.getId(), pingOrder.getMerchantOrderNo(), PingOrderStatusEnum.PAYED);

        } else {
            logger.error("订单状态异常 ping++订单ID [{}], 支付系统订单ID为 [{}]", pingOrder.getId(), pingOrder.getMerchantOrderNo());
            orderPayDAO.updateCurrentErrorByPingIdAndPayOrderId(pingOrder.getId(), pingOrder.getMerchantOrderNo(), "订单状态异常");
            return new PayResultModelDTO<String>(200004);
        }


        // The access record is found from the order pair, not from the event, and it supplies the
        // deploySign and invokePassword for the remote call.
        AccessDTO accessDTO = orderPayService.findAccessInfo(pingOrder.getId(), pingOrder.getMerchantOrderNo());  //根据交易流水找到对应的accessId    用于寻找到对应的IP信息

        if (accessDTO == null) {
            logger.error("找不到对应的Access信息 ping++订单ID [{}], 支付系统订单ID为 [{}]", pingOrder.getId(), pingOrder.getMerchantOrderNo());
            orderPayDAO.updateCurrentErrorByPingIdAndPayOrderId(pingOrder.getId(), pingOrder.getMerchantOrderNo(), "根据accessId 找不到对应的Access信息");
            return new PayResultModelDTO<String>(200001);
        }

        // 这里表明 可以向业务系统发送数据
        OrderCallBackService orderCallBackService = hessianUtilService.clientHTTPSRequest(accessDTO.getDeploySign(), OrderCallBackService.class, accessDTO.getInvokePassword());
        // The business system is told the business order ID, not either payment ID.
        PayResultModelDTO paySuccessedCallBack = orderCallBackService.paySuccessedCallBack(orderPayPO.getBusinessOrderId());


        // 如果调用业务系统接口失败
        if ("fail".equals(paySuccessedCallBack.getResult())) {
            logger.error("调用业务系统接口失败 {}", MyUtil.getJsonString(paySuccessedCallBack));
            orderPayDAO.updateCurrentErrorByPingIdAndPayOrderId(pingOrder.getId(), pingOrder.getMerchantOrderNo(), MyUtil.getJsonString(paySuccessedCallBack));
            return new PayResultModelDTO<String>(200000);
        }

        // 这里已经发送成功了
        orderPayService.updateStatusByPingIdAndPayOrderId(pingOrder.getId(), pingOrder.getMerchantOrderNo(), PingOrderStatusEnum.DONE);

        // The default-constructed result signals success, returned only after the order has been
        // set to DONE.
        return new PayResultModelDTO<String>();
    }


}

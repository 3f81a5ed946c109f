/*
 * Thin order service over OrderPayDAO. Inputs arrive as DTOs and are copied into persistence
 * objects with CopyUtil before reaching the DAO, and lookups are copied back into DTOs. Each
 * update returns the DAO's int result, which callers such as the payment flow compare against an
 * expected row count.
 */
package com.zenderen.pay.order.service.impl;

import com.zenderen.common.util.base.CopyUtil;
import com.zenderen.pay.enums.PingOrderStatusEnum;
import com.zenderen.pay.order.dao.OrderPayDAO;
import com.zenderen.pay.order.dto.OrderPayDTO;
import com.zenderen.pay.order.po.OrderPayPO;
import com.zenderen.pay.order.service.OrderPayService;
import com.zenderen.pay.permission.dto.AccessDTO;
import com.zenderen.pay.permission.po.AccessPO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** 
 * @Desc 订单信息服务
 */
@Service("orderPayService")
public class OrderPayServiceImpl implements OrderPayService{

    @Autowired
    OrderPayDAO      orderPayDAO;

    /**
     * Copies every matching property of the DTO into a fresh OrderPayPO and inserts it, returning
     * the DAO's insert result.
     */
    public int createOrderPay(OrderPayDTO orderPayDTO) {
        OrderPayPO orderPayPO = (OrderPayPO) CopyUtil.copyBean(orderPayDTO, OrderPayPO.class);
        return orderPayDAO.create(orderPayPO);
    }

    @Override
    public int updateStatusByBusinessOrderId(String businessOrderId, PingOrderStatusEnum status){
        return orderPayDAO.updateStatusByBusinessOrderId(businessOrderId,status);
    }

    public OrderPayDTO findByBusinessOrderId(String businessOrderId) {
        OrderPayPO orderPayPO = orderPayDAO.findByBusinessOrderId(businessOrderId);
        OrderPayDTO orderPayDTO = (OrderPayDTO) CopyUtil.copyBean(orderPayPO,OrderPayDTO.class);
        return orderPayDTO;
    }

    /**
     * Records the Ping++ order id on the row found by business order id.
     */
    public int updatePingIdByBusinessOrderId(String businessOrderId,String pingId){
        return orderPayDAO.updatePingIdByBusinessOrderId(businessOrderId,pingId);
    }

    /**
     * Goes through updateInitOrder. The payment flow uses that same DAO call and treats any result
     * other than 1 as a repeated operation.
     */
    public int doUpdateInitOrderPay(OrderPayDTO orderPayDTO) {
        OrderPayPO orderPayPO = (OrderPayPO) CopyUtil.copyBean(orderPayDTO, OrderPayPO.class);
        return orderPayDAO.updateInitOrder(orderPayPO);
    }

    @Override
    public int updateStatusByPingIdAndPayOrderId(String pingId, String payOrderId, PingOrderStatusEnum orderStatus) {
        return orderPayDAO.updateStatusByPingIdAndPayOrderId(pingId,payOrderId,orderStatus);
    }

    /**
     * Reads the access record tied to a Ping++ id and payment order id, passing pingId first and
     * payOrderId second, and returns it as an AccessDTO.
     */
    @Override
    public AccessDTO findAccessInfo(String pingId, String payOrderId){
        AccessPO accessPO = orderPayDAO.findAccessByPayOrderIdAndPingId(pingId,payOrderId);
        AccessDTO accessDTO = (AccessDTO) CopyUtil.copyBean(accessPO,AccessDTO.class);
        return accessDTO;
    }

    /**
     * Finds the order row for the pair of ids, passing them in the same order as findAccessInfo,
     * and returns it copied into a DTO.
     */
    public OrderPayDTO findOrderPayByPingIdAndPayOrderId(String pingId, String payOrderId) {
        OrderPayPO orderPayPO = orderPayDAO.findByPayOrderIdAndPingId(pingId,payOrderId);
        OrderPayDTO orderPayDTO = (OrderPayDTO) CopyUtil.copyBean(orderPayPO,OrderPayDTO.class);
        return orderPayDTO;
    }
}

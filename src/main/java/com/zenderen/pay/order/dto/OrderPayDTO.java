/*
 * Serializable payment-order record, the Dubbo form of a zkml_order_pay row; OrderPayPO reuses its
 * fields.
 */
package com.zenderen.pay.order.dto;

import com.zenderen.pay.enums.PingOrderStatusEnum;
import java.io.Serializable;

/**
 * 支付订单信息
 */
public class OrderPayDTO implements Serializable {

    private String businessOrderId;
    private String accessId;
    /**
     * Id of the Ping++ order; together with payOrderId it finds this row when a Ping++ event
     * arrives.
     */
    private String pingId;
    /**
     * Sent to Ping++ as merchant_order_no; generated ids are 20 characters: 14 digits, then 6
     * lower-case letters or digits.
     */
    private String payOrderId;
    private PingOrderStatusEnum status;
    /**
     * Text of the last failure on this order, such as a refusal message or an exception's name.
     */
    private String currentError;

    public String getBusinessOrderId() { return businessOrderId; }
    public void setBusinessOrderId(String businessOrderId) { this.businessOrderId = businessOrderId; }
    public String getAccessId() { return accessId; }
    public void setAccessId(String accessId) { this.accessId = accessId; }
    public String getPingId() { return pingId; }
    public void setPingId(String pingId) { this.pingId = pingId; }
    public String getPayOrderId() { return payOrderId; }
    public void setPayOrderId(String payOrderId) { this.payOrderId = payOrderId; }
    public PingOrderStatusEnum getStatus() { return status; }
    public void setStatus(PingOrderStatusEnum status) { this.status = status; }
    public String getCurrentError() { return currentError; }
    public void setCurrentError(String currentError) { this.currentError = currentError; }
}

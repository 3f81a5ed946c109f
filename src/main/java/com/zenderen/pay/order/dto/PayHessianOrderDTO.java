/*
 * Serializable pay request that a business system sends to payOrder over Dubbo.
 */
package com.zenderen.pay.order.dto;

import com.zenderen.pay.enums.PingChannelEnum;
import java.io.Serializable;

/**
 * 业务系统提交的支付请求；amount 单位为分
 */
public class PayHessianOrderDTO implements Serializable {

    /**
     * Must be set and must name a merchant whose sign verifies; otherwise payOrder throws
     * IllegalArgumentException.
     */
    private String organId;
    /**
     * business_order_id is unique in zkml_order_pay, so a repeated request works on the row
     * already there.
     */
    private String businessOrderId;
    /**
     * payOrder does not check it: an unknown id still pays and fails only at the later Ping++
     * callback.
     */
    private String accessId;
    private String clientIp;
    private String subject;
    private String body;
    private Integer amount;
    private PingChannelEnum channel;
    private Long timeExpire;

    public String getOrganId() { return organId; }
    public void setOrganId(String organId) { this.organId = organId; }
    public String getBusinessOrderId() { return businessOrderId; }
    public void setBusinessOrderId(String businessOrderId) { this.businessOrderId = businessOrderId; }
    public String getAccessId() { return accessId; }
    public void setAccessId(String accessId) { this.accessId = accessId; }
    public String getClientIp() { return clientIp; }
    public void setClientIp(String clientIp) { this.clientIp = clientIp; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public Integer getAmount() { return amount; }
    public void setAmount(Integer amount) { this.amount = amount; }
    public PingChannelEnum getChannel() { return channel; }
    public void setChannel(PingChannelEnum channel) { this.channel = channel; }
    public Long getTimeExpire() { return timeExpire; }
    public void setTimeExpire(Long timeExpire) { this.timeExpire = timeExpire; }
}

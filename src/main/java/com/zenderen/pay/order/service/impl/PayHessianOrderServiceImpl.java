/*
 * Takes a payment request from a remote caller and drives it through Ping++. payOrder validates
 * the request and checks the merchant's RSA signature, then finds or inserts a local order row
 * keyed by business order id. A row still in INIT gets a Ping++ order, created under a fresh
 * payment order id and retried up to five times on id clashes, and the row moves to NEW_APPLY. A
 * row in NEW_APPLY or WAIT_PAY is then paid through Ping++ and marked WAIT_PAY. The result codes
 * are 201 with the paid order, 200001 for failures or a wrong status, and 200002 for repeats, with
 * the error text saved on the row.
 */
package com.zenderen.pay.order.service.impl;

import com.pingplusplus.Pingpp;
import com.pingplusplus.exception.APIConnectionException;
import com.pingplusplus.exception.APIException;
import com.pingplusplus.exception.AuthenticationException;
import com.pingplusplus.exception.ChannelException;
import com.pingplusplus.exception.InvalidRequestException;
import com.pingplusplus.exception.RateLimitException;
import com.pingplusplus.model.Order;
import com.zenderen.common.util.base.RSACoderUtil;
import com.zenderen.pay.common.dao.MerchantDAO;
import com.zenderen.pay.common.po.MerchantPO;
import com.zenderen.pay.common.service.MerchantService;
import com.zenderen.pay.enums.CurrencyCodeEnum;
import com.zenderen.pay.enums.PingOrderStatusEnum;
import com.zenderen.pay.exception.PingBusinessOrderIDRepeatException;
import com.zenderen.pay.exception.RepeatOperationException;
import com.zenderen.pay.order.dao.OrderPayDAO;
import com.zenderen.pay.order.dto.PayHessianOrderDTO;
import com.zenderen.pay.order.po.OrderPayPO;
import com.zenderen.pay.order.service.OrderPayService;
import com.zenderen.pay.order.service.PayHessianOrderService;
import com.zenderen.pay.util.IDGenerator;
import com.zenderen.pay.util.PayFileUtils;
import com.zenderen.pay.util.PayResultModelDTO;
import com.zenderen.pay.util.ThrowableUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Desc hessian远程调用 订单
 * 
 */
@Service("payHessianOrderService")
public class PayHessianOrderServiceImpl implements PayHessianOrderService {

    private static Logger logger = LoggerFactory.getLogger(PayHessianOrderServiceImpl.class);

    @Autowired
    OrderPayService orderPayService;

    @Autowired
    OrderPayDAO     orderPayDAO;

    @Autowired
    MerchantService merchantService;

    @Autowired
    MerchantDAO     merchantDAO;

    /**
     * Ping++ credentials and the merchant public key path come from configuration; the key file is
     * read anew on each merchant check.
     */
    @Value("${api.key}")
    private String                      apiKey;
    
    @Value("${private.key.path}")
    private String                      privateKeyPath;

    @Value("${business.public.key.path}")
    private String businessPublicKeyPath;

    private static Pattern pattern = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    public PayResultModelDTO<String> payOrder(PayHessianOrderDTO payOrderDTO) {
        // Pingpp keeps these as static fields shared by the whole JVM. They are set on every call,
        // before any Order request is made.
        Pingpp.apiKey = apiKey;
        Pingpp.privateKeyPath = privateKeyPath;

        // Spring's Assert throws IllegalArgumentException, which none of the catch blocks below
        // handle, so a bad request goes back to the caller as an exception rather than a result
        // code.
        Assert.notNull(payOrderDTO, "参数payHessianOrderDTO不能为空");
        Assert.notNull(payOrderDTO.getOrganId(), "参数payHessianOrderDTO的organId不能为空");
        Assert.notNull(payOrderDTO.getBusinessOrderId(), "参数payHessianOrderDTO的businessOrderId不能为空");
        Assert.notNull(payOrderDTO.getAccessId(), "参数payHessianOrderDTO的AccessId不能为空");
        Assert.isTrue(pattern.matcher(payOrderDTO.getClientIp()).matches(), "参数payHessianOrderDTO的clienIp {" + payOrderDTO.getClientIp() + "} 不合法");

        try {
            // A missing merchant or a failed signature check also surfaces as
            // IllegalArgumentException, before any order row is touched.
            MerchantPO merchantPO = getMerchantInfo(payOrderDTO.getOrganId());

            OrderPayPO orderPayPO = getOrInitOrderInfo(payOrderDTO.getBusinessOrderId(), payOrderDTO.getAccessId());

            Order pingOrder = null;
            // pingOrder stays null when the row is past INIT; payPingOrder reads the Ping++ id
            // from orderPayPO, so that null is never sent to Ping++.
            if (orderPayPO.getStatus() == PingOrderStatusEnum.INIT) {
                pingOrder = generatePingOrder(orderPayPO, payOrderDTO,merchantPO.getAppId(),merchantPO.getOrganAppId());
                // Reloads the row so its status is the NEW_APPLY that generatePingOrder stored,
                // letting the check below go on to payment.
                orderPayPO = getOrInitOrderInfo(payOrderDTO.getBusinessOrderId(), payOrderDTO.getAccessId());
            }

            // NEW_APPLY is a first payment and WAIT_PAY is a repeated attempt; payPingOrder asks
            // Ping++ whether the order is already paid before paying again.
            if (PingOrderStatusEnum.NEW_APPLY == orderPayPO.getStatus() || PingOrderStatusEnum.WAIT_PAY == orderPayPO.getStatus()) {
                //提交到ping++
                Order pingPayingOrder = payPingOrder(payOrderDTO, pingOrder, orderPayPO);
                // 201 marks success, and the model carries the string form of the Order object
                // that Ping++ returned.
                PayResultModelDTO<String> payResultModelDTO = new PayResultModelDTO<>(201);
                payResultModelDTO.setModel(pingPayingOrder.toString());
                return payResultModelDTO;
            } else {
                logger.error("支付系统订单号：{},支付订单状态错误,应为NEW_APPLY或WAIT_PAY，实际为{}", orderPayPO.getPayOrderId(), orderPayPO.getStatus().toString());
                orderPayDAO.updateCurrentErrorByBusinessOrderId(payOrderDTO.getBusinessOrderId(), "支付订单状态错误,当前应为NEW_APPLY或WAIT_PAY");
            }
            return new PayResultModelDTO<>(200001);
        } catch (InvalidRequestException | APIException | AuthenticationException | RateLimitException | APIConnectionException | ChannelException | PingBusinessOrderIDRepeatException e) {
            logger.error("创建Ping++支付订单失败", e);
            orderPayDAO.updateCurrentErrorByBusinessOrderId(payOrderDTO.getBusinessOrderId(), ThrowableUtil.getStackTrace(e));
            return new PayResultModelDTO<>(200001);
        } catch (RepeatOperationException e) {
            logger.warn("重复提交支付订单", e);
            orderPayDAO.updateCurrentErrorByBusinessOrderId(payOrderDTO.getBusinessOrderId(), ThrowableUtil.getStackTrace(e));
            return new PayResultModelDTO<>(200002);
        } catch (DuplicateKeyException e) {
            orderPayDAO.updateCurrentErrorByBusinessOrderId(payOrderDTO.getBusinessOrderId(), ThrowableUtil.getStackTrace(e));
            logger.error("该订单已提交支付申请，业务系统订单号为：" + payOrderDTO.getBusinessOrderId(), e);
            return new PayResultModelDTO<>(200002);
        }

    }

    /**
     * Find-or-insert by business order id. A new row carries only status INIT, businessOrderId and
     * accessId, and the object returned is the in-memory one.
     */
    private OrderPayPO getOrInitOrderInfo(String businessOrderId, String accessId) {
        OrderPayPO orderPayPO = orderPayDAO.findByBusinessOrderId(businessOrderId);
        if (orderPayPO == null) {
            orderPayPO = new OrderPayPO();
            orderPayPO.setStatus(PingOrderStatusEnum.INIT);
            orderPayPO.setBusinessOrderId(businessOrderId);
            orderPayPO.setAccessId(accessId);
            orderPayDAO.create(orderPayPO);
        }
        return orderPayPO;
    }

    /**
     * 生成Ping++支付订单
     */
    private Order generatePingOrder(OrderPayPO orderPayPO, PayHessianOrderDTO payHessianOrderDTO, String app,String receiptApp) throws AuthenticationException, APIException, RateLimitException, InvalidRequestException, APIConnectionException, ChannelException, RepeatOperationException, PingBusinessOrderIDRepeatException {

        String payOrderId = null;
        Order order = null;
        // Each attempt draws a new payment order id. Clashes reported by Ping++ or by the database
        // are swallowed on attempts 1 to 4 and rethrown on attempt 5, so the loop ends by
        // returning or by throwing.
        int retryCount = 5;
        for (int i = 1; i <= retryCount; i++) {
            try {
                payOrderId = IDGenerator.generatePayOrderID();
                order = createPingPayOrder(payHessianOrderDTO, payOrderId, app, receiptApp);
                orderPayPO.setPingId(order.getId());
                orderPayPO.setPayOrderId(payOrderId);
                orderPayPO.setStatus(PingOrderStatusEnum.NEW_APPLY);
                // The Ping++ order already exists at this point. If the row update does not hit
                // exactly one row, RepeatOperationException leaves the loop without a retry,
                // because only the two clash exceptions are caught.
                if (orderPayDAO.updateInitOrder(orderPayPO) != 1) {
                  throw new RepeatOperationException("业务订单[" + orderPayPO.getBusinessOrderId() + "]重复操作");
                }
                return order;
            } catch (PingBusinessOrderIDRepeatException | DuplicateKeyException ex) {
                if (i >= retryCount) {
                    throw ex;
                }
            }
        }
        return null;
    }

    /**
     * ping++创建支付订单
     */
    private Order createPingPayOrder(PayHessianOrderDTO payHessianOrderDTO, String payOrderId, String app,String receiptApp) throws RateLimitException, APIException, ChannelException, InvalidRequestException, APIConnectionException, AuthenticationException, PingBusinessOrderIDRepeatException {

        Map<String, Object> params = new HashMap<>();
        params.put("app", app);// Ping++ app id
        params.put("merchant_order_no", payOrderId);//商机订单号
        params.put("subject", payHessianOrderDTO.getSubject());
        params.put("body", payHessianOrderDTO.getBody());
        // amount is passed through unchanged and currency is always CNY; receipt_app and
        // service_app both take the merchant's organ app id.
        params.put("amount", payHessianOrderDTO.getAmount());
        params.put("currency", CurrencyCodeEnum.CNY.getValue());
        params.put("client_ip", payHessianOrderDTO.getClientIp());
        params.put("receipt_app", receiptApp);
        params.put("service_app", receiptApp);

        try {
            Order order = Order.create(params); //Ping++对象
            return order;
        } catch (ChannelException channelException) {
            String param = channelException.getParam();
            if ("merchant_order_no".equals(param)) {
                logger.warn("创建Ping++支付订单失败,订单编号重复：{}", payOrderId, channelException);
                throw new PingBusinessOrderIDRepeatException();
            } else {
                logger.error("创建Ping++支付订单失败", channelException);
                throw channelException;
            }
        }

    }

    /**
     * 支付Ping++订单
     */
    private Order payPingOrder(PayHessianOrderDTO payHessianOrderDTO, Order order, OrderPayPO orderPayPO) throws RateLimitException, APIException, ChannelException, InvalidRequestException, APIConnectionException, AuthenticationException, RepeatOperationException {

        Map<String, Object> params = new HashMap<>();
        params.put("channel", payHessianOrderDTO.getChannel().getValue()); // 【必传】支付使用的第三方支付渠道取值
        params.put("charge_amount", payHessianOrderDTO.getAmount());
        payHessianOrderDTO.getTimeExpire();

        // Queries Ping++ for the current state so an order that is already paid is rejected with
        // RepeatOperationException, which payOrder answers with 200002.
        Order queryOrder = Order.retrieve(orderPayPO.getPingId());
        if (queryOrder != null && queryOrder.getPaid()) {
            throw new RepeatOperationException("该订单已经支付,不用再次支付！");
        }

        // The local status moves to WAIT_PAY only after Ping++ accepts the pay call; a Ping++
        // exception leaves the status unchanged.
        Order payedOrder = Order.pay(orderPayPO.getPingId(), params); //Ping++对象
        orderPayService.updateStatusByBusinessOrderId(orderPayPO.getBusinessOrderId(), PingOrderStatusEnum.WAIT_PAY);
        return payedOrder;
    }

    /**
     * Verifies the merchant's sign over organId, appId and organAppId joined by colons, for
     * example "O1:A:B", using the bytes in the platform default charset and the RSA public key
     * read from businessPublicKeyPath.
     */
    private MerchantPO getMerchantInfo(String organId){
        MerchantPO merchantPO = merchantDAO.findByOrganId(organId);
        Assert.notNull(merchantPO,"organId:" + organId + ",对应的商户不存在,请先配置商户");
        String verifyData = merchantPO.getOrganId() + ":" + merchantPO.getAppId() + ":" + merchantPO.getOrganAppId();
        String publicKey = PayFileUtils.readFileToString(businessPublicKeyPath);
        if(!RSACoderUtil.verify(verifyData.getBytes(),publicKey,merchantPO.getSign())){
            logger.error("商户信息签名验证不通过，{}",organId);
            throw new IllegalArgumentException("商户[" + organId + "]信息签名验证不通过");
        }
        return merchantPO;
    }



}

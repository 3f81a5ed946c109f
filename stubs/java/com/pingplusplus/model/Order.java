package com.pingplusplus.model;

import com.alibaba.fastjson.JSON;
import com.pingplusplus.Pingpp;
import com.pingplusplus.exception.AuthenticationException;
import com.pingplusplus.exception.ChannelException;
import com.pingplusplus.exception.InvalidRequestException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Ping++ SDK's Order (com.pingxx:pingpp-java is not served) and the Ping++ service, which is not
 * rebuilt: orders are kept in this process. Nobody pays here: an order stays unpaid but for a test's own markPaid.
 */
public class Order {

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    private final Map<String, Object> values;

    Order(Map<String, Object> values) {
        this.values = values;
    }

    public String getId() {
        return (String) values.get("id");
    }

    public String getMerchantOrderNo() {
        return (String) values.get("merchant_order_no");
    }

    public Boolean getPaid() {
        return Boolean.TRUE.equals(values.get("paid"));
    }

    public static synchronized Order create(Map<String, Object> params) throws AuthenticationException, ChannelException {
        checkApiKey();
        for (Order order : ORDERS.values()) {
            if (order.getMerchantOrderNo().equals(params.get("merchant_order_no"))) {
                throw new ChannelException("merchant_order_no 重复", "merchant_order_no");
            }
        }
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("id", UUID.randomUUID().toString().replace("-", ""));
        values.put("object", "order");
        values.put("paid", false);
        values.putAll(params);
        Order order = new Order(values);
        ORDERS.put(order.getId(), order);
        return order;
    }

    public static Order retrieve(String id) throws AuthenticationException, InvalidRequestException {
        checkApiKey();
        Order order = ORDERS.get(id);
        if (order == null) {
            throw new InvalidRequestException("没有订单 " + id);
        }
        return order;
    }

    /**
     * In this stub, pay only merges the given parameters into the stored order and never marks it
     * paid, unlike the Ping++ SDK, which sends the request to Ping++.
     */
    public static synchronized Order pay(String id, Map<String, Object> params) throws AuthenticationException, InvalidRequestException {
        Order order = retrieve(id);
        order.values.putAll(params);
        return order;
    }

    public static synchronized void markPaid(String id) {
        ORDERS.get(id).values.put("paid", true);
    }

    private static void checkApiKey() throws AuthenticationException {
        if (Pingpp.apiKey == null || Pingpp.apiKey.isEmpty()) {
            throw new AuthenticationException("没有设置 API key");
        }
    }

    @Override
    public synchronized String toString() {
        return JSON.toJSONString(values);
    }
}

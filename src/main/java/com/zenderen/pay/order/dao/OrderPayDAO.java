/*
 * MyBatis mapper for zkml_order_pay rows, each tying a business order id to its access id, its
 * Ping++ order id (ping_id), its merchant order number (pay_order_id) and a status. Rows are found
 * either by business order id or by the ping_id and pay_order_id pair that a Ping++ event carries.
 * Each update returns the number of rows it changed, so 0 means nothing matched.
 */
package com.zenderen.pay.order.dao;

import com.zenderen.pay.enums.PingOrderStatusEnum;
import com.zenderen.pay.order.po.OrderPayPO;
import com.zenderen.pay.permission.po.AccessPO;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * 支付订单表 zkml_order_pay
 */
public interface OrderPayDAO {

    /**
     * Inserts one row; a repeated business order id or pay order id fails with a duplicate-key
     * error, as the test shows. current_error is not set here.
     */
    @Insert("INSERT INTO zkml_order_pay (business_order_id, access_id, ping_id, pay_order_id, status)"
            + " VALUES (#{businessOrderId}, #{accessId}, #{pingId}, #{payOrderId}, #{status})")
    int create(OrderPayPO orderPayPO);

    @Select("SELECT * FROM zkml_order_pay WHERE business_order_id = #{businessOrderId}")
    OrderPayPO findByBusinessOrderId(String businessOrderId);

    @Select("SELECT * FROM zkml_order_pay WHERE ping_id = #{pingId} AND pay_order_id = #{payOrderId}")
    OrderPayPO findByPayOrderIdAndPingId(String pingId, String payOrderId);

    /**
     * Follows the row's access_id to its zkml_access row, giving null when the pair or the access
     * row is missing.
     */
    @Select("SELECT a.* FROM zkml_access a JOIN zkml_order_pay o ON o.access_id = a.access_id"
            + " WHERE o.ping_id = #{pingId} AND o.pay_order_id = #{payOrderId}")
    AccessPO findAccessByPayOrderIdAndPingId(String pingId, String payOrderId);

    /** 只更新仍为 INIT 的订单 */
    @Update("UPDATE zkml_order_pay SET ping_id = #{pingId}, pay_order_id = #{payOrderId}, status = #{status}"
            + " WHERE business_order_id = #{businessOrderId} AND status = 'INIT'")
    int updateInitOrder(OrderPayPO orderPayPO);

    /**
     * Changes only ping_id; status and pay_order_id stay as they were.
     */
    @Update("UPDATE zkml_order_pay SET ping_id = #{pingId} WHERE business_order_id = #{businessOrderId}")
    int updatePingIdByBusinessOrderId(String businessOrderId, String pingId);

    @Update("UPDATE zkml_order_pay SET status = #{status} WHERE business_order_id = #{businessOrderId}")
    int updateStatusByBusinessOrderId(String businessOrderId, PingOrderStatusEnum status);

    @Update("UPDATE zkml_order_pay SET status = #{status} WHERE ping_id = #{pingId} AND pay_order_id = #{payOrderId}")
    int updateStatusByPingIdAndPayOrderId(String pingId, String payOrderId, PingOrderStatusEnum status);

    @Update("UPDATE zkml_order_pay SET current_error = #{currentError} WHERE business_order_id = #{businessOrderId}")
    int updateCurrentErrorByBusinessOrderId(String businessOrderId, String currentError);

    @Update("UPDATE zkml_order_pay SET current_error = #{currentError} WHERE ping_id = #{pingId} AND pay_order_id = #{payOrderId}")
    int updateCurrentErrorByPingIdAndPayOrderId(String pingId, String payOrderId, String currentError);
}

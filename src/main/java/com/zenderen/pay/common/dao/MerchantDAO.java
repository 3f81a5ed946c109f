/*
 * MyBatis mapper that reads the zkml_merchant row for an organ id into a MerchantPO, or null when
 * no row matches.
 */
package com.zenderen.pay.common.dao;

import com.zenderen.pay.common.po.MerchantPO;

import org.apache.ibatis.annotations.Select;

/**
 * 商户表 zkml_merchant
 */
public interface MerchantDAO {

    @Select("SELECT * FROM zkml_merchant WHERE organ_id = #{organId}")
    MerchantPO findByOrganId(String organId);
}

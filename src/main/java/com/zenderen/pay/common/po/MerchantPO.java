package com.zenderen.pay.common.po;

import com.zenderen.pay.common.dto.MerchantDTO;

/**
 * 商户表 zkml_merchant 的一行；sign 是商户私钥对 organId:appId:organAppId 的签名（字段同 MerchantDTO）
 */
public class MerchantPO extends MerchantDTO {
}

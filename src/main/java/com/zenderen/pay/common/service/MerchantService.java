/*
 * Looks up one merchant by organ id; an unknown id gives null to Dubbo callers.
 */
package com.zenderen.pay.common.service;

import com.zenderen.pay.common.dto.MerchantDTO;

/**
 * 商户信息服务
 */
public interface MerchantService {

    MerchantDTO findByOrganId(String organId);
}

/*
 * Serializable merchant record passed over Dubbo; MerchantPO reuses its fields for zkml_merchant
 * rows.
 */
package com.zenderen.pay.common.dto;

import java.io.Serializable;

/**
 * 商户信息
 */
public class MerchantDTO implements Serializable {

    private String organId;
    private String appId;
    private String organAppId;
    /**
     * Base64 signature over "organId:appId:organAppId"; payOrder refuses a merchant whose sign
     * does not verify for its own three fields.
     */
    private String sign;

    public String getOrganId() { return organId; }
    public void setOrganId(String organId) { this.organId = organId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getOrganAppId() { return organAppId; }
    public void setOrganAppId(String organAppId) { this.organAppId = organAppId; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}

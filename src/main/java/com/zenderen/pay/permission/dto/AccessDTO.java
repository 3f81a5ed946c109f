/*
 * Serializable caller record for Dubbo; AccessPO reuses its fields.
 */
package com.zenderen.pay.permission.dto;

import java.io.Serializable;

/**
 * 调用方信息
 */
public class AccessDTO implements Serializable {

    /**
     * Key that zkml_order_pay rows point to through access_id.
     */
    private String accessId;
    private String user;
    /**
     * Compared as stored by findByUserAndPassword; a wrong value gives null.
     */
    private String password;
    private String invokePassword;
    /**
     * Name of the caller's business system, such as "rentcar", through which that system's
     * callback address is found.
     */
    private String deploySign;

    public String getAccessId() { return accessId; }
    public void setAccessId(String accessId) { this.accessId = accessId; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getInvokePassword() { return invokePassword; }
    public void setInvokePassword(String invokePassword) { this.invokePassword = invokePassword; }
    public String getDeploySign() { return deploySign; }
    public void setDeploySign(String deploySign) { this.deploySign = deploySign; }
}

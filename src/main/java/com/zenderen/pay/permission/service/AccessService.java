/*
 * Finds a caller by user, or by user and password; no match gives null.
 */
package com.zenderen.pay.permission.service;

import com.zenderen.pay.permission.dto.AccessDTO;

/**
 * 服务提供方的参数配置服务
 */
public interface AccessService {

    AccessDTO findByUser(String user);

    AccessDTO findByUserAndPassword(String user, String password);
}

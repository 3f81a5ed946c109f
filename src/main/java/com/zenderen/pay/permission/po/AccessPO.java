package com.zenderen.pay.permission.po;

import com.zenderen.pay.permission.dto.AccessDTO;

/**
 * 调用方表 zkml_access 的一行；invokePassword 用于调用其业务系统（字段同 AccessDTO）
 */
public class AccessPO extends AccessDTO {
}

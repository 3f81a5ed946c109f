/*
 * Looks up access records for a caller, either by user alone or by user and password, through
 * AccessDAO. The resulting AccessPO is then copied into an AccessDTO with CopyUtil.copyBean, with
 * no other logic in between.
 */
package com.zenderen.pay.permission.service.impl;

import com.zenderen.common.util.base.CopyUtil;
import com.zenderen.pay.permission.dao.AccessDAO;
import com.zenderen.pay.permission.dto.AccessDTO;
import com.zenderen.pay.permission.po.AccessPO;
import com.zenderen.pay.permission.service.AccessService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能：服务提供方的参数配置服务实现类
 */
@Service("accessService")
public class AccessServiceImpl implements AccessService {

    @Autowired
    public AccessDAO accessDAO;

    // 根据访问调用者的身份认证查询此用户的权限信息
    public AccessDTO findByUser(String user) {
        AccessPO accessPO = accessDAO.findByUser(user);
        return (AccessDTO) CopyUtil.copyBean(accessPO, AccessDTO.class);
    }

    @Override
    public AccessDTO findByUserAndPassword(String user, String password) {
        // Matching on both user and password happens in the DAO query; this method adds no check
        // of its own before copying.
        AccessPO accessPO = accessDAO.findByUserAndPassword(user, password);
        return (AccessDTO) CopyUtil.copyBean(accessPO, AccessDTO.class);
    }


}

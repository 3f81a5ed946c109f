/*
 * Looks up the merchant record for an organ id through MerchantDAO and hands it back as a
 * MerchantDTO, letting CopyUtil build the DTO from the persistence object.
 */
package com.zenderen.pay.common.service.impl;

import com.zenderen.common.util.base.CopyUtil;
import com.zenderen.pay.common.dao.MerchantDAO;
import com.zenderen.pay.common.dto.MerchantDTO;
import com.zenderen.pay.common.po.MerchantPO;
import com.zenderen.pay.common.service.MerchantService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("merchantService")
public class MerchantServiceImpl implements MerchantService{

    @Autowired
    MerchantDAO     merchantDAO;

    public MerchantDTO findByOrganId(String organId) {
        MerchantPO merchantPO = merchantDAO.findByOrganId(organId);
        // CopyUtil builds a new MerchantDTO of the requested class from merchantPO, so callers
        // never receive the DAO's own object.
        MerchantDTO merchantDTO = (MerchantDTO) CopyUtil.copyBean(merchantPO,MerchantDTO.class);
        return merchantDTO;
    }
}

/*
 * Builds Hessian client proxies for another deployed system. The target deploySign is resolved to
 * address info through NetWorkCommonUtil, getUrl turns that into a base URL, and
 * HessianProxyBeanFactory creates a proxy authenticated with the configured Hessian user name and
 * the target's invoke password. The two client methods differ only in whether HTTPS is requested
 * when resolving the address. Both log a WarnException and rethrow it wrapped in a
 * RuntimeException.
 */
package com.zenderen.pay.util;

import com.zenderen.common.util.MyUtil;
import com.zenderen.framework.hessian.HessianProxyBeanFactory;
import com.zenderen.network.constants.NetWorkProtocol;
import com.zenderen.network.dto.network.LanServiceInfoPrivateKeyDTO;
import com.zenderen.network.exception.WarnException;
import com.zenderen.network.network.NetWorkCommonUtil;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 功能：获取Hessian 调用接口的准确信息
 */
@Service("hessianUtilService")
public class HessianUtilService {

    private static final Logger LOG = LoggerFactory.getLogger(HessianUtilService.class);

    @Resource
    HessianProxyBeanFactory hessianProxyBeanFactory;


    @Value("${pay.deploySign}")
    String deploySignZkmlPay;         //支付工程的自己的deploySign

    /**
     * This deployment's VPC, compared with the target's VPC in getUrl to choose between the LAN IP
     * and the public IP.
     */
    @Value("${pay.vpc}")
    String vpc;

    @Value("${hessian.rentcar.username}")
    String hessianUserName;            // 调用使用的账户名


    /**
     * 按默认协议调用目标系统的服务
     *
     * @param targetDeploySign
     * @param ServiceClass
     * @param invokePassword   目标系统的zkml_access的invokePassword
     * @param <T>
     * @return
     */
    public <T> T clientRequest(String targetDeploySign, Class<T> ServiceClass, String invokePassword) {
        try {
            // Uses the getSingleLanServiceInfo overload without a protocol argument, unlike
            // clientHTTPSRequest, which asks for HTTPS.
            LanServiceInfoPrivateKeyDTO lanServiceInfoPrivateKeyDTO = NetWorkCommonUtil.getSingleLanServiceInfo(targetDeploySign);
            String url = getUrl(lanServiceInfoPrivateKeyDTO);
            return (T) hessianProxyBeanFactory.getService(url, ServiceClass, hessianUserName, invokePassword);
        } catch (WarnException e) {
            LOG.error("根据psign获取相对应的服务地址报错", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * 独立HTTPS   调用
     *
     * @param targetDeploySign
     * @param ServiceClass
     * @param invokePassword   目标系统的zkml_access的invokePassword
     * @param <T>
     * @return
     */
    public <T> T clientHTTPSRequest(String targetDeploySign, Class<T> ServiceClass, String invokePassword) {
        try {
            LanServiceInfoPrivateKeyDTO lanServiceInfoPrivateKeyDTO = NetWorkCommonUtil.getSingleLanServiceInfo(targetDeploySign, NetWorkProtocol.HTTPS);
            String url = getUrl(lanServiceInfoPrivateKeyDTO);
            return (T) hessianProxyBeanFactory.getService(url, ServiceClass, hessianUserName, invokePassword);
        } catch (WarnException e) {
            LOG.error("根据psign获取相对应的服务地址报错", e);
            throw new RuntimeException(e);
        }
    }


    public String getUrl(LanServiceInfoPrivateKeyDTO lanServiceInfoPrivateKeyDTO) {
        String lanVpc = lanServiceInfoPrivateKeyDTO.getVpc();

        // 与目标服务处于同一VPC时使用内网IP
        String ip = lanServiceInfoPrivateKeyDTO.getService_ip();
        // A blank local vpc never matches, so the public service_ip is kept; the LAN IP is chosen
        // only when both VPC values are present and equal.
        if (MyUtil.isNotBlank(vpc) && vpc.equals(lanVpc)) {
            ip = lanServiceInfoPrivateKeyDTO.getService_lan_ip();
        }
        String port = lanServiceInfoPrivateKeyDTO.getService_port();
        String protocl = lanServiceInfoPrivateKeyDTO.getProtocol();
        String rootUrl = lanServiceInfoPrivateKeyDTO.getRoot_url();

        StringBuilder url = new StringBuilder();
        // The URL always ends the host part with a slash, and root_url is appended as given with
        // no separator added after it.
        url.append(protocl).append("://").append(ip).append(":").append(port).append("/");
        if (MyUtil.isNotBlank(rootUrl)) {
            url.append(rootUrl);
        }
        return url.toString();
    }


}

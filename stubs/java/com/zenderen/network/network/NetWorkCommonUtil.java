package com.zenderen.network.network;

import com.alibaba.fastjson.JSON;
import com.zenderen.network.constants.NetWorkProtocol;
import com.zenderen.network.dto.network.LanServiceInfoPrivateKeyDTO;
import com.zenderen.network.exception.WarnException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the maker's shared library (not served by any registry): the service list is a JSON array read from
 * network.url (here stubs/network.json); a service is found by its deploy sign and protocol.
 */
public class NetWorkCommonUtil {

    private static volatile List<LanServiceInfoPrivateKeyDTO> services = Collections.emptyList();

    public static List<LanServiceInfoPrivateKeyDTO> serviceLanList(String url) {
        try (InputStream in = new URL(url).openStream()) {
            services = JSON.parseArray(IOUtils.toString(in, StandardCharsets.UTF_8), LanServiceInfoPrivateKeyDTO.class);
            return services;
        } catch (IOException e) {
            throw new UncheckedIOException("读取服务列表[" + url + "]失败", e);
        }
    }

    public static LanServiceInfoPrivateKeyDTO getSingleLanServiceInfo(String deploySign) throws WarnException {
        return getSingleLanServiceInfo(deploySign, NetWorkProtocol.HTTP);
    }

    public static LanServiceInfoPrivateKeyDTO getSingleLanServiceInfo(String deploySign, NetWorkProtocol protocol) throws WarnException {
        for (LanServiceInfoPrivateKeyDTO service : services) {
            if (service.getDeploy_sign().equals(deploySign) && protocol.name().equalsIgnoreCase(service.getProtocol())) {
                return service;
            }
        }
        throw new WarnException("服务列表中没有[" + deploySign + "]的" + protocol + "服务");
    }
}

package com.zenderen.common.network;

import com.zenderen.network.dto.network.LanServiceInfoPrivateKeyDTO;
import com.zenderen.network.network.NetWorkCommonUtil;

import java.util.List;

/**
 * Stand-in for the maker's shared library (not served by any registry): reads the service list at the url, as
 * NetWorkCommonUtil does.
 */
public class NetWorkUtil {

    public static List<LanServiceInfoPrivateKeyDTO> serviceList(String url) {
        return NetWorkCommonUtil.serviceLanList(url);
    }
}

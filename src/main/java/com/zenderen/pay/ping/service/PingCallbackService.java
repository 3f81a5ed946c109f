/*
 * Handles a raw Ping++ webhook JSON body; 200 means handled, and 2000xx codes mean it was not.
 */
package com.zenderen.pay.ping.service;

import com.zenderen.pay.util.PayResultModelDTO;

/**
 * 处理ping++ 回调
 */
public interface PingCallbackService {

    PayResultModelDTO<String> orderSucceededCallback(String requestBody);
}

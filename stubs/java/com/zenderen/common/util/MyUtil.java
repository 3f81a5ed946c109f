package com.zenderen.common.util;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the maker's shared library (not served by any registry): JSON with fastjson, and a blank check.
 */
public class MyUtil {

    public static String getJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }
}

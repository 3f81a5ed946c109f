/*
 * Loads properties files into one static table, which getString reads.
 */
package com.zenderen.pay.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * 功能：读取配置文件；构造时加载的配置由静态方法 getString 读取
 */
public class PropertiesUtil {

    private static final Properties PROPERTIES = new Properties();

    /**
     * Each construction adds to the same table, so a later file overwrites keys that an earlier
     * file set.
     */
    public PropertiesUtil(String path) {
        try (InputStream in = new FileInputStream(path)) {
            PROPERTIES.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("读取配置文件[" + path + "]失败", e);
        }
    }

    /**
     * Gives null before any file is loaded, or for a key that is absent.
     */
    public static String getString(String key) {
        return PROPERTIES.getProperty(key);
    }
}

/*
 * Reads a whole file as UTF-8 text and turns IOException into UncheckedIOException, so callers
 * need no throws clause.
 */
package com.zenderen.pay.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * 功能：文件读取
 */
public class PayFileUtils {

    public static String readFileToString(String path) {
        try {
            return FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The message names the path, and the cause keeps the original IOException.
            throw new UncheckedIOException("读取文件[" + path + "]失败", e);
        }
    }
}

/*
 * Renders a Throwable's printed stack trace into a String, either in full or cut to a maximum
 * length.
 */
package com.zenderen.pay.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

/**
 * 功能：将异常堆栈转换为字符串
 */
public class ThrowableUtil {
    public static String getStackTrace(Throwable t) {
        StringWriter sw = null;
        PrintWriter ps = null;
        try {
            sw = new StringWriter();
            ps = new PrintWriter(sw, true);
            t.printStackTrace(ps);
            return sw.toString();
        } finally {
            // The return value has already been computed before this finally block runs, so
            // closing both writers cannot alter the returned text.
            IOUtils.closeQuietly(sw);
            IOUtils.closeQuietly(ps);
        }
    }

    /**
     * Returns the whole trace when it fits in charLength characters, otherwise its first
     * charLength characters; a charLength of 0 gives an empty string, and a negative value makes
     * substring throw.
     */
    public static String getStackTrace(Throwable t, int charLength) {
        StringWriter sw = null;
        PrintWriter ps = null;
        try {
            sw = new StringWriter();
            ps = new PrintWriter(sw, true);
            t.printStackTrace(ps);
            String stackTrace = sw.toString();
            if (stackTrace.length() <= charLength) {
                return stackTrace;
            }
            return stackTrace.substring(0, charLength);
        } finally {
            IOUtils.closeQuietly(sw);
            IOUtils.closeQuietly(ps);
        }
    }
}

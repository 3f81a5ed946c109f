/*
 * Builds 20-character pay order IDs from the current local time followed by random characters.
 */
package com.zenderen.pay.util;

import com.zenderen.framework.util.RandomUtil;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 功能：各种ID的生成器
 */
public class IDGenerator {

    public static String generatePayOrderID() {
        StringBuilder idBuilder = new StringBuilder(20);
        DateTime dateTime = new DateTime();
        String dateTimeString = dateTime.toString("yyyyMMddHHmmss", Locale.CHINA);
        idBuilder.append(dateTimeString);
        // The 14-character yyyyMMddHHmmss stamp leaves 20 - 14 = 6 random digits or lowercase
        // letters.
        String randomString = RandomUtil.getInstance().getRandomStringWithNumberAndLowerLetter(20 - idBuilder.length());
        idBuilder.append(randomString);
        return idBuilder.toString();
    }

}

package com.zenderen.framework.util;

import java.security.SecureRandom;

/**
 * Stand-in for the maker's framework (not served by any registry): random strings.
 */
public class RandomUtil {

    private static final RandomUtil INSTANCE = new RandomUtil();
    private static final String NUMBERS_AND_LOWER_LETTERS = "0123456789abcdefghijklmnopqrstuvwxyz";

    private final SecureRandom random = new SecureRandom();

    public static RandomUtil getInstance() {
        return INSTANCE;
    }

    public String getRandomStringWithNumberAndLowerLetter(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(NUMBERS_AND_LOWER_LETTERS.charAt(random.nextInt(NUMBERS_AND_LOWER_LETTERS.length())));
        }
        return builder.toString();
    }
}

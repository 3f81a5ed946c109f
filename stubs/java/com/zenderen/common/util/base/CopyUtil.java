package com.zenderen.common.util.base;

import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the maker's shared library (not served by any registry): copies the properties that two beans share,
 * with Spring's BeanUtils. A null source stays null.
 */
public class CopyUtil {

    public static Object copyBean(Object source, Class<?> targetClass) {
        if (source == null) {
            return null;
        }
        Object target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}

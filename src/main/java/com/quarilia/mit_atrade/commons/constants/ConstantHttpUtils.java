/*
 * Cache-related HTTP header names, written in lowercase.
 */
package com.quarilia.mit_atrade.commons.constants;

public class ConstantHttpUtils {
    /**
     * 缓存有效时间协议头参数
     */
    public static final String EXPIRES = "expires";

    /**
     * 缓存协议头参数
     */
    public static final String CACHE_CONTROL = "cache-control";
}

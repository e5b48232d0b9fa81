/*
 * Base64 alphabet, where each 6-bit value indexes one character, plus the padding character.
 */
package com.quarilia.mit_atrade.commons.util.encrypt;

/**
 * Base64 编码用的字符表（下标 0-63）和补位字符
 */
public class Shared {
    public static final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public static final char pad = '=';
}

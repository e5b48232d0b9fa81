package com.pingan.ai.net.codec.hex;

import org.apache.commons.codec.binary.Hex;

public class Hex2 {

    /**
     * Lower-case hex, two characters per byte.
     */
    public static String encodeHexString(final byte[] data) {
        return Hex.encodeHexString(data);
    }
}

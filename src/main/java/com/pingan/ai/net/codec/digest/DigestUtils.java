/*
 * Computes message digests of an InputStream, with MD5 helpers that return raw bytes or a hex
 * string. md5Hex feeds md5Bytes, which gets a new MD5 instance and hands it to digest, which
 * streams the data through updateDigest and then finalises the hash.
 */
package com.pingan.ai.net.codec.digest;

import org.apache.commons.codec.binary.Hex;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static MessageDigest getDigest(final String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (final NoSuchAlgorithmException e) {
            // Wraps the checked NoSuchAlgorithmException in an unchecked IllegalArgumentException,
            // so callers need no catch for an unknown algorithm name.
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] digest(final MessageDigest digest, final InputStream data) throws IOException {
        return updateDigest(digest, data).digest();
    }

    public static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    public static byte[] md5Bytes(final InputStream data) throws IOException {
        return digest(getMd5Digest(), data);
    }

    public static String md5Hex(final InputStream data) throws IOException {
        return Hex.encodeHexString(md5Bytes(data));
    }

    public static MessageDigest updateDigest(final MessageDigest digest, final InputStream data) throws IOException {
        // Reads in 1024-byte chunks until read returns -1; a 2500-byte stream updates with 1024,
        // 1024 and 452 bytes. The stream is left at its end and is not closed.
        final byte[] buffer = new byte[1024];
        int read = data.read(buffer, 0, 1024);

        while (read > -1) {
            digest.update(buffer, 0, read);
            read = data.read(buffer, 0, 1024);
        }
        return digest;
    }
}

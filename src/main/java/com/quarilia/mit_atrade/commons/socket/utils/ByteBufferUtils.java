package com.quarilia.mit_atrade.commons.socket.utils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 可增长的字节缓冲区，用于拼装行情socket的包头和包体
 */
public class ByteBufferUtils {

	private byte[] mBuffer = new byte[64];
	private int mLength = 0;

	private void ensureCapacity(int add) {
		if (mLength + add > mBuffer.length) {
			mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length * 2, mLength + add));
		}
	}

	public void append(byte b) {
		ensureCapacity(1);
		mBuffer[mLength++] = b;
	}

	public void append(byte[] bytes) {
		ensureCapacity(bytes.length);
		System.arraycopy(bytes, 0, mBuffer, mLength, bytes.length);
		mLength += bytes.length;
	}

	/**
	 * @return 已写入的全部内容
	 */
	public byte[] copyOfRange() {
		return Arrays.copyOfRange(mBuffer, 0, mLength);
	}

	public static void appendBytes(ByteBufferUtils buffer, byte[] bytes) {
		buffer.append(bytes);
	}

	/**
	 * 以UTF-8写入字符串
	 */
	public static void appendString(ByteBufferUtils buffer, String str)
			throws UnsupportedEncodingException {
		buffer.append(str.getBytes("UTF-8"));
	}

	/**
	 * 合并两个字节数组
	 */
	public static byte[] byteMerger(byte[] bytes1, byte[] bytes2) {
		byte[] result = new byte[bytes1.length + bytes2.length];
		System.arraycopy(bytes1, 0, result, 0, bytes1.length);
		System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
		return result;
	}
}

package com.quarilia.mit_atrade.commons.socket.utils;

/**
 * 字节与数值互转，行情协议的多字节数值均为低字节在前(little-endian)
 */
public class FormatTransfer {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * short转为低字节在前的2字节数组
	 */
	public static byte[] toLH(short n) {
		byte[] b = new byte[2];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		return b;
	}

	/**
	 * 二进制字符串转字节，如"00001010"转为0x0A
	 */
	public static byte decodeBinaryString(String str) {
		return (byte) Integer.parseInt(str, 2);
	}

	/**
	 * 字节的8个位，下标0为最高位，每位为0或1
	 */
	public static byte[] getBooleanArray(byte b) {
		byte[] array = new byte[8];
		for (int i = 7; i >= 0; i--) {
			array[i] = (byte) (b & 1);
			b = (byte) (b >> 1);
		}
		return array;
	}

	/**
	 * 字节数组按顺序转为十六进制字符串
	 */
	public static String bytes2hex03(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 低字节在前的2字节数组转short
	 */
	public static short lBytesToShort(byte[] b) {
		return (short) ((b[1] & 0xff) << 8 | (b[0] & 0xff));
	}

	/**
	 * 低字节在前的4字节数组转int
	 */
	public static int lBytesToInt(byte[] b) {
		return (b[3] & 0xff) << 24 | (b[2] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[0] & 0xff);
	}

	private static long lBytesToLong(byte[] b) {
		long l = 0;
		for (int i = 7; i >= 0; i--) {
			l = l << 8 | (b[i] & 0xff);
		}
		return l;
	}

	/**
	 * 低字节在前的4字节数组转float
	 */
	public static float getFloat(byte[] b) {
		return Float.intBitsToFloat(lBytesToInt(b));
	}

	/**
	 * 低字节在前的8字节数组转double
	 */
	public static double getDouble(byte[] b) {
		return Double.longBitsToDouble(lBytesToLong(b));
	}
}

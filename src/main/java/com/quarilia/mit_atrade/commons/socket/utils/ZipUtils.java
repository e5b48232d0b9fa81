package com.quarilia.mit_atrade.commons.socket.utils;

import com.quarilia.mit_atrade.commons.base.log.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 行情包体解压(zlib)
 */
public class ZipUtils {

	public static final String TAG = "ZipUtils";

	public static byte[] decompress(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buf);
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, count);
			}
		} catch (DataFormatException e) {
			Log.e(TAG, "decompress error: " + e.getMessage());
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}

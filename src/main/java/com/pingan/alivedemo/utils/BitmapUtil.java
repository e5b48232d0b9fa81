package com.pingan.alivedemo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * Decodes an encoded image (JPEG, PNG); null when there is nothing to decode.
     */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * An NV21 preview frame as a bitmap: compressed to JPEG at the given quality, decoded, and
     * turned by ori degrees so the face stands upright.
     */
    public static Bitmap getBitmap(int width, int height, byte[] yuv, int ori, int quality) {
        YuvImage image = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), quality, out)) {
            return null;
        }
        Bitmap bitmap = bytes2Bitmap(out.toByteArray());
        if (bitmap == null || ori % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(ori);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap base64Img2Bitmap(String base64) {
        return bytes2Bitmap(Base64.decode(base64, Base64.DEFAULT));
    }

    /**
     * The bitmap as JPEG (quality 100), as it is uploaded.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}

/*
 * Wraps android.util.Log so every message goes out under one app tag, with the caller's tag folded
 * into the text. The e, w, i and d methods print only when DBG is true and the tag is not empty,
 * so a tag from makeTag with dbg false silences that caller; v always prints. log appends a
 * timestamped line to a text file at the root of external storage when it is mounted.
 */
package com.quarilia.mit_atrade.commons.base.log;

import android.os.Environment;

import com.quarilia.mit_atrade.ATradeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class Log {

    public final static String APP_TAG = "云中宝";
    public final static boolean LogSD = true;
    /**
     * Read from ATradeApp.DEBUG; when false, the e, w, i and d methods print nothing.
     */
    public final static boolean DBG = ATradeApp.DEBUG;

    /**
     * Returns the simple class name, or an empty string that the filtered methods treat as "don't
     * log".
     */
    public static String makeTag(Class clazz, boolean dbg) {
        return dbg ? clazz.getSimpleName() : "";
    }

    private Log() {
    }

    /**
     * Example: tag "Foo" and msg "bar" give "Foo - bar".
     */
    private static String formatMsg(String tag, String msg) {
        return tag + " - " + msg;
    }

    public static void e(String tag, String msg) {
        if (DBG && !"".equals(tag)){
            android.util.Log.e(APP_TAG, formatMsg(tag, msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DBG && !"".equals(tag)){
            android.util.Log.e(APP_TAG, formatMsg(tag, msg), tr);
        }
    }

    public static void w(String tag, String msg) {
        if (DBG && !"".equals(tag)){
            android.util.Log.w(APP_TAG, formatMsg(tag, msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (DBG && !"".equals(tag)){
            android.util.Log.w(APP_TAG, formatMsg(tag, msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (DBG && !"".equals(tag)){
            android.util.Log.i(APP_TAG, formatMsg(tag, msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (DBG && !"".equals(tag)){
            android.util.Log.i(APP_TAG, formatMsg(tag, msg), tr);
        }
    }

    public static void d(String tag, String msg) {
        if (DBG && !"".equals(tag)){
            android.util.Log.d(APP_TAG, formatMsg(tag, msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DBG && !"".equals(tag)){
            android.util.Log.d(APP_TAG, formatMsg(tag, msg), tr);
        }
    }

    /**
     * Unlike the other levels, v skips both the DBG check and the empty-tag check.
     */
    public static void v(String tag, String msg) {
        android.util.Log.v(APP_TAG, formatMsg(tag, msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        android.util.Log.v(APP_TAG, formatMsg(tag, msg), tr);
    }

    public static void log(String tag, String msg) {
        // Nothing is written unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Log.APP_TAG + ".txt";
            File file = new File(logPath);
            // A failed createNewFile is only printed, and the write below is still attempted.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = null;
            try {
                // Opened in append mode so earlier entries stay; each entry is the local date and
                // time, the tag in brackets, the message and a CRLF.
                fos = new FileOutputStream(logPath, true);
                fos.write((new Date().toLocaleString() + "["+tag+"]: " + msg +"\r\n").getBytes());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing again here covers the case where write or flush threw before the close
                // in the try block.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Reads and writes string and boolean settings in one SharedPreferences file, fetched again
 * through the Context on every call. Each write goes through commit, which stores synchronously,
 * so the value is on disk when the method returns.
 */
package com.quarilia.mit_atrade.commons.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取，所有键都存在同一个 SharedPreferences 文件中
 */
public class UtilPreferences {
    private static final String PREFS_NAME = "atrade_preferences";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存过时返回 null
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * 未保存过时返回 false
     */
    public static Boolean getBoolean(Context context, String key) {
        // The default false is autoboxed, so the Boolean returned is never null. A key stored with
        // another type makes getBoolean throw ClassCastException.
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean hasString(Context context, String key) {
        // contains checks the key regardless of its value type, so a key holding a boolean also
        // counts.
        return getPrefs(context).contains(key);
    }

    public static void removeKey(Context context, String key) {
        // Removing a key that was never stored leaves the file unchanged.
        getPrefs(context).edit().remove(key).commit();
    }
}

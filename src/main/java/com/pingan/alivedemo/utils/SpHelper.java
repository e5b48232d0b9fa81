/*
 * Opens the module's private preferences file and writes one key at a time, choosing the typed
 * putter from the value's runtime class.
 */
package com.pingan.alivedemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's own preferences file.
 */
public class SpHelper {
    private static final String FILE_NAME = "pingan_alive";

    private final SharedPreferences sp;

    public SpHelper(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value by its type; any other object is stored as its text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Only these four boxed types get typed storage; a Short, Byte or Double is not matched
        // and falls through to the text branch.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and all other objects land here; a null value is stored as the text "null"
            // by String.valueOf.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so no success result
        // comes back.
        editor.apply();
    }
}

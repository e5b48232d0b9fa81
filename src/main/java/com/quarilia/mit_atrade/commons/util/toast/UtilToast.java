/*
 * Shows a Toast built from a text or a string resource; the two-argument form uses
 * Toast.LENGTH_SHORT.
 */
package com.quarilia.mit_atrade.commons.util.toast;

import android.content.Context;
import android.widget.Toast;

public class UtilToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}

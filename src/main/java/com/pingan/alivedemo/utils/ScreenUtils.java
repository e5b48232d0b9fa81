package com.pingan.alivedemo.utils;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the module's screens at the system's own density: initAppDensity notes it when the module
 * starts (and again when the configuration, e.g. the font size, changes), setDefault puts it back
 * on a screen in case the host app scaled its metrics.
 */
public class ScreenUtils {
    private static float sDensity;
    private static float sScaledDensity;
    private static int sDensityDpi;

    public static void initAppDensity(final Context context) {
        note(context);
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                note(context);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Does nothing before initAppDensity.
     */
    public static void setDefault(Activity activity) {
        if (sDensity == 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = sDensity;
        metrics.scaledDensity = sScaledDensity;
        metrics.densityDpi = sDensityDpi;
    }

    private static void note(Context context) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        sDensity = metrics.density;
        sScaledDensity = metrics.scaledDensity;
        sDensityDpi = metrics.densityDpi;
    }
}

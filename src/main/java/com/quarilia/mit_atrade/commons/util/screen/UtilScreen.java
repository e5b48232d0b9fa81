/*
 * Converts between dp and px using the display density of an application context captured once at
 * class load, and reads screen size, navigation bar presence, virtual key bar height and status
 * bar height. The dp/px helpers share that static context and return -1 when it is null, and the
 * rounding variants build on the float ones.
 */
package com.quarilia.mit_atrade.commons.util.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quarilia.mit_atrade.ATradeApp;

import java.lang.reflect.Method;

public class UtilScreen {
    /**
     * Set during class initialisation, so the application instance must exist before any method
     * here is first used.
     */
    private static Context mContext = ATradeApp.getInstance().getApplicationContext();

    /**
     * dip转换px
     */
    public static float dpToPx(float dp) {
        if (mContext == null) {
            return -1;
        }
        // Example: with density 2.0, 10 dp gives 20 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * px转换dip
     */
    public static float pxToDp(float px) {
        if (mContext == null) {
            return -1;
        }
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * px转换int dip
     */
    public static int pxToDpInt(float px) {
        if (mContext == null) {
            return -1;
        }
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so at density 2.0 both 30 px and 31 px give 15.
        return (int)(px/scale);
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel, so 10.6 becomes
        // 11. When the context is missing, the -1 from dpToPx becomes 0 here.
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static float pxToDpCeilInt(float px) {
        // Rounds half up for non-negative input but returns the whole number as a float, so 3.5 dp
        // gives 4.0 and 3.4 dp gives 3.0.
        return (int) (pxToDp(px) + 0.5f);
    }

    public static float getScreenHeight(){
        return ((WindowManager)(mContext.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getHeight();
    }

    public static float getScreenWidth(){
        return ((WindowManager)(mContext.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth();
    }

    /**
     * Cache for getStatusBarHeight. A value of 0 means not yet found, so a device without the
     * resource is queried again on every call.
     */
    static int statusBarHeight = 0;

    /**
     * 判断是否有导航栏
     *
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property is read by reflection and overrides the
            // resource value: "1" means no bar and "0" forces one. Any other value or any failure
            // keeps the resource's answer.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * 获取虚拟按键高度
     */
    public static int getVirtualBarHeigh(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            // The full height from getRealMetrics minus the height the default display reports is
            // taken as the bar height, for example 1920 - 1794 = 126 px. If the reflective call
            // fails, the method returns 0.
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * 获取状态条高度
     */
    public static int getStatusBarHeight(Context context) {
        // A cached positive value skips the resource lookup.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}

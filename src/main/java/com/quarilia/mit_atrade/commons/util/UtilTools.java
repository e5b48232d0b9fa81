package com.quarilia.mit_atrade.commons.util;

/**
 * 防止按钮连续点击
 */
public class UtilTools {

    /** 两次点击的最小间隔 (毫秒) */
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private static long lastClickTime;
    private static int lastViewId;

    /**
     * true when the same view was clicked again within a second of the last click, e.g. a second
     * tap on btn_buy after 300 ms.
     */
    public static boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && time - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        lastViewId = viewId;
        return fast;
    }
}

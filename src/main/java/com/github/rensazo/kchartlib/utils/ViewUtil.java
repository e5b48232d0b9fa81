/*
 * Converts dp to pixels by the context's screen density.
 */
package com.github.rensazo.kchartlib.utils;

import android.content.Context;

/**
 * 视图尺寸工具
 */
public class ViewUtil {

    /**
     * dp转px
     */
    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up for positive values, e.g. density 1.5 × 3 dp =
        // 4.5 becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

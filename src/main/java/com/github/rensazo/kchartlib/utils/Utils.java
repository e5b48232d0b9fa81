/*
 * Converts dp to pixels by the system screen density, and finds the baseline that puts text
 * vertically centred on a given y.
 */
package com.github.rensazo.kchartlib.utils;

import android.content.res.Resources;
import android.graphics.Paint;

/**
 * 尺寸与文字位置工具
 */
public class Utils {

    /**
     * dp转px(按系统屏幕密度)
     */
    public static int convertDpToPixel(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 让文字在y处垂直居中时应使用的基线位置
     */
    public static float fixTextY(float y, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // E.g. ascent -20, descent 5: baseline is y + 12.5 - 5 = y + 7.5, so the glyph box runs
        // from y - 12.5 to y + 12.5.
        return y + (fm.descent - fm.ascent) / 2 - fm.descent;
    }
}

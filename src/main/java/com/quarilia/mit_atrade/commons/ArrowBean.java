package com.quarilia.mit_atrade.commons;

import android.graphics.Paint;

/**
 * 滚动箭头: 当前横坐标及绘制用的画笔
 */
public class ArrowBean {
    private int x;
    private Paint paint;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}

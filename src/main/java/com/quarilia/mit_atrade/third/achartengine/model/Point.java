/*
 * Holds a screen X,Y pair with read-only access and is the argument of
 * getSeriesAndPointForScreenCoordinate.
 */
package com.quarilia.mit_atrade.third.achartengine.model;

/**
 * 屏幕上的一个点
 */
public class Point {
    private float mX;
    private float mY;

    public Point(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}

/*
 * Carries an Android Paint cap, join, miter limit, dash intervals and dash phase, all set once in
 * the constructor and only read afterwards through getters.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;

/**
 * 线条样式:端点、连接、斜接限制与虚线间隔
 */
public class BasicStroke {
    private Cap mCap;
    private Join mJoin;
    private float mMiter;
    /**
     * Stored and returned as the same array reference passed to the constructor.
     */
    private float[] mIntervals;
    private float mPhase;

    public BasicStroke(Cap cap, Join join, float miter, float[] intervals, float phase) {
        mCap = cap;
        mJoin = join;
        mMiter = miter;
        mIntervals = intervals;
        mPhase = phase;
    }

    public Cap getCap() {
        return mCap;
    }

    public Join getJoin() {
        return mJoin;
    }

    public float getMiter() {
        return mMiter;
    }

    public float[] getIntervals() {
        return mIntervals;
    }

    public float getPhase() {
        return mPhase;
    }
}

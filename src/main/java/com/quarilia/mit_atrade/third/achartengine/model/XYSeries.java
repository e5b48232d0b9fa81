/*
 * Holds one chart series as two parallel lists of X and Y values kept in ascending X order, plus a
 * running minimum and maximum of each axis that every add widens. add finds the slot by binary
 * search and, when the X is already present, raises it by the padding until it is unique, so two
 * values sent to one X become separate, still-sorted points. getRange and getIndexForKey read that
 * same sorted list. The mutating and list-reading methods are synchronized on the instance.
 */
package com.quarilia.mit_atrade.third.achartengine.model;

import com.quarilia.mit_atrade.third.achartengine.util.MathHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 一条折线的数据,按X排序。同一X再次加入时X加上极小的偏移,
 * 所以K线的开收价(或高低价)可在同一X上各占一个点。
 */
public class XYSeries {
    /** 同一X重复加入时的偏移量 */
    private static final double PADDING = 0.000001;
    private String mTitle;
    private int mScaleNumber;
    private List<Double> mX = new ArrayList<Double>();
    private List<Double> mY = new ArrayList<Double>();
    /**
     * Starts at the largest double, and the max fields at its negation, so the first add replaces
     * both through Math.min and Math.max; on an empty series the minimum stays above the maximum.
     */
    private double mMinX = MathHelper.NULL_VALUE;
    private double mMaxX = -MathHelper.NULL_VALUE;
    private double mMinY = MathHelper.NULL_VALUE;
    private double mMaxY = -MathHelper.NULL_VALUE;
    private List<String> mAnnotations = new ArrayList<String>();
    private List<Double> mAnnotationX = new ArrayList<Double>();
    private List<Double> mAnnotationY = new ArrayList<Double>();

    public XYSeries(String title) {
        mTitle = title;
        mScaleNumber = 0;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getScaleNumber() {
        return mScaleNumber;
    }

    public synchronized void add(double x, double y) {
        int index = Collections.binarySearch(mX, x);
        // Adding X=3 when 3 is already present: the search finds it, tries 3.000001, misses, and
        // that padded value is inserted instead.
        while (index >= 0) {
            x += PADDING;
            index = Collections.binarySearch(mX, x);
        }
        // On a miss binarySearch returns -(insertion point)-1, so this recovers the insertion
        // point that keeps mX sorted; mY gets the same index so each X stays paired with its Y.
        index = -index - 1;
        mX.add(index, x);
        mY.add(index, y);
        mMinX = Math.min(mMinX, x);
        mMaxX = Math.max(mMaxX, x);
        mMinY = Math.min(mMinY, y);
        mMaxY = Math.max(mMaxY, y);
    }

    public synchronized int getItemCount() {
        return mX.size();
    }

    public double getMinX() {
        return mMinX;
    }

    public double getMaxX() {
        return mMaxX;
    }

    public double getMinY() {
        return mMinY;
    }

    public double getMaxY() {
        return mMaxY;
    }

    public synchronized double getY(int index) {
        return mY.get(index);
    }

    /**
     * 取X在start与stop之间的点。
     *
     * @param wholeSlots 为true时stop所在整数位上的全部点都算在内(含偏移的第二个点)
     */
    public synchronized SortedMap<Double, Double> getRange(double start, double stop, boolean wholeSlots) {
        // With wholeSlots, stop=5 gives end=6 and the test x<6 keeps both 5 and 5.000001; without
        // it the test x<=5 drops the padded point.
        double end = wholeSlots ? Math.floor(stop) + 1 : stop;
        SortedMap<Double, Double> range = new TreeMap<Double, Double>();
        for (int i = 0; i < mX.size(); i++) {
            double x = mX.get(i);
            if (x >= start && (wholeSlots ? x < end : x <= end)) {
                // add keeps every X unique, so no entry in the map overwrites another.
                range.put(x, mY.get(i));
            }
        }
        return range;
    }

    public synchronized int getIndexForKey(double key) {
        int index = Collections.binarySearch(mX, key);
        // A miss gives the insertion point, the index of the first X above key, which equals the
        // item count when key is past the last X.
        return index >= 0 ? index : -index - 1;
    }

    public int getAnnotationCount() {
        return mAnnotations.size();
    }

    public String getAnnotationAt(int index) {
        return mAnnotations.get(index);
    }

    public double getAnnotationX(int index) {
        return mAnnotationX.get(index);
    }

    public double getAnnotationY(int index) {
        return mAnnotationY.get(index);
    }
}

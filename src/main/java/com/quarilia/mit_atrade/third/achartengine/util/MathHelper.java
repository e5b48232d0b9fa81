/*
 * Static helpers: a sorted copy of a Double array, and a tick generator that picks a round step
 * from the span and wanted count.
 */
package com.quarilia.mit_atrade.third.achartengine.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图表用的数值工具
 */
public class MathHelper {
    /** 未设置的值 */
    public static final double NULL_VALUE = Double.MAX_VALUE;

    /**
     * @return 排序后的副本
     */
    public static Double[] arraySort(Double[] array) {
        // Sorts a copy, so the caller's array keeps its order.
        Double[] sorted = Arrays.copyOf(array, array.length);
        Arrays.sort(sorted);
        return sorted;
    }

    /**
     * 在start与end之间取约count个整齐的刻度值(步长为1、2、5乘以10的幂)
     */
    public static List<Double> getLabels(double start, double end, int count) {
        List<Double> labels = new ArrayList<Double>();
        double span = end - start;
        // Returns an empty list when count isn't positive, either bound is still an unset marker,
        // or the span is negative, NaN or infinite.
        if (count <= 0 || start == NULL_VALUE || end == -NULL_VALUE || span < 0
                || Double.isNaN(span) || Double.isInfinite(span)) {
            return labels;
        }
        if (span == 0) {
            labels.add(start);
            return labels;
        }
        double rawStep = span / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double n = rawStep / magnitude;
        // For 0..97 with count 5: rawStep 19.4, magnitude 10, n 1.94, so the step is 20 and the
        // labels are 0, 20, 40, 60, 80.
        double step = (n < 1.5 ? 1 : n < 3 ? 2 : n < 7 ? 5 : 10) * magnitude;
        // The step/1000 tolerance keeps an end value that repeated adding overshoots by rounding
        // error, such as 0.1 steps summing slightly above 1.0.
        for (double v = Math.ceil(start / step) * step; v <= end + step / 1000; v += step) {
            labels.add(v);
        }
        return labels;
    }
}

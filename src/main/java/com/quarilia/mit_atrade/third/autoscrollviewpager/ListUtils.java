package com.quarilia.mit_atrade.third.autoscrollviewpager;

import java.util.List;

/**
 * List Utils
 */
public class ListUtils {

    /**
     * get size of list; 0 for null
     */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}

/*
 * Null-tolerant emptiness test for any List, so callers need no separate null check.
 */
package com.quarilia.mit_atrade.commons.util.list;

import java.util.List;

public class UtilList {

    /**
     * null 或没有元素时为 true
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}

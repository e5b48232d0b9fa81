/*
 * Null-tolerant helpers for maps: an emptiness test, a key-presence test, and a put that ignores
 * empty keys.
 */
package com.quarilia.mit_atrade.commons.util.map;

import com.quarilia.mit_atrade.commons.util.string.UtilString;

import java.util.Map;

public class UtilMap {

    /**
     * null 或没有元素时为 true
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * map 中有该键且值不为 null 时为 true
     */
    public static boolean mapContainName(Map<String, ?> map, String name) {
        // A key mapped to null counts as absent, and so does any key when the map itself is null.
        return map != null && map.get(name) != null;
    }

    /**
     * Delegates to mapContainName, so its rules are identical.
     */
    public static boolean mapObjectContainName(Map<String, ?> map, String name) {
        return mapContainName(map, name);
    }

    /**
     * 键为空时不放入
     */
    public static void putMapNotEmptyKey(Map<String, String> map, String key, String value) {
        // Null and "" keys are dropped; the value is stored without any check.
        if (!UtilString.isEmpty(key)) {
            map.put(key, value);
        }
    }
}

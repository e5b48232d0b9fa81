/*
 * Wraps a string map in a Serializable holder so it can be put into an Intent, a Bundle or a
 * broadcast.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 包装一个 Map，以便放进 Intent、Bundle 和广播中传递
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serializing the holder also writes this map, so the map assigned must itself be
     * serializable.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * 也接受 Map<String, Object> 的行数据（其值为字符串），所以参数不带泛型
     */
    public void setMap(Map map) {
        // The raw parameter is an unchecked assignment, so values that are not strings fail only
        // when they are read.
        this.map = map;
    }
}

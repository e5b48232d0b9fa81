/*
 * Flattens the top-level keys of a JSON object into a String-to-String map, with optString turning
 * each value into text. The String overload parses the text first and returns an empty map on any
 * failure. The plural variant also accepts an array and merges the map of each object element into
 * one result.
 */
package com.quarilia.mit_atrade.commons.util.json;

import com.quarilia.mit_atrade.commons.util.map.UtilMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 把 JSON 对象的第一层键值转为字符串表。嵌套的对象和数组保留为 JSON 文本，JSON 的 null 为 "null"。
 */
public class UtilJSON {

    /**
     * 不是 JSON 对象时返回空表
     */
    public static Map<String, String> parseKeyAndValueToMap(String json) {
        try {
            return parseKeyAndValueToMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<String, String>();
        }
    }

    public static Map<String, String> parseKeyAndValueToMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // An empty key is skipped by putMapNotEmptyKey, so {"": 1} yields an empty map.
            UtilMap.putMapNotEmptyKey(map, key, jsonObject.optString(key));
        }
        return map;
    }

    /**
     * 中间件应答: 一个 JSON 对象，或每条指令一个对象的数组 [{...}]。数组中各对象的键值依次并入同一张表，
     * 只有一个元素时即为该元素。其他内容返回空表。
     */
    public static Map<String, String> parseKeyAndValueToMaps(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // nextValue decides the shape. A scalar such as 42 matches neither branch and leaves
            // the map empty.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                map.putAll(parseKeyAndValueToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // Elements that are not objects, such as numbers or nested arrays, are
                    // skipped.
                    if (array.opt(i) instanceof JSONObject) {
                        // On duplicate keys a later element overwrites an earlier one:
                        // [{"a":"1"},{"a":"2"}] gives a=2.
                        map.putAll(parseKeyAndValueToMap(array.getJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
            // A syntax error is only printed; the map returned is then empty.
            e.printStackTrace();
        }
        return map;
    }
}

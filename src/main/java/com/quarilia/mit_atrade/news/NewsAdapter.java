/*
 * Posts requests to the notice server's admin endpoints and turns the JSON reply into a map.
 * getAdminResult adds data=json to the parameters, sends them through HttpUtils and hands the
 * reply to jsonPush2Map, which rejects replies lacking code or success and normalises the data
 * entry.
 */
package com.quarilia.mit_atrade.news;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.data.DataJSONHttpAdapterAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsAdapter extends DataJSONHttpAdapterAPI {

    public static final String TAG = "NewsAdapter";

    private static final String NEWSADAPTER = "wsdlAdapter.action?";

    public NewsAdapter() {
        // The default constructor hands the fixed API path to the parent adapter.
        super(NEWSADAPTER);
    }

    public NewsAdapter(String superAPI) {
        super(superAPI);

    }

    public Map<String, Object> getAdminResult(String action,
                                              Map<String, String> params) {

        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {

            // A caller's map is not copied: the data=json entry is written into it.
            if (params == null) {
                params = new HashMap<String, String>();
            }

            params.put("data", "json");

            String returnJsonStr = HttpUtils.getInstance().doPost(
                    ATradeApp.NOTICE_SERVER + "/admin" + action, params);

            // 这里解析json字符串
            returnMap = jsonPush2Map(returnJsonStr);

        } catch (ExceptionThrow et) {

            et.printStackTrace();
        }

        // After an ExceptionThrow, such as a reply rejected by jsonPush2Map, the empty map created
        // at the start is returned, so callers find no code key in it.
        return returnMap;

    }

    private Map<String, Object> jsonPush2Map(String jsonData) throws ExceptionThrow {
        Log.e(TAG, "资讯请求结果：" + jsonData);
        Map<String, Object> returnMap = new HashMap<String, Object>();

        Map<String, String> map = UtilJSON.parseKeyAndValueToMap(jsonData);

        if (UtilMap.isEmpty(map) || !map.containsKey("code") || !map.containsKey("success")) {
            Log.e(TAG, "非按约定传递的json数据========>" + jsonData);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        }

        // All parsed entries are copied first; data is then overwritten below.
        returnMap.putAll(map);

        //如果data有值
        if (UtilMap.mapContainName(map, "data") && !"".equals(map.get("data").toString().trim())) {
            // Under data, callers get the original string when it is not blank, otherwise an empty
            // ArrayList, so they must check its type before use.
            returnMap.put("data", map.get("data").toString());
        } else {
            returnMap.put("data", new ArrayList<String>());
        }

        return returnMap;
    }
}

/*
 * Sends form POSTs through the HttpUtils singleton and turns each JSON reply into a
 * Map<String,Object> whose "DATAS" entry holds the returned rows. Most post methods follow the
 * same steps: a null params map is replaced by a new one, the app-wide last-visit time in
 * ATradeApp.mAppMode is refreshed when the current pattern has a user name, MODE and SIGNATURE
 * (and sometimes COMP) are added, and the body goes to a parser. json2Map and jsonHeader2Map unzip
 * bodies that do not start with "{" through deCompress and reject replies without STATE. Rows come
 * from getJson2ListMap (array of objects) or newGetJson2List (header row then value rows).
 * jsonOptionalHeader2Map merges two nested replies, and json2MapWp handles top-level arrays.
 */
package com.quarilia.mit_atrade.data;

import android.util.Base64;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.data.DataBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.string.UtilString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

// 说明：处理http协议的安卓客户端与IPM之间的交流
public class DataJSONHttpHelper extends DataBase {
    private static final String TAG = Log.makeTag(DataJSONHttpHelper.class, true);
    // 适配器服务地址
    private String SERVER_PATH;

    /**
     * The base path is built once here, so a later change to ATradeApp.SERVER does not reach this
     * instance; adapter actions are appended to it with no separator added.
     */
    public DataJSONHttpHelper() {
        SERVER_PATH = ATradeApp.SERVER + "/MIS-Adapter/";
    }

    /**
     * The url is used as the prefix exactly as given, so it must already end the way the appended
     * adapter actions expect.
     */
    public DataJSONHttpHelper(String url) {
        SERVER_PATH = url;
    }

    /**
     * 用于mtrade客户端用户与Ipm平台交互
     *
     * @param adapterAction 调用的适配器Action 适配器
     * @param params        封装的参数Map集合，没有参数则传入null
     * @return 返回一个Map集合，可能包括当前请求返回的状态（STATE）、提示消息（MSG）、ADAPTER、JYLSH、；
     * 值得注意的是，如果有返回数据表的话，其对应的键值为（DATAS），它是一个发哦那回列表，该列表 中存储多个HashMap<String,String>，
     * 其中String为表字段名，每个HashMap中封装一行数据。 依据这样的规则便可准备的获取返回数据的所有数据内容。
     * @throws ExceptionThrow :封装了当前请求发生时的异常，可能来自连接异常、数据解析
     *                        异常。
     */
    @Override
    public Map<String, Object> postMapGetObjList(String adapterAction,
                                                 Map<String, String> params) throws ExceptionThrow {
        // The caller's own map is written to below, so a map passed in comes back holding MODE,
        // SIGNATURE and COMP.
        if (params == null)
            params = new HashMap<String, String>();

        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getUserName() != null)
            ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());
        // Put after the caller's entries, so any MODE the caller supplied is overwritten.
        params.put("MODE", ATradeApp.ATRADE_PATTERN.toString());

        // SIGNATURE is only sent when one is stored; the header-list methods put it even when it
        // is null.
        if (ATradeApp.mAppMode.getZZBJ_SIGNATURE() != null)
            params.put("SIGNATURE", ATradeApp.mAppMode.getZZBJ_SIGNATURE());
        params.put("COMP", "N");
        // A null body from HttpUtils makes json2Map return null, so callers must check for null as
        // well as catch ExceptionThrow.
        return json2Map(HttpUtils.getInstance().doPost(SERVER_PATH + adapterAction, params));
    }

    /**
     * 现货查询专用httpPost请求
     *
     * @param adapterAction 调用的适配器Action 适配器
     * @param params        封装的参数Map集合，没有参数则传入null
     * @return 返回Map集合，包含发生信息
     * @throws ExceptionThrow 返回异常，连接异常数据解析异常
     */
    public Map<String, Object> postMapGetObjListCash(String adapterAction,
                                                     Map<String, String> params) throws ExceptionThrow {
        if (params == null)
            params = new HashMap<String, String>();

        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getUserName() != null)
            ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());
        // MODE is fixed to "XS" here whatever the current pattern is, and no COMP is sent.
        params.put("MODE", "XS");

        if (ATradeApp.mAppMode.getZZBJ_SIGNATURE() != null)
            params.put("SIGNATURE", ATradeApp.mAppMode.getZZBJ_SIGNATURE());

        // Every ".action?" is cut from the action, e.g. "fundsAdapter.action?" becomes
        // "fundsAdapter", and the path is built on ATradeApp.CASHSERVER instead of SERVER_PATH.
        return json2Map(HttpUtils.getInstance().doPost(ATradeApp.CASHSERVER + "/MIS-Adapter/" + adapterAction.replace(".action?",""), params));
    }

    /**
     * 自选数据查询（合并JQ与XS两部分的返回数据）
     *
     * @param url
     * @param params
     * @return
     * @throws ExceptionThrow
     */
    public Map<String, Object> postOptionalMapGetObjHeaderList(String url, Map<String, String> params, Boolean isFilterNull) throws ExceptionThrow {
        if (params == null)
            params = new HashMap<String, String>();

        // The caller gives the full url, and this path adds no MODE or SIGNATURE and does not
        // touch the last-visit time.
        return jsonOptionalHeader2Map(HttpUtils.getInstance().doPost(url, params), isFilterNull);
    }


    /**
     * 返回数组格式json的接口请求
     *
     * @param url
     * @param params
     * @return
     * @throws ExceptionThrow
     */
    @Override
    public Map<String, Object> postWpPostObjList(String url,
                                                 Map<String, String> params) throws ExceptionThrow {
        if (params == null)
            params = new HashMap<String, String>();

        // Sent as is with no extra keys; the reply is expected to be a top-level JSON array.
        return json2MapWp(HttpUtils.getInstance().doPost(url, params));
    }


    /**
     * 用于mtrade客户端用户与Ipm平台交互 返回就标准表头json串
     *
     * @param adapterAction 调用的适配器Action 适配器
     * @param params        封装的参数Map集合，没有参数则传入null
     * @return 返回一个Map集合，可能包括当前请求返回的状态（STATE）、提示消息（MSG）、ADAPTER、JYLSH、；
     * 值得注意的是，如果有返回数据表的话，其对应的键值为（DATAS），它是一个发哦那回列表，该列表 中存储多个HashMap<String,String>，
     * 其中String为表字段名，每个HashMap中封装一行数据。 依据这样的规则便可准备的获取返回数据的所有数据内容。
     * @throws ExceptionThrow :封装了当前请求发生时的异常，可能来自连接异常、数据解析
     *                        异常。
     */
    @Override
    public Map<String, Object> postMapGetObjHeaderList(
            String adapterAction, Map<String, String> params, Boolean isFilterNull) throws ExceptionThrow {

        if (params == null)
            params = new HashMap<String, String>();

        /*这些适配器不更新最后访问时间*/
        if (!"MT2005".equals(params.get("ADAPTER")) && !"MTXHFS1013".equals(params.get("ADAPTER")) && !"MTXHFS1005".equals(params.get("ADAPTER")) && !"MTXHFS1017".equals(params.get("ADAPTER"))
                && ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getUserName() != null)
            ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());

        // Unlike postMapGetObjList, SIGNATURE is put unconditionally, so the key is present even
        // when the stored value is null.
        params.put("MODE", ATradeApp.ATRADE_PATTERN.toString());
        params.put("SIGNATURE", ATradeApp.mAppMode.getZZBJ_SIGNATURE());
        params.put("COMP", "N");
        // The reply is read in header-row form by jsonHeader2Map.
        return jsonHeader2Map(HttpUtils.getInstance().doPost(SERVER_PATH + adapterAction, params), isFilterNull);
    }

    /**
     * 可控制是否更新最后访问时间的请求
     *
     * @param adapterAction
     * @param params
     * @param isUpdateTime
     * @return
     * @throws ExceptionThrow
     */
    @Override
    public Map<String, Object> postMapGetObjHeaderList(
            String adapterAction, Map<String, String> params, Boolean isUpdateTime, Boolean isFilterNull) throws ExceptionThrow {

        if (params == null)
            params = new HashMap<String, String>();

        /*isUpdateTime为真时才更新最后访问时间*/
        if (isUpdateTime
                && ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getUserName() != null)
            ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());

        // No adapter is exempted here; whether the last-visit time moves depends only on
        // isUpdateTime and the user name.
        params.put("MODE", ATradeApp.ATRADE_PATTERN.toString());
        params.put("SIGNATURE", ATradeApp.mAppMode.getZZBJ_SIGNATURE());
        params.put("COMP", "N");
        return jsonHeader2Map(HttpUtils.getInstance().doPost(SERVER_PATH + adapterAction, params), isFilterNull);
    }

    /**
     * 处理后台Server返回的json 到统一模式
     *
     * @param jsonData
     * @return
     * @throws ExceptionThrow
     */
    private Map<String, Object> json2Map(String jsonData) throws ExceptionThrow {
        // The raw body is logged before the null check, so a null reply is logged as well.
        Log.e(TAG, "RESPONSE------" + jsonData);
        if (jsonData == null)
            return null;

        // 确认json串是否被压缩,如果是则需要进行解压缩
        if (!jsonData.startsWith("{")) {
            try {
                // A bad Base64 body makes Base64.decode throw IllegalArgumentException, which
                // becomes an ExceptionThrow below; a zip read failure inside deCompress returns
                // null instead.
                jsonData = deCompress(jsonData);
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
                Log.e(TAG, "\u975e\u6309\u7ea6\u5b9a\u4f20\u9012\u7684json\u6570\u636e========>" + jsonData);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_CONNECT_ERROR);
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // Values come back as strings, so a nested array such as DATAS is still text here and is
        // parsed again below.
        Map<String, String> mapGroup = UtilJSON.parseKeyAndValueToMap(jsonData);

        if (!UtilMap.isEmpty(mapGroup) &&
                mapGroup.containsKey("STATUS")) {
            // Copying STATUS into STATE lets replies that use either key pass the check below;
            // STATUS itself is kept.
            mapGroup.put("STATE", mapGroup.get("STATUS"));
        }

        if (UtilMap.isEmpty(mapGroup) ||
                !mapGroup.containsKey("STATE")) {

            Log.e(TAG, "\u975e\u6309\u7ea6\u5b9a\u4f20\u9012\u7684json\u6570\u636e========>" + jsonData);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_CONNECT_ERROR);
        }

        Log.e(TAG, "MAPS------:" + mapGroup.toString());
        // All top-level fields, DATAS as a string included, are copied first; the DATAS entry is
        // then replaced below.
        map.putAll(mapGroup);

        if (UtilMap.mapContainName(mapGroup, "DATAS")) {

            // MT1003、MT1023 的DATAS保持为数组字符串，不转换成列表
            if ("MT1003".equals(mapGroup.get("ADAPTER")) || "MT1023".equals(mapGroup.get("ADAPTER"))) {

                // For these two adapters DATAS stays a string: a single object is wrapped, e.g.
                // {"A":"1"} becomes [{"A":"1"}], and "[]" is left unchanged.
                if (!"[]".equals(mapGroup.get("DATAS"))) {

                    if (!mapGroup.get("DATAS").startsWith("[")) {
                        mapGroup.put("DATAS", "[" + mapGroup.get("DATAS") + "]");
                    }else{
                        mapGroup.put("DATAS", mapGroup.get("DATAS").toString());
                    }

                }

                Log.e(TAG, "MAPSNEW------:" + mapGroup.toString());
                // Copied again so the wrapped DATAS string replaces the one put earlier.
                map.putAll(mapGroup);

            } else {
                // Every other adapter gets DATAS as a list of row maps, one per array element.
                map.put("DATAS", getJson2ListMap(mapGroup.get("DATAS").toString()));
            }




        } else if (UtilMap.mapContainName(mapGroup, "DATES")) {
            // When DATAS is absent, an array under DATES is read instead and stored under DATAS.
            map.put("DATAS", getJson2ListMap(mapGroup.get("DATES").toString()));
        } else {
            // So DATAS is a list for every adapter except MT1003 and MT1023, where it is a string.
            map.put("DATAS", new ArrayList<Map<String, String>>());
        }
        return map;
    }

    /**
     * 处理后台Server返回的json 到统一模式 返回的是标准表头json串
     *
     * @param jsonData
     * @return
     * @throws ExceptionThrow
     */
    private Map<String, Object> jsonHeader2Map(String jsonData, Boolean isFilterNull)
            throws ExceptionThrow {

        // As with json2Map, a null body gives null rather than an exception.
        if (jsonData == null)
            return null;

        // 确认json串是否被压缩,如果是则需要进行解压缩
        if (!jsonData.startsWith("{")) {
            try {
                // On failure the error is only logged and jsonData keeps its raw value, which then
                // goes through the STATE check below.
                jsonData = deCompress(jsonData);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "\u89e3\u538b\u7f29\u6570\u636e\u53d1\u751f\u5f02\u5e38\uff1a" + e.getMessage());
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, String> mapGroup = UtilJSON.parseKeyAndValueToMap(jsonData);

        // There is no STATUS-to-STATE copy here, so a reply carrying only STATUS is rejected.
        if (UtilMap.isEmpty(mapGroup) ||
                !mapGroup.containsKey("STATE")) {
            Log.e(TAG, "\u975e\u6309\u7ea6\u5b9a\u4f20\u9012\u7684json\u6570\u636e========>" + jsonData);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_CONNECT_ERROR);
        }

        map.putAll(mapGroup);

        if (UtilMap.mapContainName(mapGroup, "DATAS")) {
            // No DATES fallback on this path; the rows must be in header-row form.
            map.put("DATAS", newGetJson2List(mapGroup.get("DATAS").toString(), isFilterNull));
        } else {
            map.put("DATAS", new ArrayList<Map<String, String>>());
        }
        return map;
    }

    /**
     * 将JSON数组字符串转化成一个列表，而列表中的项目是哈希表
     *
     * @param simpleJson :JSON数组字符串
     * @return 列表
     * @throws ExceptionThrow
     */
    private List<Map<String, String>> getJson2ListMap(String simpleJson)
            throws ExceptionThrow {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // An empty input gives an empty list rather than an error.
        if (UtilString.isEmpty(simpleJson))
            return list;
        try {
            // Each element is flattened to a string map, e.g. [{"A":"1"},{"A":"2"}] gives two
            // maps; one element that fails to parse turns the whole reply into an ExceptionThrow.
            JSONArray jsonArray = new JSONArray(simpleJson);
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(UtilJSON.parseKeyAndValueToMap(jsonArray.get(i)
                        .toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "\u975e\u6cd5JSON\u6570\u7ec4\u5b57\u7b26\u4e32======>" + simpleJson);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        }

        return list;
    }

    /**
     * 新版json数据的格式
     *
     * @param simpleJson
     * @return
     */
    private List<Map<String, String>> newGetJson2List(String simpleJson, boolean isFilterNull) {
        // The input is an array of arrays whose first entry holds field names, e.g.
        // [["CODE","NEWPRICE"],["X1","12.5"],["X2","--"]] gives {CODE=X1, NEWPRICE=12.5} and
        // {CODE=X2, NEWPRICE=--}.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            JSONArray jsonArray = new JSONArray(simpleJson);

            // 判断JSON是否有效--取第一行作为key
            if (jsonArray.length() > 1) {
                JSONArray jsonArrayKey = new JSONArray(jsonArray.get(0).toString());

                if (jsonArrayKey.length() > 0) {

                    for (int i = 1; i < jsonArray.length(); ++i) {

                        Map<String, String> map = new HashMap<String, String>();
                        JSONArray jsonObjValue = new JSONArray(jsonArray.get(i).toString());

                        // Fields are paired by position; a row shorter than the header leaves the
                        // trailing keys absent, and a longer one makes jsonArrayKey.get throw,
                        // ending the parse with the rows collected so far.
                        for (int j = 0; j < jsonObjValue.length(); j++) {
                            map.put(jsonArrayKey.get(j).toString(), jsonObjValue.get(j).toString());
                        }

                        // When filtering, rows whose NEWPRICE is exactly "--" or "0" are dropped;
                        // in the example above only the X1 row is kept, while "0.00" or a missing
                        // NEWPRICE passes.
                        if (isFilterNull) {
                            if("--".equals(map.get("NEWPRICE")) ||
                                    "0".equals(map.get("NEWPRICE"))) {
                                Log.i(TAG, "\u8fc7\u6ee4\u4e86\u975e\u6807\u51c6JSON\u6570\u636e\u4e2d\u7684======\u300b" + map);
                            }else{
                                list.add(map);
                            }
                        }else {
                            list.add(map);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors are only printed, so this method never throws and returns whatever rows it
            // had already built.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param str :将一个Base64字符串解压缩为原始字符串
     * @return 原始字符串，读取失败时为null .
     * @throws IOException
     */
    public static final String deCompress(String str) throws IOException {
        // Android's Base64.decode throws IllegalArgumentException on malformed input; that
        // exception leaves this method uncaught.
        byte[] bytecompress = Base64.decode(str, Base64.DEFAULT);

        if (bytecompress == null)
            return null;
        ByteArrayOutputStream out = null;
        ZipInputStream zinstream = null;
        ByteArrayInputStream instream = null;
        try {
            out = new ByteArrayOutputStream();
            instream = new ByteArrayInputStream(bytecompress);
            zinstream = new ZipInputStream(instream);
            // Only the first zip entry is read; if there is none, read returns -1 at once and the
            // result is an empty string.
            zinstream.getNextEntry();
            int count;
            byte data[] = new byte[1024];
            while ((count = zinstream.read(data)) != -1)
                out.write(data, 0, count);
            // The bytes are decoded only after all chunks are collected, so a UTF-8 character
            // split across two 1024-byte reads is still decoded correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure is reported as null rather than thrown.
            return null;
        } finally {
            // Close failures are ignored so they cannot replace the returned value.
            if (zinstream != null)
                try {
                    zinstream.close();
                } catch (IOException localIOException2) {
                }
            if (instream != null)
                try {
                    instream.close();
                } catch (IOException localIOException3) {
                }
            if (out != null)
                try {
                    out.close();
                } catch (IOException localIOException4) {
                }
        }
    }

    /**
     * 合并JQ与XS两部分的返回数据，DATAS为两者的行数据列表
     *
     * @param jsonData :JSON对象字符串
     * @param isFilterNull
     * @return 合并后的Map.
     * @throws ExceptionThrow
     */
    private Map<String, Object> jsonOptionalHeader2Map(String jsonData, Boolean isFilterNull)
            throws ExceptionThrow {

        Map<String, Object> map = new HashMap<String, Object>();
        // The body holds two nested reply strings under JQ and XS; each is parsed and checked for
        // STATE on its own.
        Map<String, String> mapGroup = UtilJSON.parseKeyAndValueToMap(jsonData);

        List<Map<String, String>> listTemp = new ArrayList<Map<String, String>>();

        // 查询
        if (mapGroup.containsKey("JQ") && mapGroup.get("JQ") != null) {
            Map<String, String> mapJQ = UtilJSON.parseKeyAndValueToMap(mapGroup.get("JQ"));

            if (UtilMap.isEmpty(mapJQ) ||
                    !mapJQ.containsKey("STATE")) {
                Log.e(TAG, "\u975e\u6309\u7ea6\u5b9a\u4f20\u9012\u7684json\u6570\u636e========>" + jsonData);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_CONNECT_ERROR);
            }

            // Top-level fields are merged with putAll, so where both parts share a key, such as
            // STATE or MSG, the XS value wins.
            map.putAll(mapJQ);

            if (UtilMap.mapContainName(mapJQ, "DATAS")) {
                // Rows are gathered in order, JQ rows first and XS rows after them.
                listTemp.addAll(newGetJson2List(mapJQ.get("DATAS").toString(), isFilterNull));
            } else {
                map.put("DATAS", new ArrayList<Map<String, String>>());
            }
        }

        // 现货
        if (mapGroup.containsKey("XS") && mapGroup.get("XS") != null) {
            Map<String, String> mapXS = UtilJSON.parseKeyAndValueToMap(mapGroup.get("XS"));

            if (UtilMap.isEmpty(mapXS) ||
                    !mapXS.containsKey("STATE")) {
                Log.e(TAG, "\u975e\u6309\u7ea6\u5b9a\u4f20\u9012\u7684json\u6570\u636e========>" + jsonData);
                throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_CONNECT_ERROR);
            }

            map.putAll(mapXS);

            if (UtilMap.mapContainName(mapXS, "DATAS")) {
                listTemp.addAll(newGetJson2List(mapXS.get("DATAS").toString(), isFilterNull));
            } else {
                map.put("DATAS", new ArrayList<Map<String, String>>());
            }
        }

        // DATAS is always the combined list, and it is empty when neither part is present.
        map.put("DATAS", listTemp);
        return map;
    }

    /**
     * 处理http通信为接口修改返回的json——格式有所不同
     *
     * @param jsonData
     * @return
     */
    private Map<String, Object> json2MapWp(String jsonData) {
        // A null body gives null; every other failure gives a map, possibly empty.
        if (jsonData == null)
            return null;

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // A body that is not a JSON array throws here and is caught below, so the result is an
            // empty map with no STATE, as it is for an empty array.
            JSONArray jsonArray = new JSONArray(jsonData);

            // 回报是数组

            if (jsonArray != null && jsonArray.length() > 0) {

                // 如果只有一条回报--不是接口标准回报
                if(jsonArray.length() == 1){

                    // A single element is read as one object whose result, api, msg, timestamp and
                    // data fields become STATE, ADAPTER, MSG, TIME and DATAS; the values keep
                    // their JSON types, and a missing field throws, leaving the map part-filled.
                    JSONObject json = new JSONObject(jsonArray.get(0).toString());

                    map.put("STATE", json.get("result"));
                    map.put("ADAPTER", json.get("api"));
                    map.put("MSG", json.get("msg"));
                    map.put("TIME", json.get("timestamp"));

                    map.put("DATAS", json.get("data"));
                }else{ // 自定义为标准接口回报
                    // Several elements are given a fixed STATE and ADAPTER; MSG is the element
                    // count as an Integer (e.g. 3) and DATAS is the raw body string, not a parsed
                    // list.
                    map.put("STATE", "000000");
                    map.put("ADAPTER", "BASEINFO");
                    map.put("MSG", jsonArray.length());

                    map.put("DATAS", jsonData);
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed, so callers must check for STATE themselves.
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 现货服务的表头格式查询
     *
     * @param adapterAction
     * @param params
     * @return
     * @throws ExceptionThrow
     */
    public Map<String, Object> postMapGetObjHeaderListCash(String adapterAction, Map<String, String> params, Boolean isFilterNull)
            throws ExceptionThrow {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        /*这些适配器不更新最后访问时间*/
        if (!"MT2005".equals(params.get("ADAPTER")) && !"MTXHFS1013".equals(params.get("ADAPTER")) && !"MTXHFS1005".equals(params.get("ADAPTER")) && !"MTXHFS1017".equals(params.get("ADAPTER"))
                && ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getUserName() != null)
            ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis());

        // Unlike postMapGetObjListCash, MODE follows the current pattern, the action is appended
        // without cutting ".action?", and no COMP is sent.
        params.put("MODE", ATradeApp.ATRADE_PATTERN.toString());
        params.put("SIGNATURE", ATradeApp.mAppMode.getZZBJ_SIGNATURE());
        return jsonHeader2Map(HttpUtils.getInstance().doPost(ATradeApp.CASHSERVER + "/MIS-Adapter/" + adapterAction, params), isFilterNull);
    }
}

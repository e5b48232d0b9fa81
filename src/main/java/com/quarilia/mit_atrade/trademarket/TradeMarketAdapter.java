package com.quarilia.mit_atrade.trademarket;

import android.text.TextUtils;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.data.DataJSONHttpAdapterAPI;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeMarketAdapter extends DataJSONHttpAdapterAPI {

    public static final String TAG = "TradeMarketAdapter";

    /**
     * Every request made by this class's methods posts to this address. The URI given to the
     * constructors is only handed to the superclass.
     */
    private static final String login_ip = ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/"
            + "api?";

    private static final String LOGINADAPTER = "api?";

    public TradeMarketAdapter() {
        super(LOGINADAPTER);
    }

    public TradeMarketAdapter(String ADAPTER_URI) {
        super(ADAPTER_URI);
    }

    /**
     * 描述：股票卖出（个股委托）.
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> doDelegate(Map<String, String> params) {
        return getResult(params, "BD2100");
    }

    /**
     * 描述：股票卖出（指定交收委托）.
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> doGpDelegate(Map<String, String> params) {
        // Sends the same code, BD2112, as doSale.
        return getResult(params, "BD2112");
    }

    /**
     * 描述：股票买入(点单买入)
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> doAppointDelegate(Map<String, String> params) {
        return getResult(params, "BD2110");
    }


    /**
     * 描述：根据订单流水撤销委托 .
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> doRevoke(Map<String, String> params) {
        return getResult(params, "BD2101");
    }

    /**
     * 描述:申请提货.
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> doApplyForDelivery(Map<String, String> params) {
        return getResult(params, "BD2102");
    }

    /**
     * 描述:接受协议.
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> acceptAgreement(Map<String, String> params) {
        return getResult(params, "BD2107");
    }

    /**
     * 描述：可用品种列表.
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getAvailableKindList(Map<String, String> params) {
        return getResult(params, "BD2120");
    }

    /**
     * 查询所有品种信息（分时K线）.
     *
     * @param params the params
     * @return the all pros
     */
    public String getAllPros(Map<String, String> params) {
        // Same code as getAvailableKindList, but returns the raw reply text with no check for a
        // result key.
        return getStrResult(params, "BD2120");
    }

    /**
     * 查询所有品种信息（添加自选.）.
     *
     * @param params the params
     * @return the all pps
     */
    public String getAllPps(Map<String, String> params) {
        return getStrResult(params, "PK0008");
    }

    /**
     * 描述：查询单交收价格（分时K线）
     *
     * @param params the params
     * @return the all djs
     */
    public String getAllDjs(Map<String, String> params) {
        return getStrResult(params, "PK0010");
    }

    /**
     * 指定交收股票委托单，股票委托撤单
     *
     * @param params the params
     * @return the gp orders
     */
    public String getGpOrders(Map<String, String> params) {
        return getStrResult(params, "BD2137");
    }

    /**
     * 指定交收股票委托单，股票委托撤单
     *
     * @param params the params
     * @return the gp revoke
     */
    public String getGpRevoke(Map<String, String> params) {
        return getStrResult(params, "BD2113");
    }

    /**
     * 指定交收股票成交查询
     *
     * @param params the params
     * @return the gp deals
     */
    public String getGpDeals(Map<String, String> params) {
        // BD2127 is also sent by getPickUpOrderList, which returns the parsed map instead of the
        // raw text.
        return getStrResult(params, "BD2127");
    }


    /**
     * 描述：查询所有公告（分时K线）
     *
     * @param params the params
     * @return the all ggs
     */
    public String getAllGgs(Map<String, String> params) {
        return getStrResult(params, "PK0011");
    }

    /**
     * 描述：查询所有交易指定（分时K线）
     *
     * @param params the params
     * @return the all jhds
     */
    public String getAllJhds(Map<String, String> params) {
        return getStrResult(params, "PK0013");
    }

    /**
     * 描述：查询所有市场成交（分时K线）
     *
     * @param params the params
     * @return the all sccjs
     */
    public String getAllSccjs(Map<String, String> params) {
        return getStrResult(params, "PK0009");
    }

    /**
     * 描述：查询所有市场成交（行情）
     *
     * @param params the params
     * @return the all getAllSccjsNew
     */
    public String getAllSccjsNew(Map<String, String> params) {
        return getStrResult(params, "BD0411");
    }

    /**
     * 描述：查询节点最新价（分时K线）.
     *
     * @param params the params
     * @return the new price
     */
    public String getNewPrice(Map<String, String> params) {
        return getStrResult(params, "BD2136");
    }

    /**
     * 描述：查询节点最新价（自选添加）.
     *
     * @param params the params
     * @return the new price
     */
    public String getNewPrice1(Map<String, String> params) {
        return getStrResult(params, "BD2139");
    }

    /**
     * 描述：县级可用品种列表.
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getCountyKindList(Map<String, String> params) {
        return getResult(params, "BD212B");
    }

    /**
     * 描述：查询用户信息.
     *
     * @param params the params
     * @return the login info
     */
    public Map<String, Object> getLoginInfo(Map<String, String> params) {
        return getResult(params, "MT1117");
    }

    /**
     * 描述：出售商品（单号交收委托）
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> doSale(Map<String, String> params) {
        return getResult(params, "BD2112");
    }

    /**
     * 取登录人有无加工户角色
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getHasRole(Map<String, String> params) {
        return getResult(params, "BD0409");
    }

    /**
     * 取登录人角色
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getRoleInfo(Map<String, String> params) {
        return getResult(params, "BD2140");
    }

    /**
     * 描述：预提仓单冻结接口
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> doOrderSale(Map<String, String> params) {
        return getResult(params, "BD2106");
    }

    /**
     * 取登录人角色
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getRoleType(Map<String, String> params) {
        return getResult(params, "BD0407");
    }

    /**
     * 设置当前角色
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> setRoleType(Map<String, String> params) {
        return getResult(params, "BD0408");
    }

    /**
     * 查询可用数量
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getAvailableCount(Map<String, String> params) {
        return getResult(params, "BD2121");
    }

    /**
     * 查询成交委托单列表(sql版本，采用存储过程)
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getOrderList(Map<String, String> params) {
        return getResult(params, "BD2126");
    }

    /**
     * 描述：查询委托单列表(游 sql版本，采用存储过程)
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getHomeOrderList(Map<String, String> params) {
        return getResult(params, "BD2135");
    }

    /**
     * 描述：查询成交委托单列表(游 sql版本，采用存储过程)
     *
     * @param params the params
     * @return the unfilled order list
     */
    public Map<String, Object> getUnfilledOrderList(Map<String, String> params) {
        // BD2122 is also sent by getRevokeHistoryList.
        return getResult(params, "BD2122");
    }


    /**
     * 描述:撤销委托历史记录
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getRevokeHistoryList(Map<String, String> params) {
        return getResult(params, "BD2122");
    }

    /**
     * 成交明细查询
     *
     * @param params the params
     * @return the deals detail
     */
    public Map<String, Object> getDealsDetail(Map<String, String> params) {
        return getResult(params, "BD2125");
    }

    /**
     * 根据订单流水号，查询提货信息.
     *
     * @param params the params
     * @return the stock info
     */
    public Map<String, Object> getStockInfo(Map<String, String> params) {
        return getResult(params, "BD2132");
    }

    /**
     * 提货人查询
     *
     * @param params the params
     * @return the map
     */
    public Map<String, Object> getPickUpOrderList(Map<String, String> params) {
        return getResult(params, "BD2127");
    }

    /**
     * 根据货品代码和预约交收日期，查询入库单、RFID、NFC和提货人信息
     *
     * @param params the params
     * @return the stock info list
     */
    public Map<String, Object> getStockInfoList(Map<String, String> params) {
        // Sends the same code, BD2132, as getStockInfo.
        return getResult(params, "BD2132");
    }

    /**
     * 资金查询
     *
     * @param params the params
     * @return the funds info
     */
    public Map<String, Object> getFundsInfo(Map<String, String> params) {
        return getResult(params, "BD1005");
    }

    /**
     * 资金流水查询
     *
     * @param params the params
     * @return the funds details
     */
    public Map<String, Object> getFundsDetails(Map<String, String> params) {
        return getResult(params, "BD1006");
    }


    /**
     * 描述：查询仓单.
     *
     * @param params the params
     * @return the ticket list
     */
    public Map<String, Object> getTicketList(Map<String, String> params) {
        return getResult(params, "BD2133");
    }

    /**
     * 描述：初始化某商品当天市场交易行情数据（设置涨幅限制）.
     *
     * @param params the params
     * @return the price limit
     */
    public Map<String, Object> setPriceLimit(Map<String, String> params) {
        return getResult(params, "BD2108");
    }

    /**
     * 描述:追加请求历史委托单.
     *
     * @param params the params
     * @return the history order list
     */
    public Map<String, Object> getHistoryOrderList(Map<String, String> params) {
        return getResult(params, "BD0401");
    }


    /**
     * 成交量排行-涨跌幅排行接口
     *
     * @param params the params
     * @return the trade rank
     */
    public Map<String, Object> getTradeRank(Map<String, String> params) {
        return getResult(params, "BD0403");
    }


    /**
     * 描述：查询文件
     * @param params
     * @return
     */
    public Map<String, Object> getFilePath(Map<String, String> params) {
        return getResult(params, "MT1003");
    }

    /**
     * 描述：是否购买交易品种
     * @param params
     * @return
     */
    public Map<String, Object> isInfoCompleted(Map<String, String> params) {
        return getResult(params, "MT1120");
    }

    /**
     * 描述：获取令牌结果
     * @param params
     * @return
     */
    public Map<String, Object> getToenResult(Map<String, String> params) {
        return getResult(params, "PA1000");
    }

    /**
     * 描述：市场列表
     * @param params
     * @return
     */
    public Map<String, Object> getMarketList(Map<String, String> params) {
        return getResult(params, "BD212F");
    }

    // 直接提交参数，不封装接口指令
    public Map<String, Object> getToenResult(String ACTION, Map<String, String> params) {

        // Sends params as given, without the directives wrapper or the TOKEN that buildPostParams
        // adds.
        Map<String, Object> maps = new HashMap<String, Object>();
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // A non-null map from the caller is written into, so the caller sees the added data
            // entry afterwards.
            params.put("data", "json");
            String resultString = HttpUtils.getInstance().doPost(login_ip, params);
            // 公共的返回参数处理
            maps = jsonPush2Map(resultString);
        } catch (ExceptionThrow et) {
            et.printStackTrace();
        }
        return maps;
    }

    /**
     * 描述：处理接口返回的数据.
     *
     * @param params the params
     * @param ADAPTER the adapter
     * @return Map<String, Object>
     */
    private Map<String, Object> getResult(Map<String, String> params, String ADAPTER) {
        // Callers always get a map back. When parsing fails it stays empty, so callers must check
        // the result key, not test for null.
        Map<String, Object> maps = new HashMap<String, Object>();
        try {
            // A null params becomes an empty map, which buildPostParams turns into a directive
            // with no params entry.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            String resultString = HttpUtils.getInstance().doPost(login_ip,
                    buildPostParams(params, ADAPTER));
            // 公共的返回参数处理
            maps = jsonPush2Map(resultString);
        } catch (ExceptionThrow et) {
            et.printStackTrace();
        }
        return maps;
    }

    /**
     * 描述：处理接口返回的数据.
     *
     * @param params the params
     * @param ADAPTER the adapter
     * @return String
     */
    private String getStrResult(Map<String, String> params, String ADAPTER) {
        // Returns the reply body unparsed. params must not be null here, because buildPostParams
        // calls size() on it.
        String maps;
        maps = HttpUtils.getInstance().doPost(login_ip, buildPostParams(params, ADAPTER));
        return maps;
    }

    /**
     * 描述：将接口放入请求参数内
     *
     * @param params the params
     * @param ADAPTER the adapter
     * @return Map<String, String>
     */
    private Map<String, String> buildPostParams(Map<String, String> params, String ADAPTER) {
        // Wraps one call in a JSON array of one object. For example, BD2107 with {WAREID: "7"}
        // gives directives [{"api":"BD2107","params":{"WAREID":"7"}}]. The caller's map is nested
        // as is, not copied.
        Map<String, String> newParams = new HashMap<String, String>();
        List<Map<String, Object>> arrayParams = new ArrayList<Map<String, Object>>();
        Map<String, Object> adapParams = new HashMap<String, Object>();
        adapParams.put("api", ADAPTER);
        // An empty map adds no params key at all, rather than an empty object, e.g.
        // [{"api":"BD2107"}].
        if (params.size() > 0) {
            adapParams.put("params", params);
        }

        arrayParams.add(adapParams);
        // 利用GSON转化为json字符串
        Gson gson = new Gson();
        String json = gson.toJson(arrayParams);
        newParams.put("directives", json);
        // add userInfo
        final UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        // TOKEN is sent only when a user mode exists and its token is non-empty; otherwise the
        // call goes out without it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            newParams.put("TOKEN", userInfo.getToken());
        }
        return newParams;
    }

    /**
     * Converts the reply to a map. A reply that parses to nothing or lacks a result key raises
     * ExceptionThrow, which getResult turns into an empty map.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> jsonPush2Map(String resultString) throws ExceptionThrow {
        Map<String, Object> maps = new HashMap<String, Object>();
        // STEP[1]:解析键值对和动态参数集合
        Map<String, String> resultMap = UtilJSON.parseKeyAndValueToMaps(resultString);
        // STEP[2]:判断非空
        if (UtilMap.isEmpty(resultMap) || !resultMap.containsKey("result")) {
            Log.e(TAG, "非按约定传递的json数据========>" + resultString);
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        }
        // STEP[3]:键值对maps赋值
        maps.putAll(resultMap);


        // STEP[5]:data域处理
        if (UtilMap.mapContainName(resultMap, "data")
                && !"".equals(resultMap.get("data").toString().trim())) {
            // Afterwards data is always present: either its string form, or an empty string when
            // it is missing or blank (e.g. "  " becomes "").
            maps.put("data", resultMap.get("data").toString());
        } else {
            maps.put("data", "");
        }
        return maps;
    }
}

/*
 * Sends market order requests to the middleware by HTTP POST and turns each JSON reply into a map.
 * getBs and getGoodlistPriceResult pass an API code to comonPost. comonPost wraps the parameters
 * with buildPostParams, posts them to order_ip and reads the reply with jsonCommodity2Map. A reply
 * that is empty or has no result key becomes an ExceptionThrow, which comonPost catches, so the
 * caller gets an empty map instead.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.text.TextUtils;

import com.quarilia.http.HttpUtils;
import com.quarilia.mit_atrade.ATradeApp;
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

/**
 * 行情委托请求
 */
public class MarketOrderAdpter extends DataJSONHttpAdapterAPI {

    /**
     * This is the full address every request is posted to, built from ATradeApp.SERVER and
     * ATradeApp.MID_SERVICE.
     */
    private static final String order_ip =  ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/api?" ; //获取中间件IP路径
    private static final String COMMODITYADAPTER = "api?" ; //中间件适配器
    public static final String TAG = "MarketOrderAdpter" ;

    public MarketOrderAdpter() {
        super(COMMODITYADAPTER);
    }

    /**
     * 购买列表
     */
    public Map<String, Object> getBs(Map<String, String> params) {
        return comonPost(params , "BD2134") ;
    }

    /**
     * 根据品类Id获取商品最新价格
     */
    public Map<String , Object> getGoodlistPriceResult(Map<String, String> params) {
        return comonPost(params , "BD2135") ;
    }

    /**
     * A null params map is replaced by an empty one. A rejected reply yields an empty map, so
     * callers should check for the result key before reading other fields.
     */
    public Map<String, Object> comonPost(Map<String, String> params, String mapApi) {
        Map<String , Object> resultMap = new HashMap<String , Object> () ;
        try {
            if(params ==  null) {
                params = new HashMap<String , String> () ;
            }
            String result = null ;
            result = HttpUtils.getInstance().doPost(order_ip, buildPostParams(params , mapApi) );
            resultMap = jsonCommodity2Map(result) ;
        } catch (ExceptionThrow et) {
            et.printStackTrace() ;
        }

        return resultMap;
    }
    
    /**
     * Builds a directives field holding a one-element JSON array. For code BD2134 and params {A=1}
     * it is [{"api":"BD2134","params":{"A":"1"}}]. An empty params map leaves the params key out.
     * params must not be null here.
     */
    public Map<String, String> buildPostParams(Map<String, String> params, String mapApi) {
        Map<String, String> requestParams = new HashMap<String, String>();
        List<Map<String, Object>> str = new ArrayList<Map<String, Object>>();
        //创建requestEntity实体
        Map<String, Object> reqEntity = new HashMap<String, Object>();
        reqEntity.put("api",mapApi);
        //组装实体
        if (params.size() > 0)
            reqEntity.put("params", params);
        str.add(reqEntity);
        requestParams.put("directives", new Gson().toJson(str));

        // TOKEN is added only when a user of the ATRADE pattern exists and has a non-empty token.
        UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken()))
            requestParams.put("TOKEN", userInfo.getToken());
        return requestParams;
    }

    private Map<String , Object> jsonCommodity2Map(String myData) throws ExceptionThrow {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        Map<String, String> datas = UtilJSON.parseKeyAndValueToMaps(myData);
        if (UtilMap.isEmpty(datas) || !datas.containsKey("result"))
            throw new ExceptionThrow(
                    ExceptionThrow.EXCE_TYPE_BLLERROR,
                    ExceptionThrow.MSG_CONNECT_ERROR);
        // 返回结果
        resultMap.putAll(datas);
        // data is stored as its string form. A missing or blank data becomes the empty string, so
        // later reads of data never return null.
        if (UtilMap.mapContainName(datas, "data")
                && !"".equals(datas.get("data").toString().trim())) {
            resultMap.put("data", datas.get("data").toString());
        } else {
            resultMap.put("data", "");
        }
        return resultMap;
    }
}

/*
 * Builds and sends the address requests for the pickup screens. Each public method passes its
 * parameter map and a fixed interface code to atradePost, inherited from ContractHttpAdapterAPI,
 * against a base URL made from ATradeApp.SERVER and MID_SERVICE. The address list screen creates a
 * new instance for each request and reads the STATE, MSG and DATAS keys of the returned map.
 */
package com.quarilia.mit_atrade.pickup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.data.ContractHttpAdapterAPI;

import java.util.Map;

public class PickUpAdapter extends ContractHttpAdapterAPI {

    private static final String TAG = Log.makeTag(PickUpAdapter.class, true);

    private final static String PU_ADAPTER = "/" + ATradeApp.MID_SERVICE + "/api?";

    public PickUpAdapter() {
        super(ATradeApp.SERVER + PU_ADAPTER);
    }

    /**
     * 发送接口请求
     *
     * @param paramMap
     * @param url 接口编号
     * @return
     */
    private Map<String, Object> wpPost(Map<String, Object> paramMap, String url) {
        // The url argument is an interface code, not a full address, and it is passed on unchanged
        // together with the map.
        return atradePost(paramMap, url);
    }

    /**
     * 添加新地址接口
     *
     * @param paramMap
     * @return
     */
    public Map<String, Object> addNewAddress(Map<String, Object> paramMap) {
        return wpPost(paramMap, "MT1114");
    }

    /**
     * 修改交收地址接口
     *
     * @param paramMap
     * @return
     */
    public Map<String, Object> updateAddress(Map<String, Object> paramMap) {
        return wpPost(paramMap, "MT1115");
    }

    /**
     * 删除交收地址接口
     *
     * @param paramMap
     * @return
     */
    public Map<String, Object> deleteAddress(Map<String, Object> paramMap) {
        return wpPost(paramMap, "MT1116");
    }

    /**
     * 查询收货地址
     *
     * @param paramMap
     * @return
     */
    public Map<String, Object> qureyGoodsAddress(Map<String, Object> paramMap) {
        // The address list screen calls this with an empty map and reads nameList and valueList
        // from the DATAS entry of the response.
        return wpPost(paramMap, "MT1117");
    }

    /**
     * 设置默认交收地址接口
     *
     * @param paramMap
     * @return
     */
    public Map<String, Object> setDefaultAddress(Map<String, Object> paramMap) {
        return wpPost(paramMap, "MT1118");
    }

    /**
     * 用户专属市场
     *
     * @param paramMap
     * @return
     */
    public Map<String, Object> queryTraderSpecialMarket(Map<String, Object> paramMap) {
        return wpPost(paramMap, "GP0022");
    }

}

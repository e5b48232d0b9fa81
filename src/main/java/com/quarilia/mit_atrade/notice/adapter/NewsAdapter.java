/*
 * Sends requests to a remote service in two ways: through the inherited postMapGetObjList, using
 * an "ADAPTER" code that selects the operation, or as direct HTTP calls built on the notice server
 * address. Each news, banner and token getter only picks an adapter code and hands over to
 * commonPost. commonPost writes the code into the parameter map and returns an empty map when the
 * inherited call throws. getAdminResult posts to an "/admin" path and checks the JSON reply in
 * jsonPush2Map, which requires "code" and "success" keys and normalizes "data".
 */
package com.quarilia.mit_atrade.notice.adapter;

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

/**
 * | Function: 服务接口调用
 * | 	1.新闻动态栏目参数
 * | 	2.新闻动态新闻列表
 * | 	3.新闻动态轮播图列表
 */
public class NewsAdapter extends DataJSONHttpAdapterAPI {
	
	public final static String TAG = "NewsAdapter";
	/**
	 * Relative endpoint that the no-argument constructor passes to the base class; the other
	 * constructor lets a caller supply its own.
	 */
	private static final String NEWSADAPTER = "wsdlAdapter.action?";
	
	public NewsAdapter(){
		super(NEWSADAPTER);
	}
	
	public NewsAdapter(String url){
		super(url);
	}
	
	/**
	 * 获取新闻栏目参数
	 * @param param NULL
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getNewsChannel(Map<String, String> param){
		return commonPost(param, "WSDLZX1001");
	}
	
	/**
	 * 获取新闻列表
	 * @param param
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getNewsList(Map<String, String> param){
		// Uses the same adapter code as getNewsChannel, so the two requests differ only in the
		// parameters the caller passes.
		return commonPost(param, "WSDLZX1001");
	}

	/**
	 * 获取轮播信息
	 * @param param
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getAdBanners(Map<String, String> param){
		return commonPost(param, "WSDLZX1004");
	}

	/**
	 * 获取PA认证的token
	 * @param param
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getPAToken(Map<String, String> param){
		// Shares the "WSDLZX1004" code with getAdBanners.
		return commonPost(param, "WSDLZX1004");
	}

	/**
	 * 获取新闻详情列表
	 * @param param NULL
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getNewsDetailsList(Map<String, String> param){
		return commonPost(param, "WSDLZX1002");
	}
	
	/**
	 * 通用参数传递接口
	 * @param param
	 * @param adapter
	 * @return Map<String, Object>
	 */
	private Map<String, Object> commonPost(Map<String, String> param, String adapter) {
		if (param == null) {
			param = new HashMap<>();
		}
		// When the caller passes a map, it is modified in place and keeps the "ADAPTER" entry
		// afterwards; a null map is replaced with a new one first.
		param.put("ADAPTER", adapter);
		
		// Starts out empty so that a failed call returns an empty map rather than null.
		Map<String, Object> result = new HashMap<>();
		try {
			result = postMapGetObjList(param);
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 中台服务 调用
	 * @param param
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getAdminResult(String url, Map<String, String> param) {
		Map<String, Object> result = new HashMap<>();
		try {
			if (param == null) {
				param = new HashMap<>();
			}
			// Adds "data"="json" to the caller's map, again in place.
			param.put("data", "json");
			// The URL is built by plain concatenation, so a url of "/x" becomes NOTICE_SERVER +
			// "/admin/x".
			result = jsonPush2Map(HttpUtils.getInstance().doPost(ATradeApp.NOTICE_SERVER + "/admin"+ url, param));
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getNewAdminResult(String url, Map<String, String> param) {
		// Unlike getAdminResult, this returns the raw response text, with no "/admin" segment and
		// no JSON checks.
		return HttpUtils.getInstance().doPost(ATradeApp.NOTICE_SERVER + url, param);
	}
	public String getNoticeResult(String url, Map<String, String> params) {
		return HttpUtils.getInstance().doGet(url);
	}

	/**
	 * 数据解析
	 * @param jsonData
	 * @return Map<String, Object>
	 * @throws ExceptionThrow
	 */
	private Map<String, Object> jsonPush2Map(String jsonData) throws ExceptionThrow {
		Map<String, Object> reMap = new HashMap<String, Object>();
		Map<String, String> temMap = UtilJSON.parseKeyAndValueToMap(jsonData);
		// A reply missing "code" or "success" is logged and raised as ExceptionThrow;
		// getAdminResult catches it and returns an empty map.
		if (UtilMap.isEmpty(temMap) || !temMap.containsKey("code") || !temMap.containsKey("success")) {
			Log.e(TAG, "非按约定传递的json数据========>" + jsonData);
    		throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_CONNECT_ERROR);
		}
		reMap.putAll(temMap);
		
		// A missing or blank "data" becomes an empty list, otherwise its string form is kept, so
		// callers find either a List or a String under that key.
		if(!UtilMap.mapContainName(temMap, "data") || "".equals(temMap.get("data").toString().trim()) ){
			reMap.put("data",  new ArrayList<Map<String,String>>());
		}else{
			reMap.put("data", temMap.get("data").toString());
		}
		
		return reMap;
	}
	

}

/*
 * Builds and sends "directives" requests to the host fixed at construction. buildPostParams turns
 * an adapter name and its parameters into a JSON directive array with Gson, or a fixed batch list
 * for GP_BASE, and adds the current user's TOKEN when one is set. atradePost posts that map
 * through DataJSONHttpHelper.postWpPostObjList and returns an empty map if ExceptionThrow is
 * caught.
 */
package com.quarilia.mit_atrade.data;

import android.text.TextUtils;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractHttpAdapterAPI {

	/**
	 * Used twice: to build the helper and as the target of every postWpPostObjList call.
	 */
	private String host;
	protected DataJSONHttpHelper jsonHttpHelper;

	public ContractHttpAdapterAPI(String host) {
		this.host = host;
		jsonHttpHelper = new DataJSONHttpHelper(this.host);
	}

	/**
	 * 回Map<K,List<T>>
	 * 
	 * @param param
	 * @param adapter
	 */
	protected Map<String, Object> atradePost(Map<String, Object> param,
			String adapter) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// On ExceptionThrow the trace is printed and the empty map from above is returned.
			result = jsonHttpHelper.postWpPostObjList(host,
					buildPostParams(param, adapter));
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置接口参数
	 * 
	 * @param param
	 * @param adapter
	 * @return
	 */
	public Map<String, String> buildPostParams(Map<String, Object> param,
			String adapter) {
		Map<String, String> params = new HashMap<String, String>();
		ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> data = new HashMap<String, Object>();
		// map JSON字符串
		if ("GP_BASE".equals(adapter)) {// 初始化接口
			List<String> apiList = new ArrayList<String>();
			// For GP_BASE the param map is ignored; the value is a fixed array of seventeen api
			// entries, none with params.
			params.put("directives",
					"[{\"api\":\"GP9001\"},{\"api\":\"GP9004\"},{\"api\":\"GP9002\"},{\"api\":\"GP9003\"},{\"api\":\"GP9005\"},{\"api\":\"GP900A\"},{\"api\":\"GP9009\"},{\"api\":\"GP9006\"},{\"api\":\"GP9008\"},{\"api\":\"GP900B\"},{\"api\":\"GP900D\"},{\"api\":\"GP9013\"},{\"api\":\"GP9014\"},{\"api\":\"GP9015\"},{\"api\":\"GP9016\"},{\"api\":\"GP900E\"},{\"api\":\"GP9010\"}]");
		} else {
			data.put("api", adapter);
			// param must be non-null here. For adapter "X" and {"a":1} this yields a one-element
			// array holding an object with api "X" and params {"a":1}; for an empty map the object
			// has only api "X".
			if (param.size() > 0) {
				data.put("params", param);
			}
			datas.add(data);
			Gson gson = new Gson();
			String jsonDirectives = gson.toJson(datas);
			params.put("directives", jsonDirectives);
		}
		// 上传TOKEN
		UserInfo mUserInfo = ATradeApp.mAppMode
				.getPatternMode(ATradeApp.ATRADE_PATTERN);
		// Applies to both branches; TOKEN is left out when there is no user info or its token is
		// null or empty.
		if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getToken()))
			params.put("TOKEN", mUserInfo.getToken());
		return params;
	}

}

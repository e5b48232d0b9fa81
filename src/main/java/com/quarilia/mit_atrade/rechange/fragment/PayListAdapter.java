/*
 * Sends one named API call to the middle service and returns its reply as a map. comonPost builds
 * form parameters with buildPostParams, posts them to commodity_ip and runs the reply through
 * jsonCommodity2Map, which keeps every top-level field and turns "data" into a string. Any
 * ExceptionThrow from posting or parsing is printed and yields an empty map, so callers test for
 * "result" instead of catching.
 */
package com.quarilia.mit_atrade.rechange.fragment;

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

public class PayListAdapter extends DataJSONHttpAdapterAPI {

	public static final String TAG = "PayListAdapter";
	/**
	 * 商品信息相关的接口
	 */
	private static final String COMMODITYADAPTER = "api?";

	/**
	 * Built once when the class loads; posts go to this address, not to the value handed to the
	 * superclass.
	 */
	private static String commodity_ip = ATradeApp.SERVER + "/"
			+ ATradeApp.MID_SERVICE + "/api?";

	public PayListAdapter() {
		super(COMMODITYADAPTER);
	}

	/**
	 * 获取已按装机数量
	 *
	 */
	public Map<String, Object> getInstallRecord(Map<String, String> args) {
		return comonPost(args, "BD0405");
	}

	public Map<String, Object> comonPost(Map<String, String> args,
			String api) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// A null argument map becomes an empty one so that buildPostParams can call size on
			// it.
			if (null == args)
				args = new HashMap<String, String>();

			String json = HttpUtils.getInstance().doPost(commodity_ip,
                    buildPostParams(args, api));
			// 解析返回的json数据
			result = jsonCommodity2Map(json);
		} catch (ExceptionThrow et) {
			et.printStackTrace();
		}
		return result;
	}

	/**
	 * For api "BD0405" and args {a=1} this yields directives =
	 * [{"api":"BD0405","params":{"a":"1"}}], plus TOKEN when a user token exists; with no args the
	 * "params" entry is left out.
	 */
	public Map<String, String> buildPostParams(Map<String, String> args,
                                               String api) {
		Map<String, String> params = new HashMap<String, String>();
		List<Map<String, Object>> directives = new ArrayList<Map<String, Object>>();
		Map<String, Object> mapdirectives = new HashMap<String, Object>();
		mapdirectives.put("api", api);
		if (args.size() > 0) {
			mapdirectives.put("params", args);
		}
		directives.add(mapdirectives);

		params.put("directives", new Gson().toJson(directives));
		UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);

		if (null != userInfo && !TextUtils.isEmpty(userInfo.getToken())){
			params.put("TOKEN", userInfo.getToken());
		}
		
		return params;
	}

	private Map<String, Object> jsonCommodity2Map(String json)
			throws ExceptionThrow {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, String> tmap = UtilJSON.parseKeyAndValueToMaps(json);
		// A reply counts as valid only when it parses to a non-empty map containing "result";
		// anything else is logged and thrown as a business error.
		if (!UtilMap.isEmpty(tmap)) {
			if (tmap.containsKey("result")) {
				map.putAll(tmap);
				if (UtilMap.mapContainName(tmap, "data")) {
					// Whitespace is trimmed only for the test, so " x " is stored untrimmed while
					// "   " becomes "".
					if (!"".equals(tmap.get("data").toString().trim()))
						map.put("data", tmap.get("data").toString());
					else
						map.put("data", "");
				} else {
					map.put("data", "");
				}
			} else {
				Log.e(TAG, "非按约定传递的json数据========>" + json);
				throw new ExceptionThrow(
						ExceptionThrow.EXCE_TYPE_BLLERROR,
						ExceptionThrow.MSG_CONNECT_ERROR);
			}
		} else {
			Log.e(TAG, "非按约定传递的json数据========>" + json);
			throw new ExceptionThrow(
					ExceptionThrow.EXCE_TYPE_BLLERROR,
					ExceptionThrow.MSG_CONNECT_ERROR);
		}
		return map;
	}
}

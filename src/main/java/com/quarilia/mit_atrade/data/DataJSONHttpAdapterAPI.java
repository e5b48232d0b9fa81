/*
 * Base for adapter classes: keeps the adapter suffix given by a subclass and forwards posts to a
 * DataJSONHttpHelper in plain, header, Cash or header-Cash form. The atradePost and
 * atradeCachePost methods write ADAPTER into the caller's map and choose a form from
 * isHeaderAlone. For MT2002, when ATradeApp.isSpecialOptional is set, they first add SIGNATURE and
 * MODE. The post wrappers pass ExceptionThrow up, while the atrade methods catch it, print it and
 * return an empty map.
 */
package com.quarilia.mit_atrade.data;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.HashMap;
import java.util.Map;

public abstract class DataJSONHttpAdapterAPI {

	protected DataJSONHttpHelper jsonHttpHelper;
	/**
	 * Set once in the constructor and passed to the helper on each call.
	 */
	private String mStrAdapter;

	protected DataJSONHttpAdapterAPI(String strAdapter) {
		this.mStrAdapter = strAdapter;
		// Built with no host, unlike ContractHttpAdapterAPI, which passes its host.
		this.jsonHttpHelper = new DataJSONHttpHelper();
	}

	/**
	 * 回调Map<K,List<Object>>
	 * 
	 * @param params
	 * @return
	 * @throws ExceptionThrow
	 */
	public Map<String, Object> postMapGetObjList(Map<String, String> params)
			throws ExceptionThrow {
		return jsonHttpHelper.postMapGetObjList(this.mStrAdapter, params);
	}
	//自选登陆
	public Map<String, Object> postOptionalMapGetObjHeaderList(
			Map<String, String> params, Boolean isFilter)
			throws ExceptionThrow {
		// Builds the whole URL itself, unlike the other wrappers, which pass only the suffix:
		// "commonAdapter.action?" becomes ATradeApp.SERVER + "/MIS-Adapter/commonAdapter.action?".
		return jsonHttpHelper.postOptionalMapGetObjHeaderList(
				ATradeApp.SERVER + "/MIS-Adapter/" + this.mStrAdapter, params,
				isFilter);
	}

	public Map<String, Object> postMapGetObjListCash(Map<String, String> params)
			throws ExceptionThrow {
		return jsonHttpHelper.postMapGetObjListCash(this.mStrAdapter, params);
	}

	public Map<String, Object> postMapGetObjHeaderList(
			Map<String, String> params, Boolean isFilter)
			throws ExceptionThrow {
		return jsonHttpHelper.postMapGetObjHeaderList(this.mStrAdapter, params,
				isFilter);
	}

	public Map<String, Object> postMapGetObjHeaderListCash(
			Map<String, String> params, Boolean isFilter)
			throws ExceptionThrow {
		return jsonHttpHelper.postMapGetObjHeaderListCash(this.mStrAdapter,
				params, isFilter);
	}

	public Map<String, Object> postLoginMapGetObjHeaderList(
			Map<String, String> params, Boolean isFilter)
			throws ExceptionThrow {
		// Ignores mStrAdapter and always posts to "yzbAdapter.action?".
		return jsonHttpHelper.postMapGetObjHeaderList("yzbAdapter.action?",
				params, isFilter);
	}

	public Map<String, Object> postMapGetObjHeaderList(
			Map<String, String> params, Boolean isTime, Boolean isFilter)
			throws ExceptionThrow {
		// Adds isTime, passed to the helper's four-argument overload.
		return jsonHttpHelper.postMapGetObjHeaderList(this.mStrAdapter, params,
				isTime, isFilter);
	}

	protected Map<String, Object> atradePost(Map<String, String> params,
			String adapter, boolean isHeaderAlone, boolean isFilter) {
		if (params == null)
			params = new HashMap<String, String>();
		// Mutates the caller's map, replacing any earlier ADAPTER value.
		params.put("ADAPTER", adapter);
		Map<String, Object> result = new HashMap<String, Object>();
		// MT2002 is the only adapter that gets extra parameters here.
		if ("MT2002".equals(adapter)) {
			if (ATradeApp.isSpecialOptional) {// 未登陆情况
				// SIGNATURE is added only when non-null; MODE is always set from ATRADE_PATTERN.
				if (ATradeApp.mAppMode.getSIGNATURE() != null)
					params.put("SIGNATURE", ATradeApp.mAppMode.getSIGNATURE());
				params.put("MODE", ATradeApp.ATRADE_PATTERN.toString());// 上传模式
				try {
					// With isHeaderAlone this uses the full-URL optional variant; otherwise it
					// uses the same plain post as the other branches.
					result = isHeaderAlone ? postOptionalMapGetObjHeaderList(
							params, isFilter) : postMapGetObjList(params);
				} catch (ExceptionThrow e) {
					e.printStackTrace();
				}
			} else {
				try {
					// Without the special flag, MT2002 is sent exactly like any other adapter.
					result = isHeaderAlone ? postMapGetObjHeaderList(params,
							isFilter) : postMapGetObjList(params);
				} catch (ExceptionThrow e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				result = isHeaderAlone ? postMapGetObjHeaderList(params,
						isFilter) : postMapGetObjList(params);
			} catch (ExceptionThrow e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected Map<String, Object> atradeCachePost(Map<String, String> params,
			String adapter, boolean isHeaderAlone, boolean isFilter) {
		if (params == null)
			params = new HashMap<String, String>();
		params.put("ADAPTER", adapter);
		Map<String, Object> result = new HashMap<String, Object>();
		if ("MT2002".equals(adapter)) {
			if (ATradeApp.isSpecialOptional) {// 未登陆情况
				if (ATradeApp.mAppMode.getSIGNATURE() != null)
					params.put("SIGNATURE", ATradeApp.mAppMode.getSIGNATURE());
				// Here MODE is the fixed value "XS" instead of ATRADE_PATTERN.
				params.put("MODE", "XS");// 上传模式
				try {
					result = isHeaderAlone ? postMapGetObjHeaderListCash(
							params, isFilter) : postMapGetObjListCash(params);
				} catch (ExceptionThrow e) {
					e.printStackTrace();
				}
			} else {
				try {
					// In this method, MT2002 without the special flag goes through the non-Cash
					// forms, while every other adapter goes through the Cash forms.
					result = isHeaderAlone ? postMapGetObjHeaderList(params,
							isFilter) : postMapGetObjList(params);
				} catch (ExceptionThrow e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				result = isHeaderAlone ? postMapGetObjHeaderListCash(params,
						isFilter) : postMapGetObjListCash(params);
			} catch (ExceptionThrow e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Overload with isTime: it has no MT2002 branch and always uses the non-Cash forms.
	 */
	protected Map<String, Object> atradePost(Map<String, String> params,
			String adapter, boolean isHeaderAlone, boolean isTime,
			boolean isFilter) {
		if (params == null)
			params = new HashMap<String, String>();
		params.put("ADAPTER", adapter);
		Map<String, Object> result = new HashMap<String, Object>();
		try {

			// isTime reaches the helper only on the header path; postMapGetObjList takes no flags.
			result = isHeaderAlone ? postMapGetObjHeaderList(params, isTime,
					isFilter) : postMapGetObjList(params);
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return result;
	}

}

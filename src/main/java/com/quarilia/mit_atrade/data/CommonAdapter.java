/*
 * Wraps a few server calls for the "commonAdapter.action?" adapter. Each public method fills or
 * takes a string parameter map and hands it, with an ADAPTER code, to one of two private helpers.
 * commonPost sends through the inherited postMapGetObjList, and commonPhonePost through
 * postMapGetObjListCash. Both print an ExceptionThrow and return an empty map, so callers never
 * get an exception or null from them.
 */
package com.quarilia.mit_atrade.data;

import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.data.constants.ConstantsCommon;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;

import java.util.HashMap;
import java.util.Map;

public class CommonAdapter extends DataJSONHttpAdapterAPI implements
		ConstantsCommon {
	/**
	 * Suffix handed to the base constructor, which keeps it and passes it on every helper call.
	 */
	private static final String COMMONADAPTER = "commonAdapter.action?";

	public CommonAdapter() {
		super(COMMONADAPTER);
	}
	//添加设备信息
	public Map<String, Object> registerSystem(EntyPhoneInfo entyPhoneInfo) {
		// Each getter value goes in unchanged under a fixed upper-case key; a null from the entity
		// is stored as a null value, which HashMap allows.
		Map<String, String> params = new HashMap<String, String>();
		params.put("BRAND", entyPhoneInfo.getmBrand());
		params.put("MODEL", entyPhoneInfo.getmModel());
		params.put("OS", entyPhoneInfo.getmOs());
		params.put("OSVERSION", entyPhoneInfo.getmOsVersion());
		params.put("SCREEN", entyPhoneInfo.getmScreen());
		params.put("RESOLUTION", entyPhoneInfo.getmResolution());
		params.put("MIDU", entyPhoneInfo.getmMidu());
		params.put("UQID", entyPhoneInfo.getmUqid());
		params.put("OSID", entyPhoneInfo.getmOsid());
		params.put("TVERSION", entyPhoneInfo.getmTversion());
		params.put("TYPE", entyPhoneInfo.getmType());
		return commonPhonePost(params, "MT1001");
	}
	//资金查询
	public Map<String, Object> fundsMobile(Map<String, String> params) {
		return commonPhonePost(params, "MT1023");
	}

	public Map<String, Object> getCheckNetwork() {
		// With null params, commonPost builds a fresh map whose only entry is ADAPTER=MT1006.
		return commonPost(null, "MT1006");
	}

	public Map<String, Object> getToken() {
		return commonPost(null, "MT1009");
	}

	/**
	 * Same code MT1009 as getToken, but sent through the Cash path with the caller's map.
	 */
	public Map<String, Object> getTokenCach(Map<String, String> param) {
		return commonPhonePost(param, "MT1009");
	}

	private Map<String, Object> commonPost(Map<String, String> params, String api) {
		if (params == null) {
			params = new HashMap<String, String>();
		}

		// Writes into the caller's map, replacing any ADAPTER entry already there.
		params.put("ADAPTER", api);
		// Starts as an empty map so a failed post returns empty rather than null.
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = postMapGetObjList(params);
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return result;
	}

	private Map<String, Object> commonPhonePost(Map<String, String> params,
			String api) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("ADAPTER", api);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = postMapGetObjListCash(params);
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return result;
	}

}

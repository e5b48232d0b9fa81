/*
 * Sends registration, signing and account requests to a single HTTP endpoint; each public method
 * names an API code and passes the caller's parameter map to getRegResult. buildPostParams wraps
 * the code and the parameters into a one-element JSON array under "directives" and adds TOKEN when
 * the current user has one, and HttpUtils posts it to REG_IP. jsonPush2Map flattens the reply into
 * a map, requires a "result" key and turns "data" into a string. getRegResult catches that failure
 * and returns an empty map, so callers must check for "result"; getStrKabi skips parsing and
 * returns the raw reply.
 */
package com.quarilia.mit_atrade;

import android.text.TextUtils;

import com.quarilia.http.HttpUtils;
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
 * 类名称:RegAdapter<br/>
 * 类描述:注册时候逻辑接口类 <br/>
 */
public class RegAdapter extends DataJSONHttpAdapterAPI {
	private final static String REGADAPTER = "/api?";
	/**
	 * The full url is built from ATradeApp.SERVER and MID_SERVICE plus "/api?"; only the "/api?"
	 * part is passed to the superclass constructor.
	 */
	private final static String REG_IP = ATradeApp.SERVER + "/"+ATradeApp.MID_SERVICE + REGADAPTER;

	public RegAdapter() {
		super(REGADAPTER);
	}

	public RegAdapter(String strAdapter) {
		super(strAdapter);
	}

	/**
	 * 获取图形验证码接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getImgCode(final Map<String, String> map) {
		return getRegResult(map, "MT1002");
	}

	/**
	 * 获取手机验证码接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getSmsCode(final Map<String, String> map) {
		return getRegResult(map, "MT1301");
	}

	/**
	 * 获取银行卡列表接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getBankList(final Map<String, String> map) {
		return getRegResult(map, "MO1002");
	}

	/**
	 * 获取token接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getToken(final Map<String, String> map) {
		return getRegResult(map, "PA1000");
	}

	/**
	 * 监管登陆接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> fundsLogin(final Map<String, String> map) {
		return getRegResult(map, "MB1000");
	}

	/**
	 * 签约信息查询接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getSignInfo(final Map<String, String> map) {
		return getRegResult(map, "MB1001");
	}

	/**
	 * 线上预签约接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> orderSign(final Map<String, String> map) {
		return getRegResult(map, "MB1009");
	}

	/**
	 * 变更签约接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> changeSign(final Map<String, String> map) {
		return getRegResult(map, "MB50011");
	}
	/**
	 * 是否需要打鉴权 接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> checkNeedPaymentVerify(final Map<String, String> map) {
		return getRegResult(map, "MB70009");
	}
	/**
	 * 打鉴权接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> paymentVerify(final Map<String, String> map) {
		return getRegResult(map, "MB50057");
	}



	/**
	 * 签约解约接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> cancleSign(final Map<String, String> map) {
		return getRegResult(map, "MB1010");
	}

	/**
	 * 获取kabi
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getKabi(final Map<String, String> map) {
		// Writes SYSID into the caller's own map, replacing any SYSID it already held.
		map.put("SYSID", "M001");
		return getRegResult(map, "MB1013");
	}

	/**
	 * 获取kabi
	 *
	 * @param map
	 * @return
	 */
	public String getStrKabi(final Map<String, String> map) {
		map.put("SYSID", "M001");
		// Sends the same request as getKabi but returns the raw reply string, with no "result"
		// check and no exception handling.
		return HttpUtils.getInstance().doPost(REG_IP, buildPostParams(map, "MB1013"));
	}

	public Map<String, Object> upLoadImage(final Map<String, String> map) {
		return getRegResult(map, "MB50051");
	}

	public Map<String, Object> getBankAllInfo(final Map<String, String> map) {
		return getRegResult(map, "MO1005");
	}

	/**
	 * 获取银行所在省市
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getCityList(final Map<String, String> map) {
		return getRegResult(map, "MO1000");
	}

	/**
	 * 获取模糊查询银行列表
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getBankLikeList(final Map<String, String> map) {
		return getRegResult(map, "MO1004");
	}

	/**
	 * 开通监管接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> openUser(final Map<String, String> map) {
		return getRegResult(map, "MT1305");
	}

	/**
	 * 老查询银行列表方法
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getBankLikeOld(final Map<String, String> map) {
		return getRegResult(map, "MO1001");
	}

	/**
	 * 经历系统登陆接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> loginSys(final Map<String, String> map) {
		return getRegResult(map, "MT1100");
	}

	/**
	 * 获取邀请码验证码接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> getCheckCode(final Map<String, String> map) {
		return getRegResult(map, "MT1001");
	}

	/**
	 * 修改密码接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> modifyPwd(final Map<String, String> map) {
		return getRegResult(map, "MA1000");
	}

	/**
	 * 获取开通监管接口的相关参数
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> openUserParam(final Map<String, String> map) {
		return getRegResult(map, "MT1113");
	}

	/**
	 * 个人信息录入接口
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> postInfo(final Map<String, String> map) {
		return getRegResult(map, "MT111E");
	}

	/**
	 * 验证短信验证码
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> checkSmsCode(final Map<String, String> map) {
		return getRegResult(map, "MT1302");
	}

	/**
	 * 查询是否完善
	 *
	 * @param map
	 * @return
	 */
	public Map<String, Object> isPerfect(final Map<String, String> map) {
		return getRegResult(map, "MT1120");
	}

	public Map<String, Object> getRegResult(Map<String, String> requestDataMap, String strAPINo) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		try {
			// A null map becomes an empty one, because buildPostParams calls size() on it; an
			// empty map sends a directive with no params.
			if (requestDataMap == null) {
				requestDataMap = new HashMap<String, String>();
			}
			String result = HttpUtils.getInstance().doPost(REG_IP, buildPostParams(requestDataMap, strAPINo));
			returnMap = jsonPush2Map(result);
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		// If an ExceptionThrow is caught, this is still the empty map made above, so a failed call
		// shows up as a map without "result".
		return returnMap;
	}

	private Map<String, Object> jsonPush2Map(String jsonData) throws ExceptionThrow {
		Map<String, Object> rstMap = new HashMap<String, Object>();
		// Only top-level keys are read, with values kept as strings, so nested JSON under "data"
		// stays one unparsed string.
		Map<String, String> fistlevelmap = UtilJSON.parseKeyAndValueToMaps(jsonData);
		// A reply counts as valid only when it parses to a non-empty map that has "result";
		// otherwise it is reported as a connection error.
		if (!UtilMap.isEmpty(fistlevelmap) && fistlevelmap.containsKey("result")) {
			rstMap.putAll(fistlevelmap);
			// A missing or whitespace-only "data" is stored as ""; for example, a data value of "
			// " becomes "", and any other value keeps its string form.
			if (UtilMap.mapContainName(fistlevelmap, "data")
					&& !"".equals(fistlevelmap.get("data").toString().trim())) {
				rstMap.put("data", fistlevelmap.get("data").toString());
			} else {
				rstMap.put("data", "");
			}
		} else {

			throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_CONNECT_ERROR);
		}
		return rstMap;
	}

	/**
	 * For api "MT1302" and dataMap {A=1}, directives is a JSON array holding one object with api
	 * "MT1302" and params {"A":"1"}; with an empty dataMap the params key is left out.
	 */
	public Map<String, String> buildPostParams(Map<String, String> dataMap, String api) {

		Map<String, String> mapParam = new HashMap<String, String>();
		List<Map> listReq = new ArrayList<Map>();
		Map tempMap = new HashMap();
		tempMap.put("api", api);
		if (dataMap.size() > 0) {
			tempMap.put("params", dataMap);
		}
		listReq.add(tempMap);
		Gson gson = new Gson();

		mapParam.put("directives", gson.toJson(listReq));

		// TOKEN is added only when the user for ATRADE_PATTERN exists and has a non-empty token;
		// otherwise the request carries directives alone.
		UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);

		if (null != userInfo && !TextUtils.isEmpty(userInfo.getToken()))
		{
			mapParam.put("TOKEN", userInfo.getToken());
		}
		return mapParam;
	}
}

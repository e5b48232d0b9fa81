/*
 * Sends login and account requests to one HTTP endpoint, and returns each response as a map. Most
 * public methods pass their caller's String map and a fixed API code to getLoginResult, which
 * wraps them with buildPostParams and posts to login_ip. savePoint and saveAgreeNewProtocol take
 * Object-valued maps and use buildParams instead. Every response goes through jsonPush2Map, which
 * requires a "result" key and makes sure "data" is present. An ExceptionThrow from the post or the
 * parse is printed and swallowed, so callers get a map back rather than an exception.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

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

public class LoginAdapter extends DataJSONHttpAdapterAPI {
    public static final String TAG = "LoginAdapter";
    /**
     * Only handed to the superclass constructor; the requests in this class are posted to
     * login_ip.
     */
    private static final String LOGINADAPTER = "api?";
    /**
     * Built once, when the class is initialised, from ATradeApp.SERVER and MID_SERVICE, so later
     * changes to those fields do not change the address posted to.
     */
    private static final String login_ip = ATradeApp.SERVER + "/"
            + ATradeApp.MID_SERVICE + "/api?";

    public LoginAdapter() {
        super(LOGINADAPTER);
    }

    public LoginAdapter(String adapter) {
        super(adapter);
    }

    // TODO: 获取全局配置参数
    public Map<String, Object> getSysConfig(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1001");
    }

    // TODO: 获取图形验证码
    public Map<String, Object> getCaptchaToken(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1002");
    }

    // TODO: 验证账户存在
    public Map<String, Object> checkName(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1001");
    }

    // TODO: 重置登录密码
    public Map<String, Object> resetPwd(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MA1000");
    }


    // TODO: 登录系统
    public Map<String, Object> loginSystem(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1100");
    }


    // TODO: 登录系统
    public Map<String, Object> loginStogage(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "CD9000");
    }

    // TODO: 修改登录密码
    public Map<String, Object> changePwd(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1103");
    }

    // TODO: ATrade检查更新接口
    public Map<String, Object> checkUpdate(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MO0024");
    }


    // TODO: 发送心跳
    public Map<String, Object> sendHearBeat(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1000");
    }

    // TODO: 获取短信验证码
    public Map<String, Object> getSmsCode(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1301");
    }

    // TODO: 获取调查问卷
    public Map<String, Object> getSurveyQuestion(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MO0064");
    }

    // TODO: 校验验证码
    public Map<String, Object> validPhone(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1123");
    }

    // TODO: 获取国家区号
    public Map<String, Object> getAreaCodes(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MO1000");
    }

    /**
     * TODO: 获取银行列表
     */
    public Map<String, Object> getBankList(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MO1002");
    }

    public Map<String, Object> getSignInfo(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MB1001");
    }

    // TODO:修改交易密码
    public Map<String, Object> changeFundsPwd(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MF190301");
    }

    // TODO:获取基础信息
    public Map<String, Object> getBase1(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MB1003");
    }

    // TODO:获取短信验证码2
    public Map<String, Object> getSmsCode2(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MB1012");
    }

    // TODO:重置交易密码
    public Map<String, Object> resetFundsPwd(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MB1015");
    }

    // TODO:获取基础信息2
    public Map<String, Object> getBase2(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MB1014");
    }

    // TODO:获取图片上传的配置
    public Map<String, Object> getUploadImageConfig(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1113");
    }

    // TODO:开户
    public Map<String, Object> openAccount(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1305");
    }

    /**
     * TODO:保存推送透传的点击信息
     */
    public Map<String, Object> savePoint(Map<String, Object> mapParams) {
        // If the post or the parse throws, the empty map made here is what the caller gets.
        Map<String, Object> inputResult = new HashMap<String, Object>();
        try {
            // A null argument becomes an empty map, so buildParams can call size() and leaves out
            // the "params" entry.
            if (mapParams == null) mapParams = new HashMap<String, Object>();
            String inputString = HttpUtils.getInstance().doPost(login_ip,
                    buildParams(mapParams, "MO0065"));
            inputResult = jsonPush2Map(inputString);
        } catch (ExceptionThrow eThrow) {
            eThrow.printStackTrace();
        }
        return inputResult;
    }

    /**
     * TODO: 查询新版本协议
     */
    public Map<String, Object> queryProtocolChange(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MO0066");
    }


    /**
     * TODO: 同意新版本协议
     */
    public Map<String, Object> saveAgreeNewProtocol(Map<String, Object> mapParams) {
        // Same flow as savePoint, with the Object-valued map sent under its own API code.
        Map<String, Object> inputResult = new HashMap<String, Object>();
        try {
            if (mapParams == null) mapParams = new HashMap<String, Object>();
            String inputString = HttpUtils.getInstance().doPost(login_ip,
                    buildParams(mapParams, "MO0067"));
            inputResult = jsonPush2Map(inputString);
        } catch (ExceptionThrow eThrow) {
            eThrow.printStackTrace();
        }
        return inputResult;
    }

    /**
     * TODO:获取最新协议内容接口
     */
    public Map<String, Object> getAgreement(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT1104");
    }


    /**
     * TODO:查询个人信息
     */
    public Map<String, Object> queryPersonalInfo() {
        // Sends no parameters: the empty map makes the directive carry only the "api" key.
        Map<String, String> inputParams = new HashMap<String, String>();
        return getLoginResult(inputParams, "MT1120");
    }

    /**
     * TODO:修改个人信息
     */
    public Map<String, Object> alterAccountInof(Map<String, String> mapParams) {
        return getLoginResult(mapParams, "MT111E");
    }

    /**
     * 构建参数
     */
    public Map<String, String> buildParams(Map<String, Object> params, String api) {
        // Precondition: params must not be null, because size() is called on it. Example: params
        // {"id":"7"} with api "MO0065" gives the form field directives =
        // [{"api":"MO0065","params":{"id":"7"}}]. An empty params map gives [{"api":"MO0065"}].
        Map<String, String> data = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> tlist = new HashMap<>();
        tlist.put("api", api);
        if (params.size() > 0)
            tlist.put("params", params);
        // The directive always sits inside a one-element JSON array rather than being sent as a
        // bare object.
        list.add(tlist);
        data.put("directives",
                new Gson().toJson(list));
        // The user info is read again on every call, so the TOKEN field follows the current login
        // state. It is sent as its own form field, and only when user info exists and the token is
        // not empty.
        UserInfo uInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        if (uInfo != null && !TextUtils.isEmpty(uInfo.getToken()))
            data.put("TOKEN", uInfo.getToken());
        return data;
    }


    /**
     * 构建参数
     */
    public Map<String, String> buildPostParams(Map<String, String> params, String api) {
        // Same as buildParams, but for String-valued maps, which Gson writes as a nested JSON
        // object under "params".
        Map<String, String> data = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> tlist = new HashMap<>();
        tlist.put("api", api);
        if (params.size() > 0)
            tlist.put("params", params);

        list.add(tlist);
        data.put("directives",
                new Gson().toJson(list));
        UserInfo uInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        if (uInfo != null && !TextUtils.isEmpty(uInfo.getToken()))
            data.put("TOKEN", uInfo.getToken());
        return data;
    }

    /**
     * TODO:获取请求的结果
     */
    public Map<String, Object> getLoginResult(Map<String, String> mapParams, String api) {
        // Shared path for almost every endpoint in this class. Even when the request fails, the
        // result is never null: it is this empty map, or the map that jsonPush2Map builds.
        Map<String, Object> inputResult = new HashMap<String, Object>();
        try {
            // Replaces a null argument so that buildPostParams can call size() on it.
            if (mapParams == null) mapParams = new HashMap<String, String>();
            String inputString = HttpUtils.getInstance().doPost(login_ip,
                    buildPostParams(mapParams, api));
            inputResult = jsonPush2Map(inputString);
        } catch (ExceptionThrow eThrow) {
            eThrow.printStackTrace();
        }
        return inputResult;
    }

    /**
     * TODO 转换map
     */
    private Map<String, Object> jsonPush2Map(String inputData)
            throws ExceptionThrow {
        // Parses the reply into a flat String map. Example: {"result":"0","data":" "} gives result
        // "0" and data "". If the reply has no "result" key, or parses to an empty map, the result
        // holds only "msg" with the timeout message, and the raw text is logged.
        Map<String, Object> outputResult = new HashMap<String, Object>();
        Map<String, String> outputData = UtilJSON
                .parseKeyAndValueToMaps(inputData);
        // Callers can tell a malformed reply from a real one because "result" is then absent and
        // "msg" carries the timeout message.
        if (UtilMap.isEmpty(outputData) || !outputData.containsKey("result")) {
            Log.e(TAG, "非按约定传递的json数据========>" + inputData);
            outputResult.put("msg", ExceptionThrow.MSG_TIMEOUT_ERROR);
            return outputResult;
        }
        // Every key from the server is kept, so callers can read fields other than result and
        // data.
        outputResult.putAll(outputData);
        // After this branch "data" is always present. A missing or whitespace-only value is stored
        // as "", so callers can test for that string instead of checking for null.
        if (UtilMap.mapContainName(outputData, "data") && !"".equals(outputData.get("data").toString().trim()))
            outputResult.put("data", outputData.get("data"));
        else
            outputResult.put("data", "");
        return outputResult;
    }
}

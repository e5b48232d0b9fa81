/*
 * Sends requests to a middleware endpoint through one shared OkHttp client, either as form POSTs,
 * as GETs or as multipart file uploads. Business calls pass through buildMidPostParams, which
 * packs the API code and its parameters into a single JSON "directives" field and adds the stored
 * token unless the API is a login call. The reply then goes through jsonPush2Map, which requires a
 * "result" field. postRequest does this asynchronously and relays OkHttpUtils callbacks to a
 * BaseCallback, while execute does it synchronously through doPost. The token and the logging flag
 * are mutable state on the singleton, read by each request.
 */
package com.quarilia.http;

import android.text.TextUtils;
import android.util.Log;

import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads never see a
     * reference to a half-built instance.
     */
    private static volatile HttpUtils instance;
    private OkHttpClient okHttpClient;

    /**
     * 120000 ms, used in init for both the connect and the read timeout; the write timeout is set
     * separately to 600 seconds.
     */
    private int requestTimeOut = 2 * 60 * 1000; //请求超时时间 2min
    private int id = 0;

    /**
     * Synchronized so concurrent postRequest calls get distinct ids; the first id handed out is 1.
     */
    private synchronized int getId() {
        return ++id;
    }

    private HttpUtils() {
        init();
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a client.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Builds the client and registers it with OkHttpUtils, so OkHttpUtils.get() and post() use the
     * same timeouts as the upload methods that call okHttpClient directly. logEnable is read once
     * here, so later setLogEnable calls change the Log.d output but not whether the body-logging
     * interceptor is installed.
     */
    private void init() {

        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (logEnable) {
            builder.addInterceptor(loggingInterceptor);
        }

        // cache(null) turns off HTTP response caching, so every call goes to the network.
        okHttpClient = builder
                .connectTimeout(requestTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(requestTimeOut, TimeUnit.MILLISECONDS)
                .cache(null)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    private volatile boolean logEnable = false;

    /**
     * Volatile so a token set on one thread is seen by requests built on another thread.
     */
    private volatile String token;

    public String getToken() {
        return token;
    }

    /**
     * Returns this so setting the token can be chained with other calls on the instance.
     */
    public HttpUtils setToken(String token) {
        this.token = token;
        return this;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /**
     * Asynchronous middleware call: the caller's map is wrapped by buildMidPostParams, which calls
     * size() on it, so param must not be null here, unlike execute.
     */
    public void postRequest(String path, Map<String, String> param, String api, final BaseCallback callback) {

        param = buildMidPostParams(param, api);

        // Each entry is written with a leading "&" and substring(1) drops the first one, e.g.
        // {directives=x, TOKEN=t} logs as the path followed directly by "directives=x&TOKEN=t";
        // HashMap order is not fixed.
        if (logEnable) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> ent : param.entrySet()) {
                sb.append("&").append(ent.getKey()).append("=").append(ent.getValue());
            }
            if (param != null && param.size() > 0) {
                Log.d(TAG, String.format("中间件发起请求：%s%s", path, sb.substring(1)));
            } else {
                Log.d(TAG, String.format("中间件发起请求：%s", path));
            }
        }

        // The id from getId is passed to every callback so the caller can match callbacks to this
        // request.
        OkHttpUtils.post()
                .url(path)
                .params(param)
                .id(getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        callback.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        callback.onAfter(id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        callback.inProgress(progress, total, id);
                    }

                    // Only the exception's toString text reaches the callback, not the exception
                    // object.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(call, e.toString(), id);
                    }

                    // A reply without a "result" field is reported through onError with a null
                    // Call and the ExceptionThrow message, so onError can arrive with or without a
                    // Call.
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Map<String, Object> _map = jsonPush2Map(response);
                            callback.onResponse(_map, id);
                        } catch (ExceptionThrow et) {
                            et.printStackTrace();
                            callback.onError(null, et.getMessage(), id);
                        }
                    }
                });
    }

    /**
     * Synchronous counterpart of postRequest; a null param becomes an empty map, which
     * buildMidPostParams then sends without a "params" key.
     */
    public Map<String, Object> execute(String path, Map<String, String> param, String api) {
        Map<String, Object> _map = new HashMap<>();
        try {
            if (param == null) {
                param = new HashMap<>();
            }
            String result = doPost(path, buildMidPostParams(param, api));
            // If jsonPush2Map throws, the empty map created above is returned instead, so callers
            // see no exception.
            _map = jsonPush2Map(result);
        } catch (ExceptionThrow et) {
            et.printStackTrace();
        }
        return _map;
    }


    /**
     * GET请求
     */
    public String doGet(String _url) {
        // Stays empty when any exception occurs, so an empty string can mean either an empty body
        // or a failure.
        String result = "";
        try {
            if (logEnable) {
                Log.d(TAG, String.format("GET -- Request：%s", _url));
            }
            Response res = OkHttpUtils.get()
                    .url(_url)
                    .build()
                    .execute();
            result = res.body().string();
            if (logEnable) {
                Log.d(TAG, String.format("GET -- Response：%s\n%s", _url, result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GET -- : Response", e);
        }
        return result;
    }

    /**
     * POST请求
     */
    public String doPost(String _url, Map<String, String> param) {
        // Start time for the elapsed-milliseconds figure written to the log.
        long s_mills = System.currentTimeMillis();
        if (logEnable) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> ent : param.entrySet()) {
                // The separator is added only between entries, so no leading "&" needs stripping
                // here.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(ent.getKey()).append("=").append(ent.getValue());
            }
            if (param != null && param.size() > 0) {
                Log.d(TAG, String.format("中间件发起请求：%s%s", _url, sb.toString()));
            } else {
                Log.d(TAG, String.format("中间件发起请求：%s", _url));
            }
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> ent : param.entrySet()) {
            String key = ent.getKey();
            String value = ent.getValue();
            if (key != null && value != null) {
                builder.add(key, value);
            }
        }
        FormBody formBody = builder.build();
        Request.Builder req = new Request.Builder().url(_url).post(formBody);
        String result = "";
        try {
            okhttp3.Response res = OkHttpUtils.post()
                    .url(_url)
                    .params(param)
                    .build()
                    .execute();
            // The result is the body on a 2xx reply, the literal "doPostError" otherwise, or an
            // exception's toString text from the catch blocks, so callers must tell these apart by
            // content.
            if (res.isSuccessful()) {
                result = res.body().string();
                if (logEnable) {
                    Log.d(TAG, String.format("中间件响应用时：%d", System.currentTimeMillis() - s_mills));
                    Log.d(TAG, String.format("中间件响应：%s", result));
                }
            } else {
                result = "doPostError";
                if (logEnable) {
                    Log.d(TAG, String.format("中间件响应用时：%d", System.currentTimeMillis() - s_mills));
                    Log.d(TAG, String.format("中间件请求失败：%s", res.body().string()));
                } else {
                    // When the body is not read for logging it is closed here, releasing the
                    // connection.
                    res.body().close();
                }
            }
        } catch (IOException e) {
            result = e.toString();
            if (logEnable) {
                Log.e(TAG, String.format("中间件响应用时：%d", System.currentTimeMillis() - s_mills));
                Log.e(TAG, String.format("中间件请求失败：%s", e.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (logEnable) {
                Log.e(TAG, String.format("中间件响应用时：%d", System.currentTimeMillis() - s_mills));
                Log.e(TAG, String.format("中间件请求失败：%s", e.toString()));
            }
            result = e.toString();
        }
        return result;
    }

    /**
     * 上传图片
     */
    public String uploadPicture(String _url, String localPath, String focPath) {
        // 根据文件后缀名确定请求体类型
        MediaType mediaType = MediaType.parse("text/plain");
        // Text after the last dot; with no dot lastIndexOf gives -1 and the whole path is used.
        // E.g. "/sdcard/a.PNG" gives "PNG", which matches "png" case-insensitively and yields
        // image/png.
        String suffix = localPath.substring(localPath.lastIndexOf(".") + 1);
        RequestBody body;
        if ("png".equalsIgnoreCase(suffix)) {
            mediaType = MediaType.parse("image/png");
        } else if ("jpg".equalsIgnoreCase(suffix)) {
            mediaType = MediaType.parse("image/jpg");
        } else if ("jpeg".equalsIgnoreCase(suffix)) {
            mediaType = MediaType.parse("image/jpeg");
        } else if ("mp4".equalsIgnoreCase(suffix)) {
            // Only the mp4 suffix is uppercased, so the uploaded name ends in ".MP4"; other
            // suffixes keep the case they had in localPath.
            suffix = suffix.toUpperCase();
            mediaType = MediaType.parse("video/mp4");
        } else {
            mediaType = MediaType.parse("application/octet-stream");
        }

        // The DATE field is today's device date as eight digits: year, month, day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("callback", "")
                .addFormDataPart("MODULE", "2007")
                .addFormDataPart("ORDERKEY", "")//订单号
                .addFormDataPart("DATE", sdf.format(new Date()))
                .addFormDataPart("file", focPath + "." + suffix, RequestBody.create(mediaType, new File(localPath)))
                .build();

        // focPath is appended to the URL and also names the file part, so both carry the same
        // value.
        Request request = new Request.Builder().url(_url + focPath)
                .method("POST", body)
                .build();

        try {
            // The body is returned whatever the HTTP status; only thrown exceptions turn into
            // their toString text.
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }


    /**
     * Same suffix-to-type mapping as uploadPicture, but the order number names the file and fills
     * ORDERKEY, the token comes from the argument rather than the stored field, and the URL is
     * used unchanged.
     */
    public String uploadPictureGP(String _url, String localPath, String orderNum,String token) {
        // 根据文件后缀名确定请求体类型
        MediaType mediaType = MediaType.parse("text/plain");
        String suffix = localPath.substring(localPath.lastIndexOf(".") + 1);
        RequestBody body;
        if ("png".equalsIgnoreCase(suffix)) {
            mediaType = MediaType.parse("image/png");
        } else if ("jpg".equalsIgnoreCase(suffix)) {
            mediaType = MediaType.parse("image/jpg");
        } else if ("jpeg".equalsIgnoreCase(suffix)) {
            mediaType = MediaType.parse("image/jpeg");
        } else if ("mp4".equalsIgnoreCase(suffix)) {
            suffix = suffix.toUpperCase();
            mediaType = MediaType.parse("video/mp4");
        } else {
            mediaType = MediaType.parse("application/octet-stream");
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("callback", "")
                .addFormDataPart("MODULE", "Z00")
                .addFormDataPart("ORDERKEY", orderNum)//订单号
                .addFormDataPart("TOKEN", token)
                .addFormDataPart("DATE", sdf.format(new Date()))
                .addFormDataPart("file", orderNum + "." + suffix, RequestBody.create(mediaType, new File(localPath)))
                .build();

        Request request = new Request.Builder().url(_url)
                .method("POST", body)
                .build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }


    /**
     * 上传图片
     */
    public String uploadPicture(String _url, String relFile, byte[] relFomcInfo, String yzm) {
        // The bytes are always labelled image/jpeg and named relFile + ".jpg"; yzm fills the TOKEN
        // field and a fixed "type" field is added.
        MediaType mediaType = MediaType.parse("image/jpeg");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("callback", "")
                .addFormDataPart("MODULE", "2007")
                .addFormDataPart("ORDERKEY", "")//订单号
                .addFormDataPart("TOKEN", yzm)
                .addFormDataPart("type", "3")
                .addFormDataPart("DATE", sdf.format(new Date()))
                .addFormDataPart("file", relFile + ".jpg", RequestBody.create(mediaType, relFomcInfo))
                .build();

        Request request = new Request.Builder().url(_url)
                .method("POST", body)
                .build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * 上传图片
     */
    public String uploadPicture(String _url, byte[] relFomcInfo, String fileName) {
        // The file part is named fileName + ".jpeg", and fileName is also appended to the URL, as
        // focPath is in the file-path variant.
        MediaType mediaType = MediaType.parse("image/jpeg");
        String suffix = "jpeg";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("callback", "")
                .addFormDataPart("MODULE", "2007")
                .addFormDataPart("ORDERKEY", "")//订单号
                .addFormDataPart("DATE", sdf.format(new Date()))
                .addFormDataPart("file", fileName + "." + suffix, RequestBody.create(mediaType, relFomcInfo))
                .build();

        Request request = new Request.Builder().url(_url + fileName)
                .method("POST", body)
                .build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * 构建请求参数
     *
     * @param params 请求参数
     * @param api    调用的接口
     */
    public Map<String, String> buildMidPostParams(Map<String, String> params, String api) {
        // Example: params {a=1} and api "X" give directives = [{"api":"X","params":{"a":"1"}}]; an
        // empty params map leaves out the "params" key. params must be non-null because size() is
        // called on it.
        Map<String, String> _map = new HashMap<>();
        // 中间件的参数中的directives参数是json格式的
        List<Map<String, Object>> _directives = new ArrayList<>();
        // 服务器接口的参数信息
        Map<String, Object> _api_pra = new HashMap<>();
        _api_pra.put("api", api);
        if (params.size() > 0) {
            _api_pra.put("params", params);
        }
        _directives.add(_api_pra);

        _map.put("directives", new Gson().toJson(_directives));
        // TOKEN is added only when a token is set and the API is not one of the login codes
        // checked by isLoginRequest.
        if (!TextUtils.isEmpty(token) && !isLoginRequest(api)) {
            _map.put("TOKEN", token);
        }
        if (logEnable) {
            Log.d(TAG, "请求参数->" + _map);
        }
        return _map;
    }

    /**
     * 判断是否属于登录相关接口
     */
    public static boolean isLoginRequest(String api) {
        // Matches the two codes case-insensitively, so "mt1100" also counts and gets no TOKEN.
        if ("MT1100".equalsIgnoreCase(api) || "PA1000".equalsIgnoreCase(api)) {
            return true;
        }
        return false;
    }

    /**
     * 解析返回字符串
     *
     * @throws ExceptionThrow 返回的json不含result字段时
     */
    private Map<String, Object> jsonPush2Map(String _json) throws ExceptionThrow {
        // Turns the reply into a flat map, throws ExceptionThrow when the parsed map is empty or
        // has no "result", and always sets a "data" entry so callers need no null check for it.
        if (logEnable) {
            Log.d(TAG, String.format("请求结果：%s", _json));
        }
        Map<String, Object> _map_rst = new HashMap<>();
        Map<String, String> _map = UtilJSON.parseKeyAndValueToMaps(_json);
        if (UtilMap.isEmpty(_map) || !_map.containsKey("result")) {
            if (logEnable) {
                Log.e(TAG, String.format("非按约定传递的json数据========>%s", _json));
            }
            throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, ExceptionThrow.MSG_INVALADE_JSON);
        }

        _map_rst.putAll(_map);
        // A "data" value that is absent or only whitespace becomes "", e.g. {"result":"0","data":"
        // "} yields data "" while result stays "0".
        if (UtilMap.mapContainName(_map, "data") && !TextUtils.isEmpty(_map.get("data").trim())) {
            _map_rst.put("data", _map.get("data"));
        } else {
            _map_rst.put("data", "");

        }
        return _map_rst;
    }
}

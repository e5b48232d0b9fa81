package com.quarilia.http;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 中间件异步请求回调 (HttpUtils.postRequest): the reply arrives already parsed into a map; errors
 * arrive as text.
 */
public abstract class BaseCallback {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, String msg, int id);

    public abstract void onResponse(Map<String, Object> response, int id);
}

package com.pingan.alivedemo.net;

import com.quarilia.http.HttpUtils;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the biap requests: the app's shared client from HttpUtils.
 */
public class OkHttpManager {
    private static final OkHttpManager INSTANCE = new OkHttpManager();

    private OkHttpManager() {
    }

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return HttpUtils.getInstance().getOkHttpClient();
    }
}

// Stand-in for zhy okhttputils (PostFormBuilder): builds a form-encoded okhttp3 POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {

    private String url;
    private Map<String, String> params;
    private int id;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder id(int id) {
        this.id = id;
        return this;
    }

    /** Pairs with a null key or value are left out of the form. */
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> ent : params.entrySet()) {
                if (ent.getKey() != null && ent.getValue() != null) {
                    form.add(ent.getKey(), ent.getValue());
                }
            }
        }
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build(), id);
    }
}

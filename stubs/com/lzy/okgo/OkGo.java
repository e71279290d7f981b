package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/** Stand-in for the OkGo HTTP library, on OkHttp. */
public class OkGo {

    public static final OkHttpClient client = new OkHttpClient();

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}

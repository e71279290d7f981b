package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/** Stand-in for OkGo's request base: keeps the tag and params, and runs the call on OkHttp. */
public abstract class BaseRequest {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public BaseRequest params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public BaseRequest params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public BaseRequest params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public BaseRequest params(String key, char value) {
        return params(key, String.valueOf(value));
    }

    public BaseRequest params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    /** The OkHttp request for the url and params. */
    abstract Request.Builder build();

    /** Runs the call off the main thread and answers on it: onSuccess for a 2xx answer, else onError; then onFinish. */
    public void execute(final StringCallback callback) {
        OkGo.client.newCall(build().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                answer(callback, body, response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
            }
        });
    }

    private static void answer(final StringCallback callback, String body, Throwable e) {
        final Response<String> response = new Response<>(body, e);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}

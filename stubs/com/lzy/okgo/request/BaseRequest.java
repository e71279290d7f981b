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

/** Stand-in for OkGo's request base, run on OkHttp. */
public abstract class BaseRequest {

    final String url;
    final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    abstract Request.Builder build();

    /**
     * Returns nothing here, unlike OkGo, where tag and params return the request so that calls can
     * be chained.
     */
    public void tag(Object tag) {
        this.tag = tag;
    }

    public void params(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    /** Calls off the main thread; on it, onSuccess for a 2xx answer or onError, then onFinish. */
    public void execute(final StringCallback callback) {
        OkGo.client.newCall(build().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                answer(response.body().string(), response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
            }

            private void answer(String body, Throwable e) {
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
        });
    }
}

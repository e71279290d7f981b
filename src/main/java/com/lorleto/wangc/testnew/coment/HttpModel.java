/*
 * Wraps OkGo GET and POST requests for the activities. Each method copies the params map into the
 * request by runtime type, sets the optional tag, then executes with a StringCallback. That
 * callback forwards success with the caller's request code, errors with the exception, and finish
 * to the given HttpCallback. postHttp also accepts File and List values as file uploads.
 */
package com.lorleto.wangc.testnew.coment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpModel {

    /**
     *
     * @param requestCode 请求码
     * @param url 请求地址
     * @param params 请求参数
     * @param tag 本次请求的标志
     * @param callback 回调
     */
    public void getHttp(final int requestCode, String url, Map<String ,Object> params, Object tag, final HttpCallback callback){
        // The request code is never sent; it is only handed back in onHttpSuccess so one callback
        // can tell requests apart.
        GetRequest request = OkGo.get(url);

        if (tag != null){
            request.tag(tag);
        }

        if (params != null){
            // Keys are added in the map's iteration order, so for a HashMap the parameter order is
            // not the insertion order.
            Set<String> keys = params.keySet();
            for (String key:keys){
                // Each value is checked against the wrapper types in turn and unboxed to the
                // matching params overload; a null value matches none of them.
                if (params.get(key) instanceof String){
                    request.params(key, String.valueOf(params.get(key)));
                }else if (params.get(key) instanceof Integer){
                    request.params(key, (int)params.get(key));
                }else if (params.get(key) instanceof Float){
                    request.params(key, (float)params.get(key));
                }else if (params.get(key) instanceof Long){
                    request.params(key, (long)params.get(key));
                }else if (params.get(key) instanceof Double){
                    request.params(key, (double)params.get(key));
                }else if (params.get(key) instanceof Character){
                    request.params(key, (char)params.get(key));
                }else if (params.get(key) instanceof Boolean){
                    request.params(key, (boolean)params.get(key));
                }else {
                    // Other types, including null, are skipped: the exception is caught at once
                    // and printed, and the loop goes on, so the request is still sent without that
                    // key.
                    try {
                        throw new Exception("没有这个数据类型");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is passed raw; parsing it and checking the server code are left to the
                // callback.
                callback.onHttpSuccess(requestCode,response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Callers get only the exception, not the response; both activities shown ignore
                // it.
                callback.onHttpFail(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // DetailActivity relies on this to close its loading dialog.
                callback.onHttpFinish();
            }
        });
    }

    /**
     *
     * @param requestCode 请求码
     * @param url 请求地址
     * @param params 请求参数
     * @param tag 本次请求的标志
     * @param callback 回调
     */
    public void postHttp(final int requestCode, String url, Map<String ,Object> params, Object tag, final HttpCallback callback){
        // Uses the same conversion as getHttp, plus two upload cases below.
        PostRequest request = OkGo.post(url);

        if (tag != null){
            request.tag(tag);
        }

        if (params != null){
            Set<String> keys = params.keySet();
            for (String key:keys){
                if (params.get(key) instanceof String){
                    request.params(key, String.valueOf(params.get(key)));
                }else if (params.get(key) instanceof Integer){
                    request.params(key, (int)params.get(key));
                }else if (params.get(key) instanceof Float){
                    request.params(key, (float)params.get(key));
                }else if (params.get(key) instanceof Long){
                    request.params(key, (long)params.get(key));
                }else if (params.get(key) instanceof Double){
                    request.params(key, (double)params.get(key));
                }else if (params.get(key) instanceof Character){
                    request.params(key, (char)params.get(key));
                }else if (params.get(key) instanceof File){
                    // File is tested before Boolean and List; a single File becomes a file part,
                    // and a List is cast to List<File> and added as several files under one key.
                    request.params(key, (File)params.get(key));
                }else if (params.get(key) instanceof Boolean){
                    request.params(key, (boolean)params.get(key));
                }else if (params.get(key) instanceof List){
                    request.addFileParams(key,(List<File>) params.get(key));
                }else {
                    try {
                        throw new Exception("没有这个数据类型");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callback.onHttpSuccess(requestCode,response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onHttpFail(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onHttpFinish();
            }
        });
    }
}

package com.lzy.okgo.request;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in for OkGo's PostRequest: params go in a form body, a multipart one when files are among them. */
public class PostRequest extends BaseRequest {

    private final List<Map.Entry<String, File>> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        files.add(new AbstractMap.SimpleEntry<>(key, file));
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files) {
        for (File file : files) {
            params(key, file);
        }
        return this;
    }

    @Override
    Request.Builder build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(null, file.getValue()));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}

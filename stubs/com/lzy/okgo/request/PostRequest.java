package com.lzy.okgo.request;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in for OkGo's PostRequest: a form body, multipart with files. */
public class PostRequest extends BaseRequest {

    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFiles;

    public PostRequest(String url) {
        super(url);
    }

    /**
     * Returns nothing here, whereas OkGo's params and addFileParams return the request for
     * chaining.
     */
    public void params(String key, File file) {
        multipart.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
        hasFiles = true;
    }

    public void addFileParams(String key, List<File> files) {
        for (File file : files) {
            params(key, file);
        }
    }

    @Override
    Request.Builder build() {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).post(hasFiles ? multipart.build() : form.build());
    }
}

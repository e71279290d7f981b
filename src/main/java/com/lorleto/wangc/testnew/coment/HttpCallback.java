/*
 * Events HttpModel forwards per request: body with its request code, error, finish.
 */
package com.lorleto.wangc.testnew.coment;

public interface HttpCallback {
    public void onHttpSuccess(int requestCode,String body);

    public void onHttpFail(Throwable e);

    public void onHttpFinish();
}

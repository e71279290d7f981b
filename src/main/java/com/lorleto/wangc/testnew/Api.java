/*
 * Holds the server endpoints, each built by appending a path to BASE_URL, and the response code
 * that marks success.
 */
package com.lorleto.wangc.testnew;

public interface Api {

    public static final String BASE_URL = "http://203.0.113.10/wapnews/interface.php/home/index";

    public static final String TITLE_URL = BASE_URL+"/index";

    public static final String NEW_LIST_URL = BASE_URL+"/newslist";

    public static final String NEW_DETAIL_URL = BASE_URL+"/news";

    public static final int REQUEST_URL_OK = 10000;
}

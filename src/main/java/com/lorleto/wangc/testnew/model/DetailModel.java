/*
 * Mirrors an answer with a code, a message and a single item whose title, content, time and image
 * are all strings; ContentModel's rows extend the item type with an id.
 */
package com.lorleto.wangc.testnew.model;

public class DetailModel {

    public int code;
    public String msg;
    public ResultBean result;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public ResultBean getResult() { return result; }

    public static class ResultBean {
        public String title;
        public String content;
        public String addtime;
        public String image;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getAddtime() { return addtime; }
        public String getImage() { return image; }
    }
}

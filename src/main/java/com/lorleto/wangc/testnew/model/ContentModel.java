/*
 * Mirrors an answer with a code, a message and a list of rows, each row adding an id to
 * DetailModel's item fields.
 */
package com.lorleto.wangc.testnew.model;

import java.util.List;

public class ContentModel {

    public int code;
    public String msg;
    public List<ResultBean> result;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean extends DetailModel.ResultBean {
        public String id;

        public String getId() { return id; }
    }
}

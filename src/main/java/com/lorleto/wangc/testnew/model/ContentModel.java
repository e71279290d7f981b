package com.lorleto.wangc.testnew.model;

import java.util.List;

public class ContentModel {

    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<ResultBean> getResult() { return result; }
    public void setResult(List<ResultBean> result) { this.result = result; }

    public static class ResultBean extends DetailModel.ResultBean {
        private String id;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }
}

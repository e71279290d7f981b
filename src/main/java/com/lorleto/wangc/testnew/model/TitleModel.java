package com.lorleto.wangc.testnew.model;

import java.util.List;

public class TitleModel {

    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<ResultBean> getResult() { return result; }
    public void setResult(List<ResultBean> result) { this.result = result; }

    public static class ResultBean {
        private String id;
        private String name;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}

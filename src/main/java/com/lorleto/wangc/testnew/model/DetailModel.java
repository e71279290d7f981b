package com.lorleto.wangc.testnew.model;

public class DetailModel {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        private String title;
        private String content;
        private String addtime;
        private String image;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getAddtime() { return addtime; }
        public void setAddtime(String addtime) { this.addtime = addtime; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
    }
}

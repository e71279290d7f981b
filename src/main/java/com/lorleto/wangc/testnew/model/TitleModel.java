/*
 * Mirrors the category list alone: result rows of id and name, with no code or message.
 */
package com.lorleto.wangc.testnew.model;

import java.util.List;

public class TitleModel {

    public List<ResultBean> result;

    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        public String id;
        public String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }
}

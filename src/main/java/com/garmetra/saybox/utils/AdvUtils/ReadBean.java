/*
 * Holds the reply of the reading-task request: an int status code and a list of entries, each
 * carrying an id and a URL. Only getters are defined, so whatever builds the object fills the
 * fields.
 */
package com.garmetra.saybox.utils.AdvUtils;

import java.util.List;

/**
 * 阅读任务接口的返回：code为200时data里是要打开的小程序
 */
public class ReadBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String xcxId;
        private String xcxUrl;

        public String getXcxId() {
            return xcxId;
        }

        public String getXcxUrl() {
            return xcxUrl;
        }
    }
}

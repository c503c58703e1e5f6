/*
 * Holds a list of reply entries, each with an id, an int type code, text content and an image
 * path.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class AutoReply {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String CId;
        /**
         * Int code whose values are not interpreted in this class.
         */
        private int CType;
        private String content;
        private String imgPath;

        public String getCId() {
            return CId;
        }

        public int getCType() {
            return CType;
        }

        public String getContent() {
            return content;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}

/*
 * Wraps a single result in DataBean with a String id and name. Both read null when missing.
 */
package com.garmetra.saybox.bean;

public class LuckResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

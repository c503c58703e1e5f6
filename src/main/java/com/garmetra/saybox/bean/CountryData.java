/*
 * Holds a list of id and name string pairs under data, read-only and kept in the order given.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class CountryData {

    private List<DataBean> data;

    public List<DataBean> getData() {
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

/*
 * Models a two-level area list: each top-level DataBean has an id, a name and a children list of
 * ChildrenBean entries, which carry only an id and a name themselves.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class AreaCity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * May be null or empty for an entry with no sub-areas, so check it before iterating.
         */
        private List<ChildrenBean> children;
        private String id;
        private String name;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public static class ChildrenBean {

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
}

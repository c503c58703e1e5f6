/*
 * Wraps one DataBean with a cellphone String and a list of privilege entries, each a title and
 * description pair.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class VipFuc {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when absent, and each ApListBean's two Strings may also be null, so rendering
         * should check both levels.
         */
        private List<ApListBean> apList;
        private String cellphone;

        public List<ApListBean> getApList() {
            return apList;
        }

        public String getCellphone() {
            return cellphone;
        }

        public static class ApListBean {

            private String privilegeDescription;
            private String privilegeTitle;

            public String getPrivilegeDescription() {
                return privilegeDescription;
            }

            public String getPrivilegeTitle() {
                return privilegeTitle;
            }
        }
    }
}

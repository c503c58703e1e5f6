/*
 * Models a paged card list. DataBean carries the rows plus totalCount and totalPage. Each ListBean
 * row has ints for coupon, id, status and type, and Strings for name, picture, remark and endTime.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MineCardPack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * totalCount and totalPage are separate values, both 0 when absent. Nothing here checks
         * that they agree with the size of the list.
         */
        private int totalCount;
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private int coupon;
            /**
             * endTime is a String, so comparing it with the current time means parsing it first.
             */
            private String endTime;
            private int id;
            private String name;
            private String picture;
            private String remark;
            private int status;
            private int type;

            public int getCoupon() {
                return coupon;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }

            public String getRemark() {
                return remark;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }
        }
    }
}

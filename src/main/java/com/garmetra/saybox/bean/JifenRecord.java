/*
 * Models a paged list: DataDTO pairs a list of ListDTO rows with a totalPage. Each row exposes
 * createTime, score, title and an int type, all read-only.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class JifenRecord {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<ListDTO> list;
        private int totalPage;

        public List<ListDTO> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListDTO {

            /**
             * createTime and score are Strings, so sorting by time or summing scores requires the
             * caller to parse them first. type is an int that reads 0 when missing.
             */
            private String createTime;
            private String score;
            private String title;
            private int type;

            public String getCreateTime() {
                return createTime;
            }

            public String getScore() {
                return score;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }
}

/*
 * Paged notice list: data holds the notices and totalPage. Each ListBean implements
 * MultiItemEntity, so the list can feed a multi-item adapter directly, with itemType taken from
 * the loaded data rather than set in code.
 */
package com.garmetra.saybox.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class OfficalNoticeCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean implements MultiItemEntity {

            private String content;
            /**
             * A long, so large epoch-style time counts fit without overflow; an absent value reads
             * as 0.
             */
            private long createdAt;
            private int itemType;
            private int noticeId;
            private int noticeType;
            private String noticeUrl;
            private String picture;
            private String title;

            public String getContent() {
                return content;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            /**
             * Has no setter, so the layout choice comes only from the loaded value; a notice with
             * no itemType gives 0 and uses whatever layout the adapter has for type 0.
             */
            public int getItemType() {
                return itemType;
            }

            public int getNoticeId() {
                return noticeId;
            }

            public int getNoticeType() {
                return noticeType;
            }

            public String getNoticeUrl() {
                return noticeUrl;
            }

            public String getPicture() {
                return picture;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}

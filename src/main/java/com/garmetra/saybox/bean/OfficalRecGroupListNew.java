/*
 * Paged list of groups: data holds the group entries and totalPage. Every group field, including
 * the id, member count and remaining duration, is a String, so callers parse numbers themselves;
 * none have setters.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class OfficalRecGroupListNew {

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

            private String groupAvatar;
            private String groupId;
            private String groupMemberCount;
            private String groupName;
            private String introduce;
            /**
             * Text rather than a number, so comparing it or counting it down needs parsing first;
             * an absent value stays null.
             */
            private String remainingExposureDuration;
            /**
             * One string for all tags; any splitting into separate tags is left to the caller.
             */
            private String tags;

            public String getGroupAvatar() {
                return groupAvatar;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getGroupMemberCount() {
                return groupMemberCount;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getRemainingExposureDuration() {
                return remainingExposureDuration;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}

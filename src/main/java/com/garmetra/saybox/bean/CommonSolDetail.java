/*
 * Models a group solitaire detail: DataDTO holds the starter's content, reply, avatar and name,
 * the group and joined user counts, and a list of join entries, while a msg string sits beside
 * data. Join entries are the only mutable part, with setters for most of their fields so they can
 * be edited in place.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class CommonSolDetail {

    private DataDTO data;
    /**
     * Outer message string, read separately from data; nothing ties it to data being present.
     */
    private String msg;

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataDTO {

        private List<GroupSolitaireJoinViewListDTO> groupSolitaireJoinViewList;
        /**
         * groupUserCount and joinUserCount are separate ints; nothing here keeps the joined count
         * equal to the list size.
         */
        private int groupUserCount;
        private int joinUserCount;
        private String solitaireContent;
        private String solitaireReply;
        private String userAvatar;
        private String userName;

        public List<GroupSolitaireJoinViewListDTO> getGroupSolitaireJoinViewList() {
            return groupSolitaireJoinViewList;
        }

        public int getGroupUserCount() {
            return groupUserCount;
        }

        public int getJoinUserCount() {
            return joinUserCount;
        }

        public String getSolitaireContent() {
            return solitaireContent;
        }

        public String getSolitaireReply() {
            return solitaireReply;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public static class GroupSolitaireJoinViewListDTO {

            private int editMode;
            private int groupSolitaireJoinId;
            private String userAvatar;
            private int userId;
            private String userNickname;
            private String userSolitaireContent;

            /**
             * Returns an int despite the is- prefix, so it is compared to a code rather than
             * tested as a boolean.
             */
            public int isEditMode() {
                return editMode;
            }

            public void setEditMode(int editMode) {
                this.editMode = editMode;
            }

            public int getGroupSolitaireJoinId() {
                return groupSolitaireJoinId;
            }

            /**
             * Each join entry is mutable, so a change made through these setters shows up wherever
             * the same list object is held.
             */
            public void setGroupSolitaireJoinId(int groupSolitaireJoinId) {
                this.groupSolitaireJoinId = groupSolitaireJoinId;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            /**
             * userId has a getter but no setter, so it keeps its first value while the other entry
             * fields change.
             */
            public int getUserId() {
                return userId;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public String getUserSolitaireContent() {
                return userSolitaireContent;
            }

            public void setUserSolitaireContent(String userSolitaireContent) {
                this.userSolitaireContent = userSolitaireContent;
            }
        }
    }
}

package com.garmetra.saybox.bean;

public class CommonSolDetail {

    private DataDTO data;
    private String msg;

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataDTO {

        private String groupSolitaireJoinViewList;
        private String groupUserCount;
        private String joinUserCount;
        private String solitaireContent;
        private String solitaireReply;
        private String userAvatar;
        private String userName;

        public String getGroupSolitaireJoinViewList() {
            return groupSolitaireJoinViewList;
        }

        public String getGroupUserCount() {
            return groupUserCount;
        }

        public String getJoinUserCount() {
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

            private boolean editMode;
            private int groupSolitaireJoinId;
            private String userAvatar;
            private String userId;
            private String userNickname;
            private String userSolitaireContent;

            public boolean isEditMode() {
                return editMode;
            }

            public int getGroupSolitaireJoinId() {
                return groupSolitaireJoinId;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getUserSolitaireContent() {
                return userSolitaireContent;
            }
        }
    }
}

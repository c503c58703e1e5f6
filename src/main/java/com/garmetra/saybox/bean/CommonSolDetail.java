package com.garmetra.saybox.bean;

import java.util.List;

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

        private List<GroupSolitaireJoinViewListDTO> groupSolitaireJoinViewList;
        private String groupUserCount;
        private String joinUserCount;
        private String solitaireContent;
        private String solitaireReply;
        private String userAvatar;
        private String userName;

        public List<GroupSolitaireJoinViewListDTO> getGroupSolitaireJoinViewList() {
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

            private int editMode;
            private int groupSolitaireJoinId;
            private String userAvatar;
            private String userId;
            private String userNickname;
            private String userSolitaireContent;

            public int isEditMode() {
                return editMode;
            }

            public void setEditMode(int editMode) {
                this.editMode = editMode;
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

/*
 * Models an invite-record payload on three levels. DataDTO carries two count Strings and a
 * PageDataInfoDTO, which holds a page of ListDTO rows and a totalPage. To read a row, code walks
 * getData, getPageDataInfo and getList in turn, and any of these levels may be null if it was
 * never filled.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class InviteRec {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * monthInviteNum and totalInviteNum are Strings, so callers must parse them before doing
         * any arithmetic or numeric comparison.
         */
        private String monthInviteNum;
        private PageDataInfoDTO pageDataInfo;
        private String totalInviteNum;

        public String getMonthInviteNum() {
            return monthInviteNum;
        }

        public PageDataInfoDTO getPageDataInfo() {
            return pageDataInfo;
        }

        public String getTotalInviteNum() {
            return totalInviteNum;
        }

        public static class PageDataInfoDTO {

            private List<ListDTO> list;
            /**
             * totalPage reads 0 when unset, which cannot be told apart from an explicit zero.
             */
            private int totalPage;

            public List<ListDTO> getList() {
                return list;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public static class ListDTO {

                /**
                 * All four row values are read-only Strings and read null when absent.
                 */
                private String bindUserAvatar;
                private String bindUserNickName;
                private String showId;
                private String unUseReason;

                public String getBindUserAvatar() {
                    return bindUserAvatar;
                }

                public String getBindUserNickName() {
                    return bindUserNickName;
                }

                public String getShowId() {
                    return showId;
                }

                public String getUnUseReason() {
                    return unUseReason;
                }
            }
        }
    }
}

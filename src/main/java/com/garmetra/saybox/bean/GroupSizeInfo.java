/*
 * Read-only group size and type details under data. Counts and limits such as groupMemberCount and
 * thousandGroupUpgradePeopleNumLimit arrive as strings, while groupType, privilege, sprivilege and
 * isHaveThousandGroup are ints. Numeric comparisons therefore need parsing on the string side, and
 * groupExpireDate is also an unparsed string.
 */
package com.garmetra.saybox.bean;

public class GroupSizeInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupTypeDesc;
        private String openGroupSolitaire;
        private String groupExpireDate;
        private String groupMemberCount;
        private int groupType;
        private int isHaveThousandGroup;
        private int privilege;
        /**
         * sprivilege is its own field, separate from privilege, and nothing in this class relates
         * the two.
         */
        private int sprivilege;
        private String thousandGroupUpgradePeopleNumLimit;

        public String getGroupTypeDesc() {
            return groupTypeDesc;
        }

        public String getOpenGroupSolitaire() {
            return openGroupSolitaire;
        }

        public String getGroupExpireDate() {
            return groupExpireDate;
        }

        public String getGroupMemberCount() {
            return groupMemberCount;
        }

        public int getGroupType() {
            return groupType;
        }

        public int getIsHaveThousandGroup() {
            return isHaveThousandGroup;
        }

        public int getPrivilege() {
            return privilege;
        }

        public int getSprivilege() {
            return sprivilege;
        }

        public String getThousandGroupUpgradePeopleNumLimit() {
            return thousandGroupUpgradePeopleNumLimit;
        }
    }
}

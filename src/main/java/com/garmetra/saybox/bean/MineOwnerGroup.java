/*
 * Holds a bare list of DataDTO groups. Each group has an avatar, member count, name, id and a
 * boolean recommended flag.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MineOwnerGroup {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String groupAvatar;
        /**
         * groupMemberCount and groupId are Strings, so numeric sorting or comparison needs
         * parsing. recommended reads false when absent.
         */
        private String groupMemberCount;
        private String groupName;
        private boolean recommended;
        private String groupId;

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getGroupMemberCount() {
            return groupMemberCount;
        }

        public String getGroupName() {
            return groupName;
        }

        public boolean isRecommended() {
            return recommended;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}

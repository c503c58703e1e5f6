/*
 * A Realm-stored row per group that packs member data into strings instead of a list of member
 * objects. memberIds and memberNames are comma-separated, and the per-member strings are read by
 * splitting them and pairing entries by position. memberNickName and memberGroupName are single
 * values about the current user rather than per-member lists.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GroupMemberCache extends RealmObject {
    /**
     * The primary key allows one row per group; with Realm, copyToRealm throws on a duplicate key,
     * while copyToRealmOrUpdate replaces the existing row.
     */
    @PrimaryKey
    private long groupId;//群组id

    /**
     * Entry positions must line up across the split strings: memberIds "3,8" with memberNames
     * "x,y" pairs 3 with x and 8 with y, so a name containing a comma adds an extra entry and
     * shifts every later pairing.
     */
    private String memberIds; // 群成员ids 逗号分隔
    private String memberNames; //群成员昵称 逗号分隔
    /**
     * A single value for the current user, not a comma-separated list like memberIds.
     */
    private String memberNickName;//自己在群中的昵称
    private String memberGroupName;//备注
    private String memberAhatName; //AChat名称
    private String memberExtra; //第三方增加的信息
    private String memberAvatars; // 群成员头像
    private String memberRole; // 群成员角色
    private String memberTime; // 群成员加群时间
   /**
    * Has no comment, and this class does not define its format.
    */
   private String memberGroupTag;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getMemberAvatars() {
        return memberAvatars;
    }

    public void setMemberAvatars(String memberAvatars) {
        this.memberAvatars = memberAvatars;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getMemberNames() {
        return memberNames;
    }

    public void setMemberNames(String memberNames) {
        this.memberNames = memberNames;
    }

    public String getMemberGroupName() {
        return memberGroupName;
    }

    public void setMemberGroupName(String memberGroupName) {
        this.memberGroupName = memberGroupName;
    }

    public String getMemberAhatName() {
        return memberAhatName;
    }

    public void setMemberAhatName(String memberAhatName) {
        this.memberAhatName = memberAhatName;
    }

    public String getMemberExtra() {
        return memberExtra;
    }

    public void setMemberExtra(String memberExtra) {
        this.memberExtra = memberExtra;
    }

    public String getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(String memberRole) {
        this.memberRole = memberRole;
    }

    public String getMemberTime() {
        return memberTime;
    }

    public void setMemberTime(String memberTime) {
        this.memberTime = memberTime;
    }

    public String getMemberGroupTag() {
        return memberGroupTag;
    }

    public void setMemberGroupTag(String memberGroupTag) {
        this.memberGroupTag = memberGroupTag;
    }
}

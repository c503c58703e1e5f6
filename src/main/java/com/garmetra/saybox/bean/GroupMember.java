/*
 * Carries one member's data for storage: ids, name, portrait, display name, their spelling forms,
 * and the owning group's name, spelling and portrait. Four constructors chain from the fewest
 * fields up to all ten, each calling the next smaller one and then adding its own fields, so any
 * field not passed stays null. The group fields have public setters, so a member built without
 * them can be given a group afterwards. The package-private getters let GroupMemberDao, in the
 * same package, read every column.
 */
package com.garmetra.saybox.bean;

import android.net.Uri;

/**
 * One member of one group in the local greenDAO store (table GROUP_MEMBER, see GroupMemberDao).
 * The table has no key of its own; a member of two groups is two rows.
 */
public class GroupMember {

    private String groupId;
    private String userId;
    private String name;
    /**
     * This is the only field that is not a string. GroupMemberDao writes it with toString and
     * rebuilds it with Uri.parse, so a member read back holds a new Uri parsed from the same text.
     */
    private Uri portraitUri;
    private String displayName;
    private String nameSpelling;
    private String displayNameSpelling;
    private String groupName;
    private String groupNameSpelling;
    private String groupPortraitUri;

    /**
     * Smallest form: groupId and all the other group and spelling fields stay null until the
     * setters or a larger constructor fill them.
     */
    public GroupMember(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public GroupMember(String groupId, String userId, String name, Uri portraitUri, String displayName) {
        this(userId, name, portraitUri);
        this.groupId = groupId;
        this.displayName = displayName;
    }

    /**
     * Leaves only groupPortraitUri null; setGroupPortraitUri or the package-private ten-argument
     * form supplies it.
     */
    public GroupMember(String groupId, String userId, String name, Uri portraitUri, String displayName,
                       String nameSpelling, String displayNameSpelling, String groupName,
                       String groupNameSpelling) {
        this(groupId, userId, name, portraitUri, displayName);
        this.nameSpelling = nameSpelling;
        this.displayNameSpelling = displayNameSpelling;
        this.groupName = groupName;
        this.groupNameSpelling = groupNameSpelling;
    }

    /** Used by GroupMemberDao when it reads a row back. */
    GroupMember(String groupId, String userId, String name, Uri portraitUri, String displayName,
                String nameSpelling, String displayNameSpelling, String groupName,
                String groupNameSpelling, String groupPortraitUri) {
        this(groupId, userId, name, portraitUri, displayName, nameSpelling, displayNameSpelling,
                groupName, groupNameSpelling);
        this.groupPortraitUri = groupPortraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNameSpelling(String groupNameSpelling) {
        this.groupNameSpelling = groupNameSpelling;
    }

    public void setGroupPortraitUri(String groupPortraitUri) {
        this.groupPortraitUri = groupPortraitUri;
    }

    String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    Uri getPortraitUri() {
        return portraitUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    String getNameSpelling() {
        return nameSpelling;
    }

    String getDisplayNameSpelling() {
        return displayNameSpelling;
    }

    String getGroupName() {
        return groupName;
    }

    String getGroupNameSpelling() {
        return groupNameSpelling;
    }

    String getGroupPortraitUri() {
        return groupPortraitUri;
    }
}

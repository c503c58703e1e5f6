package com.garmetra.saybox.bean;

/**
 * A group row of the local greenDAO store (table GROUPS, see GroupsDao). groupsId is the key and
 * carries the "a" prefix the callers add; the search screens read the same id as userId.
 * displayName is read but never given by any caller, so it stays null.
 */
public class Groups {

    private String groupsId;
    private String name;
    private String portraitUri;
    private String displayName;
    private String userId;

    public Groups(String groupsId, String name, String portraitUri) {
        this.groupsId = groupsId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.userId = groupsId;
    }

    /** Used by GroupsDao when it reads a row back. */
    Groups(String groupsId, String name, String portraitUri, String displayName, String userId) {
        this(groupsId, name, portraitUri);
        this.displayName = displayName;
        this.userId = userId;
    }

    public String getGroupsId() {
        return groupsId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserId() {
        return userId;
    }
}

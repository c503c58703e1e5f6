/*
 * Immutable apart from displayName: the constructor sets all ten fields, and only setDisplayName
 * changes one of them afterwards.
 */
package com.garmetra.saybox.bean;

import android.net.Uri;

/**
 * A friend row of the local greenDAO store (table FRIEND, see FriendDao). userId is the key and
 * carries the "a" prefix the callers add.
 */
public class Friend {

    /**
     * Must be non-null before an insert. FriendDao skips binding a null value, which leaves
     * USER_ID NULL, and the NOT NULL key column rejects that row.
     */
    private String userId;
    private String name;
    /**
     * Kept as a Uri here; FriendDao writes it with toString and reads it back with Uri.parse, so a
     * null Uri round-trips as null.
     */
    private Uri portraitUri;
    private String displayName;
    private String region;
    private String phoneNumber;
    private String status;
    /**
     * A Long, not a long, so a missing time stays null and FriendDao stores NULL in TIMESTAMP
     * instead of 0.
     */
    private Long timestamp;
    private String nameSpelling;
    private String displayNameSpelling;

    /**
     * Parameter order follows the FRIEND column order, which FriendDao.readEntity relies on when
     * it passes cursor values by position; swapping two String parameters would compile and
     * silently swap columns.
     */
    public Friend(String userId, String name, Uri portraitUri, String displayName, String region,
                  String phoneNumber, String status, Long timestamp, String nameSpelling,
                  String displayNameSpelling) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.displayName = displayName;
        this.region = region;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.timestamp = timestamp;
        this.nameSpelling = nameSpelling;
        this.displayNameSpelling = displayNameSpelling;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRegion() {
        return region;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Package-private, like the next three getters, so FriendDao in the same package can bind
     * these fields while other packages cannot read them.
     */
    String getStatus() {
        return status;
    }

    Long getTimestamp() {
        return timestamp;
    }

    String getNameSpelling() {
        return nameSpelling;
    }

    String getDisplayNameSpelling() {
        return displayNameSpelling;
    }
}

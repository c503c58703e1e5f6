/*
 * A Realm-stored record of a post being published. It holds text content, a link flag with link
 * text, and attachment data whose type, width and height are kept as strings. It also holds a
 * mode, a type, the post and user ids and a creation time. Fields change through setters; as a
 * RealmObject subclass, writes to a managed instance go through Realm and need a write
 * transaction.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ThreadFabuData extends RealmObject {

    private String content;
    private long createdAt;
    /**
     * fabuId is the Realm primary key, so each stored record needs a distinct value; inserting a
     * second record with an id already in use fails unless the update-or-insert call is used.
     */
    @PrimaryKey
    private long fabuId;
    private boolean hasLink;
    private String linkcontent;
    private int mode;
    private String postAttach;
    /**
     * postAttachWidth and postAttachHeight are strings, so any layout math needs them parsed to
     * numbers first.
     */
    private String postAttachHeight;
    private String postAttachType;
    private String postAttachWidth;
    private String postId;
    private int type;
    private String userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setFabuId(long fabuId) {
        this.fabuId = fabuId;
    }

    public boolean isHasLink() {
        return hasLink;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }

    public String getLinkcontent() {
        return linkcontent;
    }

    public void setLinkcontent(String linkcontent) {
        this.linkcontent = linkcontent;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getPostAttach() {
        return postAttach;
    }

    public void setPostAttach(String postAttach) {
        this.postAttach = postAttach;
    }

    public String getPostAttachHeight() {
        return postAttachHeight;
    }

    public void setPostAttachHeight(String postAttachHeight) {
        this.postAttachHeight = postAttachHeight;
    }

    public String getPostAttachType() {
        return postAttachType;
    }

    public void setPostAttachType(String postAttachType) {
        this.postAttachType = postAttachType;
    }

    public String getPostAttachWidth() {
        return postAttachWidth;
    }

    public void setPostAttachWidth(String postAttachWidth) {
        this.postAttachWidth = postAttachWidth;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

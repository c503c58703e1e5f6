/*
 * Carries, in a single object per picture, that picture's post context: ids, text, type, counts,
 * like state and URL. The constructor fills every field; after that, only alreadyLike, likeCount
 * and commentCount can change, each through its setter.
 */
package com.garmetra.saybox.bean;

import java.io.Serializable;

/**
 * One picture of a post, as the picture browser pages through them. isMuti is 1 when the post has
 * several pictures; mutiPosi is this picture's index and totalNum the post's picture count.
 * Serializable so a list of them travels as the "picUrlList" extra.
 */
public class ThreadPicDetail implements Serializable {

    private String postId;
    private String userId;
    private String content;
    private String postType;
    private String openType;
    /**
     * likeCount and commentCount are strings. To add one, parse the text, increment it and set the
     * new text back, so "4" becomes "5".
     */
    private String likeCount;
    private String commentCount;
    private String createdAt;
    /**
     * alreadyLike is a string as well, so its liked and not-liked values are whatever text callers
     * pass to setAlreadyLike.
     */
    private String alreadyLike;
    private String picUrl;
    private int isMuti;
    private int mutiPosi;
    /**
     * Every field is a String or an int, and both are serializable. A new field of a
     * non-serializable type would make serializing the object throw NotSerializableException
     * unless it is marked transient.
     */
    private int totalNum;

    /**
     * Takes all thirteen values in field order, ten strings and then three ints; swapping two
     * adjacent String arguments still compiles but stores each value in the other's field.
     */
    public ThreadPicDetail(String postId, String userId, String content, String postType,
                           String openType, String likeCount, String commentCount, String createdAt,
                           String alreadyLike, String picUrl, int isMuti, int mutiPosi, int totalNum) {
        this.postId = postId;
        this.userId = userId;
        this.content = content;
        this.postType = postType;
        this.openType = openType;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.createdAt = createdAt;
        this.alreadyLike = alreadyLike;
        this.picUrl = picUrl;
        this.isMuti = isMuti;
        this.mutiPosi = mutiPosi;
        this.totalNum = totalNum;
    }

    public String getAlreadyLike() {
        return alreadyLike;
    }

    public void setAlreadyLike(String alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getIsMuti() {
        return isMuti;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getMutiPosi() {
        return mutiPosi;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPostId() {
        return postId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getUserId() {
        return userId;
    }
}

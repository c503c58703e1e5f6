/*
 * Declares the Retrofit endpoints for the moments feed and related features. These cover post
 * notices, the feed and single posts, publishing, likes, comments and replies, hiding and
 * deleting, per-friend visibility, card-secret checks and exchange, and invite and points records.
 * Every method sends the system and token headers and returns the raw response body. Several paths
 * are reached through overloads that differ only in the optional parameters they add, and
 * publishing can carry a client-made uniqueId that getFabuState sends back. The card-secret calls
 * send a CardSecretData object as the body, and the invite and points calls use absolute URLs.
 */
package com.garmetra.saybox.http;

import com.garmetra.saybox.bean.CardSecretData;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Find_Interface {

    //获取动态通知列表
    @GET("v1/forumPost/findPostNoticeList")
    Observable<ResponseBody> getFindNotice(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int pageNum
    );

    //获取动态通知列表
    @GET("v1/forumPost/findPostNoticeList")
    Observable<ResponseBody> getFindNotice(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int pageNum,
            @Query("isRead") int isRead);

    //获取动态通知列表
    @GET("v1/forumPost/findPostNoticeList")
    Observable<ResponseBody> getFindNotice(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int pageNum,
            @Query("minNoticeId") String minNoticeId);

    //获取朋友圈
    @GET("v1/forumPost/findPostList")
    Observable<ResponseBody> getFindThread(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int pageNum
    );

    //发布新朋友圈
    @FormUrlEncoded
    @POST("v1/forumPost/addPost")
    Observable<ResponseBody> postFabu(
            @Header("system") String system,
            @Header("token") String token,
            @Field("content") String content,
            @Field("openType") int openType,
            @Field("postAttach") String postAttach,
            @Field("postType") int postType
    );

    //发布新朋友圈
    @FormUrlEncoded
    @POST("v1/forumPost/addPost")
    Observable<ResponseBody> postFabuNew(
            @Header("system") String system,
            @Header("token") String token,
            @Field("content") String content,
            @Field("openType") int openType,
            @Field("postType") int postType,
            @Field("uniqueId") String uniqueId
    );

    //发布新朋友圈
    @FormUrlEncoded
    @POST("v1/forumPost/addPost")
    Observable<ResponseBody> postFabuNew(
            @Header("system") String system,
            @Header("token") String token,
            @Field("content") String content,
            @Field("openType") int openType,
            @Field("postAttach") String postAttach,
            @Field("postType") int postType,
            @Field("uniqueId") String uniqueId
    );

    //根据uniqueId查询发布状态
    @FormUrlEncoded
    @POST("v1/forumPost/findPostFromUniqueId")
    Observable<ResponseBody> getFabuState(
            @Header("system") String system,
            @Header("token") String token,
            @Field("uniqueId") String uniqueId
    );

    //获取朋友圈详情
    @GET("v1/forumPost/findPostDetail")
    Observable<ResponseBody> getFindetail(
            @Header("system") String system,
            @Header("token") String token,
            @Query("postId") String postId);

    //获取消息盒子数量
    @GET("v1/forumPost/findNewestPostNoticeTip")
    Observable<ResponseBody> getFindMsgNum(
            @Header("system") String system,
            @Header("token") String token);

    //获取消息盒子数量
    @GET("v4/rankingList/getFindSetting")
    Observable<ResponseBody> getFindMsgNumNew(
            @Header("system") String system,
            @Header("token") String token);

    //删除全部动态通知
    @DELETE("v1/forumPost/delPostNoticeList")
    Observable<ResponseBody> postDelFindNotice(
            @Header("system") String system,
            @Header("token") String token);

    //删除单条动态通知
    @DELETE("v1/forumPost/delPostNotice")
    Observable<ResponseBody> postDelFindNotice(
            @Header("system") String system,
            @Header("token") String token,
            @Query("noticeId") String noticeId);

    //对目标朋友圈点赞
    @FormUrlEncoded
    @POST("v1/forumPost/addPostLike")
    Observable<ResponseBody> postFindThumb(
            @Header("system") String system,
            @Header("token") String token,
            @Field("postId") String postId
    );

    //取消对目标朋友圈的点赞
    @DELETE("v1/forumPost/delPostLike")
    Observable<ResponseBody> postFindDelThumb(
            @Header("system") String system,
            @Header("token") String token,
            @Query("postId") String postId
    );

    //对目标朋友圈进行评论
    @FormUrlEncoded
    @POST("v1/forumPost/addPostComment")
    Observable<ResponseBody> postFindComment(
            @Header("system") String system,
            @Header("token") String token,
            @Field("postId") String postId,
            @Field("content") String content
    );


    //对当前的评论楼层进行回复
    @FormUrlEncoded
    @POST("v1/forumPost/addPostComment")
    Observable<ResponseBody> postReplyComment(
            @Header("system") String system,
            @Header("token") String token,
            @Field("content") String content,
            @Field("fatherId") String fatherId
    );

    //查询目标圈的评论
    @GET("v1/forumPost/findPostCommentList")
    Observable<ResponseBody> getFindComment(
            @Header("system") String system,
            @Header("token") String token,
            @Query("postId") String postId,
            @Query("pageNum") int pageNum
    );

    //删除目标评论
    @DELETE("v1/forumPost/delPostComment")
    Observable<ResponseBody> postFindDelComment(
            @Header("system") String system,
            @Header("token") String token,
            @Query("cId") String cid
    );

    //禁止目标好友的圈子
    @FormUrlEncoded
    @POST("v3/user/changeUserFriendPostSwitch")
    Observable<ResponseBody> postForbiddenUserFind(
            @Header("system") String system,
            @Header("token") String token,
            @Field("friendUserId") String friendUserId,
            @Field("unLook") int unLook
    );


    //隐藏目标朋友圈
    @FormUrlEncoded
    @POST("v1/forumPost/hidePost")
    Observable<ResponseBody> postFindAvoid(
            @Header("system") String system,
            @Header("token") String token,
            @Field("postId") String postId
    );

    //删除目标朋友圈
    @DELETE("v1/forumPost/delPost")
    Observable<ResponseBody> postDelAvoid(
            @Header("system") String system,
            @Header("token") String token,
            @Query("postId") String postId
    );

    //获取目标朋友圈列表
    @GET("v1/forumPost/findOppositePostList")
    Observable<ResponseBody> getTargetFind(
            @Header("system") String system,
            @Header("token") String token,
            @Query("oppositeUserId") String oppositeUserId,
            @Query("pageNum") int pageNum
    );

    //获取朋友圈的点赞列表
    @GET("v1/forumPost/findPostLikeList")
    Observable<ResponseBody> getThumbList(
            @Header("system") String system,
            @Header("token") String token,
            @Query("postId") String postId,
            @Query("pageNum") int pageNum
    );

    //发布朋友圈前的判断
    @GET("v1/forumPost/judgeIsPublishPost")
    Observable<ResponseBody> postJustifyFabu(
            @Header("system") String system,
            @Header("token") String token
    );

    //卡密接口
    //校验卡密
    @POST("v1/virtualCardSecret/check")
    Observable<ResponseBody> getCardFeedContent(
            @Header("system") String system,
            @Header("token") String token,
            @Body CardSecretData cardSecretData
    );

    //兑换卡密
    @POST("v1/virtualCardSecret/exchange")
    Observable<ResponseBody> postFeedCardSecret(
            @Header("system") String system,
            @Header("token") String token,
            @Body CardSecretData cardSecretData);

    //获取卡密兑换列表
    @GET("v1/cardSecretExchange/list")
    Observable<ResponseBody> getCardFeedRec(
            @Header("system") String system,
            @Header("token") String token
    );

    /**
     * A full URL is used as given, so this request ignores the base URL's host and path. Moving to
     * another server means editing all seven absolute strings in this interface.
     */
    @GET("https://api.chatservice.example/v1/userInviteDetail/getInviteHomeInfo")
    Observable<ResponseBody> getInviteDetail(
            @Header("system") String system,
            @Header("token") String token
    );

    /**
     * Takes time, type and pageNum in that order, whereas getJifenCost takes pageNum, type and
     * time. The query names are fixed by the annotations, but callers passing arguments by
     * position must follow each method's own order. time is a String, while type and pageNum are
     * ints.
     */
    @GET("https://api.chatservice.example/v1/userInviteDetail/getMyInviteRecord")
    Observable<ResponseBody> getInviteRec(
            @Header("system") String system,
            @Header("token") String token,
            @Query("time") String time,
            @Query("type") int type,
            @Query("pageNum") int pageNum
    );

    /**
     * inviteUser is sent as a query string to the findInviteUser path, and the caller parses the
     * returned body.
     */
    @GET("https://api.chatservice.example/v1/userInviteDetail/findInviteUser")
    Observable<ResponseBody> getInvitorInfo(
            @Header("system") String system,
            @Header("token") String token,
            @Query("inviteUser") String inviteUser
    );

    /**
     * Uses the same pageNum, type and time filters as getInviteRec but on the score-record path.
     * Swapping pageNum and type here would still compile, because both are ints.
     */
    @GET("https://api.chatservice.example/v1/userInviteDetail/getMyScoreRecord")
    Observable<ResponseBody> getJifenCost(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int pageNum,
            @Query("type") int type,
            @Query("time") String time
    );

    /**
     * Needs only the two headers. postFeedGift takes an int id for the item to exchange.
     */
    @GET("https://api.chatservice.example/v1/userInviteDetail/getScoreChangeModel")
    Observable<ResponseBody> getGiftList(
            @Header("system") String system,
            @Header("token") String token
    );

    /**
     * Despite the post prefix this is a GET, so inviteUserId travels in the query string with no
     * request body. Each subscription to the returned Observable issues the binding request again.
     */
    @GET("https://api.chatservice.example/v1/userInviteDetail/bindInviter")
    Observable<ResponseBody> postBindInvitor(
            @Header("system") String system,
            @Header("token") String token,
            @Query("inviteUserId") String inviteUserId
    );


    /**
     * Also a GET, with the int id in the query string. A subscription that is retried sends the
     * exchange request again.
     */
    @GET("https://api.chatservice.example/v1/userInviteDetail/exchangeScore")
    Observable<ResponseBody> postFeedGift(
            @Header("system") String system,
            @Header("token") String token,
            @Query("id") int id);
}

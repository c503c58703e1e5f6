/*
 * Declares Retrofit endpoints for a group's join and exit history, its robot, its member-capacity
 * upgrade, its share link and its red settings, all keyed by a string group id. Each method
 * returns the raw body as an Observable that sends nothing until subscribed. Every call needs the
 * system and token headers, and the form-encoded posts carry groupId as a field.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface Group_Interface {
    /**
     * pageNum selects the page of members who left; getGroupJoinRec below is the same request
     * shape for members who joined.
     */
    @GET("v2/group/getGroupQuitMemberList")
    Observable<ResponseBody> getGroupExitRec(@Header("system") String system, @Header("token") String token, @Query("groupId") String groupId, @Query("pageNum") int pageNum);

    @GET("v2/group/getGroupJoinMemberList")
    Observable<ResponseBody> getGroupJoinRec(@Header("system") String system, @Header("token") String token, @Query("groupId") String groupId, @Query("pageNum") int pageNum);

    @GET("v1/groupRobot/checkHasRobot")
    Observable<ResponseBody> getGroupRobotStatus(@Header("system") String system, @Header("token") String token, @Query("groupId") String groupId);

    /**
     * Creating, removing and resetting the key of a group robot each form-post only groupId, so
     * the group id alone identifies the robot.
     */
    @FormUrlEncoded
    @POST("v1/groupRobot/createGroupRobot")
    Observable<ResponseBody> postAddRebotInGroup(@Header("system") String system, @Header("token") String token, @Field("groupId") String groupId);

    /**
     * There is no separate groupId argument, so the caller must put every robot field, including
     * whatever identifies the group, into the part map.
     */
    @Multipart
    @POST("v1/groupRobot/updateGroupRobot")
    Observable<ResponseBody> postEditRobotInfo(@Header("system") String system, @Header("token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * Sends only groupId to the v4 upgrade path; no other option travels with the request.
     */
    @FormUrlEncoded
    @POST("v4/group/updateGroupTypeToThousandNew")
    Observable<ResponseBody> postIncreaseGroup(@Header("system") String system, @Header("token") String token, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("v1/groupRobot/removeRobot")
    Observable<ResponseBody> postRemoveRobot(@Header("system") String system, @Header("token") String token, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("v1/groupRobot/resetRobotKey")
    Observable<ResponseBody> postResetRobotSecret(@Header("system") String system, @Header("token") String token, @Field("groupId") String groupId);

    /**
     * Both reset methods are GETs to the same resetGroupShortLink path with the same query, so for
     * equal arguments they send identical requests.
     */
    @GET("v4/group/resetGroupShortLink")
    Observable<ResponseBody> postResetShareGroupLink(@Header("system") String system, @Header("token") String token, @Query("groupId") String groupId);

    @GET("v4/group/resetGroupShortLink")
    Observable<ResponseBody> postResetShareGroupQrcode(@Header("system") String system, @Header("token") String token, @Query("groupId") String groupId);

    /**
     * Each saveRedConfig method sends groupId plus exactly one setting field, so one call changes
     * one setting and leaves the others out of the body.
     */
    @FormUrlEncoded
    @POST("v4/group/saveRedConfig")
    Observable<ResponseBody> postSetRedAmountSee(@Header("system") String system, @Header("token") String token, @Field("groupId") String groupId, @Field("redAmountOpen") int redAmountOpen);

    @FormUrlEncoded
    @POST("v4/group/saveRedConfig")
    Observable<ResponseBody> postSetRedBeForbidden(@Header("system") String system, @Header("token") String token, @Field("groupId") String groupId, @Field("prohibitNormalSend") int prohibitNormalSend);

    @FormUrlEncoded
    @POST("v4/group/saveRedConfig")
    Observable<ResponseBody> postSetRedNotiftySee(@Header("system") String system, @Header("token") String token, @Field("groupId") String groupId, @Field("redMsgOpen") int redMsgOpen);
}

/*
 * Declares the Retrofit endpoints for channel numbers. They cover listing a user's channels,
 * creating, reading and editing one, and asking whether the user has created one, may create one,
 * or has picked a number that breaks the rules. Every method sends the system and token headers
 * and returns the raw response body, leaving JSON parsing to the caller. Create and edit are
 * form-encoded; the rest pass values as query parameters.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Edit identifies the channel by its int channelId and sends no channelNumber field, while create
 * sends the number the user chose. The paths are relative and resolve against the base URL of the
 * Retrofit instance that creates this interface.
 */
public interface ChannelManageInterface {

    //获取频道列表
    @GET("v2/channelNumber/getChannelNumberList")
    Observable<ResponseBody> getChannelManageList(
            @Header("system") String system,
            @Header("token") String token);

    //创建频道
    @FormUrlEncoded
    @POST("v2/channelNumber/createChannelNumber")
    Observable<ResponseBody> postCreateChannel(
            @Header("system") String system,
            @Header("token") String token,
            @Field("channelName") String channelName,
            @Field("channelNumber") String channelNumber,
            @Field("channelExtra") String channelExtra);

    //获取频道详情
    @GET("v2/channelNumber/getChannelNumber")
    Observable<ResponseBody> getChannelDetail(
            @Header("system") String system,
            @Header("token") String token,
            @Query("channelId") int channelId);

    //编辑频道
    @FormUrlEncoded
    @PUT("v2/channelNumber/updateChannelNumber")
    Observable<ResponseBody> postEditChannel(
            @Header("system") String system,
            @Header("token") String token,
            @Field("channelName") String channelName,
            @Field("channelId") int channelId,
            @Field("channelExtra") String channelExtra);

    //是否创建过频道
    @GET("v2/channelNumber/userIsThereChannelNumber")
    Observable<ResponseBody> getHasChannel(
            @Header("system") String system,
            @Header("token") String token);

    //是否可以创建频道
    @GET("v2/channelNumber/isCanCreateChannelNumber")
    Observable<ResponseBody> getIsCanAddChannel(
            @Header("system") String system,
            @Header("token") String token);

    //判断频道号是否违规
    @GET("v2/channelNumber/judgeChannelNumberViolation")
    Observable<ResponseBody> getIsValidByNumber(
            @Header("system") String system,
            @Header("token") String token,
            @Query("channelNumber") String channelNumber);


}

/*
 * Declares the Retrofit calls behind daily tasks, sign-in rewards, sign-in reminders and account
 * unsealing. All of them use relative paths, send the system and token headers and return raw
 * ResponseBody results. Three methods post to the same v1/task/getReward path and are told apart
 * by scoreType and by which extra fields they add.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * postGetVipGift sends scoreType alone, postGetRandExp adds score, and postSingup also sends
 * makeUpdate and signDays; a null makeUpdate is simply left out of the form, while the int fields
 * are always sent. postGetCodeByDis is a GET with cellphone and zone as query parameters, and
 * postSubmitEnable sends those same two values with a code field beside them.
 */
public interface Task_Interface {

    //获取任务配置的文字
    @GET("v1/task/getTodayTaskStr")
    Observable<ResponseBody> getUserTaskTxt(
            @Header("system") String system,
            @Header("token") String token
    );

    //添加签到日程 -- 0不需要做 1需要做
    @FormUrlEncoded
    @POST("v1/userInfo/userHomePageInfo")
    Observable<ResponseBody> postAddSingup(
            @Header("system") String system,
            @Header("token") String token,
            @Field("type") String type
    );

    //立即领取任务经验
    @FormUrlEncoded
    @POST("v1/task/getReward")
    Observable<ResponseBody> postGetRandExp(
            @Header("system") String system,
            @Header("token") String token,
            @Field("scoreType") int scoreType,
            @Field("score") int exp
    );

    //领取VIP奖励
    @FormUrlEncoded
    @POST("v1/task/getReward")
    Observable<ResponseBody> postGetVipGift(
            @Header("system") String system,
            @Header("token") String token,
            @Field("scoreType") int scoreType
    );

    //领取签到奖励
    @FormUrlEncoded
    @POST("v1/task/getReward")
    Observable<ResponseBody> postSingup(
            @Header("system") String system,
            @Header("token") String token,
            @Field("scoreType") int scoreType,
            @Field("score") int exp,
            @Field("makeUpdate") String xiaoyan,
            @Field("signDays") int times
    );

    //开启签到提醒 signNotice --0不提醒 1提醒
    @FormUrlEncoded
    @POST("v1/userChat/addForbidSearch")
    Observable<ResponseBody> postOpenSignRemind(
            @Header("system") String system,
            @Header("token") String token,
            @Field("signNotice") int signNotice
    );

    //获取签到记录
    @GET("v1/task/getUserTaskInfo")
    Observable<ResponseBody> getSignUpRec(
            @Header("system") String system,
            @Header("token") String token
    );

    //提交解封
    @FormUrlEncoded
    @POST("v3/user/addUnsealInfo")
    Observable<ResponseBody> postSubmitEnable(
            @Header("system") String system,
            @Header("token") String token,
            @Field("userId") String userId,
            @Field("reason") String reason,
            @Field("cellphone") String phone,
            @Field("zone") String zone,
            @Field("code") String code
    );

    //获取解封验证码
    @GET("v3/user/getUnSealSmsMsg")
    Observable<ResponseBody> postGetCodeByDis(
            @Header("system") String system,
            @Header("token") String token,
            @Query("cellphone") String phone,
            @Query("zone") String zone
    );

}

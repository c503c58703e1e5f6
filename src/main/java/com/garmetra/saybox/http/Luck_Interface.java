/*
 * Declares Retrofit endpoints for prize draws and their records, coupons, and applying a pretty
 * number. Each returns the raw body as an Observable that is sent on subscription with the system
 * and token headers.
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

public interface Luck_Interface {
    @GET("v1/coupon/getCouponInfo")
    Observable<ResponseBody> getCardDetail(@Header("system") String system, @Header("token") String token, @Query("sendId") String sendId);

    /**
     * Uses the same path and query names as getMineCardPack, so for equal arguments the two
     * methods send identical requests.
     */
    @GET("v1/coupon/getUserCouponPageList")
    Observable<ResponseBody> getCardPackHistory(@Header("system") String system, @Header("token") String token, @Query("type") int type, @Query("pageNum") int pageNum);

    @GET("v1/task/getTodayTaskStr")
    Observable<ResponseBody> getCardPackInfo(@Header("system") String system, @Header("token") String token);

    @GET("v1/prize/getPrizePoolInfo")
    Observable<ResponseBody> getLuckInfo(@Header("system") String system, @Header("token") String token);

    /**
     * pageNum and type are both primitives, so both query values are always present.
     */
    @GET("v1/prize/getMinWinPrizeRecord")
    Observable<ResponseBody> getLuckRec(@Header("system") String system, @Header("token") String token, @Query("pageNum") int pageNum, @Query("type") int type);

    @GET("v1/coupon/getUserCouponPageList")
    Observable<ResponseBody> getMineCardPack(@Header("system") String system, @Header("token") String token, @Query("type") int type, @Query("pageNum") int pageNum);

    @GET("v1/prize/getPrizeRatePoolInfo")
    Observable<ResponseBody> getSingupLuckInfo(@Header("system") String system, @Header("token") String token);

    /**
     * Both draw methods send one placeHolder field, because Retrofit rejects a form-encoded method
     * that declares no field.
     */
    @FormUrlEncoded
    @POST("v1/prize/draw")
    Observable<ResponseBody> postDoLuck(@Header("system") String system, @Header("token") String token, @Field("placeHolder") String placeHolder);

    @FormUrlEncoded
    @POST("v1/prize/rateDraw")
    Observable<ResponseBody> postDoSingUpLuck(@Header("system") String system, @Header("token") String token, @Field("placeHolder") String placeHolder);

    /**
     * sendId identifies the coupon to claim, and targetType is sent as an int alongside it.
     */
    @FormUrlEncoded
    @POST("v1/coupon/getCoupon")
    Observable<ResponseBody> postReceiveCardId(@Header("system") String system, @Header("token") String token, @Field("sendId") String sendId, @Field("targetType") int targetType);

    /**
     * couponId is an int here, while the coupon lookup and claim calls pass a string sendId.
     */
    @FormUrlEncoded
    @POST("v1/coupon/consume")
    Observable<ResponseBody> postUseCardId(@Header("system") String system, @Header("token") String token, @Field("couponId") int couponId);

    /**
     * A PUT with a form-encoded body; the num argument is sent as the prettyNum field.
     */
    @FormUrlEncoded
    @PUT("v1/prettyNum/updatePrettyNums")
    Observable<ResponseBody> postUseNiceId(@Header("system") String system, @Header("token") String token, @Field("prettyNum") String num);
}

/*
 * Declares Retrofit endpoints that fetch price lists and create payment requests on three paths:
 * aliPayRequest, wxPayRequest and lklPayRequest. Each path is shared by several methods that
 * differ only in the form fields they send. Coupon fields go with a plain purchase, prettyNum with
 * a number, groupId with a group, and iSort with coins or group recommendation. Every call returns
 * the raw body as an Observable, sent on subscription with the system and token headers.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Pay_Interface {
    /**
     * Only fetches the coin price list; no payment request is created here.
     */
    @GET("v1/system/getIntegralPriceDataList")
    Observable<ResponseBody> buyCoin(@Header("system") String system, @Header("token") String token);

    @GET("v1/system/getGroupRecommendPriceDataList")
    Observable<ResponseBody> getRecPrice(@Header("system") String system, @Header("token") String token);

    /**
     * The isDef argument is sent as isCoupon, and couponId is a primitive that is always sent, so
     * callers must pass a value even when no coupon is used.
     */
    @FormUrlEncoded
    @POST("v1/recharge/aliPayRequest")
    Observable<ResponseBody> postAliPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("isCoupon") int isDef, @Field("couponId") int couponId);

    /**
     * Sends groupId in place of the coupon fields; rType and version go with it.
     */
    @FormUrlEncoded
    @POST("v1/recharge/aliPayRequest")
    Observable<ResponseBody> postAliPayToBugGroup(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("groupId") String groupId, @Field("version") int version);

    /**
     * Same as postAliPay plus a prettyNum field naming the number being bought.
     */
    @FormUrlEncoded
    @POST("v1/recharge/aliPayRequest")
    Observable<ResponseBody> postAliPayToId(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("prettyNum") String prettyNum, @Field("version") int version, @Field("isCoupon") int isDef, @Field("couponId") int couponId);

    /**
     * Coin purchases send iSort with rType and version and no coupon fields; the Lakala and WX
     * versions below send the same three fields.
     */
    @FormUrlEncoded
    @POST("v1/recharge/aliPayRequest")
    Observable<ResponseBody> postBuyCoinAliPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("iSort") int iSort);

    @FormUrlEncoded
    @POST("v1/recharge/lklPayRequest")
    Observable<ResponseBody> postBuyCoinLakalaPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("iSort") int iSort);

    @FormUrlEncoded
    @POST("v1/recharge/wxPayRequest")
    Observable<ResponseBody> postBuyCoinWxPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("iSort") int iSort);

    /**
     * Recommendation purchases add groupId to the iSort fields; the WX and Lakala methods that
     * follow send the same fields to their own paths.
     */
    @FormUrlEncoded
    @POST("v1/recharge/aliPayRequest")
    Observable<ResponseBody> postBuyRecAliPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("iSort") int iSort, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("v1/recharge/wxPayRequest")
    Observable<ResponseBody> postBuyRecWxPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("iSort") int iSort, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("v1/recharge/lklPayRequest")
    Observable<ResponseBody> postBuyRectLakalaPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("iSort") int iSort, @Field("groupId") String groupId);

    /**
     * Lakala counterpart of postAliPay, sending the same coupon fields to lklPayRequest.
     */
    @FormUrlEncoded
    @POST("v1/recharge/lklPayRequest")
    Observable<ResponseBody> postLakalaPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("isCoupon") int isDef, @Field("couponId") int couponId);

    @FormUrlEncoded
    @POST("v1/recharge/lklPayRequest")
    Observable<ResponseBody> postLakalaPayToBugGroup(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("groupId") String groupId, @Field("version") int version);

    @FormUrlEncoded
    @POST("v1/recharge/lklPayRequest")
    Observable<ResponseBody> postLakalaPayToId(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("prettyNum") String prettyNum, @Field("version") int version, @Field("isCoupon") int isDef, @Field("couponId") int couponId);

    /**
     * WX counterpart of postAliPay; the next two methods mirror the group and prettyNum variants
     * on wxPayRequest.
     */
    @FormUrlEncoded
    @POST("v1/recharge/wxPayRequest")
    Observable<ResponseBody> postWxPay(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("version") int version, @Field("isCoupon") int isDef, @Field("couponId") int couponId);

    @FormUrlEncoded
    @POST("v1/recharge/wxPayRequest")
    Observable<ResponseBody> postWxPayToBugGroup(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("groupId") String groupId, @Field("version") int version);

    @FormUrlEncoded
    @POST("v1/recharge/wxPayRequest")
    Observable<ResponseBody> postWxPayToId(@Header("system") String system, @Header("token") String token, @Field("rType") int rType, @Field("prettyNum") String prettyNum, @Field("version") int version, @Field("isCoupon") int isDef, @Field("couponId") int couponId);
}

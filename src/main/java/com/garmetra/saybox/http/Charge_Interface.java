/*
 * Declares the Retrofit endpoints for red envelopes and transfers: reading details, refusing and
 * accepting a transfer, and reading a red envelope's status. The calls come in two families. One
 * is keyed by outTradeNo under the sxPay and sPay paths, and a NewPay family is keyed by
 * ncountOrderId under v2/xsPay. Every method sends the system and token headers and returns the
 * raw body for the caller to parse.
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
 * Both NewPay refuse and receive calls send msgId with the order id, and so does the older refuse
 * call, but the older receive call sends only outTradeNo. Moving a caller between families
 * therefore means changing both the id it passes and whether it supplies a message id.
 */
public interface Charge_Interface {

    //获取红包详细信息
    @GET("sxPay/getRedEnvelopeInfo")
    Observable<ResponseBody> getChargeDet(
            @Header("system") String system,
            @Header("token") String token,
            @Query(value = "outTradeNo") String outTradeNo
    );

    //获取转账详细信息
    @GET("v2/xsPay/getTransInfo")
    Observable<ResponseBody> getChargeDetNewPay(
            @Header("system") String system,
            @Header("token") String token,
            @Query(value = "ncountOrderId") String id
    );

    //退还转账
    @FormUrlEncoded
    @POST("sxPay/refuseTransfer")
    Observable<ResponseBody> postChargeHandBack(
            @Header("system") String system,
            @Header("token") String token,
            @Field("outTradeNo") String outTradeNo,
            @Field("msgId") String msgId
    );

    //退还转账
    @FormUrlEncoded
    @POST("v2/xsPay/refuseTrans")
    Observable<ResponseBody> postChargeHandBackNewPay(
            @Header("system") String system,
            @Header("token") String token,
            @Field("ncountOrderId") String ncountOrderId,
            @Field("msgId") String msgId
    );

    //接收转账
    @FormUrlEncoded
    @POST("sPay/getRedEnvelopesStatus")
    Observable<ResponseBody> postChargeReceive(
            @Header("system") String system,
            @Header("token") String token,
            @Field("outTradeNo") String outTradeNo
    );

    //接收转账
    @FormUrlEncoded
    @POST("v2/xsPay/receiveAmount")
    Observable<ResponseBody> postChargeReceiveNewPay(
            @Header("system") String system,
            @Header("token") String token,
            @Field("ncountOrderId") String ncountOrderId,
            @Field("msgId") String msgId
    );

    //获取红包状态
    @GET("sPay/getRedEnvelopesStatus")
    Observable<ResponseBody> getChargeUserInfo(
            @Header("system") String system,
            @Header("token") String token,
            @Query("outTradeNo") String outTradeNo
    );
}

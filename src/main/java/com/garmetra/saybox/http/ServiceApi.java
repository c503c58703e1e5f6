/*
 * Declares GET calls that carry the system and token headers; getChargeUserInfo fetches a status
 * by outTradeNo as a raw body.
 */
package com.garmetra.saybox.http;

import com.garmetra.saybox.bean.RedPacketRecordReceive;
import com.garmetra.saybox.bean.RedPacketRecordSend;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The record calls return typed beans, so the Retrofit instance needs a converter for them; they
 * share paths with the RedPacket_Interface record calls but send no page or year.
 */
public interface ServiceApi {

    //通过流水号查询转账、红包状态
    @GET("sPay/getRedEnvelopesStatus")
    Observable<ResponseBody> getChargeUserInfo(
            @Header("system") String system,
            @Header("token") String token,
            @Query("outTradeNo") String outTradeNo
    );

    //查询收红包的记录
    @GET("sxPay/getReceiveRedEnvelopesDetail")
    Observable<RedPacketRecordReceive> getRedPacketRecordReceive(
            @Header("system") String system,
            @Header("token") String token
    );

    //查询发红包的记录
    @GET("sxPay/getSendRedEnvelopesDetail")
    Observable<RedPacketRecordSend> getRedPacketRecordSend(
            @Header("system") String system,
            @Header("token") String token
    );
}

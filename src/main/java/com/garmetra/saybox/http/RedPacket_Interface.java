/*
 * Declares the Retrofit calls for sending, opening and querying red packets and transfers. Every
 * path is relative, so it resolves against the base URL of whichever Retrofit instance builds this
 * interface. Each method sends the system and token headers and returns an Observable of the raw
 * ResponseBody that the caller must parse. Orders are keyed by outTradeNo on the sxPay paths, by
 * outBizNo on the alipay paths and by ncountOrderId on the xsPay paths.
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
 * Some methods share an endpoint and differ only in fields: postSendChargeByXsBank and
 * postSendRedPacketByXsBank both post to payByBankNo, with the group form adding totalNum, and the
 * payByBalance pair does the same without cardNo. postSendCharge and postSendRedPacket send
 * identical fields to different paths. Several Java names differ from the wire names; for example,
 * allAcc is sent as sendRedCount, idS as receiveIds and orderId as targetId, and
 * postSendChargeBySd sends amount as account. Amounts travel as Strings, so their formatting is up
 * to the caller. Int arguments such as pageNum can't be null and are always sent.
 */
public interface RedPacket_Interface {

    //查询赠送的红包详情
    @GET("sxPay/getRedEnvelopeInfo")
    Observable<ResponseBody> getRedPacketDet(
            @Header("system") String system,
            @Header("token") String token,
            @Query("outTradeNo") String outTradeNo,
            @Query("redType") String redType
    );

    //查询收发红包的记录
    @GET("sxPay/getSendRedEnvelopesDetail")
    Observable<ResponseBody> getRedPacketRecordSend(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int cur,
            @Query("particularYear") String year
    );

    //拆运营商红包
    @FormUrlEncoded
    @POST("sxPay/receiveRedEnvelope")
    Observable<ResponseBody> postOpenRedPacket(
            @Header("system") String system,
            @Header("token") String token,
            @Field("outTradeNo") String outTradeNo,
            @Field("payeeNickName") String payeeNickName,
            @Field("payerNickName") String payerNickName,
            @Field("msgId") String msgId,
            @Field("attach") String attach
    );

    //领取好友红包转账
    @FormUrlEncoded
    @POST("sxPay/receiveTransfer")
    Observable<ResponseBody> postReceiveCharge(
            @Header("system") String system,
            @Header("token") String token,
            @Field("outTradeNo") String outTradeNo,
            @Field("msgId") String msgId
    );

    //赠送好友转账
    @FormUrlEncoded
    @POST("sxPay/sendTransfer")
    Observable<ResponseBody> postSendCharge(
            @Header("system") String system,
            @Header("token") String token,
            @Field("totalFee") String totalFee,
            @Field("blessingWords") String blessingWords,
            @Field("payType") int payType,
            @Field("redEnvelopesType") int redEnvelopesType,
            @Field("redEnvelopesCount") String redEnvelopesCount,
            @Field("payeeUnionId") String payeeUnionId,
            @Field("payerNickName") String payerNickName,
            @Field("attach") String attach
    );

    //发送红包
    @FormUrlEncoded
    @POST("sxPay/sendRedEnvelopes")
    Observable<ResponseBody> postSendRedPacket(
            @Header("system") String system,
            @Header("token") String token,
            @Field("totalFee") String totalFee,
            @Field("blessingWords") String blessingWords,
            @Field("payType") int payType,
            @Field("redEnvelopesType") int redEnvelopesType,
            @Field("redEnvelopesCount") String redEnvelopesCount,
            @Field("payeeUnionId") String payeeUnionId,
            @Field("payerNickName") String payerNickName,
            @Field("attach") String attach
    );

    //查询转账状态
    @FormUrlEncoded
    @POST("sxPay/queryTransfer")
    Observable<ResponseBody> queryResultCharge(
            @Header("system") String system,
            @Header("token") String token,
            @Field("outTradeNo") String outTradeNo
    );

    //查询状态
    @FormUrlEncoded
    @POST("sxPay/queryRedEnvelope")
    Observable<ResponseBody> queryResultRedPacket(
            @Header("system") String system,
            @Header("token") String token,
            @Field("outTradeNo") String outTradeNo
    );

    //查询红包状态
    @GET("v1/alipay/getRedEnvelopeInfo")
    Observable<ResponseBody> getRedPacketDetByAli(
            @Header("system") String system,
            @Header("token") String token,
            @Query("outBizNo") String outBizNo,
            @Query("redType") String type);

    //查询流水
    @GET("sxPay/getReceiveRedEnvelopesDetail")
    Observable<ResponseBody> getRedPacketRecordReceive(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int pageNum,
            @Query("particularYear") String particularYear
    );

    //查询流水
    @GET("v2/xsPay/getRedRecord")
    Observable<ResponseBody> getRedPacketRecordReceiveNew(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int pageNum,
            @Query("type") int type,
            @Query("year") int year,
            @Query("month") int month
    );

    //获取当前群的剩余红包个数和领过的数量
    @GET("v2/xsPay/getRedInfo")
    Observable<ResponseBody> getRedPacketDetBySx(
            @Header("system") String system,
            @Header("token") String token,
            @Query("ncountOrderId") String outBizNo
    );

    //查询能否发群红包
    @GET("v4/group/checkCanSendGroupRed")
    Observable<ResponseBody> justifyIsCanSendRedPacket(
            @Header("system") String system,
            @Header("token") String token,
            @Query("groupId") String groupId
    );

    //新星接口赠送
    @FormUrlEncoded
    @POST("v2/xsPay/payByBankNo")
    Observable<ResponseBody> postSendChargeByXsBank(
            @Header("system") String system,
            @Header("token") String token,
            @Field("tranAmount") String tranAmount,
            @Field("washing") String washing,
            @Field("targetId") String targetId,
            @Field("cardNo") String cardNo,
            @Field("redType") int redType
    );

    //新星接口赠送
    @FormUrlEncoded
    @POST("v2/xsPay/payByBalance")
    Observable<ResponseBody> postSendChargeByXs(
            @Header("system") String system,
            @Header("token") String token,
            @Field("tranAmount") String tranAmount,
            @Field("washing") String washing,
            @Field("targetId") String targetId,
            @Field("redType") int redType
    );

    //新星接口领取
    @FormUrlEncoded
    @POST("v2/xsPay/receiveAmount")
    Observable<ResponseBody> postGetRedByXs(
            @Header("system") String system,
            @Header("token") String token,
            @Field("ncountOrderId") String outBizNo,
            @Field("msgId") String msgId
    );

    //新星接口发群红包
    @FormUrlEncoded
    @POST("v2/xsPay/payByBankNo")
    Observable<ResponseBody> postSendRedPacketByXsBank(
            @Header("system") String system,
            @Header("token") String token,
            @Field("tranAmount") String tranAmount,
            @Field("washing") String washing,
            @Field("targetId") String targetId,
            @Field("cardNo") String cardNo,
            @Field("redType") int redType,
            @Field("totalNum") String totalNum
    );

    //新星接口发群红包
    @FormUrlEncoded
    @POST("v2/xsPay/payByBalance")
    Observable<ResponseBody> postSendRedPacketByXs(
            @Header("system") String system,
            @Header("token") String token,
            @Field("tranAmount") String tranAmount,
            @Field("washing") String washing,
            @Field("targetId") String targetId,
            @Field("redType") int redType,
            @Field("totalNum") String totalNum
    );

    //新星接口忘记密码
    @FormUrlEncoded
    @POST("v1/xsPay/sendLostPwdMessage")
    Observable<ResponseBody> postSendCodeToForget(
            @Header("system") String system,
            @Header("token") String token,
            @Field("no") String no
    );

    //拆支付宝红包
    @FormUrlEncoded
    @POST("v1/alipay/receiveRedEnvelope")
    Observable<ResponseBody> postOpenRedPacketByAli(
            @Header("system") String system,
            @Header("token") String token,
            @Field("outBizNo") String outBizNo,
            @Field("redType") String type);

    //批量发支付宝红包
    @FormUrlEncoded
    @POST("v1/alipay/sendRedEnvelopes")
    Observable<ResponseBody> postSendRedPacketAliPay(
            @Header("system") String system,
            @Header("token") String token,
            @Field("transAmount") String transAmount,
            @Field("blessingWords") String blessingWords,
            @Field("payType") int payType,
            @Field("redType") int redType,
            @Field("sendRedCount") String allAcc,
            @Field("targetId") String orderId,
            @Field("receiveIds") String idS
    );

    //闪电搞钱
    @FormUrlEncoded
    @POST("v1/sdPay/sendTransfer")
    Observable<ResponseBody> postSendChargeBySd(
            @Header("system") String system,
            @Header("token") String token,
            @Field("account") String amount,
            @Field("content") String content,
            @Field("friendUserId") String friendId
    );


}

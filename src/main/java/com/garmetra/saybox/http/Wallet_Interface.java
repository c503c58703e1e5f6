/*
 * Declares the Retrofit calls of the wallet: balance and bill queries, bank card and Alipay
 * binding, identity checks, pay password setup, top-up, and sending or receiving packets and
 * transfers. Every URL but one is absolute on a single wallet host and so bypasses the base URL.
 * postUnbindAliAuth alone uses a relative path and goes to the base URL's host instead. Every
 * method sends the system and token headers and returns an Observable of the raw ResponseBody.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Several pairs share one endpoint and differ only in fields. transferToUserNew takes identical
 * fields from postSendRedPacketByAl and postSendChargeByXs. receiveTransfer gets an extra type
 * from postReceiveRedPacket but not from postReceiveCharge. setPaySecret gets oldPassword only
 * from postAlWalletEditPwd, and checkIdNumber gets phone only from postAlWalletAccSignNew.
 * sendLostPwdMessage receives smsCode from postAlWalletVertifyCode but no from
 * postAlWalletSendCode. Many post-named methods are GETs whose arguments travel in the query
 * string, and postDeleteLianCard sends userBankId as a query on a DELETE. Arguments named
 * outTradeNo are sent as billId.
 */
public interface Wallet_Interface {

    /**
     * 整理账单
     * @param type 收入支出类型 0收入 1支出 2不限
     * @param time  交易时间
     */
    @GET("https://wallet-api.example/v1/userWalletBill/pageUserWalletBill")
    Observable<ResponseBody> getWalletCost(
            @Header("system") String system,
            @Header("token") String token,
            @Query("pageNum") int cur,
            @Query("type") int type,
            @Query("time") String time
    );

    //全部账单
    @GET("https://wallet-api.example/v1/userWalletInfo/transferDetail")
    Observable<ResponseBody> getAlChargeDet(
            @Header("system") String system,
            @Header("token") String token,
            @Query("redPacketId") String redPacketId,
            @Query("type") int type
    );

    //我的钱包详情（转出到聊币）
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/walletLiaobiTemp/userPayTransferMorepyee")
    Observable<ResponseBody> postFeedCanTixian(
            @Header("system") String system,
            @Header("token") String token,
            @Field("amount") String amount
    );

    //转账记录
    @GET("https://wallet-api.example/v1/userRedPacket/getRedPacketDetail")
    Observable<ResponseBody> getAlWalletRedRecord(
            @Header("system") String system,
            @Header("token") String token,
            @Query("date") String date,
            @Query("type") int type
    );

    //我的钱包详情（绑定银行卡）
    @GET("https://wallet-api.example/v1/userBank/list")
    Observable<ResponseBody> getMineBindCard(
            @Header("system") String system,
            @Header("token") String token
    );

    //我的钱包详情（解绑）
    @DELETE("https://wallet-api.example/v1/userBank/removeById")
    Observable<ResponseBody> postDeleteLianCard(
            @Header("system") String system,
            @Header("token") String token,
            @Query("userBankId") String userBankId
    );

    //（收红包）
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/userWalletInfo/receiveTransfer")
    Observable<ResponseBody> postReceiveRedPacket(
            @Header("system") String system,
            @Header("token") String token,
            @Field("billId") String outTradeNo,
            @Field("msgId") String msgId,
            @Field("type") int type
    );

    //（收群红包）
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/userRedPacket/getRedEnvelopes")
    Observable<ResponseBody> postReceiveGrRedPacket(
            @Header("system") String system,
            @Header("token") String token,
            @Field("billId") String outTradeNo,
            @Field("msgId") String msgId
    );

    //（收红包）
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/userWalletInfo/receiveTransfer")
    Observable<ResponseBody> postReceiveCharge(
            @Header("system") String system,
            @Header("token") String token,
            @Field("billId") String outTradeNo,
            @Field("msgId") String msgId
    );

    //个人红包
    @GET("https://wallet-api.example/v2/xsPay/getRedInfo")
    Observable<ResponseBody> getRedPacketDetByAl(
            @Header("system") String system,
            @Header("token") String token,
            @Query("ncountOrderId") String ncountOrderId);

    //群红包（领取详情）
    @GET("https://wallet-api.example/v1/userRedPacket/getGroupRedEnvelopesDetail")
    Observable<ResponseBody> getAlGrRedDetail(
            @Header("system") String system,
            @Header("token") String token,
            @Query("redPacketId") String redPacketId
    );

    //判断钱包是否开通
    @GET("https://wallet-api.example/sxPay/getWalterInfo")
    Observable<ResponseBody> justifyAlWalletIsOpened(
            @Header("system") String system,
            @Header("token") String token
    );

    //检查聊币账户
    @GET("https://wallet-api.example/v1/walletLiaobiTemp/findMyWalletInfo")
    Observable<ResponseBody> checkAccount(
            @Header("system") String system,
            @Header("token") String token
    );

    /**
     * Unlike the other amount arguments, this one is an int, so it can't be null, is always sent
     * and holds no fractional part. It goes as a query parameter on a GET, together with the card
     * number and phone.
     */
    @GET("https://wallet-api.example/v1/walletLiaobiTemp/payChargeBalance")
    Observable<ResponseBody> postPayNew(
            @Header("system") String system,
            @Header("token") String token,
            @Query("amount") int amount,
            @Query("bankCardNo") String bankCardNo,
            @Query("phone") String phone
    );

    //聊币
    @GET("https://wallet-api.example/v1/userWalletInfo/findWalletByUserId")
    Observable<ResponseBody> getAchatWalletInfo(
            @Header("system") String system,
            @Header("token") String token
    );

    //获取联联数据
    @GET("https://wallet-api.example/v1/userWalletInfo/getSign")
    Observable<ResponseBody> getAliAuthTokenNew(
            @Header("system") String system,
            @Header("token") String token
    );

    //获取uid
    @GET("https://wallet-api.example/v1/userWalletInfo/getAliPayUserInfo")
    Observable<ResponseBody> postAliAuthUserIdNew(
            @Header("system") String system,
            @Header("token") String token,
            @Query("code") String code
    );

    //转出到支付宝
    @GET("https://wallet-api.example/v1/userWalletInfo/aliPayUniTransfer")
    Observable<ResponseBody> postAlChatGet(
            @Header("system") String system,
            @Header("token") String token,
            @Query("amount") String amount,
            @Query("password") String password
    );

    //解绑支付宝
    @GET("https://wallet-api.example/v1/userWalletInfo/unSaveAliUid")
    Observable<ResponseBody> postUnbindAliAuthNew(
            @Header("system") String system,
            @Header("token") String token
    );

    //实名认证
    @GET("https://wallet-api.example/v1/userIdNumberCheck/checkIdNumber")
    Observable<ResponseBody> postAlWalletAccSignNew(
            @Header("system") String system,
            @Header("token") String token,
            @Query("realName") String name,
            @Query("cardNo") String idNo,
            @Query("phone") String phone
    );

    //校验支付密码
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/xsPay/saveWalletInfo")
    Observable<ResponseBody> postVertifyPayPwdNew(
            @Header("system") String system,
            @Header("token") String token,
            @Field("password") String password
    );

    //实名认证
    @GET("https://wallet-api.example/v1/userIdNumberCheck/checkLianLianIdNumber")
    Observable<ResponseBody> postAlWalletAccSign(
            @Header("system") String system,
            @Header("token") String token,
            @Query("realName") String name,
            @Query("cardNo") String idNo,
            @Query("phone") String phone
    );

    //实名认证联联
    @GET("https://wallet-api.example/v1/userIdNumberCheck/checkIdNumber")
    Observable<ResponseBody> postAlWalletAccSignLian(
            @Header("system") String system,
            @Header("token") String token,
            @Query("realName") String name,
            @Query("cardNo") String idNo
    );

    //设置密码
    @GET("https://wallet-api.example/v1/userWalletInfo/setPaySecret")
    Observable<ResponseBody> postAlWalletEditPwd(
            @Header("system") String system,
            @Header("token") String token,
            @Query("password") String password,
            @Query("type") int type,
            @Query("oldPassword") String oldPassword
    );

    //设置密码
    @GET("https://wallet-api.example/v1/userWalletInfo/setPaySecret")
    Observable<ResponseBody> postAlWalletForgetPwd(
            @Header("system") String system,
            @Header("token") String token,
            @Query("password") String password,
            @Query("type") int type
    );

    //发送红包
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/userWalletInfo/transferToUserNew")
    Observable<ResponseBody> postSendRedPacketByAl(
            @Header("system") String system,
            @Header("token") String token,
            @Field("amount") String amount,
            @Field("remark") String remark,
            @Field("toUserId") String toUserId,
            @Field("type") int type
    );

    //发送群红包
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/userRedPacket/sendGroupRedPacketNew")
    Observable<ResponseBody> postSendGrRedPacketByAl(
            @Header("system") String system,
            @Header("token") String token,
            @Field("totalFee") String amount,
            @Field("redPacketNum") String sum,
            @Field("remark") String remark,
            @Field("groupId") String groupId,
            @Field("type") int type
    );

    //赠送好友转账
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/userWalletInfo/transferToUserNew")
    Observable<ResponseBody> postSendChargeByXs(
            @Header("system") String system,
            @Header("token") String token,
            @Field("amount") String amount,
            @Field("remark") String remark,
            @Field("toUserId") String toUserId,
            @Field("type") int type
    );


    //支付宝充值
    @GET("https://wallet-api.example/v1/userWalletInfo/aliPayRecharge")
    Observable<ResponseBody> postAlWalletSave(
            @Header("system") String system,
            @Header("token") String token,
            @Query("amount") String amount
    );

    //校验验证码
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/xsPay/sendLostPwdMessage")
    Observable<ResponseBody> postAlWalletVertifyCode(
            @Header("system") String system,
            @Header("token") String token,
            @Field("smsCode") String code
    );

    //解绑支付宝
    @POST("v1/alipay/removeBind")
    Observable<ResponseBody> postUnbindAliAuth(
            @Header("system") String system,
            @Header("token") String token
    );

    //发送验证码
    @FormUrlEncoded
    @POST("https://wallet-api.example/v1/xsPay/sendLostPwdMessage")
    Observable<ResponseBody> postAlWalletSendCode(
            @Header("system") String system,
            @Header("token") String token,
            @Field("no") String cardNo
    );
}

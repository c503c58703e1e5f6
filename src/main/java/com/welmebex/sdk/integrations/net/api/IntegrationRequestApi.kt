package com.welmebex.sdk.integrations.net.api

import com.welmebex.sdk.integrations.net.bean.IntegrationRequestBean
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 类描述： 合成支付 接口定义
 */
interface IntegrationRequestApi {

    /**
     * 创建clientToken
     */
    @POST("clientToken/create")
    fun createToken(@Body param: IntegrationRequestBean.CreateToken): Flowable<IntegrationResponseBeans.CreateTokenResult>

    /**
     *  查询钱包
     */
    @POST("wallet/query")
    fun walletQuery(@Body param: IntegrationRequestBean.WalletQuery): Flowable<IntegrationResponseBeans.WalletQueryResult>

    /**
     *  创建充值订单
     */
    @POST("wallet/recharge/create")
    fun rechargeCreate(@Body param: IntegrationRequestBean.RechargeCreate): Flowable<IntegrationResponseBeans.RechargeCreateResult>


    /**
     *  查询充值订单结果
     */
    @POST("wallet/recharge/query")
    fun rechargeQuery(@Body param: IntegrationRequestBean.RechargeQuery): Flowable<IntegrationResponseBeans.RechargeQueryResult>


    /**
     *  查询用户协议状态
     */
    @POST("wallet/agreement")
    fun agreement(@Body param: IntegrationRequestBean.WalletQuery): Flowable<IntegrationResponseBeans.AgreementResult>

    /**
     * 提现计算手续费
     */
    @POST("wallet/withholding/caclArrivalAmount")
    fun caclArrivalAmount(@Body param: IntegrationRequestBean.CaclArrivalAmount): Flowable<IntegrationResponseBeans.CaclArrivalAmountResult>

    /**
     * 创建提现订单
     *
     */
    @POST("wallet/withholding/create")
    fun createWithDrawOrder(@Body param: IntegrationRequestBean.CreateWithDrawOrder): Flowable<IntegrationResponseBeans.CreateWithDrawOrderResult>

    /**
     * 查询提现订单结果
     */
    @POST("wallet/withholding/query")
    fun withDrawQuery(@Body param: IntegrationRequestBean.WithDrawQuery): Flowable<IntegrationResponseBeans.WithDrawQueryResult>

    /**
     * 红包交易统计
     */
    @POST("wallet/trade/redpacket/stat")
    fun tradeRedPacket(@Body param: IntegrationRequestBean.TradeRedPacket): Flowable<IntegrationResponseBeans.TradeRedPacketResult>

    /**
     * 交易记录
     */
    @POST("wallet/tradeRecord/bill")
    fun tradeRecordBill(@Body param: IntegrationRequestBean.TradeRecordBill): Flowable<IntegrationResponseBeans.TradeRecordBillResult>

    /**
     * 交易记录详情
     */
    @POST("wallet/tradeRecord/billDetail")
    fun tradeRecordDetail(@Body param: IntegrationRequestBean.TradeRecordDetail): Flowable<IntegrationResponseBeans.TradeRecordDetailResult>


    /**
     * 删除交易记录
     */
    @POST("wallet/tradeRecord/delete")
    fun tradeRecordDelete(@Body param: IntegrationRequestBean.TradeRecordDelete): Flowable<IntegrationResponseBeans.TradeRecordDeleteResult>


    /**
     * 红包交易记录
     */
    @POST("wallet/tradeRecord/redpacketBill")
    fun tradeRedBill(@Body param: IntegrationRequestBean.TradeRedBill): Flowable<IntegrationResponseBeans.TradeRedBillResult>
}

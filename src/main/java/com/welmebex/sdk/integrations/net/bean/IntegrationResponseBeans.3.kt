package com.welmebex.sdk.integrations.net.bean

/**
 * Namespace for the response data classes of the withdrawal and token calls. Every field,
 * including amounts and timestamps, is a non-null String, so any numeric or date parsing is left
 * to callers.
 */
object IntegrationResponseBeans {

    /**
     * 创建提现订单的响应结果
     */
    data class CreateWithDrawOrderResult(
        var requestId: String,//请求ID/提现订单号
        var token: String,//代扣协议Token
        var withholdingStatus: String,//代扣状态
        var status: String,//状态
        var createDateTime: String,
        var errorMessage: String
    )

    /**
     * 查询提现订单的响应结果
     */
    data class WithDrawQueryResult(
        var requestId: String,
        var amount: String,
        var orderStatus: String,//提现状态
        var status: String,
        var createDateTime: String,
        var completeDateTime: String,
        var bankCardNumber: String,//银行卡号
        var bankName: String,
        var bankCode: String,
        var errorMessage: String
    )

    /**
     * 创建Token的响应结果
     */
    data class CreateTokenResult(
        var requestId: String,
        var token: String,
        var createStatus: String,//创建状态
        var status: String,
        var createDateTime: String,
        var errorMessage: String
    )

}

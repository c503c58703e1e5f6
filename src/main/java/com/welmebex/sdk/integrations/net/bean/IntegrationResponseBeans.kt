/*
 * Groups the response shapes of the wallet integration's network calls as nested data classes in
 * one object. They cover wallet lookup, recharge, withdrawal, token creation, trade record
 * listing, detail and deletion, red packet bills and statistics, card binding and the agreement
 * text. Nearly every field is a mutable String, including amounts, counts, page numbers and
 * timestamps, so nothing here parses or checks values; any numeric work happens wherever the beans
 * are read. Paged and statistics results hold their rows in nullable ArrayLists, and only three
 * classes give their fields defaults.
 */
package com.welmebex.sdk.integrations.net.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Serves only as a namespace and holds no state, so each bean is referenced as
 * IntegrationResponseBeans.X or imported by its nested name.
 */
object IntegrationResponseBeans {

    /**
     * No field has a default, so every one of the fifteen Strings must be supplied when it is
     * built. name, idCardNo and mobile each come with a matching Desc field, and this class does
     * not decide which of the two is shown.
     */
    data class WalletQueryResult(
        var walletId: String,
        var name: String,
        var nameDesc: String,
        var idCardType: String,
        var idCardNo: String,
        var idCardNoDesc: String,
        var mobile: String,
        var mobileDesc: String,
        var AccountStatus: String,
        var idCardRzStatus: String,
        var operatorRzStatus: String,
        var accountType: String,
        var authTimes: String,
        var balance: String,
        var setUpPasswrod: String
    )
 
    /**
     * errorMessage is a plain non-null field beside orderStatus, so a failed order is carried in
     * the same shape as a successful one.
     */
    data class RechargeCreateResult(
        var serialNumber: String,
        var requestId: String,
        var token: String,
        var amount: String,
        var orderStatus: String,
        var createDateTime: String,
        var currency: String,
        var errorMessage: String
    )


    /**
     * Shares requestId, serialNumber, amount and orderStatus with RechargeCreateResult, and adds
     * the completion time and the card's number, bank name and bank code.
     */
    data class RechargeQueryResult(var requestId: String,
                                   var amount: String,
                                   var currency: String,
                                   var completeDateTime:String,
                                   var serialNumber: String,
                                   var orderStatus: String,
                                   var createDateTime: String,
                                   var bankCardNumber: String,
                                   var bankName: String,
                                   var bankCode: String,
                                   var errorMessage: String)

    /**
     * This is the only bean here that implements Serializable. It works because every field is a
     * String or Boolean; adding a field of a non-serializable type would make Java serialization
     * throw NotSerializableException at runtime.
     */
    data class ResultPage(var state: String,
                          var isCharge :Boolean,
                          var amount: String,
                          var bankName: String,
                          var bankCardNumber:String) : Serializable


    /**
     * 计算到账金额
     *
     * */
    data class CaclArrivalAmountResult(var requestId: String,
                                       var tips: String,
                                       var amount: String,
                                       var arrivalAmount: String,
                                       var status: String,
                                       var code: String,
                                       var errorMessage: String)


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

    /**
     * records defaults to null rather than an empty list, so readers must null-check it.
     * pageIndex, pageSize and total stay Strings, so a page count must be parsed first: for
     * example, "45" rows at "20" per page round up to 3 pages.
     */
    data class TradeRecordBillResult(
        var requestId: String,
        var walletId: String,
        var pageIndex: String,
        var pageSize: String,
        var total: String,
        var queryMonth: String ,
        var tradeType: String,
        var direction: String,
        var status: String,
        var records: ArrayList<TradeRecordBill>? = null
    )

    /**
     * Its eleven fields match the first eleven of TradeRedBill, which adds only the three red
     * packet counters.
     */
    data class TradeRecordBill(
        var tradeRecordId: String,
        var requestId: String,
        var amount: String,
        var currency: String ,
        var orderStatus: String,
        var createDateTime: String,
        var completeDateTime: String,
        var serialNumber: String,
        var tradeType: String,
        var direction: String,
        var summary: String
    )


    /**
     * Because isSelected is a constructor var, it is part of equals and hashCode. Flipping it
     * changes the object's hash, which breaks lookups in a hash-based collection that already
     * holds it, and makes an equality search miss unless the flag also matches.
     */
    data class TradeStyle(
        var title: String,
        var styleId: String,
        var isSelected: Boolean
    )



    /**
     * successRecordIds and failRecordIds are each one String rather than a list, so any splitting
     * into separate ids is up to the reader.
     */
    data class TradeRecordDeleteResult(
        var requestId: String,
        var walletId: String,
        var orderStatus: String, //订单状态
        var successRecordIds: String,
        var failRecordIds: String,
        var orderErrorMessage: String, //失败原因
        var status: String, //结果状态
        var createDateTime: String, //记录创建时间
        var completeDateTime: String  //完成时间
    )


    /**
     * One wide shape serves every trade type, so refund, red packet and bank fields sit side by
     * side. Nothing here ties amount, arrivalAmount and feeAmount to each other.
     */
    data class TradeRecordDetailResult(
        var requestId: String,
        var walletId: String,
        var amount: String,  //总账单金额
        var arrivalAmount: String,  //到账金额
        var currency: String,  //币种
        var feeAmount: String, //手续费金额
        var feeCurrency: String, //手续费币种
        var orderStatus: String,  // 订单状态
        var status: String,   //订单请求状态
        var createDateTime: String, //记录创建时间
        var completeDateTime: String,  //付款完成时间
        var finalDateTime: String,  //到账时间
        var serialNumber: String,  //系统流水号
        var tradeType: String,  // 交易方式
        var direction: String,  // 交易方向
        var targetWalletId: String,    //对方账户
        var paymentType: String,  //支付方式
        var bankCardNumber: String, //银行卡号
        var bankName: String, //银行名称
        var bankCode: String, //银行编码
        var refundAmount: String,//退款账单金额
        var refundCurrency: String,//退款币种
        var redPacketCount: String,  //红包总份数
        var redPacketReceiveCount: String,//红包当前领取个数
        var redPacketReceiveAmount: String,//红包当前领取金额
        var refundType: String,  //退款类型
        var oriRequestId: String,  //原消费单号
        var oriSerialNumber: String, //原消费订单号
        var originWalletId: String, //账户编号
        var summary: String,  //账单摘要
        var remark: String  //账单备注
    )

    data class ApplePayCreateOrderResult(var orderId: String)

    /**
     * Unlike the String status fields elsewhere, status here is a Boolean. The card is identified
     * only by its bank, the name on it and its last four digits.
     */
    data class AddBankCardResult(
        /**
         * 绑定结果
         */
        var status: Boolean,
        var bankName: String,
        var nameOnCard: String,
        var last4Digits: String
    )


    /** 交易记录红包明细项 */
    data class TradeRedBill(
        /** 交易记录id */
        var tradeRecordId: String,
        var requestId: String,
        /** 交易金额 */
        var amount: String,
        /** 币种 */
        var currency: String,
        /** 交易状态 */
        var orderStatus: String,
        /** 交易下单时间 */
        var createDateTime: String,
        /** 交易结束时间 */
        var completeDateTime: String,
        /** 交易流水号 */
        var serialNumber: String,
        /** 交易类型 */
        var tradeType: String,
        /** 交易方向 */
        var direction: String,
        /** 交易描述 */
        var summary: String,
        /** 红包总数量 */
        var redPacketCount: String,
        /** 总共领取到红包的数量 */
        var redPacketReceiveCount: String,
        /** 总共领取金额 */
        var redPacketReceiveAmount: String,
    )

    /** 交易记录红包明细结果 */
    data class TradeRedBillResult(
        var requestId: String,
        var walletId: String,
        /** 当前页码 */
        var pageIndex: String,
        /** 分页数量 */
        var pageSize: String,
        /** 数据总数量 */
        var total: String,
        /** 查询的交易类型 */
        var tradeType: String,
        /** 查询的交易方向 */
        var direction: String,
        var records: ArrayList<TradeRedBill>? = null,
    )

    /**
     * Holds per-month totals for one direction. The lower-case type name is used as declared,
     * including where TradeRedPacketResult refers to it.
     */
    data class monthItem(
        var totalCount: String,
        var totalAmount: String,
        var direction: String,
        var tradeMonth: String
    )

    /**
     * Has the same fields as monthItem except tradeMonth, which gives one aggregate per direction.
     */
    data class totalStatistics(
        var totalCount: String,
        var totalAmount: String,
        var direction: String
    )

    /**
     * Both lists are nullable and have no defaults, so callers must pass them explicitly, possibly
     * as null, and check them before iterating.
     */
    data class TradeRedPacketResult(
        var walletId: String,
        var tradeType: String,
        var monthItem: ArrayList<IntegrationResponseBeans.monthItem>?,
        var totalStatistics: ArrayList<IntegrationResponseBeans.totalStatistics>?
    )

    /**
     * Every parameter defaults to an empty string, so it can be built with no arguments and filled
     * in later. Each agreement text is paired with a separate URL field.
     */
    data class AgreementResult(
            var deviceNo: String = "",
            var merchantId: String = "",
            var privacyPolicy: String = "",
            var privacyPolicyURL: String = "",
            var statementInformation: String = "",
            var status: String = "",
            var userServiceAgreement: String = "",
            var userServiceAgreementURL: String = "",
            var version: String = "",
            var walletId: String = "",
            var website: String = "",
            var websiteURL: String = ""
    )
}

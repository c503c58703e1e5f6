package com.welmebex.sdk.integrations.net.bean

import java.util.ArrayList

/**
 * Holds no state and only groups the response types; the nested data classes need no instance of
 * it. Amounts, counts and paging values are all strings, and records defaults to null, so callers
 * must parse and null-check them.
 */
class IntegrationResponseBeans {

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
}

package com.welmebex.sdk.integrations.net.bean

import java.util.ArrayList

/**
 * Response beans for the trade record bill query: a single bill and the paged result that lists them.
 */
class IntegrationResponseBeans {
    /**
     * Paging and count fields are kept as strings, not numbers; records defaults to null, so
     * callers must handle both a null list and an empty one.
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
     * Every field, amount included, is a non-null string, so any arithmetic or date handling needs
     * explicit parsing.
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

}

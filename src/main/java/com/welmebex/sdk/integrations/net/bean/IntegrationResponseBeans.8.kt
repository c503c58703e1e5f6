package com.welmebex.sdk.integrations.net.bean

import java.util.ArrayList

class IntegrationResponseBeans {
    /**
     * Counts and amounts are strings and must be parsed before any arithmetic.
     */
    data class monthItem(
        var totalCount: String,
        var totalAmount: String,
        var direction: String,
        var tradeMonth: String
    )

    data class totalStatistics(
        var totalCount: String,
        var totalAmount: String,
        var direction: String
    )

    /**
     * Both lists are nullable, so callers must handle null as well as empty.
     */
    data class TradeRedPacketResult(
        var walletId: String,
        var tradeType: String,
        var monthItem: ArrayList<IntegrationResponseBeans.monthItem>?,
        var totalStatistics: ArrayList<IntegrationResponseBeans.totalStatistics>?
    )

}

package com.welmebex.sdk.integrations.net.bean

/**
 * Only groups the result types; the nested classes are not inner, so they need no instance of this
 * class.
 */
class IntegrationResponseBeans {
    data class ApplePayCreateOrderResult(var orderId: String)

    data class AddBankCardResult(
        /**
         * 绑定结果
         */
        var status: Boolean,
        var bankName: String,
        var nameOnCard: String,
        var last4Digits: String
    )

    /**
     * Amounts, counts and times stay as non-null Strings, so callers parse them and nothing here
     * checks their format.
     */
    data class TradeRecordDetailResult(
        var requestId: String,
        var walletId: String,
        var amount: String,
        var arrivalAmount: String,
        var currency: String,
        var feeAmount: String,
        var feeCurrency: String,
        var orderStatus: String,
        var status: String,
        var createDateTime: String,
        var completeDateTime: String,
        var finalDateTime: String,
        var serialNumber: String,
        var tradeType: String,
        var direction: String,
        var targetWalletId: String,
        var paymentType: String,
        var bankCardNumber: String,
        var bankName: String,
        var bankCode: String,
        var refundAmount: String,
        var refundCurrency: String,
        var redPacketCount: String,
        var redPacketReceiveCount: String,
        var redPacketReceiveAmount: String,
        var refundType: String,
        var oriRequestId: String,
        var oriSerialNumber: String,
        var originWalletId: String,
        var summary: String,
        var remark: String
    )
}

package com.welmebex.sdk.integrations.net.bean

class IntegrationResponseBeans {

    /**
     * isSelected is a var and part of equals and hashCode, so changing it on an instance already
     * held in a hash set or used as a map key breaks lookup.
     */
    data class TradeStyle(
        var title: String,
        var styleId: String,
        var isSelected: Boolean
    )



    /**
     * Success and failure record ids each arrive as a single String; splitting them into separate
     * ids is up to the caller.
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
     * Amounts and counts are kept as Strings, so nothing is rounded here; parse them before doing
     * arithmetic or comparisons.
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


}

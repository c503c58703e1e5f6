package com.welmebex.sdk.integrations.net.bean

/**
 * Holds no state; it only groups the response types under one name.
 */
object IntegrationResponseBeans {

    /**
     * Every field is a String, so callers must parse numeric values such as balance and authTimes
     * themselves.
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
     * Properties are var, so equals and hashCode change if an instance is mutated.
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

}

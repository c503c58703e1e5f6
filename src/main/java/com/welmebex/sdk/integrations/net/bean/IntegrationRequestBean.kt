/*
 * Holds the request parameter types for wallet, recharge, withdrawal, token and trade-record
 * calls. Each is a mutable data class, so equality and copy follow its constructor fields. Every
 * one of them carries an isEncryption flag that defaults to true.
 */
package com.welmebex.sdk.integrations.net.bean

/**
 * A singleton object used only as a namespace for the nested types; it keeps no state.
 */
object IntegrationRequestBean {




    /**
     * Its only field is the encryption flag.
     */
    data class WalletQuery(



        var isEncryption: Boolean=true
    )

















    data class RechargeCreate(
        var requestId: String,
        var amount: String,
        var currency: String,
        var isEncryption: Boolean=true
    )

    data class RechargeQuery(
        var requestId: String,
        var isEncryption: Boolean=true
    )










    /**
     * The amount is kept as a String, and nothing here checks its format.
     */
    data class CaclArrivalAmount(
        var requestId: String,
        var amount: String, var isEncryption: Boolean=true
    )


    data class CreateWithDrawOrder(
        var requestId: String,
        var amount: String,
        var currency: String,
        var notifyUrl: String, var isEncryption: Boolean=true
    )



    data class WithDrawQuery(
        var requestId: String, var isEncryption: Boolean=true
    )






















    data class CreateToken(

        var requestId: String,
        var businessType: String,          var isEncryption: Boolean=true
    )








































































































    /**
     * The paging values are Strings rather than numbers, so nothing here checks their ranges.
     */
    data class TradeRecordBill(
        var requestId: String,
        var pageIndex:  String,
        var pageSize:  String,
        var queryMonth: String,
        var tradeType: String,
        var direction: String,           var isEncryption: Boolean=true
    )





    /**
     * All record ids go in one String field.
     */
    data class TradeRecordDelete(

        var requestId: String,
        var tradeRecordIds: String, var isEncryption: Boolean=true
    )

    /**
     * It has no requestId field, unlike most of these types.
     */
    data class TradeRecordDetail(
        var tradeRecordId: String,  var isEncryption: Boolean=true
    )

    data class TradeRedBill(
        var requestId: String,
        var pageIndex: String,
        var pageSize: String,
        var queryMonth: String,
        var direction: String, var isEncryption: Boolean=true
    )





    /**
     * It has no requestId field, and nothing checks that the start month comes before the end
     * month.
     */
    data class TradeRedPacket(

        var startQueryMonth: String,
        var endQueryMonth: String, var isEncryption: Boolean=true
    )

















}

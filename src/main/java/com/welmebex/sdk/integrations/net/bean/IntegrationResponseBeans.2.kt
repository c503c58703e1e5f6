package com.welmebex.sdk.integrations.net.bean

import java.io.Serializable

/**
 * Used only as a namespace; the nested classes are not inner, so each can be built without an
 * instance of this class.
 */
class IntegrationResponseBeans {

    /**
     * Every field is a var, so the data-class hashCode changes if an instance is mutated after
     * being put in a hash-based collection.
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
     * The only bean here that is Serializable, so any field added to it must also be Serializable
     * or serializing it fails at runtime.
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



}

package com.welmebex.sdk.integrations.net.bean

class IntegrationResponseBeans {
    /**
     * Every property defaults to an empty string, so Kotlin also generates a no-argument
     * constructor.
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

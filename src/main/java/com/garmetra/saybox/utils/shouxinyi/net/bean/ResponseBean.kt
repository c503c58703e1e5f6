package com.garmetra.saybox.utils.shouxinyi.net.bean

/**
 * 钱包接口的返回数据
 */
class ResponseBean {

    /**
     * 开户结果：钱包号与秘钥
     */
    data class WalletCreate(
        val walletId: String?,
        val secretKey: String?
    )
}

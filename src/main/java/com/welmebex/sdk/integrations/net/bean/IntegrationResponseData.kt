package com.welmebex.sdk.integrations.net.bean

/**
 * 类描述：返回内容
 */
class IntegrationResponseData<T> {
    /**
     * 返回码
     */
    var code: String? = null
    /**
     * 是否有错误
     */
    var hasError: String? = null

    /**
     * 数据
     */
    var data: T? = null

}

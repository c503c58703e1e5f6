/*
 * A one-value enum: type_2 is the only style it can name.
 */
package com.welmebex.sdk.integrations.net.bean

/**
 * 钱包首页布局样式
 */
enum class IntegrationHomeStyle {
    type_2
}

/*
 * Two constants; renaming either changes the string its name() yields.
 */
package com.welmebex.sdk.integrations.net.bean

/**
 * 拉起钱包的业务类型，以name()传给evokeOperation
 */
enum class IntegrationWalletEvokeType {
    REDPACKET,
    TRANSFER
}

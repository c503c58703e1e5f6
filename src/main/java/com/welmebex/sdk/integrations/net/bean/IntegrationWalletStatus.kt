/*
 * Four outcomes; renaming a constant changes the status string callbacks receive.
 */
package com.welmebex.sdk.integrations.net.bean

/**
 * 钱包回调状态，以name()传给IntegrationWalletPayCallback
 */
enum class IntegrationWalletStatus {
    SUCCESS,
    FAIL,
    PROCESS,
    CANCEL
}

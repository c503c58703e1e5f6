package com.velvilor.wallet.framework.widget.virtualkeyboard;

/**
 * Key sets of SPVirtualKeyboardView.
 */
public enum SPVirtualKeyBoardFlag {
    /** Digits and delete. */
    BANKCARD
}

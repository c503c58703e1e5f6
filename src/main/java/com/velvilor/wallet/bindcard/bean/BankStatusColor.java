package com.velvilor.wallet.bindcard.bean;

/**
 * Status bar colour per bank, looked up by the upper-cased bank code. No bank's colour is in
 * this source, so every code falls back to the default status bar.
 */
public enum BankStatusColor {
    ;

    private final String type;

    BankStatusColor(String type) {
        this.type = type;
    }

    /**
     * The colour as "#RRGGBB".
     */
    public String getType() {
        return type;
    }
}

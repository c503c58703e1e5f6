package com.velvilor.wallet.bindcard.business;

import java.io.Serializable;

/**
 * The bank card whose limits a bank-card page shows.
 */
public class SPQuotaIntentParams implements Serializable {
    private String bankCode;

    public String getBankCode() {
        return bankCode;
    }
}

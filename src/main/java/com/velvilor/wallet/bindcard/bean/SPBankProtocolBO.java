package com.velvilor.wallet.bindcard.bean;

/**
 * One user agreement of a bank.
 */
public class SPBankProtocolBO {
}

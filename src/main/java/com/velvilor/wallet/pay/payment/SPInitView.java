package com.velvilor.wallet.pay.payment;

/**
 * Set-up steps of a screen; init runs the other three in order.
 */
public interface SPInitView {
    void init();

    void initView();

    void initData();

    void initListener();
}

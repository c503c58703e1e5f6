/*
 * Holds a single cellphone String at top level, with no data wrapper.
 */
package com.garmetra.saybox.bean;

public class WalletPhoneInfo {

    private String cellphone;

    public String getCellphone() {
        return cellphone;
    }
}

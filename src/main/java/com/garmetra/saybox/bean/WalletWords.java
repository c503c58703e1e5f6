/*
 * Holds two top-level wallet text Strings, newWalletWord and xsWalletWord, with no data wrapper.
 */
package com.garmetra.saybox.bean;

public class WalletWords {

    private String newWalletWord;
    private String xsWalletWord;

    public String getNewWalletWord() {
        return newWalletWord;
    }

    public String getXsWalletWord() {
        return xsWalletWord;
    }
}

/*
 * Carries a name, an id card string and a boolean check flag, each with a getter and setter.
 */
package com.garmetra.saybox.event;

// Identity checked for the wallet
public class RefreshAchatWalletSignInfo {
    /**
     * Both strings start empty rather than null, so a reader can call string methods on them
     * before any setter runs.
     */
    private String name = "";
    private String icCard = "";
    private boolean isCheckId = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcCard() {
        return icCard;
    }

    public void setIcCard(String icCard) {
        this.icCard = icCard;
    }

    public boolean getIsCheckId() {
        return isCheckId;
    }

    public void setIsCheckId(boolean isCheckId) {
        this.isCheckId = isCheckId;
    }
}

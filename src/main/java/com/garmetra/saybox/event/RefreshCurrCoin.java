/*
 * Holds an amount and a coin balance as doubles starting at 0, read through getters; only
 * currAmount has a setter.
 */
package com.garmetra.saybox.event;

// Current gift wallet balance
public class RefreshCurrCoin {
    private double currAmount = 0;
    private double currCoin = 0;

    public double getCurrAmount() {
        return currAmount;
    }

    public void setCurrAmount(double currAmount) {
        this.currAmount = currAmount;
    }

    public double getCurrCoin() {
        return currCoin;
    }
}

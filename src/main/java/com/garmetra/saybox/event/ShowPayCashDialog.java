package com.garmetra.saybox.event;

// Shows the pay dialog for price
public class ShowPayCashDialog {
    private int price = 0;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}

package com.garmetra.saybox.event;

// Qr code login state
public class RefreshQrLoginState {
    private int state = 0;

    public void setState(int state) {
        this.state = state;
    }
}

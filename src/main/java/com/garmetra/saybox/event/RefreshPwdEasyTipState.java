package com.garmetra.saybox.event;

// Password tip state changed
public class RefreshPwdEasyTipState {
}

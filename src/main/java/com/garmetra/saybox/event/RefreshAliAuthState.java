package com.garmetra.saybox.event;

// Alipay auth state changed
public class RefreshAliAuthState {
}

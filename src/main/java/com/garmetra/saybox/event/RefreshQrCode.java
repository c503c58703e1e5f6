package com.garmetra.saybox.event;

// Reloads the qr code
public class RefreshQrCode {
}

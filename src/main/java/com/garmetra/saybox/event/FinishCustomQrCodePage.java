package com.garmetra.saybox.event;

// Closes the scan page
public class FinishCustomQrCodePage {
}

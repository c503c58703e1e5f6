package com.garmetra.saybox.event;

// Closes the transfer page
public class FinishSendChargePage {
}

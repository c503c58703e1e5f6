package com.garmetra.saybox.event;

// Reloads the bank card list
public class RefreshBankList {
}

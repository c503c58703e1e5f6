package com.garmetra.saybox.event;

// Reloads the gift wallet
public class RefreshGiftWalletDetail {
}

package com.garmetra.saybox.event;

// Reloads the secret chat list
public class RefreshSecretChatList {
}

package com.garmetra.saybox.event;

// Reloads the secret info
public class RefreshSecretInfoAdd {
}

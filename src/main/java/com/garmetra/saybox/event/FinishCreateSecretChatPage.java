package com.garmetra.saybox.event;

// Closes the create secret chat page
public class FinishCreateSecretChatPage {
}

package com.garmetra.saybox.event;

// Clears the password typed last on the set-password screens
public class ClearLastPwd {
}

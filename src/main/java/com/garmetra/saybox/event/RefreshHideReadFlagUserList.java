package com.garmetra.saybox.event;

// Reloads the users whose read flag is hidden
public class RefreshHideReadFlagUserList {
}

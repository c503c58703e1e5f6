package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.AppRun;

import org.junit.After;
import org.junit.Before;

/** A chat test's start: the stand-in servers, Amy logged in on the app and her friends Bob and Cal on other devices. */
abstract class ChatTestBase {
    AppRun run;
    Chats chats;

    /** Whether the test starts with Bob's group of the three. */
    boolean withGroup() {
        return false;
    }

    /** What Amy does on another device before she logs in on the app. */
    void elsewhere() throws Exception {
    }

    @Before
    public void startChats() throws Exception {
        run = AppRun.servers(0, 0);
        chats = new Chats(run, this);
    }

    @After
    public void stopServers() {
        run.stop();
    }
}

package com.garmetra.saybox.event;

// A picture post was liked (1) or unliked (0)
public class PicThreadDetailThumbEvent {
    private String threadId;
    private int type = 0;

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setType(int type) {
        this.type = type;
    }
}

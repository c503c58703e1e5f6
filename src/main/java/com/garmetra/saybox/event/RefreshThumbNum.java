/*
 * Carries a thread id, an int type and a like count, each with a getter and setter.
 */
package com.garmetra.saybox.event;

// Like count of threadId; type 1 liked
public class RefreshThumbNum {
    private String threadId = "";
    private int type = 0;
    /**
     * Set directly rather than counted here, so the class holds whatever total the sender passed.
     */
    private int thumbNum = 0;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(int thumbNum) {
        this.thumbNum = thumbNum;
    }
}

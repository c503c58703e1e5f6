/*
 * Carries a room id, a status and a user id, all ints starting at 0; only status has a getter, the
 * other two have setters alone.
 */
package com.garmetra.saybox.event;

// Voice call state; status 1 ends the answer page
public class RefreshVoiceState {
    private int roomId = 0;
    private int status = 0;
    private int userId = 0;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

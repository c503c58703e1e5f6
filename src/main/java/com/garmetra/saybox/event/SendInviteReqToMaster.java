/*
 * Carries one reason string with no initial value, so getInviteReason returns null until the
 * setter runs.
 */
package com.garmetra.saybox.event;

//申请审批通知主
public class SendInviteReqToMaster {
    private String inviteReason;

    public String getInviteReason() {
        return inviteReason;
    }

    public void setInviteReason(String inviteReason) {
        this.inviteReason = inviteReason;
    }
}

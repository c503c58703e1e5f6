/*
 * Keeps the current ticket in a lazily created singleton and judges its freshness from the time it
 * was obtained and its lifetime in seconds.
 */
package com.velvilor.wallet.bizbase.other;

public final class SPTicketManager {
    private static SPTicketManager sINSTANCE;

    private SPTicketInfo mTicketInfo;

    public static SPTicketManager getInstance() {
        if (sINSTANCE == null) {
            synchronized (SPTicketManager.class) {
                if (sINSTANCE == null)
                    sINSTANCE = new SPTicketManager();
            }
        }
        return sINSTANCE;
    }

    public SPTicketInfo getTicketInfo() {
        return mTicketInfo;
    }

    public void setTicketInfo(SPTicketInfo ticketInfo) {
        mTicketInfo = ticketInfo;
    }

    /**
     * The ticket counts as expired once 95% of its lifetime has passed. With validPeriodSec 600
     * and ticketGotTime T in milliseconds, it stops being valid at T + 570000.
     */
    public boolean isTicketValid() {
        if (mTicketInfo == null
                || System.currentTimeMillis() >= mTicketInfo.ticketGotTime + (long) (mTicketInfo.validPeriodSec * 1000 * 0.95)) {
            return false;
        }

        return true;
    }

    /**
     * Signals renewal once 80% of the lifetime has passed while the ticket is still valid. For a
     * 600 second ticket that is between T + 480000 and T + 570000.
     */
    public boolean isTicketWillExpire() {
        return isTicketValid()
                && System.currentTimeMillis() > mTicketInfo.ticketGotTime + (long) (mTicketInfo.validPeriodSec * 1000 * 0.8);
    }

    public static class SPTicketInfo {
        public String ticket;

        public int validPeriodSec;

        public long ticketGotTime;

        public String salt;
    }
}

/*
 * Carries a count that starts at 0, and setSayhiNum stores any int given, negative included.
 */
package com.garmetra.saybox.event;

//更新SayHi界面未读数
public class UpdateSayHiUnreadNum {

    private int sayhiNum = 0;

    public int getSayhiNum() {
        return sayhiNum;
    }

    public void setSayhiNum(int sayhiNum) {
        this.sayhiNum = sayhiNum;
    }
}

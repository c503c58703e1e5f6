// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (not served: vendor SDK with native code).
// A message body: subclasses carry @MessageTag, encode() to bytes and rebuild from them (byte[] constructor).
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }
}

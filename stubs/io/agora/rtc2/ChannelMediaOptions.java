/*
 * Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), served as io.agora.rtc:full-sdk but
 * native-only.
 * Options of a channel join.
 */
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
    public Integer channelProfile;
    public Integer clientRoleType;
}

/*
 * Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), served as io.agora.rtc:full-sdk but
 * native-only.
 * Engine events the app's handlers override. This stand-in only ever reports onError.
 */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserEnableLocalVideo(int uid, boolean enabled) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionBanned() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    public static class RtcStats {
    }
}

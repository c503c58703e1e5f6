/*
 * Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), served as io.agora.rtc:full-sdk but
 * native-only.
 * An engine that joins no channel: joinChannel reports error 17 (join rejected) to the event
 * handler on the main thread, so no call ever connects. Audio and video settings are taken and
 * do nothing.
 */
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.video.VideoCanvas;

public class RtcEngine {
    // Agora's ERR_JOIN_CHANNEL_REJECTED.
    private static final int ERR_JOIN_CHANNEL_REJECTED = 17;

    private final IRtcEngineEventHandler handler;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(RtcEngineConfig config) {
        return new RtcEngine(config.mEventHandler);
    }

    public static String getSdkVersion() {
        return "4.2.6";
    }

    public static void destroy() {
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.onError(ERR_JOIN_CHANNEL_REJECTED));
        }
        return -ERR_JOIN_CHANNEL_REJECTED;
    }

    public void leaveChannel() {
    }

    public void setParameters(String parameters) {
    }

    public void setClientRole(int role) {
    }

    public void setAudioProfile(int profile) {
    }

    public void setAudioScenario(int scenario) {
    }

    public void enableVideo() {
    }

    public void enableAudio() {
    }

    public void disableAudio() {
    }

    public void enableLocalVideo(boolean enabled) {
    }

    public void enableLocalAudio(boolean enabled) {
    }

    public void startPreview() {
    }

    public void setupLocalVideo(VideoCanvas canvas) {
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
    }

    public void setEnableSpeakerphone(boolean enabled) {
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void muteAllRemoteVideoStreams(boolean muted) {
    }

    public void muteRemoteVideoStream(int uid, boolean muted) {
    }

    public void switchCamera() {
    }
}

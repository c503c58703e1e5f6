/*
 * Stand-in for Tencent TRTC (com.tencent.trtc), not served (LiteAVSDK, native).
 * A room that is never entered: enterRoom reports error -3301 (enter room failed) to the listener
 * on the main thread, so no call ever connects. Audio and video settings do nothing.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    // TRTC's ERR_ROOM_ENTER_FAIL.
    private static final int ERR_ROOM_ENTER_FAIL = -3301;
    private static TRTCCloud instance;

    private TRTCCloudListener listener;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final TRTCCloudListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onError(ERR_ROOM_ENTER_FAIL, "enter room failed", null));
        }
    }

    public void exitRoom() {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void setAudioRoute(int route) {
    }

    public void setRemoteAudioVolume(String userId, int volume) {
    }

    public void setAudioCaptureVolume(int volume) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopAllRemoteView() {
    }

    public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        return false;
    }
}

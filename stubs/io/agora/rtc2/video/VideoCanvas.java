/*
 * Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), served as io.agora.rtc:full-sdk but
 * native-only.
 * Where a video would be drawn; nothing is drawn, since no call connects.
 */
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(View view, int renderMode, int uid) {
    }
}

/*
 * Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), served as io.agora.rtc:full-sdk but
 * native-only.
 */
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int RENDER_MODE_HIDDEN = 1;

    public enum AudioProfile {
        DEFAULT
    }

    public enum AudioScenario {
        DEFAULT
    }
}

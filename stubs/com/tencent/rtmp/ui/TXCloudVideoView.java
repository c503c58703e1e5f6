/*
 * Stand-in for the LiteAVSDK video view (com.tencent.rtmp), not served (native).
 * An empty frame: no video is ever drawn into it.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the image loader bundled in RongCloud IMKit, io.rong.imageloader (not served: vendor SDK).
package io.rong.imageloader.core.display;

// Glide's own transition is used; the fade duration is not kept.
public class FadeInBitmapDisplayer {

    public FadeInBitmapDisplayer(int durationMillis) {
    }
}

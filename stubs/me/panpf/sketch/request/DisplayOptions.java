/*
 * Stand-in for me.panpf.sketch.request.DisplayOptions (Sketch, not served): the display settings
 * of a SketchImageView.
 */
package me.panpf.sketch.request;

public class DisplayOptions {
    private boolean decodeGifImage;

    public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
        this.decodeGifImage = decodeGifImage;
        return this;
    }

    public boolean isDecodeGifImage() {
        return decodeGifImage;
    }
}

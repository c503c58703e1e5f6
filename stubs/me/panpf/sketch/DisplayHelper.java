/*
 * Stand-in for me.panpf.sketch.DisplayHelper (Sketch, not served): one display request; commit()
 * starts it.
 */
package me.panpf.sketch;

public class DisplayHelper {
    private final String uri;
    private final SketchImageView view;
    private boolean decodeGif;

    DisplayHelper(String uri, SketchImageView view) {
        this.uri = uri;
        this.view = view;
        this.decodeGif = view.getOptions().isDecodeGifImage();
    }

    /** Animated GIF and WebP play instead of showing their first frame. */
    public DisplayHelper decodeGifImage() {
        decodeGif = true;
        return this;
    }

    public void commit() {
        view.load(uri, decodeGif);
    }
}

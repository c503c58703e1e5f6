/*
 * Stand-in for me.panpf.sketch.decode.ImageAttrs (Sketch, not served): size of a displayed image.
 */
package me.panpf.sketch.decode;

public class ImageAttrs {
    private final int width;
    private final int height;

    public ImageAttrs(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

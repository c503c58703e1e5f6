/*
 * Stand-in for me.panpf.sketch.decode.ImageSizeCalculator (Sketch, not served): the app sets its
 * own subclass on the configuration, which does not consult it (Glide sizes images to the view).
 */
package me.panpf.sketch.decode;

public class ImageSizeCalculator {
}

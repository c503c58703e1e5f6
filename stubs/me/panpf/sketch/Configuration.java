/*
 * Stand-in for me.panpf.sketch.Configuration (Sketch, not served): settings of the Sketch instance.
 */
package me.panpf.sketch;

import me.panpf.sketch.decode.ImageSizeCalculator;

public class Configuration {

    /** Glide sizes decoded images to their view, so no calculator is consulted. */
    public Configuration setSizeCalculator(ImageSizeCalculator sizeCalculator) {
        return this;
    }
}

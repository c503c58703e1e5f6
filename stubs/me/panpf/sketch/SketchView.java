/*
 * Stand-in for me.panpf.sketch.SketchView (Sketch, not served): what Sketch displays into;
 * SketchImageView is the one such view.
 */
package me.panpf.sketch;

public interface SketchView {
}

/*
 * Stand-in for me.panpf.sketch.Sketch (not served; its successor on Maven Central has other
 * packages). Images are fetched and decoded by Glide (served) into a SketchImageView.
 */
package me.panpf.sketch;

import android.content.Context;

public class Sketch {
    private static Sketch instance;

    private final Configuration configuration = new Configuration();

    public static synchronized Sketch with(Context context) {
        if (instance == null) {
            instance = new Sketch();
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public DisplayHelper display(String uri, SketchView view) {
        return new DisplayHelper(uri, (SketchImageView) view);
    }

    /** A content:// URI or a file path. */
    public DisplayHelper displayFromContent(String uri, SketchView view) {
        return new DisplayHelper(uri, (SketchImageView) view);
    }
}

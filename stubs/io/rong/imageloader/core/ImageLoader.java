// Stand-in for the image loader bundled in RongCloud IMKit, io.rong.imageloader (not served: vendor SDK).
// Loads an image into a view through Glide (served), with the options' placeholders.
package io.rong.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        if (uri == null || uri.isEmpty()) {
            if (options != null && options.emptyRes != 0) {
                imageView.setImageResource(options.emptyRes);
            }
            return;
        }
        Glide.with(imageView).load(uri)
                .placeholder(options == null ? 0 : options.loadingRes)
                .error(options == null ? 0 : options.failRes)
                .into(imageView);
    }
}

// Stand-in for Fresco's controller (see backends/pipeline/Fresco.java for why): the image to show
// in a SimpleDraweeView, and the animation of what it shows.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class AbstractDraweeController implements DraweeController {
    private final Uri uri;
    private final boolean autoPlayAnimations;
    private ImageView view;

    public AbstractDraweeController(Uri uri, boolean autoPlayAnimations) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }

    public void attach(ImageView view) {
        this.view = view;
    }

    /** Starts and stops the animation of the drawable the view shows, when it has one. */
    @Override
    public Animatable getAnimatable() {
        return new Animatable() {
            @Override
            public void start() {
                Animatable a = current();
                if (a != null) {
                    a.start();
                }
            }

            @Override
            public void stop() {
                Animatable a = current();
                if (a != null) {
                    a.stop();
                }
            }

            @Override
            public boolean isRunning() {
                Animatable a = current();
                return a != null && a.isRunning();
            }
        };
    }

    private Animatable current() {
        Drawable d = view == null ? null : view.getDrawable();
        return d instanceof Animatable ? (Animatable) d : null;
    }
}

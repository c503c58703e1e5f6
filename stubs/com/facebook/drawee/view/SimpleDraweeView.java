// Stand-in for Fresco's SimpleDraweeView (see backends/pipeline/Fresco.java for why): an
// ImageView that loads its URI with Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Loads images with Glide rather than Fresco's pipeline: setImageURI and a controller's URI go
 * through Glide, as a GIF when the controller auto-plays animations, and other controllers are
 * only stored.
 */
public class SimpleDraweeView extends AppCompatImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        Glide.with(getContext()).load(uri).into(this);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller instanceof AbstractDraweeController) {
            AbstractDraweeController c = (AbstractDraweeController) controller;
            c.attach(this);
            if (c.isAutoPlayAnimations()) {
                Glide.with(getContext()).asGif().load(c.getUri()).into(this);
            } else {
                setImageURI(c.getUri());
            }
        }
    }

    public DraweeController getController() {
        return controller;
    }
}

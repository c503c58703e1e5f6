/*
 * Stand-in for me.panpf.sketch.SketchImageView (Sketch, not served): an ImageView that Glide
 * (served) loads into, reporting to its DisplayListener, with pinch and double-tap zoom when
 * zoom is enabled.
 */
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;
import me.panpf.sketch.zoom.ImageZoomer;

public class SketchImageView extends ImageView implements SketchView {
    private final DisplayOptions options = new DisplayOptions();
    private DisplayListener displayListener;
    private ImageZoomer zoomer;
    private String loading;

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayImage(String uri) {
        Sketch.with(getContext()).display(uri, this).commit();
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setZoomEnabled(boolean enabled) {
        if (enabled && zoomer == null) {
            zoomer = new ImageZoomer(this);
        } else if (!enabled && zoomer != null) {
            zoomer.detach();
            zoomer = null;
        }
    }

    /** The zoomer while zoom is enabled, else null. */
    public ImageZoomer getZoomer() {
        return zoomer;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomer != null) {
            zoomer.reset();
        }
    }

    void load(final String uri, boolean decodeGif) {
        if (loading != null && displayListener != null) {
            displayListener.onCanceled(CancelCause.BE_REPLACED);
        }
        loading = uri;
        if (displayListener != null) {
            displayListener.onStarted();
        }
        if (uri == null || uri.isEmpty()) {
            loading = null;
            if (displayListener != null) {
                displayListener.onError(ErrorCause.URI_INVALID);
            }
            return;
        }
        Object model = uri.startsWith("content://") || uri.startsWith("file://") ? Uri.parse(uri) : uri;
        // What is shown now stays until the new picture is ready.
        RequestBuilder<Drawable> request = Glide.with(this).load(model).placeholder(getDrawable());
        if (!decodeGif) {
            // A still of the first frame of animated images.
            request = request.apply(RequestOptions.decodeTypeOf(Bitmap.class));
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object m, Target<Drawable> target, boolean isFirstResource) {
                loading = null;
                if (displayListener != null) {
                    // A failed load of an http URI is always reported as DOWNLOAD_FAIL and any
                    // other failure as DECODE_FAIL, whatever Glide's exception says, unlike
                    // Sketch, which reports the cause it met.
                    displayListener.onError(uri.startsWith("http") ? ErrorCause.DOWNLOAD_FAIL : ErrorCause.DECODE_FAIL);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target, DataSource source, boolean isFirstResource) {
                loading = null;
                if (displayListener != null) {
                    displayListener.onCompleted(resource, from(source),
                            new ImageAttrs(resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
                }
                return false;
            }
        }).into(this);
    }

    private static ImageFrom from(DataSource source) {
        switch (source) {
            case REMOTE:
                return ImageFrom.NETWORK;
            case MEMORY_CACHE:
                return ImageFrom.MEMORY_CACHE;
            case LOCAL:
                return ImageFrom.LOCAL;
            default:
                return ImageFrom.DISK_CACHE;
        }
    }
}

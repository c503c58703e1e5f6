/*
 * Stand-in for eightbitlab.com.blurview.BlurView (BlurView 2.x, not served): a layout whose
 * background is the blurred picture of what the root view draws behind it.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Each draw renders the root into a new bitmap one sixth this view's size, blurs it and stretches
 * it beneath the children, capturing inside draw itself, whereas the library's BlurView captures
 * from a pre-draw listener and reuses its bitmap.
 */
public class BlurView extends FrameLayout implements BlurViewFacade {
    private static final float SCALE = 6f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ViewGroup root;
    private BlurAlgorithm algorithm;
    private Drawable frameClear;
    private float radius = 16f;
    private boolean enabled = true;
    private boolean capturing;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm blurAlgorithm) {
        root = rootView;
        algorithm = blurAlgorithm;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        this.enabled = enabled;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        frameClear = frameClearDrawable;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            // Drawn as part of the root while its picture is taken: leave this view out.
            return;
        }
        if (enabled && root != null && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(Math.max(1, (int) (getWidth() / SCALE)),
                    Math.max(1, (int) (getHeight() / SCALE)), Bitmap.Config.ARGB_8888);
            Canvas pictureCanvas = new Canvas(picture);
            int[] mine = new int[2];
            int[] rootAt = new int[2];
            getLocationInWindow(mine);
            root.getLocationInWindow(rootAt);
            pictureCanvas.scale(1 / SCALE, 1 / SCALE);
            pictureCanvas.translate(rootAt[0] - mine[0], rootAt[1] - mine[1]);
            if (frameClear != null) {
                frameClear.draw(pictureCanvas);
            }
            capturing = true;
            try {
                root.draw(pictureCanvas);
            } finally {
                capturing = false;
            }
            Bitmap blurred = algorithm.blur(picture, radius / SCALE);
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        super.draw(canvas);
    }
}

/*
 * Stand-in for eightbitlab.com.blurview.BlurViewFacade (BlurView 2.x, not served): the settings
 * chain of a BlurView.
 */
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);
}

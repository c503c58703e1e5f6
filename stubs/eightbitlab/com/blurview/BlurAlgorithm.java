/*
 * Stand-in for eightbitlab.com.blurview.BlurAlgorithm (BlurView 2.x, not served).
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Blurs the bitmap and returns the result, which may be the same bitmap. */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}

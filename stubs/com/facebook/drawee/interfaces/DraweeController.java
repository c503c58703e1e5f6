// Stand-in for Fresco's DraweeController (see backends/pipeline/Fresco.java for why).
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Animatable;

public interface DraweeController {
    Animatable getAnimatable();
}

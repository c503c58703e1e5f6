/*
 * Component for the guideview library that supplies a view inflated from item_mainadd_guideview,
 * plus fixed anchor, fit-position and offset values that place it.
 */
package com.garmetra.saybox.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blog.www.guideview.Component;
import com.garmetra.saybox.R;

public class MainAddGuideView implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflating with a null root drops the layout root's layout_ attributes.
        LinearLayout ll = (LinearLayout) inflater
                .inflate(R.layout.item_mainadd_guideview, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 5;
    }
}

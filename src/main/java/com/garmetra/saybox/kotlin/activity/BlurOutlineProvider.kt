/*
 * Gives a view the outline of the topBlurView background, whichever view the provider is attached
 * to.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.garmetra.saybox.R
import eightbitlab.com.blurview.BlurView

class BlurOutlineProvider(private var handler: VideoCallInitConsumer) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        handler.activity.findViewById<BlurView>(R.id.topBlurView).background.getOutline(outline)
        // Alpha is set after the copy, because the drawable's getOutline may write its own alpha
        // value.
        outline.alpha = 1f
    }
}

/*
 * Gives a view the outline of topBlurView's background, made fully opaque, so clipping and shadow
 * follow that drawable's shape.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import com.garmetra.saybox.R

import eightbitlab.com.blurview.BlurView

class TopBlurOutlineProvider(private val owner: InitViewHandler) : ViewOutlineProvider() {

    /**
     * Reads the outline from topBlurView, not from the view passed in.
     */
    override fun getOutline(view: View, outline: Outline) {
        val topBlurView = owner.activity.findViewById<BlurView>(R.id.topBlurView)
        topBlurView.background.getOutline(outline)
        outline.setAlpha(1f)
    }
}

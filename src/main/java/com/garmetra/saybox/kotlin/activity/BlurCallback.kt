package com.garmetra.saybox.kotlin.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.garmetra.saybox.R

// BlurTask is package-private in the served Blurry, so its Callback is passed as a lambda that calls done.
class BlurCallback(private val observer: WapHomeInfoObserver) {

    // 异步实现模糊效果
    fun done(bitmap: Bitmap) {
        // Runs when the blur task finishes; the blurred image, its cover and the eye icon are
        // shown together.
        observer.activity.findViewById<ImageView>(R.id.blur_view).setImageDrawable(BitmapDrawable(observer.activity.resources, bitmap))
        observer.activity.findViewById<ImageView>(R.id.blur_view).visibility = View.VISIBLE
        observer.activity.findViewById<View>(R.id.blur_cover).visibility = View.VISIBLE
        observer.activity.findViewById<ImageView>(R.id.blur_eye).visibility = View.VISIBLE
    }
}

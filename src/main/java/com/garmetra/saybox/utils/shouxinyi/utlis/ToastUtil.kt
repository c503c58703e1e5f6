package com.garmetra.saybox.utils.shouxinyi.utlis

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /**
     * Keeps the last shown toast so the next call can cancel it.
     */
    private  var mToast: Toast? = null
    fun showToast(context: Context, text: String) {
        // Cancel the previous toast so only the latest one is shown
        if (mToast != null) {
            mToast!!.cancel()
            mToast = null
        }
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        mToast!!.show()
    }
}

/*
 * Lets any Context show a short toast, without cancelling earlier ones.
 */
@file:JvmName("ToastUtilKt")

package com.garmetra.saybox.utils.shouxinyi.utlis

import android.content.Context
import android.widget.Toast

fun Context.showToast(text: String){
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

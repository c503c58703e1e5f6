/*
 * Stand-in for com.luck.picture.lib.permissions.RxPermissions (PictureSelector 2.2.x; the served
 * 2.7/3.x releases dropped this class). It is the same request as RxPermissions2.
 */
package com.luck.picture.lib.permissions;

import android.app.Activity;

public class RxPermissions extends com.tbruyelle.rxpermissions2.RxPermissions {

    public RxPermissions(Activity activity) {
        super(activity);
    }
}

/*
 * Stand-in for the MobTech MobSDK core (com.mob), not served (MobTech repository only).
 * There is no MobTech service to reach: init does nothing and the privacy consent cannot be
 * submitted, which submitPolicyGrantResult reports as a failure on the main thread.
 */
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new IllegalStateException("MobSDK not available")));
    }
}

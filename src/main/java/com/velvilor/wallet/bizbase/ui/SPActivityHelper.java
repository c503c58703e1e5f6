package com.velvilor.wallet.bizbase.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class SPActivityHelper {
    /**
     * Brings an already running screen of that class to the top, closing the screens above it.
     */
    public static void startActivityClearTop(Activity from, Class<? extends Activity> cls, Bundle args) {
        Intent intent = new Intent(from, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (args != null) {
            intent.putExtras(args);
        }
        from.startActivity(intent);
    }
}

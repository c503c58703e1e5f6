/*
 * Stand-in for Cockroach (com.wanjian.cockroach), not served (JitPack only).
 * Installs nothing: crashes are not swallowed here, so they stay visible.
 */
package com.wanjian.cockroach;

import android.content.Context;

public class Cockroach {
    public static void install(Context context, ExceptionHandler handler) {
    }
}

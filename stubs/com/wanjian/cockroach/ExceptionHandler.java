/*
 * Stand-in for Cockroach (com.wanjian.cockroach), not served (JitPack only).
 * The app's handler for crashes Cockroach would catch.
 */
package com.wanjian.cockroach;

public abstract class ExceptionHandler {
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    protected abstract void onBandageExceptionHappened(Throwable throwable);

    protected abstract void onEnterSafeMode();

    protected abstract void onMayBeBlackScreen(Throwable e);
}

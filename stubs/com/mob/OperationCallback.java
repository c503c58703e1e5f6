/*
 * Stand-in for the MobTech MobSDK core (com.mob), not served (MobTech repository only).
 * Result of a MobSDK call.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}

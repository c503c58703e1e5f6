/*
 * Stand-in for MobTech SecVerify one-tap login (com.mob.secverify), not served (MobTech repository only).
 * Result of preVerify; this stand-in only ever calls onFailure.
 */
package com.mob.secverify;

import com.mob.secverify.exception.VerifyException;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(VerifyException e);
}

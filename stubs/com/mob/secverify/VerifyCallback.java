/*
 * Stand-in for MobTech SecVerify one-tap login (com.mob.secverify), not served (MobTech repository only).
 * Result of verify; this stand-in only ever calls onFailure.
 */
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

public abstract class VerifyCallback {
    public abstract void onComplete(VerifyResult data);

    public abstract void onFailure(VerifyException e);

    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}

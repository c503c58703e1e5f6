/*
 * Stand-in for MobTech SecVerify one-tap login (com.mob.secverify), not served (MobTech repository only).
 * A one-tap login token; never produced, since verify always fails.
 */
package com.mob.secverify.datatype;

public class VerifyResult {
    public String getOpToken() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getOperator() {
        return null;
    }
}

/*
 * Stand-in for Umeng push (com.umeng.message), served as com.umeng.umsdk:push but native-only.
 * Result of turning pushes on or off.
 */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}

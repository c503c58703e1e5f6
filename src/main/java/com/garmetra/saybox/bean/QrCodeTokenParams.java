/*
 * Write-only request body with grant_type, username and password set through setters; it has no
 * getters, so only reflection-based serialisation reads it.
 */
package com.garmetra.saybox.bean;

public class QrCodeTokenParams {

    private String grant_type;
    private String password;
    private String username;

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

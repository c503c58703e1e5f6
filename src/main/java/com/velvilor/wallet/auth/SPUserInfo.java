/*
 * Record of a logged-in wallet user, with six fields set once through the nested Builder plus a
 * mutable map of string extras. build() passes the builder to the private constructor, which
 * copies the fields. Extras are not part of the builder, so each new instance starts with none,
 * and the map is created on the first accepted put.
 */
package com.velvilor.wallet.auth;

import android.text.TextUtils;

import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;

import java.util.HashMap;
import java.util.Map;

public class SPUserInfo implements SPIUser {

    private String outToken;
    private String uhid;
    private String loginName;
    private String memberId;
    private String thirdToken;
    private long tokenTimestamp;
    /**
     * Null until the first accepted put; getStringExtra returns null while it is null.
     */
    private Map<String, String> mExtras;

    private SPUserInfo(Builder builder) {
        outToken = builder.outToken;
        uhid = builder.uhid;
        loginName = builder.loginName;
        memberId = builder.memberId;
        thirdToken = builder.thirdToken;
        tokenTimestamp = builder.tokenTimestamp;
    }

    @Override
    public String getStringExtra(String extraName) {
        return mExtras != null ? mExtras.get(extraName) : null;
    }

    @Override
    public void putStringExtra(String extraName, String extraValue) {
        // A null or empty name or value is silently dropped. For example,
        // putStringExtra("lx_token", "") leaves the map unchanged, so an extra can never be
        // cleared this way.
        if (!TextUtils.isEmpty(extraName) && !TextUtils.isEmpty(extraValue)) {
            if (mExtras == null) {
                mExtras = new HashMap<String, String>();
            }
            mExtras.put(extraName, extraValue);
        }
    }

    @Override
    public String getOutToken() {
        return outToken;
    }

    @Override
    public String getUhid() {
        return uhid;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public String getMemberId() {
        return memberId;
    }

    @Override
    public String getThirdToken() {
        return thirdToken;
    }

    /**
     * Milliseconds as given to the Builder; it is 0 when tokenTimestamp was never set.
     */
    public long getTokenTimestamp() {
        return tokenTimestamp;
    }

    public static final class Builder {

        private String outToken;
        private String uhid;
        private String loginName;
        private String memberId;
        private String thirdToken;
        private long tokenTimestamp;

        public Builder outToken(String val) {
            outToken = val;
            return this;
        }

        public Builder uhid(String val) {
            uhid = val;
            return this;
        }

        public Builder loginName(String val) {
            loginName = val;
            return this;
        }

        public Builder memberId(String val) {
            memberId = val;
            return this;
        }

        public Builder thirdToken(String val) {
            thirdToken = val;
            return this;
        }

        public Builder tokenTimestamp(long timestamp) {
            tokenTimestamp = timestamp;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several users.
         */
        public SPUserInfo build() {
            return new SPUserInfo(this);
        }
    }
}

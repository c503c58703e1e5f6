/*
 * Stand-in for Shengpay analytics (com.shengpay.analytics), not served (vendor AAR).
 * Tracking settings; taken and unused.
 */
package com.shengpay.analytics.api;

public class SPTrackParam {
    public int environment;
    public String appId;
    public String appletId;
    public String sdkVersion;
    public String aesKey;
}

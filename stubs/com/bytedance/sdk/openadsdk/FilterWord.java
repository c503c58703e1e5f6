/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served (vendor AAR).
 * A dislike reason; none exists, since no ad is ever served.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {
}

/*
 * Called by the delete dialog only when its confirm button is pressed.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationAlertInterface {
    void confirmAlert();
}

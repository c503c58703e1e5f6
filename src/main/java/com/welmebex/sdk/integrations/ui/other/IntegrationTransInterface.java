/*
 * Receives trade row positions: long press to delete, click to open details.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationTransInterface {
    void deleteAnItem(int position);

    void goToDetails(int position);
}

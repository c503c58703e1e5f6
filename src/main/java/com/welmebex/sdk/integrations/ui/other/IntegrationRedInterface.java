/*
 * Receives the adapter position of a long-pressed red packet row.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationRedInterface {
    void deleteAnItem(int position);
}

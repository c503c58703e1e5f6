/*
 * Stand-in for the refresh listener of the payeasent wallet SDK (payeasent.sdk), not served
 * (vendor AAR): the pull-to-refresh and load-more callbacks of IntegrationTwinklingRefreshLayout.
 */
package payeasent.sdk.integrations;

import com.welmebex.sdk.integrations.other.refreshLayout.IntegrationTwinklingRefreshLayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(IntegrationTwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(IntegrationTwinklingRefreshLayout refreshLayout) {
    }
}

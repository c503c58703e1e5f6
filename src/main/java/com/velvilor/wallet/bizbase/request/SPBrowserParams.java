package com.velvilor.wallet.bizbase.request;

import com.velvilor.wallet.bindcard.business.SPQuotaIntentParams;

/**
 * What SPHybridActivity shows: the page, its title bar and the fragment kind (fromType, one of
 * SPHybridActivity's FROM_TYPE_ names or none).
 */
public class SPBrowserParams {
    private String url;
    private String title;
    private String fromType;
    private boolean hide_Navigation;
    private boolean needLogin;
    private SPQuotaIntentParams quotaIntentParams;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getFromType() {
        return fromType;
    }

    public boolean isHide_Navigation() {
        return hide_Navigation;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public SPQuotaIntentParams getQuotaIntentParams() {
        return quotaIntentParams;
    }
}

/*
 * Switches the API host at runtime: the entered text is stored in ConnectionIp.CURR_API, and the
 * Retrofit service is rebuilt if its manager already exists. A success toast follows.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;

class ServerEditListener implements CommonEditPopup.EditCallListener {
    final ServerEditOwner owner;

    ServerEditListener(final ServerEditOwner owner) {
        this.owner = owner;
    }

    @Override
    public void sure(String str) {
        // The string is stored unchecked, so an empty or malformed value becomes the base address
        // used by the next rebuild.
        ConnectionIp.CURR_API=str;
        // When no manager instance exists yet, only the static is changed, and it applies once the
        // manager is first built.
        if (RetrofitServiceManager.getInstance() != null) {
            RetrofitServiceManager.getInstance().refreshRetrofitApi();
        }
        owner.activity.showToastMsg("切换登录域名成功");

    }

    @Override
    public void cancel() {

    }
}

/*
 * Shows a non-swipeable screen offering three ways out of a blocked account. The user can open
 * DisableoutNewActivity to appeal, open AchatWalletActivity with isFromLog set to 1, or leave the
 * app. Views are bound in initView before any listener is attached, and initData does nothing.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegNoBackActivity;
import com.garmetra.saybox.kotlin.activity.AchatWalletActivity;
import com.garmetra.saybox.kotlin.activity.DisableoutNewActivity;

public class DisableTiXianActivity extends BaseLogRegNoBackActivity {


    @BindView(R.id.disableout_btn)
    TextView disableoutBtn;
    @BindView(R.id.tixian_btn)
    TextView tixianBtn;
    @BindView(R.id.exit_btn)
    TextView exitBtn;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_disable_tixian;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Sets the inherited title view's text to the blocked-account heading.
        tv_bar_title.setText("账号封禁");
        loadingPopup = new XPopup.Builder(DisableTiXianActivity.this)
                .asLoading("正在加载中");
        // Swipe-back is turned off, so a swipe gesture cannot close this screen.
        mSwipeBackHelper.setSwipeBackEnable(false);
        disableoutBtn.setOnClickListener(view -> {
            startActivity(new Intent(DisableTiXianActivity.this, DisableoutNewActivity.class));
        });
        tixianBtn.setOnClickListener(v -> startToWallet());
        // Exit fetches AppManager's current activity, sends its task to the background, then asks
        // AppManager to finish all activities. Nothing happens when no current activity is
        // recorded.
        exitBtn.setOnClickListener(view -> {
            if (AppManager.AppManager.currentActivity() != null) {
                AppManager.AppManager.currentActivity().moveTaskToBack(true);
                AppManager.AppManager.finishAllActivity();
            }
        });
    }


    private void startToWallet() {
        startActivity(new Intent(DisableTiXianActivity.this, AchatWalletActivity.class).putExtra("isFromLog", 1));
    }

    @Override
    public void initData() {

    }


}

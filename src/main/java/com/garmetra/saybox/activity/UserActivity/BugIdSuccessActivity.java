/*
 * Confirms a finished ID purchase. It shows the bought number from the "niceNumberId" extra and,
 * as soon as the view is set up, posts RefreshNiceIdSquare so that subscribers can reload. The
 * view-records button leads to MineCardPackActivity. Back, from either the toolbar arrow or the
 * system key, leads to NiceIdSquareActivity.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshNiceIdSquare;
import com.garmetra.saybox.kotlin.activity.MineCardPackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 购买id成功
 */
public class BugIdSuccessActivity extends BaseActivity {
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.buyid_success_id)
    TextView buyidSuccessId;
    @BindView(R.id.buyid_success_viewrec)
    TextView buyidSuccessViewrec;

    @Override
    public void setRes() {
        res = R.layout.activity_buyid_success;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Posted from initView, so it goes out each time this screen is created.
        EventBus.getDefault().post(new RefreshNiceIdSquare());
        mImmersionBar.titleBarMarginTop(mainbodyContainer).keyboardEnable(true)
                .statusBarColor(android.R.color.white).statusBarDarkFont(true).init();
        setToolbar();
        buyidSuccessId.setText(getIntent().getStringExtra("niceNumberId"));
        buyidSuccessViewrec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before the card pack opens, so it is not left beneath it;
                // the card pack gets 4 in the "posi" extra.
                finish();
                startActivity(new Intent(BugIdSuccessActivity.this, MineCardPackActivity.class)
                        .putExtra("posi", 4));
            }
        });
    }

    @Override
    public void initData() {

    }

    private void setToolbar() {
        // The toolbar is looked up by an id from the RongIM kit resources and may be absent, hence
        // the null check.
        Toolbar toolbar = this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens NiceIdSquareActivity while this screen is not
        // finished.
        startActivity(new Intent(BugIdSuccessActivity.this, NiceIdSquareActivity.class));
    }
}

/*
 * Shows a title-barred page with one tappable row. ButterKnife.bind fills fuli_bank, the title
 * text is set, and a tap on the row opens CommonWebActivity with a fixed page address in the "url"
 * extra.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.BaseActivityWithTitleBar;

/**
 * 说盒福利
 */
public class AchatFuliActivity extends BaseActivityWithTitleBar {


    /**
     * The field is package-private because the generated binding assigns it directly.
     */
    @BindView(R.id.fuli_bank)
    RelativeLayout fuli_bank;

    @Override
    public void setRes() {
        res = R.layout.activity_achat_fuli;
    }

    @Override
    public void initView() {
        //绑定ButterKnife
        ButterKnife.bind(this);
        tv_bar_title.setText("说盒福利");
        // ButterKnife.bind above must run before this line, or fuli_bank is still null here.
        fuli_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key "url" must match the key CommonWebActivity reads.
                startActivity(new Intent(AchatFuliActivity.this, CommonWebActivity.class).putExtra("url","https://creditcard.cmbc.com.cn/wsv2/smp_web/mgm/recomAccept.html?rKey=YOUR_REFERRAL_KEY&rpKey=YOUR_REFERRAL_PARTNER_KEY&ct=1655985512737"));
            }
        });
    }

    @Override
    public void initData() {

    }
}

/*
 * Shows a confirmation screen after a charge is sent. The title names the recipient and the amount
 * text comes straight from intent extras. Its button broadcasts FinishSendChargePage on the
 * default EventBus and then closes the screen.
 */
package com.garmetra.saybox.activity.MoneyChargeActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishSendChargePage;

import org.greenrobot.eventbus.EventBus;

public class SendChargeSuccessActivity extends BaseActivity {
    @BindView(R.id.sendcharge_success_title)
    TextView sendchargeSuccessTitle;
    @BindView(R.id.sendcharge_success_money)
    TextView sendchargeSuccessMoney;
    @BindView(R.id.sendcharge_success_btn)
    TextView sendchargeSuccessBtn;
    @BindView(R.id.sendcharge_success_header)
    RelativeLayout sendchargeSuccessHeader;

    @Override
    public void setRes() {
        res = R.layout.activity_sendcharge_success;

    }

    @Override
    public void initView() {
        // Binding must come first because the immersion bar setup and the text calls below
        // dereference the annotated fields.
        ButterKnife.bind(this);
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(sendchargeSuccessHeader).init();

        // If the targetName extra is missing, Java string concatenation puts the text null inside
        // the title.
        sendchargeSuccessTitle.setText("待"+getIntent().getStringExtra("targetName") + "确认收款");
        sendchargeSuccessMoney.setText(getIntent().getStringExtra("moneyNum"));
        sendchargeSuccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, so subscribers on the default bus receive it
                // from this click.
                EventBus.getDefault().post(new FinishSendChargePage());
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}

/*
 * Shows the bound phone number with its middle digits masked and opens the phone-change flow when
 * the change icon is tapped. The masked text is built from the "user_phone" preference at start-up
 * and rebuilt from each UpdatePhone event, so the display updates once a change finishes on a
 * later screen.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.UpdatePhonePrevertifyActivity;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.UpdatePhone;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditUserPhoneActivity extends BaseLogRegActivity {
    @BindView(R.id.change_phone)
    ImageView changePhone;
    @BindView(R.id.phone_title)
    TextView phoneTitle;

    @Override
    public void setRes() {
        res = R.layout.activity_edit_userphone;
    }

    /**
     * Runs on the main thread and keeps the first 3 characters and everything from index 7 on:
     * "13812345678" becomes "138****5678". The phone must be at least 7 characters long.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdatePhone updatePhone) {
        phoneTitle.setText(updatePhone.getPhone().substring(0, 3) +
                "****" + updatePhone.getPhone().substring(7, updatePhone.getPhone().length()));
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The guard keeps a repeated initView call from registering twice; onDestroy removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_bar_title.setText("绑定手机号");

        // Uses the same masking as the event handler, applied to the stored "user_phone" value.
        phoneTitle.setText(PreferencesUtils.getString(this, "user_phone", "").substring(0, 3) +
                "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));

        changePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditUserPhoneActivity.this, UpdatePhonePrevertifyActivity.class));
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering UpdatePhone to a destroyed activity whose
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}

/*
 * Shows the intro screen for creating a channel. Its create row opens ChannelCreateActivity, and
 * the screen closes itself when a FinishChannelMainPage event arrives over EventBus. It registers
 * with EventBus in initView and unregisters in onDestroy, so the close event only reaches it while
 * it is alive.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishChannelMainPage;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 渠道号介绍页：还没有渠道号时显示，点创建进入ChannelCreateActivity；创建成功后关闭。
 */
public class ChannelMainActivity extends BaseActivity {

    @BindView(R.id.channel_main_create)
    LinearLayout channelMainCreate;

    @Override
    public void setRes() {
        res = R.layout.activity_channel_main;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The isRegistered check stops a second initView call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        channelMainCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChannelMainActivity.this, ChannelCreateActivity.class));
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * The MAIN thread mode makes finish() run on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChannelMainPage finishChannelMainPage) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

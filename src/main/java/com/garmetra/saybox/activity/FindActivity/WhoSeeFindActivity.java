/*
 * Lets the user pick one of two visibility choices and reports it to other screens through the
 * default EventBus. initView binds the views and styles the status bar. It then marks the row that
 * matches the "mode" extra and wires four rows. Cancel closes without posting. The two choice rows
 * each set mode and swap the two check icons. Finish posts an UpdateFindMode carrying mode, then
 * closes. mode is the only state the listeners share.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.UpdateFindMode;

import org.greenrobot.eventbus.EventBus;

public class WhoSeeFindActivity extends BaseActivity {

    @BindView(R.id.cancel_btn)
    RelativeLayout cancelBtn;
    @BindView(R.id.finish_btn)
    RelativeLayout finishBtn;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;

    @BindView(R.id.is_checkone)
    ImageView isCheckone;
    @BindView(R.id.public_one)
    RelativeLayout publicOne;
    @BindView(R.id.is_checktwo)
    ImageView isChecktwo;
    @BindView(R.id.secret_two)
    RelativeLayout secretTwo;

    /**
     * The intent's mode decides which icon is marked and this field is set to match; tapping a row
     * changes it.
     */
    private int mode=2;//1 私密 2 公开

    @Override
    public void setRes() {
        res= R.layout.activity_whoseefind;
    }

    @Override
    public void initView() {
        // Binding has to come first because the status-bar setup and every listener below read the
        // bound fields.
        ButterKnife.bind(this);
        mImmersionBar
                .titleBarMarginTop(rlTitlebar)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .init();

        // Only an extra of exactly 2 keeps the default. A missing extra also reads as 2, while any
        // other value, say 5, marks the second row and sets mode to 1.
        if (getIntent().getIntExtra("mode",2)==2){
            // jubao_yes marks the selected row and jubao_no the other, so each branch and listener
            // sets both icons to keep exactly one row marked.
            isChecktwo.setImageResource(R.mipmap.jubao_no);
            isCheckone.setImageResource(R.mipmap.jubao_yes);
        }else {
            mode=1;
            isCheckone.setImageResource(R.mipmap.jubao_no);
            isChecktwo.setImageResource(R.mipmap.jubao_yes);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here posts no event, so the choice made on this screen is dropped.
                finish();
            }
        });

        publicOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode=2;
                isChecktwo.setImageResource(R.mipmap.jubao_no);
                isCheckone.setImageResource(R.mipmap.jubao_yes);
            }
        });

        secretTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode=1;
                isCheckone.setImageResource(R.mipmap.jubao_no);
                isChecktwo.setImageResource(R.mipmap.jubao_yes);
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFindMode updateFindMode = new UpdateFindMode();
                updateFindMode.setMode(mode);
                // Subscribers learn the choice only from this event, so it is posted before
                // finish.
                EventBus.getDefault().post(updateFindMode);
                finish();
            }
        });

    }

    @Override
    public void initData() {

    }

}

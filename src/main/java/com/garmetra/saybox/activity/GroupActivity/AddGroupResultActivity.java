/*
 * Shows the result screen after a group join step and, on tapping finish, tells other screens how
 * to close their flow. initView binds the container and finish button, styles the status bar, and
 * attaches the finish listener. That listener reads the launching intent's extras, posts an
 * AddGroupFinishPage with a type code on the default EventBus, then closes with a slide-down
 * animation.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.AddGroupFinishPage;

import org.greenrobot.eventbus.EventBus;

public class AddGroupResultActivity extends BaseActivity {

    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.edittxt_finish)
    RelativeLayout edittxtFinish;


    @Override
    public void setRes() {
        res= R.layout.activity_addgroup_result;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        // A new ImmersionBar replaces the inherited mImmersionBar here and adds dark status-bar
        // text. The chain only configures it, so init is called separately below.
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        mImmersionBar.init();

        edittxtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is chosen from the extras. With fromType 0, seaType 4 gives 0 and
                // anything else gives 1. With fromType 1, isFromScan 1 gives 2 and anything else
                // gives 3. fromType 2 gives 0. For example, fromType 1 with no isFromScan extra
                // reads 0 and posts 3. A missing fromType reads 0 and a missing seaType reads 3,
                // which posts 1.
                if (getIntent().getIntExtra("fromType",0)==0){
                    if (getIntent().getIntExtra("seaType",3)==4){
                        AddGroupFinishPage addGroupFinishPage = new AddGroupFinishPage();
                        addGroupFinishPage.setType(0);
                        EventBus.getDefault().post(addGroupFinishPage);
                        finish();
                        // The transition is set right after finish so that this screen slides down
                        // while the one beneath holds still.
                        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
                    }else {
                        AddGroupFinishPage addGroupFinishPage = new AddGroupFinishPage();
                        addGroupFinishPage.setType(1);
                        EventBus.getDefault().post(addGroupFinishPage);
                        finish();
                        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
                    }
                }else if (getIntent().getIntExtra("fromType",0)==1){
                    if (getIntent().getIntExtra("isFromScan",0)==1){
                        AddGroupFinishPage addGroupFinishPage = new AddGroupFinishPage();
                        addGroupFinishPage.setType(2);
                        EventBus.getDefault().post(addGroupFinishPage);
                        finish();
                        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
                    }else {
                        AddGroupFinishPage addGroupFinishPage = new AddGroupFinishPage();
                        addGroupFinishPage.setType(3);
                        EventBus.getDefault().post(addGroupFinishPage);
                        finish();
                        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
                    }
                }else if (getIntent().getIntExtra("fromType",0)==2){
                    AddGroupFinishPage addGroupFinishPage = new AddGroupFinishPage();
                    addGroupFinishPage.setType(0);
                    EventBus.getDefault().post(addGroupFinishPage);
                    finish();
                    overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
                }else {
                    finish();
                    overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
                }
            }
        });

    }

    @Override
    public void initData() {

    }
}

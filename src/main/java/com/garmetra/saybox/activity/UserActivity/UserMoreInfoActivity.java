/*
 * Shows two values passed in by the launching Intent: the remark in desCon and its source in
 * sourceCon. Each is replaced by a fixed placeholder text when its extra is an empty string.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;

public class UserMoreInfoActivity extends BaseLogRegActivity {


    @BindView(R.id.des_tit)
    TextView desTit;
    @BindView(R.id.des_con)
    TextView desCon;
    @BindView(R.id.source_tit)
    TextView sourceTit;
    @BindView(R.id.source_con)
    TextView sourceCon;

    @Override
    public void setRes() {
        res = R.layout.activity_user_moreinfo;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tv_bar_title.setText("更多信息");

    }

    @Override
    public void initData() {

        // An empty markExtra shows the placeholder 无 instead of a blank line.
        if (!getIntent().getStringExtra("markExtra").equals("")) {
            desCon.setText(getIntent().getStringExtra("markExtra"));
        }else{
            desCon.setText("无");
        }

        // markSource follows the same rule, with its own placeholder text.
        if (!getIntent().getStringExtra("markSource").equals("")){
            sourceCon.setText(getIntent().getStringExtra("markSource"));
        }else{
            sourceCon.setText("未知来源");
        }
    }
}

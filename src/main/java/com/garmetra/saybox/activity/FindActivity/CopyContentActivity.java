/*
 * Shows the text passed in the "copyContent" intent extra full screen and closes on any tap of its
 * container.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;

public class CopyContentActivity extends BaseActivity {
    /**
     * Hands the layout id to the base class through the inherited res field.
     */
    public void setRes() {
        this.res = R.layout.activity_copy_content;
    }

    @BindView(R.id.copy_content)
    TextView copyContent;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * ButterKnife.bind must run first because the bound fields below are null until it fills them.
     */
    public void initView() {
        ButterKnife.bind(this);
        copyContent.setText(getIntent().getStringExtra("copyContent"));
        rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}

/*
 * Shows a screen that only inflates its layout, binds views and sets the title bar text; it loads
 * no data.
 */
package com.garmetra.saybox.activity.UserActivity;

import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;

public class ComputeSizeActivity extends BaseLogRegActivity {

    @Override
    public void setRes() {
        res = R.layout.activity_compute_size;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tv_bar_title.setText("说盒存储空间");
    }

    @Override
    public void initData() {

    }
}

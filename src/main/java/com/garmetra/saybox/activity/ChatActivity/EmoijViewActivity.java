/*
 * A screen with a header, an image view and a back button that finishes it. initView binds the
 * views, colours the status bar and pushes the header below it, then wires the back button.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;

public class EmoijViewActivity extends BaseActivity {
    @BindView(R.id.emoijview_back)
    RelativeLayout emoijviewBack;
    @BindView(R.id.emoijview_img)
    ImageView emoijviewImg;
    @BindView(R.id.emoijview_header)
    RelativeLayout emoijviewHeader;

    @Override
    public void setRes() {
        res = R.layout.activity_emoijview;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // titleBarMarginTop adds the status bar height as a top margin on the header so it is not
        // drawn under the bar.
        mImmersionBar.titleBarMarginTop(emoijviewHeader).statusBarColor(R.color.emoijview_bar).init();
        emoijviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}

/*
 * Shows a screen built from the fastloginPhone text, the fastloginBtn button and the
 * commonloginGoto link, and prepares a loading popup with no animation. setRes picks the layout.
 * initView binds the three text views and attaches click listeners to the button and the link;
 * both listener bodies are empty. initData does nothing.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;

public class ThirdBindFastLoginActivity extends BaseActivity {

    @BindView(R.id.fastlogin_phone)
    TextView fastloginPhone;
    @BindView(R.id.fastlogin_btn)
    TextView fastloginBtn;
    @BindView(R.id.commonlogin_goto)
    TextView commonloginGoto;
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Only assigns the inherited res field.
        res = R.layout.activity_thirdbind_fastlogin;
    }

    @Override
    public void initView() {
        // Binding must run before the listeners are attached, because the fields are null until
        // then.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).asLoading("正在加载中");
        fastloginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        commonloginGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void initData() {

    }
}

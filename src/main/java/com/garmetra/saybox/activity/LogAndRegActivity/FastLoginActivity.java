/*
 * A quick-login screen whose layout is supplied through setRes. When initView runs, it starts a
 * SecVerify pre-fetch of the phone number. Its view fields are marked with BindView, and the
 * matching binding class fills them from the layout ids.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;

/**
 * 快速登录页面
 */

public class FastLoginActivity extends BaseActivity{

    /**
     * These fields are assigned only by a binding over R.layout.activity_fastlogin, so every id
     * listed here has to be present in that layout.
     */
    @BindView(R.id.deal_switchadd)
    LinearLayout deal_switchadd;
    @BindView(R.id.deal_switchaddone)
    LinearLayout deal_switchaddone;
    @BindView(R.id.deal_switchaddtwo)
    LinearLayout deal_switchaddtwo;
    @BindView(R.id.deal_switch)
    LinearLayout deal_switch;
    @BindView(R.id.deal_switch_icon)
    ImageView deal_switch_icon;
    @BindView(R.id.view_deal_one)
    TextView view_deal_one;
    @BindView(R.id.view_deal_two)
    TextView view_deal_two;
    @BindView(R.id.lastlogin_wechat)
    ImageView lastloginWechat;//最近一次微信登录
    @BindView(R.id.wechat_login)
    LinearLayout wechatLogin;//微信登录按钮
    @BindView(R.id.lastlogin_qq)
    ImageView lastloginQq;//最近一次QQ登录
    @BindView(R.id.qq_login)
    LinearLayout qqLogin;//QQ登录按钮
    private BasePopupView loadingPopup;
    private BasePopupView bpv;


    private int dealType = 1;
    private int isShowThird = 0;


    @Override
    public void setRes() {
        res = R.layout.activity_fastlogin;
    }

    /**
     * Starts the SecVerify pre-fetch as soon as the view is set up, ahead of any login action on
     * the page.
     */
    @Override
    public void initView() {
        // 预取号
        SecVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void mDate) {
            }

            @Override
            public void onFailure(VerifyException e) {
            }
        });
    }

    @Override
    public void initData() {

    }
}

package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.JustifyPermissionEvent;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Consent dialog for the user agreement and privacy policy. Declining closes the app. Accepting
 * records consent and starts the SDKs.
 */
public class ShowSecretPopup extends CenterPopupView {
    private Context mContext;

    public ShowSecretPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView deal_first = findViewById(R.id.deal_first);
        RelativeLayout deal_no = findViewById(R.id.deal_no);
        RelativeLayout deal_yes = findViewById(R.id.deal_yes);
        SpannableString spanableInfo = new SpannableString("感谢您下载说盒！当您开始使用本软件时，我们可能会对您的部分个人信息进行收集、使用和共享。我们依据最新的监管要求更新了《说盒用户协议》和《说盒隐私政策》，特向您说明如下：");
        // These are hard-coded char offsets into the text above, and every char is one UTF-16
        // unit. "感谢您下载说盒！" ends at 8, the next clause at 19, the next at 44, and "我们依据最新的监管要求更新了"
        // at 58, which is the "《". 58+8 ends just after "》". Any edit to the text means recounting
        // these.
        int userStart = 58;
        int userEnd = 58 + 8;
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",
                        "https://app.example/userAgreement.html"));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Call super first so the colour and underline set here override the link
                // defaults.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.secret_tip));
                ds.setUnderlineText(false);
            }
        }, userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Derived from userEnd, so it shifts along if the first title changes length.
        int privacyStart = userEnd + 2;
        int privacyEnd = privacyStart + 7;
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",
                        "https://app.example/privacyAgreement.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.secret_tip));
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without a movement method the ClickableSpans never receive taps.
        deal_first.setMovementMethod(LinkMovementMethod.getInstance());
        deal_first.setText(spanableInfo);
        deal_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no current activity the dialog only closes and the app stays open.
                if (AppManager.AppManager.currentActivity() != null) {
                    AppManager.AppManager.currentActivity().moveTaskToBack(true);
                    AppManager.AppManager.finishAllActivity();
                }
            }
        });

        deal_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both result callbacks are empty, so a failed submit is neither retried nor
                // reported.
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void data) {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
                if (AppContext.getInstance() != null) {
                    // Umeng is initialised only while getInitUmeng() returns 0.
                    if (AppContext.getInstance().getInitUmeng() == 0) {
                        AppContext.getInstance().initUmeng();
                    }
                }
                // The "isshow_secret" flag is written only when a current activity exists.
                if (AppManager.AppManager.currentActivity() != null) {
                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", "1");
                }
                dismiss();
                // Posted after dismiss, so subscribers of JustifyPermissionEvent take over once
                // the dialog is gone.
                EventBus.getDefault().post(new JustifyPermissionEvent());
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_secret_tip;
    }
}

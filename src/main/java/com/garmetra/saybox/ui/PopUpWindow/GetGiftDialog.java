/*
 * Shows a centered XPopup reward dialog whose content depends on an integer type. The constructor
 * stores the icon, texts, type and callback. onCreate, which the popup library runs when it builds
 * the view, binds them to the views of dialog_getgift. Each type from 0 to 3 decides which of the
 * three subtitle views is visible, whether the button shows the ad icon, the button label, and the
 * button size and margins. The cancel area only dismisses. The main button dismisses and then
 * passes the same type back through CallBack.sure, so one callback can tell which variant was
 * confirmed.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

public class GetGiftDialog extends CenterPopupView {
    private String title = "";
    private String subTitle = "";
    private int giftIcon;
    /**
     * Chooses the layout variant in onCreate. A value outside 0 to 3 matches no branch, so the
     * subtitles and the button keep whatever the layout XML declares.
     */
    private int type;
    private Context mContext;
    /**
     * May be null; the button click checks it before calling sure.
     */
    private CallBack callBack;

    public GetGiftDialog(Context context, int icon, String title, String subtitle, int type, CallBack callBack) {
        super(context);
        mContext = context;
        giftIcon = icon;
        this.title = title;
        this.subTitle = subtitle;
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_getgift;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout cancelLayout = findViewById(R.id.openboxnew_cancel);
        ImageView iconView = findViewById(R.id.openboxnew_icon);
        TextView titleView = findViewById(R.id.openboxnew_title);
        TextView sutitleView = findViewById(R.id.openboxnew_subtitle);
        TextView subtitleAddView = findViewById(R.id.openboxnew_subtitleadd);
        TextView subtitleAddAddView = findViewById(R.id.openboxnew_subtitleaddadd);
        LinearLayout btnLayout = findViewById(R.id.openboxnew_btn);
        ImageView btnIconView = findViewById(R.id.openboxnew_btnicon);
        TextView btnTxtView = findViewById(R.id.openboxnew_btntxt);

        iconView.setImageResource(giftIcon);
        titleView.setText(title);
        // Type 0 shows the plain subtitle with the caller's text and a wider button, 206 by 49 dp,
        // carrying the ad icon. The other three types use a button 180 dp wide.
        if (type == 0) {
            subtitleAddView.setVisibility(View.GONE);
            subtitleAddAddView.setVisibility(View.GONE);
            sutitleView.setText(subTitle);
            sutitleView.setVisibility(View.VISIBLE);
            btnIconView.setImageResource(R.mipmap.icon_ad_48);
            btnIconView.setVisibility(View.VISIBLE);
            btnTxtView.setText("观看视频获3倍经验");
            // Each branch replaces the XML layout params with new ones, so width, height, margins
            // and gravity must all be set again here. dp2px turns the dp values into pixels for
            // the current screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dp2px(mContext, 206F), CommonUtils.dp2px(mContext, 49F));
            params.topMargin = CommonUtils.dp2px(mContext, 35F);
            params.bottomMargin = CommonUtils.dp2px(mContext, 30F);
            params.gravity = Gravity.CENTER;
            btnLayout.setLayoutParams(params);
            btnLayout.setGravity(Gravity.CENTER);
        } else if (type == 1) {
            sutitleView.setVisibility(View.GONE);
            subtitleAddAddView.setVisibility(View.GONE);
            subtitleAddView.setVisibility(View.VISIBLE);
            btnIconView.setImageResource(R.mipmap.icon_ad_48);
            btnIconView.setVisibility(View.VISIBLE);
            btnTxtView.setText("去观看");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dp2px(mContext, 180F), CommonUtils.dp2px(mContext, 49F));
            params.topMargin = CommonUtils.dp2px(mContext, 35F);
            params.bottomMargin = CommonUtils.dp2px(mContext, 30F);
            params.gravity = Gravity.CENTER;
            btnLayout.setLayoutParams(params);
            btnLayout.setGravity(Gravity.CENTER);
        } else if (type == 2) {
            // Type 2 shows the same subtitle as type 0 but hides the ad icon, so the button
            // carries only its label.
            subtitleAddView.setVisibility(View.GONE);
            subtitleAddAddView.setVisibility(View.GONE);
            sutitleView.setText(subTitle);
            sutitleView.setVisibility(View.VISIBLE);
            btnIconView.setVisibility(View.GONE);
            btnTxtView.setText("好的");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dp2px(mContext, 180F), CommonUtils.dp2px(mContext, 49F));
            params.topMargin = CommonUtils.dp2px(mContext, 35F);
            params.bottomMargin = CommonUtils.dp2px(mContext, 30F);
            params.gravity = Gravity.CENTER;
            btnLayout.setLayoutParams(params);
            btnLayout.setGravity(Gravity.CENTER);
        } else if (type == 3) {
            sutitleView.setVisibility(View.GONE);
            subtitleAddView.setVisibility(View.GONE);
            subtitleAddAddView.setVisibility(View.VISIBLE);
            btnIconView.setVisibility(View.GONE);
            btnTxtView.setText("立即领取");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dp2px(mContext, 180F), CommonUtils.dp2px(mContext, 49F));
            params.topMargin = CommonUtils.dp2px(mContext, 51F);
            params.bottomMargin = CommonUtils.dp2px(mContext, 30F);
            params.gravity = Gravity.CENTER;
            btnLayout.setLayoutParams(params);
            btnLayout.setGravity(Gravity.CENTER);
        }
        cancelLayout.setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the callback runs. The type passed back is always the one
        // given at construction, never a value changed later.
        btnLayout.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.sure(type);
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * Receives the dialog's type when the main button is pressed. Closing through the cancel area
     * calls nothing.
     */
    public interface CallBack {
        void sure(int t);
    }
}

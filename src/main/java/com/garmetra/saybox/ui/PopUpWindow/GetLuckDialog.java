/*
 * Shows the result of a lucky draw in a centered popup built from dialog_getluck. onCreate
 * compares the title with one fixed no-prize message. On a match it shows the message unchanged,
 * hides the light view and loads a bundled emoji image. Otherwise it wraps the title in a
 * congratulation phrase, starts an animation on the light view and loads the prize icon from the
 * icon string with Glide. Each button dismisses the popup first and then calls the matching
 * GetLuckCallBack method, if one was given.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class GetLuckDialog extends CenterPopupView {

    private String title = "";
    /**
     * Passed straight to Glide as the image source, and used only when the title is a prize.
     */
    private String icon = "";
    private String sureTxt = "";
    private Context mContext;
    private GetLuckCallBack getLuckCallBack;

    public GetLuckDialog(Context context, String title, String icon, String sureTxt, GetLuckCallBack getLuckCallBack) {
        super(context);
        mContext = context;
        this.title = title;
        this.icon = icon;
        this.sureTxt = sureTxt;
        this.getLuckCallBack = getLuckCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_getluck;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout cancelLayout = findViewById(R.id.getluck_cancel);
        ImageView lightView = findViewById(R.id.getluck_light);
        ImageView giftIconView = findViewById(R.id.getluck_gifticon);
        TextView giftNameView = findViewById(R.id.getluck_giftname);
        TextView okButton = findViewById(R.id.getluck_okbtn);

        // This is an exact string match, so any other text, even a slightly different wording of
        // this message, is treated as a prize name. The title must be non-null because equals is
        // called on it.
        if (title.equals("谢谢参与，明天再来参加哟！")) {
            giftNameView.setText(title);
            lightView.setVisibility(View.GONE);
            Glide.with(mContext).load(R.mipmap.icon_emoji_72).into(giftIconView);
        } else {
            giftNameView.setText("恭喜你获得【" + title + "】");
            // The animation starts before the view becomes visible, so it is already running when
            // the light appears.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
            lightView.startAnimation(animation);
            lightView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(icon).into(giftIconView);

        }
        okButton.setText(sureTxt);
        cancelLayout.setOnClickListener(v -> {
            dismiss();
            if (getLuckCallBack != null) {
                getLuckCallBack.cancel();
            }
        });
        okButton.setOnClickListener(v -> {
            dismiss();
            if (getLuckCallBack != null) {
                getLuckCallBack.sure();
            }
        });
    }

    /**
     * sure fires from the confirm button and cancel from the close area, both after the popup is
     * dismissed.
     */
    public interface GetLuckCallBack {
        void sure();

        void cancel();
    }

}

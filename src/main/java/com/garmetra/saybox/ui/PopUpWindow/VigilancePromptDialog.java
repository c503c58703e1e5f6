/*
 * Shows a centered warning dialog with an image carousel and an acknowledge button that cannot
 * close the dialog until a countdown ends. showTime is in milliseconds, and the timer runs two
 * seconds longer than that, updating the button label each second. Only onFinish restyles the
 * button and attaches the dismiss listener. The carousel takes the caller's list, rotates at
 * switchTime and loads each item's URL with Glide into rounded-corner images.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.banner.CustomBannerInfo;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

public class VigilancePromptDialog extends CenterPopupView {

    private Context mContext;
    private int showTime;
    private int switchTime;
    private List<CustomBannerInfo> list;

    public VigilancePromptDialog(Context context, int showTime, int switchTime, List<CustomBannerInfo> list) {
        super(context);
        mContext = context;
        this.showTime = showTime;
        this.switchTime = switchTime;
        this.list = list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Button ok = findViewById(R.id.vigilance_know);

        //倒计时结束后按钮才可关闭弹窗
        CountDownTimer timer = new CountDownTimer(showTime + 2 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (l > showTime) {
                    ok.setText("知道了（ " + showTime / 1000 + "s）");
                } else {
                    ok.setText("知道了（ " + l / 1000 + "s）");
                }
            }

            @Override
            public void onFinish() {
                ok.setText("知道了");
                ok.setBackground(mContext.getDrawable(R.drawable.bg_vigilance_btn_nomal));
                // Until this runs the button has no click listener, so taps before the countdown
                // ends do nothing.
                ok.setOnClickListener(view -> dismiss());
            }
        };
        timer.start();
        XBanner banner = findViewById(R.id.banner);
        banner.setBannerData(list);
        banner.setAutoPalyTime(switchTime);
        //轮播图加载方式
        banner.loadImage((banner1, model, view, position) -> {
            // The cast assumes every entry in list is a CustomBannerInfo. RoundedCorners takes its
            // corner radius in pixels.
            CustomBannerInfo bannerInfo = (CustomBannerInfo) model;
            Glide.with(mContext).load(bannerInfo.getXBannerUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(12))).into((ImageView) view);
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vigilance_prompt;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}

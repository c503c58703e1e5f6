/*
 * Binds the history of multi-send messages, one row per sent message with its time, recipient
 * count, an expandable list of recipient nicknames and the content. The message type picks the
 * visible content view: 1 is text, 2 an image loaded with Glide from the content field, and 3 a
 * voice bubble. The bubble's width steps with duration, and its icon is either an autoplaying
 * Fresco animation or a static icon. The resend button and the voice bubble are registered as
 * child clicks for the host to handle.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MutiSendMsgRec;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class MutiSendMsgHelperAdapter extends BaseQuickAdapter<MutiSendMsgRec.DataBean.ListBean, BaseViewHolder> {
    private Resources resources;
    /**
     * Activity used as the Context for dp2px conversions and for the package name in the animation
     * URI.
     */
    private Activity mAc;

    public MutiSendMsgHelperAdapter(int layoutResId, List<MutiSendMsgRec.DataBean.ListBean> data, Activity mAc) {
        super(layoutResId, data);
        this.resources = mAc.getResources();
        this.mAc = mAc;
    }

    @Override
    protected void convert(BaseViewHolder helper, MutiSendMsgRec.DataBean.ListBean item) {

        helper.setText(R.id.mutisendhelper_time,item.getCreatedAt());
        // The recipient count is placed in front of a fixed recipients label.
        helper.setText(R.id.mutisendhelper_tonum,item.getToUserCount()+ "位收信人："  );

        ExpandableTextView expandableTextView = helper.getView(R.id.mutisendhelper_tousername);
        // Nicknames are set before the type switch, so every row lists its recipients whatever its
        // content.
        expandableTextView.setContent(item.getNicknames());
        TextView txtView = helper.getView(R.id.mutisendhelper_txt);
        ImageView picView = helper.getView(R.id.mutisendhelper_pic);
        RelativeLayout voiceContainer = helper.getView(R.id.mutisendhelper_voicecontainer);
        SimpleDraweeView voiceImg = helper.getView(R.id.mutisendhelper_voiceimg);
        TextView voiceTime = helper.getView(R.id.mutisendhelper_voicetime);
        // Each type hides the other two content views before showing its own, since rows are
        // recycled. A type other than 1, 2 or 3 changes none of them.
        if (item.getMsgType() == 1){
            voiceContainer.setVisibility(View.GONE);
            picView.setVisibility(View.GONE);
            txtView.setText(item.getContentTxt());
            txtView.setVisibility(View.VISIBLE);
        }else if(item.getMsgType()==2){
            voiceContainer.setVisibility(View.GONE);
            txtView.setVisibility(View.GONE);
            // For pictures, the content-text field holds the image address, which is passed to
            // Glide as is.
            Glide.with(mContext).load(item.getContentTxt()).into(picView);

            picView.setVisibility(View.VISIBLE);
        }else if(item.getMsgType()==3){
            txtView.setVisibility(View.GONE);
            picView.setVisibility(View.GONE);
            // The width bands match the saved-message adapter: up to 10 gives 76dp, 11 through 40
            // gives 124dp, and longer gives 176dp, all 37dp tall. Here the margins are 16dp left
            // and 13dp top. For example, a duration of 41 fails both tests and gets the 176dp
            // bubble.
            if (item.getDuration() <= 10) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc, 76), CommonUtils.dp2px(mAc, 37));
                layoutParams.setMargins(CommonUtils.dp2px(mAc, 16), CommonUtils.dp2px(mAc, 13), 0, 0);
                voiceContainer.setLayoutParams(layoutParams);
            } else if (item.getDuration() > 10 && item.getDuration() <= 40) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc, 124), CommonUtils.dp2px(mAc, 37));
                layoutParams.setMargins(CommonUtils.dp2px(mAc, 16), CommonUtils.dp2px(mAc, 13), 0, 0);
                voiceContainer.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc, 176), CommonUtils.dp2px(mAc, 37));
                layoutParams.setMargins(CommonUtils.dp2px(mAc, 16), CommonUtils.dp2px(mAc, 13), 0, 0);
                voiceContainer.setLayoutParams(layoutParams);
            }

            // A show-play-anim value of 1 installs a Fresco controller that autoplays an animation
            // addressed by an android.resource URI built from the package name. Any other value
            // shows the static white voice icon.
            if (item.getShowPlayAnim() == 1) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        // 设置Uri
                        .setUri(Uri.parse("android.resource://" + mAc.getPackageName() +
                                "/2131820583"))
                        // 开始自动播放动画
                        .setAutoPlayAnimations(true)
                        .build();
                voiceImg.setController(draweeController);
            } else {
                voiceImg.setImageResource(R.mipmap.icon_voice_whtie);
            }
            // The duration is followed by a double-quote character, so 12 renders as 12 and then
            // that mark.
            voiceTime.setText(item.getDuration() + "\"");
            voiceContainer.setVisibility(View.VISIBLE);
        }
        // Both ids are registered on every row, including rows whose voice bubble is hidden.
        helper.addOnClickListener(R.id.mutisendhelper_resend,R.id.mutisendhelper_voicecontainer);
    }
}

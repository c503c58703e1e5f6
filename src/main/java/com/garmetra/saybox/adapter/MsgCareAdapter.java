/*
 * Shows saved messages in a draggable list. storeUpType picks which content view a row uses: "1"
 * fills the text view, "2" the image view, "4" or "5" the voice bubble with its duration and
 * optional remark, and any other value the video thumbnail. Each branch hides the views it does
 * not use, because recycled holders may still show another type. Every row also shows a sender
 * name and creation time. isShowDel toggles a delete control and narrows the text view to make
 * room for it. Clicks on the delete control and the voice bubble reach the base adapter's
 * child-click listener.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FavoriteListBean;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class MsgCareAdapter extends BaseItemDraggableAdapter<FavoriteListBean.DataDTO.StoreUpViewListDTO, BaseViewHolder> {

    /**
     * The Activity is used for dp-to-pixel conversion and for the package name in the animation
     * URI.
     */
    private Activity mAc;

    public MsgCareAdapter(int layoutResId, List<FavoriteListBean.DataDTO.StoreUpViewListDTO> data, Activity context) {
        super(layoutResId, data);
        this.mAc=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, FavoriteListBean.DataDTO.StoreUpViewListDTO item) {


        TextView tx_message = helper.getView(R.id.tx_message);

        SimpleDraweeView img_message = helper.getView(R.id.img_message);
        RelativeLayout rl_video_container = helper.getView(R.id.video_message_container);
        SimpleDraweeView iv_video = helper.getView(R.id.video_message);
        RelativeLayout ll_voicecontainer = helper.getView(R.id.mutisendhelper_voicecontainer);
        SimpleDraweeView iv_voiceicon = helper.getView(R.id.mutisendhelper_voiceimg);
        TextView textTime = helper.getView(R.id.mutisendhelper_voicetime);

        TextView tx_voice_remark = helper.getView(R.id.voice_message_remark);

        // Comparing storeUpType with a literal on the left would tolerate null; as written, the
        // type must be non-null.
        if (item.getStoreUpType().equals("1")){
            img_message.setVisibility(View.GONE);
            rl_video_container.setVisibility(View.GONE);
            ll_voicecontainer.setVisibility(View.GONE);
            tx_voice_remark.setVisibility(View.GONE);
            tx_message.setText(item.getContent());
            tx_message.setVisibility(View.VISIBLE);
        }else if (item.getStoreUpType().equals("2")){
            tx_message.setVisibility(View.GONE);
            rl_video_container.setVisibility(View.GONE);
            ll_voicecontainer.setVisibility(View.GONE);
            tx_voice_remark.setVisibility(View.GONE);
            img_message.setImageURI(Uri.parse(item.getThumbnail()));
            img_message.setVisibility(View.VISIBLE);
        }else if (item.getStoreUpType().equals("4")||item.getStoreUpType().equals("5")){
            tx_message.setVisibility(View.GONE);
            rl_video_container.setVisibility(View.GONE);
            img_message.setVisibility(View.GONE);


            // Bubble width grows in three steps with duration: up to 10 gives 76dp, 11 to 40 gives
            // 124dp, above 40 gives 176dp. Every step uses 37dp height, a 21dp top margin and a
            // 16dp right margin. Example: a duration of 25 gives a 124dp-wide bubble.
            if(item.getVideoTime() <= 10){

                LinearLayout.LayoutParams root_HeadWithNoRightView_params = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc,76),CommonUtils.dp2px(mAc,37));
                root_HeadWithNoRightView_params.setMargins(0,CommonUtils.dp2px(mAc,21),CommonUtils.dp2px(mAc,16),0);
                // New LinearLayout params replace the old ones on each bind, so a recycled row
                // cannot keep a previous width.
                ll_voicecontainer.setLayoutParams(root_HeadWithNoRightView_params);
            }else if(item.getVideoTime() > 10 && item.getVideoTime() <=40){
                LinearLayout.LayoutParams root_HeadWithNoRightView_params = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc,124),CommonUtils.dp2px(mAc,37));
                root_HeadWithNoRightView_params.setMargins(0,CommonUtils.dp2px(mAc,21),CommonUtils.dp2px(mAc,16),0);
                ll_voicecontainer.setLayoutParams(root_HeadWithNoRightView_params);

            }else{
                LinearLayout.LayoutParams root_HeadWithNoRightView_params = new LinearLayout.LayoutParams(CommonUtils.dp2px(mAc,176),CommonUtils.dp2px(mAc,37));
                root_HeadWithNoRightView_params.setMargins(0,CommonUtils.dp2px(mAc,21),CommonUtils.dp2px(mAc,16),0);
                ll_voicecontainer.setLayoutParams(root_HeadWithNoRightView_params);

            }




            if (item.getShowPlayAnim() ==1){
                // An animation from an android.resource URI in this app's package plays
                // automatically while showPlayAnim is 1. Otherwise the static voice icon is shown.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse("android.resource://" + mAc.getPackageName() + "/2131820583"))
                        .setAutoPlayAnimations(true)
                        .build();
                iv_voiceicon.setController(controller);

            }else {

                iv_voiceicon.setImageResource(R.mipmap.icon_voice_whtie);

            }

            // Shows the duration followed by a double-quote mark; a duration of 25 shows as 25".
            textTime.setText(item.getVideoTime()+"\"");
            ll_voicecontainer.setVisibility(View.VISIBLE);

            // The remark shows only when extra is non-null and non-empty; both other cases hide
            // it.
            if (item.getExtra() != null) {
                if (!item.getExtra().equals("")){
                    tx_voice_remark.setText(item.getExtra());
                    tx_voice_remark.setVisibility(View.VISIBLE);
                }else {
                    tx_voice_remark.setVisibility(View.GONE);
                }
            }else {
                tx_voice_remark.setVisibility(View.GONE);
            }



        }else{
            tx_message.setVisibility(View.GONE);
            img_message.setVisibility(View.GONE);
            ll_voicecontainer.setVisibility(View.GONE);
            tx_voice_remark.setVisibility(View.GONE);
            // The video thumbnail loads through Glide, whereas the image thumbnail loads through
            // Fresco by URI.
            Glide.with(mContext).load(item.getThumbnail()).into(iv_video);
            rl_video_container.setVisibility(View.VISIBLE);

        }


        // The sender is the remark name when it is non-empty, else the source nickname.
        if (!item.getRemarkName().equals("")){
            helper.setText(R.id.message_sender, item.getRemarkName());
        }else {
            helper.setText(R.id.message_sender, item.getSourceNickname());
        }
        helper.setText(R.id.message_createdAt, item.getCreatedAt());

        RelativeLayout msgcare_del = helper.getView(R.id.msgcare_del);
        ImageView msgcare_order = helper.getView(R.id.msgcare_order);

        // isShowDel 1 makes the text view 200dp wide and shows the delete control. Any other value
        // gives 314dp and hides the control.
        if (item.getIsShowDel()==1){
            tx_message.getLayoutParams().width = CommonUtils.dip2px(mContext, 200);
            msgcare_del.setVisibility(View.VISIBLE);
        }else {
            tx_message.getLayoutParams().width = CommonUtils.dip2px(mContext, 314);
            msgcare_del.setVisibility(View.GONE);
        }

        // Both the delete control and the voice bubble report clicks through the child-click
        // listener, so the host can tell delete from playback.
        helper.addOnClickListener(R.id.msgcare_del,R.id.mutisendhelper_voicecontainer);

    }
}

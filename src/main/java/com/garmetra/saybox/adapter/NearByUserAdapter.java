/*
 * Binds rows of a nearby-user list. Each row is either an ad slot (item type 1) or a user card
 * (item type 2), and both live in one shared layout whose two sections are shown or hidden per
 * row. Ad rows read adapter-wide settings stored by setAdvInfo. With advType 0 they load picUrl
 * and, on tap, report the click through clickAppAdv before opening a user home page or a web page;
 * otherwise they host an express view carried by the item itself. Adapter position 0 also carries
 * a dismissible warning tip, and taps on it and on the ad delete icon go to the hosting screen
 * through the base adapter's child-click callback.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.NearByUser;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

public class NearByUserAdapter extends BaseQuickAdapter<NearByUser.DataBean.ListBean,BaseViewHolder>{
    private int advType = 0; //0 表示app页面广告, 1表示第三方广告
    /**
     * convert reads these ad fields at bind time, so rows already on screen keep the old values
     * until they are bound again.
     */
    private String picUrl = "";
    /**
     * Non-zero makes a tap on the in-app ad open that user's home page; zero sends the tap to
     * advUrl in a web page instead.
     */
    private int userId = 0;
    private String advUrl = "";
    /**
     * Sent with the click report and returned by getAdvId; stays 0 until setAdvInfo is called.
     */
    private int advId = 0;

    public NearByUserAdapter(int layoutResId, List<NearByUser.DataBean.ListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, NearByUser.DataBean.ListBean item) {
        LinearLayout nearbyuser_data = helper.getView(R.id.nearbyuser_data);
        LinearLayout nearbyuser_adv = helper.getView(R.id.nearbyuser_adv);
        RelativeLayout nearby_warningtip_parent = helper.getView(R.id.nearby_warningtip_parent);
        TextView nearby_warningtip = helper.getView(R.id.nearby_warningtip);
        RelativeLayout nearby_tip_cancel = helper.getView(R.id.nearby_tip_cancel);
        // Only adapter position 0 can show the tip; every other row hides it so that a holder
        // recycled from position 0 does not carry the tip along.
        if (helper.getAdapterPosition() == 0){
            // A saved value of 1 under nearby_hidetip keeps the tip hidden; any other value,
            // including the default 0 when nothing is saved, shows it.
            if (PreferencesUtils.getInt(mContext, "nearby_hidetip", 0) == 1){
                nearby_warningtip_parent.setVisibility(View.GONE);
            }else {
                // Posting defers the sizing until after layout, when the tip container has a
                // measured height. Before layout getHeight can still be 0. The close area then
                // gets a fixed 36dp width converted to pixels and the container's full height, and
                // it is aligned to the parent's end edge.
                nearby_warningtip.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dp2px(mContext,36), nearby_warningtip_parent.getHeight());
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        nearby_tip_cancel.setLayoutParams(params);
                    }
                });

                nearby_warningtip_parent.setVisibility(View.VISIBLE);
            }
        }else {
            nearby_warningtip_parent.setVisibility(View.GONE);
        }

        // Item types other than 1 and 2 match no case, so neither section is changed for them.
        switch (item.getItemType()){
            case 1:
                //广告
                nearbyuser_data.setVisibility(View.GONE);
                FrameLayout nearby_adv = helper.getView(R.id.nearby_adv);
                RelativeLayout nearby_adv_appparent = helper.getView(R.id.nearby_adv_appparent);
                ImageView nearby_adv_app = helper.getView(R.id.nearby_adv_app);
                // advType 0 uses the adapter-wide picture; any other value uses the ad view stored
                // on the item.
                if (advType == 0){
                    nearby_adv.setVisibility(View.GONE);
                    // Every type-1 row loads the same picUrl, with both memory and disk caching
                    // enabled.
                    Glide.with(mContext).load(picUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(nearby_adv_app);
                    nearby_adv_app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click report is asynchronous, so the next screen opens without
                            // waiting for it.
                            clickAppAdv();
                            if (userId != 0){
                                // The user id is sent as a string extra, so 25 becomes "25".
                                mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                        .putExtra("userId", ""+userId));
                            }else {
                                mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                                        .putExtra("url", advUrl));
                            }
                        }
                    });
                    nearby_adv_appparent.setVisibility(View.VISIBLE);
                    nearbyuser_adv.setVisibility(View.VISIBLE);
                }else {
                    nearby_adv_appparent.setVisibility(View.GONE);
                    nearbyuser_adv.setVisibility(View.VISIBLE);
                    // Two ad types are tried in order: the TTNativeExpressAd from getView, then
                    // the TTNativeAd from getTtNativeAd. If neither is present, the ad frame is
                    // hidden.
                    if (item.getView() != null){
                        // The dislike callback is bound before the view is attached, so picking a
                        // dislike reason hides this frame.
                        bindDislike(item.getView(), nearby_adv);
                        View expressView = item.getView().getExpressAdView();
                        if (expressView != null) {
                            // Emptying the frame drops an ad view left by an earlier item bound to
                            // this recycled holder.
                            nearby_adv.removeAllViews();
                            // A view can have only one parent. An express view still attached
                            // elsewhere, for example to a frame from an earlier bind, is detached
                            // by emptying that parent before it is added here.
                            if (expressView.getParent() == null) {
                                nearby_adv.addView(expressView);
                            } else {
                                ((ViewGroup) expressView.getParent()).removeAllViews();
                                nearby_adv.addView(expressView);
                            }
                            nearby_adv.setVisibility(View.VISIBLE);
                        }else {
                            nearby_adv.setVisibility(View.GONE);
                        }
                    }else if (item.getTtNativeAd() != null){
                        bindDislikeJuhe(item.getTtNativeAd(), nearby_adv);
                        // Attached with the same steps as the express-ad branch, so a recycled
                        // frame never holds two ad views.
                        View expressView = item.getTtNativeAd().getExpressView();
                        if (expressView != null) {
                            nearby_adv.removeAllViews();
                            if (expressView.getParent() == null) {
                                nearby_adv.addView(expressView);
                            } else {
                                ((ViewGroup) expressView.getParent()).removeAllViews();
                                nearby_adv.addView(expressView);
                            }
                            nearby_adv.setVisibility(View.VISIBLE);
                        }else {
                            nearby_adv.setVisibility(View.GONE);
                        }
                    }else {
                        nearby_adv.setVisibility(View.GONE);
                    }

                }
                // The delete icon is reported through the base adapter's child-click callback,
                // which the hosting screen handles.
                helper.addOnClickListener(R.id.nearby_adv_delicon);
                break;
            case 2:
                //数据
                nearbyuser_adv.setVisibility(View.GONE);
                ImageView nearby_avatar = helper.getView(R.id.nearby_avatar);
                // The avatar is cropped to a circle and shows the circle-cropped default image as
                // a thumbnail while it loads.
                Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(nearby_avatar);
                TextView nearby_name = helper.getView(R.id.nearby_name);
                // Values 1 to 4 pick one of four fixed colors; any other value falls back to the
                // default color. Every branch sets a color, so a recycled row never keeps another
                // user's color.
                if (item.getNicknameColor() == 4){
                    nearby_name.setTextColor(Color.parseColor("#F84F4F"));
                }else if (item.getNicknameColor() == 3){
                    nearby_name.setTextColor(Color.parseColor("#FF7C00"));
                }else if (item.getNicknameColor() == 2){
                    nearby_name.setTextColor(Color.parseColor("#47D575"));
                }else if (item.getNicknameColor() == 1){
                    nearby_name.setTextColor(Color.parseColor("#42B3FE"));
                }else {
                    nearby_name.setTextColor(Color.parseColor("#333333"));
                }
                helper.setText(R.id.nearby_name, item.getNickname());
                ImageView nearby_sex = helper.getView(R.id.nearby_sex);
                // Gender "1" and "2" each pick an icon; any other string hides the icon.
                if (item.getGender().equals("1")){
                    nearby_sex.setImageResource(R.mipmap.icon_man_20);
                    nearby_sex.setVisibility(View.VISIBLE);
                }else if (item.getGender().equals("2")){
                    nearby_sex.setImageResource(R.mipmap.icon_girl_20);
                    nearby_sex.setVisibility(View.VISIBLE);
                }else {
                    nearby_sex.setVisibility(View.GONE);
                }
                ImageView nearby_isnew = helper.getView(R.id.nearby_isnew);
                // isNew 1 shows the new marker; any other value hides it.
                if (item.getIsNew() == 1) {
                    nearby_isnew.setVisibility(View.VISIBLE);
                }else {
                    nearby_isnew.setVisibility(View.GONE);
                }
                nearbyuser_data.setVisibility(View.VISIBLE);
                // The distance string is shown as received, with no formatting.
                helper.setText(R.id.nearby_distance, item.getDistance());
                break;
        }
        // Registered on every row, although the tip is only visible at position 0.
        helper.addOnClickListener(R.id.nearby_tip_cancel, R.id.nearby_warningtip_parent);
    }

    /**
     * Only stores the values and does not refresh the list, so visible ad rows change only when
     * they are bound again.
     */
    public void setAdvInfo(int advType, String picUrl, int userId, String advUrl, int advId){
        this.advType = advType;
        this.picUrl = picUrl;
        this.userId = userId;
        this.advUrl = advUrl;
        this.advId = advId;
    }

    /**
     * Returns the id from the last setAdvInfo call, or 0 if it was never called.
     */
    public int getAdvId(){
        return advId;
    }

    //点击app广告
    public void clickAppAdv(){
        // Posts the click with the system header value, the saved user_signtoken (an empty string
        // if none is saved) and advId. The request runs on an io thread and its result is
        // delivered on the main thread, where every callback is empty, so neither the response nor
        // an error changes anything on screen.
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .postClickAppAdv(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), advId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //模板广告绑定dislike
    private void bindDislike(TTNativeExpressAd ad, FrameLayout nearby_adv) {
        // Casts mContext to Activity, so the adapter must be built with an Activity context or
        // this throws ClassCastException. Picking any reason only hides the ad frame; the item
        // stays in the list.
        ad.setDislikeCallback(((Activity) mContext), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                nearby_adv.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    //聚合绑定dislike
    private void bindDislikeJuhe(TTNativeAd ad, FrameLayout nearby_adv) {
        // Same behavior for the TTNativeAd callback, whose onSelected has no boolean and which
        // adds an empty onRefuse.
        ad.setDislikeCallback(((Activity) mContext), new TTDislikeCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s) {
                nearby_adv.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

}

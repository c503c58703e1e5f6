/*
 * Binds nearby-group rows. Each item is either an ad (itemType 1) or a group (itemType 2); other
 * types get only the tip handling. The first row also shows a warning tip unless the preference
 * nearby_hidetip is 1. Ad rows use state set by setAdvInfo. With advType 0, an app ad image is
 * shown; clicking it reports the click to the server and opens a user page or a web page. Any
 * other advType embeds an express ad view that the item carries from one of two ad SDK types. Taps
 * on the tip, its cancel area and the ad delete icon go to the adapter's child-click listener.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.garmetra.saybox.bean.NearByGroup;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 附近群组Adapter，列表中穿插广告
 */
public class NearByGroupAdapter extends BaseQuickAdapter<NearByGroup.DataBean.ListBean, BaseViewHolder> {

    /**
     * 0 selects the image app ad; any other value selects the SDK express ad carried by each item.
     */
    private int advType = 0;

    private String picUrl = "";

    /**
     * When non-zero, a click on the app ad opens this user's home page instead of advUrl.
     */
    private int userId = 0;

    /**
     * Page opened in the web activity when userId is 0.
     */
    private String advUrl = "";

    /**
     * Sent with each app ad click report and returned by getAdvId.
     */
    private int advId = 0;

    public NearByGroupAdapter(int layoutResId, List<NearByGroup.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearByGroup.DataBean.ListBean item) {
        LinearLayout nearbyuser_data = helper.getView(R.id.nearbyuser_data);
        LinearLayout nearbyuser_adv = helper.getView(R.id.nearbyuser_adv);
        RelativeLayout nearby_warningtip_parent = helper.getView(R.id.nearby_warningtip_parent);
        TextView nearby_warningtip = helper.getView(R.id.nearby_warningtip);
        RelativeLayout nearby_tip_cancel = helper.getView(R.id.nearby_tip_cancel);
        // Only the row at adapter position 0 can show the tip. Every other row hides it
        // explicitly, because a recycled view may still be showing it.
        if(helper.getAdapterPosition()==0){
            if(PreferencesUtils.getInt(mContext,"nearby_hidetip",0)==1){
                nearby_warningtip_parent.setVisibility(View.GONE);
            }else{
                // Posted so the parent's height is measured first. The cancel area is then sized
                // to a box 36dp wide that spans the tip's full height, at the parent's end.
                nearby_warningtip.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dp2px(mContext,36), nearby_warningtip_parent.getHeight());
                        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                        nearby_tip_cancel.setLayoutParams(lp);
                    }
                });
                nearby_warningtip_parent.setVisibility(View.VISIBLE);
            }
        }else{
            nearby_warningtip_parent.setVisibility(View.GONE);
        }
        // Type 1 is an ad row, type 2 a group row; any other type leaves both content areas as
        // they were.
        switch (item.getItemType()){
            case 1:
                //广告
                nearbyuser_data.setVisibility(View.GONE);
                FrameLayout express_native = helper.getView(R.id.nearby_adv);
                RelativeLayout nearby_adv_appparent = helper.getView(R.id.nearby_adv_appparent);
                ImageView nearby_adv_app = helper.getView(R.id.nearby_adv_app);
                // The app ad uses the adapter-wide picUrl, userId and advUrl, so every ad row
                // shows the same app ad.
                if(advType==0){
                    //应用广告
                    express_native.setVisibility(View.GONE);
                    //应用广告
                    Glide.with(mContext)
                            .load(picUrl)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(nearby_adv_app);
                    // The click report runs asynchronously and does not hold up opening the page.
                    nearby_adv_app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickAppAdv();
                            if(userId!=0){
                                mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId",""+userId));
                            }else{
                                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",advUrl));
                            }
                        }
                    });
                    nearby_adv_appparent.setVisibility(View.VISIBLE);
                    nearbyuser_adv.setVisibility(View.VISIBLE);
                }else{
                    //信息流广告
                    nearby_adv_appparent.setVisibility(View.GONE);
                    nearbyuser_adv.setVisibility(View.VISIBLE);
                    // getView (a TTNativeExpressAd) is checked before getTtNativeAd, so it wins
                    // when both are set. With neither, the ad frame is hidden.
                    if(item.getView()!=null){
                        bindDislike(item.getView(),express_native);
                        View express_view = item.getView().getExpressAdView();
                        if (express_view != null) {
                            // The frame is cleared so a recycled row does not keep a previous ad.
                            // An express view that is still attached to another parent is detached
                            // first, because Android refuses to add a view that already has a
                            // parent.
                            express_native.removeAllViews();
                            if (express_view.getParent() == null) {
                                express_native.addView(express_view);
                            } else {
                                ((ViewGroup) express_view.getParent()).removeAllViews();
                                express_native.addView(express_view);
                            }
                            express_native.setVisibility(View.VISIBLE);
                        }else{
                            express_native.setVisibility(View.GONE);
                        }
                    }else if(item.getTtNativeAd()!=null){
                        // Same attach steps as the branch above, for the TTNativeAd's express
                        // view.
                        bindDislikeJuhe(item.getTtNativeAd(),express_native);
                        View express_view = item.getTtNativeAd().getExpressView();
                        if (express_view != null) {
                            express_native.removeAllViews();
                            if (express_view.getParent() == null) {
                                express_native.addView(express_view);
                            } else {
                                ((ViewGroup) express_view.getParent()).removeAllViews();
                                express_native.addView(express_view);
                            }
                            express_native.setVisibility(View.VISIBLE);
                        }else{
                            express_native.setVisibility(View.GONE);
                        }
                    }else{
                        express_native.setVisibility(View.GONE);
                    }
                }
                // Lets the adapter's child-click listener receive taps on the ad's delete icon.
                helper.addOnClickListener(R.id.nearby_adv_delicon);
                break;
            case 2:
                nearbyuser_adv.setVisibility(View.GONE);
                nearbyuser_data.setVisibility(View.VISIBLE);
                //群组
                ImageView imageView = helper.getView(R.id.searchgroup_avatar);
                Glide.with(mContext).load(item.getGroupAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
                helper.setText(R.id.searchgroup_name,item.getGroupName());
                LinearLayout searchgroup_tag = helper.getView(R.id.searchgroup_tag);
                // Tags are rebuilt on each bind because a recycled row may still hold another
                // group's tags. The member count badge is always added first.
                searchgroup_tag.removeAllViews();
                View view_membernum = View.inflate(mContext, R.layout.item_group_tag_membernum, null);
                TextView tv_grouptag_membernum = view_membernum.findViewById(R.id.tv_grouptag_membernum);
                tv_grouptag_membernum.setText(""+item.getMemberCount());
                searchgroup_tag.addView(view_membernum);
                // At most two tags are shown. A tag longer than five characters is cut to five
                // plus "...", so "Photography" becomes "Photo...". An empty tag string shows none:
                // split yields one empty element, which the isEmpty check excludes.
                String[] tags = item.getTags().split(",");
                if(!item.getTags().isEmpty()&&tags.length > 0){
                    for (int i = 0; i < tags.length; i++) {
                        if(i<2){
                            View view = View.inflate(mContext, R.layout.item_group_tag_bysea, null);
                            TextView tv_grouptag = view.findViewById(R.id.tv_grouptag);
                            if(tags[i].length()>5){
                                tv_grouptag.setText(tags[i].substring(0,5)+"...");
                            }else{
                                tv_grouptag.setText(tags[i]);
                            }
                            searchgroup_tag.addView(view);
                        }
                    }
                }
                helper.setText(R.id.searchgroup_intro,item.getDistance());
                break;
            default:
                break;

        }
        // Registered for every row type, including rows where the tip is hidden.
        helper.addOnClickListener(R.id.nearby_tip_cancel,R.id.nearby_warningtip_parent);
    }

    /**
     * The image is read at bind time, while userId, advUrl and advId are read at click time. A
     * later call therefore changes where existing ad rows navigate, but not their image until they
     * are bound again.
     */
    public void setAdvInfo(int typ, String pic, int uid, String url,int advid) {
        advType = typ;
        picUrl = pic;
        userId = uid;
        advUrl = url;
        advId = advid;
    }

    public int getAdvId() {
        return advId;
    }

    public void clickAppAdv() {
        // Posts the click for advId with the system header value and the stored sign token (empty
        // when none is stored), subscribing on an io thread. Every callback is empty, so both the
        // response and any error are ignored.
        Discove_Interface discoveServices = RetrofitServiceManager.getInstance().create(Discove_Interface.class);
        Observable<ResponseBody> observable = discoveServices.postClickAppAdv(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(mContext, "user_signtoken", ""), advId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable s) {
            }

            @Override
            public void onNext(ResponseBody e) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Requires the list's context to be an Activity, or the cast fails. Choosing a dislike reason
     * hides the ad frame but leaves the item in the list.
     */
    private void bindDislike(final TTNativeExpressAd ad, final FrameLayout nearby_adv) {
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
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

    /**
     * Same rule as bindDislike, for a TTNativeAd: selecting a reason hides the frame, and the
     * other callbacks do nothing.
     */
    private void bindDislikeJuhe(final TTNativeAd ad, final FrameLayout nearby_adv) {
        ad.setDislikeCallback((Activity) mContext, new TTDislikeCallback() {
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

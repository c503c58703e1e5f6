/*
 * Extends the Rong IM conversation list with a search and QR-login header, an invite footer, a
 * custom adapter, target filtering, a selection mode and an optional banner ad. onCreateView binds
 * views from the base layout, adds the header and footer, and starts the ad when preferences
 * allow. onResolveAdapter builds the shared adapter clae once and reuses it, and the click
 * handlers use it either to post selection events on EventBus or to open conversations. The banner
 * waits for the ad SDK config through a callback that onDestroyView unregisters before it destroys
 * the banner.
 */
package com.garmetra.saybox.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.SeachChatRecordMainActivity;
import com.garmetra.saybox.activity.QrCodeLogin.QrCodeLoginResultActivity;
import com.garmetra.saybox.adapter.ConversationListAdapterEx;
import com.garmetra.saybox.bean.CustomConversationList;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.HideOrShowManageBtn;
import com.garmetra.saybox.event.HideOrShowTopManage;
import com.garmetra.saybox.event.InsertFrListTargetId;
import com.garmetra.saybox.ui.PopUpWindow.InviteMoreShareDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class MyConversationListFragment extends ConversationListFragment {

    /**
     * mList and rc_list are both bound to R.id.rc_list, so they refer to the same ListView;
     * onItemClick reads the header count through mList.
     */
    public  ListView mList;
    private LinearLayout rc_conversation_list_empty_layout;
    private ListView rc_list;
    private RelativeLayout rlSearchContainer;
    private LinearLayout frConversationQrlogin;
    private RelativeLayout rlSearchContainerAdd;
    /**
     * Comes from the inflated list footer, while con_footer_empty comes from the fragment's own
     * layout; showOrHideInviteMore toggles both.
     */
    private LinearLayout con_footer;
    private LinearLayout frConversationQrloginAdd;
    /**
     * Shared adapter, created on the first onResolveAdapter call and returned unchanged
     * afterwards; the item and portrait click handlers read it without a null check.
     */
    private ConversationListAdapterEx clae;
    /**
     * Together with inviteTitle, holds the last invite data where both values were non-empty; the
     * footer click listeners read these fields when clicked, so later updates reach listeners
     * already set.
     */
    private String inviteUrl = "";
    private LinearLayout rc_status_bar;
    private RelativeLayout con_footer_empty;
    private String inviteTitle = "";
    private View con_invite_dividerone;
    private View con_invite_dividertwo;

    private FrameLayout adv_banner;
    private TTBannerViewAd mTTBannerViewAd;
    private static final String mAdUnitId = "102647647";
    /**
     * Registered only when loadAdWithCallback finds the config not yet loaded, and unregistered in
     * onDestroyView so a late config cannot start a banner load after the view is gone.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            //在config 回调中加载广告
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment builds the layout first; every id below is looked up in the view it
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mList = view.findViewById(R.id.rc_list);
        rc_conversation_list_empty_layout = view.findViewById(R.id.rc_conversation_list_empty_layout);
        con_footer_empty = view.findViewById(R.id.con_footer_empty);

        rc_list = view.findViewById(R.id.rc_list);
        rc_status_bar = view.findViewById(R.id.rc_status_bar);
        // These are the search and QR-login views inside the fragment's own layout; the header
        // inflated below has views with the same ids, and both pairs get the same click behaviour.
        rlSearchContainerAdd = view.findViewById(R.id.rl_search_container);
        frConversationQrloginAdd = view.findViewById(R.id.fr_conversation_qrlogin);
        con_invite_dividerone = view.findViewById(R.id.con_invite_dividerone);
        con_invite_dividertwo = view.findViewById(R.id.con_invite_dividertwo);

        adv_banner = view.findViewById(R.id.adv_banner);

        rlSearchContainerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is checked to be non-null and not destroyed before starting;
                // overridePendingTransition(0, 0) turns off the open animation.
                if (AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), SeachChatRecordMainActivity.class));
                    AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                }
            }
        });
        frConversationQrloginAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), QrCodeLoginResultActivity.class).putExtra("loginState", 1));
                }
            }
        });


        // Inflated with a null parent because ListView takes ownership of it through
        // addHeaderView.
        View header = inflater.inflate(R.layout.layout_convsersationlist_header, null);
        rlSearchContainer = header.findViewById(R.id.rl_search_container);
        frConversationQrlogin = header.findViewById(R.id.fr_conversation_qrlogin);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), SeachChatRecordMainActivity.class));
                    AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                }
            }
        });
        frConversationQrlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), QrCodeLoginResultActivity.class).putExtra("loginState", 1));
                }
            }
        });
        // The header and footer are added before the adapter is set here; the header shifts every
        // adapter position by one, which onItemClick undoes with getHeaderViewsCount.
        rc_list.addHeaderView(header);

        View footer = inflater.inflate(R.layout.layout_convsersationlist_footer, null);
        con_footer = footer.findViewById(R.id.con_footer);
        rc_list.addFooterView(footer);
        // When clae already exists it is set again after the header and footer are added, so the
        // list shows it together with them.
        if (clae != null) {
            rc_list.setAdapter(clae);
        }

        // The banner loads only when "isshow_chatbanner" is "1" and "is_pro" is "0"; both defaults
        // match, so a device with neither key stored shows the ad.
        if(PreferencesUtils.getString(getActivity(), "isshow_chatbanner", "1").equals("1") && PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("0")) {
            getPanJuheAdv();
        }

        return view;
    }

    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        if(AppManager.AppManager != null) {
            if (AppManager.AppManager.currentActivity() != null) {
                if (targetId.equals("a" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
                    return true;
                }
                if (targetId.startsWith("p")) {
                    return true;
                }
                if(targetId.startsWith("am"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        if (clae != null) {
            return clae;
        }

        HideOrShowTopManage topBtnModel = new HideOrShowTopManage();
        topBtnModel.setState(0);
        EventBus.getDefault().post(topBtnModel);
        HideOrShowManageBtn msgBtnModel = new HideOrShowManageBtn();
        msgBtnModel.setState(0);
        EventBus.getDefault().post(msgBtnModel);
        clae = new ConversationListAdapterEx(context);
        return clae;
    }


    public LinearLayout getRc_conversation_list_empty_layout() {
        return rc_conversation_list_empty_layout;
    }

    public void setRc_conversation_list_empty_layout(LinearLayout rc_conversation_list_empty_layout) {
        this.rc_conversation_list_empty_layout = rc_conversation_list_empty_layout;
    }

    public ListView getRc_list() {
        return rc_list;
    }

    public RelativeLayout getRlSearchContainer() {
        return rlSearchContainer;
    }

    public LinearLayout getFrConversationQrlogin() {
        return frConversationQrlogin;
    }

    public RelativeLayout getRlSearchContainerAdd() {
        return rlSearchContainerAdd;
    }

    public LinearLayout getFrConversationQrloginAdd() {
        return frConversationQrloginAdd;
    }

    public ConversationListAdapterEx getClae() {
        return clae;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Debounce: the view tag holds the uptime of the last accepted click, and a click within
        // the double-tap timeout is dropped; e.g. last 1000 ms, now 1200 ms, timeout 300 ms gives
        // 200 < 300, so it is ignored.
        Long lastClickTime = (Long) view.getTag(R.id.rc_debounceClick_last_timestamp);
        if (lastClickTime != null && SystemClock.uptimeMillis() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
            return;
        }
        // Only accepted clicks refresh the timestamp, so the window is always measured from the
        // last click that got through.
        view.setTag(R.id.rc_debounceClick_last_timestamp, SystemClock.uptimeMillis());
        // Converts the list position to an adapter index; with one header, list position 3 becomes
        // item 2. The header gives -1 and footer rows give values of at least getCount, so the
        // range check skips both.
        position = position - mList.getHeaderViewsCount();
        if(position >=0 && position < clae.getCount())
        {
            UIConversation uiConversation = clae.getItem(position);
            RelativeLayout rcSel = view.findViewById(R.id.rc_sel);
            // A visible rc_sel view marks selection mode: the conversation's target id, type and
            // unread count are posted as an InsertFrListTargetId event instead of opening it.
            if (rcSel != null && rcSel.getVisibility() == View.VISIBLE) {
                CustomConversationList customConversationList = new CustomConversationList();
                customConversationList.setTargetId(uiConversation.getConversationTargetId());
                customConversationList.setConversationType(uiConversation.getConversationType());
                customConversationList.setUnreadCount(uiConversation.getUnReadMessageCount());
                InsertFrListTargetId event = new InsertFrListTargetId();
                event.setTargetId(customConversationList);
                EventBus.getDefault().post(event);
                return;
            }

            Conversation.ConversationType conversationType = uiConversation.getConversationType();
            // Aggregated conversation types open a sub-list of that whole type rather than one
            // conversation.
            if (getGatherState(conversationType)) {
                RongIM.getInstance().startSubConversationList(view.getContext(), conversationType);
            } else {

                // A registered behaviour listener can consume the click by returning true, which
                // skips the default open.
                if (RongContext.getInstance().getConversationListBehaviorListener() != null
                        && RongContext.getInstance().getConversationListBehaviorListener().onConversationClick(view.getContext(), view, uiConversation)) {
                    return;
                }
                // The unread count is cleared on the list item before the conversation opens.
                uiConversation.setUnReadMessageCount(0);
                RongIM.getInstance().startConversation(view.getContext(), conversationType, uiConversation.getConversationTargetId(), uiConversation.getUIConversationTitle());
            }
        }

    }

    @Override
    public void onPortraitItemClick(View v, UIConversation conversation) {
        // Selection here is detected by the adapter's edit-mode flag equal to 1, not by rc_sel
        // visibility as in onItemClick; the posted event is built the same way.
        if(clae.getIsEditMode() == 1)
        {
            CustomConversationList customConversationList = new CustomConversationList();
            customConversationList.setTargetId(conversation.getConversationTargetId());
            customConversationList.setConversationType(conversation.getConversationType());
            customConversationList.setUnreadCount(conversation.getUnReadMessageCount());
            InsertFrListTargetId event = new InsertFrListTargetId();
            event.setTargetId(customConversationList);
            EventBus.getDefault().post(event);
            return;
        }

        Conversation.ConversationType conversationType = conversation.getConversationType();
        // Follows the same order as onItemClick: aggregated types first, then the behaviour
        // listener, then the default open with the unread count cleared.
        if (this.getGatherState(conversationType)) {
            RongIM.getInstance().startSubConversationList(v.getContext(), conversationType);
        } else if (RongContext.getInstance().getConversationListBehaviorListener() != null && RongContext.getInstance().getConversationListBehaviorListener().onConversationPortraitClick(v.getContext(), conversationType, conversation.getConversationTargetId())) {
            return;
        } else {
            conversation.setUnReadMessageCount(0);
            RongIM.getInstance().startConversation(v.getContext(), conversationType, conversation.getConversationTargetId(), conversation.getUIConversationTitle());
        }

    }

    /**
     * isShow 1 shows the invite footers and dividers, and any other value hides them. Stored url
     * and title are replaced only when both are non-empty, so a call with an empty title keeps the
     * previous pair.
     */
    public void showOrHideInviteMore(int isShow, String url, String title) {
        if (isShow == 1) {
            if (!url.equals("") && !title.equals("")) {
                inviteUrl = url;
                inviteTitle = title;
            }
            if (con_footer != null) {
                // The listener is attached again on every show call; each one opens a dismissable
                // InviteMoreShareDialog with the current stored url and title.
                con_footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                .hasShadowBg(true)
                                .moveUpToKeyboard(false)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new InviteMoreShareDialog(AppManager.AppManager.currentActivity(), inviteUrl, inviteTitle)).show();
                    }
                });
                con_footer.setVisibility(View.VISIBLE);
                if (clae != null) {
                    // Refreshes the adapter so the list redraws with the footer's new visibility.
                    clae.notifyDataSetChanged();
                }
                LogUtil.showLog("显示底部邀请");
            }
            if (con_footer_empty != null) {
                con_footer_empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                .hasShadowBg(true)
                                .moveUpToKeyboard(false)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new InviteMoreShareDialog(AppManager.AppManager.currentActivity(), inviteUrl, inviteTitle)).show();
                    }
                });
                con_footer_empty.setVisibility(View.VISIBLE);
                if (clae != null) {
                    clae.notifyDataSetChanged();
                }
            }

            if(con_invite_dividerone != null)
            {
                con_invite_dividerone.setVisibility(View.VISIBLE);
            }
            if(con_invite_dividertwo != null)
            {
                con_invite_dividertwo.setVisibility(View.VISIBLE);
            }

        } else {
            // Hiding only changes visibility; the stored invite data and click listeners stay for
            // the next show.
            if (con_footer != null) {
                con_footer.setVisibility(View.GONE);
            }
            if (con_footer_empty != null) {
                con_footer_empty.setVisibility(View.GONE);
            }

            if(con_invite_dividerone != null)
            {
                con_invite_dividerone.setVisibility(View.GONE);
            }
            if(con_invite_dividertwo != null)
            {
                con_invite_dividertwo.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only replaces the field; the list keeps the adapter it has until setAdapter is called again,
     * as in onCreateView.
     */
    public void setClae(ConversationListAdapterEx clae) {
        this.clae = clae;
    }

    public LinearLayout getCon_footer() {
        return con_footer;
    }

    public LinearLayout getRc_status_bar() {
        return rc_status_bar;
    }


    private void loadAdWithCallback() {
        //判断config配置是否已经存在，存在则直接加载广告，不存在则设置config回调后再加载广告
        boolean result = TTMediationAdSdk.configLoadSuccess();
        if(result){
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        }else{
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }



    private void loadBannerAd() {
        // The banner width in dp matches the screen width; with no attached activity it stays 0.
        int dp =0;
        if(getActivity() != null)
        {
            int devicewidth = CommonUtils.px2dp(getActivity(), CommonUtils.getScreenWidth(getActivity()));
            dp = devicewidth;

        }

        //dev: 创建banner广告对象
        if (mTTBannerViewAd != null) {
            // Destroys any earlier banner first, so each reload, including the one from
            // onAdShowFail, keeps a single live banner object.
            mTTBannerViewAd.destroy();
        }
        mTTBannerViewAd = new TTBannerViewAd(getActivity(), mAdUnitId);
        mTTBannerViewAd.setRefreshTime(30);
        mTTBannerViewAd.setAllowShowCloseBtn(true);
        //设置广告互动监听回调
        mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(dp, (int)(dp / 6.4))
                .build();
        //请求广告
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtil.showLog( "load banner ad error : " + adError.code + ", " + adError.message);
                // Both load callbacks empty adv_banner first, so the container never holds more
                // than one banner view.
                adv_banner.removeAllViews();
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.showLog("广告开始加载22 onAdLoaded");
                adv_banner.removeAllViews();
                //返回View广告直接使用
                if (mTTBannerViewAd != null) {
                    View bannerView = mTTBannerViewAd.getBannerView();
                    if (bannerView != null) {
                        adv_banner.addView(bannerView);
                    }
                    LogUtil.showLog("adNetworkPlatformId: " +
                            mTTBannerViewAd.getAdNetworkPlatformId() + "  " +
                            " adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId() + "  " +
                            " preEcpm: " + mTTBannerViewAd.getPreEcpm()
                            );
                }
                LogUtil.showLog("banner load success ");
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });

        LogUtil.showLog("广告开始加载11");
    }

    /**
     * Every callback only logs except onAdShowFail, which calls loadBannerAd to destroy the banner
     * and request a new one.
     */
    TTAdBannerListener ttAdBannerListener = new TTAdBannerListener() {
        @Override
        public void onAdOpened() {
            LogUtil.showLog( "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.showLog( "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            LogUtil.showLog( "onAdClosed");

        }

        @Override
        public void onAdClicked() {
            LogUtil.showLog( "onAdClicked");
        }

        @Override
        public void onAdShow() {
            LogUtil.showLog( "onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            LogUtil.showLog( "onAdShowFail");
            loadBannerAd();
        }
    };

    private void getPanJuheAdv() {
        // Entry point for the banner from onCreateView; it defers to the config check.
        loadAdWithCallback();
    }

    @Override
    public void onDestroyView() {
        // The callback is unregistered before the banner is destroyed and nulled, so no config
        // arrival or later load can use a view that is gone.
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
            mTTBannerViewAd = null;
        }
        super.onDestroyView();
    }

}

package com.garmetra.saybox.activity.UserActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.NewReplyAdapter;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.event.RefreshReplyNum;
import com.garmetra.saybox.event.RefreshThumbNum;
import com.garmetra.saybox.event.UpdateUserhomeIsFri;
import com.garmetra.saybox.event.autoBeFri;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.updateBlackState;
import com.garmetra.saybox.event.updateFind;
import com.garmetra.saybox.event.updateFriState;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.ui.CustomImageView.XCRoundRectImageView;
import com.garmetra.saybox.ui.MyScrollview.CheckDistanceScrollView;
import com.garmetra.saybox.ui.PopUpWindow.UserHomeManagePopup;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.ui.layout.SquareLayout;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomeNewActivity extends BaseActivity {

    private static final String mAdUnitId = "YOUR_AD_UNIT_ID";
    @BindView(R.id.accountdisable_sign)
    LinearLayout accountdisable_sign;
    @BindView(R.id.addblack_sign)
    LinearLayout addblack_sign;
    @BindView(R.id.userhomenew_chatbtn)
    TextView addfriImg;
    private BasePopupView bpv;
    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;
    @BindView(R.id.editprofile_btn)
    RelativeLayout editprofileBtn;
    @BindView(R.id.lianghao_container)
    RelativeLayout lianghaoContainer;
    @BindView(R.id.ll_top_container)
    LinearLayout llTopContainer;
    @BindView(R.id.load_error)
    ImageView load_error;
    private BasePopupView loadingPopup;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private TTBannerViewAd mTTBannerViewAd;
    private ViewTreeObserver mTreeObserver;
    private NewReplyAdapter nra;
    @BindView(R.id.photo_container)
    RelativeLayout photoContainer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.reply_btn)
    TextView replyBtn;
    @BindView(R.id.rl_userhome_manage)
    RelativeLayout rlUserhomeManage;
    @BindView(R.id.rv_reply_content)
    RecyclerView rvReplyContent;
    private SpaceItemDecoration sid;
    @BindView(R.id.sv_userhome)
    CheckDistanceScrollView svUserhome;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_username)
    TextView toolbarUsername;
    private UserHomeManagePopup uhmp;
    @BindView(R.id.user_rankicon)
    ImageView userRankicon;
    @BindView(R.id.user_isnotingroup)
    LinearLayout user_isnotingroup;
    @BindView(R.id.user_isnotingroup_title)
    TextView user_isnotingroup_title;
    @BindView(com.bytedance.pangrowthsdk.R.id.user_level)
    TextView user_level;
    @BindView(R.id.userhome_avatar)
    ImageView userhomeAvatar;
    @BindView(R.id.userhome_groupnickname)
    TextView userhomeGroupnickname;
    @BindView(R.id.userhome_isvip)
    ImageView userhomeIsvip;
    @BindView(R.id.userhome_loc)
    TextView userhomeLoc;
    @BindView(R.id.userhome_loclogo)
    ImageView userhomeLoclogo;
    @BindView(R.id.userhomenew_moreinfo)
    LinearLayout userhomeMoreinfo;
    @BindView(R.id.userhomenew_moreinfoadd)
    RelativeLayout userhomeMoreinfoadd;
    @BindView(R.id.userhome_nickname)
    TextView userhomeNickname;
    @BindView(R.id.userhome_nicknameadd)
    TextView userhomeNicknameadd;
    @BindView(R.id.userhome_sex)
    ImageView userhomeSex;
    @BindView(R.id.userhome_sign)
    TextView userhomeSign;
    @BindView(R.id.userhome_username)
    TextView userhomeUsername;
    @BindView(R.id.userhomenew_channelinfo)
    LinearLayout userhomenewChannelinfo;
    @BindView(R.id.userhomenew_channelinfo_divider)
    View userhomenewChannelinfoDivider;
    @BindView(R.id.userhomenew_channelinfo_tit)
    TextView userhomenewChannelinfoTit;
    @BindView(R.id.userhomenew_groupfrom_divider)
    View userhomenewGroupfromDivider;
    @BindView(R.id.userhomenew_groupfrominfo)
    LinearLayout userhomenewGroupfrominfo;
    @BindView(R.id.userhomenew_groupfrominfo_tit)
    TextView userhomenewGroupfrominfoTit;
    @BindView(R.id.userhomenew_groupfrominfo_titadd)
    TextView userhomenewGroupfrominfoTitadd;
    @BindView(R.id.userhomenew_moreinfo_divider)
    View userhomenewMoreinfoDivider;
    @BindView(R.id.userhomenew_moreinfo_tit)
    TextView userhomenewMoreinfoTit;
    @BindView(R.id.userhomenew_moreinfoadd_divider)
    View userhomenewMoreinfoaddDivider;
    @BindView(R.id.userhomenew_photo_divider)
    View userhomenewPhotoDivider;
    @BindView(R.id.userhomenew_reply_container)
    RelativeLayout userhomenewReplyContainer;
    @BindView(R.id.userhomenew_reply_divider)
    View userhomenewReplyDivider;
    @BindView(R.id.userhomenew_thumbfour)
    XCRoundRectImageView userhomenewThumbfour;
    @BindView(R.id.userhomenew_thumbfour_parnet)
    SquareLayout userhomenewThumbfourParnet;
    @BindView(R.id.userhomenew_thumbone)
    XCRoundRectImageView userhomenewThumbone;
    @BindView(R.id.userhomenew_thumbone_parnet)
    SquareLayout userhomenewThumboneParnet;
    @BindView(R.id.userhomenew_thumbthree)
    XCRoundRectImageView userhomenewThumbthree;
    @BindView(R.id.userhomenew_thumbthree_parnet)
    SquareLayout userhomenewThumbthreeParnet;
    @BindView(R.id.userhomenew_thumbtwo)
    XCRoundRectImageView userhomenewThumbtwo;
    @BindView(R.id.userhomenew_thumbtwo_parnet)
    SquareLayout userhomenewThumbtwoParnet;
    private String nickname = "";
    private String nicknameadd = "";
    private String remarkName = "";
    private String remarkExtra = "";
    private String sourceName = "未知";
    private long exitTime = 0L;
    private int isShowPopUp = 0;
    private String groupId = "0";
    private String channelName = "";
    private String userTargetId = "";
    private int isFriStatus = 0;
    /**
     * Per the blacklist handler, 3 and 4 are the blacklisted forms of 2 and 1.
     */
    private int userType = 0;
    private boolean mHasShowDownloadActive = false;
    private String nameRes = "";
    private int isHideUserName = 0;
    private int isShowLianghao = 0;

    // Loads the banner once the ad config has been fetched
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    TTAdBannerListener ttAdBannerListener = new TTAdBannerListener() {
        @Override
        public void onAdOpened() {
            LogUtil.showLog("onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.showLog("onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            LogUtil.showLog("onAdClosed");
        }

        @Override
        public void onAdClicked() {
            LogUtil.showLog("onAdClicked");
        }

        @Override
        public void onAdShow() {
            LogUtil.showLog("onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            LogUtil.showLog("onAdShowFail");
            // A failed show immediately requests a new banner. This listener sets no limit on
            // repeated attempts.
            loadBannerAd();
        }
    };

    @Override
    public void setRes() {
        res = R.layout.activity_userhome_new;
    }

    /**
     * Delivered on the main thread because the loaders it calls update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFind uf) {
        // Compares against the logged-in id stored under "user_id" to choose between the
        // own-profile loader and the other-user loader.
        if (userTargetId.equals(PreferencesUtils.getString(this, "user_id", ""))) {
            getMineInfo(true);
        } else {
            getUserInfo(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updatemark uf) {
        // Any exception thrown inside is swallowed, so the update stops where it failed and fields
        // already assigned keep their new values.
        try {
            nameRes = uf.getRemark();
            editprofileBtn.setVisibility(View.GONE);
            // An empty remark means the real nickname is the title and the secondary nickname line
            // is hidden. Otherwise the remark becomes the title and the real nickname moves to the
            // secondary line.
            if (uf.getRemark().equals("")) {
                remarkName = "";
                if (!uf.getMarkdes().equals("")) {
                    remarkExtra = uf.getMarkdes();
                } else {
                    remarkExtra = "";
                }
                if (uhmp != null) {
                    uhmp.setMark(remarkName, remarkExtra);
                }
                // Titles longer than 12 characters are cut to 12 plus an ellipsis, so a
                // 15-character name shows its first 12 characters followed by "...". A name of
                // exactly 12 is shown whole.
                if (nicknameadd.length() > 12) {
                    userhomeNickname.setText(nicknameadd.substring(0, 12) + "...");
                } else {
                    userhomeNickname.setText(nicknameadd);
                }
                userhomeNicknameadd.setVisibility(View.GONE);

            } else {
                remarkName = uf.getRemark();
                if (!uf.getMarkdes().equals("")) {
                    remarkExtra = uf.getMarkdes();
                } else {
                    remarkExtra = "";
                }
                if (uhmp != null) {
                    uhmp.setMark(remarkName, remarkExtra);
                }
                nickname = uf.getRemark();
                userhomeNicknameadd.setText("昵称:" + nicknameadd);
                userhomeNicknameadd.setVisibility(View.VISIBLE);
                if (nickname.length() > 12) {
                    userhomeNickname.setText(nickname.substring(0, 12) + "...");
                } else {
                    userhomeNickname.setText(nickname);
                }
            }
            if (userhomeMoreinfoadd != null) {
                // The handler reads remarkExtra, sourceName and channelName at tap time, so it
                // always passes the latest values even though it is reattached on each event.
                userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(UserHomeNewActivity.this, com.garmetra.saybox.kotlin.UserMoreInfoActivity.class).putExtra("markExtra", remarkExtra).putExtra("markSource", sourceName).putExtra("channelName", channelName));
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Blacklist state flips userType between paired codes: 1 and 4, 2 and 3, where 3 and 4 are the
     * blacklisted forms. Any other userType stays as it is, and only the badge visibility changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateBlackState ubs) {
        if (ubs.getState() == 0) {
            if (userType == 3) {
                userType = 2;
            } else if (userType == 4) {
                userType = 1;
            }
            addblack_sign.setVisibility(View.GONE);
        } else {
            if (userType == 2) {
                userType = 3;
            } else if (userType == 1) {
                userType = 4;
            }
            if (addblack_sign.getVisibility() == View.GONE) {
                addblack_sign.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(autoBeFri abf) {
        // Clears the popup held for the previous friendship state before the profile is fetched
        // again.
        bpv = null;
        if (userhomenewReplyContainer != null) {
            userhomenewReplyContainer.setVisibility(View.GONE);
        }
        getUserInfo(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditUpdateInfo eui) {
        // The type code selects which field changed: 0 avatar URL, 1 nickname, 2 sex, 3 full
        // reload, 4 account number, 5 signature.
        if (eui.getType() == 0) {
            // Glide.with throws for a destroyed activity, so the avatar load is skipped once the
            // screen is gone.
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(eui.getContent())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userhomeAvatar);
            }
        } else if (eui.getType() == 1) {
            // Same 12-character cut as the remark title.
            if (eui.getContent().length() > 12) {
                userhomeNickname.setText(eui.getContent().substring(0, 12) + "...");
            } else {
                userhomeNickname.setText(eui.getContent());
            }
        } else if (eui.getType() == 2) {
            // "0" hides the sex icon, "1" shows the boy icon, and any other value shows the girl
            // icon.
            if (eui.getContent().equals("0")) {
                userhomeSex.setVisibility(View.GONE);
            } else if (eui.getContent().equals("1")) {
                userhomeSex.setImageResource(R.mipmap.icon_boy);
                userhomeSex.setVisibility(View.VISIBLE);
            } else {
                userhomeSex.setImageResource(R.mipmap.icon_girl);
                userhomeSex.setVisibility(View.VISIBLE);
            }
        } else if (eui.getType() == 3) {
            getUserInfo(true);
        } else if (eui.getType() == 4) {
            // A positive isShowLianghao picks the premium-number prefix. The text copied to the
            // clipboard below is the bare number without either prefix.
            if (isShowLianghao > 0) {
                userhomeUsername.setText("说盒靓号：" + eui.getContent());
            } else {
                userhomeUsername.setText("说盒号：" + eui.getContent());
            }

            userhomeUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("说盒号", eui.getContent());
                    // getSystemService can return null. In that case the copy is skipped, but the
                    // success toast still shows.
                    if (cm1 != null) {
                        cm1.setPrimaryClip(myClip);
                    }
                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒号成功");
                }
            });
        } else if (eui.getType() == 5) {
            userhomeSign.setText("个性签名：" + eui.getContent());
            userhomeSign.setVisibility(View.VISIBLE);
        }
        userhomeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Diooto(UserHomeNewActivity.this)
                        .urls(eui.getContent())
                        .type(DiootoConfig.PHOTO)
                        .immersive(true)
                        .fullscreen(true)
                        .position(0)
                        .views(v)
                        .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                            @Override
                            public void loadView(SketchImageView smallImageView, int position) {
                                smallImageView.displayImage(eui.getContent());
                            }
                        })
                        .start();

            }
        });
        // Runs after every type, passing false where the other handlers pass true. For type 3 this
        // follows the reload already requested with true.
        getUserInfo(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(backMsg backMsg) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFriState ufs) {
        // Same as the auto-friend case: the held popup is cleared before reloading.
        bpv = null;
        getUserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshThumbNum rtn) {
        getUserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshReplyNum rrn) {
        getUserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateUserhomeIsFri updateUserhomeIsFri) {
        // Only records the new friend status. No reload or view update happens here.
        isFriStatus = 2;
    }

}

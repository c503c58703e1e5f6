package com.garmetra.saybox.activity.UserActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.ZhuYeFriZoneActivity;
import com.garmetra.saybox.bean.UserPhotoInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.common.RequestManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.CustomImageView.XCRoundRectImageView;
import com.garmetra.saybox.ui.PopUpWindow.UserHomeManagePopup;
import com.garmetra.saybox.ui.layout.SquareLayout;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile page for the logged-in user. It is filled from the getMineHome response, with a few
 * fields taken from stored preferences.
 */
public class UserHomeNewActivity extends BaseActivity {

    @BindView(R.id.addblack_sign)
    LinearLayout addblack_sign;
    private UserHomeManagePopup uhmp;
    private BasePopupView bpv;
    @BindView(R.id.load_error)
    ImageView load_error;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.userhome_username)
    TextView userhomeUsername;
    @BindView(R.id.userhome_nickname)
    TextView userhomeNickname;
    @BindView(R.id.userhome_nicknameadd)
    TextView userhomeNicknameadd;
    @BindView(R.id.lianghao_container)
    RelativeLayout lianghaoContainer;
    @BindView(R.id.userhome_sex)
    ImageView userhomeSex;
    @BindView(R.id.userhome_loclogo)
    ImageView userhomeLoclogo;
    @BindView(R.id.userhome_loc)
    TextView userhomeLoc;
    @BindView(R.id.userhome_sign)
    TextView userhomeSign;
    @BindView(R.id.userhome_avatar)
    ImageView userhomeAvatar;
    @BindView(R.id.userhome_isvip)
    ImageView userhomeIsvip;
    @BindView(R.id.userhomenew_chatbtn)
    TextView addfriImg;
    @BindView(R.id.userhomenew_moreinfo)
    LinearLayout userhomeMoreinfo;
    @BindView(R.id.userhomenew_moreinfo_divider)
    View userhomenewMoreinfoDivider;
    @BindView(R.id.userhomenew_moreinfoadd)
    RelativeLayout userhomeMoreinfoadd;
    @BindView(R.id.userhomenew_moreinfoadd_divider)
    View userhomenewMoreinfoaddDivider;
    @BindView(R.id.editprofile_btn)
    RelativeLayout editprofileBtn;
    //图片
    @BindView(R.id.photo_container)
    RelativeLayout photoContainer;
    @BindView(R.id.userhomenew_thumbone)
    XCRoundRectImageView userhomenewThumbone;
    @BindView(R.id.userhomenew_thumbone_parnet)
    SquareLayout userhomenewThumboneParnet;
    @BindView(R.id.userhomenew_thumbtwo)
    XCRoundRectImageView userhomenewThumbtwo;
    @BindView(R.id.userhomenew_thumbtwo_parnet)
    SquareLayout userhomenewThumbtwoParnet;
    @BindView(R.id.userhomenew_thumbthree)
    XCRoundRectImageView userhomenewThumbthree;
    @BindView(R.id.userhomenew_thumbthree_parnet)
    SquareLayout userhomenewThumbthreeParnet;
    @BindView(R.id.userhomenew_thumbfour)
    XCRoundRectImageView userhomenewThumbfour;
    @BindView(R.id.userhomenew_thumbfour_parnet)
    SquareLayout userhomenewThumbfourParnet;
    @BindView(R.id.userhomenew_photo_divider)
    View userhomenewPhotoDivider;

    @BindView(R.id.user_rankicon)
    ImageView userRankicon;
    @BindView(R.id.rl_userhome_manage)
    RelativeLayout rlUserhomeManage;

    @BindView(com.bytedance.pangrowthsdk.R.id.user_level)
    TextView user_level;

    /**
     * These fields outlive a single response because the click listeners read them later.
     * isShowLianghao holds the lianghao number itself, and a value above zero means one exists.
     */
    private String nickname="", nicknameadd="", remarkName="", remarkExtra="";
    private int isShowLianghao=0;

    /**
     * Loads the logged-in user's home data and fills the header, photo row, rank icon and manage
     * popup from it. The isRefresh flag only decides whether the refresh animation is started
     * here.
     */
    private void getMineInfo(boolean isRefresh) {
            // For a first load the refresh indicator is started here. When isRefresh is true, the
            // refresh layout is assumed to be already showing.
            if (!isRefresh) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
            // Both token arguments read the same "user_signtoken" preference and get an empty
            // string when it is missing. The request runs on the io scheduler, and its results
            // arrive on the main thread.
            RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getMineHome(HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken",""),
                    PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken","")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only the latest request's Disposable is kept, in the shared
                            // RequestManager.RequestManager field. Each call overwrites whatever
                            // subscription was stored before it.
                            RequestManager.RequestManager.currDisposable = d;
                            // The activity may already be destroyed by the time the subscription
                            // starts. Disposing here stops the callbacks before any of them touch
                            // this activity's views.
                            if (UserHomeNewActivity.this.isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // The same destroyed check runs again when the response arrives. This
                            // return skips the view updates and also skips finishRefresh below.
                            if (UserHomeNewActivity.this.isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                                return;
                            }
                            // Hiding the error image first means a successful retry clears an
                            // error left by an earlier failure.
                            load_error.setVisibility(View.GONE);
                            try {
                                // The body is read in full once and decoded with the platform
                                // default charset. The same text is then parsed twice: once for
                                // the code and once by Gson.
                                String info = new String(responseBody.bytes());
                                JSONObject object = new JSONObject(info);
                                // The code is compared as a string, so a numeric 2000 and a string
                                // "2000" both match. A missing "code" or "message" key throws
                                // JSONException and ends in the error image below.
                                String code = object.get("code").toString();
                                if ("2000".equals(code)) {
                                    UserPhotoInfo chuxiadata = (new Gson()).fromJson(info, UserPhotoInfo.class);
                                    // When data is null only the photo section is hidden. Every
                                    // other field keeps what it showed before.
                                    if (chuxiadata.getData()!=null) {
                                        nicknameadd = chuxiadata.getData().getNickname();
                                        isShowLianghao = chuxiadata.getData().getBeautifulUID();
                                        // These sections are always hidden on this page, whatever
                                        // the response holds.
                                        addblack_sign.setVisibility(View.GONE);
                                        userhomeMoreinfo.setVisibility(View.GONE);
                                        userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                        userhomeMoreinfoadd.setVisibility(View.GONE);
                                        userhomenewMoreinfoaddDivider.setVisibility(View.GONE);

                                        // The profile id comes from the "userid" query parameter
                                        // when the activity is opened by a VIEW link. Otherwise it
                                        // comes from the "userId" extra. The two keys differ in
                                        // case. If neither source has a value the id stays null,
                                        // and the concatenation below then yields "anull".
                                        String remark_userid = "";
                                        Intent intent = getIntent();
                                        if ("android.intent.action.VIEW".equals(intent.getAction())) {
                                            Uri uri = intent.getData();
                                            if (uri != null) {
                                                remark_userid = uri.getQueryParameter("userid"); //获取到您跳转url 携带的用户id
                                            }
                                        } else {
                                            remark_userid = getIntent().getStringExtra("userId");
                                        }
                                        Uri path = Uri.parse(chuxiadata.getData().getAvatar());
                                        // Chat-side user ids carry an "a" prefix in front of the
                                        // profile id. Refreshing the RongIM cache lets chat
                                        // screens pick up the nickname and avatar just loaded.
                                        UserInfo userInfo = new UserInfo("a" + remark_userid, chuxiadata.getData().getNickname(), path);
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                                        // Glide refuses to start a load for a destroyed activity,
                                        // so the avatar load is skipped once the page is gone.
                                        if (!UserHomeNewActivity.this.isDestroyed()) {
                                            Glide.with(UserHomeNewActivity.this).load(chuxiadata.getData().getAvatar())
                                                    .apply(RequestOptions.circleCropTransform())
                                                    .thumbnail(CommonUtils.loadCircleTransform(UserHomeNewActivity.this, R.mipmap.ic_img_default))
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(userhomeAvatar);
                                        }

                                        nickname = chuxiadata.getData().getNickname();
                                        // Colour tiers 1 to 4 each have their own nickname colour.
                                        // Any other value, including 0, falls back to #333333.
                                        if (chuxiadata.getData().getNicknameColor() == 4) {
                                            userhomeNickname.setTextColor(Color.parseColor("#F84F4F"));
                                        } else if (chuxiadata.getData().getNicknameColor() == 3) {
                                            userhomeNickname.setTextColor(Color.parseColor("#FF7C00"));
                                        } else if (chuxiadata.getData().getNicknameColor() == 2) {
                                            userhomeNickname.setTextColor(Color.parseColor("#47D575"));
                                        } else if (chuxiadata.getData().getNicknameColor() == 1) {
                                            userhomeNickname.setTextColor(Color.parseColor("#42B3FE"));
                                        } else {
                                            userhomeNickname.setTextColor(Color.parseColor("#333333"));
                                        }
                                        // Names longer than 12 characters are cut to 12 plus
                                        // "...". For example, a 15-character name shows as 15
                                        // characters: 12 letters and the dots. Length counts
                                        // UTF-16 code units, so the cut can fall inside a
                                        // surrogate pair.
                                        if (chuxiadata.getData().getNickname().length() > 12) {
                                            userhomeNickname.setText(chuxiadata.getData().getNickname().substring(0, 12) + "...");
                                        } else {
                                            userhomeNickname.setText(chuxiadata.getData().getNickname());
                                        }
                                        userhomeNicknameadd.setVisibility(View.GONE);
                                        // The sPrivilege check runs first, so the SVIP badge wins
                                        // when both flags are 1.
                                        if (chuxiadata.getData().getsPrivilege().intValue() == 1) {
                                            userhomeIsvip.setImageResource(R.mipmap.icon_svip_7224);
                                            userhomeIsvip.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getPrivilege().intValue() == 1) {
                                            userhomeIsvip.setImageResource(R.mipmap.icon_vip_6124);
                                            userhomeIsvip.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeIsvip.setVisibility(View.GONE);
                                        }

                                        userhomeUsername.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // isShowLianghao is read when the label is tapped,
                                                // so the copy follows the most recent load. The
                                                // success toast shows even if no clipboard service
                                                // was returned.
                                                if (isShowLianghao > 0) {
                                                    ClipboardManager cm = (ClipboardManager) UserHomeNewActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData mClipData = ClipData.newPlainText("说盒靓号", isShowLianghao + "");
                                                    if (cm != null) {
                                                        cm.setPrimaryClip(mClipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒靓号成功");
                                                } else {
                                                    ClipboardManager cm = (ClipboardManager) UserHomeNewActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData mClipData = ClipData.newPlainText("说盒号", chuxiadata.getData().getUsername());
                                                    if (cm != null) {
                                                        cm.setPrimaryClip(mClipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒号成功");
                                                }
                                            }
                                        });
                                        userhomeUsername.setVisibility(View.VISIBLE);
                                        // A positive isShowLianghao replaces the plain username in
                                        // the label. Zero or less shows the username instead.
                                        if (isShowLianghao > 0) {
                                            userhomeUsername.setText("说盒靓号：" + isShowLianghao);
                                        } else {
                                            userhomeUsername.setText("说盒号：" + chuxiadata.getData().getUsername());
                                        }

                                        // The lianghao container is shown only when that number is
                                        // positive and the label does not contain "隐藏中". The null
                                        // checks allow a layout without the container.
                                        if (isShowLianghao > 0) {
                                            if (userhomeUsername.getText().toString().contains("隐藏中")) {
                                                if (lianghaoContainer != null) {
                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            } else {
                                                if (lianghaoContainer != null) {
                                                    lianghaoContainer.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else {
                                            if (lianghaoContainer != null) {
                                                lianghaoContainer.setVisibility(View.GONE);
                                            }
                                        }

                                        user_level.setText("LV."+chuxiadata.getData().getRankLevel());
                                        user_level.setVisibility(View.VISIBLE);
                                        // Gender comes from the locally stored "user_sex"
                                        // preference, not from the response. A missing value
                                        // defaults to "1" and shows the boy icon. "2" shows the
                                        // girl icon, and any other value hides the icon.
                                        if (PreferencesUtils.getString(UserHomeNewActivity.this, "user_sex", "1").equals("1")) {
                                            userhomeSex.setImageResource(R.mipmap.icon_boy);
                                            userhomeSex.setVisibility(View.VISIBLE);
                                        } else if (PreferencesUtils.getString(UserHomeNewActivity.this, "user_sex", "1").equals("2")) {
                                            userhomeSex.setImageResource(R.mipmap.icon_girl);
                                            userhomeSex.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeSex.setVisibility(View.GONE);
                                        }

                                        // A null or empty address hides both the location icon and
                                        // its text.
                                        String address = chuxiadata.getData().getAddress();
                                        if (address != null) {
                                            if (!address.equals("")) {
                                                userhomeLoc.setText(address);
                                                userhomeLoclogo.setVisibility(View.VISIBLE);
                                                userhomeLoc.setVisibility(View.VISIBLE);
                                            } else {
                                                userhomeLoclogo.setVisibility(View.GONE);
                                                userhomeLoc.setVisibility(View.GONE);
                                            }
                                        } else {
                                            userhomeLoclogo.setVisibility(View.GONE);
                                            userhomeLoc.setVisibility(View.GONE);
                                        }
                                        // A null or empty signature shows the fixed placeholder
                                        // text, so the signature line is always visible.
                                        if (chuxiadata.getData().getSignature() != null) {
                                            if (!chuxiadata.getData().getSignature().equals("")) {
                                                userhomeSign.setText("个性签名：" + chuxiadata.getData().getSignature());
                                                userhomeSign.setVisibility(View.VISIBLE);
                                            } else {
                                                userhomeSign.setText("个性签名：什么都没留下~");
                                                userhomeSign.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            userhomeSign.setText("个性签名：什么都没留下~");
                                            userhomeSign.setVisibility(View.VISIBLE);
                                        }

                                        // At most four thumbnails are shown, and images past the
                                        // fourth are ignored. Unused slots are set INVISIBLE
                                        // rather than GONE, so the filled slots keep their places
                                        // in the row. For example, two images leave slots one and
                                        // two VISIBLE and slots three and four INVISIBLE.
                                        if (chuxiadata.getData().getForumPostImgList() != null) {
                                            if (chuxiadata.getData().getForumPostImgList().size() > 0) {
                                                if (chuxiadata.getData().getForumPostImgList().size() > 3) {
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(1))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbtwo);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(2))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbthree);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(3))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbfour);

                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbfourParnet.setVisibility(View.VISIBLE);
                                                } else if (chuxiadata.getData().getForumPostImgList().size() > 2) {
                                                    userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(1))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbtwo);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(2))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbthree);

                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                } else if (chuxiadata.getData().getForumPostImgList().size() > 1) {
                                                    userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                    userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(1))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbtwo);

                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                } else if (chuxiadata.getData().getForumPostImgList().size() > 0) {
                                                    userhomenewThumbtwoParnet.setVisibility(View.INVISIBLE);
                                                    userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                    userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                }
                                                photoContainer.setVisibility(View.VISIBLE);
                                                userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                            } else {
                                                // With an empty or null image list, the container
                                                // still shows and its click still opens the posts
                                                // page. No slot is touched here, so each slot keeps
                                                // whatever visibility the layout or an earlier load
                                                // left it with.
                                                photoContainer.setVisibility(View.VISIBLE);
                                                userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            photoContainer.setVisibility(View.VISIBLE);
                                            userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                        }

                                        // The chat button is hidden and the edit-profile button
                                        // shown on every successful load.
                                        addfriImg.setVisibility(View.GONE);
                                        editprofileBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(UserHomeNewActivity.this, EditInfoActivity.class));
                                            }
                                        });
                                        editprofileBtn.setVisibility(View.VISIBLE);

                                        // The extras are read from stored preferences for the
                                        // logged-in user, not from the response. Whatever was
                                        // saved at login is what the posts page receives.
                                        photoContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(UserHomeNewActivity.this, ZhuYeFriZoneActivity.class)
                                                        .putExtra("userid", PreferencesUtils.getString(UserHomeNewActivity.this,"user_id",""))
                                                        .putExtra("useravatar", PreferencesUtils.getString(UserHomeNewActivity.this,"user_avatar",""))
                                                        .putExtra("username", PreferencesUtils.getString(UserHomeNewActivity.this,"nick_name","")));
                                            }
                                        });

                                        // These layout params are rebuilt on every load and
                                        // replace the ones set in the layout file. The icon is
                                        // aligned to the parent end, centred vertically, and kept
                                        // 120dp in from the end.
                                        RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        icon_params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
                                        icon_params.setMarginEnd(CommonUtils.dp2px(UserHomeNewActivity.this, 120.0F));
                                        userRankicon.setLayoutParams(icon_params);
                                        // Ranks 1 to 20 each map to their own icon. Any other
                                        // value, including 0 or a negative, hides the icon.
                                        if (chuxiadata.getData().getRankNum()==1){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no1);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==2){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no2);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==3){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no3);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==4){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no4);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==5){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no5);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==6){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no6);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==7){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no7);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==8){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no8);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==9){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no9);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==10){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no10);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==11){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no11);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==12){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no12);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==13){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no13);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==14){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no14);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==15){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no15);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==16){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no16);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==17){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no17);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==18){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no18);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==19){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no19);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==20){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no20);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else {
                                            userRankicon.setVisibility(View.GONE);
                                        }
                                    } else {
                                        photoContainer.setVisibility(View.GONE);
                                        userhomenewPhotoDivider.setVisibility(View.GONE);
                                    }

                                    rlUserhomeManage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String userid = "";
                                            Intent intent = getIntent();
                                            if ("android.intent.action.VIEW".equals(intent.getAction())) {
                                                Uri uri = intent.getData();
                                                if (uri != null) {
                                                    userid = uri.getQueryParameter("userid"); //获取到您跳转url 携带的用户id
                                                }
                                            } else {
                                                userid = getIntent().getStringExtra("userId");
                                            }
                                            // The manage popup opens only when the id this page
                                            // was opened with matches the stored "user_id". For
                                            // any other id the tap does nothing. This listener is
                                            // set even when data was null, but it reads the parsed
                                            // data only inside this branch.
                                            if (userid.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id",""))){
                                                String Signature = "";
                                                if (chuxiadata.getData().getSignature() != null) {
                                                    Signature =  chuxiadata.getData().getSignature();
                                                }
                                                // The remark fields are cleared before every popup,
                                                // so nothing from an earlier opening carries over.
                                                remarkName = ""; remarkExtra = "";
                                                String groupid = "";
                                                if (getIntent().getStringExtra("groupIdExtra")!=null){
                                                    groupid = getIntent().getStringExtra("groupIdExtra");
                                                }
                                                // With no "type" extra the popup type defaults to
                                                // "2", and with no "groupIdExtra" the group id stays
                                                // empty.
                                                String ftype = "2";
                                                if (getIntent().getStringExtra("type")!=null){
                                                    ftype = getIntent().getStringExtra("type");
                                                }
                                                // When getHideAchatNumber() is 0 the popup receives
                                                // an empty username. Any other value passes the real
                                                // username. All other arguments are the same in both
                                                // branches.
                                                if (chuxiadata.getData().getHideAchatNumber()==0){
                                                    uhmp = new UserHomeManagePopup(UserHomeNewActivity.this, UserHomeNewActivity.this, 0, ""+chuxiadata.getData().getUserId(), chuxiadata.getData().getAvatar(), chuxiadata.getData().getNickname(), "", chuxiadata.getData().getAuthKey(),
                                                            Signature,remarkName,remarkExtra,"0", groupid, ftype);
                                                    bpv = new XPopup.Builder(UserHomeNewActivity.this).hasShadowBg(true)
                                                            .moveUpToKeyboard(false).asCustom(uhmp).show();
                                                } else {
                                                    uhmp = new UserHomeManagePopup(UserHomeNewActivity.this, UserHomeNewActivity.this, 0, ""+chuxiadata.getData().getUserId(), chuxiadata.getData().getAvatar(), chuxiadata.getData().getNickname(), chuxiadata.getData().getUsername(), chuxiadata.getData().getAuthKey(),
                                                            Signature,remarkName,remarkExtra,"0", groupid, ftype);
                                                    bpv = new XPopup.Builder(UserHomeNewActivity.this).hasShadowBg(true)
                                                            .moveUpToKeyboard(false).asCustom(uhmp).show();
                                                }
                                            }

                                        }
                                    });

                                } else if ("4000".equals(code)){
                                    // The dialog is built on whatever activity AppManager reports
                                    // as current, which need not be this one. Confirm calls
                                    // CommonUtils.disableAccount(). Cancel has no listener and
                                    // only closes the dialog.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onShow() {
                                                }
                                                @Override
                                                public void onDismiss() {
                                                    Log.e("tag", "onDismiss");
                                                }
                                                @Override
                                                public void beforeShow() { }
                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                                @Override
                                                public void onCreated() { }
                                            })
                                            .asConfirm("提醒", object.get("message").toString(),
                                                    "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            CommonUtils.disableAccount();
                                                        }
                                                    }, null, false)
                                            .show();
                                } else {
                                    // For any code other than 2000 or 4000, the server's message
                                    // is shown as a toast.
                                    showToastMsg(object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A JSON parse failure or an unreadable body shows the generic
                                // error image. The refresh is still finished afterwards.
                                load_error.setImageResource(R.mipmap.load_error);
                                load_error.setVisibility(View.VISIBLE);
                            }
                            // The refresh indicator is finished on every path except the
                            // destroyed-activity return above.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // With a network available, the generic error image is shown and no
                            // retry listener is set. Offline, the network error image is shown and
                            // tapping it calls getUserInfo with the same isRefresh flag. A
                            // listener set by an earlier offline failure stays on the view after
                            // later failures.
                            if(CommonUtils.isNetworkAvailable(UserHomeNewActivity.this)) {
                                load_error.setImageResource(R.mipmap.load_error);
                                load_error.setVisibility(View.VISIBLE);
                            } else {
                                load_error.setImageResource(R.mipmap.neterror_bg);
                                load_error.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getUserInfo(isRefresh);
                                    }
                                });
                                load_error.setVisibility(View.VISIBLE);
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            // The throwable's own text is shown to the user as a toast.
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }
}

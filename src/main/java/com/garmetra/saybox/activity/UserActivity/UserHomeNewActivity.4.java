package com.garmetra.saybox.activity.UserActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.ZhuYeFriZoneActivity;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.UserInfoTarget;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.common.RequestManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.UserMoreInfoActivity;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.CustomImageView.XCRoundRectImageView;
import com.garmetra.saybox.ui.PopUpWindow.SendFriReqPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShowSecretUserInfo;
import com.garmetra.saybox.ui.layout.SquareLayout;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.Objects;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeNewActivity extends BaseActivity {

    @BindView(R.id.userhomenew_chatbtn)
    TextView addfriImg;
    @BindView(R.id.addblack_sign)
    LinearLayout addblack_sign;
    @BindView(R.id.accountdisable_sign)
    LinearLayout accountdisable_sign;
    @BindView(R.id.userhome_avatar)
    ImageView userhomeAvatar;
    @BindView(R.id.userhome_nickname)
    TextView userhomeNickname;
    @BindView(R.id.userhome_nicknameadd)
    TextView userhomeNicknameadd;
    @BindView(R.id.userhome_isvip)
    ImageView userhomeIsvip;

    @BindView(R.id.userhome_sex)
    ImageView userhomeSex;
    @BindView(R.id.userhome_username)
    TextView userhomeUsername;
    @BindView(R.id.userhomenew_moreinfo)
    LinearLayout userhomeMoreinfo;
    @BindView(R.id.userhomenew_moreinfo_tit)
    TextView userhomenewMoreinfoTit;
    @BindView(R.id.userhomenew_moreinfoadd)
    RelativeLayout userhomeMoreinfoadd;
    @BindView(R.id.userhome_loclogo)
    ImageView userhomeLoclogo;
    @BindView(R.id.userhome_loc)
    TextView userhomeLoc;
    @BindView(R.id.userhome_sign)
    TextView userhomeSign;
    @BindView(R.id.photo_container)
    RelativeLayout photoContainer;
    @BindView(R.id.userhomenew_thumbone_parnet)
    SquareLayout userhomenewThumboneParnet;
    @BindView(R.id.userhomenew_thumbone)
    XCRoundRectImageView userhomenewThumbone;
    @BindView(R.id.userhomenew_thumbtwo_parnet)
    SquareLayout userhomenewThumbtwoParnet;
    @BindView(R.id.userhomenew_thumbtwo)
    XCRoundRectImageView userhomenewThumbtwo;
    @BindView(R.id.userhomenew_thumbthree_parnet)
    SquareLayout userhomenewThumbthreeParnet;
    @BindView(R.id.userhomenew_thumbthree)
    XCRoundRectImageView userhomenewThumbthree;
    @BindView(R.id.userhomenew_thumbfour_parnet)
    SquareLayout userhomenewThumbfourParnet;
    @BindView(R.id.userhomenew_thumbfour)
    XCRoundRectImageView userhomenewThumbfour;
    @BindView(R.id.user_rankicon)
    ImageView userRankicon;
    @BindView(R.id.reply_btn)
    TextView replyBtn;
    @BindView(R.id.rl_userhome_manage)
    RelativeLayout rlUserhomeManage;
    @BindView(com.bytedance.pangrowthsdk.R.id.user_level)
    TextView user_level;
    @BindView(R.id.userhome_groupnickname)
    TextView userhomeGroupnickname;
    @BindView(R.id.editprofile_btn)
    RelativeLayout editprofileBtn;

    @BindView(R.id.userhomenew_groupfrominfo_tit)
    TextView userhomenewGroupfrominfoTit;
    @BindView(R.id.userhomenew_groupfrominfo_titadd)
    TextView userhomenewGroupfrominfoTitadd;
    @BindView(R.id.userhomenew_channelinfo)
    LinearLayout userhomenewChannelinfo;
    @BindView(R.id.userhomenew_channelinfo_tit)
    TextView userhomenewChannelinfoTit;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.load_error)
    ImageView load_error;
    @BindView(R.id.user_isnotingroup)
    LinearLayout user_isnotingroup;
    @BindView(R.id.user_isnotingroup_title)
    TextView user_isnotingroup_title;
    @BindView(R.id.userhomenew_groupfrominfo)
    LinearLayout userhomenewGroupfrominfo;
    @BindView(R.id.userhomenew_channelinfo_divider)
    View userhomenewChannelinfoDivider;
    @BindView(R.id.userhomenew_groupfrom_divider)
    View userhomenewGroupfromDivider;
    @BindView(R.id.userhomenew_moreinfo_divider)
    View userhomenewMoreinfoDivider;
    @BindView(R.id.userhomenew_moreinfoadd_divider)
    View userhomenewMoreinfoaddDivider;
    @BindView(R.id.userhomenew_photo_divider)
    View userhomenewPhotoDivider;
    @BindView(R.id.lianghao_container)
    RelativeLayout lianghaoContainer;


    /**
     * The display name: the remark name when non-empty, otherwise the nickname.
     */
    private String nickname = "";
    /**
     * The nickname without any remark, used as the chat title when no remark name exists.
     */
    private String nicknameadd = "";
    /**
     * The remark name for chat titles and the manage screen; "" means none.
     */
    private String remarkName = "";
    private String remarkExtra = "";
    /**
     * The add-source text, starting at "未知" until a load sets it.
     */
    private String sourceName = "未知";
    /**
     * 0 until the card popup has been shown once, then 1.
     */
    private int isShowPopUp = 0;//是否弹出个人名片
    /**
     * Passed as the group id to the add-friend popup. It starts as "0" and is separate from the
     * "groupId" launch extra.
     */
    private String groupId = "0";
    /**
     * The channel name from the friend remarks, passed to the more-info screen.
     */
    private String channelName = "";
    //获取用户信息的id
    private String userTargetId = "";
    //获取是否已经是好友
    private int isFriStatus = 0;
    //获取当前用户类型  0-自己 1-非好友 2-好友 3-被拉黑 4-自己拉黑别人
    private int userType = 0;
    /**
     * The title passed to the post page.
     */
    private String nameRes = "";

    /**
     * 1 when the response username is empty, else 0.
     */
    private int isHideUserName = 0;
    /**
     * The premium number from the response; 0 or less means none.
     */
    private int isShowLianghao = 0;

    //统一获取用户信息
    private void getUserInfo(boolean isRefresh) {
        // A call that is not a refresh starts the refresh animation itself. Refresh calls already
        // have it running.
        if(!isRefresh) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

        //群聊id，默认传空
        String groupId_surstr = getIntent().getStringExtra("groupId") != null ? getIntent().getStringExtra("groupId") : "";
        //来源类型，默认2
        String tp_surstr = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
        //频道名称
        String match_surstr = getIntent().getStringExtra("channelName") != null ? getIntent().getStringExtra("channelName") : "";

        // Missing extras default to "" for groupId and channelName, "2" for type and 0 for
        // originFrom.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getTargetHome(HeaderConfig.getInstance().getSystem()
                , PreferencesUtils.getString(this, "user_signtoken", "")
                , "v2/user/getFriendHomePageInfo"
                , userTargetId
                , groupId_surstr
                , tp_surstr
                , match_surstr
                ,getIntent().getIntExtra("originFrom",0)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable goes into one shared slot, so the slot only ever holds
                        // the most recent request. If the screen was destroyed before the
                        // subscription arrived, the request is dropped at once and no view is
                        // touched.
                        RequestManager.RequestManager.currDisposable = d;
                        if (UserHomeNewActivity.this.isDestroyed()){

                            if (RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                            }}
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Views are unbound once the screen is destroyed, so the response is
                        // dropped and the request disposed before any binding. Returning here also
                        // skips the finishRefresh call at the end of this method.
                        if (UserHomeNewActivity.this.isDestroyed()) {
                            if (RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                            }
                            return;
                        }
                        // The error image is hidden first, so a successful reload clears one left
                        // by an earlier failure. A parse failure below shows it again.
                        load_error.setVisibility(View.GONE);
                        try {
                            // The whole body is read once here. A response body can only be
                            // consumed once, so this one string feeds both JSONObject and Gson.
                            // new String(byte[]) decodes with the platform default charset, which
                            // is UTF-8 on Android.
                            String str = new String(value.bytes());
                            JSONObject json = new JSONObject(str);
                            // The code is compared as text, so a numeric 2000 and the string
                            // "2000" both pass. A body without "code" throws JSONException and
                            // ends in the error image below.
                            if ("2000".equals(json.get("code").toString())) {
                                Gson gson = new Gson();
                                // This is a typed parse of the same text, used for binding the
                                // views. The JSONObject above is used only for the code and the
                                // message.
                                UserInfoTarget info = gson.fromJson(str, UserInfoTarget.class);
                                String usernicknameStr = "";
                                // A null data block shows a toast and skips all binding. The popup
                                // and cache steps after this block are outside this check.
                                if (info.getData()!=null) {


                                    // This holds the premium number itself, not a flag. Any value
                                    // above 0 is shown and copied in place of the username; 0 or
                                    // less means there is none.
                                    isShowLianghao = info.getData().getBeautifulUID();
                                    // An empty username marks the number as hidden. The label
                                    // below shows the hidden text in that case.
                                    if (info.getData().getUsername().equals("")) {

                                        isHideUserName = 1;

                                    }else {

                                        isHideUserName = 0;
                                    }


                                    // This keeps the nickname without any remark. The chat buttons
                                    // use it as the conversation title when no remark name is set.
                                    nicknameadd = info.getData().getNickname();
                                    // The remark source from the server wins. Without remarks, the
                                    // text comes from the launch "type". A code with no case here
                                    // leaves sourceName as it was, which is "未知" on a first load.
                                    // This switch maps "12". The two copies further down do not,
                                    // so "12" shows "未知" in the more-info row.
                                    if (info.getData().getUserFriendRemarks() != null) {
                                        sourceName = info.getData().getUserFriendRemarks().getRemarkSource();
                                    } else if (getIntent().getStringExtra("type") != null) {
                                        switch (getIntent().getStringExtra("type")) {
                                            case "0":
                                                sourceName = "未知";
                                                break;
                                            case "1":
                                                sourceName = "通过搜索说盒号添加";
                                                break;
                                            case "2":
                                                sourceName = "通过搜索手机号添加";
                                                break;
                                            case "3":
                                                sourceName = "通过口令添加";
                                                break;
                                            case "5":
                                                sourceName = "通过扫描二维码添加";
                                                break;
                                            case "9":
                                                sourceName = "通过附近的人添加";
                                                break;
                                            case "4":
                                                sourceName = "通过分享的名片添加";
                                                break;
                                            case "6":
                                                sourceName = "通过群聊添加";
                                                break;
                                            case "7":
                                                sourceName = "通过动态添加";
                                                break;
                                            case "8":
                                                sourceName = "通过搜索渠道号添加";
                                                break;
                                            case "12":
                                                sourceName = "通过排行榜添加";
                                                break;
                                        }

                                    }

                                    //默认隐藏黑名单提示
                                    addblack_sign.setVisibility(View.GONE);

                                    // A non-empty remark name replaces the nickname as the display
                                    // name. channelName is taken from the remarks only when
                                    // present; otherwise it keeps its previous value.
                                    nickname = info.getData().getNickname();
                                    if (info.getData().getUserFriendRemarks() != null) {
                                        if (info.getData().getUserFriendRemarks().getChannelName() != null) {
                                            channelName = info.getData().getUserFriendRemarks().getChannelName();
                                        }
                                        if (info.getData().getUserFriendRemarks().getRemarkName() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                            nickname = info.getData().getUserFriendRemarks().getRemarkName();
                                        }
                                    }
                                    //融云信息缓存
                                    UserInfo userInfoRY = new UserInfo("a" + userTargetId, nickname, Uri.parse(info.getData().getAvatar()));
                                    RongIM.getInstance().refreshUserInfoCache(userInfoRY);


                                    // Glide.with throws for a destroyed activity, so the avatar
                                    // load is guarded.
                                    if (!UserHomeNewActivity.this.isDestroyed()) {
                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getAvatar()).apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(UserHomeNewActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomeAvatar);
                                    }


                                    if (info.getData().getNicknameColor()==4){
                                        userhomeNickname.setTextColor(Color.parseColor("#F84F4F"));
                                    }else if (info.getData().getNicknameColor()==3) {
                                        userhomeNickname.setTextColor(Color.parseColor("#FF7C00"));
                                    }else if (info.getData().getNicknameColor()==2) {
                                        userhomeNickname.setTextColor(Color.parseColor("#47D575"));
                                    }else if (info.getData().getNicknameColor()==1) {
                                        userhomeNickname.setTextColor(Color.parseColor("#42B3FE"));
                                    }else {
                                        userhomeNickname.setTextColor(Color.parseColor("#333333"));
                                    }

                                    // With remarks, a non-empty remark name becomes the title and
                                    // the real nickname appears below as "昵称:". An empty or null
                                    // remark name hides that line and resets remarkName to "", so
                                    // a cleared remark does not outlive a refresh.
                                    if (info.getData().getUserFriendRemarks() != null) {

                                        if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                            if (!info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                nickname = info.getData().getUserFriendRemarks().getRemarkName();
                                                usernicknameStr = info.getData().getNickname();
                                                userhomeNicknameadd.setText("昵称:" + usernicknameStr);
                                                userhomeNicknameadd.setVisibility(View.VISIBLE);
                                            } else {
                                                remarkName = "";
                                                nickname = info.getData().getNickname();
                                                userhomeNicknameadd.setVisibility(View.GONE);
                                            }
                                        } else {
                                            remarkName = "";
                                            nickname = info.getData().getNickname();
                                            userhomeNicknameadd.setVisibility(View.GONE);

                                        }
                                        if (info.getData().getUserFriendRemarks().getRemarkExtra() != null) {
                                            if (!info.getData().getUserFriendRemarks().getRemarkExtra().equals("")) {
                                                remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                            } else {
                                                remarkExtra = "";
                                            }
                                        } else {
                                            remarkExtra = "";
                                        }

                                        // Titles longer than 12 UTF-16 chars are cut to 12 and
                                        // followed by "...". A 15-char name shows its first 12
                                        // chars plus "..."; a name of 12 or fewer is shown whole.
                                        if (nickname.length()>12){
                                            userhomeNickname.setText(nickname.substring(0, 12) + "...");
                                        }else{
                                            userhomeNickname.setText(nickname);
                                        }





                                    } else {
                                        // Without remarks, the nickname is the title and the
                                        // second line is hidden. remarkName is not reset on this
                                        // path.
                                        nickname = info.getData().getNickname();
                                        if (info.getData().getNickname().length()>12){
                                            userhomeNickname.setText(info.getData().getNickname().substring(0, 12) + "...");
                                        }else{
                                            userhomeNickname.setText(info.getData().getNickname());
                                        }

                                        userhomeNicknameadd.setVisibility(View.GONE);

                                    }

                                    // sPrivilege is checked first, so a user with both flags gets
                                    // only the svip icon. With neither flag set to 1, the icon is
                                    // hidden.
                                    if (info.getData().getsPrivilege() == 1) {
                                        userhomeIsvip.setImageResource(R.mipmap.icon_svip_7224);
                                        userhomeIsvip.setVisibility(View.VISIBLE);
                                    } else if (info.getData().getPrivilege() == 1) {
                                        userhomeIsvip.setImageResource(R.mipmap.icon_vip_6124);
                                        userhomeIsvip.setVisibility(View.VISIBLE);
                                    } else {
                                        userhomeIsvip.setVisibility(View.GONE);
                                    }

                                    // While the number is hidden, no copy listener is attached
                                    // here, so tapping the hidden label copies nothing on a first
                                    // load.
                                    if (info.getData().getUsername().equals("")) {
                                        if (isShowLianghao>0){
                                            userhomeUsername.setText("说盒靓号：隐藏中");
                                        }else{
                                            userhomeUsername.setText("说盒号：隐藏中");
                                        }

                                    } else {

                                        // A positive premium number replaces the username in the
                                        // label, e.g. 888 shows "说盒靓号：888".
                                        if (isShowLianghao>0){
                                            userhomeUsername.setText("说盒靓号：" + isShowLianghao);
                                        }else{
                                            userhomeUsername.setText("说盒号：" + info.getData().getUsername());
                                        }


                                        // The listener reads isShowLianghao when tapped, so the
                                        // copied text matches the label from the latest load.
                                        userhomeUsername.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (isShowLianghao>0){
                                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    ClipData clipData = ClipData.newPlainText("说盒靓号", isShowLianghao+"");
                                                    // getSystemService can return null, so the clipboard
                                                    // write is guarded.
                                                    if (clipboardManager != null) {
                                                        clipboardManager.setPrimaryClip(clipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒靓号成功");

                                                }else{
                                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    ClipData clipData = ClipData.newPlainText("说盒号", info.getData().getUsername());
                                                    if (clipboardManager != null) {
                                                        clipboardManager.setPrimaryClip(clipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒号成功");
                                                }
                                            }
                                        });

                                    }
                                    // Relationships 1 and 2 always see the number row. The premium
                                    // container appears only for a positive number that is not
                                    // hidden.
                                    if (info.getData().getRelationship() == 1 || info.getData().getRelationship() == 2) {
                                        userhomeUsername.setVisibility(View.VISIBLE);

                                        // The hidden state is read back from the label text set
                                        // above. The "隐藏中" wording in the label and in these three
                                        // checks must stay identical. If only the label changed,
                                        // the container would show for a hidden number.
                                        if (isShowLianghao>0){
                                            //不含有隐藏描述时才进行显示
                                            if (!userhomeUsername.getText().toString().contains("隐藏中")) {
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.VISIBLE);
                                                }
                                            }else{
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            }
                                        }else{
                                            if (lianghaoContainer != null) {

                                                lianghaoContainer.setVisibility(View.GONE);
                                            }
                                        }


                                    } else {
                                        // Self is found by comparing the response user id, as
                                        // text, with the stored "user_id". The number row is
                                        // always visible for self.
                                        if (Objects.equals("" + info.getData().getUserId(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                            //是本人
                                            userhomeUsername.setVisibility(View.VISIBLE);
                                            if (isShowLianghao>0){


                                                //不含有隐藏描述时才进行显示
                                                if (!userhomeUsername.getText().toString().contains("隐藏中")) {
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.VISIBLE);
                                                    }
                                                }else{
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.GONE);
                                                    }
                                                }
                                            }else{
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            }

                                        } else {

                                            // For other users outside relationships 1 and 2, the
                                            // row appears only when a premium number exists. A
                                            // plain username stays hidden from them.
                                            if (isShowLianghao>0){
                                                userhomeUsername.setVisibility(View.VISIBLE);
                                                //不含有隐藏描述时才进行显示
                                                if (!userhomeUsername.getText().toString().contains("隐藏中")) {
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.VISIBLE);
                                                    }
                                                }else{
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.GONE);
                                                    }
                                                }
                                            }else{
                                                userhomeUsername.setVisibility(View.GONE);
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }

                                    // The level is shown for every user, as the raw value after
                                    // "LV.", e.g. 7 gives "LV.7".
                                    user_level.setText("LV." + info.getData().getRankLevel());
                                    user_level.setVisibility(View.VISIBLE);

                                    // Gender 1 and 2 each pick an icon; any other value hides it.
                                    if (info.getData().getGender() == 1) {
                                        userhomeSex.setImageResource(R.mipmap.icon_boy);
                                        userhomeSex.setVisibility(View.VISIBLE);
                                    } else if (info.getData().getGender() == 2) {
                                        userhomeSex.setImageResource(R.mipmap.icon_girl);
                                        userhomeSex.setVisibility(View.VISIBLE);
                                    } else {
                                        userhomeSex.setVisibility(View.GONE);
                                    }

                                    String address = info.getData().getAddress();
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



                                    // A null signature and an empty one both show the placeholder
                                    // text.
                                    if (info.getData().getSignature() != null) {
                                        if (!info.getData().getSignature().equals("")) {
                                            userhomeSign.setText("个性签名：" + info.getData().getSignature());
                                            userhomeSign.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeSign.setText("个性签名：什么都没留下~");
                                            userhomeSign.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        userhomeSign.setText("个性签名：什么都没留下~");
                                        userhomeSign.setVisibility(View.VISIBLE);
                                    }


                                    //是否显示动态入口
                                    if (userTargetId.equals("26")) {
                                        //不显示入口
                                        rlUserhomeManage.setVisibility(View.GONE);
                                        // For target id "26", the manage entry, the post entry and
                                        // its divider are all hidden. The check uses the launch
                                        // id, not the id in the response.
                                        photoContainer.setVisibility(View.GONE);
                                        userhomenewPhotoDivider.setVisibility(View.GONE);
                                    }else {
                                        //动态入口
                                        if (info.getData().getIsShowPost() == 1) {

                                            // The post entry is shown when isShowPost is 1. A null
                                            // or empty image list still shows the container, only
                                            // without thumbnails. At most four thumbnails are
                                            // loaded, so a list of 6 shows the first 4.
                                            if (info.getData().getForumPostImgList() != null) {


                                                if (info.getData().getForumPostImgList().size() > 0) {
                                                    if (info.getData().getForumPostImgList().size() > 3) {
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(1)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbtwo);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(2)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbthree);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(3)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbfour);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.VISIBLE);
                                                    } else if (info.getData().getForumPostImgList().size() > 2) {
                                                        // Unused slots are made INVISIBLE, not GONE, so they
                                                        // keep their space in the row. With 3 images, the
                                                        // fourth slot stays empty but still takes its place.
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(1)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbtwo);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(2)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbthree);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                    } else if (info.getData().getForumPostImgList().size() > 1) {
                                                        userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(1)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbtwo);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                    } else if (info.getData().getForumPostImgList().size() > 0) {
                                                        userhomenewThumbtwoParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    }

                                                    photoContainer.setVisibility(View.VISIBLE);
                                                    userhomenewPhotoDivider.setVisibility(View.VISIBLE);

                                                } else {
                                                    photoContainer.setVisibility(View.VISIBLE);
                                                    userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                                }


                                            } else {
                                                photoContainer.setVisibility(View.VISIBLE);
                                                userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                            }

                                        } else {
                                            photoContainer.setVisibility(View.GONE);
                                            userhomenewPhotoDivider.setVisibility(View.GONE);
                                        }
                                    }

                                    //add 关系
                                    if (Objects.equals("" + info.getData().getUserId(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                        //如果用户的id和自己的id相等 无需查询关系 查询自己的
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                                        // The self view puts a 120dp end margin on the rank icon,
                                        // and other users get 30dp. New params are set on every
                                        // load, so they replace whatever the layout file set.
                                        params.setMarginEnd(CommonUtils.dp2px(UserHomeNewActivity.this,120));
                                        userRankicon.setLayoutParams(params);


                                        // Rank numbers 1 to 20 each have their own icon. 0,
                                        // negative values and anything above 20 hide it. The table
                                        // is the same as in the branch for other users.
                                        if (info.getData().getRankNum() == 1) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no1);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 2) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no2);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 3) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no3);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 4) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no4);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 5) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no5);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 6) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no6);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 7) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no7);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 8) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no8);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 9) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no9);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 10) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no10);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 11) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no11);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 12) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no12);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 13) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no13);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 14) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no14);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 15) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no15);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 16) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no16);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 17) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no17);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 18) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no18);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 19) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no19);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 20) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no20);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else {
                                            userRankicon.setVisibility(View.GONE);
                                        }

                                        // Self sees no chat or add button, only edit profile, and
                                        // both more-info rows are hidden.
                                        addfriImg.setVisibility(View.GONE);
                                        //编辑资料
                                        editprofileBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(UserHomeNewActivity.this, EditInfoActivity.class));
                                            }
                                        });
                                        editprofileBtn.setVisibility(View.VISIBLE);
                                        userhomeMoreinfo.setVisibility(View.GONE);
                                        userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                        userhomeMoreinfoadd.setVisibility(View.GONE);
                                        userhomenewMoreinfoaddDivider.setVisibility(View.GONE);

                                    } else {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                                        params.setMarginEnd(CommonUtils.dp2px(UserHomeNewActivity.this, 30));
                                        userRankicon.setLayoutParams(params);

                                        // This is the same rank table as the self branch; only the
                                        // margin above differs, so both tables must change
                                        // together.
                                        if (info.getData().getRankNum() == 1) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no1);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 2) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no2);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 3) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no3);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 4) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no4);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 5) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no5);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 6) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no6);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 7) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no7);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 8) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no8);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 9) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no9);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 10) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no10);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 11) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no11);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 12) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no12);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 13) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no13);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 14) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no14);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 15) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no15);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 16) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no16);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 17) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no17);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 18) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no18);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 19) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no19);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 20) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no20);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else {
                                            userRankicon.setVisibility(View.GONE);
                                        }

                                        //更多资料
                                        userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The extras are read when tapped, from this load's
                                                // response. Without remarks, empty strings are sent.
                                                // channelName is the field filled from the remarks.
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    startActivity(new Intent(UserHomeNewActivity.this, UserMoreInfoActivity.class)
                                                            .putExtra("markExtra", info.getData().getUserFriendRemarks().getRemarkExtra())
                                                            .putExtra("markSource", info.getData().getUserFriendRemarks().getRemarkSource())
                                                            .putExtra("channelName", channelName)
                                                    );
                                                } else {
                                                    startActivity(new Intent(UserHomeNewActivity.this, UserMoreInfoActivity.class)
                                                            .putExtra("markExtra", "")
                                                            .putExtra("markSource", "")
                                                            .putExtra("channelName", channelName)
                                                    );
                                                }
                                            }
                                        });
                                        editprofileBtn.setVisibility(View.GONE);
                                        // Relationships 2 and 1 both get the more-info row and a
                                        // chat button. Only 1 also shows the blacklist sign, in
                                        // line with userType 3 below.
                                        if (info.getData().getRelationship() == 2) {
                                                userhomeMoreinfo.setVisibility(View.GONE);
                                                userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                                userhomeMoreinfoadd.setVisibility(View.VISIBLE);
                                                userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);

                                            //聊天
                                            addfriImg.setText("聊天");
                                            addfriImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //跳转聊天页面 判断是否有备注
                                                    if (!remarkName.equals("")) {
                                                        // The conversation title is the remark name when
                                                        // set, otherwise the raw nickname in nicknameadd.
                                                        // remarkName is read when tapped, so a later load
                                                        // can change it.
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), remarkName);
                                                    } else {
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), nicknameadd);
                                                    }
                                                }
                                            });
                                            addfriImg.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRelationship() == 1) {
                                            userhomeMoreinfo.setVisibility(View.GONE);
                                            userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                            userhomeMoreinfoadd.setVisibility(View.VISIBLE);
                                            userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);
                                            addblack_sign.setVisibility(View.VISIBLE);
                                            //聊天
                                            addfriImg.setText("聊天");
                                            addfriImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //跳转聊天页面 判断是否有备注
                                                    if (!remarkName.equals("")) {
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), remarkName);
                                                    } else {
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), nicknameadd);
                                                    }
                                                }
                                            });
                                            addfriImg.setVisibility(View.VISIBLE);
                                        } else {
                                            //是黑名单
                                            if (info.getData().getRelationship() == 3) {
                                                addblack_sign.setVisibility(View.VISIBLE);
                                            } else {
                                                addblack_sign.setVisibility(View.GONE);
                                            }

                                            //非好友不显示更多资料
                                            userhomeMoreinfoadd.setVisibility(View.GONE);
                                            userhomenewMoreinfoaddDivider.setVisibility(View.GONE);

                                            //如果等于空，不显示任何信息
                                            if (getIntent().getStringExtra("friReqState") != null) {
                                                //状态不为5时获取最新回复
                                                if (!getIntent().getStringExtra("friReqState").equals("5")) {
                                                    // The latest reply is fetched only when the launch
                                                    // carries a friReqState other than "5" and also a
                                                    // friReqId. Without friReqState, nothing is fetched.
                                                    if (getIntent().getStringExtra("friReqId") != null) {
                                                        //只有非好友才获取回复
                                                        if (info.getData().getRelationship() != 1 && info.getData().getRelationship() != 2) {
                                                            getNewReply(true);
                                                        }
                                                    }
                                                }
                                            }


                                            //是否显示更多资料
                                            if (!Objects.equals("" + info.getData().getUserId(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                                // The label defaults to "未知". A non-empty server
                                                // source wins; otherwise the launch "type" picks the
                                                // text, and unlisted codes, "12" included, keep
                                                // "未知".
                                                String remarkSource = "未知";
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (!info.getData().getUserFriendRemarks().getRemarkSource().equals("")) {
                                                        userhomenewMoreinfoTit.setText(info.getData().getUserFriendRemarks().getRemarkSource());
                                                        userhomeMoreinfo.setVisibility(View.VISIBLE);
                                                        userhomenewMoreinfoDivider.setVisibility(View.VISIBLE);
                                                    } else {
                                                        if (getIntent().getStringExtra("type") != null) {
                                                            switch (getIntent().getStringExtra("type")) {
                                                                case "0":
                                                                    remarkSource = "未知";
                                                                    break;
                                                                case "1":
                                                                    remarkSource = "通过搜索说盒号添加";
                                                                    break;
                                                                case "2":
                                                                    remarkSource = "通过搜索手机号添加";
                                                                    break;
                                                                case "3":
                                                                    remarkSource = "通过口令添加";
                                                                    break;
                                                                case "5":
                                                                    remarkSource = "通过扫描二维码添加";
                                                                    break;
                                                                case "9":
                                                                    remarkSource = "通过附近的人添加";
                                                                    break;
                                                                case "4":
                                                                    remarkSource = "通过分享的名片添加";
                                                                    break;
                                                                case "6":
                                                                    remarkSource = "通过群聊添加";
                                                                    break;
                                                                case "7":
                                                                    remarkSource = "通过动态添加";
                                                                    break;
                                                                case "8":
                                                                    remarkSource = "通过搜索渠道号添加";
                                                                    break;
                                                            }

                                                        }
                                                        userhomenewMoreinfoTit.setText(remarkSource);
                                                        userhomeMoreinfo.setVisibility(View.VISIBLE);
                                                        userhomenewMoreinfoDivider.setVisibility(View.VISIBLE);
                                                    }
                                                    // The channel row appears only for a non-empty
                                                    // channel name from the remarks. Without remarks,
                                                    // its visibility is left as it was.
                                                    if (info.getData().getUserFriendRemarks().getChannelName() != null) {
                                                        if (!info.getData().getUserFriendRemarks().getChannelName().equals("")) {
                                                            userhomenewChannelinfoTit.setText(info.getData().getUserFriendRemarks().getChannelName());
                                                            userhomenewChannelinfo.setVisibility(View.VISIBLE);
                                                            userhomenewChannelinfoDivider.setVisibility(View.VISIBLE);
                                                        } else {
                                                            userhomenewChannelinfo.setVisibility(View.GONE);
                                                            userhomenewChannelinfoDivider.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        userhomenewChannelinfo.setVisibility(View.GONE);
                                                        userhomenewChannelinfoDivider.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if (getIntent().getStringExtra("type") != null) {
                                                        switch (getIntent().getStringExtra("type")) {
                                                            case "0":
                                                                remarkSource = "未知";
                                                                break;
                                                            case "1":
                                                                remarkSource = "通过搜索说盒号添加";
                                                                break;
                                                            case "2":
                                                                remarkSource = "通过搜索手机号添加";
                                                                break;
                                                            case "3":
                                                                remarkSource = "通过口令添加";
                                                                break;
                                                            case "5":
                                                                remarkSource = "通过扫描二维码添加";
                                                                break;
                                                            case "9":
                                                                remarkSource = "通过附近的人添加";
                                                                break;
                                                            case "4":
                                                                remarkSource = "通过分享的名片添加";
                                                                break;
                                                            case "6":
                                                                remarkSource = "通过群聊添加";
                                                                break;
                                                            case "7":
                                                                remarkSource = "通过动态添加";
                                                                break;
                                                            case "8":
                                                                remarkSource = "通过搜索渠道号添加";
                                                                break;
                                                        }

                                                    }
                                                    userhomenewMoreinfoTit.setText(remarkSource);
                                                    userhomeMoreinfo.setVisibility(View.VISIBLE);
                                                    userhomenewMoreinfoDivider.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                userhomeMoreinfo.setVisibility(View.GONE);
                                                userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                            }


                                            //聊天回复按钮
                                            replyBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                            .asInputConfirm("请输入回复内容", null,
                                                                    "", new OnInputConfirmListener() {
                                                                        @Override
                                                                        public void onConfirm(String text) {
                                                                            // Replies longer than 20 UTF-16 chars are refused
                                                                            // with a toast and nothing is sent; exactly 20 is
                                                                            // allowed. The friReqId extra is passed on as it is.
                                                                            if (text.length() > 20) {
                                                                                showToastMsg("长度不能大于20个字符哦");
                                                                            } else {
                                                                                postNewReply(text, getIntent().getStringExtra("friReqId"));
                                                                            }
                                                                        }
                                                                    }).setConfirmText("发送")
                                                            .show();
                                                }
                                            });

                                            // Request status 0 and 2 both offer "加好友", and 1
                                            // offers "接受". For any other status, the button keeps
                                            // its text, listener and visibility from before.
                                            if (info.getData().getFriendRequestStatus() == 0) {
                                                addfriImg.setText("加好友");

                                                //跳转添加好友请求
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //添加来源
                                                        String sourceType = "2";
                                                        // The source type defaults to "2", the same default
                                                        // the profile request uses.
                                                        if (getIntent().getStringExtra("type") != null) {
                                                            sourceType = getIntent().getStringExtra("type");
                                                        }
                                                        //分享者id
                                                        String shareUserId = "";
                                                        if (getIntent().getStringExtra("shareUserId") != null) {
                                                            shareUserId = getIntent().getStringExtra("shareUserId");
                                                        }

                                                        String userId = "";
                                                        Intent intent11 = getIntent();
                                                        // Links opened with ACTION_VIEW carry the id as the
                                                        // "userid" query parameter. In-app launches use the
                                                        // "userId" extra instead. Either may be absent,
                                                        // which leaves userId null for the popup.
                                                        if (Intent.ACTION_VIEW.equals(intent11.getAction())) {
                                                            //从外部scheme跳转过来 获取id
                                                            Uri uri = intent11.getData();
                                                            if (uri != null) {
                                                                userId = uri.getQueryParameter("userid");
                                                            }
                                                        } else {
                                                            //内部跳转过来 正常获取ID
                                                            userId = getIntent().getStringExtra("userId");
                                                        }

                                                        //频道名称
                                                        String channelName = "";
                                                        if (getIntent().getStringExtra("channelName") != null) {
                                                            channelName = getIntent().getStringExtra("channelName");
                                                        }
                                                        //频道类型
                                                        String channelType = "";
                                                        if (getIntent().getStringExtra("channelType") != null) {
                                                            channelType = getIntent().getStringExtra("channelType");
                                                        }

                                                        // When remarks exist, the numeric source from the
                                                        // remarks replaces the launch type. The groupId
                                                        // passed here is the field, which starts as "0", not
                                                        // the "groupId" extra. channelId defaults to 0 and
                                                        // is sent as the text "0".
                                                        if (info.getData().getUserFriendRemarks() != null) {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, info.getData().getUserFriendRemarks().getRemarkSourceNum() + "", shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType))
                                                                    .show();
                                                        } else {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, sourceType, shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType)).show();
                                                        }

                                                    }
                                                });

                                                addfriImg.setVisibility(View.VISIBLE);

                                            } else if (info.getData().getFriendRequestStatus() == 1) {

                                                addfriImg.setText("接受");

                                                // This pre-fills remarkName and remarkExtra for the
                                                // accept flow. A null remark name falls back to the
                                                // nickname and replaces the value set earlier in
                                                // this load. An empty remark name is kept as "".
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    //联系人备注
                                                    if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                    } else {
                                                        remarkName = info.getData().getNickname();
                                                    }
                                                    if (info.getData().getUserFriendRemarks().getRemarkExtra() != null) {
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    } else {
                                                        remarkExtra = "";
                                                    }
                                                } else {
                                                    remarkName = info.getData().getNickname();
                                                    remarkExtra = "";
                                                }


                                                //接受好友请求
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // These values are read when the button is tapped.
                                                        // The display name is the non-empty remark name, or
                                                        // else the nickname. markName1 takes the remark
                                                        // extra, and markSource1 defaults to "未知" unless the
                                                        // server gave a non-empty source.
                                                        String nickname1 = info.getData().getNickname();
                                                        String markName1 = "";
                                                        String markSource1 = "未知";
                                                        if (info.getData().getUserFriendRemarks() != null) {
                                                            if (info.getData().getUserFriendRemarks().getRemarkSource() != null && !info.getData().getUserFriendRemarks().getRemarkSource().equals("")) {
                                                                markSource1 = info.getData().getUserFriendRemarks().getRemarkSource();
                                                            }

                                                            if (info.getData().getUserFriendRemarks().getRemarkName() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                                nickname1 = info.getData().getUserFriendRemarks().getRemarkName();
                                                            }
                                                            if (info.getData().getUserFriendRemarks().getRemarkExtra() != null && !info.getData().getUserFriendRemarks().getRemarkExtra().equals("")) {
                                                                markName1 = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                            }
                                                        }

                                                        if (info.getData().getFriendRequestStatus() == 2) {
                                                            //聊天回复的
                                                            addFriReqFromSayHi(info.getData().getFriendRequestId() + "", info.getData().getAvatar(), nickname1
                                                                    , info.getData().getNickname(), markName1, markSource1);
                                                        } else {
                                                            //正常
                                                            addFriReq(info.getData().getFriendRequestId() + "", info.getData().getAvatar(), nickname1
                                                                    , info.getData().getNickname(), markName1, markSource1);
                                                        }
                                                    }
                                                });
                                                addfriImg.setVisibility(View.VISIBLE);


                                            } else if (info.getData().getFriendRequestStatus() == 2) {
                                                // Status 2 uses the same add flow as status 0,
                                                // including the source and id rules.
                                                addfriImg.setText("加好友");
                                                //跳转添加好友请求
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //添加来源
                                                        String sourceType = "2";
                                                        if (getIntent().getStringExtra("type") != null) {
                                                            sourceType = getIntent().getStringExtra("type");
                                                        }
                                                        //分享者id
                                                        String shareUserId = "";
                                                        if (getIntent().getStringExtra("shareUserId") != null) {
                                                            shareUserId = getIntent().getStringExtra("shareUserId");
                                                        }

                                                        String userId = "";
                                                        Intent intent11 = getIntent();
                                                        if (Intent.ACTION_VIEW.equals(intent11.getAction())) {
                                                            //从外部scheme跳转过来 获取id
                                                            Uri uri = intent11.getData();
                                                            if (uri != null) {
                                                                userId = uri.getQueryParameter("userid");
                                                            }
                                                        } else {
                                                            //内部跳转过来 正常获取ID
                                                            userId = getIntent().getStringExtra("userId");
                                                        }

                                                        //频道名称
                                                        String channelName = "";
                                                        if (getIntent().getStringExtra("channelName") != null) {
                                                            channelName = getIntent().getStringExtra("channelName");
                                                        }
                                                        //频道类型
                                                        String channelType = "";
                                                        if (getIntent().getStringExtra("channelType") != null) {
                                                            channelType = getIntent().getStringExtra("channelType");
                                                        }

                                                        if (info.getData().getUserFriendRemarks() != null) {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, info.getData().getUserFriendRemarks().getRemarkSourceNum() + "", shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType))
                                                                    .show();
                                                        } else {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, sourceType, shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType)).show();
                                                        }
                                                    }
                                                });
                                                addfriImg.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }


                                    //账户封禁标识
                                    if (info.getData().getStatus() != 10 && info.getData().getStatus() != 11) {
                                        accountdisable_sign.setVisibility(View.VISIBLE);
                                        userhomeSign.setText("个性签名：什么都没留下~");
                                        userhomeSign.setVisibility(View.VISIBLE);
                                        photoContainer.setVisibility(View.GONE);
                                        userhomenewPhotoDivider.setVisibility(View.GONE);
                                    }


                                    //点击头像查看大图
                                    userhomeAvatar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The tapped avatar view is where the viewer opens
                                            // from, and the single URL sits at position 0. The
                                            // same URL is loaded into the preview view before the
                                            // large image.
                                            new Diooto(UserHomeNewActivity.this)
                                                    .urls(info.getData().getAvatar())
                                                    .type(DiootoConfig.PHOTO)
                                                    .immersive(true)
                                                    .fullscreen(true)
                                                    .position(0)
                                                    .views(v)
                                                    .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                                        @Override
                                                        public void loadView(SketchImageView view, int position) {
                                                            view.displayImage(info.getData().getAvatar());
                                                        }
                                                    })
                                                    .start();
                                        }
                                    });


                                    //联系人关系
                                    isFriStatus = info.getData().getRelationship();
                                    // userType follows the relationship. Self gives 0,
                                    // relationship 0 gives 1, 2 gives 2, 1 gives 3 and 3 gives 4.
                                    // The self check here uses the launch id, while the blocks
                                    // above compare the user id from the response. Any other
                                    // relationship leaves userType at its previous value, which is
                                    // 0 on a first load. isFriStatus keeps the raw relationship
                                    // and is sent as text.
                                    if (userTargetId.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                        userType = 0;
                                    } else if (info.getData().getRelationship() == 0) {
                                        userType = 1;
                                    } else if (info.getData().getRelationship() == 2) {
                                        userType = 2;
                                    } else if (info.getData().getRelationship() == 1) {
                                        userType = 3;
                                    } else if (info.getData().getRelationship() == 3) {
                                        userType = 4;
                                    }


                                    rlUserhomeManage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The id comes from the same two places as in the
                                            // add-friend flow: the "userid" query parameter for
                                            // ACTION_VIEW launches, and the "userId" extra
                                            // otherwise.
                                            String uid = "";

                                            Intent intent11 = getIntent();
                                            if (Intent.ACTION_VIEW.equals(intent11.getAction())) {
                                                //从外部scheme跳转过来 获取id
                                                Uri uri = intent11.getData();
                                                if (uri != null) {
                                                    uid = uri.getQueryParameter("userid");
                                                }
                                            } else {
                                                //内部跳转过来 正常获取ID
                                                uid = getIntent().getStringExtra("userId");

                                            }

                                            // All five branches open UserManageActivity with the
                                            // same extras; only the conditions differ. For someone
                                            // other than self whose relationship falls outside 0
                                            // to 3, a tap opens nothing.
                                            if (uid.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                // The remark values are updated only when the remark
                                                // name is non-empty. Otherwise remarkName and
                                                // remarkExtra keep what the binding above left in
                                                // them.
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                // "groupId" is put twice, and an Intent keeps the
                                                // last value for a key. UserManageActivity therefore
                                                // gets the raw "groupId" launch extra, which may be
                                                // null, and not groupIdStr from "groupIdExtra". isMe
                                                // is 0 in every branch; self is told apart by
                                                // userType.
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 0) {
                                                //非好友
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 2) {
                                                //是好友
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 1) {
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 3) {
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            }


                                        }
                                    });


                                    // nameRes is the non-empty remark name, or else the nickname.
                                    // It is the title passed to the post page.
                                    nameRes = info.getData().getNickname();
                                    if (info.getData().getUserFriendRemarks() != null) {
                                        if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                            if (!info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                nameRes = info.getData().getUserFriendRemarks().getRemarkName();
                                            }
                                        }
                                    }


                                    //是否显示入群来源
                                    if (info.getData().getJoinGroupByUserId() != 0) {

                                        // A non-zero inviter id makes the row a blue link to the
                                        // inviter's profile, with the name cut to 12 chars plus
                                        // "...". When the id is 0, a non-empty name is shown in
                                        // grey with no tap action and the trailing part hidden.
                                        userhomenewGroupfrominfoTit.setTextColor(Color.parseColor("#3F71E7"));
                                        if (info.getData().getJoinGroupByNickname().length() > 12) {
                                            userhomenewGroupfrominfoTit.setText(info.getData().getJoinGroupByNickname().substring(0, 12) + "...");
                                        } else {
                                            userhomenewGroupfrominfoTit.setText(info.getData().getJoinGroupByNickname());
                                        }

                                        //跳转邀请人主页
                                        userhomenewGroupfrominfo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // This opens another instance of this screen for the
                                                // inviter, marked as a group visit with type "6" and
                                                // the same "groupId" extra.
                                                startActivity(new Intent(UserHomeNewActivity.this, UserHomeNewActivity.class).putExtra("userId", info.getData().getJoinGroupByUserId() + "")
                                                        .putExtra("type", "6")
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))

                                                );

                                            }
                                        });
                                        userhomenewGroupfrominfoTitadd.setVisibility(View.VISIBLE);
                                        userhomenewGroupfrominfo.setVisibility(View.VISIBLE);
                                        userhomenewGroupfromDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        // When there is no inviter id, an empty name hides the row
                                        // and its divider.
                                        if (!info.getData().getJoinGroupByNickname().equals("")) {
                                            userhomenewGroupfrominfoTitadd.setVisibility(View.GONE);
                                            userhomenewGroupfrominfoTit.setTextColor(Color.parseColor("#6F7176"));
                                            userhomenewGroupfrominfoTit.setText(info.getData().getJoinGroupByNickname());
                                            userhomenewGroupfrominfo.setVisibility(View.VISIBLE);
                                            userhomenewGroupfromDivider.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomenewGroupfrominfo.setVisibility(View.GONE);
                                            userhomenewGroupfromDivider.setVisibility(View.GONE);
                                        }
                                    }

                                    //显示群昵称
                                    if (!info.getData().getGroupUserNickname().equals("")) {
                                        // An empty group nickname hides the line; otherwise it is
                                        // shown after "群昵称：".
                                        userhomeGroupnickname.setText("群昵称：" + info.getData().getGroupUserNickname());
                                        userhomeGroupnickname.setVisibility(View.VISIBLE);
                                    } else {
                                        userhomeGroupnickname.setVisibility(View.GONE);
                                    }


                                    //从群聊进入时提示是否已不在群聊中
                                    String tp_str = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";

                                    // Only visits with type "6" check membership. userIsInGroup 0
                                    // shows the notice, titled with the remark name or the
                                    // nickname. Every other type hides it.
                                    if (tp_str.equals("6")) {
                                        if (info.getData().getUserIsInGroup() == 0) {
                                            String nickname2 = info.getData().getNickname();
                                            if (info.getData().getUserFriendRemarks() != null) {
                                                if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                                    if (!info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        nickname2 = info.getData().getUserFriendRemarks().getRemarkName();
                                                    }
                                                }
                                            }
                                            user_isnotingroup_title.setText(nickname2 + "已不在群聊中");

                                            user_isnotingroup.setVisibility(View.VISIBLE);
                                        } else {

                                            user_isnotingroup.setVisibility(View.GONE);
                                        }
                                    } else {
                                        user_isnotingroup.setVisibility(View.GONE);
                                    }


                                    photoContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The post page gets the launch id, and nameRes as the
                                            // user name.
                                            startActivity(new Intent(UserHomeNewActivity.this, ZhuYeFriZoneActivity.class)
                                                    .putExtra("userid", userTargetId)
                                                    .putExtra("useravatar", info.getData().getAvatar())
                                                    .putExtra("username", nameRes));
                                        }
                                    });
                                } else {
                                    showToastMsg("用户信息不存在");
                                }

                                //弹出个人名片
                                if (isShowPopUp == 0) {
                                    // The card opens only for launches that carry an
                                    // "isFromSecret" extra, and at most once per screen.
                                    // isShowPopUp is set after it opens, so a pull-to-refresh does
                                    // not show it again. The clipboard is cleared once the card is
                                    // up.
                                    if (getIntent().getStringExtra("isFromSecret") != null) {
                                        // These locals shadow the nickname and channelName fields.
                                        // The fields keep the values set while binding above.
                                        String nickname = info.getData().getNickname();
                                        String remarkname = nickname;
                                        String gender = "";
                                        String sign = "";
                                        String type = "";
                                        String channelName = "";
                                        String channelType = "";

                                        if (info.getData().getUserFriendRemarks() != null) {
                                            if (!info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                remarkname = info.getData().getUserFriendRemarks().getRemarkName();
                                            }
                                        }

                                        // Gender is sent as text, e.g. 2 becomes "2".
                                        gender = info.getData().getGender() + "";
                                        if (info.getData().getSignature() != null) {
                                            sign = info.getData().getSignature();
                                        }

                                        if (getIntent().getStringExtra("type") != null) {
                                            type = getIntent().getStringExtra("type");
                                        }
                                        if (getIntent().getStringExtra("channelName") != null) {
                                            channelName = getIntent().getStringExtra("channelName");
                                        }
                                        if (getIntent().getStringExtra("channelType") != null) {
                                            channelType = getIntent().getStringExtra("channelType");
                                        }

                                        new XPopup.Builder(UserHomeNewActivity.this)
                                                .dismissOnTouchOutside(true)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new ShowSecretUserInfo(UserHomeNewActivity.this, info.getData().getUserId() + "", info.getData().getAvatar(), remarkname, gender, info.getData().getUsername(), sign, getIntent().getIntExtra("channelId", 0) + "", type, channelName, channelType)).show();
                                        isShowPopUp = 1;

                                        //清除粘贴板分享信息
                                        clearClipboard();
                                    }
                                }


                                //缓存
                                if (info.getData().getRelationship() == 2 && info.getData().getRelationship() == 1
                                        && SealUserInfoManager.getInstance() != null) {
                                    try {
                                        String nickname1 = info.getData().getNickname();
                                        String remarkAvatar = "";
                                        if (info.getData().getUserFriendRemarks() != null) {
                                            nickname1 = info.getData().getUserFriendRemarks().getRemarkName();
                                            remarkAvatar = info.getData().getUserFriendRemarks().getRemarkExtra();
                                        }
                                        SealUserInfoManager.getInstance().addFriend(new Friend(
                                                "a" + info.getData().getUserId()
                                                , nickname1
                                                , Uri.parse(info.getData().getAvatar())
                                                , info.getData().getNickname()
                                                , remarkAvatar
                                                , info.getData().getUsername()
                                                , null
                                                , null
                                                , CharacterParser.getInstance().getSpelling(nickname1)
                                                , info.getData().getNickname()
                                        ));
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }

                            } else {
                                // Any code other than "2000" shows the server message as a toast.
                                // A body without "message" throws JSONException and ends in the
                                // error image.
                                showToastMsg(json.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Only JSON and I/O failures end here; the error image is shown
                            // without a toast.
                            load_error.setImageResource(R.mipmap.load_error);
                            load_error.setVisibility(View.VISIBLE);
                        }
                        // The refresh indicator closes one second after a handled response,
                        // whether it succeeded or failed to parse. The error path below closes it
                        // at once.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh();
                            }
                        }, 1000);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a network, the generic error image is shown. Offline shows the
                        // network image, and a tap repeats the load with the same isRefresh. The
                        // exception text is shown as a toast either way.
                        if (CommonUtils.isNetworkAvailable(UserHomeNewActivity.this)) {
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
                        refreshLayout.finishRefresh();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

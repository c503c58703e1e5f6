/*
 * Shows a user's profile header and a posts entry, loaded from the friend home page endpoint.
 * initView reads userId from the intent, decides from it whether the page is the viewer's own,
 * hides the blocks that depend on the reply and wires the clicks, most of which open other screens
 * with userId, avatar and nickname. initData and pull-to-refresh both run getUserInfo. A 2000
 * reply goes to showUserInfo, which fills the views and updates the avatar and nickname fields
 * that the click handlers read, while any failure shows the error image and a toast.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.ZhuYeFriZoneActivity;
import com.garmetra.saybox.bean.UserInfoTarget;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.layout.ClickRelativeLayout;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版个人主页：头像、昵称、性别、说盒号、地区、签名和动态入口。加好友和管理在新版主页
 * UserHomeNewActivity 中进行。入参 userId（不带前缀）。
 */
public class UserHomeActivity extends BaseActivity {

    @BindView(R.id.ll_top_container)
    LinearLayout llTopContainer;
    @BindView(R.id.userhome_avatar)
    ImageView userhomeAvatar;
    @BindView(R.id.addfri_btn)
    ClickRelativeLayout addfriBtn;
    @BindView(R.id.addfri_img)
    ImageView addfriImg;
    @BindView(R.id.userhome_nickname)
    TextView userhomeNickname;
    @BindView(R.id.userhome_sex)
    ImageView userhomeSex;
    @BindView(R.id.userhome_moreinfo)
    RelativeLayout userhomeMoreinfo;
    @BindView(R.id.userhome_nicknameadd)
    TextView userhomeNicknameadd;
    @BindView(R.id.userhome_username)
    TextView userhomeUsername;
    @BindView(R.id.userhome_loclogo)
    ImageView userhomeLoclogo;
    @BindView(R.id.userhome_loc)
    TextView userhomeLoc;
    @BindView(R.id.userhome_sign)
    TextView userhomeSign;
    @BindView(R.id.toolbar_username)
    TextView toolbarUsername;
    @BindView(R.id.rl_userhome_manage)
    RelativeLayout rlUserhomeManage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar_userhome)
    AppBarLayout appbarUserhome;
    @BindView(R.id.thread_num)
    TextView threadNum;
    @BindView(R.id.thread_more)
    TextView threadMore;
    @BindView(R.id.thread_container)
    LinearLayout threadContainer;
    @BindView(R.id.thread_containeradd)
    LinearLayout threadContaineradd;
    @BindView(R.id.thread_avatar)
    ImageView threadAvatar;
    @BindView(R.id.thread_nickname)
    TextView threadNickname;
    @BindView(R.id.thread_createdat)
    TextView threadCreatedat;
    @BindView(R.id.thread_context)
    ExpandableTextView threadContext;
    @BindView(R.id.ll_sigle_container)
    RelativeLayout ll_sigle_container;
    @BindView(R.id.thread_signle_pic)
    ImageView threadSignlePic;
    @BindView(R.id.pic_gif_logo)
    ImageView pic_gif_logo;
    @BindView(R.id.find_conpic)
    RecyclerView find_conpic;
    @BindView(R.id.find_thumb_container)
    RelativeLayout find_thumb_container;
    @BindView(R.id.thread_thumbimg)
    ImageView threadThumbimg;
    @BindView(R.id.thread_thumbnum)
    TextView threadThumbnum;
    @BindView(R.id.thread_thumb)
    LinearLayout threadThumb;
    @BindView(R.id.thread_replynum)
    TextView threadReplynum;
    @BindView(R.id.thread_reply)
    LinearLayout threadReply;
    @BindView(R.id.thread_mange)
    RelativeLayout threadMange;
    @BindView(R.id.me_none)
    TextView meNone;
    @BindView(R.id.other_none)
    TextView otherNone;
    @BindView(R.id.scrolling_container)
    NestedScrollView scrollingContainer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.addblack_sign)
    LinearLayout addblack_sign;
    @BindView(R.id.load_error)
    ImageView load_error;

    /**
     * Empty when the intent has no userId extra; it is sent as it is in the request and passed on
     * by every click handler.
     */
    private String userId = "";
    /**
     * nickname and avatar stay empty until the first successful load, so a click before then
     * passes empty strings to the next screen.
     */
    private String nickname = "";
    private String avatar = "";

    @Override
    public void setRes() {
        res = R.layout.activity_userhome;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar.titleBarMarginTop(toolbar).init();
        // The title is blanked because the name is shown through toolbarUsername instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent().getStringExtra("userId") != null) {
            userId = getIntent().getStringExtra("userId");
        }
        // The page counts as the viewer's own when userId equals the stored user_id; if both are
        // empty this is also true, which hides the add-friend and manage buttons.
        boolean isMine = userId.equals(PreferencesUtils.getString(this, "user_id", ""));
        addfriBtn.setVisibility(isMine ? View.GONE : View.VISIBLE);
        rlUserhomeManage.setVisibility(isMine ? View.GONE : View.VISIBLE);
        // These start hidden; the reply handling decides later whether the error image or an
        // empty-post label appears.
        threadContainer.setVisibility(View.GONE);
        meNone.setVisibility(View.GONE);
        otherNone.setVisibility(View.GONE);
        addblack_sign.setVisibility(View.GONE);
        load_error.setVisibility(View.GONE);

        // One listener serves both the add-friend button and the more-info row, sending the user
        // to the newer profile screen with the same userId.
        View.OnClickListener openNew = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserHomeActivity.this, UserHomeNewActivity.class).putExtra("userId", userId));
            }
        };
        addfriBtn.setOnClickListener(openNew);
        userhomeMoreinfo.setOnClickListener(openNew);
        rlUserhomeManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // avatar and nickname are read at click time, so they reflect the latest
                // successful load.
                startActivity(new Intent(UserHomeActivity.this, UserManageActivity.class).putExtra("targetId", userId).putExtra("targetAvatar", avatar).putExtra("nickname", nickname));
            }
        });
        threadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen takes lower-case extra keys (userid, useravatar, username), unlike
                // the other two targets.
                startActivity(new Intent(UserHomeActivity.this, ZhuYeFriZoneActivity.class)
                        .putExtra("userid", userId)
                        .putExtra("useravatar", avatar)
                        .putExtra("username", nickname));
            }
        });
        // Pull-to-refresh repeats the whole request; the reply or the error ends the refresh
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getUserInfo();
            }
        });
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    private void getUserInfo() {
        // Passes the endpoint path as an argument along with userId and fixed remaining values;
        // the call runs on the io scheduler and its reply is handled on the main thread.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getTargetHome(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        "v2/user/getFriendHomePageInfo", userId, "", "2", "", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Ended before parsing so the animation stops whatever the body holds.
                        refreshLayout.finishRefresh();
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(str);
                            // Only code 2000 counts as success, and it also hides an error image
                            // left by an earlier failed load.
                            if ("2000".equals(object.get("code").toString())) {
                                load_error.setVisibility(View.GONE);
                                UserInfoTarget info = new Gson().fromJson(str, UserInfoTarget.class);
                                // A null data object leaves the views and the avatar and nickname
                                // fields as they were.
                                if (info.getData() != null) {
                                    showUserInfo(info.getData());
                                }
                            } else {
                                // Any other code shows the error image and the server's message; a
                                // reply without a message throws JSONException and ends in the
                                // catch below, which toasts the exception text instead.
                                load_error.setVisibility(View.VISIBLE);
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            load_error.setVisibility(View.VISIBLE);
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the same error image and toast appear as for a bad
                        // reply, and the refresh is ended so the user can pull again.
                        refreshLayout.finishRefresh();
                        load_error.setVisibility(View.VISIBLE);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fills the header from one reply and stores nickname and avatar for the click handlers; it
     * touches views, so it runs on the main thread where the observer delivers.
     */
    private void showUserInfo(UserInfoTarget.DataBean data) {
        nickname = data.getNickname();
        avatar = data.getAvatar();
        Glide.with(this).load(avatar).apply(RequestOptions.circleCropTransform()).into(userhomeAvatar);
        // getUserFriendRemarks may be null, so it is checked before the remark name is read.
        String remark = data.getUserFriendRemarks() != null ? data.getUserFriendRemarks().getRemarkName() : null;
        // A non-empty remark becomes the main name and the real nickname moves to the secondary
        // line, e.g. remark R and nickname N show R above 昵称：N; with no remark that line is
        // hidden.
        if (remark != null && !remark.equals("")) {
            userhomeNickname.setText(remark);
            userhomeNicknameadd.setText("昵称：" + nickname);
            userhomeNicknameadd.setVisibility(View.VISIBLE);
        } else {
            userhomeNickname.setText(nickname);
            userhomeNicknameadd.setVisibility(View.GONE);
        }
        // The toolbar always shows the nickname, never the remark.
        toolbarUsername.setText(nickname);
        userhomeUsername.setText("说盒号：" + data.getUsername());
        // gender 1 male, 2 female, anything else shows no mark
        if (data.getGender() == 1) {
            userhomeSex.setImageResource(R.mipmap.icon_boy);
            userhomeSex.setVisibility(View.VISIBLE);
        } else if (data.getGender() == 2) {
            userhomeSex.setImageResource(R.mipmap.icon_girl);
            userhomeSex.setVisibility(View.VISIBLE);
        } else {
            userhomeSex.setVisibility(View.GONE);
        }
        // A null or empty address clears the text and hides the location icon so the icon never
        // stands alone.
        if (data.getAddress() != null && !data.getAddress().equals("")) {
            userhomeLoc.setText(data.getAddress());
            userhomeLoclogo.setVisibility(View.VISIBLE);
        } else {
            userhomeLoc.setText("");
            userhomeLoclogo.setVisibility(View.GONE);
        }
        // The signature is set as received; a null leaves the view empty.
        userhomeSign.setText(data.getSignature());
        // 1: the posts may be viewed
        boolean isMine = userId.equals(PreferencesUtils.getString(this, "user_id", ""));
        // The posts block and the more link show when the server flag is 1 or the page is the
        // viewer's own; otherwise both hide and an empty-post label appears in their place.
        if (data.getIsShowPost() == 1 || isMine) {
            threadContaineradd.setVisibility(View.VISIBLE);
            threadMore.setVisibility(View.VISIBLE);
        } else {
            threadContaineradd.setVisibility(View.GONE);
            threadMore.setVisibility(View.GONE);
            (isMine ? meNone : otherNone).setVisibility(View.VISIBLE);
        }
    }
}

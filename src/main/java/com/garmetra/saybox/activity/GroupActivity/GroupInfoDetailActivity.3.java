package com.garmetra.saybox.activity.GroupActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupInfoDetail;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one group's profile and offers join, chat, share and edit actions depending on membership,
 * edit rights and how the screen was opened. The screen is filled only by getGroupInfoDetail.
 * Click listeners are attached after a successful response, so before that the buttons keep
 * whatever the layout gives them.
 */
public class GroupInfoDetailActivity extends BaseActivity {

    @BindView(R.id.rl_groupinfo_titlebar)
    RelativeLayout rlGroupinfoTitlebar;
    @BindView(R.id.group_info_share)
    TextView groupInfoShare;
    @BindView(R.id.channeledit_finish)
    RelativeLayout channeleditFinish;
    @BindView(R.id.group_info_avatar)
    ImageView groupInfoAvatar;
    @BindView(R.id.group_info_name)
    TextView groupInfoName;
    @BindView(R.id.group_info_number)
    TextView groupInfoNumber;
    @BindView(R.id.group_info_loc)
    TextView groupInfoLoc;
    @BindView(R.id.group_info_loc_parent)
    RelativeLayout groupInfoLocParent;
    @BindView(R.id.group_info_intro)
    TextView groupInfoIntro;
    @BindView(R.id.group_info_tag)
    LinearLayout groupInfoTag;
    @BindView(R.id.group_info_tag_parent)
    RelativeLayout groupInfoTagParent;
    @BindView(R.id.groupinfo_placeholder)
    View groupinfoPlaceholder;
    @BindView(R.id.sv_parent)
    ScrollView svParent;
    @BindView(R.id.group_info_hasin)
    LinearLayout groupInfoHasin;
    @BindView(R.id.joingroup_btn)
    TextView joingroupBtn;
    @BindView(R.id.group_info_fromqrcode)
    LinearLayout groupInfoFromqrcode;
    @BindView(R.id.group_info_hasnotin)
    LinearLayout groupInfoHasnotin;
    @BindView(R.id.group_info_sendmsg)
    TextView groupInfoSendmsg;
    @BindView(R.id.group_info_requestadd)
    TextView groupInfoRequestadd;
    @BindView(R.id.sv_parent_child)
    LinearLayout svParentChild;
    private BasePopupView loadingPopup;
    /**
     * Set from the last successful response and 0 until then.
     */
    private int groupMemberCount = 0;


    /**
     * These cache the last response's values for the click listeners, which forward them to the
     * edit, tag and share screens. They start empty so an early click sends "" rather than null.
     */
    private String currGroupAvatar = "";
    private String currGroupName = "";
    private String currGroupLoc = "";
    private String currGroupTags = "";
    private String currGroupIntro = "";

    /**
     * Resolves the request type and group id from the intent extras or a VIEW link, fetches the
     * detail, and binds all views and click listeners. Each call replaces the listeners set by the
     * previous one.
     */
    private void getGroupInfoDetail() {
        // Shown only if the popup has already been created elsewhere. Without it, the request runs
        // with no loading indicator.
        if (loadingPopup != null)
            loadingPopup.show();

        // fromType is remapped before it is sent: 2 becomes request type 1 and is the only case
        // that forwards inviteDetailId, 1 becomes 2, and 0 (also the default when the extra is
        // absent) becomes 3. Any other fromType value is sent unchanged with an empty
        // inviteDetailId. For example, fromType 2 sends type 1 plus the invite id.
        int type = getIntent().getIntExtra("fromType", 0);
        String inviteDetailId = "";
        if (getIntent().getIntExtra("fromType", 0) == 2) {
            type = 1;
            inviteDetailId = getIntent().getStringExtra("inviteDetailId");
        } else if (getIntent().getIntExtra("fromType", 0) == 1) {
            type = 2;
            inviteDetailId = "";
        } else if (getIntent().getIntExtra("fromType", 0) == 0) {
            type = 3;
            inviteDetailId = "";
        }

        // Default 0 when the extra is missing or was passed as a String.
        int groupId = getIntent().getIntExtra("groupId", 0);
        String groupId_new = "";
        String inviteDetailId_new = "";
        // An inner web page passes groupId and inviteDetailId as String extras, not ints. Type 5
        // switches the request to the String-based endpoint below, and the int groupId read above
        // is ignored.
        if (getIntent().getIntExtra("isFromInnerWeb", 0) == 1) {//1.内嵌h5网页
            type = 5;
            groupId_new = getIntent().getStringExtra("groupId");
            inviteDetailId_new = getIntent().getStringExtra("inviteDetailId");
        }

        // Opened from a link carrying the group id
        Uri uriData = null;
        // This link check runs after the inner-web check. A VIEW intent whose data has a groupId
        // query parameter therefore overrides both the id and the invite id. A link without
        // groupId leaves the type computed so far untouched.
        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                uriData = intent.getData();
                if (uriData != null) {
                    if (uriData.getQueryParameter("groupId") != null) {
                        type = 5;
                        groupId_new = uriData.getQueryParameter("groupId");
                        inviteDetailId_new = uriData.getQueryParameter("inviteDetailId");
                    }
                }
            }
        }

        // Type 5 requests by the String id through getGroupInfoDetailNew. Every other type
        // requests by the int groupId extra through getGroupInfoDetail. The two response handlers
        // are near copies but differ in where ids come from and in how the join buttons behave, so
        // change them together with care.
        if (type == 5) {
            // The request runs on the io scheduler and is observed on the main thread. That is
            // what lets onNext touch views and start activities directly.
            RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class).getGroupInfoDetailNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_signtoken", ""), groupId_new, type, inviteDetailId_new).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {


                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        // The body can be read only once, so the same string feeds both the quick
                        // code check and the full Gson parse.
                        String str = new String(responseBody.bytes());
                        JSONObject resultJson = new JSONObject(str);
                        // The code field is compared as a string, so both a numeric 2000 and the
                        // text "2000" count as success. Any other code shows the server message
                        // instead.
                        if ("2000".equals(resultJson.get("code").toString())) {
                            GroupInfoDetail infoDetail = new Gson().fromJson(str, GroupInfoDetail.class);
                            // A success response with no data object leaves the screen unfilled.
                            // The placeholder is still hidden below.
                            if (infoDetail.getData() != null) {
                                if (infoDetail.getData().getShowGroupInfoAdvert() == 1) {
                                    getPanJuheAdv();
                                }
                                // Only the link and inner-web path stores the group_solitaire
                                // preference. The other branch leaves the previous value in place.
                                PreferencesUtils.putString(GroupInfoDetailActivity.this, "group_solitaire", infoDetail.getData().getOpenGroupSolitaire());
                                groupMemberCount = infoDetail.getData().getGroupMemberCount();
                                currGroupAvatar = infoDetail.getData().getGroupAvatar();
                                currGroupName = infoDetail.getData().getNewGroupName();
                                currGroupLoc = infoDetail.getData().getAddress();
                                currGroupTags = infoDetail.getData().getTags();
                                currGroupIntro = infoDetail.getData().getIntroduce();


                                // Glide refuses to start a load for a destroyed activity, and the
                                // response can arrive after the user has left the screen.
                                if (!isDestroyed()) {
                                    Glide.with(GroupInfoDetailActivity.this).load(infoDetail.getData().getGroupAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(groupInfoAvatar);
                                }
                                // Names longer than 12 characters are cut to 12 plus "..." before
                                // the member count is appended. For example, a 15-character name
                                // with 30 members shows its first 12 characters followed by
                                // "...(30)".
                                if (infoDetail.getData().getNewGroupName().length() > 12) {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName().substring(0, 12) + "..." + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                } else {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName() + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                }
                                groupInfoNumber.setText("" + infoDetail.getData().getGroupNumber());
                                groupInfoNumber.setVisibility(View.VISIBLE);
                                // The literal text "null" is treated like an empty address and
                                // hides the location row.
                                if (!infoDetail.getData().getAddress().equals("") && !infoDetail.getData().getAddress().equals("null")) {
                                    groupInfoLoc.setText(infoDetail.getData().getAddress());
                                    groupInfoLocParent.setVisibility(View.VISIBLE);
                                } else {
                                    groupInfoLocParent.setVisibility(View.GONE);
                                }
                                // An empty introduction shows a fixed fallback line instead of
                                // leaving the field blank.
                                if (!infoDetail.getData().getIntroduce().equals("")) {
                                    groupInfoIntro.setText(infoDetail.getData().getIntroduce());
                                } else {
                                    groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                }
                                // An empty tags string hides the tag row. removeAllViews runs only
                                // when there are tags, so an earlier response's chips are cleared
                                // before new ones are added.
                                if (!infoDetail.getData().getTags().equals("")) {
                                    groupInfoTag.removeAllViews();
                                    // The tags string is split on commas and at most the first
                                    // three entries get a chip. Each entry longer than 5
                                    // characters is cut to its first 5 plus "...". For example,
                                    // "a,bcdefgh,c,d" shows "a", "bcdef..." and "c", and "d" is
                                    // dropped. String.split drops trailing empty strings, so a
                                    // value made only of commas such as "," yields an empty list
                                    // and hides the tag row.
                                    List<String> tagArr = Arrays.asList(infoDetail.getData().getTags().split(","));
                                    if (!tagArr.isEmpty()) {
                                        for (int i = 0; i < tagArr.size(); i++) {
                                            if (i < 3) {
                                                View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                TextView groupinfo_tag = tagView.findViewById(R.id.tv_grouptag);
                                                if (tagArr.get(i).length() > 5) {
                                                    groupinfo_tag.setText(tagArr.get(i).substring(0, 5) + "...");
                                                } else {
                                                    groupinfo_tag.setText(tagArr.get(i));
                                                }
                                                groupInfoTag.addView(tagView);
                                            }
                                        }
                                        groupInfoTagParent.setVisibility(View.VISIBLE);
                                        // Posted so it runs after the chips have been laid out and
                                        // the measured width is real. If the row is wider than
                                        // 280dp, only the last chip is removed, once. The row is
                                        // not measured again, so it can still overflow.
                                        groupInfoTag.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("act width:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth());
                                                if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                    if (groupInfoTag.getChildCount() > 0) {
                                                        groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        groupInfoTagParent.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupInfoTagParent.setVisibility(View.GONE);
                                }
                                groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // The group id for the tag screen comes from the int
                                            // intent extra, default 0, not from the response.
                                            // isMastet is sent as an int here.
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", infoDetail.getData().getCanEdit()));
                                        }
                                    }
                                });
                                channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (ClickUtil.singleClick(view)) {
                                            // The current values are read from the fields when the
                                            // button is clicked, so the edit screen gets whatever
                                            // the latest response stored.
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupLoc", currGroupLoc)
                                                    .putExtra("groupIntro", currGroupIntro)
                                                    .putExtra("groupTags", currGroupTags)
                                                    .putExtra("isMastet", infoDetail.getData().getCanEdit() + "")
                                                    .putExtra("groupMemberSize", infoDetail.getData().getGroupMemberCount())
                                            );
                                        }
                                    }
                                });

                                // The edit entry is shown only when canEdit is exactly 1.
                                if (infoDetail.getData().getCanEdit() == 1) {
                                    channeleditFinish.setVisibility(View.VISIBLE);
                                } else {
                                    channeleditFinish.setVisibility(View.GONE);
                                }

                                groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                    .putExtra("groupId", infoDetail.getData().getGroupId() + "")
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupNumber", "群号：" + infoDetail.getData().getGroupNumber())
                                            );
                                        }
                                    }
                                });
                                groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // The IM group target id is "a" followed by the
                                            // numeric group id, so group 123 opens "a123". The id
                                            // here comes from the response, unlike the other
                                            // branch, which reads it from the intent.
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + infoDetail.getData().getGroupId(), infoDetail.getData().getGroupName());
                                        }
                                    }
                                });
                                groupInfoRequestadd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Join rules by inviteMasterVerify. 0 joins directly, 1
                                        // and 2 open AddGroupDetailActivity with identical extras,
                                        // and 3 shows a refusal toast and closes this screen. Any
                                        // other value makes the button do nothing.
                                        if (infoDetail.getData().getInviteMasterVerify() == 0) {
                                            // The link path always reports seaType 5 and uses the
                                            // response's inviteId as the invitor, not an intent
                                            // extra.
                                            postJoinGroupFromSea(infoDetail.getData().getGroupId(), infoDetail.getData().getNewGroupName(), infoDetail.getInviteId(), "", infoDetail.getData().getInviteMasterVerify(), 5);
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 1) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", infoDetail.getData().getGroupId())
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", 5)
                                                    .putExtra("invitorId", infoDetail.getInviteId())
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 2) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", infoDetail.getData().getGroupId())
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", 5)
                                                    .putExtra("invitorId", infoDetail.getInviteId())
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 3) {//禁止加群申请
                                            showToastMsg("该群无法申请进群");
                                            finish();
                                        }
                                    }
                                });
                                // A member sees the in-group panel. A non-member sees the request
                                // panel and the request button.
                                if (infoDetail.getData().getInGroup() == 1) {
                                    groupInfoRequestadd.setVisibility(View.GONE);
                                    groupInfoHasnotin.setVisibility(View.GONE);
                                    groupInfoHasin.setVisibility(View.VISIBLE);
                                } else {
                                    groupInfoHasin.setVisibility(View.GONE);
                                    groupInfoRequestadd.setVisibility(View.VISIBLE);
                                    groupInfoHasnotin.setVisibility(View.VISIBLE);
                                }
                                groupInfoNumber.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The number is copied as plain text. The success toast is
                                        // shown even when no clipboard service is returned.
                                        ClipData mClipData = ClipData.newPlainText("说盒群号", "" + infoDetail.getData().getGroupNumber());
                                        if (cmb != null) {
                                            cmb.setPrimaryClip(mClipData);
                                        }

                                        ToastUtil.showCenterConnerBlackToast(GroupInfoDetailActivity.this, 1, "群号复制成功");
                                    }
                                });

                                try {
                                    // Both panel adjustments are posted so the title bar and
                                    // scroll content heights are measured first. Both panels get
                                    // the same treatment even though only one of them is visible
                                    // at a time.
                                    groupInfoHasin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                            // The value is the status bar height minus the title
                                            // bar height minus the scroll content height. When
                                            // that is below 118dp, the scroll view fills the
                                            // parent and the panel is pinned to the bottom with a
                                            // 64dp margin. Otherwise the scroll view wraps its
                                            // content and the panel sits directly below it. The
                                            // same rule is repeated for the other panel and in the
                                            // other branch, so keep all four in step.
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                    groupInfoHasnotin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-success response shows the server's message field as is. A
                            // body without a message field throws JSONException, which is caught
                            // below.
                            showToastMsg(resultJson.get("message").toString());
                        }
                    } catch (JSONException | IOException e) {
                        // Only JSON and IO failures are caught and shown as a toast with the
                        // exception text.
                        showToastMsg(e.toString());
                    }

                    // The placeholder is hidden and the loading popup dismissed after any handled
                    // onNext outcome. onError dismisses only the popup.
                    groupinfoPlaceholder.setVisibility(View.GONE);
                    if (loadingPopup != null) loadingPopup.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    // A transport or HTTP failure shows the throwable's text and leaves the
                    // placeholder as it was.
                    if (loadingPopup != null) loadingPopup.dismiss();
                    showToastMsg(e.toString());
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // The int-id path. Its join and chat logic reads ids from intent extras rather than
            // from the response.
            RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class).getGroupInfoDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_signtoken", ""), groupId, type, inviteDetailId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {


                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String str = new String(responseBody.bytes());
                        JSONObject resultJson = new JSONObject(str);
                        if ("2000".equals(resultJson.get("code").toString())) {
                            GroupInfoDetail infoDetail = new Gson().fromJson(str, GroupInfoDetail.class);
                            if (infoDetail.getData() != null) {
                                if (infoDetail.getData().getShowGroupInfoAdvert() == 1) {
                                    getPanJuheAdv();
                                }
                                groupMemberCount = infoDetail.getData().getGroupMemberCount();
                                currGroupAvatar = infoDetail.getData().getGroupAvatar();
                                currGroupName = infoDetail.getData().getNewGroupName();
                                currGroupLoc = infoDetail.getData().getAddress();
                                currGroupTags = infoDetail.getData().getTags();
                                currGroupIntro = infoDetail.getData().getIntroduce();


                                if (!isDestroyed()) {
                                    Glide.with(GroupInfoDetailActivity.this).load(infoDetail.getData().getGroupAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(groupInfoAvatar);
                                }
                                if (infoDetail.getData().getNewGroupName().length() > 12) {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName().substring(0, 12) + "..." + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                } else {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName() + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                }
                                groupInfoNumber.setText("" + infoDetail.getData().getGroupNumber());
                                groupInfoNumber.setVisibility(View.VISIBLE);
                                if (!infoDetail.getData().getAddress().equals("") && !infoDetail.getData().getAddress().equals("null")) {
                                    groupInfoLoc.setText(infoDetail.getData().getAddress());
                                    groupInfoLocParent.setVisibility(View.VISIBLE);
                                } else {
                                    groupInfoLocParent.setVisibility(View.GONE);
                                }
                                if (!infoDetail.getData().getIntroduce().equals("")) {
                                    groupInfoIntro.setText(infoDetail.getData().getIntroduce());
                                } else {
                                    groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                }
                                if (!infoDetail.getData().getTags().equals("")) {
                                    groupInfoTag.removeAllViews();
                                    List<String> tagArr = Arrays.asList(infoDetail.getData().getTags().split(","));
                                    if (!tagArr.isEmpty()) {
                                        for (int i = 0; i < tagArr.size(); i++) {
                                            if (i < 3) {
                                                View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                TextView groupinfo_tag = tagView.findViewById(R.id.tv_grouptag);
                                                if (tagArr.get(i).length() > 5) {
                                                    groupinfo_tag.setText(tagArr.get(i).substring(0, 5) + "...");
                                                } else {
                                                    groupinfo_tag.setText(tagArr.get(i));
                                                }
                                                groupInfoTag.addView(tagView);
                                            }
                                        }
                                        groupInfoTagParent.setVisibility(View.VISIBLE);
                                        groupInfoTag.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("act width:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth());
                                                if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                    if (groupInfoTag.getChildCount() > 0) {
                                                        groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        groupInfoTagParent.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupInfoTagParent.setVisibility(View.GONE);
                                }
                                groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This branch also requires CommonUtils.isFragmentExist
                                        // before opening the tag screen, unlike the link path.
                                        if (ClickUtil.singleClick(v) && CommonUtils.isFragmentExist(GroupInfoDetailActivity.this)) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", infoDetail.getData().getCanEdit()));
                                        }
                                    }
                                });
                                channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The same isFragmentExist gate applies to the edit screen
                                        // in this branch.
                                        if (ClickUtil.singleClick(view) && CommonUtils.isFragmentExist(GroupInfoDetailActivity.this)) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupLoc", currGroupLoc)
                                                    .putExtra("groupIntro", currGroupIntro)
                                                    .putExtra("groupTags", currGroupTags)
                                                    .putExtra("isMastet", infoDetail.getData().getCanEdit() + "")
                                                    .putExtra("groupMemberSize", infoDetail.getData().getGroupMemberCount())
                                            );
                                        }
                                    }
                                });

                                if (infoDetail.getData().getCanEdit() == 1) {
                                    channeleditFinish.setVisibility(View.VISIBLE);
                                } else {
                                    channeleditFinish.setVisibility(View.GONE);
                                }

                                groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0) + "")
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupNumber", "群号：" + infoDetail.getData().getGroupNumber())
                                            );
                                        }
                                    }
                                });
                                groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // The chat id prefers the int groupId extra. If that
                                            // is 0, it falls back to the String groupId extra, but
                                            // only when that string is numeric. Otherwise the chat
                                            // opens for "a0". For example, a String extra "456"
                                            // opens "a456".
                                            int groupId_new = getIntent().getIntExtra("groupId", 0);
                                            if (groupId_new == 0) {
                                                if (getIntent().getStringExtra("groupId") != null && CommonUtils.isNumeric(getIntent().getStringExtra("groupId"))) {
                                                    groupId_new = Integer.parseInt(getIntent().getStringExtra("groupId"));
                                                }
                                            }
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId_new, infoDetail.getData().getGroupName());
                                        }
                                    }
                                });
                                groupInfoRequestadd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The seaType reported for this join depends on where the
                                        // screen was opened from. fromType 0 maps to 4 when the
                                        // seaType extra is -2 and to 3 otherwise. Any non-zero
                                        // fromType is used as is. For example, fromType 0 with
                                        // seaType -2 gives 4, and fromType 2 gives 2.
                                        int seaTypeNew = getIntent().getIntExtra("fromType", 0);
                                        if (seaTypeNew == 0) {
                                            if (getIntent().getIntExtra("seaType", 0) == -2) {
                                                seaTypeNew = 4;
                                            } else {
                                                seaTypeNew = 3;
                                            }
                                        }
                                        if (infoDetail.getData().getInviteMasterVerify() == 0) {
                                            // The seaType intent extra, default 0, is passed in
                                            // the invitor position here. The same extra is sent as
                                            // invitorId to AddGroupDetailActivity below.
                                            postJoinGroupFromSea(getIntent().getIntExtra("groupId", 0), infoDetail.getData().getNewGroupName(), getIntent().getIntExtra("seaType", 0), "", infoDetail.getData().getInviteMasterVerify(), seaTypeNew);
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 1) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", seaTypeNew)
                                                    .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 2) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", seaTypeNew)
                                                    .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 3) {//禁止加群申请
                                            showToastMsg("该群无法申请进群");
                                            finish();
                                        }
                                    }
                                });
                                if (infoDetail.getData().getInGroup() == 1) {
                                    groupInfoRequestadd.setVisibility(View.GONE);
                                    groupInfoHasnotin.setVisibility(View.GONE);
                                    groupInfoHasin.setVisibility(View.VISIBLE);
                                } else {
                                    // When the user is not a member, fromType 2 hides both the
                                    // request button and the in-group panel. fromType 1 instead
                                    // shows the QR panel with its own join button. Any other value
                                    // shows the normal request button. The not-in-group container
                                    // is shown in all three cases.
                                    if (getIntent().getIntExtra("fromType", 0) == 2) {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                    } else if (getIntent().getIntExtra("fromType", 0) == 1) {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        joingroupBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // QR entry join rules. Verify modes 1 and 2 open
                                                // AddGroupDetailActivity with seaType 2. Mode 0
                                                // joins directly through postJoinGroupFromSea. Every
                                                // other value, not only 3, shows the refusal toast
                                                // and closes the screen.
                                                if (infoDetail.getData().getInviteMasterVerify() == 1 || infoDetail.getData().getInviteMasterVerify() == 2) {
                                                    // The invitor id comes from the qrCodeOwnerUserId
                                                    // String extra only when it is present and numeric,
                                                    // otherwise 0. For example, "789" gives 789, while
                                                    // "abc" or a missing extra gives 0.
                                                    if (getIntent().getStringExtra("qrCodeOwnerUserId") != null) {
                                                        if (CommonUtils.isNumeric(getIntent().getStringExtra("qrCodeOwnerUserId"))) {
                                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                                    .putExtra("seaType", 2)
                                                                    .putExtra("invitorId", Integer.parseInt(getIntent().getStringExtra("qrCodeOwnerUserId")))
                                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                                            );
                                                        } else {
                                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                                    .putExtra("seaType", 2)
                                                                    .putExtra("invitorId", 0)
                                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                                            );
                                                        }
                                                    } else {
                                                        startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                                .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                                .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                                .putExtra("seaType", 2)
                                                                .putExtra("invitorId", 0)
                                                                .putExtra("groupName", infoDetail.getData().getGroupName())
                                                                .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                                .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                                .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                                        );
                                                    }
                                                } else if (infoDetail.getData().getInviteMasterVerify() == 0) {
                                                    // This is the same invitor rule as above, folded
                                                    // into one expression for the direct-join path.
                                                    int qrCodeOwnerUserId = getIntent().getStringExtra("qrCodeOwnerUserId") != null && CommonUtils.isNumeric(getIntent().getStringExtra("qrCodeOwnerUserId")) ? Integer.parseInt(getIntent().getStringExtra("qrCodeOwnerUserId")) : 0;
                                                    int groupId = getIntent().getIntExtra("groupId", 0);
                                                    postJoinGroupFromSea(groupId, infoDetail.getData().getNewGroupName(), qrCodeOwnerUserId, "", infoDetail.getData().getInviteMasterVerify(), 2);
                                                } else {//禁止加群申请
                                                    showToastMsg("该群无法申请进群");
                                                    finish();
                                                }
                                            }
                                        });
                                        // The QR panel is shown only for fromType 1, once its join
                                        // button has a listener.
                                        groupInfoFromqrcode.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.VISIBLE);
                                    }
                                    groupInfoHasnotin.setVisibility(View.VISIBLE);
                                }
                                groupInfoNumber.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("说盒群号", "" + infoDetail.getData().getGroupNumber());
                                        if (cmb != null) {
                                            cmb.setPrimaryClip(mClipData);
                                        }

                                        // The toast is shown whether or not the copy happened.
                                        ToastUtil.showCenterConnerBlackToast(GroupInfoDetailActivity.this, 1, "群号复制成功");
                                    }
                                });

                                try {
                                    groupInfoHasin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                    groupInfoHasnotin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            showToastMsg(resultJson.get("message").toString());
                        }
                    } catch (JSONException | IOException e) {
                        showToastMsg(e.toString());
                    }

                    groupinfoPlaceholder.setVisibility(View.GONE);
                    if (loadingPopup != null) loadingPopup.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    if (loadingPopup != null) loadingPopup.dismiss();
                    showToastMsg(e.toString());
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

}

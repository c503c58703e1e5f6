package com.garmetra.saybox.activity.GroupActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTAdNative;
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
 * 群详细信息界面
 */
public class GroupInfoDetailActivity extends BaseActivity {
    @BindView(R.id.sv_parent_child)
    LinearLayout svParentChild;
    @BindView(R.id.sv_parent)
    ScrollView svParent;
    @BindView(R.id.rl_groupinfo_titlebar)
    RelativeLayout rlGroupinfoTitlebar;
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
    @BindView(R.id.group_info_share)
    TextView groupInfoShare;
    @BindView(R.id.group_info_sendmsg)
    TextView groupInfoSendmsg;
    @BindView(R.id.groupinfo_placeholder)
    View groupinfoPlaceholder;
    @BindView(R.id.group_info_requestadd)
    TextView groupInfoRequestadd;
    @BindView(R.id.group_info_hasin)
    LinearLayout groupInfoHasin;
    @BindView(R.id.groupinvite_accept)
    TextView groupinviteAccept;
    @BindView(R.id.group_info_hasnotin)
    LinearLayout groupInfoHasnotin;
    @BindView(R.id.groupinvite_btn)
    RelativeLayout groupinviteBtn;


    /**
     * This holds the member count from the latest response with data and stays 0 until one
     * arrives.
     */
    private int groupMemberCount = 0;
    /**
     * The current group fields start empty and are overwritten from each response that carries
     * data. They are what the edit, share, tag and chat screens receive.
     */
    private String currGroupAvatar = "";
    private String currGroupName = "";
    private String currGroupLoc = "";
    private String currGroupTags = "";
    private String currGroupIntro = "";

    /**
     * The loading popup may be null. Every show and dismiss checks for that first.
     */
    private BasePopupView loadingPopup;
    /**
     * The ad request in the 2000 branch is made only while this is still null.
     */
    private TTAdNative mTTAdNative;

    /**
     * 邀请进群 群详情
     */
    private void getGroupInfoDetailFromInvite(int groupId, String groupName, int inviteId, String inviteName, int inviteStatus) {
        // This method loads the group detail for the invite flow and builds the whole screen from
        // the response. groupId is used for the query, editing, sharing and chat. groupName,
        // inviteId and inviteName are only used by the invite button and the direct join from it.
        // inviteStatus chooses between the invite button and the accepted label. Calling it again
        // replaces all click listeners with ones bound to the newest response.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        int queryType = 0;
        String inviteDetailId = "";

        // fromType is mapped to the server's queryType as follows: 2 gives 1, 1 gives 2, and
        // anything else, including a missing extra (read as 0), gives 3. Only fromType 2 sends an
        // inviteDetailId. For the other types it stays an empty string.
        if (getIntent().getIntExtra("fromType", 0) == 2) {
            inviteDetailId = getIntent().getStringExtra("inviteDetailId");
            queryType = 1;
        } else if (getIntent().getIntExtra("fromType", 0) == 1) {
            queryType = 2;
        } else{
            queryType = 3;
        }

        // The request goes out with the system header value and the saved user_signtoken, which is
        // "" when none is stored. It is subscribed on the io scheduler and observed on the main
        // thread, so every view update in onNext and onError runs on the main thread.
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class)
                .getGroupInfoDetail(
                        HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_signtoken", ""),
                        groupId, queryType, inviteDetailId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The whole body is read into one string, and IOException from reading
                            // it is caught below. The same string is parsed twice: once as
                            // JSONObject for the code and again with Gson into GroupInfoDetail.
                            String server_back_data = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(server_back_data);
                            // A response without a "code" key throws JSONException, which the
                            // catch below turns into a toast. "2000" gets the full screen with
                            // every action wired. "2011" and any other code still render the group
                            // when data is present, but wire fewer actions.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                GroupInfoDetail groupInfoDetail = new Gson().fromJson(server_back_data, GroupInfoDetail.class);
                                if (null != groupInfoDetail.getData()) {
                                    //邀请链接有广告
                                    if (groupInfoDetail.getData().getShowGroupInfoAdvert() == 1) {
                                        if (null == mTTAdNative) {
                                            getPanJuheAdv();
                                        }
                                    }
                                    // These snapshots are refreshed from every response that
                                    // carries data. The click handlers read them at click time, so
                                    // they always see the latest values.
                                    groupMemberCount = groupInfoDetail.getData().getGroupMemberCount();
                                    currGroupAvatar = groupInfoDetail.getData().getGroupAvatar();
                                    currGroupName = groupInfoDetail.getData().getNewGroupName();
                                    currGroupLoc = groupInfoDetail.getData().getAddress();
                                    currGroupTags = groupInfoDetail.getData().getTags();
                                    currGroupIntro = groupInfoDetail.getData().getIntroduce();
                                    //组装界面数据
                                    if (!isDestroyed()) {
                                        Glide.with(GroupInfoDetailActivity.this)
                                                .load(groupInfoDetail.getData().getGroupAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(groupInfoAvatar);
                                    }
                                    // Names longer than 12 characters are cut to their first 12
                                    // characters, followed by "..." and the member count. For
                                    // example, a 15-character name with 30 members shows as its
                                    // first 12 characters plus "...(30)". A name of 12 characters
                                    // or fewer is shown in full, as in "Name(30)". The name must
                                    // be non-null, since length() is called on it.
                                    if (groupInfoDetail.getData().getNewGroupName().length() > 12) {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName().substring(0, 12) + "...(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    } else {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName() + "(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    }
                                    // Appending "" converts the group number to its text form for
                                    // the TextView.
                                    groupInfoNumber.setText(groupInfoDetail.getData().getGroupNumber() + "");
                                    groupInfoNumber.setVisibility(View.VISIBLE);
                                    // An empty address hides the whole location row. The address
                                    // must be non-null, since equals is called on it.
                                    if (!groupInfoDetail.getData().getAddress().equals("")) {
                                        groupInfoLoc.setText(groupInfoDetail.getData().getAddress());
                                        groupInfoLocParent.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoLocParent.setVisibility(View.GONE);
                                    }

                                    // An empty introduction is replaced with the fixed placeholder
                                    // text. The introduction must be non-null.
                                    if (!groupInfoDetail.getData().getIntroduce().equals("")) {
                                        groupInfoIntro.setText(groupInfoDetail.getData().getIntroduce());
                                    } else {
                                        groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                    }
                                    // The tags come as a single comma-separated string. An empty
                                    // string hides the tag row.
                                    if (!groupInfoDetail.getData().getTags().equals("")) {
                                        // The tag row is cleared first so a second response
                                        // replaces the previous tags instead of appending to them.
                                        // An empty tag string skips this step and only hides the
                                        // parent row, leaving the old children in place.
                                        groupInfoTag.removeAllViews();
                                        List<String> list = Arrays.asList(groupInfoDetail.getData().getTags().split(","));
                                        // Splitting a string made only of commas returns an empty
                                        // array, so tags such as "," or ",,," give an empty list.
                                        // This check hides the tag row in that case instead of
                                        // showing an empty one. A middle gap, as in "a,,b", still
                                        // produces an empty tag between the two real ones.
                                        if (!list.isEmpty()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                // Only the first three tags are inflated; later ones
                                                // are skipped. For "a,b,c,d", the tags a, b and c
                                                // are shown and d is not.
                                                if (i < 3) {
                                                    View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                    TextView tagTv = tagView.findViewById(R.id.tv_grouptag);
                                                    // Tags longer than five characters are cut. For
                                                    // example, "abcdefgh" shows as "abcde...". A tag of
                                                    // exactly five characters is shown unchanged.
                                                    if (list.get(i).length() > 5) {
                                                        tagTv.setText(list.get(i).substring(0, 5) + "...");
                                                    } else {
                                                        tagTv.setText(list.get(i));
                                                    }
                                                    groupInfoTag.addView(tagView);
                                                }
                                            }
                                            groupInfoTagParent.setVisibility(View.VISIBLE);

                                            // The width check is posted so it runs after the new
                                            // tag views have been measured and laid out. Read
                                            // immediately after addView, getMeasuredWidth would
                                            // still return the size from before the tags were
                                            // added.
                                            groupInfoTag.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int width = groupInfoTag.getWidth();
                                                    int measureWidth = groupInfoTag.getMeasuredWidth();
                                                    LogUtil.showLog("act width11:" + width + "  measureWidth:" + measureWidth);
                                                    //如果标签区大于一行可以显示的宽度，移除最后一个标签
                                                    if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                        // Only one tag is removed, and only once per
                                                        // response. If the remaining tags are still wider
                                                        // than 280dp, nothing more is removed. The child
                                                        // count check keeps removeViewAt from getting index
                                                        // -1 when the row is empty.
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


                                    // The tag screen gets the groupId argument of this method
                                    // here. In the other two response branches it gets the
                                    // intent's groupId extra instead, which falls back to 0 when
                                    // that extra is missing.
                                    groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", groupId).putExtra("groupTags", currGroupTags).putExtra("isMastet", groupInfoDetail.getData().getCanEdit()));
                                            }
                                        }
                                    });
                                    // The edit screen gets isMastet as a String ("1" or "0"),
                                    // while the tag screen above gets it as an int. Each receiver
                                    // has to read the extra with the matching type. The curr*
                                    // fields are read when the button is clicked, not when the
                                    // listener is set.
                                    channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupLoc", currGroupLoc)
                                                        .putExtra("groupIntro", currGroupIntro)
                                                        .putExtra("groupTags", currGroupTags)
                                                        .putExtra("isMastet", groupInfoDetail.getData().getCanEdit() + "")
                                                        .putExtra("groupMemberSize", groupInfoDetail.getData().getGroupMemberCount())
                                                );
                                            }
                                        }
                                    });
                                    // The edit entry is visible only when canEdit is 1. Its
                                    // listener is set regardless of whether it is visible.
                                    if (groupInfoDetail.getData().getCanEdit() == 1) {
                                        channeleditFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        channeleditFinish.setVisibility(View.GONE);
                                    }
                                    // The share screen gets groupId as a String and the group
                                    // number already prefixed with "群号：".
                                    groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                        .putExtra("groupId", groupId + "")
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupNumber", "群号：" + groupInfoDetail.getData().getGroupNumber())
                                                );
                                            }
                                        }
                                    });
                                    // The chat target id is the group id prefixed with "a"; for
                                    // example, group 42 opens chat "a42". Unlike share, edit and
                                    // tags, this click is not gated by ClickUtil.singleClick.
                                    groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId,currGroupName);
                                        }
                                    });
                                    // In this method, groupInfoRequestadd is set GONE in both
                                    // membership branches below. This handler only matters if the
                                    // button is shown some other way.
                                    groupInfoRequestadd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A seaType extra of -2 maps to from-type 4, and any
                                            // other value, including a missing extra, maps to 3.
                                            int getFromtype = 0;
                                            if (getIntent().getIntExtra("seaType",0) == -2){
                                                getFromtype = 4;
                                            }else{
                                                getFromtype = 3;
                                            }

                                            // The handling depends on inviteMasterVerify. With 0,
                                            // the join is posted directly. With 1 or 2, the apply
                                            // screen opens. With 3, a toast is shown and the
                                            // activity finishes. Any other value does nothing. The
                                            // direct join passes the intent's seaType extra in the
                                            // inviter position.
                                            if (groupInfoDetail.getData().getInviteMasterVerify() == 0) {
                                                //请求直接进群
                                                postJoinGroupFromSea(getIntent().getIntExtra("groupId", 0), groupInfoDetail.getData().getNewGroupName(), getIntent().getIntExtra("seaType", 0), "",
                                                        groupInfoDetail.getData().getInviteMasterVerify(), getFromtype);
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 1) {
                                                // Branches 1 and 2 send identical extras. invitorId
                                                // carries the seaType extra, and seaType carries the
                                                // mapped from-type computed above.
                                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                        .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                        .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                        .putExtra("seaType", getFromtype)
                                                        .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                        .putExtra("groupName", groupInfoDetail.getData().getGroupName())
                                                        .putExtra("inviteMasterVerify", groupInfoDetail.getData().getInviteMasterVerify())
                                                        .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                        .putExtra("addGroupReason",groupInfoDetail.getData().getOpenVerifyMsg())
                                                );
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 2) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                        .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                        .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                        .putExtra("seaType", getFromtype)
                                                        .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                        .putExtra("groupName", groupInfoDetail.getData().getGroupName())
                                                        .putExtra("inviteMasterVerify", groupInfoDetail.getData().getInviteMasterVerify())
                                                        .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                        .putExtra("addGroupReason",groupInfoDetail.getData().getOpenVerifyMsg())
                                                );
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 3) {
                                                // This ends the screen after the toast. The invite
                                                // button below does the same for any value other
                                                // than 0, 1 or 2.
                                                showToastMsg("该群无法申请进群");
                                                finish();
                                            }
                                        }
                                    });
                                    // This handler uses the method arguments instead of intent
                                    // extras. It opens the apply screen with seaType fixed at 1
                                    // and passes the inviter's id and name. For verify 0 it posts
                                    // the join directly with from-type 1.
                                    groupinviteBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (groupInfoDetail.getData().getInviteMasterVerify() == 1 || groupInfoDetail.getData().getInviteMasterVerify() == 2) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                        .putExtra("seaType", 1)
                                                        .putExtra("invitorId", inviteId)
                                                        .putExtra("inviteorName", inviteName)
                                                        .putExtra("groupName", groupName)
                                                        .putExtra("inviteMasterVerify", groupInfoDetail.getData().getInviteMasterVerify())
                                                        .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                        .putExtra("addGroupReason",groupInfoDetail.getData().getOpenVerifyMsg())
                                                );
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 0) {
                                                //请求直接进群
                                                postJoinGroupFromSea(groupId, groupName, inviteId,
                                                        inviteName, groupInfoDetail.getData().getInviteMasterVerify(), 1);
                                            } else {
                                                showToastMsg("该群无法申请进群");
                                                finish();
                                            }
                                        }
                                    });

                                    // A member (inGroup 1) sees the in-group panel. Anyone else
                                    // sees the not-in panel. In both cases the request-to-join
                                    // button stays hidden.
                                    if (groupInfoDetail.getData().getInGroup() == 1) {
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        groupInfoHasnotin.setVisibility(View.GONE);
                                        groupInfoHasin.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        // With inviteStatus 1, the actionable invite button is
                                        // shown. Any other status shows the accept label instead.
                                        if (inviteStatus == 1){
                                            groupinviteAccept.setVisibility(View.GONE);
                                            groupinviteBtn.setVisibility(View.VISIBLE);
                                        }else{
                                            groupinviteBtn.setVisibility(View.GONE);
                                            groupinviteAccept.setVisibility(View.VISIBLE);
                                        }
                                        groupInfoHasnotin.setVisibility(View.VISIBLE);
                                    }
                                    //群号复制
                                    groupInfoNumber.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // If the clipboard service returns null, nothing is
                                            // copied, but the success toast is still shown.
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData mClipData = ClipData.newPlainText("说盒群号", groupInfoDetail.getData().getGroupNumber() + "");
                                            if (cmb != null) {
                                                cmb.setPrimaryClip(mClipData);
                                            }
                                            ToastUtil.showCenterConnerBlackToast(GroupInfoDetailActivity.this, 1, "群号复制成功");
                                        }
                                    });

                                    //处理邀请进群详情页悬浮后群信息太多，操作区显示不出的情况，将滑动区域固定
                                    try {
                                        // The layout is adjusted in posted runnables so the title
                                        // bar and scroll content heights have been measured by the
                                        // time they are read. Any exception thrown while posting
                                        // is only printed and does not stop the rest of onNext.
                                        groupInfoHasin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                                // Both branches rebuild the layout params rather
                                                // than editing the existing ones. The rules a branch
                                                // does not add are therefore dropped. When the check
                                                // passes, the scroll view fills the parent and the
                                                // action panel is pinned to the bottom with a 64dp
                                                // margin. Otherwise the scroll view wraps its
                                                // content and the panel sits directly below
                                                // sv_parent.
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasin.setLayoutParams(opParams);
                                            }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasin.setLayoutParams(opParams);
                                            }
                                            }
                                        });
                                        // This runnable computes the same condition from the same
                                        // heights and also replaces svParent's params. Whichever
                                        // of the two posted runnables runs last sets the scroll
                                        // view's final params. Both panels get a layout this way,
                                        // including the one that is hidden.
                                        groupInfoHasnotin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasnotin.setLayoutParams(opParams);
                                            }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasnotin.setLayoutParams(opParams);
                                            }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    // When code 2000 comes with no data, only this toast is shown.
                                    // The views and listeners from any earlier response stay as
                                    // they were.
                                    showToastMsg("该群不存在");
                                }
                            } else if ("2011".equals(code)) {
                                // Code 2011 renders the same fields as 2000 but wires no ad
                                // request, no join or invite handlers and no group-number copy.
                                GroupInfoDetail groupInfoDetail = new Gson().fromJson(server_back_data, GroupInfoDetail.class);
                                if (null != groupInfoDetail.getData()) {
                                    groupMemberCount = groupInfoDetail.getData().getGroupMemberCount();
                                    currGroupAvatar = groupInfoDetail.getData().getGroupAvatar();
                                    currGroupName = groupInfoDetail.getData().getNewGroupName();
                                    currGroupLoc = groupInfoDetail.getData().getAddress();
                                    currGroupTags = groupInfoDetail.getData().getTags();
                                    currGroupIntro = groupInfoDetail.getData().getIntroduce();

                                    if (!isDestroyed()) {
                                        Glide.with(GroupInfoDetailActivity.this)
                                                .load(groupInfoDetail.getData().getGroupAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(groupInfoAvatar);
                                    }
                                    if (groupInfoDetail.getData().getNewGroupName().length() > 12) {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName().substring(0, 12) + "...(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    } else {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName() + "(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    }
                                    groupInfoNumber.setText(groupInfoDetail.getData().getGroupNumber() + "");
                                    groupInfoNumber.setVisibility(View.VISIBLE);
                                    if (!groupInfoDetail.getData().getAddress().equals("")) {
                                        groupInfoLoc.setText(groupInfoDetail.getData().getAddress());
                                        groupInfoLocParent.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoLocParent.setVisibility(View.GONE);
                                    }

                                    if (!groupInfoDetail.getData().getIntroduce().equals("")) {
                                        groupInfoIntro.setText(groupInfoDetail.getData().getIntroduce());
                                    } else {
                                        groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                    }
                                    if (!groupInfoDetail.getData().getTags().equals("")) {
                                        groupInfoTag.removeAllViews();
                                        List<String> list = Arrays.asList(groupInfoDetail.getData().getTags().split(","));
                                        if (!list.isEmpty()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (i < 3) {
                                                    View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                    TextView tagTv = tagView.findViewById(R.id.tv_grouptag);
                                                    if (list.get(i).length() > 5) {
                                                        tagTv.setText(list.get(i).substring(0, 5) + "...");
                                                    } else {
                                                        tagTv.setText(list.get(i));
                                                    }
                                                    groupInfoTag.addView(tagView);
                                                }
                                            }
                                            groupInfoTagParent.setVisibility(View.VISIBLE);

                                            groupInfoTag.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //如果标签区大于一行可以显示的宽度，移除最后一个标签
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
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", groupInfoDetail.getData().getCanEdit()));
                                            }
                                        }
                                    });
                                    channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupLoc", currGroupLoc)
                                                        .putExtra("groupIntro", currGroupIntro)
                                                        .putExtra("groupTags", currGroupTags)
                                                        .putExtra("isMastet", groupInfoDetail.getData().getCanEdit() + "")
                                                        .putExtra("groupMemberSize", groupInfoDetail.getData().getGroupMemberCount())
                                                );
                                            }
                                        }
                                    });
                                    if (groupInfoDetail.getData().getCanEdit() == 1) {
                                        channeleditFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        channeleditFinish.setVisibility(View.GONE);
                                    }
                                    groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)){
                                                startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                        .putExtra("groupId", groupId + "")
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupNumber", "群号：" + groupInfoDetail.getData().getGroupNumber())
                                                );
                                            }
                                        }
                                    });
                                    groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId,currGroupName);
                                        }
                                    });

                                    if (groupInfoDetail.getData().getInGroup() == 1) {
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        groupInfoHasnotin.setVisibility(View.GONE);
                                        groupInfoHasin.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        if (inviteStatus == 1){
                                            groupinviteAccept.setVisibility(View.GONE);
                                            groupinviteBtn.setVisibility(View.VISIBLE);
                                        }else{
                                            groupinviteBtn.setVisibility(View.GONE);
                                            groupinviteAccept.setVisibility(View.VISIBLE);
                                        }
                                        groupInfoHasnotin.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // A response without a "message" key throws JSONException
                                    // here, which the outer catch reports as a toast.
                                    showToastMsg(jsonObject.get("message").toString());
                                }

                                //处理邀请进群详情页悬浮后群信息太多，操作区显示不出的情况，将滑动区域固定
                                try {
                                    // This layout pass sits outside the data check, so it runs for
                                    // every 2011 response, including one that only produced a
                                    // toast.
                                    groupInfoHasin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                            if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasin.setLayoutParams(opParams);
                                            }else{
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasin.setLayoutParams(opParams);
                                            }
                                        }
                                    });
                                    groupInfoHasnotin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                            if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasnotin.setLayoutParams(opParams);
                                            }else{
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasnotin.setLayoutParams(opParams);
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                // For any other code, the group is shown when data is present.
                                // This branch sets only the tag and edit handlers and does not
                                // change the membership panels or the share and message handlers.
                                GroupInfoDetail groupInfoDetail = new Gson().fromJson(server_back_data, GroupInfoDetail.class);
                                if (null != groupInfoDetail.getData()) {
                                    groupMemberCount = groupInfoDetail.getData().getGroupMemberCount();
                                    currGroupAvatar = groupInfoDetail.getData().getGroupAvatar();
                                    currGroupName = groupInfoDetail.getData().getNewGroupName();
                                    currGroupLoc = groupInfoDetail.getData().getAddress();
                                    currGroupTags = groupInfoDetail.getData().getTags();
                                    currGroupIntro = groupInfoDetail.getData().getIntroduce();

                                    if (!isDestroyed()) {
                                        Glide.with(GroupInfoDetailActivity.this)
                                                .load(groupInfoDetail.getData().getGroupAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(groupInfoAvatar);
                                    }
                                    if (groupInfoDetail.getData().getNewGroupName().length() > 12) {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName().substring(0, 12) + "...(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    } else {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName() + "(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    }
                                    groupInfoNumber.setText(groupInfoDetail.getData().getGroupNumber() + "");
                                    groupInfoNumber.setVisibility(View.VISIBLE);
                                    if (!groupInfoDetail.getData().getAddress().equals("")) {
                                        groupInfoLoc.setText(groupInfoDetail.getData().getAddress());
                                        groupInfoLocParent.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoLocParent.setVisibility(View.GONE);
                                    }

                                    if (!groupInfoDetail.getData().getIntroduce().equals("")) {
                                        groupInfoIntro.setText(groupInfoDetail.getData().getIntroduce());
                                    } else {
                                        groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                    }
                                    if (!groupInfoDetail.getData().getTags().equals("")) {
                                        groupInfoTag.removeAllViews();
                                        List<String> list = Arrays.asList(groupInfoDetail.getData().getTags().split(","));
                                        if (!list.isEmpty()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (i < 3) {
                                                    View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                    TextView tagTv = tagView.findViewById(R.id.tv_grouptag);
                                                    if (list.get(i).length() > 5) {
                                                        tagTv.setText(list.get(i).substring(0, 5) + "...");
                                                    } else {
                                                        tagTv.setText(list.get(i));
                                                    }
                                                    groupInfoTag.addView(tagView);
                                                }
                                            }
                                            groupInfoTagParent.setVisibility(View.VISIBLE);

                                            groupInfoTag.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //如果标签区大于一行可以显示的宽度，移除最后一个标签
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
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)){
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", groupInfoDetail.getData().getCanEdit()));
                                            }
                                        }
                                    });
                                    channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupLoc", currGroupLoc)
                                                        .putExtra("groupIntro", currGroupIntro)
                                                        .putExtra("groupTags", currGroupTags)
                                                        .putExtra("isMastet", groupInfoDetail.getData().getCanEdit() + "")
                                                        .putExtra("groupMemberSize", groupInfoDetail.getData().getGroupMemberCount())
                                                );
                                            }
                                        }
                                    });
                                    if (groupInfoDetail.getData().getCanEdit() == 1) {
                                        channeleditFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        channeleditFinish.setVisibility(View.GONE);
                                    }

                                    //处理邀请进群详情页悬浮后群信息太多，操作区显示不出的情况，将滑动区域固定
                                    try {
                                        groupInfoHasin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                    opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                    groupInfoHasin.setLayoutParams(opParams);
                                                }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasin.setLayoutParams(opParams);
                                                }
                                            }
                                        });
                                        groupInfoHasnotin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                    opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                    groupInfoHasnotin.setLayoutParams(opParams);
                                                }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasnotin.setLayoutParams(opParams);
                                                }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    // This relies on the same "message" key; if it is missing, the
                                    // JSONException toast replaces this one.
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Only JSON and IO failures are caught here. The exception text itself
                            // is shown, and execution continues to the cleanup below.
                            showToastMsg(e.toString());
                        }
                        // The placeholder is hidden and the popup dismissed after every completed
                        // onNext path, whether it succeeded, showed a message toast or caught a
                        // parse error.
                        groupinfoPlaceholder.setVisibility(View.GONE);
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure dismisses the popup but leaves the placeholder
                        // visible.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}

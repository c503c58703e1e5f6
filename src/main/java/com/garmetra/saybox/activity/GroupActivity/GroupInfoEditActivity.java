/*
 * Lets a user edit a group's avatar, name, location, tags and introduction, then submits all of
 * them in one multipart request. initView fills each row from Intent extras. Location, tag and
 * intro edits happen in separate activities, which report back through RefreshGroupEditInfo events
 * handled by Event. The avatar and name are edited on this screen: the avatar through an image
 * picker, the name through a popup that opens only after a server permission check. Each accepted
 * edit sets isChanged to 1 and turns the submit text blue. postEditGroupInfo runs only while
 * isChanged is 1, and on success it refreshes the IM group cache, posts RefreshGroupInfoSuccess
 * and finishes.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.GroupNoticeActivity;
import com.garmetra.saybox.bean.GroupInfoEditCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupEditInfo;
import com.garmetra.saybox.event.RefreshGroupInfoSuccess;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses res, mImmersionBar and showToastMsg, which it inherits from BaseActivity; setRes supplies
 * the layout that the bound views below come from.
 */
public class GroupInfoEditActivity extends BaseActivity {

    /**
     * The fields annotated with BindView are injected by ButterKnife.bind in initView, so they
     * stay null until that call has run.
     */
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.group_info_avatar_parent)
    RelativeLayout groupInfoAvatarParent;
    @BindView(R.id.group_info_avatar)
    ImageView groupInfoAvatar;
    @BindView(R.id.group_info_name_parent)
    RelativeLayout groupInfoNameParent;
    @BindView(R.id.group_info_name)
    TextView groupInfoName;
    @BindView(R.id.group_info_loc_parent)
    RelativeLayout groupInfoLocParent;
    @BindView(R.id.group_info_loc)
    TextView groupInfoLoc;
    @BindView(R.id.group_info_tag_parent)
    RelativeLayout groupInfoTagParent;
    /**
     * Holds at most three inflated tag chips; groupTagNone is shown in its place whenever there
     * are no tags to display.
     */
    @BindView(R.id.group_info_tag)
    LinearLayout groupInfoTag;
    @BindView(R.id.group_tag_none)
    TextView groupTagNone;
    @BindView(R.id.group_info_intro_parent)
    LinearLayout groupInfoIntroParent;
    @BindView(R.id.group_info_intro)
    TextView groupInfoIntro;
    /**
     * The submit row's text colour is the visible dirty marker: #004CFF while an unsaved edit
     * exists, and #C9C9C9 after a successful save.
     */
    @BindView(R.id.group_info_submit)
    RelativeLayout groupInfoSubmit;
    @BindView(R.id.group_info_submit_txt)
    TextView groupInfoSubmitTxt;


    /**
     * Local file path of the picked avatar; an empty value means the avatar is unchanged, and
     * postEditGroupInfo then sends no file part.
     */
    private String avatarPath = "";
    /**
     * MIME type reported by the picker for the chosen image; if it is empty, the upload falls back
     * to image/png.
     */
    private String avatarType = "";
    /**
     * Dirty flag with values 0 or 1; it gates both the submit click and the discard prompt in
     * onBackPressed, and is reset to 0 only after a successful save.
     */
    private int isChanged = 0;

    /**
     * New group name, set only when the user confirms the name popup; while it stays empty,
     * newGroupName is left out of the request and no rename tip message is sent.
     */
    private String name = "";
    /**
     * Group address; the literal string "null" means the location is hidden and an empty string
     * means it is unset. It starts from the groupLoc extra and is replaced by location events.
     */
    private String loc = "";
    /**
     * Coordinates from the location editor; they are sent only when loc is non-empty, and
     * otherwise "0.0" is sent for both.
     */
    private double lat = 0;
    private double lng = 0;
    /**
     * Comma-separated tag list and intro text, both sent on every submit even when empty, so the
     * server always receives the current values.
     */
    private String tags = "";
    private String intro = "";
    /**
     * Full current group name: it prefills the name popup and names the IM cache entry, and it is
     * overwritten together with name when a rename is confirmed.
     */
    private String currName = "";

    /**
     * A single loading popup reused by both network calls; it is shown before each request and
     * dismissed in that request's onNext or onError.
     */
    private LoadProPopup lpp;
    private BasePopupView loadingPopup;
    /**
     * Stays 0 until the first onResume finishes, so the delayed tag re-trim in onResume is skipped
     * on the initial resume, where the post in initView does that job.
     */
    private int isFirstResume = 0;


    @Override
    public void setRes() {
        res = R.layout.activity_groupinfo_edit;
    }

    /**
     * Receives edits from the location, tag and intro editors on the main thread, where type 0 is
     * location, 1 is tags and 2 is intro. Each branch stores the value, marks the screen dirty and
     * re-registers the row's click listener, so reopening that editor passes the latest value
     * instead of the original Intent extra. Any other type only recolours the submit text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupEditInfo info) {
        if (info.getType() == 0) {//群位置
            // Any exception in the location branch is swallowed, so fields assigned before the
            // failure keep their new values and the row listener is not replaced.
            try {
                isChanged = 1;
                loc = info.getContent();
                lat = info.getAttachLat();
                lng = info.getAttachLng();

                // Applies the same display rules as initView: "null" shows the hidden label, ""
                // shows the unset label, and longer text is cut to 13 characters plus "...". For
                // example, a 20-character address shows its first 13 characters followed by "...".
                if (loc.equals("null")) {
                    groupInfoLoc.setText("不显示位置");
                } else if (loc.equals("")) {
                    groupInfoLoc.setText("未设置");
                } else if (loc.length() > 13) {
                    groupInfoLoc.setText(loc.substring(0, 13) + "...");
                } else {
                    groupInfoLoc.setText(loc);
                }

                // Replaces the listener set in initView, which would otherwise keep sending the
                // original groupLoc extra.
                groupInfoLocParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.singleClick(v)) {
                            startActivity(new Intent(GroupInfoEditActivity.this, GroupLocEditActivity.class)
                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                    .putExtra("groupLoc",loc));
                        }
                    }
                });
            } catch (Exception e) {

            }
        } else if (info.getType() == 1) {//群标签
            // Unlike initView, this branch does not trim the row to fit 280dp here; onResume does
            // that after this activity returns to the foreground.
            isChanged = 1;
            tags = info.getContent();
            // Tags are split on commas, and only the first three are drawn, each cut to 5
            // characters plus "...". For example, "a,bb,ccccccc,d" shows "a", "bb" and "ccccc...",
            // and "d" is dropped. A string of only commas such as "," splits to an empty list,
            // which leads to the no-tags label.
            if (!tags.equals("")) {
                List<String> itemList = Arrays.asList(tags.split(","));
                if (!itemList.isEmpty()) {
                    // Clears the old chips first so that chips from an earlier tag set do not pile
                    // up alongside the new ones.
                    groupInfoTag.removeAllViews();
                    for (int i = 0; i < itemList.size(); i++) {
                        if (i < 3) {
                            View v = View.inflate(this, R.layout.item_group_tag, null);
                            TextView tagTxt = v.findViewById(R.id.tv_grouptag);
                            if (itemList.get(i).length() > 5) {
                                tagTxt.setText(itemList.get(i).substring(0, 5) + "...");
                            } else {
                                tagTxt.setText(itemList.get(i));
                            }
                            groupInfoTag.addView(v);
                        }
                    }
                    groupTagNone.setVisibility(View.GONE);
                    groupInfoTag.setVisibility(View.VISIBLE);
                } else {
                    groupInfoTag.removeAllViews();
                    groupInfoTag.setVisibility(View.INVISIBLE);
                    groupTagNone.setVisibility(View.VISIBLE);
                }
            } else {
                groupInfoTag.removeAllViews();
                groupInfoTag.setVisibility(View.INVISIBLE);
                groupTagNone.setVisibility(View.VISIBLE);
            }

            // Re-points the tag editor at the updated tags string instead of the groupTags extra.
            groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.singleClick(v)) {
                        startActivity(new Intent(GroupInfoEditActivity.this, GroupTagEditActivity.class)
                                .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                .putExtra("groupTags", tags));
                    }
                }
            });

        } else if (info.getType() == 2) {//群介绍
            // An empty intro shows the placeholder prompt text while the intro field itself stays
            // empty.
            isChanged = 1;
            intro = info.getContent();
            if (!intro.isEmpty()) {
                groupInfoIntro.setText(intro);
            } else {
                groupInfoIntro.setText("点击填写群介绍，让大家更了解你的群");
            }

            // Re-points the intro editor at the updated intro instead of the groupIntro extra.
            groupInfoIntroParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.singleClick(v)) {
                        startActivity(new Intent(GroupInfoEditActivity.this, GroupIntroEditActivity.class)
                                .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                .putExtra("groupIntro", intro));
                    }
                }
            });

        }

        // Runs for every event type, including unknown ones, although isChanged is set only in the
        // three known branches.
        groupInfoSubmitTxt.setTextColor(Color.parseColor("#004CFF"));

    }

    /**
     * Binds views, registers for events, styles the status bar and builds the loading popup. It
     * then fills each row from the Intent extras and wires every row's click handler; later edits
     * replace some of these handlers from Event.
     */
    @Override
    public void initView() {

        ButterKnife.bind(this);
        // The isRegistered check prevents EventBus from throwing on a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Pushes the body below the status bar and uses a white status bar with dark icons.
        mImmersionBar.titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();

        setToolbar();

        lpp = new LoadProPopup(this);
        // The loading popup ignores outside touches, so it stays up until the request callback
        // dismisses it.
        loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(false).popupAnimation(PopupAnimation.NoAnimation).asCustom(lpp);

        // Shows the existing avatar from the groupAvatar URL, circle-cropped, with the default
        // image as a thumbnail while loading.
        Glide.with(GroupInfoEditActivity.this)
                .load(getIntent().getStringExtra("groupAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                .skipMemoryCache(false)//设置是否使用缓存，false使用缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(groupInfoAvatar);

        // The groupName extra must be non-null here because its length is read. currName keeps the
        // full name while the label shows at most 16 characters plus "...".
        currName = getIntent().getStringExtra("groupName");
        if (getIntent().getStringExtra("groupName").length() > 16) {
            groupInfoName.setText(getIntent().getStringExtra("groupName").substring(0, 16) + "...");
        } else {
            groupInfoName.setText(getIntent().getStringExtra("groupName"));
        }

        // The groupLoc extra must be non-null because equals is called on it directly.
        loc = getIntent().getStringExtra("groupLoc");
        if (getIntent().getStringExtra("groupLoc").equals("null")) {
            groupInfoLoc.setText("不显示位置");
        } else if (getIntent().getStringExtra("groupLoc").equals("")) {
            groupInfoLoc.setText("未设置");
        } else if (getIntent().getStringExtra("groupLoc").length() > 13) {
            groupInfoLoc.setText(getIntent().getStringExtra("groupLoc").substring(0, 13) + "...");
        } else {
            groupInfoLoc.setText(getIntent().getStringExtra("groupLoc"));
        }

        // The groupIntro extra must also be non-null; when it is empty, intro keeps its initial ""
        // and the placeholder is shown.
        if (!getIntent().getStringExtra("groupIntro").isEmpty()) {
            intro = getIntent().getStringExtra("groupIntro");
            groupInfoIntro.setText(getIntent().getStringExtra("groupIntro"));
        } else {
            groupInfoIntro.setText("点击填写群介绍，让大家更了解你的群");
        }

        // A missing groupTags extra is treated the same as an empty one: no chips are drawn and
        // the no-tags label is shown.
        if (getIntent().getStringExtra("groupTags") != null) {
            tags = getIntent().getStringExtra("groupTags");
            if (!getIntent().getStringExtra("groupTags").equals("")) {
                List<String> itemList = Arrays.asList(getIntent().getStringExtra("groupTags").split(","));
                if (!itemList.isEmpty()) {
                    for (int i = 0; i < itemList.size(); i++) {
                        if (i < 3) {
                            View v = View.inflate(this, R.layout.item_group_tag, null);
                            TextView tagTxt = v.findViewById(R.id.tv_grouptag);
                            if (itemList.get(i).length() > 5) {
                                tagTxt.setText(itemList.get(i).substring(0, 5) + "...");
                            } else {
                                tagTxt.setText(itemList.get(i));
                            }

                            groupInfoTag.addView(v);
                        }
                    }
                    groupTagNone.setVisibility(View.GONE);
                    groupInfoTag.setVisibility(View.VISIBLE);

                    // Posting to the view defers the check until after layout, when the measured
                    // width is known. If the chip row is wider than 280dp, only the last chip is
                    // removed, once. For example, three chips measuring 300dp lose the third chip
                    // even if the remaining two are still too wide.
                    groupInfoTag.post(new Runnable() {
                        @Override
                        public void run() {

                            LogUtil.showLog("act width66:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth() + "   childNum:" + groupInfoTag.getChildCount());

                            if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoEditActivity.this, 280)
                                    && groupInfoTag.getChildCount() > 0) {
                                groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                            }
                        }
                    });
                } else {
                    groupInfoTag.setVisibility(View.INVISIBLE);
                    groupTagNone.setVisibility(View.VISIBLE);
                }
            } else {
                groupInfoTag.setVisibility(View.INVISIBLE);
                groupTagNone.setVisibility(View.VISIBLE);
            }
        } else {
            groupInfoTag.setVisibility(View.INVISIBLE);
            groupTagNone.setVisibility(View.VISIBLE);
        }

        // Requests storage and camera permission together. If either is refused, a toast explains
        // the need; otherwise a single-image picker opens with a 1:1 crop and an option to take a
        // photo.
        groupInfoAvatarParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.singleClick(v)) {
                    RxPermissions rxPermission = new RxPermissions(GroupInfoEditActivity.this);
                    rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean allGrantedOrNot) {
                                    if (!allGrantedOrNot) {
                                        showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                                    } else {
                                        ImagePicker.withMulti(new WXImgPickerPresenter())//设置显示风格
                                                .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                                                .setColumnCount(4)//设置照片显示列数
                                                .showCamera(true)
                                                .setSelectMode(0)//设置选择模式
                                                .setCropRatio(1, 1)
                                                .crop(GroupInfoEditActivity.this, new OnImagePickCompleteListener() {
                                                    @Override
                                                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                        // An empty result is ignored. A GIF keeps its
                                                        // original path, while other images use the cropped
                                                        // output; the chosen path is both previewed and
                                                        // later uploaded.
                                                        if (items.size() > 0) {
                                                            if (items.get(0).getMimeType().equals("image/gif")) {
                                                                avatarPath = items.get(0).getPath();
                                                            } else {
                                                                avatarPath = items.get(0).getCropUrl();
                                                            }
                                                            // Stored so the upload can declare the matching
                                                            // media type for the file part.
                                                            avatarType = items.get(0).getMimeType();
                                                            isChanged = 1;
                                                            groupInfoSubmitTxt.setTextColor(Color.parseColor("#004CFF"));
                                                            Glide.with(GroupInfoEditActivity.this)
                                                                    .load(avatarPath)
                                                                    .apply(RequestOptions.circleCropTransform())
                                                                    .thumbnail(CommonUtils.loadCircleTransform(GroupInfoEditActivity.this, R.mipmap.ic_img_default))
                                                                    .skipMemoryCache(false)//设置是否使用缓存，false使用缓存
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .into(groupInfoAvatar);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                }
            }
        });

        // The isMastet extra must be non-null. When it equals "1", the server check always runs.
        // For other users it runs only when groupMemberSize is below 100, and at 100 or more a
        // local tip is shown with no request. For example, 99 members triggers the request and 100
        // shows the tip; a missing size counts as 0.
        groupInfoNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String isMast = getIntent().getStringExtra("isMastet");

                if (isMast.equals("1")) {
                    getIsCanEditGroupInfo(0, getIntent().getIntExtra("groupId", 0) + "",
                            getIntent().getStringExtra("groupAvatar"), "", isMast);
                } else {
                    if (getIntent().getIntExtra("groupMemberSize", 0) < 100) {
                        getIsCanEditGroupInfo(0, getIntent().getIntExtra("groupId", 0) + "",
                                getIntent().getStringExtra("groupAvatar"), "", isMast);
                    } else {
                        // The tip is built on AppManager's current activity, and every callback
                        // and the confirm action are empty, so the popup only informs the user.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public void beforeShow() {

                            }

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).asConfirm("提示", "当前群聊人数较多，只有群主和管理员才能修改群名。",
                                "", "好的", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {

                                    }
                                }, null, true)
                                .show();
                    }
                }

            }
        });

        // The initial handler sends the original groupLoc extra; it is replaced by Event once a
        // location edit arrives.
        groupInfoLocParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.singleClick(v)) {

                    startActivity(new Intent(GroupInfoEditActivity.this, GroupLocEditActivity.class)
                            .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                            .putExtra("groupLoc",getIntent().getStringExtra("groupLoc")));
                }
            }
        });

        // A null groupTags extra is sent as an empty string, so the tag editor always receives a
        // non-null value.
        groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.singleClick(v)) {

                    if (getIntent().getStringExtra("groupTags") != null) {
                        startActivity(new Intent(GroupInfoEditActivity.this, GroupTagEditActivity.class)
                                .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                .putExtra("groupTags", getIntent().getStringExtra("groupTags")));
                    } else {
                        startActivity(new Intent(GroupInfoEditActivity.this, GroupTagEditActivity.class)
                                .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                .putExtra("groupTags", ""));

                    }

                }
            }
        });

        // The initial handler passes the original groupIntro extra; Event replaces it after an
        // intro edit.
        groupInfoIntroParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.singleClick(v)) {

                    startActivity(new Intent(GroupInfoEditActivity.this, GroupIntroEditActivity.class)
                            .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                            .putExtra("groupIntro", getIntent().getStringExtra("groupIntro")));

                }
            }
        });

        // Taps are ignored while nothing has changed, and a failed save leaves isChanged at 1 so
        // the user can submit again.
        groupInfoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChanged == 1) {
                    postEditGroupInfo();
                }
            }
        });

    }

    /**
     * Looks up the toolbar by an id from the IM kit's resources and skips setup if it is absent.
     * The navigation icon calls onBackPressed, so the unsaved-changes prompt applies to it as
     * well.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Builds a multipart map from the current field values and posts it. On response code "2000"
     * it updates local caches, notifies listeners and closes the screen; any other code shows the
     * server's message.
     */
    private void postEditGroupInfo() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        Map<String, RequestBody> bodyMap = new HashMap<>();
        // The file part is added only when a path is set and the file exists. The key embeds the
        // filename so the part header becomes name="file"; filename="<name>". For example, a file
        // named crop.jpg gives the key file"; filename="crop.jpg.
        if (!avatarPath.equals("")) {
            File file = new File(avatarPath);
            if (file.exists()) {
                if (avatarType.equals("")) avatarType = "image/png";
                RequestBody requestBody = RequestBody.create(MediaType.parse(avatarType), file);
                bodyMap.put("file\"; filename=\"" + file.getName(), requestBody);
            }
        }

        // groupId is always sent, taken from the int extra; a missing extra becomes "0".
        bodyMap.put("groupId", toRequestBody(getIntent().getIntExtra("groupId", 0) + ""));
        if (!name.equals("")) {
            bodyMap.put("newGroupName", toRequestBody(name));
        }
        // Any non-empty loc, including "null", is sent with its coordinates formatted as double
        // strings, for example 31.2 becomes "31.2". An empty loc sends an empty address and "0.0"
        // for both coordinates.
        if (!loc.equals("")) {
            bodyMap.put("address", toRequestBody(loc));
            bodyMap.put("lat", toRequestBody(lat + ""));
            bodyMap.put("lon", toRequestBody(lng + ""));
        } else {
            bodyMap.put("address", toRequestBody(""));
            bodyMap.put("lat", toRequestBody("0.0"));
            bodyMap.put("lon", toRequestBody("0.0"));
        }
        bodyMap.put("tags", toRequestBody(tags));
        bodyMap.put("introduce", toRequestBody(intro));


        // The request runs on the io scheduler and its result arrives on the main thread; the
        // headers come from HeaderConfig and the user_signtoken preference, which defaults to "".
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class)
                .postEditGroupInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // The loading popup is dismissed before parsing, so it closes whether the
                        // code means success or failure.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {

                            String jsonResult = new String(rb.bytes());
                            JSONObject json = new JSONObject(jsonResult);

                            // A malformed body or a missing code or message key ends up in the
                            // catch block, which only prints the stack trace; the screen stays
                            // open and isChanged stays 1.
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                // Cleared before finish so the discard prompt cannot appear for
                                // changes that were just saved.
                                isChanged = 0;

                                Gson gson = new Gson();
                                GroupInfoEditCallBack callBack = gson.fromJson(jsonResult, GroupInfoEditCallBack.class);
                                String avatar = getIntent().getStringExtra("groupAvatar");

                                RefreshGroupInfoSuccess info = new RefreshGroupInfoSuccess();

                                // Prefers the avatar URL returned by the server; if none comes
                                // back, the cache keeps the groupAvatar extra and the event
                                // carries no avatar.
                                if (callBack.getData() != null && callBack.getData().getGroupAvatar() != null && !callBack.getData().getGroupAvatar().equals("")) {
                                    avatar = callBack.getData().getGroupAvatar();
                                    info.setAvatar(avatar);
                                }

                                // The event carries the new name when one was entered, and the
                                // unchanged currName otherwise.
                                if (!name.equals("")) {
                                    info.setName(name);
                                } else {
                                    info.setName(currName);
                                }

                                info.setLoc(loc);
                                info.setTags(tags);
                                info.setIntroduce(intro);

                                groupInfoSubmitTxt.setTextColor(Color.parseColor("#C9C9C9"));

                                // The IM group id is the numeric groupId prefixed with "a", the
                                // same target id the tip message uses below. currName already
                                // equals name after a confirmed rename, so the cache receives the
                                // new name.
                                Group mGroup = new Group("a" + getIntent().getIntExtra("groupId", 0), currName, Uri.parse(avatar));
                                RongIM.getInstance().refreshGroupInfoCache(mGroup);

                                // Posts a rename tip into the group conversation carrying the
                                // editor's stored id and nickname; the send callbacks ignore the
                                // outcome, so a failed send does not affect the save.
                                if (!name.equals("")) {
                                    TipGroupNameEditMessageSend editCard = new TipGroupNameEditMessageSend();
                                    editCard.setEditorId(PreferencesUtils.getString(GroupInfoEditActivity.this, "user_id", ""));
                                    editCard.setEditorName(PreferencesUtils.getString(GroupInfoEditActivity.this, "nick_name", ""));
                                    if (!name.equals("")) {
                                        editCard.setGroupNewName(name);
                                    } else {
                                        editCard.setGroupNewName(currName);
                                    }
                                    RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getIntExtra("groupId", 0), editCard, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }

                                // Listeners are notified only after the IM cache refresh, and then
                                // the screen shows a success toast and closes.
                                EventBus.getDefault().post(info);

                                ToastUtil.showCenterConnerBlackToast(GroupInfoEditActivity.this, 1, "修改群资料成功");
                                finish();
                            } else {
                                showToastMsg(json.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network failure the popup closes and the exception text is toasted;
                    // every edited field stays as it was for a retry.
                    @Override
                    public void onError(Throwable e) {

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

    /**
     * Asks the server whether this user may edit the group, then acts by type: 0 opens the name
     * popup and 1 opens the notice editor. content and isMast are used only for type 1, where they
     * are forwarded as extras.
     */
    private void getIsCanEditGroupInfo(int type, String groupId, String img, String content, String isMast) {

        if (loadingPopup != null) {
            loadingPopup.show();
        }

        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getIsCanEditGroupInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String jsonResult = new String(rb.bytes());

                            JSONObject json = new JSONObject(jsonResult);

                            String code = json.get("code").toString();
                            // Code "2000" allows the edit, "2002" means the group is over the size
                            // limit, and any other code shows the server's message.
                            if ("2000".equals(code)) {
                                if (type == 0) {//群名称
                                    // The name popup opens with the soft keyboard, starts from
                                    // currName and ignores outside touches, but the back key
                                    // dismisses it.
                                    new XPopup.Builder(GroupInfoEditActivity.this)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(new CommonEditPopup(GroupInfoEditActivity.this, "群名称", currName, "输入群聊名称", "取消", "确定", 32, new CommonEditPopup.EditCallListener() {
                                                @Override
                                                public void cancel() {

                                                }

                                                @Override
                                                public void sure(String text) {

                                                    // Confirming stores the text in both name and
                                                    // currName, so reopening the popup shows the last
                                                    // entered text and the submit reflects it. The label
                                                    // is cut at 16 characters, for example a
                                                    // 20-character name shows its first 16 characters
                                                    // and "...".
                                                    isChanged = 1;
                                                    name = text;
                                                    currName = text;
                                                    groupInfoSubmitTxt.setTextColor(Color.parseColor("#004CFF"));
                                                    if (text.length() > 16) {
                                                        groupInfoName.setText(text.substring(0, 16) + "...");
                                                    } else {
                                                        groupInfoName.setText(text);
                                                    }
                                                }
                                            }))
                                            .show();
                                } else if (type == 1) {//群公告
                                    // groupId is passed to the notice editor as the String
                                    // received by this method, not as an int.
                                    startActivity(new Intent(GroupInfoEditActivity.this, GroupNoticeActivity.class)
                                            .putExtra("groupId", groupId)
                                            .putExtra("groupNotice", content)
                                            .putExtra("master", isMast));
                                }

                            } else if ("2002".equals(code)) {
                                // Shows a single-button tip explaining that the group exceeds the
                                // size limit for renaming; type 1 gets the matching message for
                                // notices.
                                if (type == 0) {//群名称
                                    new XPopup.Builder(GroupInfoEditActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipWithSingleBtnPopup(GroupInfoEditActivity.this, "提示", "当前群成员人数超出群规模，无法修改群名称。", "好的" ))
                                            .show();
                                } else if (type == 1) {//群公告
                                    new XPopup.Builder(GroupInfoEditActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipWithSingleBtnPopup(GroupInfoEditActivity.this, "提示", "当前群成员人数超出群规模，无法修改群公告。", "好的" ))
                                            .show();
                                }

                            } else {
                                ToastUtil.showCenterConnerBlackToast(GroupInfoEditActivity.this, 0, json.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed results in a generic
                            // parse-failure toast.
                            ToastUtil.showCenterConnerBlackToast(GroupInfoEditActivity.this, 0, "数据解析失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // On a transport error the popup closes and the exception text is toasted;
                        // no editor opens.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(GroupInfoEditActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Wraps a plain string as a text/plain part so it can sit in the same multipart map as the
     * avatar file.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * While unsaved edits exist, a confirmation popup appears that neither the back key nor an
     * outside touch can dismiss. Its sure callback finishes the screen and its cancel callback
     * keeps editing. The screen closes through finish rather than the superclass handler.
     */
    @Override
    public void onBackPressed() {
        if (isChanged == 1) {
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new CommonSecondWithTitlePopup(this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void sure() {
                            finish();
                        }
                    }, "提示", "放弃对群资料的修改？", "继续编辑", "放弃"))
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Left empty because all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, mirroring the guarded registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * When the user returns from a sub-editor, Event may have rebuilt the tag chips. The check
     * waits 800ms for them to lay out, then removes the last chip if the row is wider than 280dp.
     * It is skipped on the first resume because initView's post already covers that layout.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isFirstResume > 0) {
            groupInfoTag.postDelayed(new Runnable() {
                @Override
                public void run() {

                    LogUtil.showLog("act width55:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth() + "   childNum:" + groupInfoTag.getChildCount());

                    if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoEditActivity.this, 280)
                            && groupInfoTag.getChildCount() > 0) {
                        groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                    }

                }
            }, 800);
        }

        isFirstResume = 1;
    }

}

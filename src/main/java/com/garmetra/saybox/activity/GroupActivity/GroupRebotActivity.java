/*
 * Shows and manages the robot of one group, chosen by the "groupId" intent extra, and sends the
 * "user_signtoken" preference with every request. On start, getGroupRobotStatus asks the server
 * whether a robot exists and puts the page in one of two states. In the configured state the page
 * shows the avatar, name, group number and key, with edit, copy, reset and remove controls. In the
 * empty state only the add button does anything. postAddRebotInGroup and postRemoveRobotFromGroup
 * switch between the two states, while the avatar, name and key requests change one detail and
 * refresh only its views. All requests share one loading popup and treat a JSON "code" of "2000"
 * as success.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.AddRobotCallBack;
import com.garmetra.saybox.bean.EditRobotCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.Group_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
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
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//群机器人
public class GroupRebotActivity extends BaseLogRegActivity {

    /**
     * Tap target for changing the avatar. It gets its listener only after a response carries robot
     * data, so before that, or when there is no robot, tapping it does nothing.
     */
    @BindView(R.id.group_robot_avatarparent)
    RelativeLayout groupRobotAvatarparent;
    /**
     * Filled by Glide with a circle-cropped image from the status response or from a newly picked
     * file, and set back to the default robot icon when the robot is removed.
     */
    @BindView(R.id.group_robot_avatar)
    ImageView groupRobotAvatar;
    /**
     * Hidden until robot data arrives, and hidden again by postRemoveRobotFromGroup, so it is only
     * visible while the avatar can be edited.
     */
    @BindView(R.id.group_robot_avataredit)
    ImageView groupRobotAvataredit;
    /**
     * Its current text is also the prefilled value of the name edit popup, so it must show the
     * latest name before that popup opens.
     */
    @BindView(R.id.group_robot_name)
    TextView groupRobotName;
    /**
     * Shown together with the name listener and hidden on removal, in the same way as the avatar
     * edit icon.
     */
    @BindView(R.id.group_robot_nameedit)
    ImageView groupRobotNameedit;
    /**
     * Tap target that opens the name edit popup once robot data is loaded.
     */
    @BindView(R.id.group_robot_nameparent)
    LinearLayout groupRobotNameparent;
    /**
     * Holds the group number as text. The status, add and reset responses set it.
     */
    @BindView(R.id.group_robot_number)
    TextView groupRobotNumber;
    /**
     * Holds the robot key returned by the server. postResetRobotSecret replaces it with the new
     * key.
     */
    @BindView(R.id.group_robot_secret)
    TextView groupRobotSecret;
    /**
     * Opens a confirmation popup before postResetRobotSecret runs.
     */
    @BindView(R.id.group_robot_resetbtn)
    TextView groupRobotResetbtn;
    /**
     * Copies the group number and key to the clipboard, using the values captured when its
     * listener was last bound.
     */
    @BindView(R.id.group_robot_copyapiifno)
    TextView groupRobotCopyapiifno;
    /**
     * Container for the number, key, reset and copy controls. It is visible only while a robot
     * exists.
     */
    @BindView(R.id.group_robot_apiinfo)
    LinearLayout groupRobotApiinfo;
    /**
     * Remove button, whose listener asks for confirmation before postRemoveRobotFromGroup runs.
     */
    @BindView(R.id.group_rebot_delbtn)
    TextView groupRebotDelbtn;
    /**
     * The remove button's container, not the button itself, has its visibility toggled between the
     * two states.
     */
    @BindView(R.id.group_rebot_delbtnparent)
    RelativeLayout groupRebotDelbtnparent;
    /**
     * Add button. It is hidden once a robot exists, and every no-robot path binds it to the same
     * disclaimer-then-add handler.
     */
    @BindView(R.id.group_rebot_addbtn)
    LinearLayout groupRebotAddbtn;
    /**
     * Link to the robot API document, which works in both states.
     */
    @BindView(R.id.group_rebot_apidoc)
    TextView groupRebotApidoc;
    /**
     * Visible after a successful status response and after a successful add. It is hidden when
     * there is no robot or when a request fails.
     */
    @BindView(R.id.group_robot_divider)
    View groupRobotDivider;
    /**
     * One loading popup shared by every request. Each method shows it before its call and
     * dismisses it in onNext or onError.
     */
    private BasePopupView loadingPopup;

    /**
     * Supplies the layout id to the inherited res field of BaseLogRegActivity.
     */
    @Override
    public void setRes() {
        // The ids used by the @BindView fields above must exist in this layout.
        res = R.layout.activity_group_robot;
    }

    /**
     * Sets up the views that do not depend on server data. Everything that depends on the robot is
     * bound later, in the response handlers.
     */
    @Override
    public void initView() {
        // Must run before any @BindView field is read. Until then those fields are null and the
        // first listener or setText call would throw.
        ButterKnife.bind(this);
        // Adds a top margin to the inherited title bar container so it sits below the status bar,
        // and sets a white status bar with dark icons. keyboardEnable lets the layout react to the
        // soft keyboard that the name popup opens.
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(titlebar_container)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        // The builder settings above take effect only when init is called.
        mImmersionBar.init();

        // Built once and reused for all requests. Each method null-checks it, so a call made
        // before this line only skips the spinner.
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // tv_bar_title is the inherited title view of the base activity.
        tv_bar_title.setText("群机器人");

        // Bound here rather than in a response handler because the document URL is a constant and
        // does not depend on the robot state.
        groupRebotApidoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL goes through the "url" extra, which CommonWebActivity reads.
                Intent intent = new Intent(GroupRebotActivity.this, CommonWebActivity.class)
                        .putExtra("url", ConnectionIp.WAP_GROUPROBOT_APIDOC);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {
        // The only place the status request starts. All later state changes come from user actions
        // that call the post methods.
        getGroupRobotStatus();
    }

    /**
     * Loads the robot state for the group and binds the page to one of three outcomes. Code "2000"
     * with data gives the configured state. Code "2000" with null data gives the empty state with
     * the divider shown. Any other code, a parse failure or a network error gives the empty state
     * with the divider hidden.
     */
    private void getGroupRobotStatus() {
        // Shown before subscribing so the spinner covers the whole round trip.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The call runs on the io scheduler and its result is delivered on the Android main
        // thread, so every view change in the observer below happens on the UI thread.
        RetrofitServiceManager.getInstance()
                .create(Group_Interface.class)
                .getGroupRobotStatus(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed first so the spinner closes on every outcome, including the
                        // parse failures handled by the catch block.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() reads and closes the whole body, so the body can be read
                            // only once. The String constructor uses the platform default charset,
                            // which is UTF-8 on Android.
                            String json = new String(responseBody.bytes());
                            // Raw JSON is parsed first only to read "code" and "message". Gson
                            // maps the full model afterwards, from the same string.
                            JSONObject jsonObject = new JSONObject(json);
                            // get("code").toString() gives "2000" whether the server sends the
                            // number 2000 or the string "2000". A missing "code" throws a
                            // JSONException, which falls into the catch block.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                Gson gson = new Gson();
                                // AddRobotCallBack is the same model that the add and reset
                                // responses use, so all three read the robot fields the same way.
                                AddRobotCallBack mc = gson.fromJson(json, AddRobotCallBack.class);
                                // A non-null data object means the group already has a robot. A
                                // null one means success with no robot, handled in the else
                                // branch.
                                if (mc.getData() != null) {
                                    //判断该页面是否已被销毁
                                    if (!GroupRebotActivity.this.isDestroyed()) {
                                        // The guard above matters because Glide refuses to start a
                                        // load for a destroyed activity, and the response can
                                        // arrive after the user has left. Only the avatar and name
                                        // are guarded; the other view updates below run in any
                                        // case.
                                        Glide.with(GroupRebotActivity.this)
                                                .load(mc.getData().getRobotAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(GroupRebotActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(groupRobotAvatar);
                                        // Sets the current server name, which the edit popup then
                                        // offers as its prefilled text.
                                        groupRobotName.setText(mc.getData().getRobotName());
                                    }
                                    // The avatar flow runs in this order: storage permission
                                    // first, then the image picker, then a square crop, then the
                                    // upload in postEditRebotAvatar.
                                    groupRobotAvatarparent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // RxPermissions emits one Boolean. If the user denies
                                            // the permission, only a toast appears and the picker
                                            // never opens.
                                            new RxPermissions(GroupRebotActivity.this)
                                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean granted) {
                                                            // The toast says the picker needs storage and camera
                                                            // access.
                                                            if (!granted) {
                                                                showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                                                            } else {
                                                                // setCropRatio(1, 1) locks the crop box to a square,
                                                                // which suits the circle-cropped avatar view.
                                                                ImagePicker.withMulti(new WXImgPickerPresenter())// 指定presenter
                                                                        .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                                                                        .setColumnCount(4)//设置列数
                                                                        .showCamera(true)//显示拍照按钮
                                                                        .setSelectMode(0)
                                                                        .setCropRatio(1, 1)//固定裁剪框为方形
                                                                        .crop(GroupRebotActivity.this, new OnImagePickCompleteListener() {
                                                                            @Override
                                                                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                                                // Only the first picked item is uploaded, and an
                                                                                // empty result does nothing. Its file path and mime
                                                                                // type pass through to the multipart request.
                                                                                if (items.size() > 0) {
                                                                                    //根据返回数据进行处理
                                                                                    postEditRebotAvatar(items.get(0).path, items.get(0).mimeType);
                                                                                }
                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    // Shown together with the avatar listener, so the icon appears
                                    // only when tapping actually does something.
                                    groupRobotAvataredit.setVisibility(View.VISIBLE);
                                    // The name popup cannot be closed by an outside touch, only by
                                    // the back key or its buttons. Confirming passes the entered
                                    // text to postEditRebotName, and cancelling sends nothing.
                                    groupRobotNameparent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .autoOpenSoftInput(true)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .asCustom(new CommonEditPopup(GroupRebotActivity.this, "群机器人昵称", groupRobotName.getText().toString(), "请输入群机器人昵称", "取消", "确定", 12, new CommonEditPopup.EditCallListener() {
                                                        @Override
                                                        public void sure(String s) {
                                                            postEditRebotName(s);
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }))
                                                    .show();
                                        }
                                    });
                                    groupRobotNameedit.setVisibility(View.VISIBLE);
                                    // Concatenating with "" turns the group number into text for
                                    // setText.
                                    groupRobotNumber.setText(mc.getData().getGroupNumber() + "");
                                    // This key is also what the copy button puts on the clipboard,
                                    // until a reset binds new values.
                                    groupRobotSecret.setText(mc.getData().getRobotKey());
                                    // The reset popup is built on
                                    // AppManager.AppManager.currentActivity() rather than this
                                    // activity, and only its confirm button triggers the request.
                                    groupRobotResetbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // dismissOnTouchOutside(false) is set twice. The
                                            // second call sets the same value again, and only back
                                            // or a button closes the popup.
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                        @Override
                                                        public void sure() {
                                                            postResetRobotSecret();
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }, "提示", "确定要重置令牌吗？", "取消", "确定"))
                                                    .show();
                                        }
                                    });
                                    // This listener captures mc, so it copies the values from this
                                    // response. For group number 123 and key k1 the copied text is
                                    // "群号：123\n令牌：k1".
                                    groupRobotCopyapiifno.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The clipboard is touched only when
                                            // CommonUtils.isFragmentExist returns true for this
                                            // activity.
                                            if (CommonUtils.isFragmentExist(GroupRebotActivity.this)) {
                                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                // The first argument is the clip label and the
                                                // second is the copied text.
                                                ClipData clip = ClipData.newPlainText("群机器人令牌", "群号：" + mc.getData().getGroupNumber() + "\n令牌：" + mc.getData().getRobotKey());
                                                // The null check keeps a missing clipboard service
                                                // from throwing. In that case nothing is copied and
                                                // no toast appears.
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                    ToastUtil.showCenterConnerBlackToast(GroupRebotActivity.this, 1, "复制成功");
                                                }
                                            }
                                        }
                                    });
                                    // With a robot present, the API info is shown and the add
                                    // button is hidden, so only one of the two states is visible.
                                    groupRobotApiinfo.setVisibility(View.VISIBLE);
                                    // Hidden here, and shown again only by
                                    // postRemoveRobotFromGroup.
                                    groupRebotAddbtn.setVisibility(View.GONE);

                                    // The remove button also asks for confirmation first. It is
                                    // built on the activity that AppManager reports as current.
                                    groupRebotDelbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                        @Override
                                                        public void sure() {
                                                            postRemoveRobotFromGroup();
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }, "提示", "确定要从群中移除群机器人吗？", "取消", "确定"))
                                                    .show();
                                        }
                                    });
                                    // Shows the remove control's container. The remove button
                                    // inside it was bound just above.
                                    groupRebotDelbtnparent.setVisibility(View.VISIBLE);

                                } else {
                                    // Success with no robot: only the add button is wired. Its
                                    // visibility is left as the layout sets it.
                                    groupRebotAddbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // "isshow_robotrule" at 0 means the disclaimer has not
                                            // been accepted. Accepting stores 1, so later taps
                                            // call postAddRebotInGroup at once. Cancelling keeps
                                            // 0, so the disclaimer appears again next time.
                                            if (PreferencesUtils.getInt(GroupRebotActivity.this, "isshow_robotrule", 0) == 0) {
                                                new XPopup.Builder(GroupRebotActivity.this)
                                                        .dismissOnTouchOutside(false)
                                                        .dismissOnBackPressed(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new CommonSecondWithTitlePopup(GroupRebotActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                            @Override
                                                            public void sure() {
                                                                // Stored before the request starts, so the
                                                                // acceptance is kept even if the add request fails.
                                                                PreferencesUtils.putInt(GroupRebotActivity.this, "isshow_robotrule", 1);
                                                                postAddRebotInGroup();
                                                            }

                                                            @Override
                                                            public void cancel() {

                                                            }
                                                        }, "免责声明", "通过群机器人发出的消息均视为群主发出，请在使用中遵守《用户协议》并妥善保管群助手令牌Token，如违规使用。平台有权关闭群机器人功能。", "取消", "同意并继续"))
                                                        .show();
                                            } else {
                                                postAddRebotInGroup();
                                            }
                                        }
                                    });
                                }
                                // Runs for both "2000" outcomes, with or without robot data.
                                groupRobotDivider.setVisibility(View.VISIBLE);
                            } else {
                                // A non-"2000" status response shows no message. It only wires the
                                // add button with the same disclaimer flow and hides the divider.
                                groupRebotAddbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PreferencesUtils.getInt(GroupRebotActivity.this, "isshow_robotrule", 0) == 0) {
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CommonSecondWithTitlePopup(GroupRebotActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                        @Override
                                                        public void sure() {
                                                            PreferencesUtils.putInt(GroupRebotActivity.this, "isshow_robotrule", 1);
                                                            postAddRebotInGroup();
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }, "免责声明", "通过群机器人发出的消息均视为群主发出，请在使用中遵守《用户协议》并妥善保管群助手令牌Token，如违规使用。平台有权关闭群机器人功能。", "取消", "同意并继续"))
                                                    .show();
                                        } else {
                                            postAddRebotInGroup();
                                        }
                                    }
                                });
                                // Hidden because this outcome leaves the page without robot
                                // details.
                                groupRobotDivider.setVisibility(View.GONE);
                            }
                        } catch (JSONException | IOException e) {
                            // A malformed body or a missing "code" ends here, after the spinner
                            // was already dismissed.
                            e.printStackTrace();
                            // Shows the exception text to the user.
                            showToastMsg(e.toString());
                            // Same add handler as the other no-robot paths, so the page still
                            // offers to add a robot after a parse failure.
                            groupRebotAddbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PreferencesUtils.getInt(GroupRebotActivity.this, "isshow_robotrule", 0) == 0) {
                                        new XPopup.Builder(GroupRebotActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CommonSecondWithTitlePopup(GroupRebotActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                    @Override
                                                    public void sure() {
                                                        PreferencesUtils.putInt(GroupRebotActivity.this, "isshow_robotrule", 1);
                                                        postAddRebotInGroup();
                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }, "免责声明", "通过群机器人发出的消息均视为群主发出，请在使用中遵守《用户协议》并妥善保管群助手令牌Token，如违规使用。平台有权关闭群机器人功能。", "取消", "同意并继续"))
                                                .show();
                                    } else {
                                        postAddRebotInGroup();
                                    }
                                }
                            });
                            // Hidden, as in the other failure paths.
                            groupRobotDivider.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or HTTP-level failure dismisses the spinner here, because
                        // onNext never runs.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Shows the error text from the Throwable.
                        showToastMsg(e.toString());
                        // A network failure also falls back to the add button, with the disclaimer
                        // check kept.
                        groupRebotAddbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PreferencesUtils.getInt(GroupRebotActivity.this, "isshow_robotrule", 0) == 0) {
                                    new XPopup.Builder(GroupRebotActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CommonSecondWithTitlePopup(GroupRebotActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                @Override
                                                public void sure() {
                                                    PreferencesUtils.putInt(GroupRebotActivity.this, "isshow_robotrule", 1);
                                                    postAddRebotInGroup();
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            }, "免责声明", "通过群机器人发出的消息均视为群主发出，请在使用中遵守《用户协议》并妥善保管群助手令牌Token，如违规使用。平台有权关闭群机器人功能。", "取消", "同意并继续"))
                                            .show();
                                } else {
                                    postAddRebotInGroup();
                                }
                            }
                        });
                        // Hidden because the robot state is unknown.
                        groupRobotDivider.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates the robot for the group. On success it binds the same configured-state controls as
     * getGroupRobotStatus, but it does not load an avatar or set the name. Those views keep what
     * they showed before, such as the default icon and text.
     */
    private void postAddRebotInGroup() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The same io-then-main threading as the status request. The group id again comes from the
        // intent extra.
        RetrofitServiceManager.getInstance()
                .create(Group_Interface.class)
                .postAddRebotInGroup(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, as in every other handler.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // The body can be read only once, so it becomes a string first and
                            // then feeds both parsers.
                            String json = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // Unlike the status handler, a non-"2000" code here shows the server's
                            // "message". A missing "message" throws and reaches the catch block.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                Gson gson = new Gson();
                                // The add response is read with the same model as the status
                                // response, so the getters below match.
                                AddRobotCallBack mc = gson.fromJson(json, AddRobotCallBack.class);
                                // A "2000" response with null data changes nothing visible, and
                                // the add button stays available.
                                if (mc.getData() != null) {
                                    // The avatar listener and its permission, picker and crop flow
                                    // are identical to the status branch.
                                    groupRobotAvatarparent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new RxPermissions(GroupRebotActivity.this)
                                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean granted) {
                                                            if (!granted) {
                                                                showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                                                            } else {
                                                                ImagePicker.withMulti(new WXImgPickerPresenter())// 指定presenter
                                                                        .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                                                                        .setColumnCount(4)//设置列数
                                                                        .showCamera(true)//显示拍照按钮
                                                                        .setSelectMode(0)
                                                                        .setCropRatio(1, 1)//固定裁剪框为方形
                                                                        .crop(GroupRebotActivity.this, new OnImagePickCompleteListener() {
                                                                            @Override
                                                                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                                                if (items.size() > 0) {
                                                                                    //根据返回数据进行处理
                                                                                    postEditRebotAvatar(items.get(0).path, items.get(0).mimeType);
                                                                                }
                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    // Shows the edit icon now that the avatar listener is bound.
                                    groupRobotAvataredit.setVisibility(View.VISIBLE);
                                    groupRobotNameparent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .autoOpenSoftInput(true)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .asCustom(new CommonEditPopup(GroupRebotActivity.this, "群机器人昵称", groupRobotName.getText().toString(), "请输入群机器人昵称", "取消", "确定", 12, new CommonEditPopup.EditCallListener() {
                                                        @Override
                                                        public void sure(String s) {
                                                            postEditRebotName(s);
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }))
                                                    .show();
                                        }
                                    });
                                    groupRobotNameedit.setVisibility(View.VISIBLE);
                                    // Fills the number and key that the copy and reset controls
                                    // below work with.
                                    groupRobotNumber.setText(mc.getData().getGroupNumber() + "");
                                    groupRobotSecret.setText(mc.getData().getRobotKey());
                                    // The reset confirmation works exactly as in the status
                                    // branch.
                                    groupRobotResetbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                        @Override
                                                        public void sure() {
                                                            postResetRobotSecret();
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }, "提示", "确定要重置令牌吗？", "取消", "确定"))
                                                    .show();
                                        }
                                    });
                                    // Captures this response's mc, so the copied key is the one
                                    // just created.
                                    groupRobotCopyapiifno.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (CommonUtils.isFragmentExist(GroupRebotActivity.this)) {
                                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("群机器人令牌", "群号：" + mc.getData().getGroupNumber() + "\n令牌：" + mc.getData().getRobotKey());
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                    ToastUtil.showCenterConnerBlackToast(GroupRebotActivity.this, 1, "复制成功");
                                                }
                                            }
                                        }
                                    });
                                    // Shows the API info and hides the add button, switching the
                                    // page to the configured state.
                                    groupRobotApiinfo.setVisibility(View.VISIBLE);
                                    groupRebotAddbtn.setVisibility(View.GONE);

                                    groupRebotDelbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                        @Override
                                                        public void sure() {
                                                            postRemoveRobotFromGroup();
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }, "提示", "确定要从群中移除群机器人吗？", "取消", "确定"))
                                                    .show();
                                        }
                                    });
                                    groupRebotDelbtnparent.setVisibility(View.VISIBLE);
                                    // Here the divider is shown only when data is present, whereas
                                    // the status handler shows it for any "2000" response.
                                    groupRobotDivider.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Shows the server's reason for a rejected add.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse failures are logged and also shown as a toast.
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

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
     * Uploads a new avatar from a local file. filePath and mimeType come from the cropper's first
     * item. The request shares the postEditRobotInfo endpoint with postEditRebotName; only the map
     * contents differ.
     */
    private void postEditRebotAvatar(String filePath, String mimeType) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Each map entry is one request part, keyed by part name.
        Map<String, RequestBody> params = new HashMap<>();
        // The group id is always sent, even when the file below is missing.
        params.put("groupId", toRequestBody(getIntent().getStringExtra("groupId")));
        // The path is the cropped output from the picker.
        File file = new File(filePath);
        // If the file does not exist, no file part is added. The request then carries only the
        // group id, yet the success path below still loads filePath into the view.
        if (file.exists()) {
            // The part is typed with the picked item's mime type rather than a fixed image type.
            RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
            // The key embeds a filename clause. When it is written inside a quoted form-data name,
            // for a file named a.jpg, the header becomes name="robotAvatarFile"; filename="a.jpg",
            // and the part is sent as a file upload.
            params.put("robotAvatarFile\"; filename=\"" + file.getName(), requestFile);
        }
        // Same endpoint as the name edit, with the part map as its body.
        RetrofitServiceManager.getInstance()
                .create(Group_Interface.class)
                .postEditRobotInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String json = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // On success the local file is displayed at once, without waiting for
                            // the server's avatar URL.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                //判断该页面是否已被销毁
                                if (!GroupRebotActivity.this.isDestroyed()) {
                                    // The image loads from filePath, the file just uploaded, with
                                    // the same circle crop and placeholder as the status load.
                                    Glide.with(GroupRebotActivity.this)
                                            .load(filePath)
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(CommonUtils.loadCircleTransform(GroupRebotActivity.this, R.mipmap.ic_img_default))
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(groupRobotAvatar);
                                }
                                // The toast says the avatar was changed. It appears even if the
                                // destroyed-activity check skipped the image load.
                                ToastUtil.showCenterConnerBlackToast(GroupRebotActivity.this, 1, "群机器人头像修改成功");
                                //更新群成员信息
                                Gson gson = new Gson();
                                // EditRobotCallBack carries the robot id, name and avatar URL used
                                // to update the cached user info.
                                EditRobotCallBack mc = gson.fromJson(json, EditRobotCallBack.class);
                                // Both checks are needed. Uri.parse does not accept null, and
                                // without data there is nothing to update the cache with.
                                if (mc.getData() != null && mc.getData().getRobotAvatar() != null) {
                                    // The cached user id is "r" followed by the server's robot id,
                                    // the same form that postEditRebotName uses.
                                    UserInfo userInfo = new UserInfo("r" + mc.getData().getRobotId(), mc.getData().getRobotName(), Uri.parse(mc.getData().getRobotAvatar()));
                                    // Updates the user info that RongIM holds for the robot to the
                                    // new avatar.
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    // Posts a RefreshNickShow event for any subscriber that shows
                                    // the robot's name or avatar.
                                    EventBus.getDefault().post(new RefreshNickShow());
                                }
                            } else {
                                // Shows the server's reason when the edit is rejected.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Here a parse failure is only logged. No toast appears, and the
                            // spinner was already dismissed.
                            e.printStackTrace();
                        }
                    }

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
     * Renames the robot through the same edit endpoint as the avatar upload. It sends text parts
     * only, "groupId" and "robotName".
     */
    private void postEditRebotName(String robotName) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The text parts go in the same map form as the avatar request.
        Map<String, RequestBody> params = new HashMap<>();
        // The group id becomes a text/plain part, built by toRequestBody.
        params.put("groupId", toRequestBody(getIntent().getStringExtra("groupId")));
        // Sends the text exactly as entered in the popup, with no trimming or empty check here.
        params.put("robotName", toRequestBody(robotName));
        // The same endpoint and threading as postEditRebotAvatar.
        RetrofitServiceManager.getInstance()
                .create(Group_Interface.class)
                .postEditRobotInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String json = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // Only a "2000" response updates the label and the caches.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                //判断该页面是否已被销毁
                                if (!GroupRebotActivity.this.isDestroyed()) {
                                    // Shows the requested name, not the name in the response, so
                                    // the label matches what the user typed.
                                    groupRobotName.setText(robotName);
                                }
                                // The toast says the nickname was changed.
                                ToastUtil.showCenterConnerBlackToast(GroupRebotActivity.this, 1, "群机器人昵称修改成功");
                                //更新群成员信息
                                Gson gson = new Gson();
                                // Parses the same model as the avatar edit to get the robot's id,
                                // name and avatar.
                                EditRobotCallBack mc = gson.fromJson(json, EditRobotCallBack.class);
                                // The cache update needs the avatar URL for the UserInfo below, so
                                // a null avatar skips both cache refreshes even though the rename
                                // itself succeeded.
                                if (mc.getData() != null && mc.getData().getRobotAvatar() != null) {
                                    // Builds the robot's group-member entry from "a" plus the
                                    // group id and "r" plus the robot id, with the server's name.
                                    GroupUserInfo groupUserInfo = new GroupUserInfo("a" + getIntent().getStringExtra("groupId"), "r" + mc.getData().getRobotId(), mc.getData().getRobotName());
                                    // Updates the name that RongIM caches for the robot as a
                                    // member of this group.
                                    RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                                    // Also updates the robot's general user info, so both cached
                                    // names match the new one.
                                    UserInfo userInfo = new UserInfo("r" + mc.getData().getRobotId(), mc.getData().getRobotName(), Uri.parse(mc.getData().getRobotAvatar()));
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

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
     * Asks the server for a new robot key for the group. On success only the number, the key and
     * the copy listener change.
     */
    private void postResetRobotSecret() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the group id from the intent extra, as the other requests do.
        RetrofitServiceManager.getInstance()
                .create(Group_Interface.class)
                .postResetRobotSecret(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String json = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // Success shows the reset toast even when the data is null.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                Gson gson = new Gson();
                                AddRobotCallBack mc = gson.fromJson(json, AddRobotCallBack.class);
                                // Without data, the old key stays on screen.
                                if (mc.getData() != null) {
                                    // Refreshes both values from the reset response.
                                    groupRobotNumber.setText(mc.getData().getGroupNumber() + "");
                                    groupRobotSecret.setText(mc.getData().getRobotKey());
                                    // The copy listener must be rebound here. The earlier listener
                                    // captured the old mc, and without this step the copy button
                                    // would still copy the key that was just replaced.
                                    groupRobotCopyapiifno.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The same current-screen check as the other copy
                                            // listeners.
                                            if (CommonUtils.isFragmentExist(GroupRebotActivity.this)) {
                                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                // Built from this response's mc, so the copied text
                                                // holds the new key.
                                                ClipData clip = ClipData.newPlainText("群机器人令牌", "群号：" + mc.getData().getGroupNumber() + "\n令牌：" + mc.getData().getRobotKey());
                                                if (clipboard != null) {
                                                    clipboard.setPrimaryClip(clip);
                                                    ToastUtil.showCenterConnerBlackToast(GroupRebotActivity.this, 1, "复制成功");
                                                }
                                            }
                                        }
                                    });
                                }
                                // The toast says the key was reset. It appears for every "2000"
                                // response, even one without data.
                                ToastUtil.showCenterConnerBlackToast(GroupRebotActivity.this, 1, "令牌重置成功");
                            } else {
                                // Shows the server's reason when the reset is rejected.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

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
     * Removes the robot from the group. On success it returns the page to the empty state without
     * reloading the status.
     */
    private void postRemoveRobotFromGroup() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends only the group id. No robot data is read from the response.
        RetrofitServiceManager.getInstance()
                .create(Group_Interface.class)
                .postRemoveRobot(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String json = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // A non-"2000" response leaves the configured state untouched and
                            // shows the server message.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // Resets the avatar to the default robot icon and hides the edit
                                // affordances. The old avatar and name listeners stay attached,
                                // but their edit icons are hidden.
                                groupRobotAvatar.setImageResource(R.mipmap.icon_robot_80_head);
                                groupRobotAvataredit.setVisibility(View.GONE);
                                groupRobotName.setText("群机器人");
                                groupRobotNameedit.setVisibility(View.GONE);
                                groupRobotApiinfo.setVisibility(View.GONE);
                                groupRebotDelbtnparent.setVisibility(View.GONE);
                                // The add button is rebound here, because a page opened with a
                                // robot never bound it, and it needs the disclaimer flow.
                                groupRebotAddbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PreferencesUtils.getInt(GroupRebotActivity.this, "isshow_robotrule", 0) == 0) {
                                            new XPopup.Builder(GroupRebotActivity.this)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CommonSecondWithTitlePopup(GroupRebotActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                        @Override
                                                        public void sure() {
                                                            PreferencesUtils.putInt(GroupRebotActivity.this, "isshow_robotrule", 1);
                                                            postAddRebotInGroup();
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }, "免责声明", "通过群机器人发出的消息均视为群主发出，请在使用中遵守《用户协议》并妥善保管群助手令牌Token，如违规使用。平台有权关闭群机器人功能。", "取消", "同意并继续"))
                                                    .show();
                                        } else {
                                            postAddRebotInGroup();
                                        }
                                    }
                                });
                                // Shows the add button again, which the configured state had
                                // hidden.
                                groupRebotAddbtn.setVisibility(View.VISIBLE);
                                // The divider is hidden, as in the other no-robot paths.
                                groupRobotDivider.setVisibility(View.GONE);
                            } else {
                                // Shows the server's reason for a failed removal.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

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
     * Wraps a string as a text/plain request body for one part of the map. The value must not be
     * null, because it is encoded to bytes; a missing "groupId" extra would throw here.
     */
    private RequestBody toRequestBody(String value) {
        // The media type has no charset, so OkHttp encodes the text as UTF-8 and adds
        // "charset=utf-8" to the content type.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

}

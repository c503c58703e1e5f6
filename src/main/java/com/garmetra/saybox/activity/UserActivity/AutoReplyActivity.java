/*
 * Screen for the account's automatic greeting: a switch turns it on or off, a list shows up to
 * three greeting entries, and an add button offers a text entry or one picked image. On start,
 * initData marks an unread state and fetches the on/off state, and it fetches the entry list only
 * when that state comes back on. The switch listener is attached only after that first response,
 * so the initial setChecked never posts back. Turning on passes a server check
 * (getJustifyAutoReply) before postJustifyAutoReply stores the state, while turning off stores it
 * directly. Every failure flips the switch back while a no-op listener is installed, and a "4000"
 * code from any request offers a logout that clears stored preferences and opens the login screen.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.adapter.AutoReplyAdapter;
import com.garmetra.saybox.bean.AutoReply;
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.AddTxtReply;
import com.garmetra.saybox.event.DeleteAutoReply;
import com.garmetra.saybox.event.EditTxtReply;
import com.garmetra.saybox.event.RefreshAutoReply;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎语页面
 */
public class AutoReplyActivity extends BaseActivity {

    /**
     * Title bar container; initView hands it to the inherited immersion bar so its top margin
     * clears the status bar.
     */
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    /**
     * On/off switch for the greeting. Its real listener is installed only once getAutoReplyState
     * has answered, and code that reverts it swaps that listener for a no-op first.
     */
    @BindView(R.id.autoreply_open)
    Switch autoreplyOpen;
    /**
     * List of greeting entries, filled by replyAdapter from getAutoReplyContent and hidden when
     * the server returns no entries or the greeting is switched off.
     */
    @BindView(R.id.rv_autoreply)
    RecyclerView rvAutoreply;

    /**
     * Add button, hidden when the list holds three or more entries and shown again when it drops
     * below three.
     */
    @BindView(R.id.btn_addreplay)
    ImageView btnAddreplay;

    /**
     * Back button; its click only finishes this activity.
     */
    @BindView(R.id.tv_bar_left)
    RelativeLayout tvBarLeft;
    /**
     * Help button that opens a web page in CommonWebActivity.
     */
    @BindView(R.id.tv_bar_right)
    RelativeLayout tvBarRight;
    /**
     * One loading popup shared by every request on this screen; each path that shows it must reach
     * a dismiss on success, server error code, parse failure or network error.
     */
    private BasePopupView loadingPopup;
    /**
     * Adapter created empty in initView; getAutoReplyContent replaces its data, and
     * DeleteAutoReply removes items from it by position.
     */
    private AutoReplyAdapter replyAdapter;

    /**
     * Sets the inherited res field to this screen's layout resource.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_auto_replay;
    }

    /**
     * Binds views, subscribes to the event bus, builds the loading popup, sets up the list and
     * wires the add, help and back buttons. No request is sent here; initData starts the network
     * calls.
     */
    @Override
    public void initView() {
        // Must run before anything below, because every @BindView field stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        // Guarded because EventBus rejects registering the same subscriber twice; onDestroy
        // removes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built once with no animation and no shadow, then shown and dismissed repeatedly by the
        // request methods instead of creating a new popup per request.
        loadingPopup =
                new XPopup.Builder(this)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .hasShadowBg(false)
                        .asLoading("正在加载中");

        // mImmersionBar comes from BaseActivity; here it offsets the title bar, uses a white
        // status bar and enables keyboard handling.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        rvAutoreply.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts with null data; nothing shows until setNewData is called in getAutoReplyContent.
        replyAdapter = new AutoReplyAdapter(R.layout.item_auto_reply, null);
        rvAutoreply.setAdapter(replyAdapter);
        replyAdapter.openLoadAnimation(1);
        // Keeps the adapter's load-more from firing when the few entries do not fill the list
        // height.
        replyAdapter.disableLoadMoreIfNotFullPage(rvAutoreply);
        // Opens a bottom sheet with two choices: text opens the text editor screen, image opens a
        // picker limited to a single image.
        btnAddreplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click through UmengUtils before the sheet opens.
                UmengUtils.btnCliack("欢迎语页面", "添加打招呼");
                //底部弹框

                SheetDialog dialog = new SheetDialog(AutoReplyActivity.this, "取消")
                        .builder();
                // The sheet's cancel button label was passed to the constructor above; here only
                // the title is set.
                dialog.setTitle("请选择");
                dialog.addSheetItem("文字", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // No result is read back from this screen; the list reloads only
                                // when an AddTxtReply or EditTxtReply event arrives.
                                startActivity(new Intent(AutoReplyActivity.this, EditTxtReplyActivity.class));
                            }
                        }).addSheetItem("图片", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Picker shows images only, four per row, with a camera tile and
                                // at most one selection.
                                ImagePicker
                                        .withMulti(new WXImgPickerPresenter())
                                        .mimeTypes(MimeType.ofImage())
                                        .setColumnCount(4)
                                        .showCamera(true)
                                        .setSelectMode(0)
                                        .setMaxCount(1)
                                        .pick(AutoReplyActivity.this, new OnImagePickCompleteListener() {
                                            @Override
                                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                // An empty selection does nothing; with max count 1,
                                                // only the first item matters.
                                                if (items.size() > 0) {
                                                    // GIFs are refused by an exact match on the MIME
                                                    // string; any other image type is uploaded with its
                                                    // own MIME type so postImgReply can put it in the
                                                    // data URL.
                                                    if (items.get(0).getMimeType().equals("image/gif")) {
                                                        showToastMsg("无法选择gif图片");

                                                    } else {
                                                        // Hands the MIME type and file path on; postImgReply
                                                        // shows the loading popup and does the encoding.
                                                        postImgReply(items.get(0).getMimeType(), items.get(0).getPath());
                                                    }
                                                }

                                            }
                                        });

                            }
                        }).show();
            }
        });
        // The help page address is passed under the "url" extra for CommonWebActivity to read.
        tvBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AutoReplyActivity.this, CommonWebActivity.class).putExtra("url", "https://app.example/autosayhellointroduce.html"));
            }
        });
        // Back simply finishes; the switch state and entries already live on the server, so
        // nothing is saved here.
        tvBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Event handlers are overloads told apart by event type; ThreadMode.MAIN delivers them on the
     * UI thread so they can touch views. An edited text entry triggers a full list reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditTxtReply editTxtReply) {
        getAutoReplyContent();
    }

    /**
     * A newly added text entry also reloads the whole list, which recomputes the add-button
     * visibility from the new count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddTxtReply addTxtReply) {
        getAutoReplyContent();
    }


    /**
     * Deletion is applied locally by adapter position with no reload. The event's position must
     * match the current adapter order, which holds only while no reload has replaced the data
     * since the item was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DeleteAutoReply deleteAutoReply) {
        // Guards against an event arriving before initView has created the adapter.
        if (replyAdapter != null) {
            replyAdapter.remove(deleteAutoReply.getPosi());
            // Same three-entry limit as getAutoReplyContent: going from 3 entries to 2 brings the
            // add button back.
            if (replyAdapter.getData().size() < 3) btnAddreplay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Generic refresh request from elsewhere; same reload as an add or an edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshAutoReply refreshAutoReply) {
        //刷新打招呼内容
        getAutoReplyContent();
    }

    /**
     * Starts two independent requests; their responses are not ordered against each other, and
     * only getAutoReplyState drives the UI.
     */
    @Override
    public void initData() {

        //更新状态
        updateUnreadState();
        //获取当前订阅号打招呼状态
        getAutoReplyState();
    }

    //更新未读状态
    private void updateUnreadState() {

        // Posts an unread-state update with argument 2 for the current user. The response and any
        // error are ignored, so a failure here has no visible effect.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postUpdateAutoUnreadState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AutoReplyActivity.this, "user_signtoken", ""), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //获取当前订阅号打招呼状态
    private void getAutoReplyState() {
        // The popup stays up through the list fetch when the state is on, because that branch
        // leaves dismissing to getAutoReplyContent; every other branch dismisses here.
        loadingPopup.show();
        // Every request reads the user token from the "user_signtoken" preference, falling back to
        // an empty string when none is stored.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAutoReplyState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AutoReplyActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        //api接口返回数据处理
                        try {
                            // bytes() reads the whole body once and uses the platform default
                            // charset; a read failure lands in the IOException catch.
                            String result = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(result);
                            // get(...).toString() makes a numeric or string code compare the same
                            // way; a missing "code" key throws JSONException and falls into the
                            // catch.
                            String strCode = object.get("code").toString();
                            if ("2000".equals(strCode)) {
                                // Only on code 2000 is the full body parsed with Gson; the
                                // JSONObject above is used just for the code and message.
                                getUserSecret bean = new Gson().fromJson(result, getUserSecret.class);
                                if (bean.getData() != null) {
                                    if (bean.getData().getSayHello() != null) {
                                        // Only the exact string "1" counts as on. Any other value
                                        // shows the switch off, and a null data or null sayHello
                                        // leaves the switch at its layout default and only
                                        // dismisses the popup.
                                        if (bean.getData().getSayHello().equals("1")) {
                                            // This setChecked does not post anything, because the
                                            // switch has no listener yet; it is attached further
                                            // down in this callback.
                                            autoreplyOpen.setChecked(true);
                                            getAutoReplyContent();
                                        } else {
                                            loadingPopup.dismiss();
                                            autoreplyOpen.setChecked(false);
                                        }
                                    } else loadingPopup.dismiss();
                                } else loadingPopup.dismiss();

                            } else if ("4000".equals(strCode)) {
                                loadingPopup.dismiss();
                                // Built on AppManager's current activity, which may be another
                                // screen if the user navigated away before the response arrived.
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
                                            public boolean onBackPressed() {

                                                return false;
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }
                                        })
                                        .asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Logs out of RongIM and drops its connection before
                                                        // any local data is cleared.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        //清除上次token
                                                        String old_client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        // apply() writes to disk asynchronously but updates
                                                        // the in-memory preferences at once, so the puts
                                                        // below run against the cleared state.
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", old_client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        //close current activity and jump to login activity
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                loadingPopup.dismiss();
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            loadingPopup.dismiss();
                        }
                        // Attached here, after every branch above, so all programmatic setChecked
                        // calls made during loading are silent. From now on each user toggle calls
                        // postAutoReplyState with 1 for on and 0 for off.
                        autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) postAutoReplyState(1);
                                else postAutoReplyState(0);
                            }

                        });
                    }

                    // On a network error the message is shown as a toast and the listener is still
                    // attached, so the switch keeps working even though its initial state was
                    // never loaded.
                    @Override
                    public void onError(Throwable throwable) {
                        loadingPopup.dismiss();
                        showToastMsg(throwable.toString());
                        autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) postAutoReplyState(1);
                                else postAutoReplyState(0);
                            }

                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //获取打招呼内容
    private void getAutoReplyContent() {

        // Has no loading show of its own but dismisses the shared popup at the end, closing
        // whatever a caller such as getAutoReplyState opened. Also called from
        // postJustifyAutoReply, postImgReply and the event handlers.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAutoReplyContent(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AutoReplyActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        //api接口返回数据处理
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(result);
                            String strCode = object.get("code").toString();
                            // Only code 2000 touches the list; other codes leave the current
                            // entries on screen.
                            if ("2000".equals(strCode)) {
                                AutoReply bean = new Gson().fromJson(result, AutoReply.class);
                                if (bean.getData() != null) {
                                    if (bean.getData().size() > 0) {
                                        // setNewData replaces the whole list, so positions sent
                                        // later in DeleteAutoReply refer to this order.
                                        replyAdapter.setNewData(bean.getData());
                                        rvAutoreply.setVisibility(View.VISIBLE);
                                        // Cap of three entries: with 2 entries the add button
                                        // shows, with 3 or more it is hidden.
                                        if (bean.getData().size() >= 3) {
                                            btnAddreplay.setVisibility(View.GONE);
                                        } else {
                                            btnAddreplay.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // An empty list hides the list view and offers the add
                                        // button.
                                        rvAutoreply.setVisibility(View.GONE);
                                        btnAddreplay.setVisibility(View.VISIBLE);
                                    }
                                } else {//清空
                                    // A null data field is treated like an empty list.
                                    rvAutoreply.setVisibility(View.GONE);
                                    btnAddreplay.setVisibility(View.VISIBLE);
                                }
                            } else if ("4000".equals(strCode)) {
                                // Same logout confirm dialog as in getAutoReplyState; the loading
                                // popup is closed afterwards by the shared dismiss at the end of
                                // onNext.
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
                                            public boolean onBackPressed() {

                                                return false;
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }
                                        })
                                        .asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        //清除上次token
                                                        String old_client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", old_client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        //close current activity and jump to login activity
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Other codes only toast the message; the list and add button keep
                                // their previous state.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures are only printed; the dismiss below still
                            // runs.
                            e.printStackTrace();
                        }
                        // Runs after every outcome of onNext, including the catch, so the popup
                        // never stays stuck after a response.
                        loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network errors dismiss the popup and toast the error text; the list is
                        // left as it was.
                        loadingPopup.dismiss();
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called from the switch listener with 1 (on) or 0 (off). Turning off goes straight to
     * postJustifyAutoReply, and turning on first asks the server through getJustifyAutoReply
     * whether it may be enabled.
     */
    private void postAutoReplyState(int state) {
        // Shown here and closed either in this method's failure branches or, on success, by
        // postJustifyAutoReply.
        loadingPopup.show();
        if (state == 0) {//关闭状态直接提交
            postJustifyAutoReply(state);
        } else {//开启状态判断
            // Pre-check request; only code 2000 lets the enable go through.
            RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                    .getJustifyAutoReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AutoReplyActivity.this, "user_signtoken", ""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            //api接口返回数据处理
                            try {
                                String result = new String(responseBody.bytes());
                                JSONObject object = new JSONObject(result);
                                String strCode = object.get("code").toString();
                                // The popup stays up, because postJustifyAutoReply dismisses it
                                // when its own response arrives.
                                if ("2000".equals(strCode)) {
                                    postJustifyAutoReply(state);
                                } else if ("2002".equals(strCode)) {
                                    loadingPopup.dismiss();
                                    // isDestroyed() skips the revert and the popup when the
                                    // activity has already been destroyed by the time the response
                                    // arrives.
                                    if (!isDestroyed()) {
                                        //开启弹框
                                        autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            }

                                        });
                                        if (state == 1) autoreplyOpen.setChecked(false);
                                        else if (state == 0) autoreplyOpen.setChecked(true);
                                        autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) postAutoReplyState(1);
                                                else postAutoReplyState(0);
                                            }

                                        });
                                        // The tip cannot be dismissed by touching outside or
                                        // pressing back; CustomTipPopup receives the message, an
                                        // empty string and the response code.
                                        new XPopup.Builder(AutoReplyActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipPopup(AutoReplyActivity.this,object.get("message").toString(),"",strCode))
                                                .show();
                                    }
                                } else {
                                    // Any other code toasts the message and reverts the switch
                                    // with the same silent pattern.
                                    loadingPopup.dismiss();
                                    showToastMsg(object.get("message").toString());
                                    autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        }

                                    });
                                    if (state == 1) autoreplyOpen.setChecked(false);
                                    else if (state == 0) autoreplyOpen.setChecked(true);
                                    autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) postAutoReplyState(1);
                                            else postAutoReplyState(0);
                                        }

                                    });
                                }
                            } catch (JSONException | IOException e) {
                                // A read or parse failure reverts the switch without a message.
                                loadingPopup.dismiss();
                                autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    }

                                });
                                if (state == 1) autoreplyOpen.setChecked(false);
                                else if (state == 0) autoreplyOpen.setChecked(true);
                                autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) postAutoReplyState(1);
                                        else postAutoReplyState(0);
                                    }

                                });
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A network error toasts the error text and reverts the switch.
                            loadingPopup.dismiss();
                            showToastMsg(throwable.toString());
                            autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                }

                            });
                            if (state == 1) autoreplyOpen.setChecked(false);
                            else if (state == 0) autoreplyOpen.setChecked(true);
                            autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) postAutoReplyState(1);
                                    else postAutoReplyState(0);
                                }

                            });
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    /**
     * Reports which way the switch was turned, then stores the state on the server. It is reached
     * directly for 0 and only after a passed pre-check for 1.
     */
    private void postJustifyAutoReply(int state) {
        if (state == 1) {
            UmengUtils.btnCliack("欢迎语页面", "开启打招呼");
        } else UmengUtils.btnCliack("欢迎语页面", "关闭打招呼");
        // Sends the state through postAutoReplySate; the loading popup opened by
        // postAutoReplyState is still showing at this point.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postAutoReplySate(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AutoReplyActivity.this, "user_signtoken", ""), state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed first, so every branch below, including the catch, leaves the
                        // popup closed.
                        loadingPopup.dismiss();
                        //api接口返回数据处理
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(result);
                            String strCode = object.get("code").toString();
                            if ("2000".equals(strCode)) {
                                // After turning on, the add button is shown at once and the list
                                // is reloaded; when that reload returns three or more entries, it
                                // hides the button again.
                                if (state == 1) {
                                    getAutoReplyContent();
                                    btnAddreplay.setVisibility(View.VISIBLE);
                                } else {
                                    // After turning off, both the list and the add button are
                                    // hidden, so nothing can be added while the greeting is off.
                                    rvAutoreply.setVisibility(View.GONE);
                                    btnAddreplay.setVisibility(View.GONE);
                                }
                            } else if ("4000".equals(strCode)) {
                                // On code 4000 the switch is first reverted silently, and then the
                                // logout confirm dialog is offered.
                                autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    }

                                });
                                if (state == 1) autoreplyOpen.setChecked(false);
                                else if (state == 0) autoreplyOpen.setChecked(true);
                                autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) postAutoReplyState(1);
                                        else postAutoReplyState(0);
                                    }

                                });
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
                                            public boolean onBackPressed() {

                                                return false;
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }
                                        })
                                        .asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        //清除上次token
                                                        String old_client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", old_client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        //close current activity and jump to login activity
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Other codes toast the server message and revert the switch, so
                                // it keeps matching the server state.
                                showToastMsg(object.get("message").toString());
                                autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    }

                                });
                                if (state == 1) autoreplyOpen.setChecked(false);
                                else if (state == 0) autoreplyOpen.setChecked(true);
                                autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) postAutoReplyState(1);
                                        else postAutoReplyState(0);
                                    }

                                });
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure reverts the switch silently; the popup was
                            // already dismissed at the top of onNext.
                            autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                }

                            });
                            if (state == 1) autoreplyOpen.setChecked(false);
                            else if (state == 0) autoreplyOpen.setChecked(true);
                            autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) postAutoReplyState(1);
                                    else postAutoReplyState(0);
                                }

                            });

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network error dismisses the popup, toasts the error and reverts the
                        // switch.
                        loadingPopup.dismiss();
                        showToastMsg(throwable.toString());
                        autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }

                        });
                        if (state == 1) autoreplyOpen.setChecked(false);
                        else if (state == 0) autoreplyOpen.setChecked(true);
                        autoreplyOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) postAutoReplyState(1);
                                else postAutoReplyState(0);
                            }

                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Encodes the picked image file, builds a data URL from it and sends it as a new entry with
     * type argument 2. On success the list is reloaded.
     */
    private void postImgReply(String mimeType, String path) {
        loadingPopup.show();
        // A null result means encoding failed; the popup is closed and the user is told before any
        // request is made.
        String img = CommonUtils.bitmapToStringCommon(path);
        if (img == null) {
            loadingPopup.dismiss();
            showToastMsg("图片转Bitmap失败,请稍后再试");
            return;
        }
        // The payload is trimmed of leading and trailing whitespace, and inner characters are
        // kept. For example, mimeType "image/jpeg" yields "data:image/jpeg;base64,<payload>".
        String uurl = "data:" + mimeType + ";base64," + img.trim();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postAddReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AutoReplyActivity.this, "user_signtoken", ""), uurl, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed at the start of onNext so no branch below leaves the popup
                        // open; when the reload runs, it dismisses the already closed popup again.
                        loadingPopup.dismiss();
                        //api接口返回数据处理
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(result);
                            String strCode = object.get("code").toString();
                            if ("2000".equals(strCode)) {
                                // The reload recomputes the list and the three-entry limit on the
                                // add button from the server's data.
                                getAutoReplyContent();
                            } else if ("4000".equals(strCode)) {
                                // Same logout confirm dialog as in the other requests.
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
                                            public boolean onBackPressed() {

                                                return false;
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }
                                        })
                                        .asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        //清除上次token
                                                        String old_client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", old_client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        //close current activity and jump to login activity
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2002".equals(strCode)) {
                                // Code 2002 shows the same blocking tip as the enable pre-check,
                                // but only while the activity is alive; no entry is added.
                                if (!isDestroyed()) {
                                    new XPopup.Builder(AutoReplyActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(AutoReplyActivity.this,object.get("message").toString(),"",strCode))
                                            .show();
                                }
                            } else {
                                // Other codes only toast the message.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures are only printed; the popup was already
                            // dismissed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network errors dismiss the popup and toast the error text.
                        loadingPopup.dismiss();
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view each time the screen returns to the foreground, not only when it is
        // first created.
        UmengUtils.pageview("欢迎语页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this destroyed activity; the guard
        // mirrors the one in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

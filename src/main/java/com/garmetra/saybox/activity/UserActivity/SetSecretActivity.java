/*
 * Shows and edits the signed-in user's privacy settings. getUserSecret runs from initData and
 * again on each RefreshSecretInfo event: it fetches the settings, fills three switches and the
 * post-visibility title, and only after the reply or error attaches the handlers that send changes
 * back. Each handler calls one Edit method, which shows the shared loading popup, posts the new
 * value with the stored sign token on an IO thread and handles the reply on the main thread.
 * EditAllowViewFind and EditAllowInvite put their switch back when a change fails, while a 4000
 * reply in the other requests clears stored preferences and sends the user to login.
 * getUserSecretAdd fetches the same settings but only refreshes the add-me-way launcher.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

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
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshSecretInfo;
import com.garmetra.saybox.event.RefreshSecretInfoAdd;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on BaseLogRegActivity's hooks: setRes supplies the layout, initView binds views and
 * the event bus, and initData starts the first load.
 */
public class SetSecretActivity extends BaseLogRegActivity {


    /**
     * Switch for letting strangers see posts, filled from the seePost field, where only "1" turns
     * it on; its changes go through EditAllowViewFind.
     */
    @BindView(R.id.allow_viewfind)
    Switch allowViewfind;
    /**
     * Row that opens the three-choice sheet for who may see posts; it has no click handler until
     * getUserSecret gets a reply or error.
     */
    @BindView(R.id.allow_findmanage)
    RelativeLayout allowFindmanage;
    /**
     * Switch for letting friends add the user to groups, filled from canInvite; its changes go
     * through EditAllowInvite.
     */
    @BindView(R.id.allow_invite)
    Switch allowInvite;
    /**
     * Switch for requiring verification on friend requests, filled from addFriendValid; its
     * changes go through EditAddFriVer.
     */
    @BindView(R.id.addfri_veritfy)
    Switch addfriVeritfy;
    /**
     * Row that opens AddMeWayNewActivity; its click handler is set by getUserSecret or
     * getUserSecretAdd and holds the parsed settings of whichever reply set it last.
     */
    @BindView(R.id.addmeway_container)
    RelativeLayout addmewayContainer;
    /**
     * Label for the current post visibility: "2" shows only-me, "0" friends-only, and any other
     * value everyone.
     */
    @BindView(R.id.allow_findmanage_title)
    TextView allowFindmanageTitle;
    /**
     * Row that opens BlackListActivity; it gets its handler in initView, so it works before any
     * settings load.
     */
    @BindView(R.id.blacklist_container)
    RelativeLayout blacklistContainer;

    /**
     * One loading popup shared by every Edit method; each request shows it before sending and
     * dismisses it in onNext or onError.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Stores the layout id in the inherited res field for the base class to inflate.
        res = R.layout.activity_setsecret;
    }

    @Override
    public void initView() {
        // Binding must come before any use of the @BindView fields below, such as the blacklist
        // row.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built here without animation or shadow and shown later by the Edit methods;
        // EditAddFriVer and EditAllowFindManage call show without a null check, so they rely on
        // this line having run.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false).asLoading("正在加载中");
        tv_bar_title.setText("隐私设置");
        // Opening the blacklist needs no server data, so unlike the add-me-way row it is wired
        // here.
        blacklistContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetSecretActivity.this, BlackListActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // Starts the first settings load; until its reply or error arrives, the switches have no
        // change handlers from this class.
        getUserSecret();
    }

    /**
     * A RefreshSecretInfo event reloads everything, rewrites the switches and attaches fresh
     * handlers; MAIN mode runs this on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshSecretInfo refreshSecretInfo) {
        getUserSecret();
    }

    /**
     * A RefreshSecretInfoAdd event refetches only so that the add-me-way row carries current
     * values; the switches stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshSecretInfoAdd refreshSecretInfoAdd) {
        getUserSecretAdd();
    }


    //获取服务器上隐私设置的状态
    private void getUserSecret() {
        // The request carries the system header value and the "user_signtoken" preference, which
        // is empty when none is stored; the subscribe and observe lines run the call on an IO
        // thread and the callbacks on the main thread.
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getUserSecret(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SetSecretActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // Reads the whole body at once and decodes it with the platform
                            // default charset, which is UTF-8 on Android.
                            String s = new String(rb.bytes());
                            JSONObject object = new JSONObject(s);
                            // Calling toString on the raw value makes a numeric 2000 and a string
                            // "2000" compare the same below.
                            String code = object.get("code").toString();

                            if ("2000".equals(code)) {
                                // The body is parsed a second time with Gson into the typed bean;
                                // the JSONObject above only served to read code and message.
                                getUserSecret gus = new Gson().fromJson(s, getUserSecret.class);
                                // With no data object the screen keeps its current state, but the
                                // change handlers after the try block are still attached.
                                if (gus.getData() != null) {

                                    // Caches the QR-code search flag as "1" or "0" in preferences;
                                    // any value other than "1" is saved as "0".
                                    if (gus.getData().getQrCodeSearch().equals("1")) {
                                        PreferencesUtils.putString(SetSecretActivity.this, "isopen_qrcode", "1");
                                    } else {
                                        PreferencesUtils.putString(SetSecretActivity.this, "isopen_qrcode", "0");
                                    }


                                    // The switch listeners are detached while the server values
                                    // are shown, and attached again after this block.
                                    addfriVeritfy.setOnCheckedChangeListener(null);
                                    allowViewfind.setOnCheckedChangeListener(null);
                                    allowInvite.setOnCheckedChangeListener(null);
                                    // Only the exact string "1" checks the switch; "0", other
                                    // values and empty strings all leave it off.
                                    if (gus.getData().getAddFriendValid().equals("1")) {
                                        addfriVeritfy.setChecked(true);
                                    } else {
                                        addfriVeritfy.setChecked(false);
                                    }

                                    if (gus.getData().getSeePost().equals("1")) {
                                        allowViewfind.setChecked(true);
                                    } else {
                                        allowViewfind.setChecked(false);
                                    }

                                    // Example: actionPost "0" gives friends-only; "1", or any
                                    // value other than "0" and "2", gives everyone.
                                    if (gus.getData().getActionPost().equals("2")) {
                                        allowFindmanageTitle.setText("仅自己");
                                    } else if (gus.getData().getActionPost().equals("0")) {
                                        allowFindmanageTitle.setText("仅好友");
                                    } else {
                                        allowFindmanageTitle.setText("所有人");
                                    }

                                    if (gus.getData().getCanInvite().equals("1")) {
                                        allowInvite.setChecked(true);
                                    } else {
                                        allowInvite.setChecked(false);
                                    }


                                    // The handler captures this reply's bean, so the next screen
                                    // gets the six search flags as last loaded; getUserSecretAdd
                                    // replaces it after a RefreshSecretInfoAdd event.
                                    addmewayContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(SetSecretActivity.this, AddMeWayNewActivity.class)
                                                    .putExtra("phoneway", gus.getData().getCellphoneSearch())
                                                    .putExtra("usernameeway", gus.getData().getUsernameSearch())
                                                    .putExtra("profileeway", gus.getData().getUserIdsSearch())
                                                    .putExtra("secretway", gus.getData().getAuthKeySearch())
                                                    .putExtra("groupway", gus.getData().getGroupChatSearch())
                                                    .putExtra("qrcodeway", gus.getData().getQrCodeSearch()));
                                        }
                                    });
                                }
                            } else if ("4000".equals(code)) {
                                // Code 4000 is handled as a forced sign-out: the server message
                                // appears in a confirm dialog, and confirming clears local state
                                // and returns to login. Cancelling only closes the dialog and
                                // leaves the user on this screen.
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
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Signs out of the RongIM chat session and closes
                                                // its connection before local data is cleared.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();

                                                // These two values are read before the preferences
                                                // are cleared so that they can be written back
                                                // afterwards; every other key in the store is lost.
                                                String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String phonenumber = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");


                                                // apply() updates
                                                // the in-memory store at once and writes to disk
                                                // later, so the puts below land on the cleared
                                                // store.
                                                SharedPreferences.Editor editorclear = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                editorclear.clear();
                                                editorclear.apply();

                                                // Writes the saved client id and last phone back
                                                // into the emptied store.
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phonenumber);

                                                // Opens login from this activity and then asks
                                                // AppManager to finish the tracked activities.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                // Any other code only shows the server's message, and the switches
                                // keep their previous states.
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed is only logged; execution still
                            // falls through to attaching the handlers below.
                            e.printStackTrace();
                        }

                        //加好友验证监听
                        addfriVeritfy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Handlers go on only after the values above are set, so filling
                                // the switches never sends a request; each toggle then sends "1"
                                // for on and "0" for off.
                                if (isChecked) {

                                    EditAddFriVer("1");
                                } else {

                                    EditAddFriVer("0");
                                }
                            }
                        });

                        //允许陌生人查看动态监听
                        allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Routed through EditAllowViewFind, which may refuse to turn the
                                // switch on for a user without pro status and flip it back.
                                if (isChecked) {

                                    EditAllowViewFind("1");
                                } else {

                                    EditAllowViewFind("0");
                                }
                            }
                        });

                        //设置允许哪里人查看我的发现动态
                        allowFindmanage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds a bottom sheet with a cancel entry and three choices;
                                // picking one sends a request, and the label changes only if the
                                // server accepts it.
                                SheetDialog dialog = new SheetDialog(SetSecretActivity.this, "取消")
                                        .builder();
                                dialog.setTitle("");
                                dialog.addSheetItem("所有人", SheetDialog.SheetItemColor.Black,
                                        new SheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {

                                                // Everyone is sent as "1", which differs from the
                                                // "2" and "0" codes below; on success
                                                // EditAllowFindManage shows the everyone label
                                                // because "1" is neither "2" nor "0".
                                                EditAllowFindManage("1");

                                            }
                                        }).addSheetItem("仅好友", SheetDialog.SheetItemColor.Black,
                                        new SheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {

                                                // Friends-only is sent as "0", the same code
                                                // getUserSecret reads from actionPost.
                                                EditAllowFindManage("0");

                                            }
                                        }).addSheetItem("仅自己", SheetDialog.SheetItemColor.Black,
                                        new SheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {

                                                // Only-me is sent as "2".
                                                EditAllowFindManage("2");

                                            }
                                        }).show();
                            }
                        });


                        //允许好友拉我进群监听
                        allowInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Each toggle calls EditAllowInvite, which flips the switch back
                                // if the server refuses.
                                if (isChecked) {

                                    EditAllowInvite("1");
                                } else {

                                    EditAllowInvite("0");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a network error the raw throwable text is shown, and handlers are
                        // attached anyway so the switches and visibility row can still be used
                        // with their layout defaults.
                        showToastMsg(throwable.toString());

                        //加好友验证监听
                        addfriVeritfy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {

                                    EditAddFriVer("1");
                                } else {

                                    EditAddFriVer("0");
                                }
                            }
                        });

                        //允许陌生人查看动态监听
                        allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {

                                    EditAllowViewFind("1");
                                } else {

                                    EditAllowViewFind("0");
                                }
                            }
                        });

                        //设置允许哪里人查看我的发现动态
                        allowFindmanage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SheetDialog dialog = new SheetDialog(SetSecretActivity.this, "取消")
                                        .builder();
                                dialog.setTitle("");
                                // Same choices and codes as in onNext: everyone "1", friends-only
                                // "0", only-me "2".
                                dialog.addSheetItem("所有人", SheetDialog.SheetItemColor.Black,
                                        new SheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {

                                                EditAllowFindManage("1");

                                            }
                                        }).addSheetItem("仅好友", SheetDialog.SheetItemColor.Black,
                                        new SheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {

                                                EditAllowFindManage("0");

                                            }
                                        }).addSheetItem("仅自己", SheetDialog.SheetItemColor.Black,
                                        new SheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {

                                                EditAllowFindManage("2");

                                            }
                                        }).show();
                            }
                        });


                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    //开启/关闭加好友验证
    private void EditAddFriVer(String type) {
        // The popup blocks the screen until onNext or onError dismisses it.
        loadingPopup.show();
        // Sends the friend-verification state: "1" means verification is on, "0" means off.
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postUserSecret(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SetSecretActivity.this, "user_signtoken", ""),
                        type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Dismissed before parsing, so the popup closes whether the body parses or
                        // not.
                        loadingPopup.dismiss();

                        try {
                            String s = new String(rb.bytes());
                            JSONObject object = new JSONObject(s);

                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {

                                // The toast wording follows the value sent, not anything read from
                                // the reply.
                                if (type.equals("1")) {
                                    showToastMsg("开启加好友验证成功!");
                                } else {
                                    showToastMsg("关闭加好友验证成功!");
                                }

                            } else if ("4000".equals(code)) {
                                // Same forced sign-out flow as in getUserSecret: keep client_id
                                // and last_phone, clear the rest, and return to login.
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
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();

                                                String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String phonenumber = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");


                                                SharedPreferences.Editor editorclear = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                editorclear.clear();
                                                editorclear.apply();

                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phonenumber);

                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                // Other codes show the server message; the switch keeps the state
                                // the user just set.
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The popup is dismissed here too so that a failed call does not leave it
                        // open.
                        loadingPopup.dismiss();
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    //开启/关闭允许陌生人查看动态
    private void EditAllowViewFind(String type) {
        // Turning the switch on needs pro status, and a missing "is_pro" counts as "0"; turning it
        // off is never gated. Example: is_pro "0" and type "1" send no request, flip the switch
        // back and offer the VIP screen.
        if (type.equals("1") && PreferencesUtils.getString(SetSecretActivity.this, "is_pro", "0").equals("0")) {
            // A do-nothing listener goes on first so that setChecked(false) does not call back
            // into EditAllowViewFind("0") and post a change.
            allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            allowViewfind.setChecked(false);
            // The real handler is restored once the switch is back off, so later toggles reach
            // this method again.
            allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        EditAllowViewFind("1");
                    } else {
                        EditAllowViewFind("0");
                    }
                }
            });
            // The VIP notice can be closed with Back but not by tapping outside; confirming opens
            // ProOpenActivity and cancelling does nothing.
            new XPopup.Builder(SetSecretActivity.this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(new CommonSecondWithTitlePopup(SetSecretActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                        @Override
                        public void sure() {
                            // Passes fromType 6 so the pro screen receives this value as its
                            // "fromType" extra.
                            startActivity(new Intent(SetSecretActivity.this, ProOpenActivity.class).putExtra("fromType", 6));

                        }

                        @Override
                        public void cancel() {

                        }
                    }, "提示", "此功能为VIP特权包功能", "取消", "了解一下")).show();
        } else {
            // This method and EditAllowInvite guard the popup against null, while the other two
            // Edit methods do not.
            if (loadingPopup != null) {
                loadingPopup.show();
            }
            RetrofitServiceManager.getInstance()
                    .create(UserInfo_Interface.class)
                    .postAllowViewFind(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SetSecretActivity.this, "user_signtoken", ""),
                            type)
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
                                String s = new String(rb.bytes());
                                JSONObject object = new JSONObject(s);

                                String code = object.get("code").toString();
                                // Only 2000 counts as success here; no 4000 sign-out branch
                                // exists, so 4000 falls into the revert path below.
                                if ("2000".equals(code)) {

                                    if (type.equals("1")) {
                                        showToastMsg("允许陌生人查看动态成功!");
                                    } else {
                                        showToastMsg("拒绝陌生人查看动态成功!");
                                    }

                                } else {
                                    // Example: type "1" gets any code other than 2000, so the
                                    // message is shown and the switch is set back to off without
                                    // sending a second request.
                                    showToastMsg(object.get("message").toString());
                                    allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    // Restores the opposite of what was sent, which is the state
                                    // before the user's tap.
                                    if (type.equals("1")) {
                                        allowViewfind.setChecked(false);
                                    } else {
                                        allowViewfind.setChecked(true);
                                    }
                                    allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                EditAllowViewFind("1");
                                            } else {
                                                EditAllowViewFind("0");
                                            }
                                        }
                                    });
                                }

                            } catch (JSONException | IOException e) {
                                // An unreadable or malformed reply is treated like a refusal, so
                                // the switch goes back to its earlier state.
                                e.printStackTrace();
                                allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                if (type.equals("1")) {
                                    allowViewfind.setChecked(false);
                                } else {
                                    allowViewfind.setChecked(true);
                                }
                                allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            EditAllowViewFind("1");
                                        } else {
                                            EditAllowViewFind("0");
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A network failure reverts the switch as well, behind the same
                            // quiet-listener swap.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(throwable.toString());
                            allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if (type.equals("1")) {
                                allowViewfind.setChecked(false);
                            } else {
                                allowViewfind.setChecked(true);
                            }
                            allowViewfind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        EditAllowViewFind("1");
                                    } else {
                                        EditAllowViewFind("0");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


    //设置允许哪里人查看我的发现动态
    private void EditAllowFindManage(String type) {
        // Sends the chosen visibility code ("1", "0" or "2") taken from the sheet in
        // getUserSecret's handlers.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postAllowFindManage(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SetSecretActivity.this, "user_signtoken", ""),
                        type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Dismissed first, so every reply closes the popup before it is parsed.
                        loadingPopup.dismiss();

                        try {
                            String s = new String(rb.bytes());
                            JSONObject object = new JSONObject(s);

                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {

                                // The title changes only after the server accepts, so a failed
                                // request leaves the old label; the same mapping as in
                                // getUserSecret turns "1" into everyone.
                                if (type.equals("2")) {
                                    allowFindmanageTitle.setText("仅自己");
                                } else if (type.equals("0")) {
                                    allowFindmanageTitle.setText("仅好友");
                                } else {
                                    allowFindmanageTitle.setText("所有人");
                                }

                            } else if ("4000".equals(code)) {
                                // Same forced sign-out flow as the other 4000 branches.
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
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();

                                                String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String phonenumber = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");


                                                SharedPreferences.Editor editorclear = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                editorclear.clear();
                                                editorclear.apply();

                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phonenumber);

                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                // Other codes show only the server message; the label keeps the
                                // old choice.
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a network error the label stays as it was because it is only set on
                        // success.
                        loadingPopup.dismiss();
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    //开启/关闭允许好友拉我进群
    private void EditAllowInvite(String type) {
        // Guarded like EditAllowViewFind, but this method has no pro-status check.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postAllowInvite(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SetSecretActivity.this, "user_signtoken", ""),
                        type)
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
                            String s = new String(rb.bytes());
                            JSONObject object = new JSONObject(s);

                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {

                                if (type.equals("1")) {
                                    // Success is shown through ToastUtil's centered toast instead
                                    // of showToastMsg; the 1 is passed through as given.
                                    ToastUtil.showCenterConnerBlackToast(SetSecretActivity.this, 1, "允许好友拉我进群成功");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(SetSecretActivity.this, 1, "拒绝好友拉我进群成功");
                                }

                            } else {
                                // Any code other than 2000, including 4000, shows the message and
                                // returns the switch to its earlier state.
                                showToastMsg(object.get("message").toString());
                                allowInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                // Example: enabling ("1") fails, so the switch is turned off again
                                // while the do-nothing listener is in place, and no second request
                                // goes out.
                                if (type.equals("1")) {
                                    allowInvite.setChecked(false);
                                } else {
                                    allowInvite.setChecked(true);
                                }
                                allowInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            EditAllowInvite("1");
                                        } else {
                                            EditAllowInvite("0");
                                        }
                                    }
                                });
                            }

                        } catch (JSONException | IOException e) {
                            // A parse failure reverts the switch in the same way as a refusal.
                            e.printStackTrace();
                            allowInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if (type.equals("1")) {
                                allowInvite.setChecked(false);
                            } else {
                                allowInvite.setChecked(true);
                            }
                            allowInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        EditAllowInvite("1");
                                    } else {
                                        EditAllowInvite("0");
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network errors also revert the switch and then restore the handler that
                        // calls this method.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(throwable.toString());
                        allowInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if (type.equals("1")) {
                            allowInvite.setChecked(false);
                        } else {
                            allowInvite.setChecked(true);
                        }
                        allowInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    EditAllowInvite("1");
                                } else {
                                    EditAllowInvite("0");
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    //获取服务器上隐私设置的状态
    private void getUserSecretAdd() {
        // Fetches the same settings as getUserSecret but touches only the add-me-way row, leaving
        // the switches and the visibility label alone.
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getUserSecret(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SetSecretActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String s = new String(rb.bytes());
                            JSONObject object = new JSONObject(s);
                            String code = object.get("code").toString();

                            if ("2000".equals(code)) {
                                getUserSecret gus = new Gson().fromJson(s, getUserSecret.class);
                                // With no data object the previous add-me-way handler, if any,
                                // stays in place.
                                if (gus.getData() != null) {

                                    addmewayContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Sends the six search flags from this reply as
                                            // extras, with the same keys getUserSecret uses.
                                            startActivity(new Intent(SetSecretActivity.this, AddMeWayNewActivity.class)
                                                    .putExtra("phoneway", gus.getData().getCellphoneSearch())
                                                    .putExtra("usernameeway", gus.getData().getUsernameSearch())
                                                    .putExtra("profileeway", gus.getData().getUserIdsSearch())
                                                    .putExtra("secretway", gus.getData().getAuthKeySearch())
                                                    .putExtra("groupway", gus.getData().getGroupChatSearch())
                                                    .putExtra("qrcodeway", gus.getData().getQrCodeSearch()));
                                        }
                                    });
                                }
                            }

                        } catch (JSONException | IOException e) {

                        }

                    }

                    // Errors are ignored here: the row keeps whatever handler it had before.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to this destroyed screen and pairs with the guarded
        // register in initView.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

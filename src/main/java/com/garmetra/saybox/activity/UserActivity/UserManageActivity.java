/*
 * Screen where the signed-in user manages their relationship with another user, who is identified
 * by the "targetId" Intent extra. From it they can set a remark, blacklist the user, toggle two
 * zone-visibility switches, delete the friend, report the user, share the profile, or remove the
 * user from a group. Each server call goes through Retrofit and RxJava: the request runs on the io
 * scheduler, the result is handled on the main thread, and the JSON "code" field is compared with
 * "2000", which the handlers treat as success. After a failed request, each switch is set back
 * with its listener detached, so that undoing the change does not start another request. Outcomes
 * are broadcast over EventBus, and the group-kick path also sends and stores Rong IM messages.
 * initData's calls touch views bound in initView, so binding must come first.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.garmetra.saybox.activity.ChatActivity.SetMarkActivity;
import com.garmetra.saybox.bean.FinishGroupDetail;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.RemoveGroupCallBack;
import com.garmetra.saybox.bean.ZoneManagePermission;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.DelConversation;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RemoveGroupMemberSuccess;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.updateBlackState;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.KickGroupMemberPopup;
import com.garmetra.saybox.ui.PopUpWindow.UserHomeManagePopup;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads targetId, targetAvatar, nickname, userName, sign, remarkName, remarkExtra, groupId,
 * remarkSource, isMe, userType and isFri from the launching Intent on each use rather than caching
 * them, so every handler sees the same values the activity was started with.
 */
public class UserManageActivity extends BaseLogRegActivity {
    /**
     * Blacklist switch. initBlackSwitch installs its real listener; every programmatic setChecked
     * call first swaps in an empty listener so the change does not trigger addBlack or
     * removeBlack.
     */
    @BindView(R.id.usermanage_blacklist_add)
    Switch usermanageBlacklistAdd;
    @BindView(R.id.usermanage_blacklist_add_container)
    RelativeLayout usermanageBlacklistAddContainer;
    @BindView(R.id.usermanage_share)
    RelativeLayout usermanageShare;
    /**
     * Container for the per-friend rows; it is hidden entirely when the Intent marks the profile
     * as the user's own (isMe == 1).
     */
    @BindView(R.id.user_manage_me)
    LinearLayout userManageMe;
    @BindView(R.id.usermanage_setmark)
    RelativeLayout usermanageSetmark;
    @BindView(R.id.usermanage_setmark_title)
    TextView usermanageSetmarkTitle;
    @BindView(R.id.usermanage_blacklist_add_title)
    TextView usermanageBlacklistAddTitle;
    @BindView(R.id.usermanage_jubao)
    RelativeLayout usermanageJubao;
    @BindView(R.id.usermanage_delfri)
    TextView usermanageDelfri;
    @BindView(R.id.usermanage_removegroup)
    TextView usermanageRemovegroup;
    /**
     * Zone switch driven by getUserSecret's unBeLook flag; its listener is only attached once that
     * request finishes, so loading the initial state does not post anything.
     */
    @BindView(R.id.usermanage_zone_forbidme)
    Switch usermanageZoneForbidme;
    /**
     * Zone switch driven by getUserSecret's unLook flag; like its sibling, it receives its
     * listener only after the initial state has been applied.
     */
    @BindView(R.id.usermanage_zone_forbidit)
    Switch usermanageZoneForbidit;

    /**
     * Content of the share popup; it is created on the first tap of the share row and kept
     * together with bpv.
     */
    private UserHomeManagePopup uhmp;
    /**
     * Share popup shown by the first tap; later taps call show() on this same instance instead of
     * building a new one.
     */
    private BasePopupView bpv;
    /**
     * Set inside the kick loops when a removed member already has a private conversation; the
     * send-success callback reads it and resets it after removing that conversation.
     */
    private boolean isClear = false;
    /**
     * Rong target id ("a" plus the numeric user id) of the private conversation to remove when
     * isClear is true; the most recent matching member overwrites it.
     */
    private String clearTargetId = "";
    /**
     * Non-animated loading dialog built once in initView and shown around each network request;
     * every use checks it for null in case a request starts before initView has run.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_user_manage;
    }

    /**
     * Receives remark updates posted on the main thread, typically after SetMarkActivity saves,
     * and refreshes the title so the row shows the new remark without reopening the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updatemark uf) {
        // Both branches end up showing the remark text or an empty string; getRemark() must not be
        // null, because equals is called on it.
        if (!uf.getRemark().equals("")) {
            usermanageSetmarkTitle.setText(uf.getRemark());
        } else {
            usermanageSetmarkTitle.setText("");
        }
        // Replaces the listener installed in initView, so the next launch of SetMarkActivity is
        // pre-filled with the updated remark and description from the event instead of the stale
        // Intent values.
        usermanageSetmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserManageActivity.this, SetMarkActivity.class)
                        .putExtra("targetId", getIntent().getStringExtra("targetId"))
                        .putExtra("targetAvatar", getIntent().getStringExtra("targetAvatar"))
                        .putExtra("markName", uf.getRemark())
                        .putExtra("markExtra", uf.getMarkdes())
                        .putExtra("nickname", getIntent().getStringExtra("nickname"))
                        .putExtra("groupIdExtra", getIntent().getStringExtra("groupId"))
                        .putExtra("remarkSource", getIntent().getStringExtra("remarkSource")));
            }
        });
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initView call harmless; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built without animation or shadow and reused by every request below, so showing and
        // dismissing it is cheap.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        tv_bar_title.setText("资料设置");
        usermanageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the popup from the first tap so its state survives; only when bpv is null
                // is a new UserHomeManagePopup constructed and shown.
                if (bpv != null) {
                    bpv.show();
                } else {
                    // Passes the profile data from the Intent straight to the popup, together with
                    // the fixed arguments 0, an empty string and "0" in the positions the popup
                    // expects.
                    uhmp = new UserHomeManagePopup(UserManageActivity.this, UserManageActivity.this, 0,
                            getIntent().getStringExtra("targetId"),
                            getIntent().getStringExtra("targetAvatar"),
                            getIntent().getStringExtra("nickname"),
                            getIntent().getStringExtra("userName"),
                            "",
                            getIntent().getStringExtra("sign"),
                            getIntent().getStringExtra("remarkName"),
                            getIntent().getStringExtra("remarkExtra"),
                            "0", getIntent().getStringExtra("groupId"), getIntent().getStringExtra("remarkSource"));
                    bpv = new XPopup.Builder(UserManageActivity.this)
                            .hasShadowBg(true)
                            .moveUpToKeyboard(false)
                            .asCustom(uhmp).show();
                }

            }
        });

        //举报
        usermanageJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen for this user; targetType is the fixed value "1" on this
                // path.
                startActivity(new Intent(UserManageActivity.this, JubaoActivity.class)
                        .putExtra("targetId", getIntent().getStringExtra("targetId"))
                        .putExtra("targetType", "1")
                );
            }
        });

//删除好友
        usermanageDelfri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before deleting; the lifecycle callbacks are all empty,
                // and only the confirm button leads to delFri, while cancel passes null and simply
                // closes the dialog.
                new XPopup.Builder(UserManageActivity.this).setPopupCallback(new XPopupCallback() {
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

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                })
                        .asConfirm("确认删除该好友吗?", "", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Runs only after the user confirms; delFri itself checks
                                        // the target id before making the request.
                                        delFri();
                                    }
                                }, null, false)
                        .show();
            }
        });


        // isMe defaults to 0 when absent. When it is 1 the remark row and the friend container are
        // hidden and only sharing remains.
        if (getIntent().getIntExtra("isMe", 0) == 1) {
            usermanageSetmark.setVisibility(View.GONE);
            userManageMe.setVisibility(View.GONE);
            usermanageShare.setVisibility(View.VISIBLE);
        } else {
            userManageMe.setVisibility(View.VISIBLE);
            // On this path the remarkName extra must be present, because equals is called on it
            // directly; an empty remark clears the title.
            if (!getIntent().getStringExtra("remarkName").equals("")) {
                usermanageSetmarkTitle.setText(getIntent().getStringExtra("remarkName"));
            } else {
                usermanageSetmarkTitle.setText("");
            }
            // Initial remark listener built from the Intent's remark values; an updatemark event
            // later replaces it with one that carries the edited values.
            usermanageSetmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserManageActivity.this, SetMarkActivity.class)
                            .putExtra("targetId", getIntent().getStringExtra("targetId"))
                            .putExtra("targetAvatar", getIntent().getStringExtra("targetAvatar"))
                            .putExtra("markName", getIntent().getStringExtra("remarkName"))
                            .putExtra("markExtra", getIntent().getStringExtra("remarkExtra"))
                            .putExtra("nickname", getIntent().getStringExtra("nickname"))
                            .putExtra("groupIdExtra", getIntent().getStringExtra("groupId"))
                            .putExtra("remarkSource", getIntent().getStringExtra("remarkSource")));
                }
            });
            usermanageSetmark.setVisibility(View.VISIBLE);

            // userType picks the layout: 0 shows sharing and hides the blacklist row; 1 hides
            // sharing with the switch off; 2 shows sharing with the switch off; 3 shows sharing
            // with the switch on; 4 hides sharing with the switch on. Any other value leaves these
            // views as the layout defines them.
            if (getIntent().getIntExtra("userType", 0) == 0) {
                usermanageShare.setVisibility(View.VISIBLE);
                usermanageBlacklistAddContainer.setVisibility(View.GONE);
            } else if (getIntent().getIntExtra("userType", 0) == 1) {
                usermanageShare.setVisibility(View.GONE);
                usermanageBlacklistAddTitle.setText("拉入黑名单");
                usermanageBlacklistAddContainer.setVisibility(View.VISIBLE);
                // The checked state is set before initBlackSwitch attaches the listener, so
                // showing the current state does not fire a blacklist request.
                usermanageBlacklistAdd.setChecked(false);
            } else if (getIntent().getIntExtra("userType", 0) == 2) {
                usermanageShare.setVisibility(View.VISIBLE);
                usermanageBlacklistAddTitle.setText("拉入黑名单");
                usermanageBlacklistAddContainer.setVisibility(View.VISIBLE);
                usermanageBlacklistAdd.setChecked(false);
            } else if (getIntent().getIntExtra("userType", 0) == 3) {
                usermanageShare.setVisibility(View.VISIBLE);
                usermanageBlacklistAddTitle.setText("拉入黑名单");
                usermanageBlacklistAddContainer.setVisibility(View.VISIBLE);
                usermanageBlacklistAdd.setChecked(true);
            } else if (getIntent().getIntExtra("userType", 0) == 4) {
                usermanageShare.setVisibility(View.GONE);
                usermanageBlacklistAddTitle.setText("拉入黑名单");
                usermanageBlacklistAddContainer.setVisibility(View.VISIBLE);
                usermanageBlacklistAdd.setChecked(true);
            }
            // Attached only after the switch has its initial state; attaching it earlier would
            // send addBlack or removeBlack on load.
            initBlackSwitch();

            // With userType 4 the delete row is always hidden; otherwise the isFri extra decides,
            // and that extra must be non-null here because equals is called on it.
            if (getIntent().getIntExtra("userType", 0) == 4) {
                usermanageDelfri.setVisibility(View.GONE);
            } else {
                if (getIntent().getStringExtra("isFri").equals("0")) {
                    usermanageDelfri.setVisibility(View.GONE);
                } else {
                    usermanageDelfri.setVisibility(View.VISIBLE);
                }
            }
        }

        //将此人移出本群
        usermanageRemovegroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is only built while the activity is alive, since XPopup needs a live
                // activity context.
                if (!isDestroyed()) {
                    // Opens the kick dialog with the keyboard raised; tapping outside does not
                    // close it, but the back key does.
                    new XPopup.Builder(UserManageActivity.this)
                            .autoOpenSoftInput(true)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .asCustom(new KickGroupMemberPopup(UserManageActivity.this, new KickGroupMemberPopup.KickGroupMemberCallBack() {
                                @Override
                                public void kick(int isForever) {
                                    // The popup's isForever choice is passed unchanged to the
                                    // group-remove request.
                                    postKickUserFromGroup(isForever);
                                }
                            }))
                            .show();
                }
            }
        });

    }


    /**
     * Installs the blacklist switch listener. Turning the switch on asks for confirmation before
     * calling addBlack, while turning it off calls removeBlack at once; the revert paths call this
     * method again to restore the listener after they have flipped the switch back.
     */
    private void initBlackSwitch() {
        usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is the state the switch has already moved to, so the confirmation runs
                // while the switch already shows on.
                if (isChecked) {
                    // The confirmation can be closed only by its buttons, which guarantees that
                    // cancel or sure runs and the switch never stays on without a decision.
                    new XPopup.Builder(UserManageActivity.this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CommonSecondWithTitlePopup(UserManageActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                @Override
                                public void cancel() {
                                    // On cancel the listener is swapped for an empty one, the
                                    // switch is turned off, and the real listener is reattached,
                                    // so turning it back off does not call removeBlack.
                                    usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        }
                                    });
                                    usermanageBlacklistAdd.setChecked(false);
                                    initBlackSwitch();
                                }

                                @Override
                                public void sure() {
                                    // The switch stays on while the request runs; addBlack turns
                                    // it back off if the server rejects the request or the call
                                    // fails.
                                    addBlack();
                                }
                            }, "提示",
                                    "加入黑名单,你将不再收到对方的消息,并且无法评论、点赞对方动态,是否确定?", "取消", "确定")).show();
                } else {
                    // Unlike adding, removal asks for no confirmation; removeBlack turns the
                    // switch back on if the server rejects the request.
                    removeBlack();
                }
            }
        });
    }

    @Override
    public void initData() {
        getUserSecret();
        if (getIntent().getStringExtra("remarkSource") != null) {
            if (getIntent().getStringExtra("remarkSource").equals("6")) {
                getIsShowRemoveGroup();
            } else {
                usermanageRemovegroup.setVisibility(View.GONE);
            }
        } else {
            usermanageRemovegroup.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the two zone flags for targetId and applies them to the switches. The listeners are
     * attached only after the response or error has been handled, so applying the server state
     * does not post changes back.
     */
    private void getUserSecret() {
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getZoneManagePermission(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(UserManageActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("targetId")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Reads the whole response body once; bytes() consumes the stream, so
                            // the body cannot be read again after this.
                            String result = new String(value.bytes());
                            JSONObject resultObject = new JSONObject(result);
                            // get("code").toString() matches both a numeric 2000 and the string
                            // "2000"; a missing code throws JSONException, and the catch below
                            // handles it.
                            if ("2000".equals(resultObject.get("code").toString())) {
                                ZoneManagePermission zmp = new Gson().fromJson(result, ZoneManagePermission.class);
                                // With no data object both switches keep their layout state;
                                // otherwise a flag of 1 turns its switch on and any other value
                                // turns it off.
                                if (zmp.getData() != null) {
                                    if (zmp.getData().getUnBeLook() == 1) {
                                        usermanageZoneForbidme.setChecked(true);
                                    } else {
                                        usermanageZoneForbidme.setChecked(false);
                                    }
                                    if (zmp.getData().getUnLook() == 1) {
                                        usermanageZoneForbidit.setChecked(true);
                                    } else {
                                        usermanageZoneForbidit.setChecked(false);
                                    }
                                }
                            } else {
                                // On a non-success code the server's message is shown and the
                                // switches are left as they were.
                                showToastMsg(resultObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Reached after success, failure or a parse error alike, because it
                        // follows the try block; the switches therefore always become interactive
                        // once this request has returned data.
                        usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    postForbiddenMe("1");
                                } else {
                                    postForbiddenMe("0");
                                }
                            }
                        });
                        usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    postForbiddenIt("1");
                                } else {
                                    postForbiddenIt("0");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                        usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    postForbiddenMe("1");
                                } else {
                                    postForbiddenMe("0");
                                }
                            }
                        });
                        usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    postForbiddenIt("1");
                                } else {
                                    postForbiddenIt("0");
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server whether the current user may remove targetId from groupId, and shows or
     * hides the remove row to match.
     */
    private void getIsShowRemoveGroup() {
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getIsShowRemoveGroup(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(UserManageActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"),
                        getIntent().getStringExtra("targetId")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String result = new String(value.bytes());
                            JSONObject resultObject = new JSONObject(result);
                            String code = resultObject.get("code").toString();
                            // "2000" shows the row; "2001" and "2002" hide it. Any other code, a
                            // parse error or a network error leaves the row's visibility as it
                            // was.
                            if ("2000".equals(code)) {
                                usermanageRemovegroup.setVisibility(View.VISIBLE);
                            } else if ("2001".equals(code)) {
                                usermanageRemovegroup.setVisibility(View.GONE);
                            } else if ("2002".equals(code)) {
                                usermanageRemovegroup.setVisibility(View.GONE);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the requested state of the first zone switch, "1" for on and "0" for off. On success
     * it shows a toast; on any failure it returns the switch to the opposite of type, with the
     * listener removed while it does so.
     */
    private void postForbiddenMe(String type) {
        // The dialog is dismissed in onNext or onError; a stream that completed without emitting
        // would leave it open.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postForbiddenMe(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(UserManageActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("targetId"),
                        type
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(value.bytes());
                            JSONObject resultObject = new JSONObject(result);
                            if ("2000".equals(resultObject.get("code").toString())) {
                                // type "1" means the user turned the setting on, so the success
                                // toast reports it as opened; "0" reports it as closed.
                                if (type.equals("1")) {
                                    ToastUtil.showCenterConnerBlackToast(UserManageActivity.this, 1, "开启成功");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(UserManageActivity.this, 1, "关闭成功");
                                }
                            } else {
                                showToastMsg(resultObject.get("message").toString());
                                // Detaches the listener before reverting; otherwise setChecked
                                // would call postForbiddenMe again with the reverted value.
                                usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                // Example: the user turns the switch on, so type is "1"; the
                                // server rejects it, and the switch is set back to off.
                                if (type.equals("1")) {
                                    usermanageZoneForbidme.setChecked(false);
                                } else {
                                    usermanageZoneForbidme.setChecked(true);
                                }
                                // Restores the same listener that getUserSecret installed, so
                                // later taps send requests again.
                                usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            postForbiddenMe("1");
                                        } else {
                                            postForbiddenMe("0");
                                        }
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed is handled like a rejection:
                            // the switch is reverted in the same detach, flip and reattach order.
                            e.printStackTrace();
                            usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if (type.equals("1")) {
                                usermanageZoneForbidme.setChecked(false);
                            } else {
                                usermanageZoneForbidme.setChecked(true);
                            }
                            usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        postForbiddenMe("1");
                                    } else {
                                        postForbiddenMe("0");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                        usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if (type.equals("1")) {
                            usermanageZoneForbidme.setChecked(false);
                        } else {
                            usermanageZoneForbidme.setChecked(true);
                        }
                        usermanageZoneForbidme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    postForbiddenMe("1");
                                } else {
                                    postForbiddenMe("0");
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counterpart of postForbiddenMe for the second zone switch: it sends "1" or "0" to
     * postForbiddenIt and reverts the switch on rejection, a parse error or a network failure.
     */
    private void postForbiddenIt(String type) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postForbiddenIt(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(UserManageActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("targetId"),
                        type
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(value.bytes());
                            JSONObject resultObject = new JSONObject(result);
                            if ("2000".equals(resultObject.get("code").toString())) {
                                // Same success toasts as the other switch; only the endpoint and
                                // the switch being reverted differ.
                                if (type.equals("1")) {
                                    ToastUtil.showCenterConnerBlackToast(UserManageActivity.this, 1, "开启成功");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(UserManageActivity.this, 1, "关闭成功");
                                }
                            } else {
                                showToastMsg(resultObject.get("message").toString());
                                // Detaching first keeps the revert below from calling
                                // postForbiddenIt recursively.
                                usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                // Example: type "0" means the user turned the switch off; after a
                                // rejection it is set back to on.
                                if (type.equals("1")) {
                                    usermanageZoneForbidit.setChecked(false);
                                } else {
                                    usermanageZoneForbidit.setChecked(true);
                                }
                                usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            postForbiddenIt("1");
                                        } else {
                                            postForbiddenIt("0");
                                        }
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            // Parse failures revert the switch just as a server rejection does.
                            e.printStackTrace();
                            usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if (type.equals("1")) {
                                usermanageZoneForbidit.setChecked(false);
                            } else {
                                usermanageZoneForbidit.setChecked(true);
                            }
                            usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        postForbiddenIt("1");
                                    } else {
                                        postForbiddenIt("0");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                        usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if (type.equals("1")) {
                            usermanageZoneForbidit.setChecked(false);
                        } else {
                            usermanageZoneForbidit.setChecked(true);
                        }
                        usermanageZoneForbidit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    postForbiddenIt("1");
                                } else {
                                    postForbiddenIt("0");
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Deletes the friend on the server. On success it clears the local friend caches, tells other
     * screens through EventBus and closes this activity; on failure it shows a toast and stays
     * open.
     */
    private void delFri() {
        // A null or empty targetId shows a toast and sends nothing.
        if (getIntent().getStringExtra("targetId") == null) {
            showToastMsg("违规操作");
        } else {
            if (getIntent().getStringExtra("targetId").equals("")) {
                showToastMsg("违规操作");
            } else {
                // A non-numeric targetId makes the confirmed delete do nothing at all, with no
                // toast and no request.
                if (!CommonUtils.isNumeric(getIntent().getStringExtra("targetId"))) {

                } else {
                    // Records the button click for analytics before the request starts.
                    UmengUtils.btnCliack("个人主页", "删除好友");
                    if (loadingPopup != null) {
                        loadingPopup.show();
                    }
                    RetrofitServiceManager.getInstance()
                            .create(Msg_Interface.class)
                            .postDelFri(HeaderConfig.getInstance().getSystem(),
                                    PreferencesUtils.getString(this, "user_signtoken", ""),
                                    getIntent().getStringExtra("targetId")
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ResponseBody>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ResponseBody value) {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    try {
                                        String result = new String(value.bytes());
                                        JSONObject resultObject = new JSONObject(result);
                                        if ("2000".equals(resultObject.get("code").toString())) {
                                            ToastUtil.showCenterConnerBlackToast(UserManageActivity.this, 1, "删除好友成功");
                                            // Removes cached rows of this user from the default
                                            // Realm, in both the friend cache and the invite
                                            // cache, inside one transaction.
                                            Realm cacheRealm = null;
                                            try {
                                                cacheRealm = Realm.getDefaultInstance();
                                                // Realm stores userId as a number here, so the
                                                // string id is converted with parseLong; the
                                                // isNumeric check above is what this conversion
                                                // relies on.
                                                final RealmResults<FriendsCache> list = cacheRealm.where(FriendsCache.class).equalTo("userId", (Long.parseLong(getIntent().getStringExtra("targetId")))).findAll();
                                                final RealmResults<InviteFriendsCache> list2 = cacheRealm.where(InviteFriendsCache.class).equalTo("userId", (Long.parseLong(getIntent().getStringExtra("targetId")))).findAll();
                                                // The invite-cache rows are deleted only when the
                                                // friend cache had at least one match; if the friend
                                                // cache is empty, neither result set is touched.
                                                if (list != null && list.size() > 0) {
                                                    cacheRealm.executeTransaction(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            list.deleteAllFromRealm();
                                                            list2.deleteAllFromRealm();
                                                        }
                                                    });
                                                }
                                                if (SealUserInfoManager.getInstance() != null) {
                                                    // The Rong user-info store keys users as "a"
                                                    // followed by the numeric id, the same form used for
                                                    // the conversation ids below.
                                                    SealUserInfoManager.getInstance().deleteFriend("a" + getIntent().getStringExtra("targetId"));
                                                }
                                            } catch (Exception e) {

                                            } finally {
                                                // Closes the Realm instance opened above in every
                                                // case, including when getDefaultInstance succeeded
                                                // but the query or transaction threw.
                                                if (cacheRealm != null) {
                                                    cacheRealm.close();
                                                }
                                            }
                                            // Events are posted in order (refresh the friend list,
                                            // drop the conversation for targetId, then backMsg)
                                            // before this screen closes.
                                            DelConversation delConversation = new DelConversation();
                                            delConversation.setTargetId(getIntent().getStringExtra("targetId"));
                                            EventBus.getDefault().post(new RefreshFriends());
                                            EventBus.getDefault().post(delConversation);
                                            EventBus.getDefault().post(new backMsg());
                                            finish();
                                        } else {
                                            // A non-success code shows the server message; the
                                            // activity stays open and the caches are left as they
                                            // were.
                                            CommonUtils.comToast(UserManageActivity.this, resultObject.get("message").toString());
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
                                    CommonUtils.comToast(UserManageActivity.this, e.toString());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

            }
        }

    }

    /**
     * Blacklists targetId on the server. On success it broadcasts RefreshFriends and an
     * updateBlackState of 1; otherwise it turns the switch back off and reinstalls the listener.
     */
    private void addBlack() {
        // Each invalid-id case (null, empty or non-numeric) shows the same toast and returns
        // before any dialog or request; the switch stays on in that case.
        if (getIntent().getStringExtra("targetId") == null) {
            showToastMsg("违规操作");
            return;
        } else {
            if (getIntent().getStringExtra("targetId").equals("")) {
                showToastMsg("违规操作");
                return;
            } else {
                if (!CommonUtils.isNumeric(getIntent().getStringExtra("targetId"))) {
                    showToastMsg("违规操作");
                    return;
                } else {

                }
            }
        }
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Records the analytics click only after the id has passed validation.
        UmengUtils.btnCliack("个人主页", "拉黑");
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postAddBlack(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("targetId")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(value.bytes());
                            JSONObject resultObject = new JSONObject(result);
                            if ("2000".equals(resultObject.get("code").toString())) {
                                // Other screens refresh their friend lists and blacklist state
                                // from these events; this screen keeps the switch on as it already
                                // is.
                                EventBus.getDefault().post(new RefreshFriends());
                                updateBlackState updateBlackState = new updateBlackState();
                                updateBlackState.setState(1);
                                EventBus.getDefault().post(updateBlackState);
                                ToastUtil.showCenterConnerBlackToast(UserManageActivity.this, 1, "加入黑名单成功!");
                            } else {
                                CommonUtils.comToast(UserManageActivity.this, resultObject.get("message").toString());
                                // On rejection the listener is detached, the switch turned off and
                                // initBlackSwitch reinstalls the listener, so the revert does not
                                // call removeBlack.
                                usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                usermanageBlacklistAdd.setChecked(false);
                                initBlackSwitch();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            // A parse failure reverts the switch the same way, since the blacklist
                            // state is unknown.
                            usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            usermanageBlacklistAdd.setChecked(false);
                            initBlackSwitch();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        CommonUtils.comToast(UserManageActivity.this, e.toString());
                        // Network failure: the switch goes back off without asking the server
                        // again.
                        usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        usermanageBlacklistAdd.setChecked(false);
                        initBlackSwitch();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Removes targetId from the blacklist on the server. On success it posts updateBlackState 0
     * and no RefreshFriends; on failure it turns the switch back on.
     */
    private void removeBlack() {
        // Invalid ids return early with a toast, before the dialog and the request, and the switch
        // stays off.
        if (getIntent().getStringExtra("targetId") == null) {
            showToastMsg("违规操作");
            return;
        } else {
            if (getIntent().getStringExtra("targetId").equals("")) {
                showToastMsg("违规操作");
                return;
            } else {
                if (!CommonUtils.isNumeric(getIntent().getStringExtra("targetId"))) {
                    showToastMsg("违规操作");
                    return;
                } else {

                }
            }
        }
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        UmengUtils.btnCliack("个人主页", "取消拉黑");
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postRemoveBlack(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("targetId")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(value.bytes());
                            JSONObject resultObject = new JSONObject(result);
                            if ("2000".equals(resultObject.get("code").toString())) {
                                updateBlackState updateBlackState = new updateBlackState();
                                // State 0 mirrors the 1 that addBlack posts, so subscribers can
                                // tell the two outcomes apart.
                                updateBlackState.setState(0);
                                EventBus.getDefault().post(updateBlackState);
                                ToastUtil.showCenterConnerBlackToast(UserManageActivity.this, 1, "移出黑名单成功!");
                            } else {
                                CommonUtils.comToast(UserManageActivity.this, resultObject.get("message").toString());
                                // Detaching first matters here: turning the switch back on with
                                // the listener attached would open the blacklist confirmation
                                // popup.
                                usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                usermanageBlacklistAdd.setChecked(true);
                                initBlackSwitch();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            // Parse failures also put the switch back on.
                            usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            usermanageBlacklistAdd.setChecked(true);
                            initBlackSwitch();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        CommonUtils.comToast(UserManageActivity.this, e.toString());
                        // Network failures revert to on in the same detach, flip and reattach
                        // order.
                        usermanageBlacklistAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        usermanageBlacklistAdd.setChecked(true);
                        initBlackSwitch();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Removes targetId from groupId on the server, passing isForever through. On success it
     * broadcasts the removal, sends the removed user a private notice, writes a removal tip into
     * the group conversation and closes; otherwise it shows the server message and stays open.
     */
    private void postKickUserFromGroup(int isForever) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Single-element parallel lists (id and nickname at index 0), so the filtering below keeps
        // ids and names aligned.
        final List<String> temp = new ArrayList<>();
        final List<String> tempName = new ArrayList<>();
        temp.add(getIntent().getStringExtra("targetId"));
        tempName.add(getIntent().getStringExtra("nickname"));
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postGroupRemove(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(UserManageActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"),
                        getIntent().getStringExtra("targetId"), isForever
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(value.bytes());
                            JSONObject resultObject = new JSONObject(result);
                            String code = resultObject.get("code").toString();
                            // Only "2000" takes the removal path; "2001" and every other code just
                            // show the message.
                            if (("2000").equals(code)) {
                                Gson gson = new Gson();
                                RemoveGroupCallBack removeGroupCallBack = gson.fromJson(result, RemoveGroupCallBack.class);
                                // Three cases follow: a non-empty data list filters out the ids it
                                // contains; an empty list or a null data object sends the notices
                                // for the full single-user list.
                                if (removeGroupCallBack.getData() != null) {
                                    if (removeGroupCallBack.getData().size() > 0) {
                                        // Copies are filtered, so temp and tempName stay intact
                                        // for the callbacks that captured them.
                                        final List<String> temp2 = new ArrayList<>(temp);
                                        final List<String> tempName2 = new ArrayList<>(tempName);
                                        List<?> tempID3 = new ArrayList<>(removeGroupCallBack.getData());
                                        List<String> remove1 = new ArrayList<>();
                                        List<String> remove2 = new ArrayList<>();
                                        for (int i = 0; i < temp2.size(); i++) {
                                            // Each kept id string is converted with
                                            // Integer.parseInt and looked up in the returned list;
                                            // a match moves the id and the name at the same index
                                            // into the removal lists.
                                            if (tempID3.contains(Integer.parseInt(temp2.get(i)))) {
                                                remove1.add(temp2.get(i));
                                                remove2.add(tempName2.get(i));
                                            }
                                        }
                                        // removeAll drops by value, so every copy of a matching id
                                        // or name goes, not only the one at the matched index.
                                        temp2.removeAll(remove1);
                                        tempName2.removeAll(remove2);

                                        // Example: temp is ["105"] and data is [105], so temp2
                                        // becomes empty; then nothing is posted or sent, this
                                        // screen stays open and only the dialog has been
                                        // dismissed. With data [200], "105" is kept and processing
                                        // continues.
                                        if (temp2.size() > 0) {
                                            StringBuilder sbID = new StringBuilder();
                                            StringBuilder sbName = new StringBuilder();
                                            for (int i = 0; i < temp2.size(); i++) {
                                                sbID.append(temp2.get(i));
                                                sbID.append(",");
                                            }
                                            for (int i = 0; i < tempName2.size(); i++) {
                                                sbName.append(tempName2.get(i));
                                                sbName.append("、");
                                            }
                                            // The joins leave a trailing separator, which
                                            // substring removes: ids "105," become "105", and
                                            // names "N、" become "N".
                                            if (!sbID.toString().equals("") && !sbName.toString().equals("")) {
                                                String tempId = sbID.toString().substring(0, sbID.toString().length() - 1);
                                                // Inside this block tempName is the joined name
                                                // string and hides the outer list of the same name;
                                                // tipRemoveMessageSend below uses this string.
                                                String tempName = sbName.toString().substring(0, sbName.toString().length() - 1);
                                                RemoveGroupMemberSuccess removeGroupMemberSuccess = new RemoveGroupMemberSuccess();
                                                // The filtered lists are posted, so subscribers
                                                // learn only about the members that were not in the
                                                // returned data.
                                                removeGroupMemberSuccess.setUserIds(temp2);
                                                removeGroupMemberSuccess.setUserNames(tempName2);
                                                EventBus.getDefault().post(removeGroupMemberSuccess);
                                                EventBus.getDefault().post(new FinishGroupDetail());

                                                // Collects the target ids of the local private
                                                // conversations so the loop can tell which removed
                                                // members already have one.
                                                final List<String> priConUserId = new ArrayList<>();
                                                // This call finishes asynchronously: the tip message
                                                // and finish() below run before these callbacks,
                                                // which capture temp2 and the activity.
                                                RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                                                    @Override
                                                    public void onSuccess(final List<Conversation> conversations) {
                                                        if (conversations != null) {
                                                            for (int i = 0; i < conversations.size(); i++) {
                                                                if (conversations.get(i).getConversationType() == Conversation.ConversationType.PRIVATE) {
                                                                    priConUserId.add(conversations.get(i).getTargetId());
                                                                }
                                                            }
                                                            for (int i = 0; i < temp2.size(); i++) {
                                                                // A match marks that private conversation for
                                                                // removal; with several matches, the last one's id
                                                                // is the one kept.
                                                                if (priConUserId.contains("a" + temp2.get(i))) {
                                                                    isClear = true;
                                                                    clearTargetId = "a" + temp2.get(i);
                                                                }

                                                                // Private notice telling the removed user who
                                                                // removed them (the current user's stored id and
                                                                // nickname) and from which group.
                                                                SendNotifyBeKickedMessageSend sendNotifyBeKickedMessageSend = new SendNotifyBeKickedMessageSend();
                                                                sendNotifyBeKickedMessageSend.setMasterId(PreferencesUtils.getString(UserManageActivity.this, "user_id", ""));
                                                                sendNotifyBeKickedMessageSend.setMasterName(PreferencesUtils.getString(UserManageActivity.this, "nick_name", ""));
                                                                sendNotifyBeKickedMessageSend.setGroupId(getIntent().getStringExtra("groupId"));
                                                                // Each remaining id is addressed as a private Rong
                                                                // target of "a" plus the id, the same form used for
                                                                // conversation ids.
                                                                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "a" + temp2.get(i), sendNotifyBeKickedMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                                                    @Override
                                                                    public void onAttached(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Message message) {
                                                                        // Once the notice is sent, its local copy is deleted
                                                                        // by message id, so the notice never shows in the
                                                                        // sender's own chat history.
                                                                        int[] a = new int[]{message.getMessageId()};
                                                                        RongIMClient.getInstance().deleteMessages(a, new RongIMClient.ResultCallback<Boolean>() {
                                                                            @Override
                                                                            public void onSuccess(Boolean aBoolean) {

                                                                            }

                                                                            @Override
                                                                            public void onError(RongIMClient.ErrorCode e) {

                                                                            }
                                                                        });
                                                                        // isClear is shared by every send callback; the
                                                                        // first one to succeed removes clearTargetId's
                                                                        // conversation and resets the flag, so later
                                                                        // callbacks skip the removal.
                                                                        if (isClear) {
                                                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, clearTargetId, new RongIMClient.ResultCallback<Boolean>() {
                                                                                @Override
                                                                                public void onSuccess(Boolean aBoolean) {

                                                                                }

                                                                                @Override
                                                                                public void onError(RongIMClient.ErrorCode e) {

                                                                                }
                                                                            });
                                                                            isClear = false;
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(Message message, RongIMClient.ErrorCode e) {

                                                                    }
                                                                });

                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode e) {

                                                    }
                                                });
                                                // Tip recording who removed whom; it uses the joined
                                                // id and name strings, with "0" as the fallback user
                                                // id when none is stored.
                                                TipRemoveMessageSend tipRemoveMessageSend = new TipRemoveMessageSend();
                                                tipRemoveMessageSend.setInvitorId(PreferencesUtils.getString(UserManageActivity.this, "user_id", "0"));
                                                tipRemoveMessageSend.setInvitorName(PreferencesUtils.getString(UserManageActivity.this, "nick_name", ""));
                                                tipRemoveMessageSend.setGroupMemberIds(tempId);
                                                tipRemoveMessageSend.setGroupMemberNames(tempName);
                                                // Written into the local group conversation ("a"
                                                // plus groupId) as an outgoing message already
                                                // marked SENT, using insertOutgoingMessage instead
                                                // of sendMessage.
                                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipRemoveMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                    @Override
                                                    public void onSuccess(Message message) {

                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });

                                                // The activity closes right after the asynchronous
                                                // Rong calls start; their callbacks still run
                                                // afterwards.
                                                finish();
                                            }
                                        }
                                    } else {
                                        // With an empty data list nothing is filtered, so the
                                        // unfiltered one-member lists are posted and used for the
                                        // notices.
                                        RemoveGroupMemberSuccess removeGroupMemberSuccess = new RemoveGroupMemberSuccess();
                                        removeGroupMemberSuccess.setUserIds(temp);
                                        removeGroupMemberSuccess.setUserNames(tempName);
                                        EventBus.getDefault().post(removeGroupMemberSuccess);
                                        EventBus.getDefault().post(new FinishGroupDetail());
                                        final List<String> priConUserId = new ArrayList<>();
                                        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                                            @Override
                                            public void onSuccess(final List<Conversation> conversations) {
                                                if (conversations != null) {
                                                    for (int i = 0; i < conversations.size(); i++) {
                                                        if (conversations.get(i).getConversationType() == Conversation.ConversationType.PRIVATE) {
                                                            priConUserId.add(conversations.get(i).getTargetId());
                                                        }
                                                    }
                                                    // Same pass as in the filtered branch, but over the
                                                    // original temp list of one id.
                                                    for (int i = 0; i < temp.size(); i++) {
                                                        if (priConUserId.contains("a" + temp.get(i))) {
                                                            isClear = true;
                                                            clearTargetId = "a" + temp.get(i);
                                                        }
                                                        // Notice carrying the same remover and group fields
                                                        // as in the filtered branch, sent privately to "a"
                                                        // plus the id.
                                                        SendNotifyBeKickedMessageSend sendNotifyBeKickedMessageSend = new SendNotifyBeKickedMessageSend();
                                                        sendNotifyBeKickedMessageSend.setMasterId(PreferencesUtils.getString(UserManageActivity.this, "user_id", ""));
                                                        sendNotifyBeKickedMessageSend.setMasterName(PreferencesUtils.getString(UserManageActivity.this, "nick_name", ""));
                                                        sendNotifyBeKickedMessageSend.setGroupId(getIntent().getStringExtra("groupId"));
                                                        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "a" + temp.get(i), sendNotifyBeKickedMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {
                                                                // The sender's copy is deleted by id as soon as the
                                                                // send succeeds.
                                                                int[] a = new int[]{message.getMessageId()};
                                                                RongIMClient.getInstance().deleteMessages(a, new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode e) {

                                                                    }
                                                                });
                                                                // Removes the private conversation found earlier, at
                                                                // most once because the flag is reset.
                                                                if (isClear) {
                                                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, clearTargetId, new RongIMClient.ResultCallback<Boolean>() {
                                                                        @Override
                                                                        public void onSuccess(Boolean aBoolean) {

                                                                        }

                                                                        @Override
                                                                        public void onError(RongIMClient.ErrorCode e) {

                                                                        }
                                                                    });
                                                                    isClear = false;
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode e) {

                                                            }
                                                        });

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        });
                                        // The tip takes the id and nickname straight from the
                                        // Intent, since no joining is needed for a single member.
                                        TipRemoveMessageSend tipRemoveMessageSend = new TipRemoveMessageSend();
                                        tipRemoveMessageSend.setInvitorId(PreferencesUtils.getString(UserManageActivity.this, "user_id", "0"));
                                        tipRemoveMessageSend.setInvitorName(PreferencesUtils.getString(UserManageActivity.this, "nick_name", ""));
                                        tipRemoveMessageSend.setGroupMemberIds(getIntent().getStringExtra("targetId"));
                                        tipRemoveMessageSend.setGroupMemberNames(getIntent().getStringExtra("nickname"));
                                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipRemoveMessageSend, new RongIMClient.ResultCallback<Message>() {
                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });

                                        // Closes this screen; the conversation lookup and sends
                                        // above complete later.
                                        finish();
                                    }
                                } else {
                                    // A null data object is handled exactly like an empty list:
                                    // all of the single member is reported as removed.
                                    RemoveGroupMemberSuccess removeGroupMemberSuccess = new RemoveGroupMemberSuccess();
                                    removeGroupMemberSuccess.setUserIds(temp);
                                    removeGroupMemberSuccess.setUserNames(tempName);
                                    EventBus.getDefault().post(removeGroupMemberSuccess);
                                    EventBus.getDefault().post(new FinishGroupDetail());
                                    final List<String> priConUserId = new ArrayList<>();
                                    RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                                        @Override
                                        public void onSuccess(final List<Conversation> conversations) {
                                            if (conversations != null) {
                                                for (int i = 0; i < conversations.size(); i++) {
                                                    if (conversations.get(i).getConversationType() == Conversation.ConversationType.PRIVATE) {
                                                        priConUserId.add(conversations.get(i).getTargetId());
                                                    }
                                                }
                                                // Marks the member's private conversation for
                                                // removal if one exists, then sends the notice.
                                                for (int i = 0; i < temp.size(); i++) {
                                                    if (priConUserId.contains("a" + temp.get(i))) {
                                                        isClear = true;
                                                        clearTargetId = "a" + temp.get(i);
                                                    }
                                                    SendNotifyBeKickedMessageSend sendNotifyBeKickedMessageSend = new SendNotifyBeKickedMessageSend();
                                                    sendNotifyBeKickedMessageSend.setMasterId(PreferencesUtils.getString(UserManageActivity.this, "user_id", ""));
                                                    sendNotifyBeKickedMessageSend.setMasterName(PreferencesUtils.getString(UserManageActivity.this, "nick_name", ""));
                                                    sendNotifyBeKickedMessageSend.setGroupId(getIntent().getStringExtra("groupId"));
                                                    // Sent as a private message to "a" plus the id; only
                                                    // a successful send leads to the local delete and
                                                    // the conversation removal.
                                                    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "a" + temp.get(i), sendNotifyBeKickedMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                                        @Override
                                                        public void onAttached(Message message) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {
                                                            int[] a = new int[]{message.getMessageId()};
                                                            RongIMClient.getInstance().deleteMessages(a, new RongIMClient.ResultCallback<Boolean>() {
                                                                @Override
                                                                public void onSuccess(Boolean aBoolean) {

                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode e) {

                                                                }
                                                            });
                                                            // Removal results are only logged under the "33"
                                                            // tag; failure does not affect the rest of the flow.
                                                            if (isClear) {
                                                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, clearTargetId, new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {
                                                                        Log.e("33", "移除会话成功");
                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode e) {
                                                                        Log.e("33", "移除会话失败" + e.getMessage());
                                                                    }
                                                                });
                                                                isClear = false;
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode e) {

                                                        }
                                                    });

                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {

                                        }
                                    });
                                    // The group tip again takes the single id and nickname from
                                    // the Intent.
                                    TipRemoveMessageSend tipRemoveMessageSend = new TipRemoveMessageSend();
                                    tipRemoveMessageSend.setInvitorId(PreferencesUtils.getString(UserManageActivity.this, "user_id", "0"));
                                    tipRemoveMessageSend.setInvitorName(PreferencesUtils.getString(UserManageActivity.this, "nick_name", ""));
                                    tipRemoveMessageSend.setGroupMemberIds(getIntent().getStringExtra("targetId"));
                                    tipRemoveMessageSend.setGroupMemberNames(getIntent().getStringExtra("nickname"));
                                    // The success callback only logs; an insert failure is
                                    // ignored.
                                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipRemoveMessageSend, new RongIMClient.ResultCallback<Message>() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            Log.e("33", "发送群邀请添加好友消息成功");
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });

                                    // Finishing does not wait for the Rong callbacks above.
                                    finish();

                                }
                            } else if (("2001").equals(code)) {
                                showToastMsg(resultObject.get("message").toString());

                            } else {
                                showToastMsg(resultObject.get("message").toString());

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

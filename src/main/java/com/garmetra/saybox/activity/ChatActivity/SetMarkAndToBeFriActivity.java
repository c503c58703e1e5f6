/*
 * Accepts a pending friend request and, in the same flow, sets a remark name and remark
 * description for the new friend. initView prefills the two text fields from intent extras and
 * wires the finish button. That button hides the keyboard and calls either addFriReq or
 * addFriReqFromSayHi, depending on the isFromSayHi extra. Both accept calls send the request id
 * from the friReqId extra, and only a response code of 2000 chains into postSetMark. On its own
 * 2000, postSetMark writes a FriendsCache row to Realm, posts a batch of EventBus refresh events,
 * updates the chat library's user cache and the local friend list, then finishes. One loading
 * popup is shared across all three requests, and the targetId field is filled by postSetMark
 * before it sends its request and read again in its callbacks.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshInviteBtn;
import com.garmetra.saybox.event.RefreshReqListUserName;
import com.garmetra.saybox.event.RefreshUserName;
import com.garmetra.saybox.event.UpdateSayHiListState;
import com.garmetra.saybox.event.UpdateUserhomeIsFri;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.event.updatemarkAtSayHiList;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipFromAddFriPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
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
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides setRes, initView and initData from BaseActivity. Almost all behaviour sits in initView
 * and the three request methods it leads to, and every request reads its ids, names and avatars
 * from the launching intent's extras rather than from fields.
 */
public class SetMarkAndToBeFriActivity extends BaseActivity {
    /**
     * Remark name input. postSetMark's success callback reads this field again instead of using
     * its remark parameter, so the cached name is whatever the field holds when the response
     * arrives.
     */
    @BindView(R.id.edt_marktit)
    EditText edtMarktit;
    /**
     * Remark description input; like the title, it is read again in postSetMark's success callback
     * for the Realm row and the update events.
     */
    @BindView(R.id.edt_markdes)
    EditText edtMarkdes;
    /**
     * Finish button; its click listener, set in initView, starts the accept-then-set-remark chain.
     */
    @BindView(R.id.setmark_finish)
    RelativeLayout setmarkFinish;
    @BindView(R.id.setmark_titlebar)
    RelativeLayout setmarkTitlebar;
    /**
     * Bound through the chat library's resource id. setToolbar looks the same view up again with
     * findViewById instead of using this field.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;

    /**
     * Target user id with its first character dropped when the targetId extra contains "a".
     * Assigned in postSetMark before the request and reused in its success callback, including on
     * the background thread that refreshes the user cache.
     */
    private String targetId;
    /**
     * Created in initView. The null checks before each show or dismiss only matter if a request
     * runs before initView, which the shown click path never does.
     */
    private BasePopupView loadingPopup;


    @Override
    public void setRes() {
        // Only stores the layout id in the inherited res field; inflating it is left to
        // BaseActivity.
        res = R.layout.activity_setmark;
    }

    @Override
    public void initView() {
        // Must run before any @BindView field is touched; every use of edtMarktit, edtMarkdes and
        // setmarkFinish below comes after it.
        ButterKnife.bind(this);
        // Built once and reused: each request shows it, and every outcome except an accept code of
        // 2000 dismisses it. On 2000 it stays up until postSetMark dismisses it.
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // Configures the inherited mImmersionBar with a white status bar, a top margin for
        // setmarkTitlebar and keyboard handling. The chained settings only take effect once init()
        // is called.
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(setmarkTitlebar)
                .keyboardEnable(true)
                .init();

        // Applies the filter that CommonUtils.lengthResult builds from 16 to the remark name only;
        // the description field gets no filter here.
        edtMarktit.setFilters(new InputFilter[]{CommonUtils.lengthResult(16)});
        setToolbar();

        //获取用户昵称
        if (getIntent().getStringExtra("markName") != null) {
            // Prefill order: a non-empty markName wins, and an empty or missing markName falls
            // back to nickname. If neither extra exists, the field keeps its layout text. Example:
            // markName "" and nickname "Tom" shows "Tom"; markName "Bob" shows "Bob" whatever
            // nickname is.
            if (!getIntent().getStringExtra("markName").equals("")) {
                edtMarktit.setText(getIntent().getStringExtra("markName"));
                // Puts the cursor after the prefilled text so typing appends instead of inserting
                // at the start.
                edtMarktit.setSelection(edtMarktit.getText().toString().length());
            } else if (getIntent().getStringExtra("nickname") != null) {
                edtMarktit.setText(getIntent().getStringExtra("nickname"));
                edtMarktit.setSelection(edtMarktit.getText().toString().length());
            }
        } else if (getIntent().getStringExtra("nickname") != null) {
            edtMarktit.setText(getIntent().getStringExtra("nickname"));
            edtMarktit.setSelection(edtMarktit.getText().toString().length());
        }

        //获取备注描述
        if (getIntent().getStringExtra("markExtra") != null) {
            // The description is only prefilled from a non-empty markExtra. Both the empty and the
            // missing case set the field to an empty string.
            if (!getIntent().getStringExtra("markExtra").equals("")) {
                edtMarkdes.setText(getIntent().getStringExtra("markExtra"));
                edtMarkdes.setSelection(edtMarkdes.getText().toString().length());
            } else {
                edtMarkdes.setText("");
            }
        } else {
            edtMarkdes.setText("");
        }

        // Tapping finish is the only way into the accept flow. Nothing blocks repeated taps, so
        // each tap sends a new request.
        setmarkFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared and the keyboard hidden on both inputs before the request
                // starts, so the keyboard is down when the loading popup, dialogs or toasts
                // appear.
                edtMarktit.clearFocus();
                edtMarkdes.clearFocus();
                CommonUtils.hideSoftInput(SetMarkAndToBeFriActivity.this, edtMarktit);
                CommonUtils.hideSoftInput(SetMarkAndToBeFriActivity.this, edtMarkdes);
                // getIntExtra defaults to 0, so a missing extra or any value other than 1 takes
                // the regular friend-request endpoint in addFriReq.
                if (getIntent().getIntExtra("isFromSayHi", 0) == 1) {
                    // The field texts taken here become remark and extra for postSetMark's request
                    // body. The local caching after success still rereads the fields.
                    addFriReqFromSayHi(edtMarktit.getText().toString(), edtMarkdes.getText().toString());
                } else {
                    addFriReq(edtMarktit.getText().toString(), edtMarkdes.getText().toString());
                }

            }
        });

    }

    //设置返回的toolbar
    private void setToolbar() {
        // Looks up the same toolbar that tvBarToolbar is bound to. The null check means a layout
        // without that id simply gets no back navigation.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // The title is set empty before setSupportActionBar so the action bar shows no title
            // text.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon behaves exactly like the system back button.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Step one for requests from the regular list: accepts friend request friReqId on the server,
     * and on success hands remark and extra to postSetMark. Every other response code dismisses
     * the loading popup and shows a dialog or toast, and the activity stays open.
     */
    private void addFriReq(String remark, String extra) {
        // Shown here but not dismissed on code 2000, so the spinner stays visible across both
        // requests of the chain.
        if (loadingPopup != null) loadingPopup.show();
        // Sends the system header, the sign token saved in preferences (empty string when absent)
        // and friReqId. The network call runs on the io scheduler and the observer runs on the
        // main thread, so the callbacks below may touch views.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postAcceptFriReq(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SetMarkAndToBeFriActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("friReqId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Reads the whole body into a string with the platform default
                            // charset. A failing read throws IOException and lands in the catch
                            // below.
                            String strRsp = new String(value.bytes());
                            JSONObject json = new JSONObject(strRsp);
                            // A body without a code key makes json.get throw JSONException, which
                            // ends in the parse-failure toast rather than any branch.
                            String code = json.get("code").toString();
                            // Only this branch keeps the chain going; every branch below ends the
                            // flow with a dialog or toast.
                            if ("2000".equals(code)) {
                                String remarkSource = "";
                                // Falls back to the label 未知 when the remarkSource extra is
                                // missing or empty, then passes the label with the target id to
                                // UmengUtils.acceptFriend.
                                if (getIntent().getStringExtra("remarkSource") != null && !getIntent().getStringExtra("remarkSource").equals("")) {
                                    remarkSource = getIntent().getStringExtra("remarkSource");
                                } else {
                                    remarkSource = "未知";
                                }
                                // The targetId extra must be present, because contains is called
                                // on it directly. When it contains "a" anywhere, substring(1)
                                // drops the first character; example "a1024" becomes "1024", while
                                // "1024" is used as is.
                                if (getIntent().getStringExtra("targetId").contains("a")) {
                                    UmengUtils.acceptFriend(getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), remarkSource);
                                } else {
                                    UmengUtils.acceptFriend(getIntent().getStringExtra("targetId"), remarkSource);
                                }

                                // Only this regular path posts RefreshInviteBtn; the SayHi path
                                // skips it.
                                EventBus.getDefault().post(new RefreshInviteBtn());
                                // Control passes to the remark request with the loading popup
                                // still showing. Its result decides the final toast and whether
                                // the activity finishes.
                                postSetMark(remark, extra);
                            } else if ("4000".equals(code)) {
                                // Every non-2000 branch dismisses the spinner first, because
                                // postSetMark will not run to do it.
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // The dialog is attached to AppManager's current activity rather
                                // than to this one, so it shows on whichever screen is in front.
                                // Confirming calls CommonUtils.disableAccount, and cancel has no
                                // listener.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                                //弹窗显示回调
                                            }

                                            @Override
                                            public void onDismiss() {
                                                //弹窗隐藏回调
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                //按返回回调
                                                return false; /*true表示拦截事件*/
                                            }

                                            @Override
                                            public void onCreated() {
                                                //弹窗创建完成回调
                                            }

                                            @Override
                                            public void beforeShow() {
                                                //弹窗显示前回调
                                            }
                                        })
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2003".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // A two-button dialog showing the server message. Confirming opens
                                // ProOpenActivity while this activity stays in the back stack;
                                // cancelling only closes the dialog.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                                //弹窗显示回调
                                            }

                                            @Override
                                            public void onDismiss() {
                                                //弹窗隐藏回调
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                //按返回回调
                                                return false; /*true表示拦截事件*/
                                            }

                                            @Override
                                            public void onCreated() {
                                                //弹窗创建完成回调
                                            }

                                            @Override
                                            public void beforeShow() {
                                                //弹窗显示前回调
                                            }
                                        })
                                        .asConfirm("好友数量已达上限", json.get("message").toString(), "取消", "去了解",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        startActivity(new Intent(SetMarkAndToBeFriActivity.this, ProOpenActivity.class));
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2001".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // A single-button tip that cannot be closed by touching outside or
                                // pressing back, so the user must tap its button.
                                new XPopup.Builder(SetMarkAndToBeFriActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(SetMarkAndToBeFriActivity.this, "好友数量已达上限", json.get("message").toString(), "确定"))
                                        .show();
                            } else if ("2005".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // The response may arrive after the activity is destroyed. In that
                                // case the friend is neither saved locally nor given the popup.
                                if (!isDestroyed()) {
                                    String oriNickName = getIntent().getStringExtra("oriNickName");
                                    String nick = "";
                                    // The presence of hasMark, whatever its value, selects
                                    // friNickName; otherwise oriNickName is used. The chosen name
                                    // also feeds the spelling used for sorting.
                                    if (getIntent().getStringExtra("hasMark") != null) {
                                        nick = getIntent().getStringExtra("friNickName");
                                    } else {
                                        nick = oriNickName;
                                    }
                                    // Adds the friend to the local contact store right away with
                                    // an "a" prefix on friUserId, the same prefix postSetMark
                                    // uses. The friAvatar extra must be present, because Uri.parse
                                    // rejects null.
                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + getIntent().getStringExtra("friUserId"),
                                            nick,
                                            Uri.parse(getIntent().getStringExtra("friAvatar")),
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            CharacterParser.getInstance().getSpelling(nick), null));//更新融云本地联系人
                                    // Both refresh events are posted before the popup is shown, so
                                    // other screens update even if the user never taps a button.
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new RefreshFreList());
                                    // Both buttons close this screen. Cancel then opens the new
                                    // friend's home page with friUserId, and sure opens
                                    // ProOpenActivity.
                                    CustomTipFromAddFriPopup.TipBtnClickListener listener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            startActivity(new Intent(SetMarkAndToBeFriActivity.this
                                                    , UserHomeNewActivity.class)
                                                    .putExtra("userId"
                                                            , getIntent().getStringExtra("friUserId")));

                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(SetMarkAndToBeFriActivity.this
                                                    , ProOpenActivity.class));
                                        }
                                    };
                                    // The popup cannot be closed by touching outside or pressing
                                    // back, so leaving this state always goes through the listener
                                    // above.
                                    new XPopup.Builder(SetMarkAndToBeFriActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(SetMarkAndToBeFriActivity.this, json.get("message").toString(), "会员版当天可无限添加好友", code, listener))
                                            .show();
                                }
                            } else if ("2006".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // Same destroyed check as code 2005, but this branch only shows a
                                // tip: no local friend is saved and no refresh event is posted.
                                if (!isDestroyed()) {
                                    new XPopup.Builder(SetMarkAndToBeFriActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(SetMarkAndToBeFriActivity.this, json.get("message").toString(), "会员版当天可无限添加好友", code))
                                            .show();
                                }
                            } else {
                                // Any other code shows the server message as a failure toast and
                                // leaves the screen open, so the user can edit and tap finish
                                // again.
                                if (loadingPopup != null) loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, json.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Covers an unreadable body and a missing code or message key. The
                            // message read in the branches above can also throw here.
                            if (loadingPopup != null) loadingPopup.dismiss();
                            ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures show the throwable's toString as the toast
                        // text; postSetMark is never reached.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Step one for requests that come from the SayHi list, used when isFromSayHi is 1. It calls
     * postAcceptSayHiReq on Discove_Interface instead of the message endpoint. Unlike addFriReq,
     * it uses a different default source label, does not post RefreshInviteBtn, makes its code
     * 4000 dialog impossible to close from outside or with back, and has no branch of its own for
     * code 2001, which therefore gets the generic toast.
     */
    private void addFriReqFromSayHi(String remark, String extra) {
        // As in addFriReq, the spinner stays visible through postSetMark when the accept succeeds.
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .postAcceptSayHiReq(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SetMarkAndToBeFriActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("friReqId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Same parsing as addFriReq: the body is read with the default
                            // charset, and a missing code key goes to the catch.
                            String strRsp = new String(value.bytes());
                            JSONObject json = new JSONObject(strRsp);
                            String code = json.get("code").toString();

                            // Only this code goes on to set the remark; every other branch below
                            // dismisses the spinner and stops.
                            if ("2000".equals(code)) {
                                String remarkSource = "";
                                // The default source label here is 附近的人 rather than 未知; a
                                // non-empty remarkSource extra still takes priority.
                                if (getIntent().getStringExtra("remarkSource") != null && !getIntent().getStringExtra("remarkSource").equals("")) {
                                    remarkSource = getIntent().getStringExtra("remarkSource");
                                } else {
                                    remarkSource = "附近的人";
                                }
                                // Same id rule as addFriReq: a targetId containing "a" loses its
                                // first character before going to UmengUtils.acceptFriend.
                                if (getIntent().getStringExtra("targetId").contains("a")) {
                                    UmengUtils.acceptFriend(getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), remarkSource);
                                } else {
                                    UmengUtils.acceptFriend(getIntent().getStringExtra("targetId"), remarkSource);
                                }

                                // Hands the remark and description on with the loading popup still
                                // up.
                                postSetMark(remark, extra);
                            } else if ("4000".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // Unlike addFriReq's code 4000 dialog, this one blocks outside
                                // touches and back, so the user has to choose a button; confirm
                                // calls CommonUtils.disableAccount.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                                //弹窗显示回调
                                            }

                                            @Override
                                            public void onDismiss() {
                                                //弹窗隐藏回调
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                //按返回回调
                                                return false; /*true表示拦截事件*/
                                            }

                                            @Override
                                            public void onCreated() {
                                                //弹窗创建完成回调
                                            }

                                            @Override
                                            public void beforeShow() {
                                                //弹窗显示前回调
                                            }
                                        })
                                        .asConfirm("提醒", json.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2003".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // Identical to addFriReq's code 2003 dialog: confirming opens
                                // ProOpenActivity and this activity remains underneath.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                                //弹窗显示回调
                                            }

                                            @Override
                                            public void onDismiss() {
                                                //弹窗隐藏回调
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                //按返回回调
                                                return false; /*true表示拦截事件*/
                                            }

                                            @Override
                                            public void onCreated() {
                                                //弹窗创建完成回调
                                            }

                                            @Override
                                            public void beforeShow() {
                                                //弹窗显示前回调
                                            }
                                        })
                                        .asConfirm("好友数量已达上限", json.get("message").toString(), "取消", "去了解",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        startActivity(new Intent(SetMarkAndToBeFriActivity.this, ProOpenActivity.class));
                                                    }
                                                }, null, false)
                                        .show();
                            } else if ("2005".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // Skips the local save and popup if the activity was destroyed
                                // while the request ran.
                                if (!isDestroyed()) {
                                    //保存好友信息
                                    String oriNickName = getIntent().getStringExtra("oriNickName");
                                    String nick = "";
                                    // Any value of hasMark selects friNickName; otherwise
                                    // oriNickName is used, as in addFriReq.
                                    if (getIntent().getStringExtra("hasMark") != null) {
                                        nick = getIntent().getStringExtra("friNickName");
                                    } else {
                                        nick = oriNickName;
                                    }
                                    // friUserId gets the "a" prefix and friAvatar must not be
                                    // null, because Uri.parse rejects null.
                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + getIntent().getStringExtra("friUserId"),
                                            nick,
                                            Uri.parse(getIntent().getStringExtra("friAvatar")),
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            CharacterParser.getInstance().getSpelling(nick), null));//更新融云本地联系人
                                    EventBus.getDefault().post(new RefreshFriends());//刷新本地联系人
                                    EventBus.getDefault().post(new RefreshFreList());//刷新好友请求页
                                    // Whichever button is tapped, this screen finishes first and
                                    // then opens either the friend's home page (cancel) or
                                    // ProOpenActivity (sure).
                                    CustomTipFromAddFriPopup.TipBtnClickListener listener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            startActivity(new Intent(SetMarkAndToBeFriActivity.this
                                                    , UserHomeNewActivity.class)
                                                    .putExtra("userId"
                                                            , getIntent().getStringExtra("friUserId")));

                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(SetMarkAndToBeFriActivity.this
                                                    , ProOpenActivity.class));
                                        }
                                    };
                                    new XPopup.Builder(SetMarkAndToBeFriActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(SetMarkAndToBeFriActivity.this, json.get("message").toString(), "会员版当天可无限添加好友", code, listener))
                                            .show();
                                }
                            } else if ("2006".equals(code)) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                // Shows only a blocking tip, and only if the activity still
                                // exists; nothing is saved locally.
                                if (!isDestroyed()) {
                                    new XPopup.Builder(SetMarkAndToBeFriActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(SetMarkAndToBeFriActivity.this, json.get("message").toString(), "会员版当天可无限添加好友", code))
                                            .show();
                                }
                            } else {
                                // Unhandled codes, including 2001 on this path, show the server
                                // message and keep the screen open.
                                if (loadingPopup != null) loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, json.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // JSON or body-read failures dismiss the spinner and show a generic
                            // parse-failure toast.
                            if (loadingPopup != null) loadingPopup.dismiss();
                            ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors surface as the throwable's toString in the toast.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置好友备注并更新本地好友信息
     */
    private void postSetMark(final String remark, final String extra) {
        // In the shown call chain the popup is already visible from the accept step, so this show
        // keeps it up.
        if (loadingPopup != null) loadingPopup.show();
        Msg_Interface msgApi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);

        // targetId is rebuilt from the extra on every call. Example: extra "a77" gives "77", and
        // extra "77" stays "77".
        targetId = "";
        if (getIntent().getStringExtra("targetId").contains("a")) {
            targetId = getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length());
        } else {
            targetId = getIntent().getStringExtra("targetId");
        }
        // Sends the stripped targetId with the remark and extra passed in. A failed set-remark
        // request does not undo the accept that already succeeded.
        msgApi.postSetMark(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SetMarkAndToBeFriActivity.this, "user_signtoken", ""),
                targetId,
                remark,
                extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        // Dismissed before parsing, so the spinner disappears whatever code comes
                        // back.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            String strRsp = new String(responseBody.bytes());
                            JSONObject json = new JSONObject(strRsp);
                            //成功
                            if ("2000".equals(json.get("code").toString())) {

                                // Builds the Realm row from the current field text and intent
                                // extras, not from the remark and extra parameters.
                                final FriendsCache user = new FriendsCache();
                                // targetId must be numeric after the prefix is stripped. A
                                // NumberFormatException is not among the exceptions caught below.
                                user.setUserId(Long.parseLong(targetId));
                                user.setUserAvatar(getIntent().getStringExtra("targetAvatar"));
                                // An empty remark name falls back to the nickname extra, so the
                                // cached display name is never the empty field text.
                                if (!edtMarktit.getText().toString().equals("")) {
                                    user.setUserName(edtMarktit.getText().toString());
                                } else {
                                    user.setUserName(getIntent().getStringExtra("nickname"));
                                }
                                // The nickname extra is kept separately from the display name, so
                                // the original name stays available alongside the remark.
                                user.setNickName(getIntent().getStringExtra("nickname"));
                                // The description is stored as typed, including an empty string.
                                user.setUserDes(edtMarkdes.getText().toString());

                                Realm defaultRealm = null;
                                try {
                                    // Every getDefaultInstance must be matched by close, which the
                                    // finally block below guarantees even when the transaction
                                    // throws.
                                    defaultRealm = Realm.getDefaultInstance();
                                    defaultRealm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Inserts the row, or updates the existing one with
                                            // the same primary key if the model declares one.
                                            realm.insertOrUpdate(user);
                                        }
                                    });
                                } catch (Exception e) {
                                    // A Realm failure is only logged. The events, cache updates
                                    // and success toast below still run.
                                    Log.e("33", "存储用户备注信息异常：" + e.toString());
                                } finally {
                                    // Closing in finally releases this thread's Realm reference on
                                    // both the success and the failure path.
                                    if (defaultRealm != null) defaultRealm.close();
                                }

                                // Events for the friend request list, the user home page's friend
                                // state and the contact list; none of them carry data.
                                EventBus.getDefault().post(new RefreshFreList());
                                EventBus.getDefault().post(new UpdateUserhomeIsFri());
                                RefreshFriends friInfo = new RefreshFriends();
                                EventBus.getDefault().post(friInfo);
                                // updatemark carries the raw field text, which can be empty,
                                // unlike the nickname fallback used for the Realm row.
                                updatemark updatemark = new updatemark();
                                updatemark.setRemark(edtMarktit.getText().toString());
                                updatemark.setMarkdes(edtMarkdes.getText().toString());
                                EventBus.getDefault().post(updatemark);
                                EventBus.getDefault().post(new RefreshUserName());

                                // 更新SayHi列表上的SayHi
                                updatemarkAtSayHiList updateInfo = new updatemarkAtSayHiList();
                                // Both SayHi list events are keyed by the friReqId extra. They are
                                // posted on the regular path too, where any listener finds no
                                // matching entry.
                                updateInfo.setReqId(getIntent().getStringExtra("friReqId"));
                                updateInfo.setRemark(edtMarktit.getText().toString());
                                updateInfo.setMarkdes(edtMarkdes.getText().toString());
                                EventBus.getDefault().post(updateInfo);
                                UpdateSayHiListState updateSayHiListState = new UpdateSayHiListState();
                                updateSayHiListState.setReqId(getIntent().getStringExtra("friReqId"));
                                EventBus.getDefault().post(updateSayHiListState);

                                RefreshReqListUserName refreshReqListUserName = new RefreshReqListUserName();
                                // Recomputes targetId with the same rule used before the request,
                                // so the value matches what was sent.
                                if (getIntent().getStringExtra("targetId").contains("a")) {
                                    targetId = getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length());
                                } else {
                                    targetId = getIntent().getStringExtra("targetId");
                                }
                                refreshReqListUserName.setUserId(targetId);
                                // An empty remark name falls back to the nickname extra for the
                                // request list, in the same way as the Realm row.
                                if (!edtMarktit.getText().toString().equals("")) {
                                    refreshReqListUserName.setRemarkName(edtMarktit.getText().toString());
                                } else {
                                    refreshReqListUserName.setRemarkName(getIntent().getStringExtra("nickname"));
                                }
                                EventBus.getDefault().post(refreshReqListUserName);

                                //更新融云的用户信息
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on a new background thread. An empty remark name
                                        // falls back to the markName extra here, not to nickname
                                        // as the Realm row and request-list event do.
                                        if (!edtMarktit.getText().toString().equals("")) {
                                            // User ids in the chat library carry an "a" prefix on
                                            // the numeric id. Example: targetId "77" refreshes
                                            // user "a77". The targetAvatar extra must not be null
                                            // for Uri.parse.
                                            UserInfo userInfo = new UserInfo("a" + targetId,
                                                    edtMarktit.getText().toString(),
                                                    Uri.parse(getIntent().getStringExtra("targetAvatar")));
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                        } else {
                                            UserInfo userInfo = new UserInfo("a" + targetId,
                                                    getIntent().getStringExtra("markName"),
                                                    Uri.parse(getIntent().getStringExtra("targetAvatar")));
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                        }
                                    }
                                }).start();
                                //更新自己的融云好友用户信息
                                if (SealUserInfoManager.getInstance() != null) {
                                    // Overwrites the local contact entry for "a"+targetId. The
                                    // name and the spelling used for sorting come straight from
                                    // the field, so an empty remark stores an empty name, while
                                    // markName fills two other slots.
                                    SealUserInfoManager.getInstance().addFriend(new Friend(
                                            "a" + targetId,
                                            edtMarktit.getText().toString(),
                                            Uri.parse(getIntent().getStringExtra("targetAvatar")),
                                            getIntent().getStringExtra("markName"),
                                            edtMarkdes.getText().toString(),
                                            "",
                                            null,
                                            null,
                                            CharacterParser.getInstance().getSpelling(edtMarktit.getText().toString()),
                                            getIntent().getStringExtra("markName")
                                    ));
                                }

                                // The success toast uses type 1, where every failure toast in this
                                // class uses 0.
                                ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 1, "好友请求接受成功,已经添加对方为好友啦!");
                                // Finishing happens only after a successful set-remark. On any
                                // failure the activity stays open with the friend request already
                                // accepted.
                                finish();
                            } else {
                                // The spinner was already dismissed above, so a failed remark only
                                // shows the server message.
                                ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, json.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Parse failures here leave the friend accepted on the server but
                            // uncached locally, and the activity stays open.
                            ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, "数据解析失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also dismissed here, because the transport error path never reaches
                        // onNext.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        ToastUtil.showCenterConnerBlackToast(SetMarkAndToBeFriActivity.this, 0, e.toString());

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }




    /**
     * No data loading: everything this screen needs arrives through intent extras read in initView
     * and the request callbacks.
     */
    @Override
    public void initData() {

    }


}

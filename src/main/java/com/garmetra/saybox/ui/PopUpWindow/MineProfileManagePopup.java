/*
 * Builds a bottom sheet of profile actions for one target user, with each row wired to a handler
 * that first closes the sheet. The constructor only stores the target's data. onCreate uses
 * userType, isFri and toUserId to choose the visible rows, creates the shared loading popup and
 * the WeChat API handle, and then attaches the click listeners. Share rows launch activities,
 * write to the clipboard, or draw an image and pass it to Umeng sharing through shareListener.
 * Manage rows call delFri, addBlack or removeBlack, which make Retrofit requests and then update
 * caches, the block title and EventBus subscribers.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.FriendsListActivity;
import com.garmetra.saybox.activity.ChatActivity.SetMarkActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.JubaoActivity;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.DelConversation;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.updateBlackState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends XPopup's BottomPopupView, so the layout from getImplLayoutId is inflated into a sheet
 * before onCreate runs. That is why the views are looked up in onCreate and not in the
 * constructor.
 */
public class MineProfileManagePopup extends BottomPopupView {

    /**
     * Only copies its arguments and touches no views. Parameters map by position, not by name:
     * secretid becomes toUserId, handimgurl the avatar, tagnicheng toUserNum, usersercret
     * toUserSecret, userdescibe toUserSign and homepageum qrcodeUrl, the image address used for
     * drawing and thumbnails. secretid and isfri must not be null. usersercret must also be
     * non-null when userType is 0. onCreate calls equals on each of these.
     */
    public MineProfileManagePopup(Context context, Activity activity, int userType, String secretid, String handimgurl, String username, String tagnicheng, String usersercret, String userdescibe, String tomarkName,String tomarkExtra, String isfri, String groupid, String remarkSource,String homepageum) {
        super(context);
        mContext = context;
        mActivity = activity;
        this.userType = userType;
        this.toUserId = secretid;
        this.toUserAvatar = handimgurl;
        this.toUserName = username;
        this.toUserNum = tagnicheng;
        this.toUserSecret = usersercret;
        this.toUserSign = userdescibe;
        this.toUserMarkName = tomarkName;
        this.toUserMarkExtra = tomarkExtra;
        this.isFri = isfri;
        this.groupId = groupid;
        this.remarkSource = remarkSource;
        this.qrcodeUrl = homepageum;
    }

    private Context mContext;
    private Activity mActivity;
    /**
     * These initial values, and those on the fields below, never survive construction. Field
     * initializers run right after super(context) and before the constructor body, and the body
     * then assigns every one of these fields from its arguments, null values included.
     */
    private String isFri = "0", groupId = "";
    private int userType;
    private String toUserAvatar;
    private String toUserId;
    private String toUserName;
    private String toUserNum;
    private String toUserSign;
    private String toUserSecret;
    private String toUserMarkName = "";
    private String toUserMarkExtra = "",remarkSource;
    private String qrcodeUrl = "";
    /**
     * Built once in onCreate and reused by both share flows and by addBlack and removeBlack. Each
     * of those paths dismisses it on success and on failure. delFri never shows it.
     */
    private BasePopupView loadingPopup;
    /**
     * Replaced by a new drawer on every tap of either image-share row, so this field only holds
     * the latest drawing.
     */
    private DrawLongPictureUtil drawLongPictureUtil;
    /**
     * Used both to create the API handle and to register it in onCreate. The same handle later
     * opens the WeChat app from the passcode dialog.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Created before any listener is attached, because the share and block handlers call show
        // on it without a null check.
        loadingPopup = new XPopup.Builder(mContext).asLoading("正在加载中");
        // The third argument turns signature checking on. Registering once here lets the passcode
        // confirm call openWXApp later through the same handle.
        api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        api.registerApp(APP_ID);
        LinearLayout share = findViewById(R.id.rl_share);
        LinearLayout managerbtn = findViewById(R.id.rl_manage);
        LinearLayout share_achat = findViewById(R.id.share_achat);
        LinearLayout share_circle = findViewById(R.id.share_circle);
        LinearLayout share_wechat = findViewById(R.id.share_wechat);
        LinearLayout share_copylink = findViewById(R.id.share_copylink);
        LinearLayout llsecret = findViewById(R.id.share_secret);
        LinearLayout manage_setmark = findViewById(R.id.manage_setmark);
        LinearLayout manage_avoidfri = findViewById(R.id.manage_avoidfri);
        LinearLayout manage_pushblack = findViewById(R.id.manage_pushblack);
        TextView black_title = findViewById(R.id.black_title);
        LinearLayout manage_jubao = findViewById(R.id.manage_jubao);
        TextView userhome_mancancel = findViewById(R.id.userhome_mancancel);

        // userType picks the sections shown. With 0, only sharing is shown, and the passcode row
        // is hidden when toUserSecret is empty. With 1, only management is shown. With 2, both are
        // shown but never the passcode row. With 3, only management is shown, and the block title
        // becomes 取消拉黑 so that row unblocks. Any other value leaves the layout's default
        // visibility untouched.
        if (userType == 0) {
            managerbtn.setVisibility(GONE);
            share.setVisibility(VISIBLE);
            if (toUserSecret.equals("")) {
                llsecret.setVisibility(GONE);
            }

        } else if (userType == 1) {
            share.setVisibility(GONE);
            managerbtn.setVisibility(VISIBLE);
        } else if (userType == 2) {
            llsecret.setVisibility(GONE);
            share.setVisibility(VISIBLE);
            managerbtn.setVisibility(VISIBLE);
        } else if (userType == 3) {
            share.setVisibility(GONE);
            black_title.setText("取消拉黑");
            managerbtn.setVisibility(VISIBLE);
        }

        // Only the exact string "0" hides the delete-friend row. Any other value, such as "1" or
        // an empty string, shows it.
        if (isFri.equals("0")) {

            manage_avoidfri.setVisibility(GONE);
        } else {
            manage_avoidfri.setVisibility(VISIBLE);
        }
        // For toUserId "26", the remark and block rows are hidden whatever userType chose. The
        // delete-friend and report rows are not affected by this check.
        if (toUserId.equals("26")) {
            manage_setmark.setVisibility(GONE);
            manage_pushblack.setVisibility(GONE);
        }
        // Every row handler calls dismiss first. Later UI such as dialogs, toasts and activities
        // is therefore attached to mActivity, mContext or AppManager's current activity rather
        // than to this sheet.
        share_achat.setOnClickListener(view -> {// 说盒好友分享
            dismiss();

            UmengUtils.share("个人名片", "说盒好友");
            // Opens the friend picker with the target's id, avatar, name and number as extras.
            // sendProfile "1" and isFromMineProfile 1 are flags for that activity to read.
            mActivity.startActivity(new Intent(mActivity, FriendsListActivity.class).putExtra("sendProfile", "1").putExtra("toUserId", toUserId).putExtra("toUserAvatar", toUserAvatar).putExtra("toUserName", toUserName).putExtra("toUserNum", toUserNum).putExtra("isFromMineProfile", 1));
            // Must directly follow startActivity so that slide_in_up and anim_hold apply to this
            // launch.
            mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
        });
        share_circle.setOnClickListener(view -> {// 进行截图
            dismiss();

            UmengUtils.share("个人名片", "朋友圈");
            // Storage permission is requested on every tap. RxPermissions emits one Boolean. Only
            // true starts the drawing; false shows a toast asking the user to enable the
            // permission in settings.
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                // The loading popup stays up until the drawer reports back through
                                // onSuccess or onFail.
                                loadingPopup.show();
                                // The drawer gets qrcodeUrl and a label made of a fixed prefix
                                // plus the stored user_name preference, not the target's
                                // toUserName.
                                drawLongPictureUtil = new DrawLongPictureUtil(mActivity, qrcodeUrl, "说盒号：" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_name",""));
                                // The listener is registered before startDraw is called, so
                                // whichever callback the drawer fires finds it in place.
                                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                    @Override
                                    public void onSuccess(final String path) {
                                        // runOnUiThread runs the body at once on the main thread,
                                        // or posts it there from any other thread. This way the
                                        // popup and share UI are only touched from the main
                                        // thread.
                                        mActivity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (loadingPopup != null) {
                                                    loadingPopup.dismiss();
                                                }
                                                File file = new File(path);

                                                // The drawn file at path becomes the shared image,
                                                // and the qrcodeUrl image becomes its thumbnail.
                                                // shareListener turns the outcome into a toast.
                                                UMImage umImage = new UMImage(mActivity, file);
                                                UMImage thumb = new UMImage(mActivity, qrcodeUrl);
                                                umImage.setThumb(thumb);
                                                new ShareAction(mActivity)
                                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                                        .withMedia(umImage).setCallback(shareListener)
                                                        .share();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFail() {
                                        // On failure the loading popup is closed and a toast
                                        // pointing at the storage permission is shown. Nothing is
                                        // retried.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup != null) {
                                                    loadingPopup.dismiss();
                                                }

                                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                            }
                                        });
                                    }
                                });
                                // The drawer receives an Info whose content is empty. startDraw
                                // comes last, after both the listener and the data are set.
                                Info info = new Info();
                                info.setContent("");
                                drawLongPictureUtil.setData(info);
                                drawLongPictureUtil.startDraw();
                            } else {
                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                            }
                        }
                    });
        });
        // Same flow as the Moments share above. It differs only in the Umeng event label and in
        // sending to SHARE_MEDIA.WEIXIN, a single WeChat chat, instead of WEIXIN_CIRCLE.
        share_wechat.setOnClickListener(view -> {
            dismiss();

            UmengUtils.share("个人名片", "微信好友");
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                loadingPopup.show();
                                drawLongPictureUtil = new DrawLongPictureUtil(mActivity, qrcodeUrl, "说盒号：" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_name",""));
                                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                    @Override
                                    public void onSuccess(final String path) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (loadingPopup != null) {
                                                    loadingPopup.dismiss();
                                                }
                                                File file = new File(path);

                                                UMImage umImage = new UMImage(mActivity, file);
                                                UMImage thumb = new UMImage(mActivity, qrcodeUrl);
                                                umImage.setThumb(thumb);
                                                new ShareAction(mActivity)
                                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                                        .withMedia(umImage).setCallback(shareListener)
                                                        .share();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFail() {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup != null) {
                                                    loadingPopup.dismiss();
                                                }

                                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                            }
                                        });
                                    }
                                });
                                Info info = new Info();
                                info.setContent("");
                                drawLongPictureUtil.setData(info);
                                drawLongPictureUtil.startDraw();
                            } else {
                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                            }
                        }
                    });
        });

        share_copylink.setOnClickListener(view-> {
            dismiss();
            UmengUtils.share("个人名片", "复制链接");
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied address ends with the query id followed by toUserId. For example, user
            // 1024 yields id=1024. setText is the older single-text ClipboardManager call.
            cm.setText("http://profile.example/homepage.html?id=" + toUserId);
            CommonUtils.comToast(mContext, "复制成功!");
        });
        llsecret.setOnClickListener(view-> {
            dismiss();
            UmengUtils.share("个人名片", "获取口令");
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clip = ClipData.newPlainText("说盒口令", "【我的个人主页有那么多有意思的内容，你不来看看嘛？】\n\n\n复制这段口令￥" + toUserSecret + "￥后到说盒里打开一起吐槽，畅聊。\n\n\n兴趣交友就选说盒~ 各大应用市场均可下载");
            // getSystemService can return null, so the clip is only set when a manager exists. The
            // preference write and the dialog below still follow either way.
            if (cm != null) {
                cm.setPrimaryClip(clip);
            }
            // The secret just copied is remembered under the preference key last_usersercret.
            PreferencesUtils.putString(mContext, "last_usersercret", toUserSecret);

            // The confirm shows the same text that was copied. Its callback methods do nothing,
            // and onBackPressed returns false so back is left to XPopup. Only the confirm button
            // acts: it calls dismiss and opens the WeChat app through api.
            new XPopup.Builder(mContext)
                    .setPopupCallback(new XPopupCallback() {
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

                        @Override
                        public void beforeShow() {
                        }

                        @Override
                        public void onCreated() {
                        }
                    })
                    .asConfirm("口令复制成功！", "【我的个人主页有那么多有意思的内容，你不来看看嘛？】\n\n\n复制这段口令￥" + toUserSecret + "￥后到说盒里打开一起吐槽，畅聊。\n\n\n兴趣交友就选说盒~ 各大应用市场均可下载", "取消", "去粘贴", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dismiss();
                            api.openWXApp();
                        }
                    }, null, false)
                    .show();
        });


        manage_setmark.setOnClickListener(view-> {
            dismiss();
            // Reads toUserMarkName and toUserMarkExtra at click time, so values changed by setMark
            // after construction are the ones passed on. groupId and remarkSource go through as
            // given.
            mContext.startActivity(new Intent(mContext, SetMarkActivity.class).putExtra("targetId", toUserId).putExtra("targetAvatar", toUserAvatar).putExtra("markName", toUserMarkName).putExtra("markExtra", toUserMarkExtra).putExtra("nickname", toUserName).putExtra("groupIdExtra", groupId).putExtra("remarkSource",remarkSource));
        });
        manage_avoidfri.setOnClickListener(view-> {
            dismiss();
            // Deleting needs a second confirmation. Only the confirm button calls delFri. The
            // cancel listener is null, so cancelling does nothing more.
            new XPopup.Builder(mContext)
                    .setPopupCallback(new XPopupCallback() {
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

                        @Override
                        public void beforeShow() {
                        }

                        @Override
                        public void onCreated() {
                        }
                    })
                    .asConfirm("确认删除该好友吗?", "", "取消", "确定", new OnConfirmListener() {// 删除好友
                        @Override
                        public void onConfirm() {
                            delFri();
                        }
                    }, null, false)
                    .show();

        });
        manage_pushblack.setOnClickListener(view-> {
            dismiss();
            // The action follows the title text, not userType. Exactly 拉黑 asks for confirmation
            // and then calls addBlack; any other text calls removeBlack at once without asking.
            // Both methods rewrite this TextView on success, so it flips between the two texts.
            if (black_title.getText().toString().equals("拉黑")) {// 拉黑
                // Built on AppManager's current activity, not on this sheet. Touch-outside and
                // back dismissal are both off, so only one of the two buttons closes it. Only sure
                // leads to addBlack.
                new XPopup.Builder(AppManager.AppManager.currentActivity())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false) .dismissOnTouchOutside(false)
                        .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                            @Override
                            public void sure() {
                                addBlack(black_title);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "提示", "加入黑名单,你将不再收到对方的消息,并且无法评论、点赞对方动态,是否确定?", "取消", "确定"))
                        .show();
            } else {// 取消拉黑
                removeBlack(black_title);
            }
        });
        manage_jubao.setOnClickListener(view-> {
            dismiss();

            // Opens the report screen with the target id and targetType "1".
            mContext.startActivity(new Intent(mContext, JubaoActivity.class).putExtra("targetId", toUserId).putExtra("targetType", "1"));
        });
        userhome_mancancel.setOnClickListener(view-> {
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Created as a field initializer during construction, so it exists before any share flow hands
     * it to ShareAction. Result, error and cancel each become a toast on mActivity, and onStart
     * does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonUtils.comToast(mActivity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The message is appended by string concatenation. A throwable without a message
            // therefore shows the text null after the prefix.
            CommonUtils.comToast(mActivity, "分享失败 " + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonUtils.comToast(mActivity, "分享已取消");
        }
    };

    /**
     * Sends the delete request with the system header value, the stored user_signtoken and
     * toUserId. The request runs on an IO thread and the Observer runs on the main thread, so
     * toasts and dialogs are shown directly from it.
     */
    private void delFri() {
        UmengUtils.btnCliack("个人主页", "删除好友");
        // 删除好友发送的请求
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postDelFri(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        toUserId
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
                            // The body is read once into a string with the platform default
                            // charset and parsed as JSON. code is compared as text, so a numeric
                            // 2000 and a string "2000" both match. A missing code or message key
                            // throws JSONException, which is caught and printed, and no toast
                            // appears.
                            String response = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(response);
                            String code = object.get("code").toString();

                            // Three outcomes. 2000 cleans the local caches and posts events. 4000
                            // shows the server message in a logout dialog. Any other code shows
                            // the server message as a toast.
                            if ("2000".equals(code)) {
                                CommonUtils.comToast(mContext, "删除好友成功!");
                                // Cleanup uses its own Realm instance, which the finally block
                                // closes even if a query throws. Any exception here is caught and
                                // ignored, including NumberFormatException when toUserId is not
                                // numeric. The events below are still posted.
                                Realm cacheRealm = null;
                                try {
                                    cacheRealm = Realm.getDefaultInstance();
                                    // The caches match userId as a long, so toUserId is parsed
                                    // first; "1024" becomes 1024L. Both the friend query and the
                                    // invite query run before the transaction.
                                    RealmResults<FriendsCache> results =
                                            cacheRealm.where(FriendsCache.class)
                                                    .equalTo("userId", Long.parseLong(toUserId))
                                                    .findAll();

                                    RealmResults<InviteFriendsCache> Inviteresults =
                                            cacheRealm.where(InviteFriendsCache.class)
                                                    .equalTo("userId", Long.parseLong(toUserId))
                                                    .findAll();
                                    // The transaction runs only when the friend cache has a match.
                                    // Invite rows are deleted inside it, so they stay in place
                                    // when the friend cache has none.
                                    if (results != null && results.size() > 0) {
                                        // deleteAllFromRealm is a write, and Realm only allows
                                        // writes inside a transaction, hence executeTransaction.
                                        cacheRealm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                results.deleteAllFromRealm();
                                                Inviteresults.deleteAllFromRealm();
                                            }
                                        });
                                    }
                                    if (SealUserInfoManager.getInstance() != null) {
                                        // The id is passed with an "a" prefix, so user 1024 is
                                        // removed as a1024. The call is skipped when getInstance
                                        // returns null.
                                        SealUserInfoManager.getInstance().deleteFriend("a" + toUserId);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    if (cacheRealm != null) {
                                        cacheRealm.close();
                                    }
                                }
                                // Three events go out after the Realm instance is closed: a
                                // friends refresh, a DelConversation carrying toUserId, and a
                                // backMsg.
                                DelConversation delConversation = new DelConversation();
                                delConversation.setTargetId(toUserId);
                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(delConversation);
                                EventBus.getDefault().post(new backMsg());

                            } else if ("4000".equals(code)) {
                                // Attached to AppManager's current activity, and its callbacks
                                // only log on dismiss. Confirming logs out of RongIM and
                                // disconnects, resets preferences, and restarts at LoginActivity.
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
                                                        // 清除 融云 缓存
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // The two values are read before the ACHAT
                                                        // preferences are cleared and are written back after
                                                        // the clear, so they are carried across the reset.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        // startActivity is asynchronous, so LoginActivity is
                                                        // only requested here and is not yet created when
                                                        // finishAllActivity closes the tracked activities.
                                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                CommonUtils.comToast(mContext, object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures arrive here and are shown as the throwable's
                        // toString, which includes its class name and message.
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the loading popup and logs a Umeng click. It then posts the block request with the
     * same header, token and target id as delFri, on the same IO and main thread split.
     */
    private void addBlack(TextView black_title) {
        loadingPopup.show();
        UmengUtils.btnCliack("个人主页", "拉黑");
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postAddBlack(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The loading popup is closed before parsing, so it disappears even when
                        // reading or parsing throws.
                        loadingPopup.dismiss();
                        try {
                            String response = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(response);
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                // On success the title becomes 取消拉黑, so the next tap on the same
                                // row calls removeBlack. A friends refresh and an updateBlackState
                                // with state 1 are posted before the success toast.
                                black_title.setText("取消拉黑");
                                // 刷新好友列表
                                EventBus.getDefault().post(new RefreshFriends());
                                updateBlackState updateblackstate = new updateBlackState();
                                updateblackstate.setState(1);
                                EventBus.getDefault().post(updateblackstate);
                                CommonUtils.comToast(mContext, "加入黑名单成功!");
                            } else if ("4000".equals(code)) {
                                // The 4000 branch and the fallback branch behave as in delFri: a
                                // logout dialog with the server message, or a toast of that
                                // message.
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
                                                        // 清除 融云 缓存
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                CommonUtils.comToast(mContext, object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup is also closed here, so every outcome of the request removes
                        // it.
                        loadingPopup.dismiss();
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mirror of addBlack using postRemoveBlack. On success the title returns to 拉黑, so the row
     * blocks again on its next tap, and updateBlackState carries state 0. Unlike addBlack, no
     * RefreshFriends event is posted.
     */
    private void removeBlack(TextView black_title) {
        loadingPopup.show();
        UmengUtils.btnCliack("个人主页", "取消拉黑");
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postRemoveBlack(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String response = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(response);
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                black_title.setText("拉黑");
                                updateBlackState updateblackstate = new updateBlackState();
                                updateblackstate.setState(0);
                                EventBus.getDefault().post(updateblackstate);
                                CommonUtils.comToast(mContext, "移出黑名单成功!");
                            } else if ("4000".equals(code)) {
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
                                                        // 清除 融云 缓存
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                CommonUtils.comToast(mContext, object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lets a caller change the remark name and extra after construction. The new values take
     * effect on the next tap of the remark row, because that handler reads the fields when
     * clicked.
     */
    public void setMark(String tomarkName, String tomarkExtra) {// 将备注名,简述传入
        this.toUserMarkName = tomarkName;
        this.toUserMarkExtra = tomarkExtra;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout inflated into the sheet. Every id looked up in onCreate must exist in it,
        // otherwise findViewById returns null and the visibility calls throw.
        return R.layout.sheetdialog_userhomeman;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }
}

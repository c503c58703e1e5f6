/*
 * Shows a bottom sheet for another user's profile with share actions and manage actions. The
 * constructor only stores the target user's data. When XPopup creates the view, onCreate picks
 * which rows to show from userType, isFri and toUserId, then wires each row. Share rows open a
 * friend picker, share a homepage link to WeChat through Umeng, or copy a link or a secret phrase.
 * The delete, block and unblock actions send a Retrofit request on the io scheduler and read its
 * JSON on the main thread. Code "2000" updates local caches and posts EventBus events, "4000"
 * offers a forced logout, and any other code is shown as a toast.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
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
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.DelConversation;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.updateBlackState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeManagePopup extends BottomPopupView {
    /**
     * Kept separately from mActivity: mContext is used for views, toasts, the clipboard and two
     * startActivity calls, while mActivity starts the friend picker and the Umeng share.
     */
    private Context mContext;
    /**
     * Selects which sections onCreate shows; see the branch table there.
     */
    private int userType;
    private Activity mActivity;
    private String toUserId;
    private String toUserAvatar;
    private String toUserName;
    private String toUserNum;
    /**
     * Secret phrase placed between ￥ marks in the copied text. For userType 0 an empty value hides
     * that row, so it must be non-null.
     */
    private String toUserSecret;
    private String toUserSign;
    /**
     * Loading indicator built in onCreate. addBlack and removeBlack show it, and their onNext or
     * onError hide it.
     */
    private BasePopupView loadingPopup;
    /**
     * The constructor overwrites the "" default with whatever it is given. setMark may replace it
     * later, and the set-mark row sends the current value.
     */
    private String toUserMarkName = "";
    private String toUserMarkExtra = "";
    /**
     * Friendship flag compared to "0" in onCreate. It must be non-null because equals is called on
     * it.
     */
    private String isFri = "0";
    private String groupId = "";
    private String remarkSource;

    /**
     * Used both to create the WeChat API object and to register the app with it, so both calls use
     * the same id.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created in onCreate and used only by the secret-phrase dialog to open WeChat.
     */
    private IWXAPI api;

    /**
     * Stores every argument and renders nothing. Views exist only after XPopup calls onCreate, so
     * no view work can happen here.
     */
    public UserHomeManagePopup(Context context, Activity mActivity, int userType, String toUserId, String toUserAvatar,
                               String toUserName, String toUserNum, String toUserSecret, String toUserSign, String toUserMarkName,
                               String toUserMarkExtra, String isFri, String groupId, String remarkSource) {
        super(context);
        this.mContext = context;
        this.mActivity = mActivity;
        this.userType = userType;
        this.toUserId = toUserId;
        this.toUserAvatar = toUserAvatar;
        this.toUserName = toUserName;
        this.toUserNum = toUserNum;
        this.toUserSecret = toUserSecret;
        this.toUserSign = toUserSign;
        this.toUserMarkName = toUserMarkName;
        this.toUserMarkExtra = toUserMarkExtra;
        this.isFri = isFri;
        this.groupId = groupId;
        this.remarkSource = remarkSource;
    }

    @Override
    protected int getImplLayoutId() {
        // Every id looked up in onCreate must exist in this layout, or findViewById returns null
        // and the listener setup fails.
        return R.layout.sheetdialog_userhomeman;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Built once per sheet so the block and unblock requests reuse the same spinner.
        loadingPopup = new XPopup.Builder(mContext).asLoading("正在加载中");
        api = WXAPIFactory.createWXAPI(mContext,APP_ID,true);
        api.registerApp(APP_ID);

        LinearLayout homeman_share = (LinearLayout) findViewById(R.id.rl_share);
        LinearLayout homeman_man = (LinearLayout) findViewById(R.id.rl_manage);

        LinearLayout share_achat = (LinearLayout) findViewById(R.id.share_achat);
        LinearLayout share_circle = (LinearLayout) findViewById(R.id.share_circle);
        LinearLayout share_wechat = (LinearLayout) findViewById(R.id.share_wechat);
        LinearLayout share_copylink = (LinearLayout) findViewById(R.id.share_copylink);
        LinearLayout share_secret = (LinearLayout) findViewById(R.id.share_secret);

        LinearLayout manage_setmark = (LinearLayout) findViewById(R.id.manage_setmark);
        LinearLayout manage_avoidfri = (LinearLayout) findViewById(R.id.manage_avoidfri);
        LinearLayout manage_pushblack = (LinearLayout) findViewById(R.id.manage_pushblack);
        TextView black_title = (TextView) findViewById(R.id.black_title);
        LinearLayout manage_jubao = (LinearLayout) findViewById(R.id.manage_jubao);

        TextView userhome_mancancel = (TextView) findViewById(R.id.userhome_mancancel);
        // Visibility by userType: 0 shows only the share section, with the secret row only when a
        // secret exists. 1 shows only manage. 2 shows both but hides the secret row. 3 and 4 show
        // only manage and relabel the block row to unblock. Any other value only forces the secret
        // row visible and leaves both sections as the layout declares them.
        if (userType == 0) {
            homeman_man.setVisibility(GONE);
            homeman_share.setVisibility(VISIBLE);
            if (toUserSecret.equals("")) {
                share_secret.setVisibility(GONE);
            } else {
                share_secret.setVisibility(VISIBLE);
            }
        } else if (userType == 1) {
            share_secret.setVisibility(VISIBLE);
            homeman_share.setVisibility(GONE);
            homeman_man.setVisibility(VISIBLE);
        } else if (userType == 2) {
            share_secret.setVisibility(GONE);
            homeman_share.setVisibility(VISIBLE);
            homeman_man.setVisibility(VISIBLE);
        } else if (userType == 3) {
            share_secret.setVisibility(VISIBLE);
            homeman_share.setVisibility(GONE);
            // This label is also the block state. The manage_pushblack click compares it to the
            // block label to choose between addBlack and removeBlack, and those methods flip it
            // after success.
            black_title.setText("取消拉黑");
            homeman_man.setVisibility(VISIBLE);
        } else if (userType == 4) {
            share_secret.setVisibility(VISIBLE);
            homeman_share.setVisibility(GONE);
            black_title.setText("取消拉黑");
            homeman_man.setVisibility(VISIBLE);
        } else {
            share_secret.setVisibility(VISIBLE);
        }

        // Example: userType 2 with isFri "1" shows delete-friend, and isFri "0" hides it. userType
        // 4 always hides it, whatever isFri says.
        if (userType == 4) {
            manage_avoidfri.setVisibility(GONE);
        } else {
            if (isFri.equals("0")) {
                manage_avoidfri.setVisibility(GONE);
            } else {
                manage_avoidfri.setVisibility(VISIBLE);
            }
        }

        // Runs after the table above, so for id "26" the mark and block rows stay hidden whatever
        // userType chose. toUserId must be non-null.
        if (toUserId.equals("26")) {
            manage_setmark.setVisibility(GONE);
            manage_pushblack.setVisibility(GONE);
        }

        share_achat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every share handler dismisses this sheet first, then logs a Umeng event before
                // acting.
                dismiss();
                UmengUtils.share("个人名片", "说盒好友");
                // The extras tell FriendsListActivity to send this profile as a card. The
                // transition override must come right after startActivity to apply to that launch.
                mActivity.startActivity(new Intent(mActivity, FriendsListActivity.class)
                        .putExtra("sendProfile", "1")
                        .putExtra("toUserId", toUserId)
                        .putExtra("toUserAvatar", toUserAvatar)
                        .putExtra("toUserName", toUserName)
                        .putExtra("toUserNum", toUserNum)
                        .putExtra("isFromMineProfile", 1));
                mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
            }
        });

        share_circle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UmengUtils.share("个人名片", "朋友圈");
                // Falls back to the bundled default image when the avatar is null or empty.
                // Otherwise the avatar string is passed to UMImage as a URL.
                UMImage thumb;
                if (toUserAvatar != null) {
                    if (!toUserAvatar.equals("")) {
                        thumb = new UMImage(mContext, toUserAvatar);
                    } else {
                        thumb = new UMImage(mContext, R.mipmap.ic_img_default);
                    }
                } else {
                    thumb = new UMImage(mContext, R.mipmap.ic_img_default);
                }
                // The raw toUserId is appended to the query string without encoding. For id 123
                // the link ends in "?id=123".
                final UMWeb web = new UMWeb("http://app.example/homepage.html?id=" + toUserId);
                web.setTitle("分享了" + toUserName + "的说盒名片");
                web.setThumb(thumb);
                web.setDescription("Ta的个人主页有那么多有意思的内容,你不来看看嘛?");
                // shareListener reports success, failure or cancel as a toast after the WeChat
                // round trip.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
            }
        });

        share_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UmengUtils.share("个人名片", "微信好友");
                UMImage thumb;
                if (toUserAvatar != null) {
                    if (!toUserAvatar.equals("")) {
                        thumb = new UMImage(mContext, toUserAvatar);
                    } else {
                        thumb = new UMImage(mContext, R.mipmap.ic_img_default);
                    }
                } else {
                    thumb = new UMImage(mContext, R.mipmap.ic_img_default);
                }
                final UMWeb web = new UMWeb("http://app.example/homepage.html?id=" + toUserId);
                web.setTitle("分享了" + toUserName + "的说盒名片");
                web.setThumb(thumb);
                web.setDescription("Ta的个人主页有那么多有意思的内容,你不来看看嘛?");
                // Same payload as the moments share above; only the platform differs.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
            }
        });

        share_copylink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UmengUtils.share("个人名片", "复制链接");
                ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same homepage link the WeChat shares use. The toast shows at once
                // because no async step is involved.
                clip.setText("http://app.example/homepage.html?id=" + toUserId);
                CommonUtils.comToast(mContext, "复制成功!");
            }
        });

        share_secret.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UmengUtils.share("个人名片", "获取口令");
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The phrase text embeds toUserSecret between ￥ marks. The identical text is built
                // again for the confirm dialog below, so both must change together.
                ClipData mClipData = ClipData.newPlainText("说盒口令", "【我的个人主页有那么多有意思的内容，你不来看看嘛？】\n\n" +
                        "\n" + "复制这段口令￥" + toUserSecret + "￥后到说盒里打开一起吐槽，畅聊。\n\n" + "\n" + "兴趣交友就选说盒~ 各大应用市场均可下载");
                // getSystemService can return null, so the clip is set only when a manager exists.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(mClipData);
                }
                // Stores the secret under the key as spelled here. Any reader of this preference
                // must use the same spelling.
                PreferencesUtils.putString(mContext, "last_usersercret", toUserSecret);
                // Every callback is empty, and onBackPressed returns false, so XPopup's own back
                // handling applies.
                XPopup.Builder secretBuilder = new XPopup.Builder(mContext).setPopupCallback(new XPopupCallback() {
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
                });
                // The XPopup asConfirm arguments are title, content, cancel text, confirm text,
                // confirm listener, cancel listener and a hide-cancel flag. false keeps the cancel
                // button, and the null listener means cancel only closes the dialog.
                BasePopupView alertPopup = secretBuilder.asConfirm("口令复制成功！", "【我的个人主页有那么多有意思的内容，你不来看看嘛？】\n\n" +
                                "\n" + "复制这段口令￥" + toUserSecret + "￥后到说盒里打开一起吐槽，畅聊。\n\n" + "\n" + "兴趣交友就选说盒~ 各大应用市场均可下载", "取消", "去粘贴",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming opens WeChat so the user can paste the phrase just
                                // copied.
                                dismiss();
                                api.openWXApp();
                            }
                        }, null, false);
                alertPopup.show();
            }
        });

        manage_setmark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sends the current mark fields, which setMark may have changed after this sheet
                // was built, plus groupId and remarkSource for SetMarkActivity.
                mContext.startActivity(new Intent(mContext, SetMarkActivity.class)
                        .putExtra("targetId", toUserId)
                        .putExtra("targetAvatar", toUserAvatar)
                        .putExtra("markName", toUserMarkName)
                        .putExtra("markExtra", toUserMarkExtra)
                        .putExtra("nickname", toUserName)
                        .putExtra("groupIdExtra", groupId)
                        .putExtra("remarkSource", remarkSource));
            }
        });

        manage_avoidfri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                XPopup.Builder avoidBuilder = new XPopup.Builder(mContext).setPopupCallback(new XPopupCallback() {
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
                });
                // The content is empty, so only the title asks for confirmation. Only confirming
                // reaches delFri.
                BasePopupView alertPopup = avoidBuilder.asConfirm("确认删除该好友吗?", "", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        delFri();
                    }
                }, null, false);
                alertPopup.show();

            }
        });

        manage_pushblack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Block asks for confirmation first. Unblock, in the else branch, calls
                // removeBlack directly without a prompt.
                if (black_title.getText().toString().equals("拉黑")) {
                    // Built on AppManager's current activity instead of mContext, because this
                    // sheet has just been dismissed. Touch-outside and back dismissal are off, so
                    // the user must press a button.
                    XPopup.Builder blackBuilder = new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false).dismissOnTouchOutside(false);
                    BasePopupView blackPopup = blackBuilder.asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                        @Override
                        public void sure() {
                            // Passes the same TextView so a successful block can relabel it to
                            // unblock.
                            addBlack(black_title);
                        }

                        @Override
                        public void cancel() {
                        }
                    }, "提示", "加入黑名单,你将不再收到对方的消息,并且无法评论、点赞对方动态,是否确定?", "取消", "确定"));
                    blackPopup.show();
                } else {
                    removeBlack(black_title);
                }
            }
        });

        manage_jubao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sends targetType "1" with the target id to the report screen.
                mContext.startActivity(new Intent(mContext, JubaoActivity.class)
                        .putExtra("targetId", toUserId).putExtra("targetType", "1"));
            }
        });

        userhome_mancancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * These overrides defer to the base popup, except that onDismiss does nothing and width and
     * height return 0 instead of the base values.
     */
    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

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
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Toasts through mActivity, because this sheet is already dismissed when the share result
     * arrives. onError appends the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CommonUtils.comToast(mActivity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CommonUtils.comToast(mActivity, "分享失败 " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CommonUtils.comToast(mActivity, "分享已取消");
        }
    };

    /**
     * Deletes the friend on the server, then clears local traces. The sign token comes from the
     * "user_signtoken" preference, with "" when it is absent. Unlike the block calls, no loading
     * popup is shown.
     */
    private void delFri() {
        UmengUtils.btnCliack("个人主页", "删除好友");
        //调用删除好友接口
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postDelFri(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""), toUserId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reads the whole body into a String with the platform default charset. The
                    // "code" field is turned into a string, so numeric 2000 and text "2000" match
                    // alike.
                    String json = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        CommonUtils.comToast(mContext, "删除好友成功!");
                        //更新数据库
                        try (Realm delRealm = Realm.getDefaultInstance()) {
                            final RealmResults<FriendsCache> friendsCaches = delRealm.where(FriendsCache.class).
                                    equalTo("userId", Long.parseLong(toUserId)).findAll();
                            final RealmResults<InviteFriendsCache> inviteFriendsCache = delRealm.where(InviteFriendsCache.class).
                                    equalTo("userId", Long.parseLong(toUserId)).findAll();
                            // Both result sets are deleted in one transaction, and only when at
                            // least one friend row exists.
                            if (friendsCaches != null && friendsCaches.size() > 0) {
                                delRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        friendsCaches.deleteAllFromRealm();
                                        inviteFriendsCache.deleteAllFromRealm();
                                    }
                                });
                            }
                            if (SealUserInfoManager.getInstance() != null) {
                                // The friend is removed under the id with an "a" prefix. For
                                // toUserId "123" the key is "a123".
                                SealUserInfoManager.getInstance().deleteFriend("a" + toUserId);
                            }
                        } catch (Exception e) {
                        }
                        // After local cleanup, posts three events in order: a friends refresh, a
                        // DelConversation carrying the target id, and backMsg.
                        DelConversation delConversation = new DelConversation();
                        delConversation.setTargetId(toUserId);
                        EventBus.getDefault().post(new RefreshFriends());
                        EventBus.getDefault().post(delConversation);
                        EventBus.getDefault().post(new backMsg());
                    } else if ("4000".equals(code)) {
                        XPopup.Builder editBuilder = new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                        });
                        BasePopupView alertPopup = editBuilder.asConfirm("提醒", jsonObject.get("message").toString(),
                                "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
//                                                退出融云
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
//                                                清除当前用户信息及消息token
                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences preferences = mContext.getSharedPreferences("ACHAT",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.clear();
                                        editor.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                        // The login screen starts before finishAllActivity, so the
                                        // app is left showing login after every other activity
                                        // closes.
                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, true);
                        alertPopup.show();
                    } else {
                        // Any other code only shows the server's message text.
                        CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // JSON or body-read errors are only printed, so the user sees no feedback in
                    // that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or HTTP errors reach here and show the exception text as a toast.
                CommonUtils.comToast(mContext, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Blocks the user on the server. The spinner is shown before the request starts, and both
     * onNext and onError hide it.
     */
    private void addBlack(TextView blackTitle) {
        loadingPopup.show();
        UmengUtils.btnCliack("个人主页", "拉黑");
        //调用拉黑接口
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postAddBlack(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""), toUserId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Dismissed before parsing, so the spinner is gone in every branch, including a
                // parse failure.
                loadingPopup.dismiss();
                try {
                    String json = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        // Relabeling makes the next click on this row take the unblock path. State
                        // 1 in updateBlackState tells subscribers the user is now blocked.
                        blackTitle.setText("取消拉黑");
                        EventBus.getDefault().post(new RefreshFriends());
                        updateBlackState stateEvent = new updateBlackState();
                        stateEvent.setState(1);
                        EventBus.getDefault().post(stateEvent);
                        CommonUtils.comToast(mContext, "加入黑名单成功!");
                    } else if ("4000".equals(code)) {
                        XPopup.Builder editBuilder = new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                        });
                        // Same forced-logout dialog as in delFri, with only the confirm button.
                        BasePopupView alertPopup = editBuilder.asConfirm("提醒", jsonObject.get("message").toString(),
                                "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
//                                                退出融云
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
//                                                清除当前用户信息及消息token
                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences preferences = mContext.getSharedPreferences("ACHAT",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.clear();
                                        editor.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, true);
                        alertPopup.show();
                    } else {
                        // Any code other than "2000" and "4000" shows the server's message.
                        CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure leaves the label unchanged, so the next click tries to block again.
                loadingPopup.dismiss();
                CommonUtils.comToast(mContext, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Mirror of addBlack with state 0. Success does not post RefreshFriends, unlike blocking.
     */
    private void removeBlack(TextView blackTitle) {
        loadingPopup.show();
        UmengUtils.btnCliack("个人主页", "取消拉黑");
        //调用取消拉黑接口
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postRemoveBlack(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""), toUserId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                loadingPopup.dismiss();
                try {
                    String json = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        // Restores the block label, which the pushblack click compares against to
                        // choose addBlack next time.
                        blackTitle.setText("拉黑");
                        updateBlackState stateEvent = new updateBlackState();
                        stateEvent.setState(0);
                        EventBus.getDefault().post(stateEvent);
                        CommonUtils.comToast(mContext, "移出黑名单成功!");
                    } else if ("4000".equals(code)) {
                        XPopup.Builder editBuilder = new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                        });
                        // A "4000" reply offers the same logout, clearing preferences except
                        // client_id and last_phone.
                        BasePopupView alertPopup = editBuilder.asConfirm("提醒", jsonObject.get("message").toString(),
                                "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
//                                                退出融云
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
//                                                清除当前用户信息及消息token
                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences preferences = mContext.getSharedPreferences("ACHAT",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.clear();
                                        editor.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, true);
                        alertPopup.show();
                    } else {
                        CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure leaves the label unchanged, so the next click tries to unblock again.
                loadingPopup.dismiss();
                CommonUtils.comToast(mContext, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Replaces only the stored mark values read by the set-mark click. No view is updated, and the
     * change takes effect on the next click.
     */
    public void setMark(String mark, String markExtra) {
        this.toUserMarkName = mark;
        this.toUserMarkExtra = markExtra;
    }

}

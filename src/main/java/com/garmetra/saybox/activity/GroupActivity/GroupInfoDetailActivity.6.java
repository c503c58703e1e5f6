package com.garmetra.saybox.activity.GroupActivity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles joining a group found by search or invitation: posts the join request,
 * then shows the outcome and tracks it.
 */
public class GroupInfoDetailActivity extends BaseActivity {

    private BasePopupView loadingPopup;
    @BindView(R.id.joingroup_btn)
    TextView joingroupBtn;
    @BindView(R.id.groupinvite_btn)
    RelativeLayout groupinviteBtn;
    @BindView(R.id.joingroup_accept)
    TextView joingroupAccept;
    @BindView(R.id.groupinvite_accept)
    TextView groupinviteAccept;

    /**
     * Posts a join request and handles the reply on the main thread. attachU32 is the group number
     * used to build the chat target id, attachText1 is the group name shown when the chat opens,
     * and findType picks the analytics source label. Only findType 1 to 7 are tracked; any other
     * value sends no analytics event.
     */
    private void postJoinGroupFromSea(int attachU32, String attachText1, int friendId, String sreachMsgFrom, int attachU32_2, int findType) {
        // The popup may never be set, so both show and dismiss are guarded and then simply
        // skipped.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // sreachMsgFrom and attachText1 are not sent to the server; they are only used locally
        // after a successful join.
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class).postAddGroupFromSea(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                attachU32, findType, friendId,
                attachU32_2, "").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            // bytes() reads the whole body once, and the String uses the platform
                            // default charset.
                            String result = new String(responseBody.bytes());
                            JSONObject dataJson = new JSONObject(result);
                            // Reading through get().toString() makes the checks below work whether
                            // the server sends the code as a number or as a string.
                            String code = dataJson.get("code").toString();
                            // Code 2023 shows a confirm dialog with the server message. Confirming
                            // opens ProOpenActivity, and cancelling does nothing.
                            if (("2023").equals(code)) {
                                // The dialog is built on whatever activity is on top when the
                                // reply arrives, not necessarily this one.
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
                                        // Returning false leaves the back key to the popup's
                                        // default handling.
                                        return false;
                                    }
                                }).asConfirm("提示", dataJson.get("message").toString(),
                                        "取消", "开通会员",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, ProOpenActivity.class));
                                            }
                                        }, null, false).show();
                            } else if (("2000").equals(code)) {//---加群成功
                                // Only sources 1, 2 and 5 report friendId; the others report "0".
                                // The same mapping is repeated in every outcome branch, so a new
                                // source must be added to all five chains.
                                if (findType == 2) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", true, "");
                                } else if (findType == 3) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", true, "");
                                } else if (findType == 4) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", true, "");
                                } else if (findType == 1) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", true, "");
                                } else if (findType == 5) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", true, "");
                                } else if (findType == 6) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", true, "");
                                } else if (findType == 7) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", true, "");
                                }
                                // fromType chooses what happens after a successful join. 1 hides
                                // the join button, 2 marks the invitation as accepted and notifies
                                // the group, and any other value only shows a toast.
                                Intent getIntent = getIntent();
                                int fromType = getIntent.getIntExtra("fromType", 0);
                                if (fromType == 1) {
                                    getIntent.getStringExtra("groupId");
                                    joingroupBtn.setVisibility(View.GONE);
                                    joingroupAccept.setVisibility(View.VISIBLE);
                                    // finish() only schedules the close, so the chat launch below
                                    // still runs with this activity as its context.
                                    finish();
                                    //加群成功
                                    RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + attachU32, getIntent.getStringExtra("groupName"));
                                } else if (fromType == 2) {//--- 2为接收邀请发送信息
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("你已接受邀请");
                                    groupinviteAccept.setVisibility(View.VISIBLE);
                                    // 融云提示语获取群全部成员
                                    showToastMsg("同意邀请成功!");
                                    // Everything that builds and sends the tip message is inside
                                    // this catch. A missing "attachData" or "data" key is
                                    // therefore swallowed, and the event post, finish and chat
                                    // launch still happen.
                                    try {
                                        TipInviteMessageSend tipInviteMessageSend = new TipInviteMessageSend();
                                        // The invitor from the intent takes precedence, and
                                        // friendId is used only when that extra is absent.
                                        if (getIntent.getStringExtra("invitorId") != null) {
                                            tipInviteMessageSend.setInvitorId(getIntent.getStringExtra("invitorId"));
                                        } else {
                                            tipInviteMessageSend.setInvitorId(friendId + "");
                                        }
                                        // sreachMsgFrom is used here as the invitor's display
                                        // name.
                                        tipInviteMessageSend.setInvitorName(sreachMsgFrom);
                                        tipInviteMessageSend.setGroupMemberIds(dataJson.get("attachData").toString());//---群成员ids---获取群成员
                                        tipInviteMessageSend.setGroupMemberNames(dataJson.get("data").toString());//---群成员name集合
                                        // The current user's id and nickname from preferences are
                                        // recorded as the member who joined, and both default to
                                        // "".
                                        tipInviteMessageSend.setGroupInvitememberIds(PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_id", ""));
                                        tipInviteMessageSend.setGroupInvitememberNames(PreferencesUtils.getString(GroupInfoDetailActivity.this, "nick_name", ""));

                                        // The send result is not observed. The flow below
                                        // continues whether or not the tip message is delivered.
                                        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + attachU32, tipInviteMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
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
                                    } catch (Exception e) {
                                    }
                                    // This is posted before finish() so that subscribers can react
                                    // while this screen is closing.
                                    EventBus.getDefault().post(new backMsg());
                                    finish();
                                    //加群成功
                                    RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + attachU32, attachText1);
                                } else {
                                    showToastMsg("加群成功");
                                    finish();
                                    RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + attachU32, attachText1);
                                }
                            } else if (("2012").equals(code)) {//---跳转加群结果入口页面
                                if (findType == 2) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", true, "");
                                } else if (findType == 3) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", true, "");
                                } else if (findType == 4) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", true, "");
                                } else if (findType == 1) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", true, "");
                                } else if (findType == 5) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", true, "");
                                } else if (findType == 6) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", true, "");
                                } else if (findType == 7) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", true, "");
                                }
                                // Code 2012 opens AddGroupResultActivity without finishing this
                                // screen.
                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupResultActivity.class));
                            } else {
                                if (findType == 2) {
                                    // In this branch the "message" key is read before the event is
                                    // sent. If the key is missing, the JSONException skips this
                                    // call and the catch below records the event with its
                                    // parse-failure reason instead.
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", false, dataJson.get("message").toString());
                                } else if (findType == 3) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, dataJson.get("message").toString());
                                } else if (findType == 4) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, dataJson.get("message").toString());
                                } else if (findType == 1) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", false, dataJson.get("message").toString());
                                } else if (findType == 5) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", false, dataJson.get("message").toString());
                                } else if (findType == 6) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", false, dataJson.get("message").toString());
                                } else if (findType == 7) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", false, dataJson.get("message").toString());
                                }
                                showToastMsg(dataJson.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // The loading popup was already dismissed at the top of onNext, so a
                            // parse failure leaves no spinner behind.
                            e.printStackTrace();
                            if (findType == 2) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", false, "解析数据失败");
                            } else if (findType == 3) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, "解析数据失败");
                            } else if (findType == 4) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, "解析数据失败");
                            } else if (findType == 1) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", false, "解析数据失败");
                            } else if (findType == 5) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", false, "解析数据失败");
                            } else if (findType == 6) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", false, "解析数据失败");
                            } else if (findType == 7) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", false, "解析数据失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissal is needed here as well, because onError ends the stream
                        // without onNext or onComplete.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // The user sees the raw exception text, and the classified reason below
                        // goes only to analytics.
                        showToastMsg(e.toString());
                        String logResult = e.toString();
                        String fail_reason = "失败原因:服务器未知错误";
                        // The reason is picked by substring matching on the exception text, and
                        // the first match wins. The "retrofit" checks keep HTTP status errors
                        // apart from connection failures, so a message containing both "retrofit"
                        // and "null" stays with the default reason rather than being reported as a
                        // network loss.
                        if (logResult.contains("java.lang.NullPointerException: interceptor")) {
                            fail_reason = "失败原因:账号被封";
                        } else if (logResult.contains("retrofit") && logResult.contains("504")) {
                            fail_reason = "失败原因:服务器错误504~";
                        } else if (logResult.contains("retrofit") && logResult.contains("502")) {
                            fail_reason = "失败原因:服务器错误502~";
                        } else if (logResult.contains("retrofit") && logResult.contains("404")) {
                            fail_reason = "失败原因:服务器错误404~";
                        } else if (logResult.contains("Timeout")) {
                            fail_reason = "失败原因:网络连接超时，请重试";
                        } else if (!logResult.contains("retrofit") && (logResult.contains("Null") || logResult.contains("null") || logResult.contains("NULL") || logResult.contains("Connet") || logResult.contains("Failed") || logResult.contains("Unable"))) {
                            fail_reason = "失败原因:网络已断开~";
                        }
                        if (findType == 2) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", false, fail_reason);
                        } else if (findType == 3) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, fail_reason);
                        } else if (findType == 4) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, fail_reason);
                        } else if (findType == 1) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", false, fail_reason);
                        } else if (findType == 5) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", false, fail_reason);
                        } else if (findType == 6) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", false, fail_reason);
                        } else if (findType == 7) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", false, fail_reason);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

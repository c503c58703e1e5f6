/*
 * Adds a red packet entry to the Rong chat extension panel and, when tapped, opens the send screen
 * that matches the conversation: the private sender for PRIVATE conversations and the group sender
 * for GROUP ones. The context stored by obtainDrawable is the one onClick and the network
 * callbacks later use to start activities and show toasts, so obtainDrawable must run before
 * either. The loading popup built there is shown around a server check. When that check returns
 * code 2000, it opens the same screens onClick does; otherwise it shows the server's message.
 * Other conversation types do nothing.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.activity.RedPacketActivity.SendRedPacketActivity;
import com.garmetra.saybox.activity.RedPacketActivity.SendRedPacketFromGroupNewActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketPlugin implements IPluginModule {
    /**
     * Loading dialog built in obtainDrawable; it is null until then, which is why each use checks
     * for null first.
     */
    private BasePopupView loadingPopup;
    /**
     * Context handed to obtainDrawable and reused by onClick and the request callbacks; it stays
     * null if obtainDrawable has not run.
     */
    Context mcontext;

    @Override
    public Drawable obtainDrawable(Context context) {
        mcontext = context;
        // The dialog ignores touches outside it but closes on the back key, so the user can hide
        // it while a request is still pending.
        loadingPopup = new XPopup.Builder(context).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).
                asLoading("正在加载中");
        return ContextCompat.getDrawable(context, R.drawable.ico_redbag_rongbtn);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // Only PRIVATE and GROUP conversations open a screen; any other type falls through with no
        // effect.
        if (extension.getConversationType() == Conversation.ConversationType.PRIVATE) {
            // The chat title comes from the foreground activity only when that activity is a
            // ChatActivity; in every other case targetName is sent as an empty string, so the send
            // screen always receives the extra.
            if (AppManager.AppManager.currentActivity() != null) {
                if (AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                    ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                    if (activity != null) {
                        mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", activity.getTargetName()));
                    } else {
                        mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
                    }
                } else {
                    mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
                }
            } else {
                mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
            }
        } else if (extension.getConversationType() == Conversation.ConversationType.GROUP) {
            // Same resolution as the private branch, but the group screen also gets memberNum from
            // the ChatActivity; the fallback intents carry no memberNum extra at all.
            if (AppManager.AppManager.currentActivity() != null) {
                if (AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                    ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                    if (activity != null) {
                        mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", activity.getTargetName()).putExtra("memberNum", activity.getMemberNum()));
                    } else {
                        mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
                    }
                } else {
                    mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
                }
            } else {
                mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Shows the loading popup and asks the red packet service whether targetId can receive a red
     * packet, sending the stored user_signtoken (empty string if none). On the main thread it then
     * either opens the matching send screen or shows the server's message.
     */
    private void justifyIsCanSendRedPacket(String targetId, RongExtension extension) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The request runs on the io scheduler and its callbacks on the Android main thread,
        // because they dismiss the popup, start activities and show toasts.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).justifyIsCanSendRedPacket(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""), targetId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result_body) {
                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() reads the whole body, and new String decodes it with the
                            // platform default charset.
                            String json_str = new String(result_body.bytes());
                            JSONObject jsonObject = new JSONObject(json_str);
                            // A missing code key makes get throw JSONException, which the catch
                            // below handles by printing the stack trace only, leaving the user
                            // without a message.
                            String code = jsonObject.get("code").toString();
                            // The code is compared as text, so both {"code":2000} and
                            // {"code":"2000"} pass, since toString() of either gives "2000".
                            if ("2000".equals(code)) {
                                if (extension.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        if (AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                                            if (activity != null) {
                                                mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", activity.getTargetName()));
                                            } else {
                                                mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
                                            }
                                        } else {
                                            mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
                                        }
                                    } else {
                                        mcontext.startActivity(new Intent(mcontext, SendRedPacketActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", ""));
                                    }
                                } else if (extension.getConversationType() == Conversation.ConversationType.GROUP) {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        if (AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                                            if (activity != null) {
                                                mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", activity.getTargetName()).putExtra("memberNum", activity.getMemberNum()));
                                            } else {
                                                // Unlike onClick, the fallback group intents here
                                                // put memberNum as an empty string instead of
                                                // leaving it out.
                                                mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", "").putExtra("memberNum", ""));
                                            }
                                        } else {
                                            mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", "").putExtra("memberNum", ""));
                                        }
                                    } else {
                                        mcontext.startActivity(new Intent(mcontext, SendRedPacketFromGroupNewActivity.class).putExtra("targetId", extension.getTargetId()).putExtra("targetName", "").putExtra("memberNum", ""));
                                    }
                                }
                            } else {
                                // Any other code shows the response's message field; if message is
                                // absent, get throws and the catch handles it.
                                ToastUtil.showCenterConnerBlackToast(mcontext, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures also close the dialog, then show the exception
                        // text in a toast.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(mcontext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

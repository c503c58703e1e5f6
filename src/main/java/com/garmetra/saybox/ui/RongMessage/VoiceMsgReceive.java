/*
 * Renders call-record chat messages carrying VoiceMsgSend content, and starts a new call when one
 * is tapped. newView inflates the item layout, keeps its views in a ViewHolder tag, and stores the
 * context and a shared loading popup in fields. bindView reads the holder back and fills either
 * the incoming or the outgoing bubble from the message's type and voiceType codes. onItemClick
 * chooses the video or voice path by voiceType. Each path asks the server for call info on an IO
 * thread, then parses the JSON reply on the main thread and either opens the call screen or shows
 * the server's message. onItemClick and both request paths read mContext, so they rely on newView
 * having run first.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.bean.VoiceCallInfoNew;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.VoiceCallUnreadCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.VideoCallActivity;
import com.garmetra.saybox.kotlin.activity.VoiceCallActivity;
import com.garmetra.saybox.service.ToolKitService;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this provider for VoiceMsgSend content. Read state is hidden, while progress,
 * warnings, the sender name in summaries and portraits are shown, and items are not centred
 * horizontally.
 */
@ProviderTag(messageContent = VoiceMsgSend.class, showReadState = false, showProgress = true, showWarning = true, showSummaryWithName = true, centerInHorizontal = false, showPortrait = true)
public class VoiceMsgReceive extends IContainerItemProvider.MessageProvider<VoiceMsgSend> {

    /**
     * Loading indicator for the voice path only: it is shown before justifyUserRel's request and
     * dismissed in that request's onNext or onError. The video path uses the hosting
     * ChatActivity's popup instead.
     */
    private BasePopupView loadingPopup;
    /**
     * Context from the most recent newView call. The video path casts it to ChatActivity, so that
     * context must be a ChatActivity when a video item is tapped.
     */
    private Context mContext;

    @Override
    public void bindView(View v, int position, final VoiceMsgSend content, final UIMessage uiMessage) {

        // The holder was attached as the tag in newView, so v must be a view that newView created.
        ViewHolder holder = ((ViewHolder) v.getTag());
        // An incoming message fills and shows only the receiver bubble, and an outgoing one only
        // the sender bubble; the other bubble is hidden.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            holder.voice_sender.setVisibility(View.GONE);

            // Type codes follow the field comment in VoiceMsgSend. For incoming codes 1, 2 and 4,
            // the red dot shows while the local unread cache holds a row for this message id;
            // codes 3, 5 and 6 hide it. A type outside 1 to 6 sets no text, so a recycled view
            // keeps whatever text it showed before.
            if (content.getType().equals("1")) {
                holder.voice_receiver_txt.setText("对方已取消");
                // The cache is queried synchronously during binding. A null or empty result means
                // no unread record, so the dot is hidden.
                List<VoiceCallUnreadCache> list = AppDataBase.getInstance(v.getContext()).voiceCallUnreadCacheDao().getById(uiMessage.getMessageId());
                if (list != null && list.size() > 0) {
                    holder.voice_receiver_reddot.setVisibility(View.VISIBLE);
                } else {
                    holder.voice_receiver_reddot.setVisibility(View.GONE);
                }
            } else if (content.getType().equals("2")) {
                // On the incoming side, code 2 shows the same text as code 1; the outgoing side
                // gives code 2 its own text.
                holder.voice_receiver_txt.setText("对方已取消");
                List<VoiceCallUnreadCache> list = AppDataBase.getInstance(v.getContext()).voiceCallUnreadCacheDao().getById(uiMessage.getMessageId());
                if (list != null && list.size() > 0) {
                    holder.voice_receiver_reddot.setVisibility(View.VISIBLE);
                } else {
                    holder.voice_receiver_reddot.setVisibility(View.GONE);
                }
            } else if (content.getType().equals("3")) {
                holder.voice_receiver_txt.setText("对方已拒绝");
                holder.voice_receiver_reddot.setVisibility(View.GONE);
            }  else if (content.getType().equals("4")) {
                holder.voice_receiver_txt.setText("忙线未接听");
                List<VoiceCallUnreadCache> list = AppDataBase.getInstance(v.getContext()).voiceCallUnreadCacheDao().getById(uiMessage.getMessageId());
                if (list != null && list.size() > 0) {
                    holder.voice_receiver_reddot.setVisibility(View.VISIBLE);
                } else {
                    holder.voice_receiver_reddot.setVisibility(View.GONE);
                }
            }  else if (content.getType().equals("5")) {
                holder.voice_receiver_reddot.setVisibility(View.GONE);
                // timeStr is appended exactly as stored in the message. For example, type 5 with
                // timeStr "03:25" shows the duration label followed by 03:25.
                holder.voice_receiver_txt.setText("通话时长 " + content.getTimeStr());
            } else if (content.getType().equals("6")) {
                holder.voice_receiver_reddot.setVisibility(View.GONE);
                holder.voice_receiver_txt.setText("通话中断 " + content.getTimeStr());
            }
            holder.voice_receiver.setVisibility(View.VISIBLE);
        } else {
            holder.voice_receiver.setVisibility(View.GONE);
            if (content.getType().equals("1")) {
                holder.voice_sender_txt.setText("已取消");
            } else if (content.getType().equals("2")) {
                holder.voice_sender_txt.setText("对方无应答");
            } else if (content.getType().equals("3")) {
                holder.voice_sender_txt.setText("已拒绝");
            } else if (content.getType().equals("4")) {
                holder.voice_sender_txt.setText("对方忙线中");
            } else if (content.getType().equals("5")) {
                holder.voice_sender_txt.setText("通话时长 " + content.getTimeStr());
            } else if (content.getType().equals("6")) {
                holder.voice_sender_txt.setText("通话中断 " + content.getTimeStr());
            }
            holder.voice_sender.setVisibility(View.VISIBLE);
            // Outgoing items always hide the red dot, whatever the unread cache holds.
            holder.voice_receiver_reddot.setVisibility(View.GONE);
        }

        // voiceType "2" sets the video icon on both icon views. Any other value, including the
        // empty default, sets the phone icon.
        if (content.getVoiceType().equals("2")) {
            holder.call_type.setImageResource(R.mipmap.icon_video_finished_20);
            holder.call_typeadd.setImageResource(R.mipmap.icon_video_finished_20);
        } else {
            holder.call_type.setImageResource(R.mipmap.icon_phone_finished_20);
            holder.call_typeadd.setImageResource(R.mipmap.icon_phone_finished_20);
        }
    }

    @Override
    public Spannable getContentSummary(VoiceMsgSend data) {

        // The summary depends only on voiceType: "2" gives the video-call label, and anything else
        // gives the voice-call label.
        if (data.getVoiceType().equals("2")) {
            return new SpannableString("[视频通话]");
        } else {
            return new SpannableString("[语音通话]");
        }
    }

    @Override
    public void onItemClick(View view, int position, VoiceMsgSend content, UIMessage message) {

        // No call starts while the phone is in a telephony call; the user gets a toast and no
        // request is sent.
        if (CommonUtils.isTelephonyCalling(mContext)) {
            ToastUtil.showCenterConnerBlackToast(mContext, 2, "电话通话中,请结束后再拨打");
            return;
        }

        if (content.getVoiceType().equals("2")) {
            // replace removes every 'a' from the target id before the request, so "a12a3" becomes
            // "123".
            justifyUserRelFromVideo(message.getTargetId().replace("a", ""));
        } else {
            justifyUserRel(message.getTargetId().replace("a", ""));
        }
    }

    /**
     * Holds view references that newView looks up once and bindView reuses through the item view's
     * tag.
     */
    class ViewHolder {
        LinearLayout voice_receiver;
        TextView voice_receiver_txt;
        LinearLayout voice_sender;
        TextView voice_sender_txt;
        ImageView voice_receiver_reddot;
        ImageView call_type, call_typeadd;
    }

    /**
     * Requests call info with call kind 2 and, on success, opens VideoCallActivity. Its loading
     * popup is the one owned by ChatActivity, not the loadingPopup field.
     */
    private void justifyUserRelFromVideo(String targetId) {
        // Casts mContext, so the cast only succeeds when the provider's last context is a
        // ChatActivity.
        ChatActivity chatActivity = (ChatActivity) mContext;
        if (chatActivity != null && chatActivity.getLoadingPopup() != null) {
            chatActivity.getLoadingPopup().show();
        }
        // The sign token comes from the current activity's preferences, defaulting to "". The
        // request runs on the IO scheduler, and its results are delivered on the main thread.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getVoiceCallInfo(HeaderConfig.getInstance().getSystem()
                , PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_signtoken", "")
                , targetId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // The body is read into a string once so that it can be parsed twice:
                            // as a JSONObject to read the code, and by Gson into VoiceCallInfoNew.
                            String string = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(string);
                            // The code is compared as text, so both a numeric 2000 and the string
                            // "2000" in the reply match the success branch.
                            String code = object.get("code").toString();
                            // Code 2000 means success, and 2023 leads to the membership prompt;
                            // any other code shows a toast with the reply's message field.
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                VoiceCallInfoNew listResponse = gson.fromJson(string, VoiceCallInfoNew.class);
                                if (listResponse.getData() != null && mContext != null) {
                                    // ToolKitService is started before the call screen opens. This
                                    // intent names the signature extra userSign, while the voice
                                    // path uses userSig.
                                    ToolKitService.start(mContext);
                                    mContext.startActivity(new Intent(mContext, VideoCallActivity.class).putExtra("roomId", listResponse.getData().getRoomId()).putExtra("userSign", listResponse.getData().getUserSig()).putExtra("targetId", targetId).putExtra("fromType", 0));
                                    // Zero enter and exit animations make the call screen appear
                                    // with no transition.
                                    AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                                }

                            } else if ("2023".equals(code)) {
                                // This prompt cannot be dismissed by touching outside it or
                                // pressing back; its single button opens ProOpenActivity.
                                new XPopup.Builder(mContext)
                                        .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnCallBackPopup(mContext, "提示", "视频通话为会员功能，请开通会员后使用", "开通会员", new CustomTipWithSingleBtnCallBackPopup.CallBack() {

                                            @Override
                                            public void sure() {
                                                if (mContext != null) {
                                                    mContext.startActivity(new Intent(mContext, ProOpenActivity.class).putExtra("fromType", 0));
                                                }
                                            }
                                        })).show();
                            } else {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), object.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Read and parse failures show the exception text as a toast instead
                            // of the server's message.
                            if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                            }
                        }
                        // The ChatActivity popup is dismissed after the success, 2023, other-code
                        // and caught-exception branches have run.
                        ChatActivity chatActivity = (ChatActivity) mContext;
                        if (chatActivity != null && chatActivity.getLoadingPopup() != null) {
                            chatActivity.getLoadingPopup().dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Network and stream errors also close the popup and then show the error
                        // text.
                        ChatActivity chatActivity = (ChatActivity) mContext;
                        if (chatActivity != null && chatActivity.getLoadingPopup() != null) {
                            chatActivity.getLoadingPopup().dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requests call info with call kind 1 and, on success, opens VoiceCallActivity. It shows and
     * hides the loadingPopup field rather than ChatActivity's popup.
     */
    private void justifyUserRel(String targetId) {

        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Unlike the video path, this path reads the sign token through mContext rather than
        // through the current activity.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getVoiceCallInfo(HeaderConfig.getInstance().getSystem()
                , PreferencesUtils.getString(mContext, "user_signtoken", "")
                , targetId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        // The popup is dismissed before parsing, so it closes even when parsing
                        // throws.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String string = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(string);
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                VoiceCallInfoNew listResponse = gson.fromJson(string, VoiceCallInfoNew.class);
                                if (listResponse.getData() != null) {
                                    // roomId is concatenated onto an empty string so the extra is
                                    // always a String. The intent is built against the current
                                    // activity but started through mContext.
                                    mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), VoiceCallActivity.class).putExtra("userId", targetId).putExtra("userSig", listResponse.getData().getUserSig()).putExtra("roomId", "" + listResponse.getData().getRoomId()));
                                    AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                                }
                            } else {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), object.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // On a request error the popup closes first, then the error text is shown.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * mContext and loadingPopup are fields on this one provider, so every item uses the values
     * from the most recent newView call (the popup from the last one made while none showed).
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        if (loadingPopup == null || !loadingPopup.isShow()) {
            // Built on the current activity rather than on the given context. Back press dismisses
            // it, but touching outside does not.
            loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(true)
                    .asLoading("正在加载中");
        }
        // Inflated with a null parent, so the group's layout parameters are not applied to the
        // root view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice_msg, null);
        ViewHolder holder = new ViewHolder();
        holder.voice_receiver = (LinearLayout) view.findViewById(R.id.voice_receiver);
        holder.voice_receiver_txt = (TextView) view.findViewById(R.id.voice_receiver_txt);

        holder.voice_sender = (LinearLayout) view.findViewById(R.id.voice_sender);
        holder.voice_sender_txt = (TextView) view.findViewById(R.id.voice_sender_txt);
        holder.voice_receiver_reddot = (ImageView) view.findViewById(R.id.voice_receiver_reddot);
        holder.call_type = (ImageView) view.findViewById(R.id.call_type);
        holder.call_typeadd = (ImageView) view.findViewById(R.id.call_typeadd);
        // The tag links this view to its holder, which bindView reads back.
        view.setTag(holder);
        return view;
    }
}

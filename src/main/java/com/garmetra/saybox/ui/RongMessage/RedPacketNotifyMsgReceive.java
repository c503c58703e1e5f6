/*
 * Shows a red-packet claim notice in a chat as a centered one-line tip. Tapping the tip's trailing
 * "红包" text opens a detail screen. bindView and getContentSummary both look up sender and receiver
 * display names in the Realm friend cache, then choose their wording by comparing the message's
 * user ids with the saved "user_id" preference. A tap on the span picks one of three detail
 * requests from the message's red type and conversation type. Each request shows the shared
 * loading popup, fetches JSON on an IO thread, then on the main thread dismisses the popup,
 * formats the amounts and starts a group or private detail activity with the data as intent
 * extras. The popup exists only after newView has run; while it is null the requests go ahead
 * without it.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroOldActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketInfoBySx;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation ties this provider to RedPacketNotifyMsgSend content. It tells IMKit to draw each
 * item centered, with no portrait, progress, warning or read state, and with no sender-name prefix
 * in the summary.
 */
@ProviderTag(messageContent = RedPacketNotifyMsgSend.class, showPortrait = false, showProgress = false, showWarning = false,
        showReadState = false, showSummaryWithName = false, centerInHorizontal = true)
public class RedPacketNotifyMsgReceive extends IContainerItemProvider.MessageProvider<RedPacketNotifyMsgSend> {

    /**
     * Caches the one tip TextView, so bindView reaches it through the view tag instead of
     * searching the layout again for each message.
     */
    class ViewHolder {
        TextView redpacket_tip;
    }

    /**
     * Holds the context from the latest newView call, which bindView uses for preference reads.
     * The detail methods take a parameter with the same name that hides this field, so inside them
     * mContext is the tapped view's context.
     */
    private Context mContext;

    /**
     * One loading popup per provider, rebuilt by each newView call made while it is not showing. All detail requests show and
     * dismiss this same instance.
     */
    private BasePopupView loadingPopup;
    /**
     * Set by bindView for each message it binds: the message's sender name, or the cached friend
     * name when one exists and is not empty. The click handlers read this field when tapped, so
     * their logs show the value from the most recent bindView call.
     */
    String lingquNameSend = "";
    /**
     * Receiver counterpart of lingquNameSend, resolved the same way in bindView and read by the
     * click handlers when tapped.
     */
    String lingquNameReceive = "";

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Saved so bindView can read preferences later without being given a context.
        mContext = context;
        // A popup that is currently on screen is kept. A newView call made while a request is
        // loading therefore does not swap out the instance that the request's callbacks will
        // dismiss.
        if (loadingPopup == null || !loadingPopup.isShow()) {
            // The popup has no animation and a shadowed background, and neither outside touches
            // nor the back key close it. Only dismiss() in the request callbacks takes it away.
            loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .asLoading("正在加载中");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_redpackettip, null);

        // bindView gets the holder back by casting getTag(), so every view passed to bindView must
        // have been made here.
        ViewHolder holder = new ViewHolder();
        holder.redpacket_tip = view.findViewById(R.id.redpacket_tip);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View v, int position, final RedPacketNotifyMsgSend content, final UIMessage uiMessage) {

        // Retrieves the holder attached in newView.
        ViewHolder holder = (ViewHolder) v.getTag();

        // Opens the default Realm for this thread. It is closed below once the data has been
        // copied out.
        Realm realm = Realm.getDefaultInstance();
        // Loads every cached friend on each bind. The whole table is read, not just the two ids
        // this message needs.
        RealmResults<FriendsCache> friendsCache = realm.where(FriendsCache.class).findAll();

        // Parallel lists: position i in friendId belongs to position i in friendName. indexOf on
        // the ids then selects the matching name.
        List<String> friendId = new ArrayList<>();
        List<String> friendName = new ArrayList<>();

        for (int i = 0; i < friendsCache.size(); i++) {

            // Appending "" turns the id into a String, so it can be compared with the message's
            // string ids whatever type getUserId returns.
            friendId.add(friendsCache.get(i).getUserId() + "");
            friendName.add(friendsCache.get(i).getUserName());
        }

        // Managed Realm results cannot be read once their Realm is closed. Copying into the plain
        // lists first keeps the names usable afterwards.
        realm.close();

        // Starts with the message's sender name. It is replaced by the cached name only when the
        // sender id, with every "a" removed, is in the cache and its cached name is not empty. For
        // example "a42" becomes "42" and matches a cached "42". indexOf returns the first match,
        // so with repeated ids the earliest cached entry wins.
        lingquNameSend = content.getSenderName();
        if (friendId.contains(content.getSenderUserId().replace("a", "")) &&
                !friendName.get(friendId.indexOf(content.getSenderUserId().replace("a", ""))).equals("")) {
            lingquNameSend = friendName.get(friendId.indexOf(content.getSenderUserId().replace("a", "")));
        }

        // Resolves the receiver the same way. An empty cached name keeps the name carried in the
        // message.
        lingquNameReceive = content.getReceiverName();
        if (friendId.contains(content.getReceiverUserId().replace("a", "")) &&
                !friendName.get(friendId.indexOf(content.getReceiverUserId().replace("a", ""))).equals("")) {
            lingquNameReceive = friendName.get(friendId.indexOf(content.getReceiverUserId().replace("a", "")));
        }

        // The wording depends on whether the current user is the sender, the receiver, both or
        // neither. These comparisons use the raw ids with any "a" kept, unlike the cache lookups
        // above.
        if (content.getSenderUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {

            // The current user is both sender and receiver.
            if (content.getReceiverUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                // The span offsets for this text are fixed at 10 and 12. "你领取了你自己发的" is 9
                // characters, the space is index 9 and "红包" is indices 10 and 11. Changing this
                // text means changing those offsets too.
                SpannableString ss = new SpannableString("你领取了你自己发的 红包");

                // On tap, a red type of "1" always calls getRedPacketDet and passes "1" as its pay
                // type, since both conversation branches make the same call. Any other red type
                // calls getAlRedPacketDet in private chats and getAlGrRedPacketDet for every other
                // conversation type. The view's own context is passed down, so the detail
                // activities start from it.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        // Logs the ids and names at tap time. The names come from the shared
                        // fields, so they reflect the last message bound rather than necessarily
                        // this one.
                        LogUtil.showLog("发送者的id:" + content.getSenderUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                        LogUtil.showLog("接收者的id:" + content.getReceiverUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                        LogUtil.showLog("发送者的昵称:" + content.getSenderName() + "   备注:" + lingquNameSend);
                        LogUtil.showLog("接收者的昵称:" + content.getReceiverName() + "   备注:" + lingquNameReceive);

                        if (content.getRedType().equals("1")) {
                            if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            } else {
                                getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            }
                        } else {
                            if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                getAlRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            } else {
                                getAlGrRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            }
                        }
                    }

                    // Colors the span red and removes the underline. Calling super first keeps the
                    // other default link styling.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FE474C"));
                        ds.setUnderlineText(false);
                    }
                };

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span to exactly these two characters.
                ss.setSpan(clickableSpan, 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A TextView only passes taps to a ClickableSpan when it uses LinkMovementMethod;
                // without this, onClick never fires.
                holder.redpacket_tip.setMovementMethod(LinkMovementMethod.getInstance());
                holder.redpacket_tip.setText(ss);
            } else {
                // The current user sent the packet and someone else claimed it.
                String str = lingquNameReceive + "领取了你的 红包";

                SpannableString ss = new SpannableString(str);

                // This handler dispatches on red type and conversation type exactly like the
                // self-claim handler.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        LogUtil.showLog("发送者的id:" + content.getSenderUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                        LogUtil.showLog("接收者的id:" + content.getReceiverUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                        LogUtil.showLog("发送者的昵称:" + content.getSenderName() + "   备注:" + lingquNameSend);
                        LogUtil.showLog("接收者的昵称:" + content.getReceiverName() + "   备注:" + lingquNameReceive);

                        if (content.getRedType().equals("1")) {
                            if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            } else {
                                getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            }
                        } else {
                            if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                getAlRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            } else {
                                getAlGrRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FE474C"));
                        ds.setUnderlineText(false);
                    }
                };

                // Taking the last two characters marks "红包" whatever the receiver name's length.
                // With a 3-character name the string is 3 + 8 = 11 characters long, so the span
                // covers indices 9 to 11.
                ss.setSpan(clickableSpan, str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.redpacket_tip.setMovementMethod(LinkMovementMethod.getInstance());
                holder.redpacket_tip.setText(ss);
            }
        } else {
            // The current user did not send the packet; the next check decides whether they
            // claimed it.
            if (content.getReceiverUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {

                // Group chats and all other conversation types get the same text and handler here.
                // Only the dispatch inside the handler looks at the conversation type again.
                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                    // With a 2-character sender name the text is "你领取了" + name + "的 红包", 9
                    // characters in all, and the span covers indices 7 to 9.
                    String str = "你领取了" + lingquNameSend + "的 红包";

                    SpannableString ss = new SpannableString(str);

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                            LogUtil.showLog("发送者的id:" + content.getSenderUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("接收者的id:" + content.getReceiverUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("发送者的昵称:" + content.getSenderName() + "   备注:" + lingquNameSend);
                            LogUtil.showLog("接收者的昵称:" + content.getReceiverName() + "   备注:" + lingquNameReceive);

                            if (content.getRedType().equals("1")) {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            } else {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getAlRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getAlGrRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#FE474C"));
                            ds.setUnderlineText(false);
                        }
                    };

                    // The span is placed from the end, so a sender name of any length still leaves
                    // "红包" clickable.
                    ss.setSpan(clickableSpan, str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.redpacket_tip.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.redpacket_tip.setText(ss);
                } else {
                    // Same wording and span as the group branch, for private and other
                    // conversation types.
                    String str = "你领取了" + lingquNameSend + "的 红包";

                    SpannableString ss = new SpannableString(str);

                    // Builds another handler with the same dispatch rules.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                            LogUtil.showLog("发送者的id:" + content.getSenderUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("接收者的id:" + content.getReceiverUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("发送者的昵称:" + content.getSenderName() + "   备注:" + lingquNameSend);
                            LogUtil.showLog("接收者的昵称:" + content.getReceiverName() + "   备注:" + lingquNameReceive);

                            if (content.getRedType().equals("1")) {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            } else {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getAlRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getAlGrRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#FE474C"));
                            ds.setUnderlineText(false);
                        }
                    };

                    // Marks the last two characters, again "红包".
                    ss.setSpan(clickableSpan, str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.redpacket_tip.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.redpacket_tip.setText(ss);
                }

            } else {

                // Neither party is the current user. The sender's name is included only when the
                // resolved name is not empty.
                if (!lingquNameSend.equals("")) {
                    // This form has no space before "红包", but the last two characters are still
                    // "红包", so the end-based span still lands on them.
                    String str = lingquNameReceive + "领取了" + lingquNameSend + "发的红包";
                    SpannableString ss = new SpannableString(str);

                    // Same handler logic, reused for this third-party notice.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                            LogUtil.showLog("发送者的id:" + content.getSenderUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("接收者的id:" + content.getReceiverUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("发送者的昵称:" + content.getSenderName() + "   备注:" + lingquNameSend);
                            LogUtil.showLog("接收者的昵称:" + content.getReceiverName() + "   备注:" + lingquNameReceive);

                            if (content.getRedType().equals("1")) {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            } else {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getAlRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getAlGrRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#FE474C"));
                            ds.setUnderlineText(false);
                        }
                    };

                    // Covers "红包" at the end of "...发的红包".
                    ss.setSpan(clickableSpan, str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.redpacket_tip.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.redpacket_tip.setText(ss);
                } else {
                    // The sender name is empty, so only the receiver is named. The space keeps
                    // "红包" as the final two characters.
                    String str = lingquNameReceive + "领取了 红包";
                    SpannableString ss = new SpannableString(str);

                    // Handler for the short form, dispatching the same way.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                            LogUtil.showLog("发送者的id:" + content.getSenderUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("接收者的id:" + content.getReceiverUserId() + "   当前id:" + PreferencesUtils.getString(mContext, "user_id", ""));
                            LogUtil.showLog("发送者的昵称:" + content.getSenderName() + "   备注:" + lingquNameSend);
                            LogUtil.showLog("接收者的昵称:" + content.getReceiverName() + "   备注:" + lingquNameReceive);

                            if (content.getRedType().equals("1")) {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            } else {
                                if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                    getAlRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                } else {
                                    getAlGrRedPacketDet(v.getContext(), content.getRedPacketID(), uiMessage, content.getRedType());
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#FE474C"));
                            ds.setUnderlineText(false);
                        }
                    };

                    // Also marks the trailing "红包".
                    ss.setSpan(clickableSpan, str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.redpacket_tip.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.redpacket_tip.setText(ss);
                }
            }
        }
    }

    /**
     * Returns plain text with no spans, for places that show a one-line summary of the message.
     * Unlike bindView, it checks the receiver before the sender, and its strings have no space
     * before "红包".
     */
    @Override
    public Spannable getContentSummary(RedPacketNotifyMsgSend redPacketNotifyMsg) {

        // Copies the friend cache into plain lists before closing the Realm, as bindView does.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> friendsCache = realm.where(FriendsCache.class).findAll();

        List<String> friendId = new ArrayList<>();
        List<String> friendName = new ArrayList<>();

        for (int i = 0; i < friendsCache.size(); i++) {

            friendId.add(friendsCache.get(i).getUserId() + "");
            friendName.add(friendsCache.get(i).getUserName());
        }

        realm.close();

        // Resolved with "a" stripped from the id. It is used only for the third-party wording
        // further down.
        String senderName = redPacketNotifyMsg.getSenderName();
        if (friendId.contains(redPacketNotifyMsg.getSenderUserId().replace("a", "")) &&
                !friendName.get(friendId.indexOf(redPacketNotifyMsg.getSenderUserId().replace("a", ""))).equals("")) {
            senderName = friendName.get(friendId.indexOf(redPacketNotifyMsg.getSenderUserId().replace("a", "")));
        }

        // Receiver name resolved the same way. It is also used only in the third-party wording.
        String receiverName = redPacketNotifyMsg.getReceiverName();
        if (friendId.contains(redPacketNotifyMsg.getReceiverUserId().replace("a", "")) &&
                !friendName.get(friendId.indexOf(redPacketNotifyMsg.getReceiverUserId().replace("a", ""))).equals("")) {
            receiverName = friendName.get(friendId.indexOf(redPacketNotifyMsg.getReceiverUserId().replace("a", "")));
        }

        // Preferences are read through AppManager's current activity rather than the mContext
        // field, so the summary does not depend on newView having run.
        if (redPacketNotifyMsg.getReceiverUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {

            // The current user is both receiver and sender.
            if (redPacketNotifyMsg.getSenderUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {

                return new SpannableString("你领取了你自己发的红包");
            } else {

                // This lookup uses the raw sender id with any "a" kept. An id containing "a"
                // therefore matches no cached entry, and the text falls back to the message's
                // sender name rather than senderName.
                if (friendId.contains(redPacketNotifyMsg.getSenderUserId())) {
                    if (!friendName.get(friendId.indexOf(redPacketNotifyMsg.getSenderUserId())).equals("")) {

                        return new SpannableString("你领取了" + friendName.get(friendId.indexOf(redPacketNotifyMsg.getSenderUserId())) + "的红包");
                    } else {
                        return new SpannableString("你领取了" + redPacketNotifyMsg.getSenderName() + "的红包");
                    }

                } else {
                    return new SpannableString("你领取了" + redPacketNotifyMsg.getSenderName() + "的红包");
                }
            }

        } else {

            // The current user is the sender and not the receiver.
            if (redPacketNotifyMsg.getSenderUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {

                // Also looks up the raw receiver id without removing "a". A non-empty cached name
                // is used, otherwise the message's receiver name.
                if (friendId.contains(redPacketNotifyMsg.getReceiverUserId())) {

                    if (!friendName.get(friendId.indexOf(redPacketNotifyMsg.getReceiverUserId())).equals("")) {

                        return new SpannableString(friendName.get(friendId.indexOf(redPacketNotifyMsg.getReceiverUserId())) + "领取了你的红包");
                    } else {
                        return new SpannableString(redPacketNotifyMsg.getReceiverName() + "领取了你的红包");
                    }

                } else {
                    return new SpannableString(redPacketNotifyMsg.getReceiverName() + "领取了你的红包");
                }
            } else {
                // Neither party is the current user. The names resolved with "a" stripped are used
                // here, and an empty sender name selects the short form.
                if (!senderName.equals("")) {

                    return new SpannableString(receiverName + "领取了" + senderName + "发的红包");
                } else {
                    return new SpannableString(receiverName + "领取了红包");
                }
            }
        }
    }

    /**
     * Taps on the row itself do nothing. Detail screens open only from the ClickableSpan set in
     * bindView.
     */
    @Override
    public void onItemClick(View view, int position, RedPacketNotifyMsgSend content, UIMessage message) {

    }

    //----------------------------------红包详情-----------------------------------------

    private void getRedPacketDet(Context mContext, String sn, UIMessage uiMessage, String payType) {

        // Shown before the request starts. onNext and onError both dismiss it; onComplete does not
        // touch it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // A pay type of "1" calls getRedPacketDetByAli and forwards the pay type. Any other value
        // calls getRedPacketDetBySx without it. The two responses parse into different beans whose
        // amounts use different units.
        if (payType.equals("1")) {
            // Each request carries HeaderConfig's system value and the saved sign token.
            // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread)
            // runs the popup, toast and startActivity calls on the main thread.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .getRedPacketDetByAli(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), sn, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody rb) {

                            // Dismissed before any parsing, so the popup closes on every outcome
                            // of onNext, including parse failures and error toasts.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }

                            String json;
                            try {
                                // bytes() reads the whole body once. The String constructor
                                // decodes it with the platform default charset.
                                json = new String(rb.bytes());

                                JSONObject response = new JSONObject(json);
                                // Comparing the toString form lets both a numeric 2000 and the
                                // string "2000" pass. A missing "code" key throws JSONException,
                                // which the catch below reports.
                                if ("2000".equals(response.get("code").toString())) {

                                    // The same JSON text is parsed a second time, now by Gson into
                                    // the typed bean.
                                    RedPacketInfo red_detail_info = new Gson().fromJson(json, RedPacketInfo.class);
                                    if (red_detail_info.getData() != null) {

                                        String totalFee, myAmount, amount;

                                        // Amounts arrive in hundredths and are divided by 100 as a
                                        // float, then padded to two decimals. 150 gives "1.5",
                                        // whose dot is at index 1, equal to length 3 minus 2, so
                                        // it becomes "1.50". 100 gives "1.0", which becomes
                                        // "1.00". 1234 gives "12.34", whose dot at index 2 is not
                                        // length 5 minus 2, so it is left as it is.
                                        totalFee = red_detail_info.getData().getTotalFee() / 100.f + "";
                                        if ((red_detail_info.getData().getTotalFee() / 100.f + "").contains(".")) {
                                            if ((red_detail_info.getData().getTotalFee() / 100.f + "").indexOf(".") == (red_detail_info.getData().getTotalFee() / 100.f + "").length() - 2) {
                                                totalFee += "0";
                                            }
                                        }

                                        // Pads the current user's own share the same way. It is
                                        // sent as redPacketMeGetMoney.
                                        myAmount = red_detail_info.getData().getMyAmount() / 100.f + "";
                                        if ((red_detail_info.getData().getMyAmount() / 100.f + "").contains(".")) {
                                            if ((red_detail_info.getData().getMyAmount() / 100.f + "").indexOf(".") == (red_detail_info.getData().getMyAmount() / 100.f + "").length() - 2) {
                                                myAmount += "0";
                                            }
                                        }

                                        // Pads this amount the same way. It is sent as getMoney.
                                        amount = red_detail_info.getData().getAmount() / 100.f + "";
                                        if ((red_detail_info.getData().getAmount() / 100.f + "").contains(".")) {
                                            if ((red_detail_info.getData().getAmount() / 100.f + "").indexOf(".") == (red_detail_info.getData().getAmount() / 100.f + "").length() - 2) {
                                                amount += "0";
                                            }
                                        }

                                        // The claimer name and avatar come from the first list
                                        // entry, read through its send-side getters. Both stay
                                        // empty when the list is null or empty.
                                        String lingquName = "", lingquHead = "";
                                        if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                            lingquName = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                            lingquHead = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                        }

                                        // Group conversations open the group detail screen with
                                        // the whole claim list. Every other conversation type
                                        // opens the private detail screen.
                                        if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {

                                            // putParcelableArrayListExtra needs an ArrayList, so
                                            // the entries are copied into one. It stays empty when
                                            // the server list is null or empty.
                                            ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> storageArrayLists = new ArrayList<>();
                                            if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                storageArrayLists.addAll(red_detail_info.getData().getReceiveRedEnvelopesList());
                                            }

                                            // getNum is sendReCount minus stock: with 10 sent and
                                            // 4 left it is 6. The single-claimer extras are left
                                            // empty because the group screen receives the full
                                            // list instead.
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId", sn)
                                                    .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", red_detail_info.getData().getStatus())
                                                    .putExtra("getNum", red_detail_info.getData().getSendReCount() - red_detail_info.getData().getStock())
                                                    .putExtra("totalNum", red_detail_info.getData().getSendReCount())
                                                    .putExtra("getMoney", amount)
                                                    .putParcelableArrayListExtra("getUserList", storageArrayLists)
                                                    .putExtra("redPacketType", red_detail_info.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId", red_detail_info.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", myAmount)
                                                    .putExtra("redPacketTimeStart", red_detail_info.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", red_detail_info.getData().getTimeEnd()));

                                        } else {
                                            // The sender id is compared as a string with the
                                            // current user. When they differ, the extras add
                                            // isOpen 1 and set redPacketState to 3. When they
                                            // match, redPacketState is 1 and there is no isOpen.
                                            // Both pass the first claimer's name and avatar, with
                                            // timeEnd as the claim time.
                                            if (!(red_detail_info.getData().getSendUserId() + "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", sn)
                                                        .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", lingquHead)
                                                        .putExtra("redPacketGetName", lingquName)
                                                        .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("isOpen", 1)
                                                        .putExtra("payType", payType));
                                            } else {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", sn)
                                                        .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", lingquHead)
                                                        .putExtra("redPacketGetName", lingquName)
                                                        .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType", payType));
                                            }
                                        }
                                    } else {
                                        // The call succeeded but carried no data object.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else {
                                    // Shows the server's message for any code other than 2000. A
                                    // missing "message" key throws JSONException inside the try
                                    // and ends in the parse-error toast.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, response.get("message").toString());
                                }
                            } catch (JSONException | IOException ex1) {
                                // Handles an IOException from reading the body or a JSONException
                                // from either parse step. The popup is already dismissed by this
                                // point.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // A network or stream error skips onNext, so the popup has to be
                            // closed here too. The toast casts the context to Activity, so the
                            // context passed in must be an Activity.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }

                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // This request takes only the sign token and packet id, with no pay type.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .getRedPacketDetBySx(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), sn)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody rb) {

                            // Dismissed first, so it closes whatever the outcome of this response.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }

                            String json;
                            try {
                                json = new String(rb.bytes());

                                JSONObject response = new JSONObject(json);
                                // Same code check as the other branch. Any code other than 2000
                                // shows the server's message.
                                if ("2000".equals(response.get("code").toString())) {

                                    RedPacketInfoBySx red_detail_info = new Gson().fromJson(json, RedPacketInfoBySx.class);
                                    if (red_detail_info.getData() != null) {

                                        // Remaps the red type before it is sent as redPacketType:
                                        // 4 becomes 2, 3 becomes 1, 2 becomes 0, and other values
                                        // stay. The else-if chain changes each value at most once,
                                        // so 4 stops at 2 instead of going on to 0.
                                        if (red_detail_info.getData().getRedType() == 4) {
                                            red_detail_info.getData().setRedType(2);
                                        } else if (red_detail_info.getData().getRedType() == 3) {
                                            red_detail_info.getData().setRedType(1);
                                        } else if (red_detail_info.getData().getRedType() == 2) {
                                            red_detail_info.getData().setRedType(0);
                                        }

                                        String totalFee, myAmount, amount;

                                        // Amounts from this endpoint are used as returned, with no
                                        // division by 100, and are padded only when their string
                                        // has exactly one decimal digit. A value printed as "1.5"
                                        // becomes "1.50". A string with no dot is left as it is.
                                        totalFee = red_detail_info.getData().getTotalFee() + "";
                                        if ((red_detail_info.getData().getTotalFee() + "").contains(".")) {
                                            if ((red_detail_info.getData().getTotalFee() + "").indexOf(".") == (red_detail_info.getData().getTotalFee() + "").length() - 2) {
                                                totalFee += "0";
                                            }
                                        }

                                        // Pads the user's own share in the same way.
                                        myAmount = red_detail_info.getData().getMyAmount() + "";
                                        if ((red_detail_info.getData().getMyAmount() + "").contains(".")) {
                                            if ((red_detail_info.getData().getMyAmount() + "").indexOf(".") == (red_detail_info.getData().getMyAmount() + "").length() - 2) {
                                                myAmount += "0";
                                            }
                                        }

                                        // Pads the amount sent as getMoney in the same way.
                                        amount = red_detail_info.getData().getAmount() + "";
                                        if ((red_detail_info.getData().getAmount() + "").contains(".")) {
                                            if ((red_detail_info.getData().getAmount() + "").indexOf(".") == (red_detail_info.getData().getAmount() + "").length() - 2) {
                                                amount += "0";
                                            }
                                        }

                                        // For this bean the first entry's receive-side nickname
                                        // and avatar are used, whereas the other branch reads the
                                        // send-side getters of its first entry.
                                        String lingquName = "", lingquHead = "";
                                        if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                            lingquName = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getReceiveNickname();
                                            lingquHead = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getReceiveAvatar();
                                        }

                                        // Group conversations get the full list. Every other
                                        // conversation type gets the private screen.
                                        if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {

                                            // The list is typed to this bean's entry class. It is
                                            // copied so it can be passed as a parcelable
                                            // ArrayList.
                                            ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> storageArrayLists = new ArrayList<>();
                                            if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                storageArrayLists.addAll(red_detail_info.getData().getReceiveRedEnvelopesList());
                                            }

                                            // Opens RedPacketDetGroActivity rather than the Old
                                            // variant, takes the remark from getWashing, and
                                            // passes the remapped red type. getNum is still
                                            // sendReCount minus stock.
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                    .putExtra("redPacketId", sn)
                                                    .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", red_detail_info.getData().getWashing())
                                                    .putExtra("redPacketGetAvatar", "")
                                                    .putExtra("redPacketGetName", "")
                                                    .putExtra("redPacketGetTime", "")
                                                    .putExtra("redPacketState", red_detail_info.getData().getStatus())
                                                    .putExtra("getNum", red_detail_info.getData().getSendReCount() - red_detail_info.getData().getStock())
                                                    .putExtra("totalNum", red_detail_info.getData().getSendReCount())
                                                    .putExtra("getMoney", amount)
                                                    .putParcelableArrayListExtra("getUserList", storageArrayLists)
                                                    .putExtra("redPacketType", red_detail_info.getData().getRedType())
                                                    .putExtra("redPacketUserId", red_detail_info.getData().getSendUserId() + "")
                                                    .putExtra("redPacketMeGetMoney", myAmount)
                                                    .putExtra("redPacketTimeStart", red_detail_info.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd", red_detail_info.getData().getTimeEnd()));

                                        } else {
                                            // Same sender check as before. A non-sender gets state
                                            // 3 with isOpen 1; the sender gets state 1.
                                            if (!(red_detail_info.getData().getSendUserId() + "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", sn)
                                                        .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", red_detail_info.getData().getWashing())
                                                        .putExtra("redPacketGetAvatar", lingquHead)
                                                        .putExtra("redPacketGetName", lingquName)
                                                        .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("isOpen", 1)
                                                        .putExtra("payType", payType));
                                            } else {
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", sn)
                                                        .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", red_detail_info.getData().getWashing())
                                                        .putExtra("redPacketGetAvatar", lingquHead)
                                                        .putExtra("redPacketGetName", lingquName)
                                                        .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType", payType));
                                            }
                                        }
                                    } else {
                                        // Shown when the response has code 2000 but no data
                                        // object.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else {
                                    // Shows the server's own message text for any other code.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, response.get("message").toString());
                                }
                            } catch (JSONException | IOException ex1) {
                                // Read and JSON failures end here, with the popup already closed.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Closes the popup, since onNext never runs when the request fails.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }

                            // Shows the exception's toString as the message. This needs an
                            // Activity context.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void getAlRedPacketDet(Context mContext, String redPacketId, UIMessage uiMessage, String redType) {

        // Shown before the request. Every result path below dismisses it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // Calls Wallet_Interface.getAlChargeDet with the packet id and the fixed argument 2. The
        // response parses into RedPacketInfo, like the first branch of getRedPacketDet.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .getAlChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                        // Dismissed before parsing, so a failed parse never leaves the popup up.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        String json;
                        try {
                            json = new String(rb.bytes());

                            JSONObject response = new JSONObject(json);
                            // Accepts the response only when code reads "2000" as a string.
                            // Otherwise the server message is shown.
                            if ("2000".equals(response.get("code").toString())) {

                                RedPacketInfo red_detail_info = new Gson().fromJson(json, RedPacketInfo.class);
                                if (red_detail_info.getData() != null) {

                                    String totalFee, myAmount, amount;

                                    // Divided by 100 and padded to two decimals as in
                                    // getRedPacketDet: 250 gives "2.5", which becomes "2.50".
                                    totalFee = red_detail_info.getData().getTotalFee() / 100.f + "";
                                    if ((red_detail_info.getData().getTotalFee() / 100.f + "").contains(".")) {
                                        if ((red_detail_info.getData().getTotalFee() / 100.f + "").indexOf(".") == (red_detail_info.getData().getTotalFee() / 100.f + "").length() - 2) {
                                            totalFee += "0";
                                        }
                                    }

                                    // Pads the user's own share the same way.
                                    myAmount = red_detail_info.getData().getMyAmount() / 100.f + "";
                                    if ((red_detail_info.getData().getMyAmount() / 100.f + "").contains(".")) {
                                        if ((red_detail_info.getData().getMyAmount() / 100.f + "").indexOf(".") == (red_detail_info.getData().getMyAmount() / 100.f + "").length() - 2) {
                                            myAmount += "0";
                                        }
                                    }

                                    // Pads the total amount the same way.
                                    amount = red_detail_info.getData().getAmount() / 100.f + "";
                                    if ((red_detail_info.getData().getAmount() / 100.f + "").contains(".")) {
                                        if ((red_detail_info.getData().getAmount() / 100.f + "").indexOf(".") == (red_detail_info.getData().getAmount() / 100.f + "").length() - 2) {
                                            amount += "0";
                                        }
                                    }

                                    // The first entry's send-side nickname and avatar fill the
                                    // single-claimer extras. They stay empty when the list is null
                                    // or empty.
                                    String lingquName = "", lingquHead = "";
                                    if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                        lingquName = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                        lingquHead = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                    }

                                    // Group conversations open RedPacketDetGroOldActivity with the
                                    // full list. Other conversation types get the private screen.
                                    if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {

                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> storageArrayLists = new ArrayList<>();
                                        if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                            storageArrayLists.addAll(red_detail_info.getData().getReceiveRedEnvelopesList());
                                        }

                                        // The extras match those in getRedPacketDet's first
                                        // branch. getNum is sendReCount minus stock, and
                                        // redPacketType comes from getRedEnvelopesType.
                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                .putExtra("redPacketId", redPacketId)
                                                .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                .putExtra("redPacketMoney", totalFee)
                                                .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar", "")
                                                .putExtra("redPacketGetName", "")
                                                .putExtra("redPacketGetTime", "")
                                                .putExtra("redPacketState", red_detail_info.getData().getStatus())
                                                .putExtra("getNum", red_detail_info.getData().getSendReCount() - red_detail_info.getData().getStock())
                                                .putExtra("totalNum", red_detail_info.getData().getSendReCount())
                                                .putExtra("getMoney", amount)
                                                .putParcelableArrayListExtra("getUserList", storageArrayLists)
                                                .putExtra("redPacketType", red_detail_info.getData().getRedEnvelopesType())
                                                .putExtra("redPacketUserId", red_detail_info.getData().getSendUserId() + "")
                                                .putExtra("redPacketMeGetMoney", myAmount)
                                                .putExtra("redPacketTimeStart", red_detail_info.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd", red_detail_info.getData().getTimeEnd()));
                                    } else {
                                        // redType is forwarded as the payType extra.
                                        // redPacketState is 3 with isOpen 1 for a viewer who is
                                        // not the sender, and 1 for the sender.
                                        if (!(red_detail_info.getData().getSendUserId() + "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", lingquHead)
                                                    .putExtra("redPacketGetName", lingquName)
                                                    .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("isOpen", 1)
                                                    .putExtra("payType", redType));
                                        } else {
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", lingquHead)
                                                    .putExtra("redPacketGetName", lingquName)
                                                    .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                    .putExtra("redPacketState", 1)
                                                    .putExtra("payType", redType));
                                        }
                                    }
                                } else {
                                    // The data object is missing from an otherwise successful
                                    // response.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, response.get("message").toString());
                            }
                        } catch (JSONException | IOException ex1) {
                            // Catches failures to read the body or parse the JSON. The context
                            // must be an Activity for this toast cast.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The error path must close the popup itself.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getAlGrRedPacketDet(Context mContext, String redPacketId, UIMessage uiMessage, String redType) {

        if (loadingPopup != null) {
            // Shown before the request. Dismissed in onNext and onError.
            loadingPopup.show();
        }

        // Calls Wallet_Interface.getAlGrRedDetail with only the sign token and packet id. The
        // response parses into RedPacketInfo and is handled like getAlRedPacketDet's.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .getAlGrRedDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), redPacketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                        // Dismissed before any parsing, so the popup closes on every outcome.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        String json;
                        try {
                            json = new String(rb.bytes());

                            JSONObject response = new JSONObject(json);
                            // Only code "2000" counts as success; anything else shows the server's
                            // message.
                            if ("2000".equals(response.get("code").toString())) {

                                RedPacketInfo red_detail_info = new Gson().fromJson(json, RedPacketInfo.class);
                                if (red_detail_info.getData() != null) {

                                    String totalFee, myAmount, amount;

                                    // Hundredths divided by 100 and padded to two decimals: 100
                                    // gives "1.0", which becomes "1.00".
                                    totalFee = red_detail_info.getData().getTotalFee() / 100.f + "";
                                    if ((red_detail_info.getData().getTotalFee() / 100.f + "").contains(".")) {
                                        if ((red_detail_info.getData().getTotalFee() / 100.f + "").indexOf(".") == (red_detail_info.getData().getTotalFee() / 100.f + "").length() - 2) {
                                            totalFee += "0";
                                        }
                                    }

                                    // Pads the user's own share the same way.
                                    myAmount = red_detail_info.getData().getMyAmount() / 100.f + "";
                                    if ((red_detail_info.getData().getMyAmount() / 100.f + "").contains(".")) {
                                        if ((red_detail_info.getData().getMyAmount() / 100.f + "").indexOf(".") == (red_detail_info.getData().getMyAmount() / 100.f + "").length() - 2) {
                                            myAmount += "0";
                                        }
                                    }

                                    // Pads the total amount the same way.
                                    amount = red_detail_info.getData().getAmount() / 100.f + "";
                                    if ((red_detail_info.getData().getAmount() / 100.f + "").contains(".")) {
                                        if ((red_detail_info.getData().getAmount() / 100.f + "").indexOf(".") == (red_detail_info.getData().getAmount() / 100.f + "").length() - 2) {
                                            amount += "0";
                                        }
                                    }

                                    // The first entry's send-side name and avatar are used. They
                                    // stay empty when the list is null or empty.
                                    String lingquName = "", lingquHead = "";
                                    if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                        lingquName = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                        lingquHead = red_detail_info.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                    }

                                    // Group conversations open the old-style group detail screen.
                                    // All others open the private screen.
                                    if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {

                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> storageArrayLists = new ArrayList<>();
                                        if (red_detail_info.getData().getReceiveRedEnvelopesList() != null && red_detail_info.getData().getReceiveRedEnvelopesList().size() > 0) {
                                            storageArrayLists.addAll(red_detail_info.getData().getReceiveRedEnvelopesList());
                                        }

                                        // Same extras as the other RedPacketInfo paths, with
                                        // getNum equal to sendReCount minus stock.
                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                .putExtra("redPacketId", redPacketId)
                                                .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                .putExtra("redPacketMoney", totalFee)
                                                .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar", "")
                                                .putExtra("redPacketGetName", "")
                                                .putExtra("redPacketGetTime", "")
                                                .putExtra("redPacketState", red_detail_info.getData().getStatus())
                                                .putExtra("getNum", red_detail_info.getData().getSendReCount() - red_detail_info.getData().getStock())
                                                .putExtra("totalNum", red_detail_info.getData().getSendReCount())
                                                .putExtra("getMoney", amount)
                                                .putParcelableArrayListExtra("getUserList", storageArrayLists)
                                                .putExtra("redPacketType", red_detail_info.getData().getRedEnvelopesType())
                                                .putExtra("redPacketUserId", red_detail_info.getData().getSendUserId() + "")
                                                .putExtra("redPacketMeGetMoney", myAmount)
                                                .putExtra("redPacketTimeStart", red_detail_info.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd", red_detail_info.getData().getTimeEnd()));
                                    } else {
                                        // Non-senders get state 3 and isOpen 1. The sender gets
                                        // state 1, and redType is passed as payType.
                                        if (!(red_detail_info.getData().getSendUserId() + "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", lingquHead)
                                                    .putExtra("redPacketGetName", lingquName)
                                                    .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                    .putExtra("redPacketState", 3)
                                                    .putExtra("isOpen", 1)
                                                    .putExtra("payType", redType));
                                        } else {
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                    .putExtra("redPacketId", redPacketId)
                                                    .putExtra("redPacketUserAvatar", red_detail_info.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName", red_detail_info.getData().getSendNickname())
                                                    .putExtra("redPacketMoney", totalFee)
                                                    .putExtra("redPacketRemark", red_detail_info.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar", lingquHead)
                                                    .putExtra("redPacketGetName", lingquName)
                                                    .putExtra("redPacketGetTime", red_detail_info.getData().getTimeEnd() + "")
                                                    .putExtra("redPacketState", 1)
                                                    .putExtra("payType", redType));
                                        }
                                    }
                                } else {
                                    // Shown for a response with code 2000 but a null data object.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, response.get("message").toString());
                            }
                        } catch (JSONException | IOException ex1) {
                            // Reports body-read and JSON errors. The popup was already dismissed
                            // at the start of onNext.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Closes the popup on failure, because onNext does not run.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

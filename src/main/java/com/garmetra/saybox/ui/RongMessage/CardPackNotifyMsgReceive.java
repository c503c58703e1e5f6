/*
 * Shows a card-coupon claim notice in a chat as one centered line of text, and gives the same text
 * as the conversation-list summary. Both bindView and getContentSummary load every cached friend
 * from the default Realm. Each one then resolves the sender and receiver display names, preferring
 * a non-empty cached name over the nickname carried in the message. Each picks one of three
 * sentences by comparing the message ids with the user id stored in preferences. That lookup uses
 * the context field, which newView always sets and getContentSummary fills only while it is still
 * null.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import com.garmetra.saybox.common.AppManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation binds this provider to CardPackNotifyMsgSend content and turns off portrait, read
 * state, progress and warning, so the notice is drawn as a centered tip.
 */
@ProviderTag(messageContent = CardPackNotifyMsgSend.class, showSummaryWithName = false, showProgress = false, showWarning = false, showPortrait = false, showReadState = false, centerInHorizontal = true)
public class CardPackNotifyMsgReceive extends IContainerItemProvider.MessageProvider<CardPackNotifyMsgSend> {
    /**
     * Set by newView, or by getContentSummary when no view was inflated yet. getContentSummary
     * also reads the current user id through it.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        // Each inflated view overwrites the stored context, which bindView later uses for the
        // preference lookup.
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_cardpackettip, null);
        ViewHolder ViewHolder = new ViewHolder();
        ViewHolder.redpacket_tip = (TextView) view.findViewById(R.id.tv_tipone);
        // The holder is stored as the tag so bindView reaches the TextView directly on recycled
        // views.
        view.setTag(ViewHolder);

        return view;
    }

    @Override
    public void bindView(View view, int i, final CardPackNotifyMsgSend data, final UIMessage uiMessage) {
        LogUtil.showLog("CardPackNotifyMsgSend data:" + data.getSendId() + "  receiveUserId:" + data.getReceiveUserId());

        final ViewHolder ViewHolder = (ViewHolder) view.getTag();

        Realm realm = Realm.getDefaultInstance();
        // The whole friend cache is read on every bind, so the cost grows with the number of
        // cached friends.
        RealmResults<FriendsCache> realmResults = realm.where(FriendsCache.class).findAll();
        List<String> usersId = new ArrayList<>();
        List<String> usersName = new ArrayList<>();
        for (int j = 0; j < realmResults.size(); j++) {
            // Ids are turned into strings by concatenation so they can be compared with the string
            // ids carried in the message.
            usersId.add(realmResults.get(j).getUserId() + "");
            usersName.add(realmResults.get(j).getUserName());
        }

        // Ids and names were copied into plain lists first, because RealmResults cannot be read
        // once their Realm instance is closed.
        realm.close();

        String sendUserName = "";
        // The message nickname is the fallback, replaced only when the stripped id is cached with
        // a non-empty name. For example, "a42" becomes "42" and matches cached id 42. Every "a" is
        // removed, not only a prefix, and with duplicate ids indexOf picks the first entry.
        sendUserName = data.getSendNickName();
        if (usersId.contains(data.getSendUserId().replace("a", "")) && !usersName.get(usersId.indexOf(data.getSendUserId().replace("a", ""))).equals("")) {
            sendUserName = usersName.get(usersId.indexOf(data.getSendUserId().replace("a", "")));
        }
        String receiveUserName = "";
        receiveUserName = data.getReceiveNickName();
        if (usersId.contains(data.getReceiveUserId().replace("a", "")) && !usersName.get(usersId.indexOf(data.getReceiveUserId().replace("a", ""))).equals("")) {
            receiveUserName = usersName.get(usersId.indexOf(data.getReceiveUserId().replace("a", "")));
        }

        // The current user as sender gives "receiver claimed your coupon", the current user as
        // receiver gives "you claimed sender's coupon", and any other case names both users.
        if (data.getSendUserId().replace("a", "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
            ViewHolder.redpacket_tip.setText("“" + receiveUserName + "”领取了你的卡券");
        } else if (data.getReceiveUserId().replace("a", "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
            ViewHolder.redpacket_tip.setText("你领取了“" + sendUserName + "”的卡券");
        } else {
            ViewHolder.redpacket_tip.setText("“" + receiveUserName + "”领取了“" + sendUserName + "”的卡券");
        }
    }

    @Override
    public Spannable getContentSummary(CardPackNotifyMsgSend data) {
        // When a summary is needed before any view has been inflated, the current activity serves
        // as the context for the preference read.
        if (mContext == null) mContext = AppManager.AppManager.currentActivity();
        // The lookup repeats bindView step by step so the summary matches the bubble text, and a
        // change to one must be made in both.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> realmResults = realm.where(FriendsCache.class).findAll();
        List<String> usersId = new ArrayList<>();
        List<String> usersName = new ArrayList<>();
        for (int j = 0; j < realmResults.size(); j++) {
            usersId.add(realmResults.get(j).getUserId() + "");
            usersName.add(realmResults.get(j).getUserName());
        }
        realm.close();

        String sendUserName = "";
        sendUserName = data.getSendNickName();
        if (usersId.contains(data.getSendUserId().replace("a", "")) && !usersName.get(usersId.indexOf(data.getSendUserId().replace("a", ""))).equals("")) {
            sendUserName = usersName.get(usersId.indexOf(data.getSendUserId().replace("a", "")));
        }
        String receiveUserName = "";
        receiveUserName = data.getReceiveNickName();
        if (usersId.contains(data.getReceiveUserId().replace("a", "")) && !usersName.get(usersId.indexOf(data.getReceiveUserId().replace("a", ""))).equals("")) {
            receiveUserName = usersName.get(usersId.indexOf(data.getReceiveUserId().replace("a", "")));
        }

        if (data.getSendUserId().replace("a", "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
            // Same three sentences as bindView, returned as plain spans with no styling.
            return new SpannableString("“" + receiveUserName + "”领取了你的卡券");
        } else if (data.getReceiveUserId().replace("a", "").equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
            return new SpannableString("你领取了“" + sendUserName + "”的卡券");
        } else {
            return new SpannableString("“" + receiveUserName + "”领取了“" + sendUserName + "”的卡券");
        }
    }

    /**
     * Taps on the notice do nothing.
     */
    @Override
    public void onItemClick(View view, int i, CardPackNotifyMsgSend data, UIMessage uiMessage) {
    }

    /**
     * Holds the single TextView of the item layout.
     */
    class ViewHolder {
        TextView redpacket_tip;
    }
}

/*
 * Renders "achat:mastermove" messages, which announce a new group owner, as a centred system tip.
 * Both bindView and getContentSummary first compare the new owner's id with the logged-in user id
 * stored in preferences. If they match, a fixed "you are the new owner" text is shown. Otherwise
 * the name to show is looked up in the locally cached friend list, falling back to the name in the
 * message. In the chat bubble that name becomes a coloured, tappable span that opens the owner's
 * profile, using the context saved in newView.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

@ProviderTag(messageContent = TipMasterMoveMessageSend.class, showReadState = false, showSummaryWithName = false, showWarning = false, showProgress = false, showPortrait = false, centerInHorizontal = true)
public class TipMasterMoveMessageReceive extends IContainerItemProvider.MessageProvider<TipMasterMoveMessageSend> {
    /**
     * Saved in newView and read later by the span's colour and click handlers, so bindView depends
     * on newView having run first.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder holder = new ViewHolder();
        holder.invite_tip = (TextView) view.findViewById(R.id.invite_tip);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final TipMasterMoveMessageSend content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // An empty stored user_id never matches a non-empty master id, so that case takes the
        // friend-lookup branch.
        if (!PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", "").equals(content.getMasterId())) {
            Realm realm = Realm.getDefaultInstance();
            // Loads every cached friend record on the calling thread, for each bind.
            RealmResults<FriendsCache> list1 = realm.where(FriendsCache.class).findAll();
            List<String> friendid = new ArrayList<String>();
            List<String> friendname = new ArrayList<String>();
            // Copies ids and names into two parallel lists before closing the Realm, because Realm
            // results cannot be read after close. Index i in one list matches index i in the
            // other.
            for (int i = 0; i < list1.size(); i++) {
                // Prepending "" turns the id into a String, so contains() can compare it with the
                // string master id.
                friendid.add("" + list1.get(i).getUserId());
                friendname.add(list1.get(i).getUserName());
            }
            realm.close();
            String user_name = "";
            // Uses the cached friend name if there is one and it is non-empty; otherwise uses the
            // name sent in the message.
            if (friendid.contains(content.getMasterId())) {
                if (!friendname.get(friendid.indexOf(content.getMasterId())).equals("")) {
                    user_name = friendname.get(friendid.indexOf(content.getMasterId()));
                } else {
                    user_name = content.getMasterName();
                }
            } else {
                user_name = content.getMasterName();
            }
            // The name sits between a pair of quotes, so it starts at index 1. For example, the
            // name "Ann" spans indices 1 to 4, which colours and links only the name and not the
            // quotes or the fixed suffix.
            SpannableString spanStr = new SpannableString("\"" + user_name + "\"已成为新群主");
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Tints the name with the invite_tip_username colour and removes the default
                    // link underline.
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Opens the owner's profile, passing the master id, type "6" and the
                    // conversation target id without its first character as groupId.
                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId", content.getMasterId())
                            .putExtra("type", "6").putExtra("groupId", message.getTargetId().substring(1, message.getTargetId().length())));
                }
            }, 1, user_name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.invite_tip.setText(spanStr);
            // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan
            // and the name would not respond to taps.
            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.invite_tip.setText("你已成为新群主");
        }
    }

    @Override
    public Spannable getContentSummary(TipMasterMoveMessageSend data) {
        // Uses the same self-check and friend-name lookup as bindView, but returns plain text with
        // no clickable span, since previews are not interactive.
        if (!PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", "").equals(data.getMasterId())) {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<FriendsCache> list1 = realm.where(FriendsCache.class).findAll();
            List<String> friendid = new ArrayList<String>();
            List<String> friendname = new ArrayList<String>();
            for (int i = 0; i < list1.size(); i++) {
                friendid.add("" + list1.get(i).getUserId());
                friendname.add(list1.get(i).getUserName());
            }
            realm.close();
            if (friendid.contains(data.getMasterId())) {
                if (!friendname.get(friendid.indexOf(data.getMasterId())).equals("")) {
                    return new SpannableString("\"" + friendname.get(friendid.indexOf(data.getMasterId())) + "\"已成为新群主");
                } else {
                    return new SpannableString("\"" + data.getMasterName() + "\"已成为新群主");
                }
            } else {
                return new SpannableString("\"" + data.getMasterName() + "\"已成为新群主");
            }
        } else {
            return new SpannableString("你已成为新群主");
        }
    }

    /**
     * Left empty; the only tap target is the name span set in bindView.
     */
    @Override
    public void onItemClick(View view, int position, TipMasterMoveMessageSend content, UIMessage message) {
    }

    class ViewHolder {
        TextView invite_tip;
    }
}

/*
 * Renders the notice that a member joined a group, centred and without a portrait, and builds the
 * matching conversation summary. Both bindView and getContentSummary read the whole friends cache
 * from the default Realm. When the ids match, they replace the member name carried in the message
 * with the locally cached name, then pick the wording from the search type. bindView also makes
 * the name tappable, so a tap opens that member's profile page for this group. The click and
 * colouring handlers use mContext, which newView sets.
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

@ProviderTag(messageContent = TipFromNearyByMessageSend.class
        ,showProgress = false
        , centerInHorizontal = true
        //是否支持显示已读状态
        , showReadState = false
        //是否支持显示昵称
        , showSummaryWithName = false
        //是否显示头像
        , showPortrait = false
        , showWarning = false
)
public class TipFromNearyByMessageReceive extends IContainerItemProvider.MessageProvider<TipFromNearyByMessageSend> {
    /**
     * Set by each newView call and read later by the span callbacks, so it holds the context from
     * the most recent newView.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder holder = new ViewHolder();
        holder.invite_tip = (TextView) view.findViewById(R.id.invite_tip);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int i, final TipFromNearyByMessageSend content, final UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        Realm realm1 = Realm.getDefaultInstance();
        // Every cached friend is copied into two parallel lists, where index x in ids matches
        // index x in names. Because the values are copied out, the lookups below still work after
        // the Realm is closed.
        RealmResults<FriendsCache> results1 = realm1.where(FriendsCache.class).findAll();
        for (int x = 0; x < results1.size(); x++) {
            ids.add(results1.get(x).getUserId() + "");
            names.add(results1.get(x).getUserName());
        }
        realm1.close();
        // When the joined member is the logged-in user, as given by the stored user_id preference
        // (empty string if absent), the plain self-join text is shown with no link.
        if (content.getMemberId().equals(PreferencesUtils.getString(v.getContext(), "user_id", ""))) {
            holder.invite_tip.setText("你已加入群聊");
        } else {
            String username = content.getMemberName();
            // A hit in the friends cache overrides the name carried in the message. If the cache
            // holds the same id twice, indexOf returns the first entry. For example, memberId "42"
            // with a cached entry for id 42 shows the cached name instead of the message's name.
            if (ids.contains(content.getMemberId())) {
                username = names.get(ids.indexOf(content.getMemberId()));
            }
            // Search type "6" says the member came through a recommended group. "7" and every
            // other value both produce the nearby-group wording in the branches below.
            if (content.getSearchType().equals("6")) {
                SpannableString spanne = new SpannableString(username + "通过推荐群加入该群");
                // Only the name, characters 0 to username.length(), is clickable, and the rest of
                // the sentence stays plain text.
                spanne.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // All three branches open the profile with type "6". The group id is the
                        // conversation target id without its first character, so a target of
                        // "g1001" gives "1001".
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId", content.getMemberId())
                                .putExtra("type", "6")
                                .putExtra("groupId", uiMessage.getTargetId().substring(1, uiMessage.getTargetId().length())));
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Colours the name with the invite tip colour and removes the default link
                        // underline.
                        ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                        ds.setUnderlineText(false);
                    }
                }, 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod routes taps on the TextView to the ClickableSpan. Without it
                // the span is drawn but onClick never fires.
                holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
                holder.invite_tip.setText(spanne);
            } else if (content.getSearchType().equals("7")) {
                SpannableString spanne = new SpannableString(username + "通过附近的群加入该群");
                spanne.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId", content.getMemberId())
                                .putExtra("type", "6")
                                .putExtra("groupId", uiMessage.getTargetId().substring(1, uiMessage.getTargetId().length())));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                        ds.setUnderlineText(false);
                    }
                }, 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
                holder.invite_tip.setText(spanne);
            } else {
                SpannableString spanne = new SpannableString(username + "通过附近的群加入该群");
                spanne.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId", content.getMemberId())
                                .putExtra("type", "6")
                                .putExtra("groupId", uiMessage.getTargetId().substring(1, uiMessage.getTargetId().length())));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                        ds.setUnderlineText(false);
                    }
                }, 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
                holder.invite_tip.setText(spanne);
            }
        }
    }

    @Override
    public Spannable getContentSummary(TipFromNearyByMessageSend content) {
        // Uses the same self check and name lookup as bindView. Here the preference is read with
        // the current activity as context, since no view is passed in, and the result is plain
        // text without spans.
        if (content.getMemberId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
            return new SpannableString("你已加入群聊");
        } else {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            Realm realm = Realm.getDefaultInstance();
            RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
            for (int i = 0; i < results.size(); i++) {
                ids.add(results.get(i).getUserId() + "");
                names.add(results.get(i).getUserName());
            }
            realm.close();
            String username = content.getMemberName();
            if (ids.contains(content.getMemberId())){
                username = names.get(ids.indexOf(content.getMemberId()));
            }
            if (content.getSearchType().equals("6")) {
                return new SpannableString(username + "通过推荐群加入该群");
            } else if (content.getSearchType().equals("7")) {
                return new SpannableString(username + "通过附近的群加入该群");
            } else {
                return new SpannableString(username + "通过附近的群加入该群");
            }
        }
    }

    @Override
    public void onItemClick(View view, int i, TipFromNearyByMessageSend content, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView invite_tip;
    }

}

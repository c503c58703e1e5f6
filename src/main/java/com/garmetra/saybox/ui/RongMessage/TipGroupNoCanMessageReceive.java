/*
 * Renders the notice that one or more invited users declined a group invitation, and builds its
 * summary text. The message carries comma-separated ids and a list of names separated by "、". For
 * each id, the display name is the non-empty name in the Realm friend cache, or else the name at
 * the same position in the message, or else the id itself. bindView joins the names with "、",
 * appends a fixed phrase and places a clickable span over each name using a running offset.
 * getContentSummary builds the same text without spans. newView stores a ViewHolder in the tag
 * that bindView reads back.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ProviderTag(messageContent = TipGroupNoCanMessageSend.class,showReadState = false,showPortrait = false,showProgress = false,showWarning = false,showSummaryWithName = false,centerInHorizontal = true)
public class TipGroupNoCanMessageReceive extends IContainerItemProvider.MessageProvider <TipGroupNoCanMessageSend> {

    /**
     * Set on every newView call and read by the click spans for starting the activity and for the
     * colour.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext=context;
        View view= LayoutInflater.from(context).inflate(R.layout.item_message_invitetip,null);
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.invite_tip=(TextView) view.findViewById(R.id.invite_tip);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, final TipGroupNoCanMessageSend tipGroupNoCanMessageSend, final UIMessage uiMessage) {
        ViewHolder viewHolder= (ViewHolder) view.getTag();
        List<String> uids=new ArrayList<>();
        List<String> names=new ArrayList<>();
        // Copies each cached friend's id (as a String) and name into parallel lists, then closes
        // the Realm before those strings are used.
        Realm realm=Realm.getDefaultInstance();
        RealmResults<FriendsCache> friendsCaches=realm.where(FriendsCache.class).findAll();
        for(int j=0;j<friendsCaches.size();j++){
            uids.add(""+friendsCaches.get(j).getUserId());
            names.add(friendsCaches.get(j).getUserName());
        }
        realm.close();
        // Names are matched to ids by position. Splitting an empty ids string yields one empty id,
        // so the loop still runs once.
        String[] invite_member_names=tipGroupNoCanMessageSend.getInviteMemberNames().split("、");
        String[] invite_member_ids=tipGroupNoCanMessageSend.getInviteMemberIds().split(",");
        // indexOf returns the first position, so for a repeated id every occurrence takes the name
        // from the first occurrence's position.
        List<String> inviteUids= Arrays.asList(invite_member_ids);
        // Stores the name chosen for each id in id order, so the span loop can recompute each
        // name's offset in the joined text.
        String[] inviteNames=new String[invite_member_ids.length];
        StringBuilder translations=new StringBuilder();
        // Prefer the cached friend name, otherwise the name carried by the message
        for(int k=0;k<invite_member_ids.length;k++){
            if(uids.contains(invite_member_ids[k])) {
                if (!names.get(uids.indexOf(invite_member_ids[k])).equals("")) {
                    inviteNames[k]=names.get(uids.indexOf(invite_member_ids[k]));
                    translations.append(names.get(uids.indexOf(invite_member_ids[k])));
                    translations.append("、");
                } else {
                    // nameAt returns the id itself when the name list is shorter than the id list.
                    inviteNames[k]=nameAt(invite_member_names,inviteUids.indexOf(invite_member_ids[k]),invite_member_ids[k]);
                    translations.append(inviteNames[k]);
                    translations.append("、");
                }
            }else {
                inviteNames[k]=nameAt(invite_member_names,inviteUids.indexOf(invite_member_ids[k]),invite_member_ids[k]);
                translations.append(inviteNames[k]);
                translations.append("、");
            }
        }
        String msgCont="";
        // Removes the trailing "、" left by the loop; the check stops substring from running on an
        // empty builder. The names A and B build "A、B、", which is trimmed to "A、B".
        if(!translations.toString().equals("")){
            msgCont= translations.toString().substring(0,translations.toString().length()
                    -1);
        }
        SpannableString spannableString=new SpannableString(msgCont+"拒绝了群聊邀请");
        // start is the index where the current name begins. For the names Al and Bo, the text
        // starts "Al、Bo", so the spans cover 0 to 2 and 3 to 5.
        int start=0;
        for(int k=0;k<invite_member_ids.length;k++){
            // Copied into a final local so that each span's click opens the profile for its own
            // id.
            final String tempId=invite_member_ids[k];
            ClickableSpan clickableSpan=new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The length check keeps substring from running on an empty target id; the
                    // first character is dropped and the rest is sent as the group id.
                    if(uiMessage.getTargetId().length()>0){
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId",tempId)
                                .putExtra("type", "6")
                                .putExtra("groupId",uiMessage.getTargetId().substring(1,
                                        uiMessage.getTargetId().length())));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colours each name and removes the default link underline.
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan,start,start+inviteNames[k].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // skip the name and its "、" separator
            start=start+inviteNames[k].length()+1;
        }
        // Required for the TextView to pass taps on to the ClickableSpans.
        viewHolder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.invite_tip.setText(spannableString);
    }

    @Override
    public Spannable getContentSummary(TipGroupNoCanMessageSend tipGroupNoCanMessageSend) {
        List<String> uids=new ArrayList<>();
        List<String> names=new ArrayList<>();
        Realm realm=Realm.getDefaultInstance();
        RealmResults<FriendsCache> friendsCaches=realm.where(FriendsCache.class).findAll();
        for(int j=0;j<friendsCaches.size();j++){
            uids.add(""+friendsCaches.get(j).getUserId());
            names.add(friendsCaches.get(j).getUserName());
        }
        realm.close();
        String[] invite_member_names=tipGroupNoCanMessageSend.getInviteMemberNames().split("、");
        String[] invite_member_ids=tipGroupNoCanMessageSend.getInviteMemberIds().split(",");
        List<String> inviteUids= Arrays.asList(invite_member_ids);
        StringBuilder translations=new StringBuilder();
        for(int k=0;k<invite_member_ids.length;k++){
            if(uids.contains(invite_member_ids[k])) {
                if (!names.get(uids.indexOf(invite_member_ids[k])).equals("")) {
                    translations.append(names.get(uids.indexOf(invite_member_ids[k])));
                    translations.append("、");
                } else {
                    translations.append(nameAt(invite_member_names,inviteUids.indexOf(invite_member_ids[k]),invite_member_ids[k]));
                    translations.append("、");
                }
            }else {
                translations.append(nameAt(invite_member_names,inviteUids.indexOf(invite_member_ids[k]),invite_member_ids[k]));
                translations.append("、");
            }
        }
        String msgCont="";
        if(!translations.toString().equals("")){
            msgCont= translations.toString().substring(0,translations.toString().length()
                    -1);
        }
        SpannableString spannableString=new SpannableString(msgCont+"拒绝了群聊邀请");
        return spannableString;
    }
    /**
     * Returns memberNames[index] when the index is within the array, or else fallback. Both
     * indexOf's -1 and an index past a short name list produce the fallback.
     */
    private static String nameAt(String[] memberNames, int index, String fallback) {
        if (index >= 0 && index < memberNames.length) {
            return memberNames[index];
        }
        return fallback;
    }

    /**
     * Holds the TextView found in newView so that bindView does not search for it again.
     */
    class ViewHolder {

        TextView invite_tip;
    }
    /**
     * Left empty: tapping the item does nothing beyond the name spans.
     */
    @Override
    public void onItemClick(View view, int i, TipGroupNoCanMessageSend tipGroupNoCanMessageSend, UIMessage uiMessage) {

    }

}

/*
 * Renders the group-rename notice as a centred line of text in a conversation and builds the
 * summary text for that notice. newView inflates the tip layout and stores a ViewHolder in the
 * view's tag, and bindView reads that holder back and fills its TextView. Both bindView and
 * getContentSummary compare the editor id with the user id stored in preferences. For that user
 * they produce a plain sentence; otherwise they take a name from the local Realm friend cache or,
 * failing that, from the message. Only bindView turns the editor's name into a link that opens the
 * user's home screen for this group.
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
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties this provider to TipGroupNameEditMessageSend content and turns off read state, portrait,
 * progress and warning decorations, so the item is just centred text; the summary is shown without
 * a sender-name prefix.
 */
@ProviderTag(messageContent = TipGroupNameEditMessageSend.class,showReadState = false,showPortrait = false,showProgress = false,showWarning = false,showSummaryWithName = false,centerInHorizontal = true)
public class TipGroupNameEditMessageReceive extends IContainerItemProvider.MessageProvider <TipGroupNameEditMessageSend> {

    /**
     * Set on every newView call and read later by the click span to start the activity and resolve
     * the link colour, so it holds the context of the most recent newView.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext=context;
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // viewGroup.
        View view= LayoutInflater.from(context).inflate(R.layout.item_message_invitetip,null);
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.invite_tip=(TextView) view.findViewById(R.id.invite_tip);
        // bindView casts the tag back to ViewHolder, so every view it receives must have come from
        // newView.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, final TipGroupNameEditMessageSend tipGroupNameEditMessageSend, final UIMessage uiMessage) {
        ViewHolder viewHolder= (ViewHolder) view.getTag();
        // A match means the reader edited the name, so the sentence is addressed to them and needs
        // no link.
        if(tipGroupNameEditMessageSend.getEditorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
            viewHolder.invite_tip.setText("你修改群名为"+"\""+tipGroupNameEditMessageSend.getGroupNewName()+"\"");
        }else {
            // Each bind opens the default Realm, copies every cached friend's id and name into two
            // parallel lists, and closes the instance before those strings are used.
            Realm realm=Realm.getDefaultInstance();
            RealmResults<FriendsCache> friendsCaches=realm.where(FriendsCache.class).findAll();
            List<String> uids=new ArrayList<>();
            List<String> names=new ArrayList<>();
            for(int j=0;j<friendsCaches.size();j++){
                // Concatenating with "" turns the id into a String, so contains and indexOf can
                // compare it with the editor id string.
                uids.add(""+friendsCaches.get(j).getUserId());
                names.add(friendsCaches.get(j).getUserName());
            }
            realm.close();
            // Prefer the cached friend name, otherwise the name carried by the message
            String user_name="";
            // indexOf returns the first match, so if the cache holds a duplicate id, the earliest
            // entry's name is used. A cached name that is empty counts as no name.
            if(uids.contains(tipGroupNameEditMessageSend.getEditorId())){
                if(!names.get(uids.indexOf(tipGroupNameEditMessageSend.getEditorId())).equals("")){
                    user_name=names.get(uids.indexOf(tipGroupNameEditMessageSend.getEditorId()));
                }else {
                    user_name=tipGroupNameEditMessageSend.getEditorName();
                }
            }else {
                user_name=tipGroupNameEditMessageSend.getEditorName();
            }
            // The text is a quote, the name, a quote, the fixed phrase and the quoted new name, so
            // the name always starts at index 1. For the name Tom, the quote sits at 0, Tom covers
            // 1 to 3 and the closing quote sits at 4.
            SpannableString spannableString=new SpannableString("\""+user_name+"\""+"修改群名为"+"\""+tipGroupNameEditMessageSend.getGroupNewName()+"\"");
            ClickableSpan clickableSpan=new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // substring(1, length) drops the first character of the conversation target id
                    // and passes the rest as the group id; type is the fixed value "6".
                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                        .putExtra("userId",tipGroupNameEditMessageSend.getEditorId())
                                        .putExtra("type", "6")
                            .putExtra("groupId",uiMessage.getTargetId().substring(1,
                                    uiMessage.getTargetId().length())));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Applies the name colour and removes the underline that ClickableSpan draws
                    // by default.
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);
                }
            };
            // The span runs from 1 to length+1, with the end excluded, which covers exactly the
            // name between the quotes; for Tom that is 1 to 4.
            spannableString.setSpan(clickableSpan,1,user_name.length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpan.
            viewHolder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.invite_tip.setText(spannableString);
        }
    }

    @Override
    public Spannable getContentSummary(TipGroupNameEditMessageSend tipGroupNameEditMessageSend) {
        // Branches the same way as bindView but returns plain text without a span.
        if(tipGroupNameEditMessageSend.getEditorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
            String user_name="\""+tipGroupNameEditMessageSend.getGroupNewName()+"\"";
            SpannableString spannableString=new SpannableString("你修改群名为"+user_name);
            return spannableString;
        }else {
            // Repeats bindView's friend-cache lookup; the two must stay in step so the summary
            // names the same person as the bubble.
            Realm realm=Realm.getDefaultInstance();
            RealmResults<FriendsCache> friendsCaches=realm.where(FriendsCache.class).findAll();
            List<String> uids=new ArrayList<>();
            List<String> names=new ArrayList<>();
            for(int j=0;j<friendsCaches.size();j++){
                uids.add(""+friendsCaches.get(j).getUserId());
                names.add(friendsCaches.get(j).getUserName());
            }
            realm.close();
            String user_name="";
            if(uids.contains(tipGroupNameEditMessageSend.getEditorId())){
                if(!names.get(uids.indexOf(tipGroupNameEditMessageSend.getEditorId())).equals("")){
                    user_name=names.get(uids.indexOf(tipGroupNameEditMessageSend.getEditorId()));
                }else {
                    user_name=tipGroupNameEditMessageSend.getEditorName();
                }
            }else {
                user_name=tipGroupNameEditMessageSend.getEditorName();
            }
            SpannableString spannableString=new SpannableString("\""+user_name+"\""+"修改群名为"+"\""+tipGroupNameEditMessageSend.getGroupNewName()+"\"");
            return spannableString;
        }
    }
    /**
     * Holds the TextView found in newView so that bindView does not search for it again.
     */
    class ViewHolder {

        TextView invite_tip;
    }
    /**
     * Left empty: tapping the item does nothing, and only the name span responds to clicks.
     */
    @Override
    public void onItemClick(View view, int i, TipGroupNameEditMessageSend tipGroupNameEditMessageSend, UIMessage uiMessage) {

    }

}

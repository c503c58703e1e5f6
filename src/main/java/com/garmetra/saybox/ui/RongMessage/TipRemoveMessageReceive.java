/*
 * Renders the centered system tip shown when group members are removed, turning a
 * TipRemoveMessageSend into either a text view or a conversation summary. Both bindView and
 * getContentSummary load every cached friend from the default Realm and resolve each removed
 * member and the remover to a display name. They then pick one of three sentences, depending on
 * whether the current user, read from preferences under user_id, did the removing, was removed, or
 * only saw it. bindView reads back the ViewHolder that newView attaches as the view's tag.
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
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ProviderTag(
        messageContent = TipRemoveMessageSend.class,
        showPortrait = false,
        centerInHorizontal = true,
        showProgress = false,
        showReadState = false,
        showSummaryWithName = false,
        showWarning = false)
public class TipRemoveMessageReceive extends IContainerItemProvider.MessageProvider<TipRemoveMessageSend> {

    /**
     * Set by newView and read in bindView to look up the current user id; it holds the context of
     * the most recently created view.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder holder = new ViewHolder();
        holder.invite_tip = (TextView) view.findViewById(R.id.invite_tip);
        view.setTag(holder);
        return view;
    }

    @Override    public void bindView(View v, int position, final TipRemoveMessageSend content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        //获取群成员名
        List<String> IDlist = new ArrayList<>();
        List<String> RemarkNamelist = new ArrayList<>();

        // This Realm stays open until the end of bindView because, although the id and name lists
        // are copied out first, the remover lookup below queries it again.
        Realm realm =Realm.getDefaultInstance();
        RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
        // IDlist and RemarkNamelist are parallel lists: index i holds a friend's id as a decimal
        // string in one and that friend's cached name in the other, so indexOf on the first
        // locates the name in the second.
        for (int i=0; i<results.size(); i++){
            IDlist.add(""+results.get(i).getUserId());
            RemarkNamelist.add(results.get(i).getUserName());
        }
        // Names are split on 、 and ids on commas, then paired by position, so id k takes name k.
        // For ids "7,9", names "Amy、Bob" and a cached friend 9 named Bobby, the loop builds
        // "Amy、Bobby、".
        String[] invite_userArray = content.getGroupMemberNames().split("、");
        String[] invite_IDArray = content.getGroupMemberIds().split(",");
        List<String> userList = Arrays.asList(invite_IDArray);
        String[] StringArray = new String[invite_IDArray.length];
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < invite_IDArray.length; i++) {
            if (IDlist.contains(invite_IDArray[i])){
                // A cached friend with a non-empty name wins. An empty cached name, or an id not
                // in the cache, falls back to the name sent in the message.
                if (!RemarkNamelist.get(IDlist.indexOf(invite_IDArray[i])).equals("")){
                    StringArray[i] = RemarkNamelist.get(IDlist.indexOf(invite_IDArray[i]));
                    stringBuilder.append(RemarkNamelist.get(IDlist.indexOf(invite_IDArray[i])));
                    stringBuilder.append("、");
                }else {
                    // The bounds check drops an id whose position has no matching name, so a
                    // message with more ids than names lists only the names it has.
                    if (userList.contains(invite_IDArray[i]) && userList.indexOf(invite_IDArray[i]) < invite_userArray.length) {
                        StringArray[i] = invite_userArray[userList.indexOf(invite_IDArray[i])];
                        stringBuilder.append(invite_userArray[userList.indexOf(invite_IDArray[i])]);
                        stringBuilder.append("、");
                    }
                }
            }else{
                if (userList.contains(invite_IDArray[i]) && userList.indexOf(invite_IDArray[i]) < invite_userArray.length) {
                    StringArray[i] = invite_userArray[userList.indexOf(invite_IDArray[i])];
                    stringBuilder.append(invite_userArray[userList.indexOf(invite_IDArray[i])]);
                    stringBuilder.append("、");
                }
            }
        }
        String tostring;
        // Trims the one trailing 、 that the loop leaves after the last name; if nothing was
        // appended the text is empty.
        if (!stringBuilder.toString().equals("")){
            tostring = stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        }else{
            tostring = "";
        }

        // Compares the remover id as a string with the current user id stored under user_id; on a
        // match the tip says you removed the listed members.
        if (content.getInvitorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id",""))){
            holder.invite_tip.setText("你将\"" + tostring + "\"移出了群聊");
        }else{
            //查询本地数据库
            try {
                realm.where(FriendsCache.class).equalTo("userId",Long.parseLong(content.getInvitorId())).findAll();
            } catch (NumberFormatException e) {
                // A non-numeric inviter id has no cache entry to look up.
            }
            String str;
            // The remover's name resolves the same way as each member's: a non-empty cached name
            // first, otherwise the name carried in the message.
            if (IDlist.contains(content.getInvitorId())){
                if (!RemarkNamelist.get(IDlist.indexOf(content.getInvitorId())).equals("")){
                    str = RemarkNamelist.get(IDlist.indexOf(content.getInvitorId()));
                }else {
                    str = content.getInvitorName();
                }
            }else{
                str = content.getInvitorName();
            }

            // When the current user's id is among the removed ids, the tip tells them they were
            // removed and names only the remover; otherwise it names both the remover and the
            // removed members.
            if (userList.contains(PreferencesUtils.getString(mContext,"user_id","0"))){
                holder.invite_tip.setText("你被\"" + str + "\"移出了群聊");

            }else{
                holder.invite_tip.setText("\"" + str + "\"将\"" + tostring + "\"移出了群聊");
            }

        }
        // Releases the Realm instance taken at the start of bindView, after its last query.
        realm.close();
    }

    /**
     * Builds the same sentence as bindView for the summary text, but closes its Realm right after
     * copying the friend cache, since nothing later queries it.
     */
    @Override
    public Spannable getContentSummary(TipRemoveMessageSend data) {
        //获取群成员名

        List<String> IDlist = new ArrayList<>();
        List<String> RemarkNamelist = new ArrayList<>();

        Realm realm =Realm.getDefaultInstance();
        RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
        for (int i=0; i<results.size(); i++){
            IDlist.add(""+results.get(i).getUserId());
            RemarkNamelist.add(results.get(i).getUserName());
        }
        realm.close();


        String[] invite_userArray = data.getGroupMemberNames().split("、");
        String[] invite_IDArray = data.getGroupMemberIds().split(",");
        List<String> userList = Arrays.asList(invite_IDArray);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < invite_IDArray.length; i++) {
            if (IDlist.contains(invite_IDArray[i])){
                if (!RemarkNamelist.get(IDlist.indexOf(invite_IDArray[i])).equals("")){
                    if (IDlist.contains(invite_IDArray[i]) && (IDlist.indexOf(invite_IDArray[i]) < RemarkNamelist.size())) {
                        stringBuilder.append(RemarkNamelist.get(IDlist.indexOf(invite_IDArray[i])));
                        stringBuilder.append("、");
                    }
                }else {
                    if (userList.contains(invite_IDArray[i]) && userList.indexOf(invite_IDArray[i]) < invite_userArray.length) {
                        stringBuilder.append(invite_userArray[userList.indexOf(invite_IDArray[i])]);
                        stringBuilder.append("、");
                    }
                }
            }else{
                if (userList.contains(invite_IDArray[i]) && userList.indexOf(invite_IDArray[i]) < invite_userArray.length) {
                    stringBuilder.append(invite_userArray[userList.indexOf(invite_IDArray[i])]);
                    stringBuilder.append("、");
                }
            }
        }
        String tostring;
        if (!stringBuilder.toString().equals("")){
            tostring = stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
        }else{
            tostring = "";
        }

        if (data.getInvitorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id",""))){
            return new SpannableString("你将\"" + tostring + "\"移出了群聊");
        }else{
            String str;
            if (IDlist.contains(data.getInvitorId())) {
                if (!RemarkNamelist.get(IDlist.indexOf(data.getInvitorId())).equals("")) {
                    str = RemarkNamelist.get(IDlist.indexOf(data.getInvitorId()));
                } else {
                    str = data.getInvitorName();
                }
            } else {
                str = data.getInvitorName();
            }
            if (userList.contains(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id","0"))){
                return new SpannableString("你被\"" + str + "\"移出了群聊");
            }else{
                return new SpannableString("\"" + str + "\"将\"" + tostring + "\"移出了群聊");
            }

        }
    }

    @Override
    public void onItemClick(View view, int position, TipRemoveMessageSend content, UIMessage message) {

    }

    /**
     * Stored on the inflated view with setTag so bindView reaches the TextView without another
     * findViewById.
     */
    class ViewHolder {
        TextView invite_tip;
    }
}

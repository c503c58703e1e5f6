package com.garmetra.saybox.ui.RongMessage;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds this provider to RedPacketMsgSend content, so every message of that type, sent or
 * received, is drawn by this class.
 */
@ProviderTag(messageContent = RedPacketMsgSend.class,showReadState = true,showSummaryWithName = true,showProgress = true,showPortrait = true,centerInHorizontal = false, showWarning = true )
public class RedPacketMsgReceive extends IContainerItemProvider.MessageProvider<RedPacketMsgSend> {
    /**
     * Set in newView and read in bindView for the "user_id" preference lookup, so a view must come
     * from newView before bindView runs.
     */
    private Context mContext;
    private BasePopupView loadingPopup;

    class ViewHolder {
        TextView redpacket_remark;
        TextView redpacket_state;
        RoundLinearLayout redpacket_container;
        ImageView redpacket_logo;
        TextView redpacket_amount;
        TextView redpacket_tag;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        // One loading popup per inflated item view. It can be closed with Back but not by touching
        // outside it.
        loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).asLoading("正在加载中");
        // Inflated with a null parent, so layout params on the layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_redpacket_message, null);
        ViewHolder holder = new ViewHolder();
        holder.redpacket_remark = (TextView) view.findViewById(R.id.redpacket_remark);
        holder.redpacket_state = (TextView) view.findViewById(R.id.redpacket_state);
        holder.redpacket_container = (RoundLinearLayout) view.findViewById(R.id.redpacket_container);
        holder.redpacket_logo = (ImageView) view.findViewById(R.id.redpacket_logo);
        holder.redpacket_amount = (TextView) view.findViewById(R.id.redpacket_amount);
        holder.redpacket_tag = (TextView) view.findViewById(R.id.redpacket_tag);
        // bindView casts this tag back to ViewHolder, so every view passed to bindView must come
        // from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, final RedPacketMsgSend content, final UIMessage message) {
        RedPacketMsgReceive.ViewHolder holder = (RedPacketMsgReceive.ViewHolder) view.getTag();
        // The default greeting is 9 characters, so it is checked before the length rule to show it
        // in full rather than cut. The remark must not be null.
        if (content.getRedPacketRemark().equals("恭喜发财，大吉大利")){
            holder.redpacket_remark.setText(content.getRedPacketRemark());
        }else if (content.getRedPacketRemark().length()>8){
            holder.redpacket_remark.setText(content.getRedPacketRemark().substring(0, 8)+"...");
        }else if (!content.getRedPacketRemark().equals("")){
            holder.redpacket_remark.setText(content.getRedPacketRemark());
        }else {
            holder.redpacket_remark.setText("恭喜发财，大吉大利");
        }
        // Red packet state: 1 claimed, 2 expired, 3 fully claimed; the cached state wins over the message's own
        Realm realm = Realm.getDefaultInstance();
        // Only the first matching cache row (get(0)) is used, even if several rows share this
        // redPacketId.
        RealmResults<RedPacketStateCache> redPacketStateCache = realm.where(RedPacketStateCache.class).equalTo("redPacketId", content.getRedPacketId()).findAll();
        if (redPacketStateCache != null ) {
            if (redPacketStateCache.size()>0){
                if (redPacketStateCache.get(0).getRedPacketState() == 1) {
                    holder.redpacket_state.setText("已领取");
                    holder.redpacket_container.setAlpha(0.5F);
                } else if (redPacketStateCache.get(0).getRedPacketState() == 2) {
                    holder.redpacket_state.setText("红包已过期");
                    holder.redpacket_container.setAlpha(0.5F);
                } else if (redPacketStateCache.get(0).getRedPacketState() == 3) {
                    holder.redpacket_state.setText("已被领完");
                    holder.redpacket_container.setAlpha(0.5F);
                } else {
                    // In a private chat an open packet always shows the open label, whatever its
                    // receive type.
                    if (message.getConversationType()== Conversation.ConversationType.PRIVATE){
                        holder.redpacket_state.setText("查看红包");
                        holder.redpacket_container.setAlpha(1.0F);
                    }else {
                        // Receive type "2" limits a packet to the ids in receiveIds. The split
                        // does not trim, so "12,34" matches user "34" but "12, 34" does not.
                        if (content.getReceiveType().equals("2")){
                            String[] arry = content.getReceiveIds().split(",");
                            List<String> receiveIds = new ArrayList<>();
                            for (int i=0;i<arry.length;i++){
                                receiveIds.add(arry[i]);
                            }
                            // A user in the list gets the open label. Anyone else sees the
                            // recipient name from getToUserName().
                            if (receiveIds.contains(PreferencesUtils.getString(mContext, "user_id", ""))){
                                holder.redpacket_state.setText("查看红包");
                                holder.redpacket_container.setAlpha(1.0F);
                            }else {
                                holder.redpacket_state.setText(content.getToUserName());
                                holder.redpacket_container.setAlpha(1.0F);
                            }
                        }else {
                            holder.redpacket_state.setText("查看红包");
                            holder.redpacket_container.setAlpha(1.0F);
                        }
                    }
                }
            }else {
                // With no cache row, the state string carried in the message decides the label.
                if (content.getRedPacketState().equals("1")){
                    holder.redpacket_state.setText("已领取");
                    holder.redpacket_container.setAlpha(0.5F);
                }else if (content.getRedPacketState().equals("2")){
                    holder.redpacket_state.setText("红包已过期");
                    holder.redpacket_container.setAlpha(0.5F);
                }else if (content.getRedPacketState().equals("3")){
                    holder.redpacket_state.setText("已被领完");
                    holder.redpacket_container.setAlpha(0.5F);
                }else {
                    if (message.getConversationType()== Conversation.ConversationType.PRIVATE){
                        holder.redpacket_state.setText("查看红包");
                        holder.redpacket_container.setAlpha(1.0F);
                    }else {
                        if (content.getReceiveType().equals("2")){
                            String[] arry = content.getReceiveIds().split(",");
                            List<String> receiveIds = new ArrayList<>();
                            for (int i=0;i<arry.length;i++){
                                receiveIds.add(arry[i]);
                            }
                            if (receiveIds.contains(PreferencesUtils.getString(mContext, "user_id", ""))){
                                holder.redpacket_state.setText("查看红包");
                                holder.redpacket_container.setAlpha(1.0F);
                            }else {
                                holder.redpacket_state.setText(content.getToUserName());
                                holder.redpacket_container.setAlpha(1.0F);
                            }
                        }else {
                            holder.redpacket_state.setText("查看红包");
                            holder.redpacket_container.setAlpha(1.0F);
                        }
                    }
                }
            }
        }else {
            // The same state rules as above, driven only by the message's state string.
            if (content.getRedPacketState().equals("1")){
                holder.redpacket_state.setText("已领取");
                holder.redpacket_container.setAlpha(0.5F);
            }else if (content.getRedPacketState().equals("2")){
                holder.redpacket_state.setText("红包已过期");
                holder.redpacket_container.setAlpha(0.5F);
            }else if (content.getRedPacketState().equals("3")){
                holder.redpacket_state.setText("已被领完");
                holder.redpacket_container.setAlpha(0.5F);
            }else {
                if (message.getConversationType()== Conversation.ConversationType.PRIVATE){
                    holder.redpacket_state.setText("查看红包");
                    holder.redpacket_container.setAlpha(1.0F);
                }else {
                    if (content.getReceiveType().equals("2")){
                        String[] arry = content.getReceiveIds().split(",");
                        List<String> receiveIds = new ArrayList<>();
                        for (int i=0;i<arry.length;i++){
                            receiveIds.add(arry[i]);
                        }
                        if (receiveIds.contains(PreferencesUtils.getString(mContext, "user_id", ""))){
                            holder.redpacket_state.setText("查看红包");
                            holder.redpacket_container.setAlpha(1.0F);
                        }else {
                            holder.redpacket_state.setText(content.getToUserName());
                            holder.redpacket_container.setAlpha(1.0F);
                        }
                    }else {
                        holder.redpacket_state.setText("查看红包");
                        holder.redpacket_container.setAlpha(1.0F);
                    }
                }
            }
        }



        // The amount is never shown in private chats. In other chats it shows as "¥" plus
        // redPrice, and an empty redPrice hides it.
        if (message.getConversationType()== Conversation.ConversationType.PRIVATE){
            holder.redpacket_amount.setVisibility(View.GONE);
        }else {
            if (!content.getRedPrice().equals("")){
                holder.redpacket_amount.setText("¥"+content.getRedPrice());
                holder.redpacket_amount.setVisibility(View.VISIBLE);
            }else {
                holder.redpacket_amount.setVisibility(View.GONE);
            }
        }

        // The exclusive tag for receive type "2" takes precedence over redType. Otherwise redType
        // "1" picks the first tag and any other value picks the second.
        if (content.getReceiveType().equals("2")){
            holder.redpacket_tag.setText("专属红包");
        }else {
            if (content.getRedType().equals("1")){
                holder.redpacket_tag.setText("支付宝红包");
            }else {
                holder.redpacket_tag.setText("说盒红包");
            }
        }
    }

    @Override
    public Spannable getContentSummary(RedPacketMsgSend data) {
        // Builds the one-line summary text. The current user's id is read through AppManager's
        // current activity rather than mContext, so this summary does not depend on newView having
        // run first.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RedPacketStateCache> redPacketStateCache = realm.where(RedPacketStateCache.class).equalTo("redPacketId", data.getRedPacketId()).findAll();
        if (redPacketStateCache != null ) {
            if (redPacketStateCache.size()>0){
                if (redPacketStateCache.get(0).getRedPacketState() == 1) {
                    // A cached "claimed" row is phrased from the current user's side when the
                    // cached receiver is that user.
                    if (redPacketStateCache.get(0).getReceviveUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                        // A packet the current user both sent and claimed gets its own wording.
                        if (data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                            return new SpannableString("你领取了你自己发的红包");
                        }else {
                            // The friend cache is copied into parallel id and name lists. The ids
                            // are turned into strings with ""+ so they can be compared with the
                            // message's string ids.
                            RealmResults<FriendsCache> list = null;
                            list = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                            List<String> userIds = new ArrayList<>();
                            List<String> userNames = new ArrayList<>();
                            for (int i=0;i<list.size();i++){
                                userIds.add(""+list.get(i).getUserId());
                                userNames.add(list.get(i).getUserName());
                            }
                            if (userIds.contains(data.getSendUserId())){
                                // A non-empty friend name is preferred. An empty name, or a sender
                                // who is not a friend, falls back to the name carried in the
                                // message.
                                if (!userNames.get(userIds.indexOf(data.getSendUserId())).equals("")){
                                    return new SpannableString("你已领取了"+userNames.get(userIds.indexOf(data.getSendUserId()))+"的红包");
                                }else {
                                    return new SpannableString("你已领取了"+data.getSendUserName()+"的红包");
                                }
                            }else {
                                return new SpannableString("你已领取了"+data.getSendUserName()+"的红包");
                            }
                        }
                    }else {
                        // Here someone else claimed the packet, and the text always says they
                        // claimed "your" packet.
                        RealmResults<FriendsCache> list = null;
                        list = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                        List<String> userIds = new ArrayList<>();
                        List<String> userNames = new ArrayList<>();
                        for (int i=0;i<list.size();i++){
                            userIds.add(""+list.get(i).getUserId());
                            userNames.add(list.get(i).getUserName());
                        }
                        // indexOf returns the first match, so if a friend id appears twice, the
                        // first row's name is used.
                        if (userIds.contains(data.getReceiveUserId())){
                            if (!userNames.get(userIds.indexOf(data.getReceiveUserId())).equals("")){
                                return new SpannableString(userNames.get(userIds.indexOf(data.getReceiveUserId()))+"领取了你的红包");
                            }else {
                                return new SpannableString(data.getReceiveUserName()+"领取了你的红包");
                            }
                        }else {
                            return new SpannableString(data.getReceiveUserName()+"领取了你的红包");
                        }
                    }

                } else if (redPacketStateCache.get(0).getRedPacketState() == 2) {
                    return new SpannableString("红包已过期");
                } else if (redPacketStateCache.get(0).getRedPacketState() == 3) {
                    return new SpannableString("已被领完");
                } else {
                    if (data.getRedType().equals("1")){
                        return  new SpannableString("[支付宝红包]"+data.getRedPacketRemark());
                    }else {
                        return new SpannableString("[说盒红包]"+data.getRedPacketRemark());
                    }
                }
            }else {
                // State "0" is the normal summary. Only "0" gives it on this path, so every other
                // value except "1" and "3" reads as expired.
                if (data.getRedPacketState().equals("0")){
                    if (data.getRedType().equals("1")){
                        return  new SpannableString("[支付宝红包]"+data.getRedPacketRemark());
                    }else {
                        return new SpannableString("[说盒红包]"+data.getRedPacketRemark());
                    }
                }
                // On this path the receiver check uses the message's receiveUserId, not the cached
                // receiver id.
                if (data.getRedPacketState().equals("1")){
                    if (data.getReceiveUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                        RealmResults<FriendsCache> list = null;
                        list = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                        List<String> userIds = new ArrayList<>();
                        List<String> userNames = new ArrayList<>();
                        for (int i=0;i<list.size();i++){
                            userIds.add(""+list.get(i).getUserId());
                            userNames.add(list.get(i).getUserName());
                        }
                        if (userIds.contains(data.getSendUserId())){
                            if (!userNames.get(userIds.indexOf(data.getSendUserId())).equals("")){
                                return new SpannableString("你已领取了"+userNames.get(userIds.indexOf(data.getSendUserId()))+"的红包");
                            }else {
                                return new SpannableString("你已领取了"+data.getSendUserName()+"的红包");
                            }
                        }else {
                            return new SpannableString("你已领取了"+data.getSendUserName()+"的红包");
                        }
                    }else {
                        RealmResults<FriendsCache> list = null;
                        list = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                        List<String> userIds = new ArrayList<>();
                        List<String> userNames = new ArrayList<>();
                        for (int i=0;i<list.size();i++){
                            userIds.add(""+list.get(i).getUserId());
                            userNames.add(list.get(i).getUserName());
                        }
                        if (userIds.contains(data.getReceiveUserId())){
                            if (!userNames.get(userIds.indexOf(data.getReceiveUserId())).equals("")){
                                return new SpannableString(userNames.get(userIds.indexOf(data.getReceiveUserId()))+"领取了你的红包");
                            }else {
                                return new SpannableString(data.getReceiveUserName()+"领取了你的红包");
                            }
                        }else {
                            return new SpannableString(data.getReceiveUserName()+"领取了你的红包");
                        }
                    }

                }else if (data.getRedPacketState().equals("3")){
                    return new SpannableString("已被领完");
                }else {
                    // Unlike bindView, an unknown state string here produces the expired text
                    // rather than the open label.
                    return new SpannableString("红包已过期");
                }
            }
        }else {
            if (data.getRedPacketState().equals("0")){
                if (data.getRedType().equals("1")){
                    return  new SpannableString("[支付宝红包]"+data.getRedPacketRemark());
                }else {
                    return new SpannableString("[说盒红包]"+data.getRedPacketRemark());
                }
            }
            // The same mapping as the no-cache branch above, reached when the query result is
            // null.
            if (data.getRedPacketState().equals("1")){
                if (data.getReceiveUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                    RealmResults<FriendsCache> list = null;
                    list = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                    List<String> userIds = new ArrayList<>();
                    List<String> userNames = new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        userIds.add(""+list.get(i).getUserId());
                        userNames.add(list.get(i).getUserName());
                    }
                    // The self-sent check runs after the friend lists are built, and its result
                    // does not depend on them.
                    if (data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                        return new SpannableString("你领取了你自己发的红包");
                    }else {
                        if (userIds.contains(data.getSendUserId())){
                            if (!userNames.get(userIds.indexOf(data.getSendUserId())).equals("")){
                                return new SpannableString("你已领取了"+userNames.get(userIds.indexOf(data.getSendUserId()))+"的红包");
                            }else {
                                return new SpannableString("你已领取了"+data.getSendUserName()+"的红包");
                            }
                        }else {
                            return new SpannableString("你已领取了"+data.getSendUserName()+"的红包");
                        }
                    }
                }else {
                    RealmResults<FriendsCache> list = null;
                    list = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                    List<String> userIds = new ArrayList<>();
                    List<String> userNames = new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        userIds.add(""+list.get(i).getUserId());
                        userNames.add(list.get(i).getUserName());
                    }
                    if (userIds.contains(data.getReceiveUserId())){
                        if (!userNames.get(userIds.indexOf(data.getReceiveUserId())).equals("")){
                            return new SpannableString(userNames.get(userIds.indexOf(data.getReceiveUserId()))+"领取了你的红包");
                        }else {
                            return new SpannableString(data.getReceiveUserName()+"领取了你的红包");
                        }
                    }else {
                        return new SpannableString(data.getReceiveUserName()+"领取了你的红包");
                    }
                }

            }else if (data.getRedPacketState().equals("3")){
                return new SpannableString("已被领完");
            }else {
                return new SpannableString("红包已过期");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, RedPacketMsgSend content, UIMessage message) {
        // Routing depends on redType first and conversation type second. Type "1" uses one detail
        // call for every conversation type. Other types use one call for groups and another for
        // all non-group chats.
        if (content.getRedType().equals("1")){
            getRedPacketDet(view.getContext(),content.getRedPacketId(),content,message);
        }else {
            if (message.getConversationType()== Conversation.ConversationType.GROUP) {
                getAlGrRedPacketDet(view.getContext(),content.getRedPacketId(),content,message);
            }else {
                getAlRedPacketDet(view.getContext(),content.getRedPacketId(),content,message);
            }
        }
    }

}

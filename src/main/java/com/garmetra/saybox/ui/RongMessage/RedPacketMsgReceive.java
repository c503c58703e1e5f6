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
import android.app.Activity;
import android.content.Intent;
import com.google.gson.Gson;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroOldActivity;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetPriActivity;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.ui.PopUpWindow.RedPacketPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.ToastUtil;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongContext;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.RedPacketInfoBySx;
import com.garmetra.saybox.event.RefreshAliAuthState;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;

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
        // One loading popup per inflated item view, kept while one shows so its reply dismisses it.
        // It can be closed with Back but not by touching outside it.
        if (loadingPopup == null || !loadingPopup.isShow()) {
            loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).asLoading("正在加载中");
        }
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



        realm.close();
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
        try {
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
                            list = realm.where(FriendsCache.class).findAll();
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
                        list = realm.where(FriendsCache.class).findAll();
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
                        list = realm.where(FriendsCache.class).findAll();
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
                        list = realm.where(FriendsCache.class).findAll();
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
                    list = realm.where(FriendsCache.class).findAll();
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
                    list = realm.where(FriendsCache.class).findAll();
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
        } finally {
            realm.close();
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


    // Loads the red packet detail, caches its state and opens the matching detail screen or popup.
    private void getAlGrRedPacketDet(Context mContext,String rpId,RedPacketMsgSend RedPacketMsgSend, UIMessage uiMessage){
        // The loading popup is optional. When it is null the request runs with no indicator. It is
        // dismissed in onNext and onError but never in onComplete.
        if(loadingPopup != null){
            loadingPopup.show();
        }
        // Network I/O runs on the io scheduler and every callback runs on the main thread. The
        // toasts, startActivity, the popups and Realm's executeTransactionAsync all depend on
        // that, since Realm delivers its callbacks on the calling Looper thread. The sign token is
        // read from preferences on each call and defaults to "".
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAlGrRedDetail(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(mContext, "user_signtoken", ""), rpId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(loadingPopup!=null){
                    loadingPopup.dismiss();
                }
                // A missing "code" or "message" field, a malformed body, or a failure reading the
                // body all end in the same parse-error toast. A non-2000 response without
                // "message" therefore shows that toast instead of a server message.
                try {
                    // bytes() reads the whole body into memory. The same text is parsed twice:
                    // once as a JSONObject for the code, and once by Gson into RedPacketInfo.
                    String result = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.get("code").toString();
                    // Success is the code "2000" compared as text, so both a numeric 2000 and the
                    // string "2000" pass. Any other code toasts the server's "message".
                    if ("2000".equals(resultCode)) {
                        Gson gson = new Gson();
                        RedPacketInfo alGrAircoupInfo = gson.fromJson(result, RedPacketInfo.class);
                        // A successful response without data shows the fetch-failure toast and
                        // opens nothing.
                        if(alGrAircoupInfo.getData() != null){
                            // Amounts come in cents; pad one-decimal values to two decimals
                            String money = "" + alGrAircoupInfo.getData().getTotalFee()/(float)100;
                            // This is float division turned into text, then padded when only one
                            // digit follows the point. For example, 1250 becomes "12.5" then
                            // "12.50"; 1200 becomes "12.0" then "12.00"; 1234 stays "12.34".
                            if(money.contains(".")){
                                if(money.indexOf(".") == money.length()-2){
                                    money = money+"0";
                                }
                            }
                            // The same padding applies to this user's own share, getMyAmount.
                            String getMoney = "" + alGrAircoupInfo.getData().getMyAmount()/(float)100;
                            if(getMoney.contains(".")){
                                if(getMoney.indexOf(".") == getMoney.length()-2){
                                    getMoney = getMoney+"0";
                                }
                            }
                            // The same padding applies to the total already taken, getAmount.
                            String allGetMoney = "" + alGrAircoupInfo.getData().getAmount()/(float)100;
                            if(allGetMoney.contains(".")){
                                if(allGetMoney.indexOf(".") == allGetMoney.length()-2){
                                    allGetMoney = allGetMoney+"0";
                                }
                            }
                            // This branches on whether the current user sent the packet, comparing
                            // the message's sender id with the stored "user_id". Inside this
                            // method the parameter RedPacketMsgSend shadows the class of the same
                            // name, so every RedPacketMsgSend.xxx() call here acts on the message
                            // instance, not on static members.
                            if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                // On the sender side, status 1, 2 and 3 are each written to the
                                // Realm cache and onto the message with the same number before
                                // anything is shown.
                                if (alGrAircoupInfo.getData().getStatus() == 2) {
                                    // The cache row is tied to the message id and packet id. State
                                    // 2 leaves the receiver id unset, while state 1 stores the
                                    // current user and state 3 stores "".
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
                                    redPacketStateCache.setRedPacketState(2);
                                    // The write is asynchronous, so the screen or popup below
                                    // opens before it commits. copyToRealmOrUpdate replaces any
                                    // row with the same primary key, so opening the packet again
                                    // overwrites the cached state rather than adding a row. The
                                    // refresh events go out only after a successful commit, so
                                    // listeners read the new state. On failure nothing is posted
                                    // and nothing is shown.
                                    final Realm stateRealm = Realm.getDefaultInstance();
                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            // The two refresh events are posted in this order
                                            // every time the cache write commits.
                                            EventBus.getDefault().post(new RefreshNickShow());
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                            stateRealm.close();
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            stateRealm.close();
                                        }
                                    });
                                    // This sets the state on the message content and posts it on
                                    // the RongIM event bus so the chat item can redraw. It is
                                    // separate from the Realm cache and the EventBus refreshes
                                    // above, and it runs immediately rather than after the commit.
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("2");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // Group chats get the group detail screen with counts and the
                                    // receiver list. Any other conversation type gets the private
                                    // detail screen with fewer extras.
                                    if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                        // Intent extras need an ArrayList. A null or empty server
                                        // list becomes an empty list, so the screen always
                                        // receives a non-null getUserList.
                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                        if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                            receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                        }
                                        // getNum is packets sent minus stock left; for example, 10
                                        // sent with 3 left gives 7. getMoney is the padded total
                                        // already taken, and redPacketMeGetMoney is this user's
                                        // own padded share.
                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                .putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",2)
                                                .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                .putExtra("getMoney",allGetMoney)
                                                .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                .putExtra("redPacketMeGetMoney",getMoney)
                                                .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }else{
                                        mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",2)
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }
                                }else if(alGrAircoupInfo.getData().getStatus() == 1){
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                    redPacketStateCache.setRedPacketState(1);
                                    final Realm stateRealm = Realm.getDefaultInstance();
                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            EventBus.getDefault().post(new RefreshNickShow());
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                            stateRealm.close();
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            stateRealm.close();
                                        }
                                    });
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("1");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // In a private chat, the receiver shown is the first entry of
                                    // the receive list. Both values stay "" when the list is null
                                    // or empty.
                                    String lsGetHeader = "";
                                    String lsGetName = "";
                                    if( alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size() > 0){
                                        lsGetHeader = alGrAircoupInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                        lsGetName = alGrAircoupInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                    }
                                    if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                        if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                            receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                        }
                                        // For a sender with status 1 in a group, only type 2
                                        // passes redPacketState 1 to the screen. Other types pass
                                        // 0, even though 1 is cached and set on the message.
                                        if(alGrAircoupInfo.getData().getRedEnvelopesType() == 2){
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar","")
                                                    .putExtra("redPacketGetName","")
                                                    .putExtra("redPacketGetTime","")
                                                    .putExtra("redPacketState",1)
                                                    .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                    .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                    .putExtra("getMoney",allGetMoney)
                                                    .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                    .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                    .putExtra("redPacketMeGetMoney",getMoney)
                                                    .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                        }else{
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar","")
                                                    .putExtra("redPacketGetName","")
                                                    .putExtra("redPacketGetTime","")
                                                    .putExtra("redPacketState",0)
                                                    .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                    .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                    .putExtra("getMoney",allGetMoney)
                                                    .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                    .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                    .putExtra("redPacketMeGetMoney",getMoney)
                                                    .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                        }

                                    }else{
                                        // redPacketGetTime is the packet's end time as text, not a
                                        // time taken from the receive-list entry.
                                        mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                .putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar",lsGetHeader)
                                                .putExtra("redPacketGetName",lsGetName)
                                                .putExtra("redPacketGetTime",""+alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("redPacketState",1)
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }
                                }else if(alGrAircoupInfo.getData().getStatus() == 3){
                                    // State 3 stores an empty receiver id, unlike state 1, which
                                    // stores the current user.
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
                                    redPacketStateCache.setReceviveUserId("");
                                    redPacketStateCache.setRedPacketState(3);
                                    final Realm stateRealm = Realm.getDefaultInstance();
                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            EventBus.getDefault().post(new RefreshNickShow());
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                            stateRealm.close();
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            stateRealm.close();
                                        }
                                    });
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("3");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // Type 2 gets the popup with state 3. Every other type opens
                                    // the group detail screen, and there is no conversation-type
                                    // check here, so private chats reach it too.
                                    if(alGrAircoupInfo.getData().getRedEnvelopesType() == 2){
                                        // Popups receive the raw float text of the total, for
                                        // example "12.5", not the padded money string. They also
                                        // receive the status code as display state, a time label,
                                        // the message ids and contents, and the message's red
                                        // type, receive type and target name.
                                        new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                .asCustom(new RedPacketPopup(mContext, rpId, "" +
                                                                alGrAircoupInfo.getData().getSendUserId(),
                                                        alGrAircoupInfo.getData().getSendAvatar(),
                                                        alGrAircoupInfo.getData().getSendNickname(),
                                                        alGrAircoupInfo.getData().getBlessingWords(),
                                                        ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,3,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                        ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                        RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                        alGrAircoupInfo.getData().getIsCanReceive())).show();
                                    }else{
                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                        if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                            receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                        }
                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                .putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",3)
                                                .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                .putExtra("getMoney",allGetMoney)
                                                .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                .putExtra("redPacketMeGetMoney",getMoney)
                                                .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }

                                }else{
                                    // Any sender-side status other than 1, 2 or 3 only opens a
                                    // view with state 0. Nothing is written to the cache and the
                                    // message state is not changed.
                                    if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                        if(alGrAircoupInfo.getData().getRedEnvelopesType() == 2){
                                            new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                            alGrAircoupInfo.getData().getSendAvatar(),
                                                            alGrAircoupInfo.getData().getSendNickname(),
                                                            alGrAircoupInfo.getData().getBlessingWords(),
                                                            ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,0,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                            ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                            RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                            alGrAircoupInfo.getData().getIsCanReceive())).show();
                                        }else{
                                            // In a group, a non-type-2 packet whose message
                                            // receiveType is "2" also gets the popup. Otherwise
                                            // the group detail screen opens with state 0.
                                            if(RedPacketMsgSend.getReceiveType().equals("2")){
                                                new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, rpId, "" +
                                                                        alGrAircoupInfo.getData().getSendUserId(),
                                                                alGrAircoupInfo.getData().getSendAvatar(),
                                                                alGrAircoupInfo.getData().getSendNickname(),
                                                                alGrAircoupInfo.getData().getBlessingWords(),
                                                                ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,0,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                                ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                                RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                                alGrAircoupInfo.getData().getIsCanReceive())).show();
                                            }else{
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                                if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                                    receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                                }
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId",rpId)
                                                        .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                        .putExtra("redPacketMoney",money)
                                                        .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar","")
                                                        .putExtra("redPacketGetName","")
                                                        .putExtra("redPacketGetTime","")
                                                        .putExtra("redPacketState",0)
                                                        .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                        .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                        .putExtra("getMoney",allGetMoney)
                                                        .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                        .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                        .putExtra("redPacketMeGetMoney",getMoney)
                                                        .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        }
                                    }else{
                                        mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                putExtra("redPacketId",rpId)
                                                .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                .putExtra("redPacketMoney",money)
                                                .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",0)
                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                    }
                                }
                            } else {
                                // This is the receiver branch, taken when the message was not sent
                                // by the current user. Status 2 is cached and shown as a popup
                                // with an expiry label rather than a detail screen.
                                if(alGrAircoupInfo.getData().getStatus() == 2){
                                    RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                    redPacketStateCache.setRedPacketId(rpId);
                                    redPacketStateCache.setRedPacketState(2);
                                    final Realm stateRealm = Realm.getDefaultInstance();
                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            EventBus.getDefault().post(new RefreshNickShow());
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                            stateRealm.close();
                                        }
                                    }, new Realm.Transaction.OnError() {
                                        @Override
                                        public void onError(Throwable error) {
                                            stateRealm.close();
                                        }
                                    });
                                    if(RedPacketMsgSend != null){
                                        RedPacketMsgSend.setRedPacketState("2");
                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                    }
                                    // The formatters use the default locale and time zone. New
                                    // instances are made on each call, so no formatter state is
                                    // shared between calls.
                                    SimpleDateFormat sdf01=new SimpleDateFormat("MM月dd日");
                                    SimpleDateFormat sdf02=new SimpleDateFormat("HH:mm");
                                    SimpleDateFormat sdf03=new SimpleDateFormat("yyyy年MM月dd日");
                                    // getTimeExpire() is treated as seconds. The L suffix forces
                                    // long arithmetic. For example, 1,700,000,000 s × 1000 is far
                                    // past the int maximum of 2,147,483,647 and would wrap if
                                    // multiplied as int.
                                    Date date1 = new Date(alGrAircoupInfo.getData().getTimeExpire()*1000L);
                                    Date date2 = new Date(System.currentTimeMillis());
                                    String dataTime = "";
                                    // These use the deprecated Date getters, which work in the
                                    // device's local time zone. The same calendar day gives the
                                    // "today" prefix plus HH:mm, the same year gives month and
                                    // day, and any other year gives year, month and day. Only this
                                    // popup gets a time label; every other popup gets "".
                                    if(date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()
                                            && date1.getDate() == date2.getDate()){
                                        dataTime = "今天" + sdf02.format(date1);
                                    }else{
                                        if(date1.getYear() == date2.getYear()){
                                            dataTime = sdf01.format(date1);
                                        }else{
                                            dataTime = sdf03.format(date1);
                                        }
                                    }
                                    new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                            .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                    alGrAircoupInfo.getData().getSendAvatar(),
                                                    alGrAircoupInfo.getData().getSendNickname(),
                                                    alGrAircoupInfo.getData().getBlessingWords(),
                                                    ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,2,
                                                    dataTime,uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                    ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                    RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                    alGrAircoupInfo.getData().getIsCanReceive())).show();
                                }else{
                                    // Status 0 only shows the popup with state 0. Nothing is
                                    // cached and the message is not posted.
                                    if(alGrAircoupInfo.getData().getStatus() == 0){
                                        new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                        alGrAircoupInfo.getData().getSendAvatar(),
                                                        alGrAircoupInfo.getData().getSendNickname(),
                                                        alGrAircoupInfo.getData().getBlessingWords(),
                                                        ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,0,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                        ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                        RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                        alGrAircoupInfo.getData().getIsCanReceive())).show();
                                    } else if (alGrAircoupInfo.getData().getStatus() == 1) {
                                        // Status 1 caches the current user as receiver in both
                                        // chat types, then opens the detail screen that matches
                                        // the conversation type.
                                        if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(rpId);
                                            redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                            redPacketStateCache.setRedPacketState(1);
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
                                                }
                                            });
                                            if(RedPacketMsgSend != null){
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> receiveRedEnvelopesListBeans = new ArrayList<>();
                                            if(alGrAircoupInfo.getData().getReceiveRedEnvelopesList() != null && alGrAircoupInfo.getData().getReceiveRedEnvelopesList().size()>0){
                                                receiveRedEnvelopesListBeans.addAll(alGrAircoupInfo.getData().getReceiveRedEnvelopesList());
                                            }
                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                    .putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar","")
                                                    .putExtra("redPacketGetName","")
                                                    .putExtra("redPacketGetTime","")
                                                    .putExtra("redPacketState",1)
                                                    .putExtra("getNum",alGrAircoupInfo.getData().getSendReCount()-alGrAircoupInfo.getData().getStock())
                                                    .putExtra("totalNum",alGrAircoupInfo.getData().getSendReCount())
                                                    .putExtra("getMoney",allGetMoney)
                                                    .putParcelableArrayListExtra("getUserList",receiveRedEnvelopesListBeans)
                                                    .putExtra("redPacketType",alGrAircoupInfo.getData().getRedEnvelopesType())
                                                    .putExtra("redPacketUserId","" + alGrAircoupInfo.getData().getSendUserId())
                                                    .putExtra("redPacketMeGetMoney",getMoney)
                                                    .putExtra("redPacketTimeStart",alGrAircoupInfo.getData().getTimeStart())
                                                    .putExtra("redPacketTimeEnd",alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                        }else{
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(rpId);
                                            redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                            redPacketStateCache.setRedPacketState(1);
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
                                                }
                                            });
                                            if(RedPacketMsgSend != null){
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // The private detail screen opens with redPacketState
                                            // 3 and isOpen 1 while the cache and message hold 1.
                                            // The receiver shown is the current user's stored
                                            // avatar and nickname, not an entry from the receive
                                            // list.
                                            mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class).
                                                    putExtra("redPacketId",rpId)
                                                    .putExtra("redPacketUserAvatar",alGrAircoupInfo.getData().getSendAvatar())
                                                    .putExtra("redPacketUserName",alGrAircoupInfo.getData().getSendNickname())
                                                    .putExtra("redPacketMoney",money)
                                                    .putExtra("redPacketRemark",alGrAircoupInfo.getData().getBlessingWords())
                                                    .putExtra("redPacketGetAvatar",PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                    .putExtra("redPacketGetName",PreferencesUtils.getString(mContext, "nick_name", ""))
                                                    .putExtra("redPacketGetTime",""+alGrAircoupInfo.getData().getTimeEnd())
                                                    .putExtra("redPacketState",3)
                                                    .putExtra("isOpen",1)
                                                    .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            // overridePendingTransition has to follow
                                            // startActivity directly to apply. (0, 0) removes the
                                            // opening animation, and a context that is not an
                                            // Activity skips this step.
                                            if(mContext instanceof Activity){
                                                Activity activity = (Activity) mContext;
                                                if(activity!=null){
                                                    activity.overridePendingTransition(0, 0);
                                                }
                                            }
                                        }
                                    }else{
                                        // This receiver-side fallback covers status 3 and any
                                        // unknown code. All of them are cached and posted as state
                                        // 3 and shown in the popup with state 3.
                                        RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                        redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                        redPacketStateCache.setRedPacketId(rpId);
                                        redPacketStateCache.setReceviveUserId("");
                                        redPacketStateCache.setRedPacketState(3);
                                        final Realm stateRealm = Realm.getDefaultInstance();
                                        stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(redPacketStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                stateRealm.close();
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                stateRealm.close();
                                            }
                                        });
                                        if(RedPacketMsgSend != null){
                                            RedPacketMsgSend.setRedPacketState("3");
                                            RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                        }
                                        new XPopup.Builder(mContext).hasShadowBg(true).dismissOnTouchOutside(false)
                                                .asCustom(new RedPacketPopup(mContext, rpId, "" + alGrAircoupInfo.getData().getSendUserId(),
                                                        alGrAircoupInfo.getData().getSendAvatar(),
                                                        alGrAircoupInfo.getData().getSendNickname(),
                                                        alGrAircoupInfo.getData().getBlessingWords(),
                                                        ""+alGrAircoupInfo.getData().getTotalFee()/(float)100,3,"",uiMessage.getMessageId(),RedPacketMsgSend,uiMessage
                                                        ,alGrAircoupInfo.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),
                                                        RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),
                                                        alGrAircoupInfo.getData().getIsCanReceive())).show();
                                    }
                                }
                            }
                        }else {
                            // Every toast on the failure paths casts mContext to Activity, so this
                            // method needs an Activity context or those paths throw
                            // ClassCastException.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                        }
                    } else {
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                    }
                } catch (JSONException e) {
                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                }  catch (IOException e) {
                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                }
            }

            // This handles failures before a body could be read, including HTTP error statuses. It
            // hides the loader and toasts the throwable's toString(), which is the class name plus
            // the message.
            @Override
            public void onError(Throwable throwable) {
                if(loadingPopup != null){
                    loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, throwable.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*
     * Fetches the red packet details, updates the cached state and opens the matching
     * detail screen or popup depending on the packet status and the conversation type.
     */
    private void getAlRedPacketDet(Context mContext, String redPacketId, RedPacketMsgSend RedPacketMsgSend, UIMessage uiMessage) {
        // The loading popup is optional. With no popup set, the request still runs with no
        // progress shown.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The request runs on the io scheduler. Results come back on the main thread because every
        // outcome shows a popup, a toast or a new screen. The sign token defaults to "" when it is
        // not stored.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .getAlChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        redPacketId,2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed before any parsing, so every outcome of onNext,
                        // including exceptions, leaves it hidden.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() reads the whole body and closes it, so the body can be read
                            // only once. The text is kept in bodyData for both parses below. new
                            // String uses the platform default charset, which is UTF-8 on Android.
                            String bodyData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(bodyData);
                            // The code is compared through toString(), so both a numeric 2000 and
                            // a string "2000" match. A missing "code" key throws JSONException and
                            // ends in the parse error toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The same text is parsed a second time, now with Gson, into the
                                // typed bean. Only the first parse is used for the code check.
                                RedPacketInfo bean = new Gson().fromJson(bodyData, RedPacketInfo.class);
                                // A 2000 response without data opens nothing and only shows the
                                // failure toast.
                                if(bean.getData()!=null){
                                    // Amounts arrive as integers in hundredths and are divided by
                                    // 100f, and Float.toString keeps only the digits it needs. A
                                    // result with one decimal digit gets a "0" appended so two
                                    // decimals show: 1230 gives "12.3", padded to "12.30"; 1200
                                    // gives "12.0", padded to "12.00"; 1234 gives "12.34" and 5
                                    // gives "0.05", both left as they are. From 10^7 upward
                                    // Float.toString switches to E notation ("1.0E7"), the dot is
                                    // no longer second from last, and nothing is appended.
                                    String totalFee = "" + (bean.getData().getTotalFee() / 100f);
                                    //红包的总要钱
                                    if (("" + (bean.getData().getTotalFee() / 100f)).contains(".")
                                            && ("" + (bean.getData().getTotalFee() / 100f)).indexOf(".") == (("" + (bean.getData().getTotalFee() / 100f)).length() - 2)) {
                                        totalFee += "0";
                                    }

                                    //用户自己获得红包的总金额
                                    String getMoneyStr = "" + (bean.getData().getMyAmount() / 100f);
                                    if (("" + (bean.getData().getMyAmount() / 100f)).contains(".")
                                            && ("" + (bean.getData().getMyAmount() / 100f)).indexOf(".") == (("" + (bean.getData().getMyAmount() / 100f)).length() - 2)) {
                                        getMoneyStr += "0";
                                    }

                                    //红包单个的金额
                                    String redPacketMoney = "" + (bean.getData().getAmount() / 100f);
                                    if (("" + (bean.getData().getAmount() / 100f)).contains(".")
                                            && ("" + (bean.getData().getAmount() / 100f)).indexOf(".") == (("" + (bean.getData().getAmount() / 100f)).length() - 2)) {
                                        redPacketMoney += "0";
                                    }

                                    //如果是自己发的红包
                                    if (RedPacketMsgSend.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                        // Status 2 is the fully claimed state. No receiver id is
                                        // set on this cache entry.
                                        if (bean.getData().getStatus() == 2) { //已经领完了
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setRedPacketState(2);
                                            // The write runs on a Realm background thread, and the
                                            // callbacks come back on this (main) looper thread.
                                            // Nothing waits for it, so the screen below opens
                                            // before the write commits.
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    // copyToRealmOrUpdate needs a primary key on
                                                    // RedPacketStateCache. It replaces every field of an
                                                    // existing row with the same key, so fields left
                                                    // unset on this new object overwrite earlier values.
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    // These events are posted only after the commit, so
                                                    // subscribers that re-read the cache see the new
                                                    // state.
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                // A failed write shows nothing to the user and skips
                                                // both refresh events. The message state below is
                                                // still updated and posted.
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
                                                }
                                            });
                                            if (RedPacketMsgSend != null) {
                                                // The message content carries the state as a string
                                                // ("2"), while the cache stores it as an int. Here
                                                // the content object itself is changed and then
                                                // posted.
                                                RedPacketMsgSend.setRedPacketState("2");
                                                // This goes on RongContext's own bus, not on the
                                                // EventBus default instance used for the cache
                                                // events, so subscribers of each bus only see their
                                                // own post.
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // Only GROUP conversations get the group detail
                                            // screen. Every other conversation type falls to the
                                            // private detail screen.
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                // putParcelableArrayListExtra needs an ArrayList. A
                                                // null or empty server list becomes an empty list,
                                                // so the screen never receives a null extra.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // getNum is the count already claimed: 10 sent with
                                                // a stock of 3 left gives 7.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", redPacketMoney)
                                                        .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }else {
                                                // The private detail screen gets no counts, no
                                                // receiver list and empty receiver fields.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 2)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        }else if(bean.getData().getStatus() ==1 ){
                                            // Unlike status 2, this cache entry records the
                                            // current user's stored id as the receiver.
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            // A missing user_id pref stores "" as the receiver.
                                            redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                            redPacketStateCache.setRedPacketState(1);
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
                                                }
                                            });
                                            // Same state update and post as in the status 2
                                            // branch, with "1".
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("1");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // The receiver shown is the first entry of the server
                                            // list. Both fields stay "" when the list is null or
                                            // empty.
                                            String recevierHead = "";
                                            String recevierName = "";
                                            if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                recevierHead = bean.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                recevierName = bean.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                            }
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // Both branches open the same group detail screen.
                                                // Only the state differs: type 2 passes 1 and every
                                                // other type passes 0.
                                                if(bean.getData().getRedEnvelopesType()==2){
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                            .putExtra("totalNum", bean.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketMoney)
                                                            .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                            .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                            .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                }else {
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", totalFee)
                                                            .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                            .putExtra("totalNum", bean.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketMoney)
                                                            .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                            .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                            .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                            .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                }
                                            }else {
                                                // The claim time is getTimeEnd() turned into a
                                                // string, not a formatted date.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", recevierHead)
                                                        .putExtra("redPacketGetName", recevierName)
                                                        .putExtra("redPacketGetTime", bean.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        } else if(bean.getData().getStatus() == 3){ //红包已经过期
                                            // The receiver id is written explicitly as "" here, so
                                            // an earlier receiver on the same row is cleared.
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setReceviveUserId("");
                                            redPacketStateCache.setRedPacketState(3);
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
                                                }
                                            });
                                            // Same state update and post as above, with "3".
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("3");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // No conversation type check here. Type 2 packets get
                                            // the popup with state 3. Every other type opens the
                                            // group detail screen, even in a private chat.
                                            if(bean.getData().getRedEnvelopesType()==2){
                                                // The popup cannot be dismissed by touching outside
                                                // it. It gets state 3 and an empty time text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext,
                                                                redPacketId,
                                                                bean.getData().getSendUserId() + "",
                                                                bean.getData().getSendAvatar(),
                                                                bean.getData().getSendNickname(),
                                                                bean.getData().getBlessingWords(),
                                                                (bean.getData().getTotalFee() / 100f) + "",
                                                                3,
                                                                "",
                                                                uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                        ).show();
                                            }else {
                                                // Same empty-list handling as the other detail
                                                // screens.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // redPacketTimeStart and redPacketTimeEnd are put
                                                // twice. putExtra with an existing key replaces the
                                                // value, and both puts carry the same value.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", redPacketMoney)
                                                        .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        } else {
                                            // Sender side, for every status other than 1, 2 and 3.
                                            // The result depends on the conversation type, the
                                            // packet type and the receive type.
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                // Type 2 opens the popup with state 0 instead of a
                                                // detail screen.
                                                if(bean.getData().getRedEnvelopesType()==2){ //打开弹框
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext,
                                                                    redPacketId,
                                                                    bean.getData().getSendUserId() + "",
                                                                    bean.getData().getSendAvatar(),
                                                                    bean.getData().getSendNickname(),
                                                                    bean.getData().getBlessingWords(),
                                                                    (bean.getData().getTotalFee() / 100f) + "",
                                                                    0,
                                                                    "",
                                                                    uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                            ).show();
                                                }else {
                                                    // getReceiveType() is compared as a string and must
                                                    // not be null here. "2" opens the popup; every other
                                                    // value opens the group detail screen with state 0.
                                                    if(RedPacketMsgSend.getReceiveType().equals("2")){
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext,
                                                                        redPacketId,
                                                                        bean.getData().getSendUserId() + "",
                                                                        bean.getData().getSendAvatar(),
                                                                        bean.getData().getSendNickname(),
                                                                        bean.getData().getBlessingWords(),
                                                                        (bean.getData().getTotalFee() / 100f) + "",
                                                                        0,
                                                                        "",
                                                                        uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                                ).show();
                                                    }else {
                                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                        if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                            sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                        }
                                                        // State 0, with the same counts and list as the
                                                        // other group detail screens.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", totalFee)
                                                                .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                                .putExtra("totalNum", bean.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketMoney)
                                                                .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                                .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                                .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                                .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                    }
                                                }
                                            }else {
                                                // Private chat with any other status: the private
                                                // detail screen with state 0 and no receiver fields.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 0)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                            }
                                        }
                                    } else {
                                        // Receiver side, status 2. The popup gets state 2 plus a
                                        // text built from the packet's expire time.
                                        if(bean.getData().getStatus()==2){ //已经领完啦
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setRedPacketState(2);
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
                                                }
                                            });
                                            // Same state update and post as the sender's status 2
                                            // branch.
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("2");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // The formatters are created per call, with the
                                            // default locale and time zone, and used only on this
                                            // thread.
                                            SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日");
                                            SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
                                            SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy年MM月dd日");

                                            // Multiplying by 1000L makes the product a long. An
                                            // int seconds value such as 1,700,000,000 times 1000
                                            // would overflow int.
                                            Date startTime = new Date(bean.getData().getTimeExpire() * 1000L);
                                            Date endTime = new Date(System.currentTimeMillis());
                                            String dateTime = "";
                                            // The deprecated Date getters compare the expire time
                                            // (startTime) with now (endTime) in the device's
                                            // default time zone. All three fields must match for
                                            // "same day".
                                            if (startTime.getYear() == endTime.getYear() && startTime.getMonth() == endTime.getMonth()
                                                    && startTime.getDate() == endTime.getDate()) { //同一天
                                                // Same day: prefix "今天" with hours and minutes only,
                                                // e.g. "今天14:05".
                                                dateTime = "今天" + formatter2.format(startTime);
                                            } else { // 不同天
                                                // A different day in the same year drops the year
                                                // (MM月dd日). Any other year, earlier or later, gets
                                                // the full yyyy年MM月dd日 form.
                                                if (startTime.getYear() == endTime.getYear()) { //同一年
                                                    dateTime = formatter1.format(startTime);
                                                } else { //不同年
                                                    dateTime = formatter3.format(startTime);
                                                }
                                            }
                                            // State 2 with the formatted expire text.
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext,
                                                            redPacketId,
                                                            bean.getData().getSendUserId() + "",
                                                            bean.getData().getSendAvatar(),
                                                            bean.getData().getSendNickname(),
                                                            bean.getData().getBlessingWords(),
                                                            (bean.getData().getTotalFee() / 100f) + "",
                                                            2,
                                                            dateTime,
                                                            uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                    ).show();
                                        }else if(bean.getData().getStatus() == 0){
                                            // Status 0 on the receiver side writes no cache entry
                                            // and posts no state. It only opens the popup with
                                            // state 0.
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext,
                                                            redPacketId,
                                                            bean.getData().getSendUserId() + "",
                                                            bean.getData().getSendAvatar(),
                                                            bean.getData().getSendNickname(),
                                                            bean.getData().getBlessingWords(),
                                                            (bean.getData().getTotalFee() / 100f) + "",
                                                            0,
                                                            "",
                                                            uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                    ).show();
                                        }else if(bean.getData().getStatus()== 1){
                                            // Receiver side, status 1. Group and private chats
                                            // write the same cache entry but open different
                                            // screens.
                                            if(uiMessage.getConversationType()== Conversation.ConversationType.GROUP){
                                                RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSend != null) {
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                }
                                                // Same empty-list handling as the other detail
                                                // screens.
                                                ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> sendRedArrayList = new ArrayList<>();
                                                if (bean.getData().getReceiveRedEnvelopesList() != null && bean.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    sendRedArrayList.addAll(bean.getData().getReceiveRedEnvelopesList());
                                                }
                                                // Same extras as the sender's group screen, with
                                                // state 1.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", "")
                                                        .putExtra("redPacketGetName", "")
                                                        .putExtra("redPacketGetTime", "")
                                                        .putExtra("redPacketState", 1)
                                                        .putExtra("getNum", bean.getData().getSendReCount() - bean.getData().getStock())
                                                        .putExtra("totalNum", bean.getData().getSendReCount())
                                                        .putExtra("getMoney", redPacketMoney)
                                                        .putParcelableArrayListExtra("getUserList", sendRedArrayList)
                                                        .putExtra("redPacketType", bean.getData().getRedEnvelopesType())
                                                        .putExtra("redPacketUserId", bean.getData().getSendUserId() + "")
                                                        .putExtra("redPacketMeGetMoney", getMoneyStr)
                                                        .putExtra("redPacketTimeStart",bean.getData().getTimeStart())
                                                        .putExtra("redPacketTimeEnd",bean.getData().getTimeEnd())
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));

                                            }else {
                                                // Same cache write and state post as in the group
                                                // branch above.
                                                RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSend != null) {
                                                    RedPacketMsgSend.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                                }
                                                // The receiver shown here is the current user, taken
                                                // from the local avatar and nickname prefs, not from
                                                // the server list. The state passed is 3 (not the
                                                // status 1 that led here), together with isOpen 1.
                                                mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                        .putExtra("redPacketId", redPacketId)
                                                        .putExtra("redPacketUserAvatar", bean.getData().getSendAvatar())
                                                        .putExtra("redPacketUserName", bean.getData().getSendNickname())
                                                        .putExtra("redPacketMoney", totalFee)
                                                        .putExtra("redPacketRemark", bean.getData().getBlessingWords())
                                                        .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                        .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                        .putExtra("redPacketGetTime", bean.getData().getTimeEnd() + "")
                                                        .putExtra("redPacketState", 3)
                                                        .putExtra("isOpen", 1)
                                                        .putExtra("payType",RedPacketMsgSend.getRedType()));
                                                // This suppresses the transition animation of the
                                                // detail screen just started. It must follow
                                                // startActivity, and it only applies when the
                                                // context is an Activity. Any other context skips it
                                                // silently.
                                                if(mContext instanceof Activity){
                                                    Activity activity = ((Activity) mContext);
                                                    if (activity != null) {
                                                        activity.overridePendingTransition(0, 0);
                                                    }
                                                }
                                            }
                                        }else {
                                            // Every status other than 0, 1 and 2 lands here and is
                                            // handled as expired (the cache state and the popup
                                            // state are both 3). This covers 3 and any value the
                                            // server adds later.
                                            RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                            redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                            redPacketStateCache.setRedPacketId(redPacketId);
                                            redPacketStateCache.setReceviveUserId("");
                                            redPacketStateCache.setRedPacketState(3);
                                            final Realm stateRealm = Realm.getDefaultInstance();
                                            stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(redPacketStateCache);
                                                }
                                            }, new Realm.Transaction.OnSuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                                    stateRealm.close();
                                                }
                                            }, new Realm.Transaction.OnError() {
                                                @Override
                                                public void onError(Throwable error) {
                                                    stateRealm.close();
                                                }
                                            });
                                            // Same state update and post as the sender's expired
                                            // branch.
                                            if (RedPacketMsgSend != null) {
                                                RedPacketMsgSend.setRedPacketState("3");
                                                RongContext.getInstance().getEventBus().post(RedPacketMsgSend);
                                            }
                                            // Same popup as the sender's expired case: state 3 and
                                            // an empty time text.
                                            new XPopup.Builder(mContext)
                                                    .hasShadowBg(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new RedPacketPopup(mContext,
                                                            redPacketId,
                                                            bean.getData().getSendUserId() + "",
                                                            bean.getData().getSendAvatar(),
                                                            bean.getData().getSendNickname(),
                                                            bean.getData().getBlessingWords(),
                                                            (bean.getData().getTotalFee() / 100f) + "",
                                                            3,
                                                            "",
                                                            uiMessage.getMessageId(),RedPacketMsgSend,uiMessage,bean.getData().getRedEnvelopesType(),RedPacketMsgSend.getRedType(),RedPacketMsgSend.getReceiveType(),RedPacketMsgSend.getToUserName(),bean.getData().getIsCanReceive())
                                                    ).show();
                                        }
                                    }
                                }else {
                                    // Every toast casts mContext to Activity, so this method needs
                                    // an Activity context even on failure paths.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                }
                            } else {
                                // A non-2000 code shows the server's message text. If "message" is
                                // missing, JSONException is thrown and the generic parse error
                                // toast shows instead.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // Reached for a body that is not a JSON object, or when "code" or
                            // "message" is missing.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        } catch (IOException e) {
                            // Reached when reading the response body fails.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading popup is dismissed on both the success and error paths.
                        // onComplete does not touch it because onNext has already dismissed it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Shows the raw Throwable text, including its class name, to the user.
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the packet's details. Based on who sent it, its status, the conversation type and
     * its packet type, it then either shows the red packet popup or opens a details screen. Most
     * paths also cache the status in Realm and push it into the message content. getRedType() must
     * not be null, since it is compared with equals before any request. mContext must be an
     * Activity, because toasts and prompts cast it.
     */
    private void getRedPacketDet(final Context mContext, final String redPacketId, final RedPacketMsgSend RedPacketMsgSendContent, final UIMessage uiMessage) {
        if (loadingPopup != null) {
            // Shown before the request starts. Every callback dismisses it as its first step.
            loadingPopup.show();
        }
        // Red type "1" uses getRedPacketDetByAli, "2", "3" and "4" use getRedPacketDetBySx, and
        // any other value uses getRedPacketDet. The Sx response has its own bean and unscaled
        // amounts, and it has no code-2005 prompt.
        if (RedPacketMsgSendContent.getRedType().equals("1")) {
            // Sends the system header, the stored sign token, the packet id and the red type.
            // subscribeOn(io) keeps the call off the main thread. observeOn(mainThread) is
            // required because the callbacks show dialogs and start activities.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDetByAli(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(mContext, "user_signtoken", ""),
                    redPacketId,
                    RedPacketMsgSendContent.getRedType())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // Runs on the main thread. A malformed body or a failed read ends in the
                        // "数据解析异常" (data parse error) toast instead of escaping the callback.
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed before anything else, so the loading dialog never sits
                            // over the popup or screen opened below.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            try {
                                // bytes() reads the whole body and closes it. The String
                                // constructor uses the platform default charset, which is UTF-8 on
                                // Android.
                                String response = new String(responseBody.bytes());
                                // Parsed once as a plain JSONObject only to read "code" and
                                // "message". The typed bean is built from the same text below.
                                JSONObject jsonObject = new JSONObject(response);
                                // toString() makes a numeric 2000 and a string "2000" compare the
                                // same. A response without "code" throws JSONException and ends in
                                // the parse-error toast.
                                String code = jsonObject.get("code").toString();
                                // 2000 is the only code that reaches the packet logic. 2005 gets a
                                // prompt, and every other code shows the server's message.
                                if ("2000".equals(code)) {
                                    // Gson maps the whole response onto RedPacketInfo. Everything
                                    // this method uses sits under data.
                                    RedPacketInfo RedPacketInfo = new Gson().fromJson(response, RedPacketInfo.class);
                                    // A success code with no data object shows the "红包数据获取失败"
                                    // (failed to get packet data) toast and nothing else.
                                    if (RedPacketInfo.getData() != null) {
                                        // The amount is divided by 100 for display and padded to
                                        // two decimals when Float.toString leaves one digit after
                                        // the point. For example, 1250 gives "12.5" and then
                                        // "12.50", 1200 gives "12.0" and then "12.00", and 1234
                                        // gives "12.34" unchanged. The same expression is rebuilt
                                        // for each test, so all three copies must stay identical
                                        // to the one assigned.
                                        String redPacketMoney = ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).length() - 2) {
                                            redPacketMoney = redPacketMoney + "0";
                                        }
                                        // Same padding for the current user's share: 500 gives
                                        // "5.0" and then "5.00", while 505 gives "5.05" unchanged.
                                        String redPacketMeGetMoney = ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).length() - 2) {
                                            redPacketMeGetMoney = redPacketMeGetMoney + "0";
                                        }
                                        // Same padding for the total already taken. Group details
                                        // receive it as getMoney.
                                        String redPacketGetMoney = ("" + (RedPacketInfo.getData().getAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).length() - 2) {
                                            redPacketGetMoney = redPacketGetMoney + "0";
                                        }

                                        // The message's sender id is compared with the stored
                                        // "user_id" to split the user's own packets from other
                                        // people's. The two sides react differently to the same
                                        // status.
                                        if (RedPacketMsgSendContent.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) { //自己的红包
                                            // Own packet with status 2: cache state 2 with no
                                            // receiver id, mark the message "2", then open
                                            // details. No popup is shown.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
                                                // Filled completely before the async write, because
                                                // the transaction reads it on another thread.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                // executeTransactionAsync runs the write on a
                                                // background thread. That is why the cache object is
                                                // final and fully filled before this call.
                                                // copyToRealmOrUpdate replaces a row with the same
                                                // primary key, so opening the same packet again
                                                // overwrites the row instead of adding one.
                                                // RedPacketStateCache must declare a primary key, or
                                                // Realm throws.
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    // Runs only after the write has committed, on the
                                                    // thread that started the transaction. Subscribers
                                                    // to these two events that re-read the cache
                                                    // therefore see the new state.
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    // A failed write ends here. No refresh events are
                                                    // posted, but the message content below is still
                                                    // changed.
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                // This runs right away, without waiting for the
                                                // Realm write, so the message content and the cache
                                                // can briefly disagree. The content keeps the state
                                                // as the String "2", while the cache keeps the int
                                                // 2. Any change to one must be made to the other.
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    // The same content object is changed in place and
                                                    // then posted on the Rong kit's event bus, so every
                                                    // holder of this object sees the new state.
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Group chats get the list-style details with counts
                                                // and receivers. Any other conversation type gets
                                                // the one-to-one details.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // putParcelableArrayListExtra takes only an
                                                    // ArrayList of Parcelable items, so the receivers
                                                    // are copied into a new one. The copy also turns a
                                                    // null server list into an empty extra, never null.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // getNum is sendReCount minus stock: 10 sent with 3
                                                    // left gives 7 taken. This endpoint's group screen
                                                    // is RedPacketDetGroOldActivity, while the other two
                                                    // endpoints use RedPacketDetGroActivity.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // One-to-one details with state 2. Receiver avatar,
                                                    // name and time are passed blank on this path.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Own packet with status 1: the message's receiver id
                                                // goes in as the receiver id, and the message is
                                                // marked "1".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(RedPacketMsgSendContent.getReceiveUserId());
                                                redPacketStateCache.setRedPacketState(1);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Stay blank when the receiver list is null or
                                                // empty. Otherwise the first entry fills them for
                                                // the one-to-one screen.
                                                String receviceAvatar = "";
                                                String receviceName = "";
                                                if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    // In this bean the receiver entry is read through
                                                    // getSendAvatar and getSendNickname. The Sx bean
                                                    // fills the same slot with getReceiveAvatar and
                                                    // getReceiveNickname.
                                                    receviceAvatar = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                    receviceName = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                                }
                                                // Only group chats use the receiver list and counts.
                                                // Private chats use the two strings above instead.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    // Only packet type 2 opens the group details with
                                                    // state 1. Every other type opens them with state 0,
                                                    // even though the status is 1.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 1)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    } else {
                                                        // Same group screen with state 0 for every packet
                                                        // type other than 2.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // The first receiver's avatar and name, plus the end
                                                    // time as a string, fill the receiver fields with
                                                    // state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", receviceAvatar)
                                                            .putExtra("redPacketGetName", receviceName)
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 3) {
                                                // Own packet with status 3: the receiver id is set
                                                // blank, and the message is marked "3".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId("");
                                                redPacketStateCache.setRedPacketState(3);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Packet type 2 gets the popup in state 3 with no
                                                // expire text. Any other type opens the group
                                                // details in state 3, and this path does not check
                                                // the conversation type.
                                                if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                    // The shadow and dismissOnTouchOutside(false) stop a
                                                    // stray tap outside from closing the popup.
                                                    // Arguments, in order: sender id as a string,
                                                    // avatar, nickname, blessing text, amount, popup
                                                    // state, expire text, message id, content, UI
                                                    // message, packet type, red type, receive type,
                                                    // to-user name, can-receive flag. The amount is the
                                                    // raw division, e.g. 1250 gives "12.5", not the
                                                    // padded redPacketMoney.
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(), RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                } else {
                                                    // Copied for the same reason as above: the extra
                                                    // needs an ArrayList, and a null list becomes an
                                                    // empty one.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details with state 3 and the full receiver
                                                    // list.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else {
                                                // Own packet with status 0 or any unlisted value:
                                                // nothing is cached or posted. Only a popup or a
                                                // details screen opens.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // In a group, packet type 2 and receive type "2"
                                                    // both get the popup in state 0. The rest open group
                                                    // details in state 0.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                    } else if (RedPacketMsgSendContent.getReceiveType().equals("2")) {
                                                        // Receive type comes from the message content, not
                                                        // from the server data. It must not be null here, or
                                                        // equals throws.
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                    } else {
                                                        // Empty when the server sends no receivers, never
                                                        // null.
                                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                        if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                            ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                        }
                                                        // Group details in state 0 with the current counts.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // Private chat: one-to-one details in state 0 with
                                                    // blank receiver fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            }
                                        } else { //别人的红包
                                            // Someone else's packet with status 2: cache state 2,
                                            // mark the message "2", then show the popup in state 2
                                            // with the expire text.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // The three formats yield "HH:mm" after "今天",
                                                // "MM月dd日" and "yyyy年MM月dd日", all in the default
                                                // locale and time zone.
                                                SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM月dd日");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                                                // getTimeExpire() is in seconds. The long literal
                                                // keeps the multiplication in 64 bits even if the
                                                // getter returns an int, so 3,000,000 s becomes
                                                // 3,000,000,000 ms instead of wrapping past the int
                                                // limit of 2,147,483,647.
                                                Date exDate = new Date(RedPacketInfo.getData().getTimeExpire() * 1000L);
                                                Date dateNoew = new Date(System.currentTimeMillis());
                                                String ExpireTime = "";
                                                // The same calendar day as now gives "今天" ("today")
                                                // plus hour and minute, the same year gives month
                                                // and day, and anything else adds the year. The Date
                                                // getters and the formatters both use the device's
                                                // default time zone, so the test and the printed
                                                // text agree.
                                                if (exDate.getYear() == dateNoew.getYear() && exDate.getMonth() == dateNoew.getMonth() && exDate.getDate() == dateNoew.getDate()) {
                                                    // An expiry at 18:30 today reads "今天18:30".
                                                    ExpireTime = "今天" + dateFormat.format(exDate);
                                                } else if (exDate.getYear() == dateNoew.getYear()) {
                                                    // Same year: zero-padded month and day, with no
                                                    // year.
                                                    ExpireTime = monthDateFormat.format(exDate);
                                                } else {
                                                    // A different year adds the four-digit year in
                                                    // front.
                                                    ExpireTime = yearDateFormat.format(exDate);
                                                }

                                                // Popup state 2 is the only one that gets a
                                                // non-blank expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 2, ExpireTime, uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 0) {
                                                // Someone else's packet with status 0: no cache
                                                // write and no post, and the popup opens in state 0.
                                                // Status 0 is tested explicitly here, while own
                                                // packets let it fall into the final else.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Someone else's packet with status 1: both chat
                                                // types cache the current user as receiver and mark
                                                // the message "1", but they open different screens.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // The stored "user_id" is the receiver id, since
                                                    // this user is the one opening it.
                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
                                                        }
                                                    });
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Empty list instead of null when the server sends
                                                    // none.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 1 with counts and
                                                    // receivers.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroOldActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // Private chat: the same cache write and message
                                                    // update as the group path.
                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
                                                        }
                                                    });
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Opens the one-to-one details with the user's own
                                                    // stored avatar and nickname as the receiver, and
                                                    // the end time as the receive time. It passes state
                                                    // 3 and isOpen 1, while the cache and the message
                                                    // above both get state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("isOpen", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                    // overridePendingTransition(0, 0) drops the open
                                                    // animation. It only takes effect when called
                                                    // directly after startActivity, so nothing may move
                                                    // between the two. When mContext is not an Activity,
                                                    // the call is skipped.
                                                    if (mContext instanceof Activity) {
                                                        Activity activity = (Activity) mContext;
                                                        if (activity != null) {
                                                            activity.overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Someone else's packet with any other status: cache
                                                // state 3 with a blank receiver, mark the message
                                                // "3", and show the popup in state 3.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId("");
                                                redPacketStateCache.setRedPacketState(3);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Popup state 3 with no expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            }
                                        }
                                    } else {
                                        // Casts mContext to Activity. A non-Activity context fails
                                        // here with ClassCastException.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else if("2005".equals(code)){
                                    // Code 2005 shows a prompt whose text asks the user to bind an
                                    // account before receiving. Confirming posts
                                    // RefreshAliAuthState for a subscriber to handle; the binding
                                    // itself is not started here.
                                    if (RedPacketMsgSendContent.getRedType().equals("1")) {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                EventBus.getDefault().post(new RefreshAliAuthState());
                                            }
                                            // Cancel does nothing beyond closing the dialog.
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        // Arguments: the message, an empty second text, the cancel
                                        // label and the confirm label. The back key also closes
                                        // the dialog.
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                                .show();
                                    }else{
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                                intent.putExtra("merchant", "898833351");
                                                mContext.startActivity(intent);
                                            }
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证"))
                                                .show();
                                    }

                                } else {
                                    // Any other code shows the server's "message" text. If
                                    // "message" is absent, JSONException leads to the parse-error
                                    // toast instead.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                // A body that is not a JSON object, or has no "code", lands here.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            } catch (IOException e) {
                                // Reached when reading the response body fails.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        // Network or HTTP failure: the dialog is dismissed and the exception's
                        // toString, class name plus message, is shown as is.
                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if(RedPacketMsgSendContent.getRedType().equals("2")||RedPacketMsgSendContent.getRedType().equals("3")||RedPacketMsgSendContent.getRedType().equals("4")){
            // The Sx endpoint gets no red type argument, unlike the other two.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDetBySx(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(mContext, "user_signtoken", ""),
                    redPacketId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed first, as in the other endpoints.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            try {
                                // Read once into a string, because both the JSONObject and Gson
                                // parse it.
                                String response = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(response);
                                // 2000 and "2000" compare the same after toString().
                                String code = jsonObject.get("code").toString();
                                // Only 2000 reaches the packet logic on this endpoint.
                                if ("2000".equals(code)) {
                                    // RedPacketInfoBySx carries redType, "washing" as the blessing
                                    // text, and receiver entries with their own avatar and
                                    // nickname getters.
                                    RedPacketInfoBySx RedPacketInfoBySx = new Gson().fromJson(response, RedPacketInfoBySx.class);
                                    // No data object gives the same failure toast as the other
                                    // endpoints.
                                    if (RedPacketInfoBySx.getData() != null) {
                                        // Maps this endpoint's redType onto the numbering the rest
                                        // of the method tests: 4 becomes 2, 3 becomes 1, 2 becomes
                                        // 0, and any other value is kept. It has to stay an
                                        // else-if chain, because with separate ifs a 4 would
                                        // become 2 and then 0. It also has to run before every
                                        // redType test and extra below, since they all read the
                                        // mapped value.
                                        if(RedPacketInfoBySx.getData().getRedType()==4){
                                            RedPacketInfoBySx.getData().setRedType(2);
                                        }else if(RedPacketInfoBySx.getData().getRedType()==3){
                                            RedPacketInfoBySx.getData().setRedType(1);
                                        }else if(RedPacketInfoBySx.getData().getRedType()==2){
                                            RedPacketInfoBySx.getData().setRedType(0);
                                        }
                                        // This endpoint's amounts are used as sent, without the
                                        // division by 100 the other two endpoints apply. Only the
                                        // one-decimal padding is shared: a value that prints as
                                        // 12.5 becomes "12.50", and one that prints without a
                                        // point is left as it is.
                                        String redPacketMoney = ("" + (RedPacketInfoBySx.getData().getTotalFee()));
                                        if (("" + (RedPacketInfoBySx.getData().getTotalFee())).contains(".") && ("" + (RedPacketInfoBySx.getData().getTotalFee())).indexOf(".") == ("" + (RedPacketInfoBySx.getData().getTotalFee())).length() - 2) {
                                            redPacketMoney = redPacketMoney + "0";
                                        }
                                        // The current user's share is padded the same way, without
                                        // division.
                                        String redPacketMeGetMoney = ("" + (RedPacketInfoBySx.getData().getMyAmount()));
                                        if (("" + (RedPacketInfoBySx.getData().getMyAmount())).contains(".") && ("" + (RedPacketInfoBySx.getData().getMyAmount())).indexOf(".") == ("" + (RedPacketInfoBySx.getData().getMyAmount())).length() - 2) {
                                            redPacketMeGetMoney = redPacketMeGetMoney + "0";
                                        }
                                        // The total already taken, padded the same way, becomes
                                        // getMoney for group details.
                                        String redPacketGetMoney = ("" + (RedPacketInfoBySx.getData().getAmount()));
                                        if (("" + (RedPacketInfoBySx.getData().getAmount())).contains(".") && ("" + (RedPacketInfoBySx.getData().getAmount())).indexOf(".") == ("" + (RedPacketInfoBySx.getData().getAmount())).length() - 2) {
                                            redPacketGetMoney = redPacketGetMoney + "0";
                                        }

                                        // Same own-versus-others split on the stored "user_id".
                                        if (RedPacketMsgSendContent.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) { //自己的红包
                                            // Own packet with status 2: cache state 2, mark the
                                            // message, then open details without a popup.
                                            if (RedPacketInfoBySx.getData().getStatus()==2) { //过期状态
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                // Async write with copy-or-update on the primary
                                                // key, as in the first endpoint.
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    // Refresh events go out only after the write
                                                    // commits.
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                // The message content changes immediately, ahead of
                                                // the Realm write.
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Group chats here open RedPacketDetGroActivity, not
                                                // the older screen the first endpoint uses.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // The Sx bean's receiver type is a different class
                                                    // from the RedPacketInfo one, so the lists are not
                                                    // interchangeable.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // redPacketType is the mapped redType, so a server
                                                    // value of 4 arrives as 2.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // One-to-one details in state 2 with blank receiver
                                                    // fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfoBySx.getData().getStatus()==1) {
                                                // Own packet with status 1: the current user id goes
                                                // in as receiver, and the message is marked "1".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Stay blank when the list is null or empty.
                                                String receviceAvatar = "";
                                                String receviceName = "";
                                                if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    // This bean's receiver entry is read with
                                                    // getReceiveAvatar and getReceiveNickname.
                                                    receviceAvatar = RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().get(0).getReceiveAvatar();
                                                    receviceName = RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().get(0).getReceiveNickname();
                                                }
                                                // The receiver list and counts are only used for
                                                // group chats.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    // Tests the mapped value, so it matches a server
                                                    // redType of 4.
                                                    if (RedPacketInfoBySx.getData().getRedType()==2) {
                                                        // Group details in state 1 for mapped type 2.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 1)
                                                                .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    } else {
                                                        // State 0 for every other mapped type, even though
                                                        // the status is 1.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // One-to-one details with the first receiver, the
                                                    // end time and state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", receviceAvatar)
                                                            .putExtra("redPacketGetName", receviceName)
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfoBySx.getData().getStatus()==3) {
                                                // Own packet with status 3: blank receiver id, and
                                                // the message is marked "3".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId("");
                                                redPacketStateCache.setRedPacketState(3);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Mapped type 2 gets the popup in state 3. The last
                                                // argument is fixed at 1 because this bean's
                                                // can-receive flag is not read.
                                                if (RedPacketInfoBySx.getData().getRedType()==2) {
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                                } else {
                                                    // The other types open group details in state 3,
                                                    // whatever the conversation type.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 3 with the full receiver
                                                    // list.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else {
                                                // Own packet with status 0 or an unlisted value:
                                                // nothing is cached or posted.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                        // Mapped type 2 in a group gets the popup in state
                                                        // 0, with the can-receive argument fixed at 1.
                                                        if (RedPacketInfoBySx.getData().getRedType()==2) {
                                                                new XPopup.Builder(mContext)
                                                                        .hasShadowBg(true)
                                                                        .dismissOnTouchOutside(false)
                                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                                        } else if (RedPacketMsgSendContent.getReceiveType().equals("2")) {
                                                                // Receive type "2" from the message content also
                                                                // gets the popup. It must not be null here.
                                                                new XPopup.Builder(mContext)
                                                                        .hasShadowBg(true)
                                                                        .dismissOnTouchOutside(false)
                                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                                        } else {
                                                            // Empty list instead of null when there are no
                                                            // receivers.
                                                            ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                            if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                                ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                            }
                                                            // Group details in state 0.
                                                            mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                    .putExtra("redPacketId", redPacketId)
                                                                    .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                                    .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                                    .putExtra("redPacketMoney", redPacketMoney)
                                                                    .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                                    .putExtra("redPacketGetAvatar", "")
                                                                    .putExtra("redPacketGetName", "")
                                                                    .putExtra("redPacketGetTime", "")
                                                                    .putExtra("redPacketState", 0)
                                                                    .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                                    .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                                    .putExtra("getMoney", redPacketGetMoney)
                                                                    .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                    .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                                    .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                                    .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                    .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                                    .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                                    .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                            );
                                                        }
                                                } else {
                                                    // Private chat: one-to-one details in state 0.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            }
                                        } else { //别人的红包
                                            // Someone else's packet with status 2: cache state 2,
                                            // mark the message, and show the popup with the expire
                                            // text.
                                            if (RedPacketInfoBySx.getData().getStatus()==2) { //过期状态
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Same three formats as the first endpoint, with the
                                                // default locale and time zone.
                                                SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM月dd日");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                                                // Seconds to milliseconds in 64-bit arithmetic.
                                                Date exDate = new Date(RedPacketInfoBySx.getData().getTimeExpire() * 1000L);
                                                Date dateNoew = new Date(System.currentTimeMillis());
                                                String ExpireTime = "";
                                                // Same-day check in local time. The result is "今天"
                                                // plus "HH:mm", month and day, or the full date.
                                                if (exDate.getYear() == dateNoew.getYear() && exDate.getMonth() == dateNoew.getMonth() && exDate.getDate() == dateNoew.getDate()) {
                                                    ExpireTime = "今天" + dateFormat.format(exDate);
                                                } else if (exDate.getYear() == dateNoew.getYear()) {
                                                    ExpireTime = monthDateFormat.format(exDate);
                                                } else {
                                                    ExpireTime = yearDateFormat.format(exDate);
                                                }

                                                // Popup state 2 with the expire text, and
                                                // can-receive fixed at 1.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 2, ExpireTime, uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                            } else if (RedPacketInfoBySx.getData().getStatus()==0) {
                                                // Someone else's packet with status 0: no cache
                                                // write or post, and the popup opens in state 0.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                            } else if (RedPacketInfoBySx.getData().getStatus()==1) {
                                                // Someone else's packet with status 1: both chat
                                                // types cache the current user as receiver and mark
                                                // the message "1".
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
                                                        }
                                                    });
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Empty instead of null when the server sends no
                                                    // receivers.
                                                    ArrayList<RedPacketInfoBySx.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfoBySx.getData().getReceiveRedEnvelopesList() != null && RedPacketInfoBySx.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfoBySx.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 1 with counts and
                                                    // receivers.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", RedPacketInfoBySx.getData().getSendReCount() - RedPacketInfoBySx.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfoBySx.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfoBySx.getData().getRedType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfoBySx.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfoBySx.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // Private chat: the same cache write as the group
                                                    // path.
                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
                                                        }
                                                    });
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // One-to-one details with the user's own stored
                                                    // avatar and nickname, state 3 and isOpen 1, while
                                                    // the cache and the message get 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfoBySx.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfoBySx.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfoBySx.getData().getWashing())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfoBySx.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("isOpen", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                    // Must stay directly after startActivity for the
                                                    // zero animation to apply.
                                                    if (mContext instanceof Activity) {
                                                        Activity activity = (Activity) mContext;
                                                        if (activity != null) {
                                                            activity.overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Someone else's packet with any other status: cache
                                                // state 3 with a blank receiver, mark the message
                                                // "3", and show the popup in state 3.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId("");
                                                redPacketStateCache.setRedPacketState(3);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Popup state 3 with no expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfoBySx.getData().getSendUserId(), RedPacketInfoBySx.getData().getSendAvatar(), RedPacketInfoBySx.getData().getSendNickname(), RedPacketInfoBySx.getData().getWashing(), "" + (RedPacketInfoBySx.getData().getTotalFee()), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfoBySx.getData().getRedType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),1)).show();
                                            }
                                        }
                                    } else {
                                        // A success code without data shows the failure toast.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else {
                                    // Every code other than 2000, including 2005, shows the
                                    // server's message. This endpoint has no binding prompt.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                // Malformed JSON, or a body without "code" or "message", ends
                                // here.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            } catch (IOException e) {
                                // Reached when reading the response body fails.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        // On a network or HTTP failure the dialog is dismissed and the raw
                        // exception text is shown.
                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }else {
            // Any red type outside "1" to "4" comes here. As with the first endpoint, the red type
            // is sent, the response parses into RedPacketInfo, and amounts are in hundredths.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDet(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(mContext, "user_signtoken", ""),redPacketId,RedPacketMsgSendContent.getRedType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {}
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed before any popup or screen opens.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }

                            try {
                                // bytes() reads and closes the body. The charset is the platform
                                // default.
                                String response = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(response);
                                // A numeric or string code both become "2000" here.
                                String code = jsonObject.get("code").toString();
                                // Only 2000 reaches the packet logic.
                                if ("2000".equals(code)) {
                                    // The same bean as the first endpoint, so the same getters and
                                    // list type apply.
                                    RedPacketInfo RedPacketInfo = new Gson().fromJson(response, RedPacketInfo.class);
                                    // No data object: failure toast only.
                                    if (RedPacketInfo.getData() != null) {
                                        // Divided by 100 and padded: 1250 gives "12.50", 1234
                                        // gives "12.34".
                                        String redPacketMoney = ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getTotalFee() / 100.0f)).length() - 2) {
                                            redPacketMoney = redPacketMoney + "0";
                                        }
                                        // The current user's share, padded the same way.
                                        String redPacketMeGetMoney = ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getMyAmount() / 100.0f)).length() - 2) {
                                            redPacketMeGetMoney = redPacketMeGetMoney + "0";
                                        }
                                        // The total already taken, padded the same way, passed as
                                        // getMoney.
                                        String redPacketGetMoney = ("" + (RedPacketInfo.getData().getAmount() / 100.0f));
                                        if (("" + (RedPacketInfo.getData().getAmount() / 100.0f)).contains(".") && ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).indexOf(".") == ("" + (RedPacketInfo.getData().getAmount() / 100.0f)).length() - 2) {
                                            redPacketGetMoney = redPacketGetMoney + "0";
                                        }

                                        // Own packet when the message's sender id equals the
                                        // stored "user_id".
                                        if (RedPacketMsgSendContent.getSendUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) { //自己的红包
                                            // Own packet with status 2: cache state 2, mark the
                                            // message, then open details.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
                                                // Filled before the async write, which reads it on
                                                // another thread.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                // The message content changes right away, ahead of
                                                // the Realm commit.
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Group chats get counts and receivers, and private
                                                // chats get the one-to-one screen.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // Copied into an ArrayList for the Parcelable extra,
                                                    // and empty when the server sends none.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // This endpoint opens RedPacketDetGroActivity for
                                                    // groups, like the Sx endpoint.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // One-to-one details in state 2 with blank receiver
                                                    // fields.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 2)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Own packet with status 1: the current user id goes
                                                // in as receiver, and the message is marked "1".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("1");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Stay blank when there are no receivers.
                                                String receviceAvatar = "";
                                                String receviceName = "";
                                                if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                    // Read through getSendAvatar and getSendNickname, as
                                                    // in the first endpoint's bean.
                                                    receviceAvatar = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendAvatar();
                                                    receviceName = RedPacketInfo.getData().getReceiveRedEnvelopesList().get(0).getSendNickname();
                                                }
                                                // The receiver list and counts are only used for
                                                // group chats.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }

                                                    // Type 2 opens group details in state 1, and other
                                                    // types open them in state 0.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 1)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    } else {
                                                        // State 0 for every type other than 2, despite
                                                        // status 1.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // One-to-one details with the first receiver and
                                                    // state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", receviceAvatar)
                                                            .putExtra("redPacketGetName", receviceName)
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else if (RedPacketInfo.getData().getStatus() == 3) {
                                                // Own packet with status 3: blank receiver id, and
                                                // the message is marked "3".
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId("");
                                                redPacketStateCache.setRedPacketState(3);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Type 2 gets the popup in state 3. Other types open
                                                // group details, whatever the conversation type.
                                                if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                    new XPopup.Builder(mContext)
                                                            .hasShadowBg(true)
                                                            .dismissOnTouchOutside(false)
                                                            .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                } else {
                                                    // Empty list instead of null.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 3.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            } else {
                                                // Own packet with status 0 or an unlisted value:
                                                // nothing is cached or posted.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    // Unlike the other two endpoints, this path has no
                                                    // receive-type "2" popup. Packets of any type but 2
                                                    // always open the group details in state 0.
                                                    if (RedPacketInfo.getData().getRedEnvelopesType() == 2) {
                                                        new XPopup.Builder(mContext)
                                                                .hasShadowBg(true)
                                                                .dismissOnTouchOutside(false)
                                                                .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                                    } else {
                                                        // Empty list instead of null.
                                                        ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                        if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                            ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                        }
                                                        // Group details in state 0.
                                                        mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                                .putExtra("redPacketId", redPacketId)
                                                                .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                                .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                                .putExtra("redPacketMoney", redPacketMoney)
                                                                .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                                .putExtra("redPacketGetAvatar", "")
                                                                .putExtra("redPacketGetName", "")
                                                                .putExtra("redPacketGetTime", "")
                                                                .putExtra("redPacketState", 0)
                                                                .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                                .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                                .putExtra("getMoney", redPacketGetMoney)
                                                                .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                                .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                                .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                                .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                                .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                                .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                                .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                        );
                                                    }
                                                } else {
                                                    // Private chat: one-to-one details in state 0.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 0)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                }
                                            }
                                        } else { //别人的红包
                                            // Someone else's packet with status 2: cache state 2,
                                            // mark the message, and show the popup with the expire
                                            // text.
                                            if (RedPacketInfo.getData().getStatus() == 2) { //过期状态
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setRedPacketState(2);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("2");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Same three formats, with the default locale and
                                                // time zone.
                                                SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM月dd日");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                                SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                                                // Seconds to milliseconds in 64-bit arithmetic.
                                                Date exDate = new Date(RedPacketInfo.getData().getTimeExpire() * 1000L);
                                                Date dateNoew = new Date(System.currentTimeMillis());
                                                String ExpireTime = "";
                                                // Today, this year, or another year decides which
                                                // format is used.
                                                if (exDate.getYear() == dateNoew.getYear() && exDate.getMonth() == dateNoew.getMonth() && exDate.getDate() == dateNoew.getDate()) {
                                                    ExpireTime = "今天" + dateFormat.format(exDate);
                                                } else if (exDate.getYear() == dateNoew.getYear()) {
                                                    ExpireTime = monthDateFormat.format(exDate);
                                                } else {
                                                    ExpireTime = yearDateFormat.format(exDate);
                                                }

                                                // Popup state 2 with the expire text and the
                                                // server's can-receive flag.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 2, ExpireTime, uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 0) {
                                                // Someone else's packet with status 0: popup in
                                                // state 0, with no cache write or post.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 0, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            } else if (RedPacketInfo.getData().getStatus() == 1) {
                                                // Someone else's packet with status 1: both chat
                                                // types cache the current user as receiver.
                                                if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
                                                        }
                                                    });
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // Empty list instead of null.
                                                    ArrayList<RedPacketInfo.DataBean.ReceiveRedEnvelopesListBean> ReceiveRedEnvelopesListBeans = new ArrayList<>();
                                                    if (RedPacketInfo.getData().getReceiveRedEnvelopesList() != null && RedPacketInfo.getData().getReceiveRedEnvelopesList().size() > 0) {
                                                        ReceiveRedEnvelopesListBeans.addAll(RedPacketInfo.getData().getReceiveRedEnvelopesList());
                                                    }
                                                    // Group details in state 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetGroActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", "")
                                                            .putExtra("redPacketGetName", "")
                                                            .putExtra("redPacketGetTime", "")
                                                            .putExtra("redPacketState", 1)
                                                            .putExtra("getNum", RedPacketInfo.getData().getSendReCount() - RedPacketInfo.getData().getStock())
                                                            .putExtra("totalNum", RedPacketInfo.getData().getSendReCount())
                                                            .putExtra("getMoney", redPacketGetMoney)
                                                            .putParcelableArrayListExtra("getUserList", ReceiveRedEnvelopesListBeans)
                                                            .putExtra("redPacketType", RedPacketInfo.getData().getRedEnvelopesType())
                                                            .putExtra("redPacketUserId", "" + RedPacketInfo.getData().getSendUserId())
                                                            .putExtra("redPacketMeGetMoney", redPacketMeGetMoney)
                                                            .putExtra("redPacketTimeStart", RedPacketInfo.getData().getTimeStart())
                                                            .putExtra("redPacketTimeEnd", RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                } else {
                                                    // Private chat: the same cache write and message
                                                    // update.
                                                    final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                    redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                    redPacketStateCache.setRedPacketId(redPacketId);
                                                    redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(mContext, "user_id", ""));
                                                    redPacketStateCache.setRedPacketState(1);
                                                    final Realm stateRealm = Realm.getDefaultInstance();
                                                    stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(redPacketStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            stateRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            stateRealm.close();
                                                        }
                                                    });
                                                    if (RedPacketMsgSendContent != null) {
                                                        RedPacketMsgSendContent.setRedPacketState("1");
                                                        RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                    }
                                                    // One-to-one details with the user's own avatar and
                                                    // nickname, state 3 and isOpen 1.
                                                    mContext.startActivity(new Intent(mContext, RedPacketDetPriActivity.class)
                                                            .putExtra("redPacketId", redPacketId)
                                                            .putExtra("redPacketUserAvatar", RedPacketInfo.getData().getSendAvatar())
                                                            .putExtra("redPacketUserName", RedPacketInfo.getData().getSendNickname())
                                                            .putExtra("redPacketMoney", redPacketMoney)
                                                            .putExtra("redPacketRemark", RedPacketInfo.getData().getBlessingWords())
                                                            .putExtra("redPacketGetAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                                            .putExtra("redPacketGetName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                                            .putExtra("redPacketGetTime", "" + RedPacketInfo.getData().getTimeEnd())
                                                            .putExtra("redPacketState", 3)
                                                            .putExtra("isOpen", 1)
                                                            .putExtra("payType",RedPacketMsgSendContent.getRedType())
                                                    );
                                                    // Kept directly after startActivity so the zero
                                                    // animation applies.
                                                    if (mContext instanceof Activity) {
                                                        Activity activity = (Activity) mContext;
                                                        if (activity != null) {
                                                            activity.overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Someone else's packet with any other status: cache
                                                // state 3 with a blank receiver, and the popup opens
                                                // in state 3.
                                                final RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(uiMessage.getMessageId());
                                                redPacketStateCache.setRedPacketId(redPacketId);
                                                redPacketStateCache.setReceviveUserId("");
                                                redPacketStateCache.setRedPacketState(3);
                                                final Realm stateRealm = Realm.getDefaultInstance();
                                                stateRealm.executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);
                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                        stateRealm.close();
                                                    }
                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        stateRealm.close();
                                                    }
                                                });
                                                if (RedPacketMsgSendContent != null) {
                                                    RedPacketMsgSendContent.setRedPacketState("3");
                                                    RongContext.getInstance().getEventBus().post(RedPacketMsgSendContent);
                                                }

                                                // Popup state 3 with no expire text.
                                                new XPopup.Builder(mContext)
                                                        .hasShadowBg(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new RedPacketPopup(mContext, redPacketId, "" + RedPacketInfo.getData().getSendUserId(), RedPacketInfo.getData().getSendAvatar(), RedPacketInfo.getData().getSendNickname(), RedPacketInfo.getData().getBlessingWords(), "" + (RedPacketInfo.getData().getTotalFee() / 100.0f), 3, "", uiMessage.getMessageId(), RedPacketMsgSendContent, uiMessage,RedPacketInfo.getData().getRedEnvelopesType(),RedPacketMsgSendContent.getRedType(),RedPacketMsgSendContent.getReceiveType(),RedPacketMsgSendContent.getToUserName(),RedPacketInfo.getData().getIsCanReceive())).show();
                                            }
                                        }
                                    } else {
                                        // A success code without data shows the failure toast.
                                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "红包数据获取失败");
                                    }
                                } else if("2005".equals(code)){
                                    // Code 2005 shows a prompt whose text asks the user to bind an
                                    // account or verify identity before receiving.
                                    if (RedPacketMsgSendContent.getRedType().equals("1")) {
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                EventBus.getDefault().post(new RefreshAliAuthState());
                                            }
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                                .show();
                                    }else{
                                        // Confirm opens OpenWalletActivity with a fixed "merchant"
                                        // extra. Cancel only closes the dialog.
                                        SecondSurePopup.ClickItemListener clickItemListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                                intent.putExtra("merchant", "898833351");
                                                mContext.startActivity(intent);
                                            }
                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        // Arguments: message, empty second text, cancel label,
                                        // confirm label. Back also closes it.
                                        new XPopup.Builder((Activity) mContext)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)//不允许背景点击
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(((Activity) mContext), clickItemListener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证"))
                                                .show();
                                    }

                                } else {
                                    // Any other code shows the server's "message". If it is
                                    // absent, the parse-error toast appears instead.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                // Non-object JSON or a missing "code" lands here.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            } catch (IOException e) {
                                // Reached when reading the response body fails.
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0, "数据解析异常");
                            }
                        }

                        // Network or HTTP failure: the dialog is dismissed and the raw exception
                        // text is shown.
                        @Override
                        public void onError(Throwable e) {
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
}

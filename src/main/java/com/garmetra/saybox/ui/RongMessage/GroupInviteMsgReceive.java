/*
 * Shows a group invitation message as a row with the group's avatar and a sentence naming the
 * invitor and the group. Tapping the row opens GroupInfoDetailActivity with the invitation's
 * details. newView inflates the row and keeps a ViewHolder in the view's tag. bindView fills that
 * holder for each message and looks up the locally cached friend list to choose which name to show
 * for the invitor. The context saved in newView is reused by onItemClick.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.bean.FriendsCache;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的提供者
 */

@ProviderTag(
        messageContent = GroupInviteMsgSend.class,
        showPortrait = true,
        centerInHorizontal = false,
        showWarning = true,
        showReadState = false,
        showSummaryWithName = true,
        showProgress = false
)

public class GroupInviteMsgReceive extends IContainerItemProvider.MessageProvider<GroupInviteMsgSend> {

    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup parent) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_groupinvite, null);

        ViewHolder holder = new ViewHolder();
        holder.gi_img = view.findViewById(R.id.gi_img);
        holder.gi_tit = (TextView) view.findViewById(R.id.gi_tit);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final GroupInviteMsgSend content, final UIMessage message) {
        ViewHolder vh = (ViewHolder) v.getTag();

        vh.gi_img.setImageURI(Uri.parse(content.getGroupAvatar()));

        // Each bind opens the default Realm and copies every cached friend's name, and id turned
        // into a string with +"", into two parallel lists. It then closes the Realm, so only the
        // plain lists are used afterwards.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> fcList = realm.where(FriendsCache.class).findAll();

        List<String> fc_idList = new ArrayList<>();
        List<String> fc_nameList = new ArrayList<>();
        for (int i = 0; i < fcList.size(); i++) {
            fc_idList.add(fcList.get(i).getUserId()+"");
            fc_nameList.add(fcList.get(i).getUserName());
        }
        realm.close();
        // The cached friend name is used when the invitor's id matches a cached friend whose name
        // is not empty; otherwise the name from the message is used. For example, invitorId "42"
        // with cached friend 42 named "alias" shows "alias", while an empty cached name or no
        // match shows invitor_name. indexOf takes the first matching id.
        if(fc_idList.contains(content.getInvitorId())) {
            if (!fc_nameList.get(fc_idList.indexOf(content.getInvitorId())).equals("")) {
                vh.gi_tit.setText("\""+ fc_nameList.get(fc_idList.indexOf(content.getInvitorId())) + "\"邀请你加入群聊"+content.getGroupName()+" 进入可查看详情。");
            } else {
                vh.gi_tit.setText("\""+ content.getInvitorName() + "\"邀请你加入群聊"+content.getGroupName()+" 进入可查看详情。");
            }
        } else {
            vh.gi_tit.setText("\""+ content.getInvitorName() + "\"邀请你加入群聊"+content.getGroupName()+" 进入可查看详情。");
        }
    }

    @Override
    public Spannable getContentSummary(GroupInviteMsgSend data) {
        return new SpannableString("[链接]邀请你加入群聊");
    }

    @Override
    public void onItemClick(View view, int position, GroupInviteMsgSend content, UIMessage message) {
        mContext.startActivity(new Intent(mContext, GroupInfoDetailActivity.class)
                .putExtra("fromType", 2)
                .putExtra("inviteDetailId", content.getInviteReqId())
                .putExtra("invitorId", content.getInvitorId())
                .putExtra("invitorName", content.getInvitorName())
        );
    }

    class ViewHolder {
        SimpleDraweeView gi_img;
        TextView gi_tit;
    }
}

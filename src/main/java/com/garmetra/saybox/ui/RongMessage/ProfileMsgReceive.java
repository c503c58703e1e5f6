/*
 * Displays a shared-user business card, holding avatar, nickname and account number, and opens
 * that user's home page when the card is tapped. newView inflates the layout, caches its views in
 * a ViewHolder tag, and saves the Context. bindView fills the card from a ProfileMsgSend, and
 * onItemClick launches UserHomeNewActivity. getContentSummary shows the fixed preview "[名片]".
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
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Unlike the other providers, this one shows a portrait, read state and warning, and prefixes the
 * summary with the sender's name, so the card looks like a normal message bubble.
 */
@ProviderTag(messageContent = ProfileMsgSend.class,showReadState = true,showWarning = true,centerInHorizontal = false,showPortrait = true,showProgress = false,showSummaryWithName = true)
public class ProfileMsgReceive extends IContainerItemProvider.MessageProvider<ProfileMsgSend> {
    private Context mContext;//上下文
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
//        根据之前定义好的itemView的layout文件引入布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_profile,null);
//        初始化view holder
        ViewHolder viewHolder = new ViewHolder();
        // All three views are cached once here and read back through the tag in bindView.
        viewHolder.rc_img = view.findViewById(R.id.rc_img);
        viewHolder.rc_nickname = view.findViewById(R.id.rc_nickname);
        viewHolder.rc_username = view.findViewById(R.id.rc_username);

        view.setTag(viewHolder);
        return view;
    }
    //bind 需要连接数据源
    @Override
    public void bindView(View view, int i, final ProfileMsgSend myMessage, final UIMessage uiMessage) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The avatar string is handed to the image view as a Uri, so a default empty string gives
        // an empty Uri.
        viewHolder.rc_img.setImageURI(Uri.parse(myMessage.getToUserAvatar()));
        viewHolder.rc_nickname.setText(myMessage.getToUserName());
        // The line reads "说盒靓号:" plus the pretty number, unless that number is "" or "0", in which
        // case it reads "说盒号:" plus the account number. For example, num "1001" with pretty "8888"
        // shows "说盒靓号:8888", and with "0" shows "说盒号:1001". An empty account number hides the
        // line. A null one leaves the line's text and visibility as they were from the previous
        // bind.
        if(myMessage.getToUserNum()!=null){
            if(!myMessage.getToUserNum().equals("")){
                if(!myMessage.getToIsPreetyNumber().equals("")){
                    if(!myMessage.getToIsPreetyNumber().equals("0")){
                        viewHolder.rc_username.setText("说盒靓号:" + myMessage.getToIsPreetyNumber());
                    } else {
                        viewHolder.rc_username.setText("说盒号:" + myMessage.getToUserNum());
                    }
                } else {
                    viewHolder.rc_username.setText("说盒号:" + myMessage.getToUserNum());
                }
                viewHolder.rc_username.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rc_username.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Spannable getContentSummary(ProfileMsgSend data) {
        return new SpannableString("[名片]");
    }

    @Override
    public void onItemClick(View view, int i, ProfileMsgSend myMessage, UIMessage uiMessage) {
        // Passes the shared user's id and the conversation target id with its first character
        // removed, so "u123" becomes "123". It also passes type "4" and isProfile "1" as extras
        // for the home screen.
        mContext.startActivity(
                new Intent(mContext, UserHomeNewActivity.class)
                        .putExtra("userId",myMessage.getToUserId())
                        .putExtra("type","4")
                        .putExtra("shareUserId",uiMessage.getTargetId().substring(1,uiMessage.getTargetId().length()))
                        .putExtra("isProfile","1")
        );
    }



    /**
     * Caches the three views that bindView fills.
     */
    class ViewHolder {
        SimpleDraweeView rc_img;
        TextView rc_nickname;
        TextView rc_username;
    }
}

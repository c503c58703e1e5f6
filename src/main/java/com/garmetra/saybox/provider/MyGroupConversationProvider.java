/*
 * Adjusts each group row of the Rong IM conversation list after the base provider has bound it. It
 * shows or hides a no-disturb icon by querying Realm for NoDisturbSignGroup records keyed by the
 * numeric part of the target id. It then replaces the content preview with a bracketed label when
 * the last message is an image, GIF, short video or voice message. The Realm instance is opened
 * and closed within a single bind call.
 */
package com.garmetra.saybox.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.GroupConversationProvider;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

@ConversationProviderTag(
        conversationType = "group",
        portraitPosition = 1
)
public class MyGroupConversationProvider extends GroupConversationProvider {





    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return super.newView(context, viewGroup);
    }

    @Override
    public void bindView(View view, int i, UIConversation uiConversation) {
        // Runs first, so the icon and preview changes below are applied on top of the row the base
        // class has just bound.
        super.bindView(view, i, uiConversation);


        //设置勿扰标志
        final ImageView img_is_block = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);

        // The icon view is optional in the layout, and when it is missing no Realm instance is
        // opened.
        if (img_is_block!=null){

            Realm realm = Realm.getDefaultInstance();
            if (realm!=null){
                // The lookup key is the target id without its first character, so "x42" looks up
                // 42. When that remainder contains "a", nothing is set and the icon keeps whatever
                // visibility the view already had. An empty id makes substring throw.
                if (!uiConversation.getConversationTargetId().substring(1,uiConversation.getConversationTargetId().length()).contains("a")){
                    // A one-character id leaves an empty remainder, which hides the icon. Any
                    // other non-digit remainder makes Long.parseLong throw NumberFormatException.
                    if (!uiConversation.getConversationTargetId().substring(1,uiConversation.getConversationTargetId().length()).equals("")){
                        RealmResults<NoDisturbSignGroup> conversationReal = realm.where(NoDisturbSignGroup.class).equalTo("userId",Long.parseLong(uiConversation.getConversationTargetId().substring(1,uiConversation.getConversationTargetId().length()))).findAll();

                        if (conversationReal!=null){
                            // One matching record is enough to mark the group as muted and show
                            // the icon.
                            if (conversationReal.size()>0){
                                img_is_block.setVisibility(View.VISIBLE);
                            }else {
                                img_is_block.setVisibility(View.GONE);
                            }
                        }else {
                            img_is_block.setVisibility(View.GONE);
                        }
                    }else {
                        img_is_block.setVisibility(View.GONE);
                    }
                }
            }else {
                img_is_block.setVisibility(View.GONE);
            }
            if (realm!=null){
                realm.close();
            }
        }


        TextView content=view.findViewById(R.id.rc_conversation_content);

        // Only these five content types get a label, and any other message keeps the preview the
        // base class bound. Image and GIF share the picture label, and plain and HQ voice share
        // the voice label.
        if(uiConversation.getMessageContent() instanceof ImageMessage){
            content.setText("[图片]");
        }else  if(uiConversation.getMessageContent() instanceof CustomSightMsgSend){
            content.setText("[视频]");
        }else  if(uiConversation.getMessageContent() instanceof VoiceMessage){
            content.setText("[语音]");
        }else  if(uiConversation.getMessageContent() instanceof HQVoiceMessage){
            content.setText("[语音]");
        }else  if(uiConversation.getMessageContent() instanceof GIFMessage){
            content.setText("[图片]");
        }





    }

}

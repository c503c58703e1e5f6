/*
 * Changes only the portrait click of the RongIM conversation list. Returning true tells the kit
 * the event is handled, and returning false leaves it to the default behaviour.
 */
package com.garmetra.saybox.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表的头像点击：单聊打开对方主页，其余按会话列表的默认处理
 */
public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        // 系统与机器人账号（p、r开头）的头像不响应
        if (targetId.startsWith("p") || targetId.startsWith("r")) {
            return true;
        }
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            // substring(1) drops the first character of the target id, so "u123" gives "123" for
            // both userId and groupIdExtra.
            context.startActivity(new Intent(context, UserHomeNewActivity.class)
                    .putExtra("userId", targetId.substring(1))
                    .putExtra("type", "1")
                    .putExtra("groupIdExtra", targetId.substring(1)));
            return true;
        }
        // Group and other conversation types fall through to the kit's default handling.
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        // Long clicks and row clicks are all left to the default.
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        return false;
    }
}

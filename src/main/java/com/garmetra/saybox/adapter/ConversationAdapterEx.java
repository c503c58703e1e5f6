/*
 * Extends the Rong IM kit message list adapter and adjusts each row after the kit has bound it. It
 * hides read receipts for user ids held in a list loaded through hideReadFlagUserCacheDao, and
 * decides whether group sender names and a robot badge appear. It also puts a fixed avatar on
 * conversations whose target id starts with "p", and keeps the app's tip message types out of
 * multi-select. The hidden-receipt list is filled in the constructor and reloaded only by
 * refreshHideReadFlagUserList. The group id and conversation type given here drive the name and
 * badge rules, and the setters can change them later.
 */
package com.garmetra.saybox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.HideReadFlagUserCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.SendToMasterMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupCreateMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupSendInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterConfirmMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterMoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipOneMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipWelcomMessageSend;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapterEx extends MessageListAdapter {

    private Context mContext;
    private String groupId = "";
    /**
     * User ids whose read receipt is hidden. It is compared against message target ids with every
     * 'a' stripped.
     */
    private List<String> hideUnreadFlagUserIds = new ArrayList<>();
    private Conversation.ConversationType conversationType;

    public ConversationAdapterEx(Context context, String groupId, Conversation.ConversationType conversationType) {
        super(context);
        mContext = context;
        this.groupId = groupId;
        this.conversationType = conversationType;
        // Copies each cached record's userId. An empty or null result leaves the list empty, so no
        // receipts are hidden.
        List<HideReadFlagUserCache> list = AppDataBase.getInstance(context).hideReadFlagUserCacheDao().getAll();
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                hideUnreadFlagUserIds.add(list.get(index).userId);
            }
        }
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // The kit binds the row first and sets the ViewHolder tag. This method then only overrides
        // visibility, so it must run after super.
        super.bindView(v, position, data);
        ViewHolder holder = (ViewHolder) v.getTag();
        // The target id loses every 'a' character before the lookup, so "a10a5" is checked as
        // "105".
        if (hideUnreadFlagUserIds != null && hideUnreadFlagUserIds.size() > 0 && hideUnreadFlagUserIds.contains(data.getTargetId().replaceAll("a", ""))) {
            holder.readReceipt.setVisibility(View.GONE);
        }

        // Some row layouts may lack rc_robot, so every use below is null-checked.
        ImageView robotImageView = (ImageView) v.findViewById(R.id.rc_robot);
        if (conversationType != null) {
            if (conversationType == Conversation.ConversationType.GROUP) {
                // In group chats, your own sent messages never show a sender name or robot badge.
                if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.nameView.setVisibility(View.GONE);
                    if (robotImageView != null) {
                        robotImageView.setVisibility(View.GONE);
                    }
                } else {
                    if (data != null) {
                        if (data.getObjectName() != null) {
                            // Recall and information notices never show a name, whatever the group
                            // setting.
                            if (data.getContent() instanceof RecallNotificationMessage || data.getContent() instanceof InformationNotificationMessage) {
                                holder.nameView.setVisibility(View.GONE);
                            } else if (data.getObjectName().equals("achat:groupinvite") || data.getObjectName().equals("achat:profile") || data.getObjectName().equals("achat:redpacket") ||
                                    data.getObjectName().equals("achat:couponMessage")) {
                                // The per-group preference key is "isshow_groupnick" + groupId.
                                // The value "1" shows names, and the default "0" hides them.
                                if (PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_groupnick" + groupId, "0").equals("1")) {
                                    holder.nameView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.nameView.setVisibility(View.GONE);
                                }
                            } else if (data.getObjectName().contains("achat")) {
                                holder.nameView.setVisibility(View.GONE);
                            } else {
                                // Message types outside the app's "achat" family follow the same
                                // per-group preference.
                                if (PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_groupnick" + groupId, "0").equals("1")) {
                                    holder.nameView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.nameView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            holder.nameView.setVisibility(View.GONE);
                        }

                        if (data.getSenderUserId() != null) {
                            // Sender ids starting with "r" get the robot badge. All other senders,
                            // including a null sender, have it hidden so recycled rows do not keep
                            // it.
                            if (data.getSenderUserId().startsWith("r")) {
                                if (robotImageView != null) {
                                    robotImageView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (robotImageView != null) {
                                    robotImageView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (robotImageView != null) {
                                robotImageView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.nameView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Conversations that are not groups, and a null conversation type, never show a
                // sender name or robot badge.
                holder.nameView.setVisibility(View.GONE);
                if (robotImageView != null) {
                    robotImageView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.nameView.setVisibility(View.GONE);
            if (robotImageView != null) {
                robotImageView.setVisibility(View.GONE);
            }
        }
        // This runs for every conversation type. Received rows hide the right avatar and put the
        // fixed image on the left, and sent rows do the reverse.
        if (data.getTargetId().startsWith("p")) {
            if (data.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.rightIconView.setVisibility(View.GONE);
                holder.leftIconView.setImageResource(R.mipmap.pic_head_secretchat_48);
            } else {
                holder.leftIconView.setVisibility(View.GONE);
                holder.rightIconView.setImageResource(R.mipmap.pic_head_secretchat_48);
            }
        }
    }

    /**
     * Sets groupId, which forms part of the nickname preference key read in bindView.
     */
    public void setTargetId(String groupId) {
        this.groupId = groupId;
    }

    public void setConversationType(Conversation.ConversationType type) {
        conversationType = type;
    }

    /**
     * Clears the list before reloading it, so ids removed from the database stop being hidden.
     * Call this after the cache changes and before refreshing the list.
     */
    public void refreshHideReadFlagUserList() {
        hideUnreadFlagUserIds.clear();
        List<HideReadFlagUserCache> list = AppDataBase.getInstance(mContext).hideReadFlagUserCacheDao().getAll();
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                hideUnreadFlagUserIds.add(list.get(index).userId);
            }
        }
    }

    @Override
    protected boolean allowShowCheckButton(Message message) {
        MessageContent messageContent = message.getContent();
        // The app's tip and notice message types never get a multi-select checkbox. Every other
        // type uses the kit's default rule.
        if (messageContent instanceof TipWelcomMessageSend ||
                messageContent instanceof TipOneMessageSend ||
                messageContent instanceof SendNotifyBeKickedMessageSend ||
                messageContent instanceof SendToMasterMessageSend ||
                messageContent instanceof TipGroupCreateMessageSend ||
                messageContent instanceof TipGroupNameEditMessageSend ||
                messageContent instanceof TipInviteMessageSend ||
                messageContent instanceof TipGroupSendInviteMessageSend ||
                messageContent instanceof TipGroupNoFriMessageSend ||
                messageContent instanceof TipMasterConfirmMessageSend ||
                messageContent instanceof TipMasterMoveMessageSend ||
                messageContent instanceof TipRemoveMessageSend) {
            return false;
        }
        return super.allowShowCheckButton(message);
    }

}

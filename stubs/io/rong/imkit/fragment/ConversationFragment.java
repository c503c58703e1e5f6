// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment (not served: vendor SDK).
// One chat: its messages from the IM client, each shown by the app's template for its class, the
// input bar, and multi-select with the app's action buttons. The conversation comes from the
// hosting activity's rong://<package>/conversation/<type>?targetId=.. address.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.actions.OnMoreActionStateListener;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends Fragment {
    private static final int PAGE = 50;

    private final BusListener busListener = new BusListener(this);
    private MessageListAdapter adapter;
    private RongExtension extension;
    private LinearLayout moreActionLayout;
    private OnMoreActionStateListener moreActionStateListener;
    private Conversation.ConversationType conversationType;
    private String targetId;

    /** Hears the kit's events and refreshes the chat. */
    public static class BusListener {
        private final ConversationFragment fragment;

        BusListener(ConversationFragment fragment) {
            this.fragment = fragment;
        }

        @Subscribe
        public void onEvent(Object event) {
            fragment.onKitEvent(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            String type = uri.getLastPathSegment();
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equalsIgnoreCase(type)) {
                    conversationType = t;
                }
            }
        }
        adapter = onResolveAdapter(inflater.getContext());
        ((ListView) view.findViewById(R.id.rc_list)).setAdapter(adapter);
        moreActionLayout = view.findViewById(R.id.rc_more_action_layout);
        extension = view.findViewById(R.id.rc_extension);
        if (targetId != null && conversationType != null) {
            extension.setConversation(this, conversationType, targetId);
        }
        if (!RongContext.getInstance().getEventBus().isRegistered(busListener)) {
            RongContext.getInstance().getEventBus().register(busListener);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (targetId != null && conversationType != null) {
            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongContext.getInstance().setShowingConversation(conversationType, targetId);
    }

    @Override
    public void onPause() {
        if (conversationType != null && RongContext.getInstance().isShowing(conversationType, targetId)) {
            RongContext.getInstance().setShowingConversation(conversationType, null);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(busListener);
        if (extension != null) {
            extension.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** Whether the long-press menu offers "more" (multi-select). */
    public boolean showMoreClickItem() {
        return true;
    }

    /** The buttons shown while rows are multi-selected. */
    public List<IClickActions> getMoreClickActions() {
        return new ArrayList<>();
    }

    /** Older messages than dateTime when the local ones run out; here the server's history. */
    public void getRemoteHistoryMessages(Conversation.ConversationType conversationType, String targetId, long dateTime, int reqCount, final IHistoryDataResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, null, dateTime, reqCount, RongCommonDefine.GetMessageDirection.FRONT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                callback.onResult(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onResult(null);
            }
        });
    }

    public void onExtensionExpanded(int height) {
    }

    public void onExtensionCollapsed() {
    }

    public void setMoreActionStateListener(OnMoreActionStateListener listener) {
        moreActionStateListener = listener;
    }

    /** Starts multi-select with one message checked, showing the action buttons instead of the input bar. */
    public void setMoreActionState(UIMessage message) {
        for (UIMessage m : adapter.getItems()) {
            if (message != null && m.getMessageId() == message.getMessageId()) {
                m.setChecked(true);
            }
        }
        adapter.setShowCheckbox(true);
        moreActionLayout.removeAllViews();
        for (final IClickActions action : getMoreClickActions()) {
            ImageView button = new ImageView(getContext());
            button.setImageDrawable(action.obtainDrawable(getContext()));
            button.setOnClickListener(v -> action.onClick(this));
            moreActionLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        moreActionLayout.setVisibility(View.VISIBLE);
        extension.setVisibility(View.GONE);
        if (moreActionStateListener != null) {
            moreActionStateListener.onShownMoreActionLayout();
        }
    }

    public void resetMoreActionState() {
        adapter.setShowCheckbox(false);
        moreActionLayout.setVisibility(View.GONE);
        extension.setVisibility(View.VISIBLE);
        if (moreActionStateListener != null) {
            moreActionStateListener.onHiddenMoreActionLayout();
        }
    }

    public List<Message> getCheckedMessages() {
        List<Message> checked = new ArrayList<>();
        for (UIMessage m : adapter.getItems()) {
            if (m.isChecked()) {
                checked.add(m.getMessage());
            }
        }
        return checked;
    }

    private boolean isMine(Message message) {
        return message != null && message.getConversationType() == conversationType && message.getTargetId() != null
                && message.getTargetId().equals(targetId);
    }

    void onKitEvent(Object event) {
        if (adapter == null) {
            return;
        }
        if (event instanceof Message) {
            Message message = (Message) event;
            if (!isMine(message)) {
                return;
            }
            if (message.getMessageId() == 0) {
                adapter.add(UIMessage.obtain(message));
                return;
            }
        } else if (event instanceof Event.OnReceiveMessageEvent) {
            if (!isMine(((Event.OnReceiveMessageEvent) event).getMessage())) {
                return;
            }
            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
        reload();
    }

    /** Shows the newest page of the conversation, oldest first. */
    private void reload() {
        if (targetId == null || conversationType == null) {
            return;
        }
        // Only the newest page of 50 is ever fetched in this stub, and getRemoteHistoryMessages is
        // never called; IMKit's fragment also loads older pages as the list is pulled down.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, PAGE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<UIMessage> rows = new ArrayList<>();
                for (Message m : messages) {
                    rows.add(UIMessage.obtain(m));
                }
                Collections.reverse(rows);
                // A message still being sent has no id on the server yet: it stays, newest.
                for (UIMessage m : adapter.getItems()) {
                    if (m.getMessageId() == 0 && m.getSentStatus() == Message.SentStatus.SENDING) {
                        rows.add(m);
                    }
                }
                adapter.setItems(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
}

// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment (not served: vendor SDK).
// The conversation list: the connected user's conversations from the IM client, each row shown by
// the app's template for its type; a click opens the chat. Which types it lists comes from the
// address set with setUri (rong://<package>/conversationlist?private=false&group=false).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final BusListener busListener = new BusListener(this);
    private Uri uri;
    private ConversationListAdapter adapter;
    private ListView list;
    private View empty;

    /** Hears the kit's events and refreshes the list. */
    public static class BusListener {
        private final ConversationListFragment fragment;

        BusListener(ConversationListFragment fragment) {
            this.fragment = fragment;
        }

        @Subscribe
        public void onEvent(Object event) {
            fragment.reload();
        }
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        list = view.findViewById(R.id.rc_list);
        empty = view.findViewById(R.id.rc_conversation_list_empty_layout);
        adapter = onResolveAdapter(inflater.getContext());
        adapter.setOnPortraitItemClick(this::onPortraitItemClick);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        if (!RongContext.getInstance().getEventBus().isRegistered(busListener)) {
            RongContext.getInstance().getEventBus().register(busListener);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(busListener);
        super.onDestroyView();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    /** True hides the conversation. */
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        return false;
    }

    /** Whether conversations of this type are gathered into one sub-list row. */
    public boolean getGatherState(Conversation.ConversationType type) {
        return uri != null && "true".equals(uri.getQueryParameter(type.getName()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= list.getHeaderViewsCount();
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        UIConversation item = adapter.getItem(position);
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationClick(view.getContext(), view, item)) {
            return;
        }
        RongIM.getInstance().startConversation(view.getContext(), item.getConversationType(), item.getConversationTargetId(), item.getUIConversationTitle());
    }

    public void onPortraitItemClick(View v, UIConversation conversation) {
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationPortraitClick(v.getContext(), conversation.getConversationType(), conversation.getConversationTargetId())) {
            RongIM.getInstance().startConversation(v.getContext(), conversation.getConversationType(), conversation.getConversationTargetId(), conversation.getUIConversationTitle());
        }
    }

    /** The types named in the address, or private and group chats. */
    private Conversation.ConversationType[] types() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (uri != null && uri.getQueryParameter(t.getName()) != null) {
                types.add(t);
            }
        }
        if (types.isEmpty()) {
            types.add(Conversation.ConversationType.PRIVATE);
            types.add(Conversation.ConversationType.GROUP);
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    void reload() {
        if (adapter == null) {
            return;
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (getContext() == null) {
                    return;
                }
                // getGatherState is never applied here, so every conversation gets its own row;
                // IMKit instead folds the types marked "true" in the address into one gathered
                // row.
                List<UIConversation> rows = new ArrayList<>();
                for (Conversation c : conversations) {
                    if (!shouldFilterConversation(c.getConversationType(), c.getTargetId())) {
                        rows.add(UIConversation.obtain(getContext(), c));
                    }
                }
                adapter.setItems(rows);
                if (empty != null) {
                    empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types());
    }
}

// Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.ConversationListAdapter (not served: vendor SDK).
// The rows of the conversation list: portrait, unread count and the view of the conversation
// template the app registered for the conversation's type.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.GroupConversationProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private static final IContainerItemProvider.ConversationProvider<UIConversation> PRIVATE = new PrivateConversationProvider();
    private static final IContainerItemProvider.ConversationProvider<UIConversation> GROUP = new GroupConversationProvider();

    private final List<UIConversation> items = new ArrayList<>();
    private final Context context;
    private OnPortraitItemClick portraitItemClick;

    /** Kit-side hook: the list fragment hears portrait clicks through it. */
    public interface OnPortraitItemClick {
        void onPortraitItemClick(View v, UIConversation data);
    }

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setOnPortraitItemClick(OnPortraitItemClick listener) {
        portraitItemClick = listener;
    }

    /** Replaces the rows. */
    public void setItems(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, parent, false);
        final UIConversation data = items.get(position);
        ImageView portrait = view.findViewById(R.id.rc_left);
        Glide.with(context).load(data.getIconUrl()).into(portrait);
        portrait.setOnClickListener(v -> {
            if (portraitItemClick != null) {
                portraitItemClick.onPortraitItemClick(v, data);
            }
        });
        TextView unread = view.findViewById(R.id.rc_unread_message);
        unread.setText(String.valueOf(data.getUnReadMessageCount()));
        unread.setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        IContainerItemProvider.ConversationProvider<UIConversation> provider = provider(data);
        View content = ((ProviderContainerView) view.findViewById(R.id.rc_content)).inflate(provider);
        provider.bindView(content, position, data);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static IContainerItemProvider.ConversationProvider<UIConversation> provider(UIConversation data) {
        IContainerItemProvider.ConversationProvider<UIConversation> p = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        if (p != null) {
            return p;
        }
        return data.getConversationType() == io.rong.imlib.model.Conversation.ConversationType.GROUP ? GROUP : PRIVATE;
    }
}

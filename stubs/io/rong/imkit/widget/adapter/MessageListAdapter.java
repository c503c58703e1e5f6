// Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.MessageListAdapter (not served: vendor SDK).
// The rows of a chat: time, portraits on the sender's side, the sender's name, the view of the
// message template the app registered for the message's class, sent state and a check box for
// multi-select. A portrait's tap and long-press go to the app's conversation click listener.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.DefaultMessageItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private static final IContainerItemProvider.MessageProvider DEFAULT = new DefaultMessageItemProvider();

    private final List<UIMessage> items = new ArrayList<>();
    private final Context context;
    private boolean showCheckBox;

    public class ViewHolder {
        public TextView time;
        public ImageView leftIconView;
        public ImageView rightIconView;
        public TextView nameView;
        public ProviderContainerView contentView;
        public TextView readReceipt;
        public TextView sentStatus;
        public CheckBox checkBox;
        public LinearLayout layout;
    }

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows, keeping what was checked. */
    public void setItems(List<UIMessage> messages) {
        List<Integer> checked = new ArrayList<>();
        for (UIMessage m : items) {
            if (m.isChecked()) {
                checked.add(m.getMessageId());
            }
        }
        items.clear();
        for (UIMessage m : messages) {
            m.setChecked(checked.contains(m.getMessageId()));
            items.add(m);
        }
        notifyDataSetChanged();
    }

    public void add(UIMessage message) {
        items.add(message);
        notifyDataSetChanged();
    }

    public void removeAll() {
        items.clear();
    }

    public List<UIMessage> getItems() {
        return items;
    }

    public void setShowCheckbox(boolean show) {
        showCheckBox = show;
        if (!show) {
            for (UIMessage m : items) {
                m.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, items.get(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        ViewHolder holder = new ViewHolder();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        holder.time = new TextView(context);
        holder.time.setGravity(Gravity.CENTER_HORIZONTAL);
        row.addView(holder.time);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        holder.checkBox = new CheckBox(context);
        line.addView(holder.checkBox);
        holder.leftIconView = portrait(context);
        line.addView(holder.leftIconView);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        holder.nameView = new TextView(context);
        body.addView(holder.nameView);
        FrameLayout frame = new FrameLayout(context);
        holder.layout = new LinearLayout(context);
        holder.contentView = new ProviderContainerView(context, null);
        holder.layout.addView(holder.contentView);
        frame.addView(holder.layout);
        body.addView(frame);
        holder.sentStatus = new TextView(context);
        body.addView(holder.sentStatus);
        holder.readReceipt = new TextView(context);
        body.addView(holder.readReceipt);
        line.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.rightIconView = portrait(context);
        line.addView(holder.rightIconView);
        row.addView(line);
        row.setTag(holder);
        return row;
    }

    private static ImageView portrait(Context context) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(96, 96));
        return view;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        final Message message = data.getMessage();
        final IContainerItemProvider.MessageProvider provider = provider(data);
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        boolean portrait = tag == null || tag.showPortrait();
        boolean center = tag != null && tag.centerInHorizontal();

        // Every row shows its time here, while the kit shows a time only on some rows, depending
        // on the gap to the message before.
        holder.time.setText(DateFormat.format("MM-dd HH:mm", message.getSentTime()));
        holder.checkBox.setVisibility(showCheckBox && allowShowCheckButton(message) ? View.VISIBLE : View.GONE);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(data.isChecked());
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> data.setChecked(checked));
        holder.leftIconView.setVisibility(portrait && !center && !sent ? View.VISIBLE : View.GONE);
        holder.rightIconView.setVisibility(portrait && !center && sent ? View.VISIBLE : View.GONE);
        UserInfo sender = data.getUserInfo();
        Glide.with(context).load(sender == null ? null : sender.getPortraitUri()).into(sent ? holder.rightIconView : holder.leftIconView);
        holder.nameView.setText(sender == null ? message.getSenderUserId() : sender.getName());
        holder.nameView.setVisibility(!sent && !center ? View.VISIBLE : View.GONE);
        holder.layout.setGravity(center ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);
        boolean failed = message.getSentStatus() == Message.SentStatus.FAILED;
        // The kit shows a progress indicator and a warning icon here; this stub uses a text mark,
        // with "!" for failed and "..." for sending.
        holder.sentStatus.setText(failed ? "!" : message.getSentStatus() == Message.SentStatus.SENDING ? "..." : "");
        holder.sentStatus.setVisibility(sent && (tag == null || tag.showWarning()) && (failed || message.getSentStatus() == Message.SentStatus.SENDING) ? View.VISIBLE : View.GONE);
        // Read receipts are always hidden in this stub, while the kit can show them on sent
        // messages.
        holder.readReceipt.setVisibility(View.GONE);

        View content = holder.contentView.inflate(provider);
        provider.bindView(content, position, data);
        content.setOnClickListener(view -> {
            RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
            if (listener == null || !listener.onMessageClick(view.getContext(), view, message)) {
                provider.onItemClick(view, position, data.getContent(), data);
            }
        });
        content.setOnLongClickListener(view -> {
            RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
            if (listener == null || !listener.onMessageLongClick(view.getContext(), view, message)) {
                provider.onItemLongClick(view, position, data.getContent(), data);
            }
            return true;
        });
        View.OnClickListener portraitClick = view -> {
            RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
            if (listener != null) {
                listener.onUserPortraitClick(view.getContext(), message.getConversationType(), sender, message.getTargetId());
            }
        };
        View.OnLongClickListener portraitLongClick = view -> {
            RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
            UserInfo who = sender != null ? sender : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
            return listener != null && listener.onUserPortraitLongClick(view.getContext(), message.getConversationType(), who, message.getTargetId());
        };
        holder.leftIconView.setOnClickListener(portraitClick);
        holder.rightIconView.setOnClickListener(portraitClick);
        holder.leftIconView.setOnLongClickListener(portraitLongClick);
        holder.rightIconView.setOnLongClickListener(portraitLongClick);
    }

    protected boolean allowShowCheckButton(Message message) {
        return true;
    }

    private static IContainerItemProvider.MessageProvider provider(UIMessage data) {
        IContainerItemProvider.MessageProvider p = data.getContent() == null ? null
                : RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        return p != null ? p : DEFAULT;
    }
}

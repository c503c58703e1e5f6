// Stand-in for RongCloud IMKit's io.rong.imkit.RongExtension (not served: vendor SDK).
// The chat's input bar: a text box with a send button, the "+" board of plugin buttons and the
// emoticon board, both filled from the registered modules through the app's proxy. The voice
// button says recording is not available (no microphone here).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final List<IEmoticonTab> emoticonTabs = new ArrayList<>();
    private ConversationFragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText input;
    private LinearLayout pluginBoard;
    private FrameLayout emoticonBoard;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_ext_extension_bar, this, true);
        input = findViewById(R.id.rc_edit_text);
        pluginBoard = findViewById(R.id.rc_plugin_layout);
        emoticonBoard = findViewById(R.id.rc_emoticon_layout);
        findViewById(R.id.rc_send_toggle).setOnClickListener(v -> sendText());
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> toggle(pluginBoard, emoticonBoard));
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(v -> toggle(emoticonBoard, pluginBoard));
        // Recording needs the microphone, a device this stand-in does not have.
        findViewById(R.id.rc_voice_toggle).setOnClickListener(v -> Toast.makeText(context, "录音不可用", Toast.LENGTH_SHORT).show());
    }

    /** Binds the bar to one conversation and loads its plugins and emoticon tabs. */
    public void setConversation(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        RongMentionManager.getInstance().setInput(input);
        plugins.clear();
        emoticonTabs.clear();
        IExtensionProxy proxy = RongExtensionManager.getExtensionProxy();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) {
                plugins.addAll(list);
            }
            IExtensionModule emoticons = proxy == null ? module : proxy.onPreLoadEmoticons(type, targetId, module);
            if (emoticons != null && emoticons.getEmoticonTabs() != null) {
                emoticonTabs.addAll(emoticons.getEmoticonTabs());
            }
        }
        if (proxy != null) {
            proxy.onPreLoadPlugins(type, targetId, plugins);
        }
        fillPluginBoard();
        emoticonBoard.removeAllViews();
        if (!emoticonTabs.isEmpty()) {
            // The board's tab bar: each tab's icon, asked for before its page.
            LinearLayout board = new LinearLayout(getContext());
            board.setOrientation(VERTICAL);
            LinearLayout bar = new LinearLayout(getContext());
            for (IEmoticonTab tab : emoticonTabs) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(tab.obtainTabDrawable(getContext()));
                bar.addView(icon, new LayoutParams(96, 96));
            }
            board.addView(emoticonTabs.get(0).obtainTabPager(getContext()));
            board.addView(bar);
            emoticonBoard.addView(board);
            emoticonTabs.get(0).onTableSelected(0);
        }
    }

    private void fillPluginBoard() {
        pluginBoard.removeAllViews();
        for (final IPluginModule plugin : plugins) {
            TextView button = new TextView(getContext());
            button.setText(plugin.obtainTitle(getContext()));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            button.setPadding(16, 16, 16, 16);
            button.setOnClickListener(v -> plugin.onClick(fragment, this));
            pluginBoard.addView(button);
        }
    }

    /** The plugins of the "+" board, in board order. */
    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    public void addPlugin(IPluginModule plugin) {
        plugins.add(plugin);
        fillPluginBoard();
    }

    public void removePlugin(IPluginModule plugin) {
        plugins.remove(plugin);
        fillPluginBoard();
    }

    public EditText getInputEditText() {
        return input;
    }

    /** Called by the fragment when it goes away. */
    public void onDestroy() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDetachedFromExtension();
        }
    }

    /** Hands an activity result to the plugins (a plugin checks its own request code). */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        // Every plugin gets every result here, with the request code unchanged. IMKit instead
        // packs the plugin's board position into the request code when a plugin starts an
        // activity, and hands the result only to that plugin, with the code unpacked.
        for (IPluginModule plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    private void sendText() {
        String text = input.getText().toString();
        if (text.trim().isEmpty() || targetId == null) {
            return;
        }
        input.setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
    }

    private void toggle(ViewGroup show, ViewGroup hide) {
        hide.setVisibility(GONE);
        boolean open = show.getVisibility() != VISIBLE;
        show.setVisibility(open ? VISIBLE : GONE);
        if (fragment != null) {
            if (open) {
                fragment.onExtensionExpanded(show.getHeight());
            } else {
                fragment.onExtensionCollapsed();
            }
        }
    }
}

// Stand-in for RongCloud IMKit's io.rong.imkit.IExtensionProxy (not served: vendor SDK).
// Lets the app change the plugin buttons and emoticon modules of one conversation's input bar.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionProxy {
    void onPreLoadPlugins(Conversation.ConversationType conversationType, String targetId, List<IPluginModule> pluginModules);

    IExtensionModule onPreLoadEmoticons(Conversation.ConversationType conversationType, String targetId, IExtensionModule module);
}

/*
 * Supplies the chat input extension: one custom emoticon tab and, for each conversation type, the
 * list of input-panel plugins; the lifecycle, connection and message callbacks do nothing.
 */
package com.garmetra.saybox.ui.RongPlugin;

import com.garmetra.saybox.ui.RongEmoticon.CustomEmoticon;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.sight.SightPlugin;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

    @Override
    public void onConnect(String token) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> list =new ArrayList<>();
        list.add(new CustomEmoticon());
        return list;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Panel order follows insertion order, and fresh plugin instances are built on every call.
        List<IPluginModule> list =new ArrayList<>();
        list.remove(new ImagePlugin());
        list.add(new CustomImagePlugin());
        list.add(new CapturePlugin());
        list.add(new SightPlugin());
        // Voice and video call are added only for private conversations.
        if (conversationType == Conversation.ConversationType.PRIVATE){
                list.add(new VoiceCallPlugin());
                list.add(new VideoCallPlugin());
        }
        // File sending depends on the MMKV "file_switch" value, which is "1" when unset. E.g. a
        // group chat with the switch at "0" gets 7 plugins; a private chat with it at "1" gets 10.
        String local_file_open = MMKV.defaultMMKV().decodeString("file_switch", "1");
        if (local_file_open.equals("1")){
            list.add(new FilePlugin());
        }
        list.add(new FavaritorPlugin());
        list.add(new DefaultLocationPlugin());
        list.add(new ProfilePlugin());
        list.add(new CardPlugin());

        return list;
    }
}

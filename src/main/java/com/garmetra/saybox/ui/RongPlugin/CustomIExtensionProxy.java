/*
 * Builds the extension-panel plugin list and the emoticon modules for a RongIM conversation from
 * its type and target id. onPreLoadPlugins empties the list it is handed and refills it. The
 * entries end up in the order of the add calls below. The target id is tested first, then the
 * conversation type, and a stored MMKV switch decides one entry. onPreLoadEmoticons passes each
 * module through unchanged, except in one case, which it drops.
 */
package com.garmetra.saybox.ui.RongPlugin;

import com.tencent.mmkv.MMKV;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.IExtensionProxy;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

import java.util.List;

public class CustomIExtensionProxy implements IExtensionProxy {


    @Override
    //预加载扩展面板
    public void onPreLoadPlugins(io.rong.imlib.model.Conversation.ConversationType conversationType, String s, List<IPluginModule> list) {
        list.clear();
        list.remove(new ImagePlugin());
        list.add(new CustomImagePlugin());
        // A target id equal to "a25" stops here with only the custom image plugin in the list.
        if (!s.equals("a25")){
            list.add(new CapturePlugin());
            // Ids starting with "p" skip this block and get only the capture and favorites
            // plugins, plus red packet for groups.
            if(!s.startsWith("p")){
                list.add(new SightPlugin());
                if (conversationType == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                    list.add(new VoiceCallPlugin());
                    list.add(new VideoCallPlugin());
                    list.add(new GiveGiftPlugin());
                    list.add(new RedPacketPlugin());
                    list.add(new ChargePlugin());
                }
                // An absent "file_switch" key reads as "1", so the file plugin is offered unless
                // another value has been stored.
                String file_switch = MMKV.defaultMMKV().decodeString("file_switch", "1");
                if (file_switch.equals("1")){
                    list.add(new FilePlugin());
                }
                list.add(new FavaritorPlugin());
                list.add(new DefaultLocationPlugin());
                list.add(new ProfilePlugin());
                list.add(new CardPlugin());
            }else {
                list.add(new FavaritorPlugin());
            }
            if (conversationType == io.rong.imlib.model.Conversation.ConversationType.GROUP) {
                list.add(new RedPacketPlugin());
            }
        }
    }


    @Override
    public IExtensionModule onPreLoadEmoticons(Conversation.ConversationType conversationType, String targetId, IExtensionModule iExtensionModule) {
        // Returning null drops MyExtensionModule's emoticons for target "a25"; any other module,
        // or that module for other targets, is returned unchanged.
        if (iExtensionModule instanceof MyExtensionModule&&targetId.equals("a25")){
            return null;
        }
        return iExtensionModule;
    }
}

/*
 * Registers the kit's stock GIF message item provider with the send progress indicator hidden and
 * the read state shown.
 */
package com.garmetra.saybox.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.GIFMessageItemProvider;
import io.rong.message.GIFMessage;

@ProviderTag(
        messageContent = GIFMessage.class,
        showProgress = false,
        showReadState = true)
public class RongGifLoadProvider extends GIFMessageItemProvider {
}

package com.garmetra.saybox.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.HQVoiceMessageItemProvider;
import io.rong.message.HQVoiceMessage;

/**
 * 高清语音消息的模板：显示时长，点击播放（IM组件的高清语音模板），显示已读状态
 */
@ProviderTag(
        messageContent = HQVoiceMessage.class,
        showSummaryWithName = false,
        showReadState = true)
public class HQVoiceMessageItemProviderNew extends HQVoiceMessageItemProvider {
}

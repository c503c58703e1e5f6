package com.garmetra.saybox.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.TextMessage;

/**
 * 文本消息的模板：即TextMessageItemProvider（数字可点击查询说盒号/群号），以显示已读状态注册
 */
@ProviderTag(
        messageContent = TextMessage.class,
        showReadState = true)
public class TextMessageItemProviderNewAdd extends TextMessageItemProvider {
}

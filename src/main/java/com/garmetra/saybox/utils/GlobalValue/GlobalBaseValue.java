package com.garmetra.saybox.utils.GlobalValue;

import com.garmetra.saybox.ui.PopUpWindow.SendGiftDialog;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;

import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * 页面之间传递的全局值：待转发的消息、当前好友关系、打开中的送礼弹窗
 */
public class GlobalBaseValue {
    /**
     * 待转发的单条消息
     */
    public static Message message;
    /**
     * 待转发消息的附加消息（预览页的第二张图）
     */
    public static Message messageadd;
    /**
     * 待转发的多条消息
     */
    public static List<Message> messageList;
    /**
     * 待转发的图片与小视频
     */
    public static ImageMessage imageMessage;
    public static CustomSightMsgSend videoMessage;
    /**
     * 与当前聊天对象的关系
     */
    public static int userRela = 0;
    /**
     * 最近打开的送礼弹窗，充值后刷新余额
     */
    public static SendGiftDialog sendGiftDialog;
}

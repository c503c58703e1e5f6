package com.garmetra.saybox.event;

//转发消息通知
public class SendMsgContentByPage {
}

package com.garmetra.saybox.event;

//显示and 隐藏聊天输入框
public class ShowChatSoftInput {
}

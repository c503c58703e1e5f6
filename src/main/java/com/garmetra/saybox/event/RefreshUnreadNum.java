package com.garmetra.saybox.event;

//刷新消息未读数
public class RefreshUnreadNum {
}

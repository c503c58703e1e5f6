package com.garmetra.saybox.event;

//更新设置页面未读消息数
public class RefreshSettingUnreadMsg {
}

package com.garmetra.saybox.event;

//切换手机号登录通知
public class SwitchToPhoneLogin {
}

package com.garmetra.saybox.event;

//提现成功
public class TixianBack {
}

package com.garmetra.saybox.bean;

/**
 * 发红包回馈信息
 */
public class SendRedPacketCallBackAli {
}

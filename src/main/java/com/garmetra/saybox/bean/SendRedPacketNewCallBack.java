package com.garmetra.saybox.bean;

/**
 * 新红包回调接口
 * 回馈信息
 */
public class SendRedPacketNewCallBack {
}

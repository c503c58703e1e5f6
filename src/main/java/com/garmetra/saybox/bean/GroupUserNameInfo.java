package com.garmetra.saybox.bean;

/**
 * 设置群名片
 */
public class GroupUserNameInfo {
}

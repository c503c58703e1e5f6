package com.garmetra.saybox.event;

//重置点击状态
public class ResetClickAction {
}

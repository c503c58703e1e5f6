package com.garmetra.saybox.event;

//认证成功
public class VertifySuccess {
}

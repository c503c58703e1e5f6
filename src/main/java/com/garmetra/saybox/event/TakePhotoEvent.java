package com.garmetra.saybox.event;

//拍照后
public class TakePhotoEvent {
}

package com.garmetra.saybox.event;

//刷新接龙数据
public class RefreshSolitaire {
}

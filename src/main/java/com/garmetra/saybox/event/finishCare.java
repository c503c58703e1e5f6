package com.garmetra.saybox.event;

//关怀编辑
public class finishCare {
}

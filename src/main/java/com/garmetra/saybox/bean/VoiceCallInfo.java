package com.garmetra.saybox.bean;

public class VoiceCallInfo {
}

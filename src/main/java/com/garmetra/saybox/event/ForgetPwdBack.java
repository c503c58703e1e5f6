package com.garmetra.saybox.event;

// Back from the forgot password page
public class ForgetPwdBack {
}

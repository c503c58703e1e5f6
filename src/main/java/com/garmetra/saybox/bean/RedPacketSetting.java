/*
 * Empty public class that declares no fields, methods or state.
 */
package com.garmetra.saybox.bean;

public class RedPacketSetting {

}

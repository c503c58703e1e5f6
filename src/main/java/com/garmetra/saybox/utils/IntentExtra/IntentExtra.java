package com.garmetra.saybox.utils.IntentExtra;

/**
 * 意图传值的相关内容
 */

public class IntentExtra {

}

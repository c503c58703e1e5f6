/*
 * Subclasses the JPush common service without adding behaviour; all work is inherited.
 */
package com.garmetra.saybox.service;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
}

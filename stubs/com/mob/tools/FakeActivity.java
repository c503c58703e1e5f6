/*
 * Stand-in for the MobTech MobSDK core (com.mob), not served (MobTech repository only).
 * Receives the result of a MobTech page (here: the SMS SDK country picker, which never opens).
 */
package com.mob.tools;

import java.util.HashMap;

public class FakeActivity {
    public void onResult(HashMap<String, Object> data) {
    }
}

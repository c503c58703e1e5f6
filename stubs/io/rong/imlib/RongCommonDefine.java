// Stand-in for RongCloud IMLib's io.rong.imlib.RongCommonDefine (not served: vendor SDK with native code).
package io.rong.imlib;

public class RongCommonDefine {

    /** Direction of a history query from its timestamp: FRONT = older, BEHIND = newer. */
    public enum GetMessageDirection {
        BEHIND, FRONT
    }
}

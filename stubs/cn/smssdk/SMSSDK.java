/*
 * Stand-in for the MobTech SMS SDK (cn.smssdk), not served (MobTech repository only).
 * Knows no country table, so a lookup finds nothing and the app keeps its default area code.
 */
package cn.smssdk;

public class SMSSDK {
    public static String[] getCountry(String id) {
        return null;
    }
}

/*
 * Reads the MAC of the interface named wlan0 and this device's IP through IpUtils, each falling
 * back to an empty string.
 */
package com.garmetra.saybox.utils.shouxinyi;

import android.content.Context;

import com.garmetra.saybox.utils.NetUtils.IpUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 开通钱包时上报的设备网络信息
 */
public class NetUtils {

    /**
     * wlan0的MAC地址，取不到时返回""
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Takes the first interface named wlan0 in any letter case; if there is none, or
                // on any exception, the method ends with "".
                if (!ni.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02X gives each byte two unsigned upper-case hex digits, so bytes 0x0A and
                    // 0xB1 build "0A:B1:" before the last colon is cut.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 本机网络IP，取不到时返回""
     */
    public static String getNetIp() {
        String ip = IpUtils.getIPAddress(null);
        return ip == null ? "" : ip;
    }
}

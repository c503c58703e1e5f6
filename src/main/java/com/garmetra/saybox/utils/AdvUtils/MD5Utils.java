/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hexadecimal characters.
 */
package com.garmetra.saybox.utils.AdvUtils;

import java.security.MessageDigest;

public class MD5Utils {

    public static String getMD5(String data) {
        try {
            //生成一个md5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算md5函数
            byte[] encode = md.digest(data.getBytes());

            StringBuffer hexValue = new StringBuffer();

            for (int i = 0; i < encode.length; i++) {
                // Masking maps the signed byte to 0..255, e.g. byte -1 becomes 255 and prints as
                // ff rather than ffffffff.
                int val = ((int) encode[i]) & 0xff;
                if (val < 16) {//将十进制转为16进制，不足2位的在前面加0,
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));//toHexString表示十进制转16进制
            }
            return hexValue.toString();
        } catch (Exception e) {
            // A null argument also ends here, wrapped, because getBytes throws inside the try.
            throw new RuntimeException(e);//异常处理
        }
    }
}

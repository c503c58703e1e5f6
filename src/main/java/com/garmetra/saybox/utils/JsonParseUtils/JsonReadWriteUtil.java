/*
 * Writes text files into, and reads them back from, one fixed folder on external storage, both
 * through the shared dir field; reads decode UTF-8 and return an empty string on any failure.
 */
package com.garmetra.saybox.utils.JsonParseUtils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class JsonReadWriteUtil {

   /**
    * Both methods resolve file names against this folder, so saved and read names share one
    * namespace.
    */
   public static File dir = new File(Environment.getExternalStorageDirectory() + "/achat/json/");

    /**
     * 保存
     */
    public static void saveToSDCard(Activity mActivity, String fileName,
                                    String content) {
        // 只有在SD卡可用的前提下才保存
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Nothing is written when storage is not mounted, and any exception is swallowed, so
            // callers get no signal of failure.
            try {
                //创建路径
                dir.mkdirs();
                //创建文件
                File file = new File(dir, fileName);
                OutputStream os = new FileOutputStream(file);
                try {
                    os.write(content.getBytes());
                } finally {
                    os.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 读Json
     */
    public static String readTextFile(String filePath) {
        try
        {
            File file = new File(dir + "/" + filePath);

            FileInputStream inputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String data = new String(buffer, "UTF-8");
                return data;
            } finally {
                inputStream.close();
            }
        }
        catch (Exception e)
        {
            // A missing file and a failed read both come back as "", which cannot be told apart
            // from an empty file.
            return "";
        }
    }
}

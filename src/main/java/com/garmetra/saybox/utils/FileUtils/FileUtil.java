package com.garmetra.saybox.utils.FileUtils;

import android.content.Context;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把base64视频写到msgvideo目录，返回文件路径；失败返回""
     */
    public static String base64ToVideo(Context context, String base64) {
        try {
            File dir = context.getExternalFilesDir("msgvideo");
            if (dir == null) {
                return "";
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, System.currentTimeMillis() + ".mp4");
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 复制文件
     */
    public static void fileTransferCopy(File source, File target) {
        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try (FileInputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(target)) {
            FileChannel inChannel = in.getChannel();
            inChannel.transferTo(0, inChannel.size(), out.getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件扩展名（小写，不带点）；没有时返回""
     */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (ext == null || ext.equals("")) {
            int query = url.indexOf('?');
            String path = query >= 0 ? url.substring(0, query) : url;
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            ext = dot > slash ? path.substring(dot + 1) : "";
        }
        return ext.toLowerCase();
    }
}

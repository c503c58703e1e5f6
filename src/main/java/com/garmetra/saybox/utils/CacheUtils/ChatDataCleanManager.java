/*
 * Sums the sizes of three named per-app external folders through DataCleanManager's folder walk
 * and formats the total once. Clearing empties each folder but keeps the folder itself. A folder
 * the platform returns as null counts as zero and is skipped.
 */
package com.garmetra.saybox.utils.CacheUtils;

import android.content.Context;

/**
 * 聊天记录文件（聊天中保存的视频、语音、图片）的大小与清理
 */
public class ChatDataCleanManager {

    private static final String[] CHAT_DIRS = {"msgvideo", "msgvoice", "chatPic"};

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = 0;
        for (String dir : CHAT_DIRS) {
            size += DataCleanManager.getFolderSize(context.getExternalFilesDir(dir));
        }
        return DataCleanManager.getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        for (String dir : CHAT_DIRS) {
            DataCleanManager.deleteDir(context.getExternalFilesDir(dir));
        }
    }
}

/*
 * Asset paths are relative to the host app's assets folder; a missing or unreadable asset gives
 * false or null instead of an exception.
 */
package com.velvilor.wallet.base.util;

import com.velvilor.wallet.base.base.SPContextProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the wallet's files from the host app's assets.
 */
public final class SPFileUtil {

    public static boolean isAssetFileExist(String dir, String fileName) {
        try {
            String[] names = SPContextProvider.getInstance().getApplication().getAssets().list(dir);
            // Only the names directly in dir are compared, exactly and case-sensitively.
            return names != null && Arrays.asList(names).contains(fileName);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null when the asset is missing or unreadable.
     */
    public static String loadAssetAsString(String path) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = SPContextProvider.getInstance().getApplication().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 only after the whole file is read, so a character
            // split across two 4096-byte chunks stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * As loadAssetAsString, without the lines that start with "//".
     */
    public static String loadAssetAsStringTrimComment(String path) {
        String source = loadAssetAsString(path);
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Each kept line gets its "\n" back, so "a\n  // b\nc" becomes "a\nc\n"; a "//" after code
        // on the same line stays.
        for (String line : source.split("\n")) {
            if (!line.trim().startsWith("//")) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }
}

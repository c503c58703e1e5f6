/*
 * Stand-in for com.ypx.imagepicker.bean.MimeType (YImagePicker, not served): the file types a
 * picker shows.
 */
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MP4("video/mp4"),
    THREEGPP("video/3gpp"),
    QUICKTIME("video/quicktime");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    /** Whether any of the types is of the kind, "image/" or "video/". */
    public static boolean hasKind(Set<MimeType> types, String kind) {
        for (MimeType t : types) {
            if (t.type.startsWith(kind)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a file of this MIME type is one of the given kinds. */
    public static boolean accepts(Set<MimeType> types, String mimeType) {
        for (MimeType t : types) {
            if (t.type.equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }
}

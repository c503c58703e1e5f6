// Stand-in for RongCloud IMLib's io.rong.imlib.model.Group (not served: vendor SDK with native code).
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Unlike IMLib's Group, which is Parcelable, this stub is not.
 */
public class Group {
    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri uri) {
        this.portraitUri = uri;
    }
}

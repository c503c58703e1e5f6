/*
 * Stand-in for cc.shinichi.library.bean.ImageInfo (BigImageViewPager, not served): one picture of
 * an ImagePreview.
 */
package cc.shinichi.library.bean;

public class ImageInfo {
    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /** The viewer always loads the original (LoadStrategy.AlwaysOrigin). */
    public void setThumbnailUrl(String thumbnailUrl) {
    }
}

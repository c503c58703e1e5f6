/*
 * Event filled through setters to report a post's outcome. Only type, postId and trueThreaId have
 * getters; the photos, link flag, link text, mode and text content can only be written.
 */
package com.garmetra.saybox.event;

import com.garmetra.saybox.bean.PicInfoFabu;
import java.util.List;

// Result of a post sent in the background; type 1 is success
public class FabuSuccessEvent {
    /**
     * Defaults to 0, so an event posted without setType does not count as a success.
     */
    private int type = 0;
    private String postId = "";
    private int trueThreaId = 0;
    /**
     * Stays null until set, and the setter stores the caller's list reference.
     */
    private List<PicInfoFabu> basePhotos;
    private boolean hasLink = false;
    private String linkcontent;
    private int mode = 0;
    private String txtContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getTrueThreaId() {
        return trueThreaId;
    }

    public void setTrueThreaId(int trueThreaId) {
        this.trueThreaId = trueThreaId;
    }

    public void setBasePhotos(List<PicInfoFabu> basePhotos) {
        this.basePhotos = basePhotos;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }

    public void setLinkcontent(String linkcontent) {
        this.linkcontent = linkcontent;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}

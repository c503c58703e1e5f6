/*
 * Carries five group fields as strings, namely avatar, name, location, tags and introduction, each
 * with a getter and setter.
 */
package com.garmetra.saybox.event;

// Group info saved
public class RefreshGroupInfoSuccess {
    /**
     * All five start as empty strings, so a field left unset reads empty rather than null; a
     * setter given null still stores null.
     */
    private String avatar = "";
    private String name = "";
    private String loc = "";
    private String tags = "";
    private String introduce = "";

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}

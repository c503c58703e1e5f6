/*
 * Holds one folderName string that can be read and replaced through its getter and setter.
 */
package com.garmetra.saybox.bean;

public class FavoriteName {

    private String folderName;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}

package com.garmetra.saybox.bean;

public class FavoriteName {

    private String folderName;

    public String getFolderName() {
        return folderName;
    }
}

package com.garmetra.saybox.bean;

public class IsShowNeatByGroup {

    private String openNearbyGroup;

    public String getOpenNearbyGroup() {
        return openNearbyGroup;
    }
}

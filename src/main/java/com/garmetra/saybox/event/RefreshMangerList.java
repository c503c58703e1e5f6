/*
 * Holds a list of manager ids that is null until setManagerList stores the caller's list
 * reference.
 */
package com.garmetra.saybox.event;

import java.util.List;

// The group managers
public class RefreshMangerList {
    private List<String> managerList;

    public List<String> getManagerList() {
        return managerList;
    }

    public void setManagerList(List<String> managerList) {
        this.managerList = managerList;
    }
}

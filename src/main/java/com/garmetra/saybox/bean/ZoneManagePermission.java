/*
 * Wraps one DataBean with two int settings, unBeLook and unLook, each 0 when the response omits
 * it.
 */
package com.garmetra.saybox.bean;

public class ZoneManagePermission {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int unBeLook;
        private int unLook;

        public int getUnBeLook() {
            return unBeLook;
        }

        public int getUnLook() {
            return unLook;
        }
    }
}

/*
 * Carries a robot's id, name and avatar under data as read-only strings, with no checks on their
 * content.
 */
package com.garmetra.saybox.bean;

public class EditRobotCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String robotAvatar;
        private String robotId;
        private String robotName;

        public String getRobotAvatar() {
            return robotAvatar;
        }

        public String getRobotId() {
            return robotId;
        }

        public String getRobotName() {
            return robotName;
        }
    }
}

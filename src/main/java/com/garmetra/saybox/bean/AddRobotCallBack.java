/*
 * Response shape for adding a robot: the data object gives the group number and the robot's
 * avatar, key and name. Every field has only a getter and stays null until the object is
 * populated.
 */
package com.garmetra.saybox.bean;

public class AddRobotCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupNumber;
        private String robotAvatar;
        private String robotKey;
        private String robotName;

        public String getGroupNumber() {
            return groupNumber;
        }

        public String getRobotAvatar() {
            return robotAvatar;
        }

        public String getRobotKey() {
            return robotKey;
        }

        public String getRobotName() {
            return robotName;
        }
    }
}

/*
 * Carries the result of an update check in one DataBean: version, update notes, package URL and a
 * force flag.
 */
package com.garmetra.saybox.bean;

public class VersionUpdate {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The force flag is a String, not a boolean, so callers compare text and must handle null.
         */
        private String isForceUpdate;
        private String packageUrl;
        private String updateInfo;
        private String version;

        public String getIsForceUpdate() {
            return isForceUpdate;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public String getVersion() {
            return version;
        }
    }
}

/*
 * Holds app lock settings under data: three int values and a pattern string, read through getters
 * with no validation.
 */
package com.garmetra.saybox.bean;

public class AppLockInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int hasUseLock;
        private int lockTime;
        /**
         * Kept as text; no format is checked or decoded here.
         */
        private String patternLock;
        private int usePatternLock;

        public int getHasUseLock() {
            return hasUseLock;
        }

        public int getLockTime() {
            return lockTime;
        }

        public String getPatternLock() {
            return patternLock;
        }

        public int getUsePatternLock() {
            return usePatternLock;
        }
    }
}

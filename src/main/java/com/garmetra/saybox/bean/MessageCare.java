/*
 * The outer class declares no fields and only nests DataBean, which holds content, id, thumbnail
 * and an int showPlayAnim.
 */
package com.garmetra.saybox.bean;

public class MessageCare {

    public static class DataBean {

        private String content;
        private String id;
        private int showPlayAnim;
        private String thumbnail;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public int getShowPlayAnim() {
            return showPlayAnim;
        }

        /**
         * showPlayAnim is the only writable field. It can be changed per item on the client
         * without touching the other values.
         */
        public void setShowPlayAnim(int showPlayAnim) {
            this.showPlayAnim = showPlayAnim;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}

/*
 * Holder for setup values kept as strings under data: a license, a random key and value pair, and
 * RSA public key content.
 */
package com.garmetra.saybox.bean;

public class PassGuardParams {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String license;
        /**
         * Named in snake_case, so a name-matching parser maps only a key spelled exactly this way.
         */
        private String random_key;
        private String random_value;
        private String rsa_public_content;

        public String getLicense() {
            return license;
        }

        public String getRandom_key() {
            return random_key;
        }

        public String getRandom_value() {
            return random_value;
        }

        public String getRsa_public_content() {
            return rsa_public_content;
        }
    }
}

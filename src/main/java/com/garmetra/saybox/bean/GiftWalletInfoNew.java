/*
 * Keeps two nested parts under data: userIdNumberCheck holds only a realName, and
 * userWalletInfoResponse holds a double balance and a string withdrawB. All members are getters.
 * Either part is null when it was not filled, so reading realName or balance needs a null check on
 * that part first.
 */
package com.garmetra.saybox.bean;

public class GiftWalletInfoNew {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserIdNumberCheckBean userIdNumberCheck;
        private UserWalletInfoResponseBean userWalletInfoResponse;

        public UserIdNumberCheckBean getUserIdNumberCheck() {
            return userIdNumberCheck;
        }

        public UserWalletInfoResponseBean getUserWalletInfoResponse() {
            return userWalletInfoResponse;
        }

        public static class UserIdNumberCheckBean {

            private String realName;

            public String getRealName() {
                return realName;
            }
        }

        public static class UserWalletInfoResponseBean {

            private double balance;
            private String withdrawB;

            public double getBalance() {
                return balance;
            }

            public String getWithdrawB() {
                return withdrawB;
            }
        }
    }
}

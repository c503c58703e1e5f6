/*
 * Describes one channel under data: its id, name, number, two password strings, QR code text, an
 * extra string, creation time and a nested RecentDaysDataViewBean with four period values.
 */
package com.garmetra.saybox.bean;

public class ChannelDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String channelExtra;
        /**
         * An int id here, while CreateChannelCallBack keeps channelId as a string, so matching the
         * two needs a conversion.
         */
        private int channelId;
        private String channelName;
        private String channelNumber;
        private String channelPassword;
        /**
         * Separate from channelPassword; this class does not derive one from the other.
         */
        private String channelPasswordFull;
        private String channelQrCodeTxt;
        /**
         * Text, not a number; nothing here parses it.
         */
        private String createdAt;
        private RecentDaysDataViewBean recentDaysDataView;

        public String getChannelExtra() {
            return channelExtra;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelNumber() {
            return channelNumber;
        }

        public String getChannelPassword() {
            return channelPassword;
        }

        public String getChannelPasswordFull() {
            return channelPasswordFull;
        }

        public String getChannelQrCodeTxt() {
            return channelQrCodeTxt;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public RecentDaysDataViewBean getRecentDaysDataView() {
            return recentDaysDataView;
        }

        public static class RecentDaysDataViewBean {

            /**
             * All four period values are strings, so summing or comparing them needs a parse
             * first; a null view object means none were set.
             */
            private String nearly30DaysValue;
            private String nearly7DaysValue;
            private String todayValue;
            private String yesterdayValue;

            public String getNearly30DaysValue() {
                return nearly30DaysValue;
            }

            public String getNearly7DaysValue() {
                return nearly7DaysValue;
            }

            public String getTodayValue() {
                return todayValue;
            }

            public String getYesterdayValue() {
                return yesterdayValue;
            }
        }
    }
}

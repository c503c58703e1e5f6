/*
 * Mirrors the reply shape written in the Javadoc below: an int code, a message and a DataDTO of
 * order fields. Values only pass through getters and setters, with no parsing of times or amounts.
 */
package com.garmetra.saybox.bean;

public class LakalaPayCallBack {

    /**
     * code : 0
     * message : string
     * data : {"merchant_no":"string","channel_id":"string","out_order_no":"string","order_create_time":"string","order_efficient_time":"string","pay_order_no":"string","total_amount":0,"counter_url":"string"}
     */

    private int code;
    /**
     * Null until set; unlike code, it has no default value.
     */
    private String message;
    /**
     * Null until setData is called, so reading order fields through getData() needs a null check.
     */
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Order details whose field names copy the snake_case keys listed in the Javadoc, so renaming
     * a field breaks the match with those keys.
     */
    public static class DataDTO {
        /**
         * merchant_no : string
         * channel_id : string
         * out_order_no : string
         * order_create_time : string
         * order_efficient_time : string
         * pay_order_no : string
         * total_amount : 0
         * counter_url : string
         */

        private String merchant_no;
        private String channel_id;
        private String out_order_no;
        /**
         * Kept as raw strings; no date parsing or time-zone handling happens here.
         */
        private String order_create_time;
        /**
         * Also a raw string; any expiry check has to parse it first.
         */
        private String order_efficient_time;
        private String pay_order_no;
        /**
         * An int, so it holds at most 2147483647; this class does not state the amount's unit.
         */
        private int total_amount;
        /**
         * Stored as given, with no URL validation or encoding.
         */
        private String counter_url;

        public String getMerchant_no() {
            return merchant_no;
        }

        public void setMerchant_no(String merchant_no) {
            this.merchant_no = merchant_no;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getOut_order_no() {
            return out_order_no;
        }

        public void setOut_order_no(String out_order_no) {
            this.out_order_no = out_order_no;
        }

        public String getOrder_create_time() {
            return order_create_time;
        }

        public void setOrder_create_time(String order_create_time) {
            this.order_create_time = order_create_time;
        }

        public String getOrder_efficient_time() {
            return order_efficient_time;
        }

        public void setOrder_efficient_time(String order_efficient_time) {
            this.order_efficient_time = order_efficient_time;
        }

        public String getPay_order_no() {
            return pay_order_no;
        }

        public void setPay_order_no(String pay_order_no) {
            this.pay_order_no = pay_order_no;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public String getCounter_url() {
            return counter_url;
        }

        public void setCounter_url(String counter_url) {
            this.counter_url = counter_url;
        }
    }
}

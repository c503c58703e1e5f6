/*
 * Holds a prize draw reply: code, lastCount and message, a list of PrizePoolBean entries and a
 * list of plain winRecord strings. The classes only store and return values, and both lists are
 * handed back as the same references they were set with, not copies. Every field is boxed or a
 * reference, so each starts null until set.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class SingupLuckInfo {

    private  Integer code;
    /**
     * Boxed Integer with no default, so it is null rather than 0 when unset. Using it in a
     * comparison such as getLastCount() > 0 throws NullPointerException in that case.
     */
    private  Integer lastCount;
    private  String message;
    private  List<PrizePoolBean> prizePool;
    /**
     * Each entry is a bare string with no structure. Any formatting or splitting of a record is up
     * to the code that reads it.
     */
    private  List<String> winRecord;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getLastCount() {
        return lastCount;
    }

    public void setLastCount(Integer lastCount) {
        this.lastCount = lastCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PrizePoolBean> getPrizePool() {
        return prizePool;
    }

    public void setPrizePool(List<PrizePoolBean> prizePool) {
        this.prizePool = prizePool;
    }

    public List<String> getWinRecord() {
        return winRecord;
    }

    public void setWinRecord(List<String> winRecord) {
        this.winRecord = winRecord;
    }

    /**
     * One prize in prizePool: an id, name, type code, value, effective-day count, price limit,
     * rate and picture string. Every field is null until set.
     */
    public static class PrizePoolBean {
        private   Integer id;
        private   String prizeName;
        private   Integer type;
        private   Integer prizeValue;
        /**
         * effectiveDays and priceLimit are boxed, so a prize that never got them returns null.
         * Callers must check before doing arithmetic, such as adding days to a date.
         */
        private   Integer effectiveDays;
        private   Integer priceLimit;
        /**
         * Kept as a String, not a number, so it must be parsed before any arithmetic. Text that is
         * not numeric makes Double.parseDouble throw NumberFormatException.
         */
        private   String rate;
        private   String prizePicture;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getPrizeValue() {
            return prizeValue;
        }

        public void setPrizeValue(Integer prizeValue) {
            this.prizeValue = prizeValue;
        }

        public Integer getEffectiveDays() {
            return effectiveDays;
        }

        public void setEffectiveDays(Integer effectiveDays) {
            this.effectiveDays = effectiveDays;
        }

        public Integer getPriceLimit() {
            return priceLimit;
        }

        public void setPriceLimit(Integer priceLimit) {
            this.priceLimit = priceLimit;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getPrizePicture() {
            return prizePicture;
        }

        public void setPrizePicture(String prizePicture) {
            this.prizePicture = prizePicture;
        }
    }
}

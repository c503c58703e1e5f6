/*
 * Holds its values at top level, with no data wrapper. It stores amount and time Strings, a list
 * of PrizePoolBean entries, and a list of win-record Strings.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class LuckInfo {

    /**
     * drawPrizeNeedIntegral, integral and score are Strings, so comparing them (for example, the
     * needed amount against the held amount) means parsing both first.
     */
    private String drawPrizeNeedIntegral;
    private String endTime;
    private String integral;
    private List<PrizePoolBean> prizePool;
    private String score;
    private List<String> winRecord;

    public String getDrawPrizeNeedIntegral() {
        return drawPrizeNeedIntegral;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIntegral() {
        return integral;
    }

    public List<PrizePoolBean> getPrizePool() {
        return prizePool;
    }

    /**
     * setPrizePool is the only setter, so the prize list can be replaced after it is read. The
     * given list is stored by reference.
     */
    public void setPrizePool(List<PrizePoolBean> prizePool) {
        this.prizePool = prizePool;
    }

    public String getScore() {
        return score;
    }

    public List<String> getWinRecord() {
        return winRecord;
    }

    /**
     * Every PrizePoolBean field is a String, num included.
     */
    public static class PrizePoolBean {

        private String id;
        private String name;
        private String picture;
        private String num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getNum() {
            return num;
        }
    }
}

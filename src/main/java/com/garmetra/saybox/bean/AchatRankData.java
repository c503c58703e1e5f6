/*
 * Holds a ranking result: a numeric code, a message, a list of ranked entries and one separate
 * entry kept as dataSelf. It also carries a display title and a refresh time that callers set.
 * Nested DataBean objects fill the list and a DataSelfBean fills dataSelf. The outer class only
 * stores and returns these references, without copying or checking them. Every field starts as
 * null except dayTitle, which starts with a fixed title, and refreshTime, which starts at 0.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class AchatRankData {
    private Integer code;
    private DataSelfBean dataSelf;
    private String message;
    /**
     * The getter returns the same list reference that was set, so changes a caller makes to it
     * show up in this object; it stays null until setData is called.
     */
    private List<DataBean> data;
    /**
     * Starts as a literal meaning "today's ranking", so getDayTitle returns that text unless
     * setDayTitle replaces it, including with null.
     */
    private String dayTitle = "今日排名";

    /**
     * Returns 0 until setRefreshTime is called, because the field's initializer sets 0; this class
     * does not fix the unit of the value.
     */
    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Declared after its accessors, which Java allows; the initializer of 0 is the same as the
     * default long value.
     */
    private long refreshTime = 0;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DataSelfBean getDataSelf() {
        return dataSelf;
    }

    public void setDataSelf(DataSelfBean dataSelf) {
        this.dataSelf = dataSelf;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    public void setDayTitle(String dayTitle) {
        this.dayTitle = dayTitle;
    }

    /**
     * Entry type for dataSelf. It shares most fields with DataBean but also carries surplusScore
     * and keeps score as a nullable Integer. It has no constructor, so privilege stays null rather
     * than 0 until set.
     */
    public static class DataSelfBean {

        private Integer userId;
        private String nickname;
        private String avatar;
        private Integer privilege;
        private Integer beautifulUID;
        private Integer rankLevel;
        private Integer rankNum;
        private Integer status;
        /**
         * Stored as a primitive int while its accessors use Integer, so getDayScore boxes the
         * value, never returns null, and returns 0 before any set.
         */
        private int dayScore;

        public Integer getSurplusScore() {
            return surplusScore;
        }

        public void setSurplusScore(Integer surplusScore) {
            this.surplusScore = surplusScore;
        }

        private Integer surplusScore;

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        private Integer score;
        private Double speedUp;

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Integer getPrivilege() {
            return privilege;
        }

        public void setPrivilege(Integer privilege) {
            this.privilege = privilege;
        }

        public Integer getBeautifulUID() {
            return beautifulUID;
        }

        public void setBeautifulUID(Integer beautifulUID) {
            this.beautifulUID = beautifulUID;
        }

        public Integer getRankLevel() {
            return rankLevel;
        }

        public void setRankLevel(Integer rankLevel) {
            this.rankLevel = rankLevel;
        }

        public Integer getRankNum() {
            return rankNum;
        }

        public void setRankNum(Integer rankNum) {
            this.rankNum = rankNum;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getDayScore() {
            return dayScore;
        }

        /**
         * Unboxes the argument into the int field, so passing null throws NullPointerException
         * instead of storing null.
         */
        public void setDayScore(Integer dayScore) {
            this.dayScore = dayScore;
        }

        public Double getSpeedUp() {
            return speedUp;
        }

        public void setSpeedUp(Double speedUp) {
            this.speedUp = speedUp;
        }
    }

    /**
     * Element type of the data list. Unlike DataSelfBean, score and dayScore are primitive int, so
     * both read 0 when never set, while the remaining Integer fields read null.
     */
    public static class DataBean {

        private Integer userId;
        private String nickname;
        private String avatar;
        private Integer privilege;
        private Integer sPrivilege;
        private Integer nicknameColor;
        private Integer beautifulUID;
        private Integer rankLevel;
        private Integer rankNum;
        private Integer status;
        private int score;
        private Double speedUp;
        private int dayScore;

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Integer getPrivilege() {
            return privilege;
        }

        public void setPrivilege(Integer privilege) {
            this.privilege = privilege;
        }

        public Integer getsPrivilege() {
            return sPrivilege;
        }

        public void setsPrivilege(Integer sPrivilege) {
            this.sPrivilege = sPrivilege;
        }

        public Integer getNicknameColor() {
            return nicknameColor;
        }

        public void setNicknameColor(Integer nicknameColor) {
            this.nicknameColor = nicknameColor;
        }

        public Integer getBeautifulUID() {
            return beautifulUID;
        }

        public void setBeautifulUID(Integer beautifulUID) {
            this.beautifulUID = beautifulUID;
        }

        public Integer getRankLevel() {
            return rankLevel;
        }

        public void setRankLevel(Integer rankLevel) {
            this.rankLevel = rankLevel;
        }

        public Integer getRankNum() {
            return rankNum;
        }

        public void setRankNum(Integer rankNum) {
            this.rankNum = rankNum;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public int getDayScore() {
            return dayScore;
        }

        public void setDayScore(int dayScore) {
            this.dayScore = dayScore;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public Double getSpeedUp() {
            return speedUp;
        }

        public void setSpeedUp(Double speedUp) {
            this.speedUp = speedUp;
        }


        /**
         * Sets privilege, sPrivilege and nicknameColor to 0 so these three read as 0 instead of
         * null on a new instance; userId, rankNum and the other boxed fields still start as null.
         */
        public DataBean() {
            privilege = 0;
            sPrivilege = 0;
            nicknameColor = 0;
        }
    }
}

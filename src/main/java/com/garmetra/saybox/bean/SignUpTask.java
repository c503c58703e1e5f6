/*
 * Holds a code, a message and a DataBean. The DataBean carries the user's profile fields, score
 * figures, sign streak and notice values, ad counters, six task flags, three count/total pairs and
 * a list of per-day sign records. Every class here only stores and returns values, with no checks
 * or derived fields, so any rule about ranges or meaning lives in the code that fills or reads
 * them. A reader must null-check at two levels: data itself, and the boxed fields inside it.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class SignUpTask {

    /**
     * Boxed Integer, so it is null when unset. Comparing it with an int, as in getCode() == 0,
     * unboxes it and throws NullPointerException when it is null.
     */
    private Integer code;
    private String message;
    /**
     * Null until setData runs. Code reading nested fields must check this reference before calling
     * getData().getSignDays() or any other getter.
     */
    private SignUpTask.DataBean data;


    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SignUpTask.DataBean getData() {
        return data;
    }

    public void setData(SignUpTask.DataBean data) {
        this.data = data;
    }


    /**
     * Mixes boxed and primitive fields. The Integer and Double fields start null, except
     * totalAdvCount, which starts at 0. The int fields start at 0, except the six task flags,
     * which start at 1. A maintainer changing a field between Integer and int changes what an
     * unset value reads as, for example null versus 0.
     */
    public static class DataBean {

        private Integer userId;
        private String nickname;
        private String avatar;
        private Integer isVip;
        private Integer isPrettyNum;
        /**
         * Double, unlike the String rate in SingupLuckInfo.PrizePoolBean, so it needs no parsing
         * but is still null when unset.
         */
        private Double rate;
        private Integer surplusScore;
        private Integer myScore;
        private Integer rankLevel;
        private Integer signDays;
        private Integer signNotice;
        private Integer showAdvFlag;
        /**
         * showAdvCount and todayShowAdvCount are separate boxed values; nothing here keeps today's
         * count at or below the overall one.
         */
        private Integer showAdvCount;
        private Integer todayShowAdvCount;
        private Integer makeUpTaskFlag;
        private Integer canGetDayVip;
        /**
         * Null until set. The getter returns this same list, not a copy, so adding to or clearing
         * the returned list changes the bean's contents.
         */
        private List<SignUpTask.DataBean.SignRecordListBean> signRecordList;
        /**
         * The only boxed field with an initializer, so it reads 0 instead of null when never set.
         * The setter can still store null, after which unboxing it throws.
         */
        private Integer totalAdvCount=0;
        /**
         * All six task flags default to 1, not 0. An untouched flag therefore reads the same as
         * one explicitly set to 1, and code testing for 1 cannot tell the two apart.
         */
        private  int taskOneFlag=1;
        private  int taskTwoFlag=1;
        private  int taskThreeFlag=1;
        private  int taskFourFlag=1;
        private  int taskFiveFlag=1;
        private  int taskSixFlag=1;
        /**
         * The count/total pairs for addFriend, showNearby and invite are independent ints that
         * start at 0. Nothing keeps a count at or below its total. A progress figure such as 3 of
         * 5 must be computed outside, and a total of 0 must be guarded there before dividing.
         */
        private  int addFriendCount;
        private  int addFriendTotal;
        private  int showNearbyCount;
        private  int showNearbyTotal;
        private  int inviteCount;
        private  int inviteTotal;
        private  int userIntegral;
        private  int signDrawPrizeStatus;
        private  int showSixModalFlag;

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

        public Integer getIsVip() {
            return isVip;
        }

        public void setIsVip(Integer isVip) {
            this.isVip = isVip;
        }

        public Integer getIsPrettyNum() {
            return isPrettyNum;
        }

        public void setIsPrettyNum(Integer isPrettyNum) {
            this.isPrettyNum = isPrettyNum;
        }

        public Double getRate() {
            return rate;
        }

        public void setRate(Double rate) {
            this.rate = rate;
        }

        public Integer getSurplusScore() {
            return surplusScore;
        }

        public void setSurplusScore(Integer surplusScore) {
            this.surplusScore = surplusScore;
        }

        public Integer getMyScore() {
            return myScore;
        }

        public void setMyScore(Integer myScore) {
            this.myScore = myScore;
        }

        public Integer getRankLevel() {
            return rankLevel;
        }

        public void setRankLevel(Integer rankLevel) {
            this.rankLevel = rankLevel;
        }

        public Integer getSignDays() {
            return signDays;
        }

        public void setSignDays(Integer signDays) {
            this.signDays = signDays;
        }

        public Integer getSignNotice() {
            return signNotice;
        }

        public void setSignNotice(Integer signNotice) {
            this.signNotice = signNotice;
        }

        public Integer getShowAdvFlag() {
            return showAdvFlag;
        }

        public void setShowAdvFlag(Integer showAdvFlag) {
            this.showAdvFlag = showAdvFlag;
        }

        public Integer getShowAdvCount() {
            return showAdvCount;
        }

        public void setShowAdvCount(Integer showAdvCount) {
            this.showAdvCount = showAdvCount;
        }

        public Integer getTodayShowAdvCount() {
            return todayShowAdvCount;
        }

        public void setTodayShowAdvCount(Integer todayShowAdvCount) {
            this.todayShowAdvCount = todayShowAdvCount;
        }

        public Integer getMakeUpTaskFlag() {
            return makeUpTaskFlag;
        }

        public void setMakeUpTaskFlag(Integer makeUpTaskFlag) {
            this.makeUpTaskFlag = makeUpTaskFlag;
        }

        public Integer getCanGetDayVip() {
            return canGetDayVip;
        }

        public void setCanGetDayVip(Integer canGetDayVip) {
            this.canGetDayVip = canGetDayVip;
        }

        /**
         * The return type uses the short nested name, while the setter spells out
         * SignUpTask.DataBean.SignRecordListBean; both name the same class.
         */
        public List<SignRecordListBean> getSignRecordList() {
            return signRecordList;
        }

        /**
         * Stores the list reference as given, so later changes the caller makes to that list show
         * up here too.
         */
        public void setSignRecordList(List<SignUpTask.DataBean.SignRecordListBean> signRecordList) {
            this.signRecordList = signRecordList;
        }

        public Integer getTotalAdvCount() {
            return totalAdvCount;
        }

        /**
         * Accepts null; after that getTotalAdvCount returns null despite the 0 default.
         */
        public void setTotalAdvCount(Integer totalAdvCount) {
            this.totalAdvCount = totalAdvCount;
        }

        public int getTaskOneFlag() {
            return taskOneFlag;
        }

        public void setTaskOneFlag(int taskOneFlag) {
            this.taskOneFlag = taskOneFlag;
        }

        public int getTaskTwoFlag() {
            return taskTwoFlag;
        }

        public void setTaskTwoFlag(int taskTwoFlag) {
            this.taskTwoFlag = taskTwoFlag;
        }

        public int getTaskThreeFlag() {
            return taskThreeFlag;
        }

        public void setTaskThreeFlag(int taskThreeFlag) {
            this.taskThreeFlag = taskThreeFlag;
        }

        public int getTaskFourFlag() {
            return taskFourFlag;
        }

        public void setTaskFourFlag(int taskFourFlag) {
            this.taskFourFlag = taskFourFlag;
        }

        public int getTaskFiveFlag() {
            return taskFiveFlag;
        }

        public void setTaskFiveFlag(int taskFiveFlag) {
            this.taskFiveFlag = taskFiveFlag;
        }

        public int getTaskSixFlag() {
            return taskSixFlag;
        }

        public void setTaskSixFlag(int taskSixFlag) {
            this.taskSixFlag = taskSixFlag;
        }

        public int getAddFriendCount() {
            return addFriendCount;
        }

        public void setAddFriendCount(int addFriendCount) {
            this.addFriendCount = addFriendCount;
        }

        public int getAddFriendTotal() {
            return addFriendTotal;
        }

        public void setAddFriendTotal(int addFriendTotal) {
            this.addFriendTotal = addFriendTotal;
        }

        public int getShowNearbyCount() {
            return showNearbyCount;
        }

        public void setShowNearbyCount(int showNearbyCount) {
            this.showNearbyCount = showNearbyCount;
        }

        public int getShowNearbyTotal() {
            return showNearbyTotal;
        }

        public void setShowNearbyTotal(int showNearbyTotal) {
            this.showNearbyTotal = showNearbyTotal;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getInviteTotal() {
            return inviteTotal;
        }

        public void setInviteTotal(int inviteTotal) {
            this.inviteTotal = inviteTotal;
        }

        public int getUserIntegral() {
            return userIntegral;
        }

        public void setUserIntegral(int userIntegral) {
            this.userIntegral = userIntegral;
        }

        public int getSignDrawPrizeStatus() {
            return signDrawPrizeStatus;
        }

        public void setSignDrawPrizeStatus(int signDrawPrizeStatus) {
            this.signDrawPrizeStatus = signDrawPrizeStatus;
        }

        public int getShowSixModalFlag() {
            return showSixModalFlag;
        }

        public void setShowSixModalFlag(int showSixModalFlag) {
            this.showSixModalFlag = showSixModalFlag;
        }

        /**
         * One entry of signRecordList, made of a date string, a week label string, a boxed status
         * and a boxed score, each null until set. signDate is plain text, so any date parsing or
         * ordering of entries happens outside this class.
         */
        public static class SignRecordListBean {

            private  String signDate;
            private   String weekInfo;
            /**
             * Boxed, so a record whose status was never set returns null. A switch or == test on
             * it needs a null check first.
             */
            private   Integer status;
            private   Integer score;

            public String getSignDate() {
                return signDate;
            }

            public void setSignDate(String signDate) {
                this.signDate = signDate;
            }

            public String getWeekInfo() {
                return weekInfo;
            }

            public void setWeekInfo(String weekInfo) {
                this.weekInfo = weekInfo;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public Integer getScore() {
                return score;
            }

            public void setScore(Integer score) {
                this.score = score;
            }
        }
    }
}

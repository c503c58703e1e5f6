/*
 * Holds a code, a message and a DataBean of settings: mostly int flags, plus string fields for
 * addresses, an id and label text. The field initializers in DataBean decide what a fresh instance
 * reports before any setter runs. A value left unset therefore keeps that default instead of
 * reading 0 or null, so changing a default changes behaviour wherever a value is never set.
 */
package com.garmetra.saybox.bean;

/**
 * 系统开关配置一些参数
 */
public class SystemToggle {

    /**
     * Primitive int, unlike the Integer code in SignUpTask and SingupLuckInfo. It reads 0 when
     * unset, so an unset code cannot be told apart from an explicit 0.
     */
    private int code;
    /**
     * No initializer, so it is null until setData runs. The DataBean defaults only apply once an
     * instance exists.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * showRankingBar 排行榜入口
         * recommendAppUrl 推荐应用链接
         * alWalletIds 转卡支付决策id
         * videoUseKey 直播服视频加密开关
         * webFirstUrl 首页广告
         * showPangolinAdvPost 展示帖子信息流
         */

        private int showPangolinAdv        =0;
        /**
         * Defaults to 0 like showPangolinAdv above it, so both start off until set.
         */
        private int showPangolinAdvPost    =0;
        /**
         * showNearbyBar, showGameBar and showPortInfoAdv default to 1, so these report on when
         * never set. Most other show flags here default to 0.
         */
        private int showNearbyBar          =1;
        private int showGameBar            =1;
        /**
         * Defaults to 4. The setter has no check, so 0 or a negative value is stored as given.
         */
        private int startUpAdvIntervalHour =4;
        private int showPortInfoAdv        =1;
        private int openGroupVideo         =0;
        private int showPolAdv             =0;
        private int showRankingBar         =0;
        private int showOpenPolAdv         =0;
        private int showRecommendApp       =0;
        /**
         * Defaults to an empty string rather than null, so an unset value passes a null check but
         * is still empty.
         */
        private String recommendAppUrl=""   ;
        /**
         * A single int despite the plural name. It defaults to 10, and singleAlWalletIds below
         * defaults to 2.
         */
        private int alWalletIds            =10;
        private int usePrivateMessage      =0;
        private String alWebUrl="" ;
        /**
         * Defaults to 1, on, unlike most flags here.
         */
        private int videoUseKey            =1;
        /**
         * Starts with a fixed non-empty address, so unlike recommendAppUrl and alWebUrl it is
         * never empty by default.
         */
        private String webFirstUrl="https://homepage.example/";
        /**
         * Starts with fixed non-empty label text, so it has something to show before a setter
         * runs.
         */
        private String htmlInfo="快速获好友";

        private int singleAlWalletIds      =2;//单收支付决策id
        private int preventFakeModalFlag =0;//防封模块开关
        private String preventFakeModalInfo="";//防封模块链接

        /**
         * littleVideoFlag, novelFlag and taskFlag have no initializer, so each starts at 0 like
         * the zero-defaulted flags above.
         */
        private int littleVideoFlag;
        private int novelFlag;
        private int taskFlag;
        private int adType                 =0;
        /**
         * Empty until set. Code that uses it must test for the empty string, since it is never
         * null by default.
         */
        private String wxPayAppId="";
        /**
         * These three show fields are Strings, not int flags like the other show fields. Callers
         * compare them as text, and an unset value reads as an empty string rather than 0.
         */
        private String showDiscoveryPageFishingGame="";
        private String showChatPageBannerAdv="";
        private String showDiscoveryPageBannerAdv="";



        public int getShowPangolinAdv() {
            return showPangolinAdv;
        }

        public void setShowPangolinAdv(int showPangolinAdv) {
            this.showPangolinAdv = showPangolinAdv;
        }

        public int getShowPangolinAdvPost() {
           return showPangolinAdvPost;
        }

        public void setShowPangolinAdvPost(int showPangolinAdvPost) {
            this.showPangolinAdvPost = showPangolinAdvPost;
        }

        public int getShowNearbyBar() {
            return showNearbyBar;
        }

        public void setShowNearbyBar(int showNearbyBar) {
          this.showNearbyBar = showNearbyBar;
        }

        public int getShowGameBar() {
            return showGameBar;
        }

        public void setShowGameBar(int showGameBar) {
            this.showGameBar = showGameBar;
        }

        public int getStartUpAdvIntervalHour() {
            return startUpAdvIntervalHour;
        }

        public void setStartUpAdvIntervalHour(int startUpAdvIntervalHour) {
            this.startUpAdvIntervalHour = startUpAdvIntervalHour;
        }

        public int getShowPortInfoAdv() {
            return showPortInfoAdv;
        }

        public void setShowPortInfoAdv(int showPortInfoAdv) {
            this.showPortInfoAdv = showPortInfoAdv;
        }

        public int getOpenGroupVideo() {
            return openGroupVideo;
        }

        public void setOpenGroupVideo(int openGroupVideo) {
            this.openGroupVideo=openGroupVideo;
        }

        public int getShowPolAdv() {
           return showPolAdv;
        }

        public void setShowPolAdv(int showPolAdv) {
           this.showPolAdv=showPolAdv;
        }

        public int getShowRankingBar() {
            return showRankingBar;
        }

        public void setShowRankingBar(int showRankingBar) {
            this.showRankingBar=showRankingBar;
        }

        public int getShowOpenPolAdv() {
           return showOpenPolAdv;
        }

        public void setShowOpenPolAdv(int showOpenPolAdv) {
          this.showOpenPolAdv=showOpenPolAdv;
        }

        public int getShowRecommendApp() {
           return showRecommendApp;
        }

        public void setShowRecommendApp(int showRecommendApp) {
           this.showRecommendApp=showRecommendApp;
        }

        public String getRecommendAppUrl() {
            return recommendAppUrl;
        }

        public void setRecommendAppUrl(String recommendAppUrl) {
            this.recommendAppUrl=recommendAppUrl;
        }

        public int getAlWalletIds() {
           return alWalletIds;
        }

        public void setAlWalletIds(int alWalletIds) {
            this.alWalletIds=alWalletIds;
        }

        public int getUsePrivateMessage() {
            return usePrivateMessage;
        }

        public void setUsePrivateMessage(int usePrivateMessage) {
            this.usePrivateMessage=usePrivateMessage;
        }


        public String getAlWebUrl() {
           return alWebUrl;
        }

        public void setAlWebUrl(String alWebUrl) {
            this.alWebUrl=alWebUrl;
        }


        public int getVideoUseKey() {
            return videoUseKey;
        }

        public void setVideoUseKey(int videoUseKey) {
            this.videoUseKey=videoUseKey;
        }

    /**
     * Though indented at class level, this getter and setWebFirstUrl sit inside DataBean, whose
     * closing brace comes after setShowDiscoveryPageBannerAdv.
     */
    public String getWebFirstUrl() {
        return webFirstUrl;
    }

    public void setWebFirstUrl(String webFirstUrl) {
        this.webFirstUrl = webFirstUrl;
    }

     public String getHtmlInfo() {
            return htmlInfo;
        }

        public void setHtmlInfo(String  htmlInfo) {
            this.htmlInfo = htmlInfo;
        }

        public int getSingleAlWalletIds() {
            return singleAlWalletIds;
        }

        public void setSingleAlWalletIds(int singleAlWalletIds) {
        this.singleAlWalletIds = singleAlWalletIds;
        }

        public int getPreventFakeModalFlag() {
            return preventFakeModalFlag;
        }

        public void setPreventFakeModalFlag(int preventFakeModalFlag) {
            this.preventFakeModalFlag = preventFakeModalFlag;
        }

        public String getPreventFakeModalInfo() {
            return preventFakeModalInfo;
        }

        public void setPreventFakeModalInfo(String preventFakeModalInfo) {
            this.preventFakeModalInfo = preventFakeModalInfo;
        }

        /**
         * The getters for taskFlag, littleVideoFlag and novelFlag come in a different order from
         * the field declarations; order has no effect on behaviour.
         */
        public int getTaskFlag() {
            return taskFlag;
        }

        public void setTaskFlag(int taskFlag) {
            this.taskFlag=taskFlag;
        }

        public int getLittleVideoFlag() {
            return littleVideoFlag;
        }

        public void setLittleVideoFlag(int littleVideoFlag) {
            this.littleVideoFlag=littleVideoFlag;
        }


        public int getNovelFlag() {
            return novelFlag;
        }

        public void setNovelFlag(int novelFlag) {
            this.novelFlag=novelFlag;
        }
        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType=adType;
        }

        public String getWxPayAppId() {
            return wxPayAppId;
        }

        public void setWxPayAppId(String wxPayAppId) {
            this.wxPayAppId=wxPayAppId;
        }

        public String getShowDiscoveryPageFishingGame() {
            return showDiscoveryPageFishingGame;
        }

        public void setShowDiscoveryPageFishingGame(String showDiscoveryPageFishingGame) {
           this.showDiscoveryPageFishingGame=showDiscoveryPageFishingGame;
        }

        public String getShowChatPageBannerAdv() {
            return showChatPageBannerAdv;
        }

        public void setShowChatPageBannerAdv(String showChatPageBannerAdv) {
           this.showChatPageBannerAdv=showChatPageBannerAdv;
        }

        public String getShowDiscoveryPageBannerAdv() {
            return showDiscoveryPageBannerAdv;
        }

        public void setShowDiscoveryPageBannerAdv(String showDiscoveryPageBannerAdv) {
           this.showDiscoveryPageBannerAdv=showDiscoveryPageBannerAdv;
        }
    }
}

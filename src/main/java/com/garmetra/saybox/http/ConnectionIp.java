/*
 * Keeps the program's network addresses as public string constants: a few base URLs, a long list
 * of relative endpoint paths, and complete URLs made by joining a base with a path. Nothing here
 * sends a request; a caller either puts a base in front of a relative path or uses a complete URL
 * as it stands. CURR_API and MUTABLE_WAPURL are the only fields that can be reassigned, and no
 * value in the class is recomputed when either one changes. Entries built only from final literals
 * are compile-time constants that Java copies into every class that reads them, so editing one
 * takes effect only where those callers are recompiled.
 */
package com.garmetra.saybox.http;

/**
 * Serves only as a namespace of static fields with no methods, read as ConnectionIp.NAME. The
 * GET_, POST_, PUT_, DEL_ or other leading word in a name is just text in the identifier. Nothing
 * in this class ties a path to an HTTP method, so the verb for a request is chosen wherever the
 * path is used, and the prefix alone proves nothing about it.
 */
public class ConnectionIp {
       public static final String CONNECT_API = "https://main-api.example/";
       /**
        * Its only use in this class is as the starting value of CURR_API. A different initial base
        * therefore means changing that assignment, not this literal, unless every user of this
        * field should move as well.
        */
       public static final String CONNECT_APILOCAL = "https://local-api.example/";

       /**
        * Shares its host with CONNECT_APIADD, which adds a v2/ segment. Joining the same relative
        * path to each yields addresses one directory apart, e.g. v1/x under this base versus
        * v2/v1/x under CONNECT_APIADD.
        */
       public static final String CONNECT_PAY = "https://api-b.example/";
       /**
        * The QR-login URLs further down are the only values here built from this base. Because it
        * is final and set from a literal, those joined strings are fixed at compile time and
        * follow neither CURR_API nor CONNECT_WEB_APITEST.
        */
       public static final String CONNECT_WEB_API = "https://web-api.example/";
      public static final String CONNECT_APIADD = "https://api-b.example/v2/";
      /**
       * Each TEST base keeps the shape of its counterpart, with a different host and plain http in
       * place of https. This one ends in v2/ like CONNECT_APIADD, while CONNECT_PAYTEST and
       * CONNECT_WEB_APITEST end at the host root like CONNECT_PAY and CONNECT_WEB_API. Swapping a
       * base for its pair therefore leaves path joining unchanged.
       */
      public static final String CONNECT_APIADDTEST = "http://test-b.example/v2/";
      public static final String CONNECT_PAYTEST = "http://test-b.example/";
      public static final String CONNECT_WEB_APITEST = "http://test-web.example/";
      /**
       * Unlike the other TEST bases this one uses https, and nothing in this class refers to it.
       */
      public static final String CONNECT_APITEST = "https://test-c.example/";
      /**
       * Every wallet URL below is this base plus a path, joined at compile time, so those
       * constants are already complete addresses. Joining one of them to CURR_API or another base
       * again would put two schemes in one string.
       */
      public static final String CONNECT_APIWALLET = "https://wallet.example/";
    /**
     * From here, values without a scheme are relative paths whose first segment is either a
     * version (v1 to v4) or a service root such as sxPay/ or sPay/; the caller supplies the host.
     * Most carry no query, so adding parameters is left to the caller.
     */
    public static final String GET_SPLASH_ADV = "v1/system/startUpAdv";
    public static final String POST_SPLASH_DATA = "v1/system/startUpAdvEvent";
    public static final String POST_SEARCHFRI = "v2/userInfo/searchUser";
    public static final String GET_USERINFO = "v1/userInfo/userHomePageInfo";
    public static final String GET_ISVALID_BYNUMBER = "v2/channelNumber/judgeChannelNumberViolation";
    /**
     * The one non-final base field: it is public and static, so any class can reassign it while
     * the program runs, and it starts as CONNECT_APILOCAL. No other value in this class is derived
     * from it, so a new assignment affects only code that reads CURR_API when it builds a request.
     * Since it is not a constant variable, readers fetch it from this class instead of holding a
     * compiled-in copy.
     */
    public static String CURR_API = CONNECT_APILOCAL;
    public static final String GET_USERINFOADD = "v1/userInfo/mpSearchUser";
    public static final String GET_USERINFOTARGET = "v2/user/getFriendHomePageInfo";
    public static final String GET_USERINFOMINE = "v2/user/getMyHomePageInfo";
    public static final String GET_SIMPLEUSERINFO = "v1/userInfo/getShortUserInfo";
    public static final String POST_EDITAVATAR = "v2/userInfo/modifyAvatar";
    public static final String POST_EDITOTHER = "v1/userInfo/modifyUserProfileTable";
    public static final String POST_EDITNAME = "v1/userInfo/modifyNickname";
    public static final String POST_EDITPWD = "v1/userInfo/modifyPasswordHash";
    public static final String POST_EDITNUM = "v1/userInfo/modifyUsername";
    public static final String POST_EDITPHONE = "v1/userInfo/modifyCellphone";
    public static final String POST_FORGETPWD = "v1/userInfo/forgetPasswordHash";
    /**
     * Holds the same text as POST_FORGETPWD. Such twins occur throughout the list, and each is its
     * own field. Changing one string leaves the other on the old path, and a search for a path
     * finds several names that must be checked one by one.
     */
    public static final String POST_UPDATEPHONE_VERTIFY = "v1/userInfo/forgetPasswordHash";
    public static final String POST_SETMARK = "v1/userInfo/setUserRemarks";
    public static final String GET_FRIENDLIST = "v1/friendRequest/findFriendList";
    /**
     * GET_FRIENDLIST, this field and GET_GROUPMEMBERLIST_ORDER are identical strings, so the
     * server receives one path for all three. Anything that sets them apart has to travel in the
     * parameters or body the caller adds.
     */
    public static final String GET_FRIENDSLIT_ORDER = "v1/friendRequest/findFriendList";
    public static final String GET_INVITEREQLIST = "v4/group/masterFindInviteRequestList";
    public static final String GET_GROUPMEMBERLIST_ORDER = "v1/friendRequest/findFriendList";
    public static final String GET_FRIREQLIST = "v1/friendRequest/findAllFriendRequest";
    public static final String GET_NEWREPLY = "v1/friendRequest/findFriendRequestView";
    public static final String POST_ADDFRI = "v1/friendRequest/launchFriendRequest";
    public static final String POST_DELFRIREQ = "v1/friendRequest/delFriendRequest";
    /**
     * Matches GET_USERINFO exactly, as do POST_GETVIPGIFT, POST_OPEN_SIGNUPREMIND and
     * POST_ADDSIGNUP below. Pointing any one of them at another path means editing that field
     * alone.
     */
    public static final String POST_GETRANDEXP = "v1/userInfo/userHomePageInfo";
    public static final String POST_GETVIPGIFT = "v1/userInfo/userHomePageInfo";
    public static final String POST_OPEN_SIGNUPREMIND = "v1/userInfo/userHomePageInfo";
    public static final String POST_NEWREPLY = "v1/friendRequest/replyFriendRequest";
    public static final String POST_ADDSIGNUP = "v1/userInfo/userHomePageInfo";
    public static final String POST_DEL_FRI = "v1/friendRequest/delFriend";
    /**
     * Paths under v1/xsPay/ here are relative and take whichever base the caller chooses. The same
     * service paths also appear lower down with CONNECT_APIWALLET already in front, as in
     * POST_ALWALLET_VERTIFYPWD; the two forms differ in whether a host is included.
     */
    public static final String GET_NEWPAY_BANKCARD = "v1/xsPay/getBankList";
    public static final String POST_CREATE_ACCNEW = "v1/xsPay/saveWalletInfo";
    public static final String GET_NEWPAY_CREATE = "v1/xsPay/checkWalletInfo";
    public static final String GET_REFRESH_INTROPIC = "v3/user/refreshPicture";
    public static final String POST_BIND_CARDNEW = "v1/xsPay/bindBank";
    public static final String POST_LAKALAPAY = "v1/recharge/lklPayRequest";
    public static final String POST_BIND_CARDCONFIRM = "v1/xsPay/bindBankConfirm";
    public static final String POST_DELBIND_CARDNEW = "v1/xsPay/removeBankBind";
    public static final String GET_BLACKLIST = "v1/friendRequest/findBlacklist";
    public static final String POST_REPLY_SAYHI = "v2/nearby/replyGreet";
    public static final String POST_SAYHI_REPLY = "v2/nearby/createGreet";
    /**
     * Identical to POST_MUTI_REFUSESAYHI near the end of the class; the two names reach one server
     * path.
     */
    public static final String POST_REFUSE_SINGLESAYHI = "v2/nearby/refuseBatchGreet";
    public static final String POST_ACCEPT_FRIREQ = "v1/friendRequest/passFriendRequest";
    public static final String POST_ACCEPT_INVITEREQ = "v1/group/masterAgreeInviteRequest";
    public static final String POST_ACCEPT_SAYHIREQ = "v2/nearby/agreeGreet";
    public static final String POST_DELACCEPT_SAYHIREQ = "v2/nearby/delGreet";
    public static final String POST_ADD_BLACK = "v1/friendRequest/addBlacklist";
    public static final String POST_REMOVEBLACK = "v1/friendRequest/removeBlacklist";
    public static final String POST_REMOVE_BLACK = "v1/friendRequest/removeBlacklist";
    public static final String GET_MYGROUPLIST = "v1/group/findUserGroup";
    /**
     * Differs from GET_MYGROUPLIST only in the version segment, v4 instead of v1, so they are
     * distinct paths and choosing between the two fields is how a caller chooses the version.
     * GET_GROUPINFO_DETAIL and GET_GROUPINFO_DETAILNEW pair v3 with v4 in the same way.
     */
    public static final String GET_MYGROUPLIST_NEW = "v4/group/findUserGroup";
    public static final String GET_SEARCH_GROUPLIST = "v4/group/searchMyGroup";
    public static final String GET_MINE_GROUP = "v1/group/listMyselfGroup";
    public static final String POST_CREATEGROUP = "v4/group/createGroup";
    public static final String POST_EDITGROUPINTRO = "v2/userInfo/modifyAvatar";
    public static final String POST_EDITGROUPAVATAR = "v3/group/editGroupInfo";
    public static final String POST_ADDGROUP = "v2/userInfo/modifyAvatar";
    public static final String POST_ADDGROUPFROMSEA = "v3/group/enterGroup";
    public static final String POST_SELFEXIT = "v2/group/quitGroupByYourself";
    public static final String POST_GROUPREMOVE = "v2/group/quitGroupByManagement";
    public static final String POST_ADDGROUPTAG = "v2/userInfo/modifyAvatar";
    public static final String POST_EDIT_GROUPADDWAY = "v2/userInfo/modifyAvatar";
    public static final String POST_CONFIRMREQ = "v1/group/groupMasterConfirmSendInvite";
    public static final String POST_GROUPINVITE = "v4/group/inviteGroup";
    public static final String GET_GROUPMANAGERNUM = "v3/group/getGroupSurplusAdminCount";
    public static final String POST_ADDROBOT_INGROUP = "v1/groupRobot/createGroupRobot";
    public static final String GET_GROUPROBOT_STATUS = "v1/groupRobot/checkHasRobot";
    public static final String POST_TRANSMASTER = "v3/group/transferGroupMaster";
    public static final String POST_INCREASE_GROUP = "v4/group/updateGroupTypeToThousandNew";
    public static final String POST_REMOVE_ROBOT = "v1/groupRobot/removeRobot";
    public static final String POST_RESET_SHAREGROUPQRCODE = "v4/group/resetGroupShortLink";
    public static final String POST_RESET_SHAREGROUPLINK = "v4/group/resetGroupShortLink";
    public static final String GET_GROUP_LINK = "v4/group/getGroupShortLink";
    public static final String GET_GROUP_QRCODE = "v1/group/getGroupQrCodeKey";
    /**
     * v1/group/updateGroupInfo is the text of this field and of POST_GROUP_PROTECT,
     * POST_DISABLE_ALLMEMBER, POST_VERTIFY_NAME and POST_GROUPINFO below. All five reach one
     * server path, so whatever distinguishes the requests must be carried in what the caller sends
     * with it.
     */
    public static final String POST_GROUP_QRCODE = "v1/group/updateGroupInfo";
    public static final String POST_JOINGROUP_BYQRCODE = "v1/group/scanGroupQrCodeEnterGroup";
    public static final String POST_JOINGROUP_BYQRCODENEEDVER = "v1/group/scanGroupQrCodeEnterGroupRequest";
    public static final String POST_MASTERMOVE = "v1/group/createGroup";
    public static final String POST_EDITWAP_INTROPIC = "v2/userInfo/modifyAvatar";
    public static final String POST_EDITWAP_INFO = "v3/user/updateMineHtmlInfo";
    public static final String POST_EDITWAP_BTNPIC = "v2/userInfo/modifyAvatar";
    public static final String POST_EDITWAP_BTNINFO = "v3/user/updateMineHtmlInfo";
    public static final String POST_SWITCHPROFILESHOW = "v3/user/updateMineHtmlInfo";
    public static final String POST_RESET_DOWNURL = "v3/user/getMineHtmlInfo";
    public static final String POST_EDITROBOTINFO = "v1/groupRobot/updateGroupRobot";
    public static final String POST_RESET_ROBOTSECRET = "v1/groupRobot/resetRobotKey";
    public static final String POST_INVITEMSG = "v1/group/masterSendInviteToMember";
    public static final String GET_ISSHOW_NEARBYGROUP = "v3/nearby/checkShowNearbyGroup"; //附近群
    public static final String GET_NEARBY_GROUP = "v3/nearby/queryGroupList";
    public static final String GET_ISSHOW_REMOVEGROUP = "v4/group/checkCanRemoveMember";
    public static final String GET_NEARBY_USER = "v2/nearby/queryList";
    public static final String POST_ADD_LOCINFO = "v2/nearby/addPositionInfo";
    public static final String POST_CLEAR_LOCINFO = "v2/nearby/clearPositionInfo";
    public static final String GET_SAYHI_REQLIST = "v2/nearby/getGreetList";
    public static final String PUT_CLEAR_SAYHIDOT = "v2/nearby/clearGreetBadge";
    public static final String GET_NICKCOLOR = "v3/user/getUserNicknameColor";
    public static final String POST_EDITNICKCOLOR = "v3/user/saveUserNicknameColor";

    //ws
    public static final String POST_QRCODE_TOKEN = CONNECT_WEB_API + "oauth/token";
    public static final String POST_QRCODE_LOGIN = CONNECT_WEB_API + "scanQrcode/login";
    public static final String POST_QRCODE_CANCELLOGIN = CONNECT_WEB_API + "scanQrcode/cancelLogin";
    public static final String POST_QRCODE_EXITLOGIN = CONNECT_WEB_API + "scanQrcode/logout";
    public static final String POST_QRCODE_BEFORE = CONNECT_WEB_API + "scanQrcode/scanQrcodeSuccess";
    /**
     * From here the values are relative again, so the block under the ws marker mixes complete
     * URLs and bare paths. Checking for a scheme is the way to tell whether a value still needs a
     * base.
     */
    public static final String POST_GROUP_PROTECT = "v1/group/updateGroupInfo";
    public static final String POST_DELGROUP = "v3/group/dismissGroup";
    public static final String POST_DISABLE_ALLMEMBER = "v1/group/updateGroupInfo";
    public static final String POST_GROUPISSHOWNICK = "v1/group/delSaveUserGroup";

    public static final String GET_DISRUBUSER = "v1/friend/findUserIsFreeDisturb";
    /**
     * The add and remove paths sit under v1/userChat, while the lookup at GET_DISRUBUSER sits
     * under v1/friend. The three therefore share no common prefix that could be factored into a
     * single base.
     */
    public static final String POST_OPENDISTRUB = "v1/userChat/addFreeDisturb";
    public static final String POST_CLOSEDISTRUB = "v1/userChat/delFreeDisturb";
    public static final String GET_TOPUSER = "v1/friend/findFriendTopList2";
    public static final String POST_TOPUSER = "v1/friend/addFriendTop2";
    public static final String POST_DELTOPUSER = "v1/friend/delFriendTop2";
    public static final String GET_USERREL = "v1/friend/oppositeFBToMe";
    public static final String GET_UNACTIVE_FRINUM = "v1/friend/getNoActiveUserId";
    public static final String POST_UNACTIVE_FRI = "v1/friend/deleteNoActiveUser";
    public static final String GET_MESSAGECARE = "v1/userChat/findAllStoreUp";
    public static final String GET_USERSECRET = "v1/userChat/findForbidSearch";
    public static final String POST_USERSECRET = "v1/userChat/addForbidSearch";
    public static final String POST_NOTIFYSETTING = "v1/userChat/addForbidSearch";
    public static final String GET_OSS_TOKEN = "v1/userChat/getStsToken";
    public static final String POST_CLEARREL = "v2/friend/removeFriendByType";
    public static final String POST_SEARCHGROUP = "v3/group/search";
    public static final String GET_SECRETINFO = "v1/privateRelation/getOtherName";
    public static final String GET_SECRET_REl = "v1/privateRelation/checkCanSendMessage";
    public static final String POST_SECRETCHAT = "v1/privateRelation/create";
    public static final String POST_MESSAGECARE = "v1/userChat/addStoreUp";
    public static final String DEL_MESSAGECARE = "v1/userChat/delStoreUp";
    public static final String LIST_STORE_FOLDER = "v1/storeUpFolder/list";
    public static final String LIST_STORE_UP = "v1/storeUpFolder/listStoreUp";
    public static final String ORDER_MESSAGECARE = "v1/userChat/updateStoreUpSort";
    public static final String POST_VERTIFY_PAYPWD = "v1/xsPay/checkPassword";
    public static final String POST_USERLOCKSETTING = "v3/user/savePatternLock";
    public static final String GET_USERLOCKSETTING = "v3/user/getPatternLockInfo";
    /**
     * Same path as POST_MESSAGECARE. The folder entries next to it live under v1/storeUpFolder/, a
     * different resource root, so folder paths and item paths cannot be derived from each other.
     */
    public static final String ADD_STORE_UP = "v1/userChat/addStoreUp";
    public static final String ADD_STORE_FOLDER = "v1/storeUpFolder/add";
    public static final String DEL_STORE_FOLDER = "v1/storeUpFolder/del";
    public static final String DEL_STORE_UP = "v1/storeUpFolder/delStoreUp";
    public static final String GET_ALLEMOIJ = "v1/userChatEmoticon/findAllEmoticon";
    /**
     * Two separate path families sit side by side: v1/userChatEmoticon/... (GET_ALLEMOIJ,
     * POST_CUSTOMEMOIJ, POST_CUSTOMEMOIJDEL, POST_CUSTOMEMOIJPOSI) and v1/stickerEmoji/... (this
     * field, ADD_CUSTOMEMOIJ, DEL_CUSTOMEMOIJDEL). The fields are not interchangeable, since each
     * names a different server path.
     */
    public static final String GET_EMOIJ_LIST = "v1/stickerEmoji/list";
    public static final String POST_CUSTOMEMOIJ = "v1/userChatEmoticon/addEmoticon";
    public static final String ADD_CUSTOMEMOIJ = "v1/stickerEmoji/add";
    public static final String POST_CUSTOMEMOIJDEL = "v1/userChatEmoticon/delEmoticon";
    public static final String DEL_CUSTOMEMOIJDEL = "v1/stickerEmoji/del";
    public static final String POST_CUSTOMEMOIJPOSI = "v1/userChatEmoticon/updateEmoticonSort";
    public static final String GET_SHOP_SHOPEMOTICON = "v1/userChat/getEmojiTypeList";
    public static final String GET_FIRSTGUIDE = "v1/userInfo/getShortUserInfo";

    public static final String POST_JUSTFIYNEWDIVICE = "v3/user/queryIsSendNewDeviceVerify";
    public static final String POST_DELETE_REPLY = "v1/sayHello/deleteSayHelloContent";
    public static final String POST_EDIT_REPLY = "v1/sayHello/updateSayHelloContent";
    public static final String POST_ADD_REPLY = "v1/sayHello/saveSayHelloContent";
    public static final String GET_AUTOREPLY_CONTENT = "v1/sayHello/findSayHelloContent";
    public static final String POST_AUTOREPLY_UNREADSTATE = "v1/sayHello/updateSayHelloStatus";
    public static final String GET_AUTOREPLY_REDOT = "v1/sayHello/findSayHelloStatus";
    public static final String GET_JUSTIFY_AUTOREPLY = "v1/sayHello/judgeIsSaveSayHello";
    public static final String GET_BOTTOM_MENU = "v1/autoReplay/getChatButton";
    public static final String GET_CONSULT_AUTOREPLY = "v1/autoReplay/getAutoReplayMsgList";
    public static final String POST_QUE_MSGID = "v1/autoReplay/getAutoReplayMsg";
    public static final String GET_CONSULT_PHONE = "v1/autoReplay/getCustomerContactMsg";
    public static final String GET_ISSHOW_CHATINPUT = "v1/autoReplay/getChatLastTime";
    public static final String POST_LASTMSG_TIME = "v1/autoReplay/updateChatLastTime";
    public static final String GET_GROUPSIMPLEINFO = "v1/group/findGroupChatPageInfo";
    public static final String GET_GROUPINFO = "v1/group/findShortGroupInfo";
    public static final String GET_GROUPUSERINFO = "v1/group/findShortGroupInfo";
    public static final String GET_GROUPDETAIL = "v1/group/findGroupInfo";
    public static final String GET_GROUPINFO_DETAIL = "v3/group/findNewGroupInfo";
    public static final String GET_GROUPINFO_DETAILNEW = "v4/group/findNewGroupInfo";
    public static final String GET_GROUPMEMBERINFO = "v1/group/findGroupMembers";
    public static final String GET_GROUPSIZE = "v1/group/findGroupMemberLimit";
    public static final String GET_GROUPSIZEINFO = "v1/group/findGroupMemberLimitNew";
    public static final String GET_GROUPADMIN_USERID = "v2/group/getGroupAdminUserIdList";
    public static final String GET_GROUP_MANAGER = "v1/group/getGroupAdminMemberList";
    public static final String POST_MANAGE_GROUP = "v1/group/setGroupAdminByMaster";
    public static final String GET_GROUP_EXITREC = "v2/group/getGroupQuitMemberList";
    public static final String GET_GROUP_JOINREC = "v2/group/getGroupJoinMemberList";
    public static final String GET_INVITEDETAILSTATE = "v1/group/findGroupInvite";
    public static final String GET_INVITEREQSTATE = "v1/group/findGroupMasterConfirmInvite";
    public static final String GET_ISCANCLEAR_GROUPMSG = "v2/userAccount/isCanClearThisGroupMsg";
    public static final String GET_ISCAN_EDITGROUP = "v3/group/getUpdateGroupNameCode";
    public static final String GET_ISHIDE_INFO = "v2/userAccount/getConversationDetail";
    public static final String POST_MEMTION_USERINFO = "v1/group/atForSomeonePush";
    public static final String POST_VERTIFY_NAME = "v1/group/updateGroupInfo";
    public static final String POST_VERTIFY_NAMEBYMEMBER = "v1/group/updateGroupMembers";
    public static final String POST_RECPACKT_SETTING = "v4/group/saveRedConfig";
    public static final String JUSTIFY_ISCANSEND_RED = "v4/group/checkCanSendGroupRed";
    public static final String UPDATE_GROUPNOTICESTATE = "v4/group/readGroupNotice";
    public static final String GET_OFFICALREC_GROUP = "v1/groupRecommend/list";
    public static final String GET_RECPIRCE = "v1/system/getGroupRecommendPriceDataList";
    /**
     * The braces mark a segment the caller must replace before sending; for an id of 57 the path
     * becomes v1/groupSolitaire/getById/57. Sent unchanged, the literal text {groupSolitaireId}
     * would go out, and braces are not valid unencoded URL characters under the URL standard.
     */
    public static final String GET_COMMONSOL_DETAIL = "v1/groupSolitaire/getById/{groupSolitaireId}";
    public static final String POST_SEND_SOLITAIRE = "v1/groupSolitaire/add";
    public static final String POST_JOIN_SOLITAIRE = "v1/groupSolitaireJoin/add";
    /**
     * The whole final segment is a placeholder: with a join id of 9 the path is
     * v1/groupSolitaireJoin/9. Unlike GET_COMMONSOL_DETAIL there is no fixed action word before
     * it, so the id is the only thing after the resource name.
     */
    public static final String POST_DEL_SOLITAIRE = "v1/groupSolitaireJoin/{groupSolitaireJoinId}";
    public static final String GET_FINDNOTICE = "v1/forumPost/findPostNoticeList";
    public static final String DEL_FINDNOTICE = "v1/forumPost/delPostNotice";
    public static final String CLEAR_FINDNOTICE = "v1/forumPost/delPostNoticeList";
    public static final String GET_GROUPNOTICEDETAIL = "v1/group/findLastUpdateGroupNoticeUser";
    /**
     * From here, absolute wallet URLs and relative paths alternate line by line; GET_SINGUP_REC
     * just below, for instance, is relative. Only a scheme at the start of the value shows which
     * kind an entry is.
     */
    public static final String GET_MINEBARDCARD = CONNECT_APIWALLET + "v1/userBank/list";
    public static final String POST_BIND_CARDLIAN = CONNECT_APIWALLET + "v1/userBank/add";
    public static final String DELETE_LIANCARD = CONNECT_APIWALLET + "v1/userBank/removeById";
    public static final String GET_SINGUP_REC = "v1/task/getUserTaskInfo";
    public static final String POST_SIGNUP = "v1/task/getReward";
    public static final String GET_SCORE_REC = "v1/task/getIntegralList";
    public static final String GET_EXP_REC = "v1/task/getScoreList";
    public static final String GET_USER_TASTTXT = "v1/task/getTodayTaskStr";
    public static final String GET_CARDPACK_INFO = "v1/task/getTodayTaskStr";
    public static final String GET_CHAT_GIFTLIST = CONNECT_APIWALLET + "v1/walletGiftTemplate/findGiftList";
    public static final String POST_SEND_CHATGIFT = CONNECT_APIWALLET + "v1/walletGiftTemplate/sendGiftNew";
    public static final String GET_COIN_TEMPLE = CONNECT_APIWALLET + "v1/walletLiaobiTemp/findLiaoBiTemplist";
    public static final String POST_GET_COIN = CONNECT_APIWALLET + "v1/walletLiaobiTemp/userPayWithDraw";
    public static final String POST_GET_COINNEW = CONNECT_APIWALLET + "v1/walletLiaobiTemp/userPayWithDraw";
    public static final String GET_GIFTWALLET_DETAIL = CONNECT_APIWALLET + "v1/walletLiaobiTemp/findMyLiaoBi";
    public static final String CHECK_ACCOUNT = CONNECT_APIWALLET + "v1/walletLiaobiTemp/findMyWalletInfo";
    public static final String GET_PASSGUARD_PARAMS = CONNECT_APIWALLET + "v1/walletLiaobiTemp/getPassWordElement";
    public static final String POST_SAVE_COIN = CONNECT_APIWALLET + "v1/walletLiaobiTemp/bindUserPhone";
    /**
     * The five v1/prize paths are all distinct. draw and rateDraw, and getPrizePoolInfo and
     * getPrizeRatePoolInfo, differ only by the rate word, so each pair must be kept spelled
     * exactly.
     */
    public static final String GET_LUCKINFO = "v1/prize/getPrizePoolInfo";
    public static final String GET_LUCK_REC = "v1/prize/getMinWinPrizeRecord";
    public static final String POST_DOLUCK = "v1/prize/draw";
    public static final String POST_DOSINGUPLUCK = "v1/prize/rateDraw";
    public static final String GET_SINGUPLUCKINFO = "v1/prize/getPrizeRatePoolInfo";
    public static final String GET_LASTNOTICE = "v1/notice/queryNoReadCount";
    public static final String GET_NOTICELIST = "v1/notice/queryList";
    public static final String GET_NICEIDLIST = "v1/prettyNum/queryList";
    public static final String GET_NICEIDMORE = "v1/prettyNum/queryMoreInfoList";
    public static final String GET_JUSTIFYISVALID = "v3/user/checkUserHasOverdue";
    public static final String GET_JUSTIFYNUMBERTYPE = "v1/prettyNum/queryIsPrettyNumOrGroupNum";
    public static final String GET_MiNE_NICEID = "v1/prettyNum/queryMyPrettyNums";
    public static final String GET_ISCAN_BUY = "v1/prettyNum/checkNumCanBuy";
    public static final String POST_USE_NICEID = "v1/prettyNum/updatePrettyNums";
    /**
     * Every v2/channelNumber entry here is relative. GET_ISVALID_BYNUMBER near the top of the
     * class uses the same stem.
     */
    public static final String GET_HASCHANNEL = "v2/channelNumber/userIsThereChannelNumber";
    public static final String GET_ISCAN_ADDCHANNEL = "v2/channelNumber/isCanCreateChannelNumber";
    public static final String POST_CREATE_CHANNEL = "v2/channelNumber/createChannelNumber";
    public static final String POST_EDIT_CHANNEL = "v2/channelNumber/updateChannelNumber";
    public static final String GET_CHANNELMANAGE_LIST = "v2/channelNumber/getChannelNumberList";
    public static final String GET_CHANNEL_DETAIL = "v2/channelNumber/getChannelNumber";
    public static final String GET_CLEARINFO = "v2/friend/getFriendCount";
    public static final String GET_SHANDE_WALLET = "v1/sdPay/getAccount";
    public static final String GET_SHANDE_BANKCARD = "v1/sdPay/bankList";
    public static final String GET_SHANDE_USERINFO = "v2/friend/getFriendCount";
    public static final String GET_SHANDE_GETINFO = "v2/friend/getFriendCount";
    public static final String GET_SHANDE_CREATE = "v1/sdPay/checkWalletCanUse";
    public static final String GET_SHANDE_SETPWDURL = "v1/sdPay/savePayPassword";
    public static final String POST_WALLET_VERTIFYPWD = "sxPay/updateWalterInfo";
    public static final String POST_BIND_CARD = "v1/sdPay/bindBankInfo";
    public static final String POST_DELBIND_CARD = "v1/sdPay/removeBankBind";
    public static final String POST_CREATE_ACC = "v1/sdPay/register";
    public static final String POST_SENDCODE_FROMBIND = "v1/sdPay/sendVerifyCode";
    public static final String POST_ULOAD_CARD = "v1/sdPay/papersUpload";
    public static final String POST_WALLET_SAVE = "v1/sdPay/addAccount";
    public static final String POST_WALLET_GET = "v1/sdPay/withDraw";
    public static final String POST_SEND_CHARGEBYSD = "v1/sdPay/sendTransfer";
    public static final String GET_INVITECONTENT = "v3/user/newUserInviteInfo";
    public static final String GET_ALIATH_TOKEN = "v1/alipay/getSign";
    public static final String GET_ALIATH_ISBIND = "v1/alipay/checkHasBind";
    public static final String GET_CANGETRED = "v1/alipay/getCanReceiveRed";
    public static final String POST_ALIATH_UID = "v1/alipay/saveAliUserId";
    /**
     * The NEW form is a complete wallet-host URL with a v1/userWalletInfo path, whereas
     * POST_ALIATH_UID is a relative v1/alipay path. Switching between them changes both the host
     * handling and the path, not just the name.
     */
    public static final String POST_ALIATH_UIDNEW = CONNECT_APIWALLET + "v1/userWalletInfo/getAliPayUserInfo";
    public static final String POST_UNBIND_ALIAUTH = "v1/alipay/removeBind";
    public static final String POST_UNBINDAL_ALIAUTH = "v1/alipay/removeBind";
    public static final String POST_UNBIND_ALIAUTHNEW = CONNECT_APIWALLET + "v1/userWalletInfo/unSaveAliUid";
    public static final String GET_ACHAT_WALLETBINDURL = CONNECT_APIWALLET + "v1/userWalletInfo/getSign";
    public static final String POST_ALWALLET_SAVE = CONNECT_APIWALLET + "v1/userWalletInfo/aliPayRecharge";
    public static final String GET_ACHAT_WALLETINFO = CONNECT_APIWALLET + "v1/userWalletInfo/findWalletByUserId";
    public static final String GET_ACHAT_WALLETGET = CONNECT_APIWALLET + "v1/userWalletInfo/aliPayUniTransfer";
    public static final String POST_WALLET_SETPWD = "v1/xsPay/savePassword";
    public static final String POST_WALLET_SETPWDNEW = "v1/xsPay/savePassword";
    public static final String POST_WALLET_PHONE = "sxPay/updateWalterInfo";
    public static final String POST_WALLET_EDITPWDNEW = "v1/xsPay/changePassword";
    public static final String POST_SEND_CODE = CONNECT_APIWALLET + "v1/walletLiaobiTemp/sendFirstBindPhone";
    public static final String POST_VERTIFY_PHONE = CONNECT_APIWALLET + "v1/walletLiaobiTemp/openUserAccountNew";
    public static final String POST_WALLET_SAVENEWCONFIRM = "v1/xsPay/payByBankNoConfirm";
    public static final String POST_WALLET_SAVENEW = "v1/xsPay/payByBankNo";
    public static final String POST_WALLET_GETNEW = "v1/xsPay/withDraw";
    public static final String GET_FEEDGIFT = CONNECT_APIWALLET + "v1/userInviteDetail/getScoreChangeModel";
    public static final String POST_BIND_INVITOR = CONNECT_APIWALLET + "v1/userInviteDetail/bindInviter";
    public static final String POST_FEEDGIFT = CONNECT_APIWALLET + "v1/userInviteDetail/exchangeScore";
    public static final String GE_JIFEN_COST = CONNECT_APIWALLET + "v1/userInviteDetail/getMyScoreRecord";
    public static final String GET_INVITE_DETAIL = CONNECT_APIWALLET + "v1/userInviteDetail/getInviteHomeInfo";
    /**
     * Relative, although the v1/userInviteDetail entries around it already include the wallet
     * host. POST_FEED_CARDSECRET and GET_CARD_FEEDREC below are likewise relative.
     */
    public static final String GET_FEED_CONTENT = "v1/virtualCardSecret/check";
    public static final String GET_INVITOR_INFO = CONNECT_APIWALLET + "v1/userInviteDetail/findInviteUser";
    public static final String GET_INVITEREC = CONNECT_APIWALLET + "v1/userInviteDetail/getMyInviteRecord";
    public static final String POST_FEED_CARDSECRET = "v1/virtualCardSecret/exchange";
    public static final String GET_CARD_FEEDREC = "v1/cardSecretExchange/list";
    public static final String POST_PAY = CONNECT_APIWALLET + "v1/walletLiaobiTemp/payCharge";
    public static final String POST_PAYLIAN = CONNECT_APIWALLET + "v1/walletLiaobiTemp/payChargeBalance";
    public static final String GET_ALWALLET_COST = CONNECT_APIWALLET + "v1/userWalletBill/pageUserWalletBill";
    public static final String GET_MAX_CHARGEMONEY = "sPay/getMaxTransferAmountLimit";
    public static final String POST_TIMERPLAN = "v1/system/fixedTimeReport";
    public static final String POST_UPLOADREGID = "v1/system/updateRegId";
    public static final String POST_UPDATELOCATION = "v1/system/uploadUserOpenAppLog";
    public static final String GET_REDPACKETDET_BYSX = "v2/xsPay/getRedInfo";
    public static final String GET_REDPACKETDET_BYAL = CONNECT_APIWALLET + "v2/xsPay/getRedInfo";
    public static final String GET_REDPACKET_INFO_ALI = "v1/alipay/getRedEnvelopeInfo";
    public static final String GET_VERSION = "v1/system/version";
    public static final String GET_REDPACKET_INFO = "sxPay/getRedEnvelopeInfo";
    public static final String GET_REDPACKET_INFO_NEW = "sxPay/getRedEnvelopeInfo";
    public static final String GET_REDPACKET_RECEIVERECORDNEW = "v2/xsPay/getRedRecord";
    public static final String GET_CHARGEUNREAD = "v2/xsPay/findIsExistTransferBySTID";
    public static final String POST_SEND_CHARGE = "sxPay/sendTransfer";
    public static final String POST_SEND_CHARGEBYXS = "v2/xsPay/payByBalance";
    public static final String POST_SEND_CHARGEBYXSBANK = "v2/xsPay/payByBankNo";
    public static final String GET_CHARGE_INFO = "sxPay/getRedEnvelopeInfo";
    public static final String GET_CHARGE_USERINFO = "sPay/getRedEnvelopesStatus";
    public static final String POST_RECEIVE_CHARGE = "sxPay/receiveTransfer";
    public static final String POST_RECEIVE_REDPACKET_BYALI = "v1/alipay/receiveRedEnvelope";
    public static final String POST_CHARGE_RECEIVE = "sPay/getRedEnvelopesStatus";
    public static final String POST_CHARGE_HANDBACK = "sxPay/refuseTransfer";
    public static final String POST_SEND_REDPACKET = "sxPay/sendRedEnvelopes";
    public static final String POST_SEND_REDPACKET_ALIPAY = "v1/alipay/sendRedEnvelopes";
    public static final String GET_REDPACKET_SENDRECORD = "sxPay/getSendRedEnvelopesDetail";
    public static final String GET_REDPACKET_RECEIVERECORD = "sxPay/getReceiveRedEnvelopesDetail";
    public static final String POST_RECEIVE_REDPACKET = "sxPay/receiveRedEnvelope";
    public static final String POST_RECEIVE_GRRED = CONNECT_APIWALLET + "v1/userRedPacket/getRedEnvelopes";
    public static final String GET_ALWALLETISOPENED = CONNECT_APIWALLET + "sxPay/getWalterInfo";
    public static final String GET_NEWPAY_GETCHARGE = "v2/xsPay/receiveAmount";
    public static final String GET_NEWPAY_ROOLBACKCHARGE = "v2/xsPay/refuseTrans";
    public static final String GET_NEWPAY_CHARGEINFO = "v2/xsPay/getTransInfo";
    public static final String POST_NEWPAY_VERTIFYCODE = "v1/xsPay/verifyLostPwdMessage";
    public static final String GET_NEWPAY_WALLET = "v1/xsPay/getBalanceAmount";
    public static final String GET_WALLET_COST = "v2/xsPay/getBillRecord";
    /**
     * Relative form of the path that GET_ALWALLETISOPENED holds with the wallet host in front; the
     * two differ only in the host the request goes to.
     */
    public static final String GET_NEWWALLETISOPENED = "sxPay/getWalterInfo";
    public static final String POST_OPENWALLET = "sxPay/createWalter";
    public static final String GET_WALLET_PHONE = "sxPay/getWalterCellphone";
    public static final String GET_WALLETWORDS = "sxPay/getWalletWords";
    public static final String GET_GRRED_DETAIL = CONNECT_APIWALLET + "v1/userRedPacket/getGroupRedEnvelopesDetail";
    public static final String GET_FINDTHREAD = "v1/forumPost/findPostList";
    public static final String GET_FINDMSGNUM = "v1/forumPost/findNewestPostNoticeTip";
    public static final String GET_FINDMSGNUMNEW = "v4/rankingList/getFindSetting";
    public static final String GET_FINDETAIL = "v1/forumPost/findPostDetail";
    public static final String POST_FINDDEL = "v1/forumPost/delPost";
    public static final String GET_FINDCOMMENT = "v1/forumPost/findPostCommentList";
    public static final String POST_FINDCOMMENT = "v1/forumPost/addPostComment";
    public static final String DEL_FINDCOMMENT = "v1/forumPost/delPostComment";
    public static final String POST_FINDTHUMB = "v1/forumPost/addPostLike";
    public static final String GET_THUMBLIST = "v1/forumPost/findPostLikeList";
    public static final String POST_FINDDELTHUMB = "v1/forumPost/delPostLike";
    /**
     * The v1/user paths here use hyphenated segments instead of the camelCase used elsewhere.
     * Paths are compared character by character, so each spelling must be kept exactly.
     */
    public static final String POST_JUTIFYPHONE = "v1/user/check-phone-exists";
    public static final String POST_REG = "v1/user/register";
    public static final String POST_LOG = "v1/user/login";
    public static final String POST_SENDCODE = "v1/user/send-verify-code";
    public static final String POST_SENDCODE_TOFORGET = "v1/xsPay/sendLostPwdMessage";
    public static final String POST_VERCODE = "v1/user/valid-verify-code";
    public static final String POST_USE_CARD = "v1/coupon/consume";
    public static final String GET_MINE_CARDPACK = "v1/coupon/getUserCouponPageList";
    public static final String GET_CARDPACK_HISTORY = "v1/coupon/getUserCouponPageList";
    public static final String GET_CARD_DETAIL = "v1/coupon/getCouponInfo";
    public static final String POST_RECEIVE_CARD = "v1/coupon/getCoupon";
    public static final String POST_GIVECARD = "v1/coupon/sendCoupon";
    public static final String GET_FABUSTATE = "v1/forumPost/findPostFromUniqueId";
    public static final String GET_TARGETFIND = "v1/forumPost/findOppositePostList";
    public static final String POST_FABU = "v1/forumPost/addPost";
    public static final String POST_JUSTIFY_FABU = "v1/forumPost/judgeIsPublishPost";
    public static final String POST_FINDAVOID = "v1/forumPost/hidePost";
    public static final String GET_ZONEMANAGEPERMISSION = "v3/user/getFriendPostAuthority";
    public static final String POST_EDIT_ZONEPERMISSION = "v3/user/changeUserFriendPostSwitch";
    public static final String POST_FORBIDDEN_USERFIND = "v3/user/changeUserFriendPostSwitch";
    public static final String POST_GROUPSETINFO = "v1/group/updateGroupMembers";
    public static final String POST_GROUPINFO = "v1/group/updateGroupInfo";
    public static final String POST_GROUPSAVE = "v1/group/saveUserGroup";
    public static final String POST_GROUPDEL = "v1/group/delSaveUserGroup";
    public static final String POST_GROUPDISABLE = "v1/group/addGroupForbiddenWordsMember";
    public static final String GET_DISABLE_MEMBER = "v1/group/getGroupForbiddenWordsMemberList";
    public static final String POST_ENABLE_SENDMSG = "v1/group/cancelGroupMemberForbiddenWords";
    public static final String POST_DISABLEOUT = "v1/system/activateAppeal";
    public static final String POST_FEED_COIN = CONNECT_APIWALLET + "v1/walletLiaobiTemp/updateMyWithDraw";
    public static final String SYSTEM_SETTING = "v1/system/getSystemSettingByKeys";
    public static final String POST_JOINGROUP = "v1/group/memberAgreeGroupInvite";
    public static final String GET_GROUPREQ_DETAIL = "v1/recharge/ApplicationPrivilegeList";
    public static final String POST_FREEUSE = "v1/system/ApplicationPrivilege";
    public static final String GET_PRO_FUC = "v1/recharge/ApplicationPrivilegeList";
    /**
     * Differs from GET_PRO_FUC only in the system segment where that field has recharge. Both
     * spell ApplicationPrivilegeList with a capital first letter, which has to be preserved
     * because path comparison is case-sensitive.
     */
    public static final String GET_VIPFUC = "v1/system/ApplicationPrivilegeList";
    public static final String BUY_COIN = "v1/system/getIntegralPriceDataList";
    public static final String POST_WXPAY = "v1/recharge/wxPayRequest";
    public static final String POST_ALIPAY = "v1/recharge/aliPayRequest";
    public static final String BUYCOIN_WXPAY = "v1/recharge/wxPayRequest";
    public static final String BUYCOIN_ALIPAY = "v1/recharge/aliPayRequest";
    public static final String POST_SENDGROUPRED_BYAL = CONNECT_APIWALLET + "v1/userRedPacket/sendGroupRedPacketNew";
    public static final String POST_SENDRED_BYAL = CONNECT_APIWALLET + "v1/userWalletInfo/transferToUserNew";
    public static final String POST_THIRD_LOG = "v1/tpLogin/tpLoginUm";
    public static final String POST_THIRDLOG_JUSTIFY = "v1/tpLogin/tpLoginVerifyOpenidExists";
    public static final String POST_JUSTIFY_ISBINDPHONE = "v1/tpLogin/tpLogin";
    public static final String POST_BIND_PHONE = "v1/tpLogin/bindingCellphone";
    public static final String POST_THIRD_REG = "v1/tpLogin/tpRegister";
    public static final String POST_EDIT_USERPWD = "v1/tpLogin/bindingPassword";
    public static final String POST_THIRDBIND_COMMONCHECK = "v1/tpLogin/bindingCellphonePreCheck";
    public static final String POST_THIRDBIND_COMMONLOGIN = "v1/tpLogin/mobBindCellphoneSecVerify";
    public static final String POST_THIRDBIND_FASTLOGIN = "v1/tpLogin/afterTpLoginSaveAccount";
    public static final String POST_DELUSERLOCK = "v3/user/clearPatternLock";
    public static final String POST_CLEAR_HISTORY = "v2/userAccount/createClearMsg";
    public static final String POST_CLEAR_HISTORYSUCCESS = "v2/userAccount/updateClearMsgStatus";
    public static final String POST_CLEAR_REMOTEMSG = "v1/system/clearFriendHistoryMessage";
    public static final String POST_GETCODE_FROMDIS = "v3/user/getUnSealSmsMsg";
    public static final String POST_SUBMIT_ENABLE = "v3/user/addUnsealInfo";
    public static final String POST_SENDCODE_TODELACC = "v3/user/send-verify-code";
    public static final String POST_SENDCODE_TOEDITPHONE = "v3/user/sendChangeCellphoneCode";
    public static final String GET_ACCOUNT_STATE = "v3/user/checkCanLogOff";
    public static final String POST_DELACC = "v3/user/activeLogOff";
    public static final String GET_ISNEED_KICKED = "v3/user/checkCanLogin";
    public static final String POST_FEED_CANTIXIAN = CONNECT_APIWALLET + "v1/walletLiaobiTemp/userPayTransferMorepyee";
    public static final String POST_PAY_SURE = CONNECT_APIWALLET + "v1/walletLiaobiTemp/userPayTwiceAuth";
    public static final String POST_TIXIAN_SURE = CONNECT_APIWALLET + "v1/walletLiaobiTemp/userPayTwiceAuth";
    public static final String POST_FORGETPWD_PRE = CONNECT_APIWALLET + "v1/walletLiaobiTemp/findPasswordApply";
    public static final String POST_FORGETPWD_VER = CONNECT_APIWALLET + "v1/walletLiaobiTemp/findPasswordVerify";
    public static final String POST_EDIT_PAYPWD = CONNECT_APIWALLET + "v1/walletLiaobiTemp/changePassword";
    public static final String POST_UDPATE_VOICESTATE = "v4/user/updateVoiceRecord";

    //音视频通话
    public static final String BUILD_CALL = "v1/call/create";
    public static final String ACCEPT_CALL = "v1/call/acceptCall";
    public static final String HANGUP_VOICECALL = "v1/call/hangup";
    public static final String GET_CALL_STATE = "v1/call/getOffUserCallResult";
    public static final String GET_VOICECALL_INFO = "v1/call/getUserSign";
    /**
     * Same path as GET_VOICECALL_INFO. The voice and video names reach one server path, so any
     * difference between the two requests lies in what the caller sends.
     */
    public static final String GET_VIDEOCALL_INFO = "v1/call/getUserSign";

    //上传
    public static final String GET_QINIU_TOKEN = "v2/clientUploadToken/getQiNiuChatVideoUploadToken";
    public static final String GET_HW_OBSKEY = "v2/clientUploadToken/getHuaWeiYunVideoUploadKeys";
    public static final String JUSTIFY_USERREL = "v2/clientUploadToken/getHuaWeiYunVideoUploadKeys";
    public static final String GET_YOUCLOUD_PARAMS = "v2/clientUploadToken/getUpyVideoUploadKeys";
    public static final String POST_UPLOADVIDEO_BYSERVER = "v1/video/upload";


    //系统配置
    public final static String GET_IP_FROM = "v1/system/judgeIsChineseIp";
    public final static String GET_WALLET_TOKEN = "sPay/getSPayToken";
    public final static String GET_TOTALMSG = "v1/system/noReadNews";
    public final static String GET_ISSHOW_VERTIFYSEEKBAR = "v1/system/checkUsePicVerify";
    public final static String ISSHOW_ADV = "v1/system/togglePangolinAdv";
    public final static String GET_VIGILANCE_SHOW = "v1/poster/list";
    public final static String POST_JUBAO = "v1/system/addFeedback";

    //钱包
    public final static String GET_ALWALLET_REDRECORD = ConnectionIp.CONNECT_APIWALLET + "v1/userRedPacket/getRedPacketDetail";
    public final static String POST_ALWALLET_ACCSIGN = ConnectionIp.CONNECT_APIWALLET + "v1/userIdNumberCheck/checkLianLianIdNumber";
    public final static String POST_ALWALLET_ACCSIGNNEW = ConnectionIp.CONNECT_APIWALLET + "v1/userIdNumberCheck/checkIdNumber";
    /**
     * Wallet-host form of v1/xsPay/saveWalletInfo, which POST_CREATE_ACCNEW holds in relative
     * form. POST_ALWALLET_SETPWD below is the same string, as POST_ALWALLET_SENDCODE is to
     * POST_ALWALLET_VERTIFYPHONE.
     */
    public final static String POST_ALWALLET_VERTIFYPWD = ConnectionIp.CONNECT_APIWALLET + "v1/xsPay/saveWalletInfo";
    public final static String POST_ALWALLET_VERTIFYPHONE = ConnectionIp.CONNECT_APIWALLET + "v1/xsPay/sendLostPwdMessage";
    public final static String POST_ALWALLET_SETPWD = ConnectionIp.CONNECT_APIWALLET + "v1/xsPay/saveWalletInfo";
    public final static String POST_ALWALLET_SENDCODE = ConnectionIp.CONNECT_APIWALLET + "v1/xsPay/sendLostPwdMessage";
    public final static String POST_ALWALLET_FORGETSETPWD = ConnectionIp.CONNECT_APIWALLET + "v1/userWalletInfo/setPaySecret";
    public final static String POST_RECEIVE_ALCHARGE = ConnectionIp.CONNECT_APIWALLET + "v1/userWalletInfo/receiveTransfer";
    public final static String POST_SENDCHARGE_BYAL = ConnectionIp.CONNECT_APIWALLET + "v1/userWalletInfo/transferToUserNew";
    public final static String GET_ALWALLET_TRANSINFO = ConnectionIp.CONNECT_APIWALLET + "v1/userWalletInfo/transferDetail";
    /**
     * The two query entries that close the wallet block are relative sxPay/ paths, unlike the
     * wallet-host URLs above them.
     */
    public final static String GET_QUERYRESULT_CHARGE = "sxPay/queryTransfer";
    public final static String GET_QUERYRESULT_REDPACKET = "sxPay/queryRedEnvelope";

    //新版邀请
    public final static String GET_USER_QRCODE = "v1/qrCode/findUserQrCode";
    public final static String POST_CHANGEUSER_QRCODE = "v1/qrCode/restUserQrCode";
    public final static String POST_CHANGEUSER_QRCODESTYLE = "v1/qrCode/updateUserQrCodeStyle";
    public final static String POST_PARSE_QRRESULT = "v1/qrCode/qrHomePageForWeb";
    public final static String POST_PARSE_QRRESULTBYGROUP = "v1/group/getGroupInfoByQrCodeKey";
    public final static String GET_WAPPRE_URL = "v3/user/getHtmlUrlList";
    public final static String GET_WAPHOMEINFO = "v3/user/getMineHtmlInfo";

    /**
     * The three ranking paths differ only in Total, Week or Day inside the last segment. Nothing
     * builds them from a shared stem, so a change to the common part has to be made in all three.
     */
    public final static String GET_ACHAT_TOTALRANK = "v4/rankingList/getTotalRankingList";
    public final static String GET_ACHAT_WEEKRANK = "v4/rankingList/getWeekRankingList";
    public final static String GET_ACHAT_DAYRANK = "v4/rankingList/getDayRankingList";
    public final static String POST_EDIT_RANKSTATUS = "v4/rankingList/toggleRankingShow";
    /**
     * Same text as GET_WAPHOMEINFO and POST_RESET_DOWNURL; all three reach
     * v3/user/getMineHtmlInfo.
     */
    public final static String GET_ACHAT_DOWNURL = "v3/user/getMineHtmlInfo";

    public final static String GET_ISHIDE_THIRDLOGIN = "v1/tpLogin/toggleTpLogin";
    public final static String GET_ISCAN_FAST_LOGIN = "v1/tpLogin/toggleSecVerify";
    public final static String POST_FAST_LOGIN = "v1/tpLogin/mobSecVerify";
    public final static String POST_FASTBIND_GETPHONE = "v1/tpLogin/mobSecVerifyGetCellphone";
    public final static String POST_BIND_THIRDLOGIN = "v1/tpLogin/bindingTpLoginUm";
    public final static String POST_UNBIND_THIRDLOGIN = "v1/tpLogin/unbindingTpLoginUm";
    public final static String POST_WIFIINFO = "v1/system/uploadUserOpenAppLog ";
    /**
     * Ends in an open query parameter, so the caller appends the id directly: for user 1001 the
     * path becomes v1/userInfo/userChatSettingPageInfo?oppositeUserId=1001. Any further parameter
     * must be joined with &, since a second ? would not start a new parameter. An id with reserved
     * URL characters would need percent-encoding first.
     */
    public final static String GET_USERCHATINFO = "v1/userInfo/userChatSettingPageInfo?oppositeUserId=";
    public final static String GET_MUTISIMPLEUSERINFO = "v1/userInfo/tempUserInfo2";
    public final static String GET_MUTISIMPLEGROUPINFO = "v1/group/findGroupListInfo";
    public final static String POST_MUTI_SENDMSG = "v1/groupSendAssistant/createGroupSending";
    public final static String GET_MUTI_MSGREC = "v1/groupSendAssistant/getGroupSendingList";
    public final static String DELETE_MUTI_MSGREC = "v1/groupSendAssistant/deleteOneGroupSending";
    public final static String CLEAR_MUTI_MSGREC = "v1/groupSendAssistant/clearGroupSending";
    public final static String POST_MUTI_REFUSESAYHI = "v2/nearby/refuseBatchGreet";
    public final static String POST_MUTI_CLEARSAYHI = "v2/nearby/clearGreetList";

    //系统配置
    public final static String POST_NEARBY_ADVCLICK = "v2/nearby/advertisement/click";
    public final static String POST_NEARBY_ADVDEL = "v2/nearby/advertisement/shield";
    public final static String GET_ACCOUNT_CONFLICTINFO = "v1/tpLogin/bindingTpPreCheck";

    // Base address of the web pages below; must be declared before the constants built from it
    public static String MUTABLE_WAPURL = "https://site.example/";
    public static final String WAP_DATA_CENTER = MUTABLE_WAPURL + "dataCenter.html?userId=";
    public static final String WAP_HELPER_CENTER = MUTABLE_WAPURL + "helpCenter.html";
    public static final String WAP_EXP_INTRO = MUTABLE_WAPURL + "score-introduce.html";
    public static final String WAP_JIFEN_INTRO = MUTABLE_WAPURL + "achatIntegralInfo.html";
    /**
     * Unlike its neighbours, this value has neither scheme nor host, and the ?id=1.1 query is part
     * of the literal. It becomes a full address only once a base is placed before it.
     * WAP_ACTIVITY_RULE holds the same text.
     */
    public static final String WAP_JIFEN_RULE = "aLiaoWallet.html?id=1.1";
    public static final String WAP_SIGNUP_RULE = MUTABLE_WAPURL + "signInRule.html";
    /**
     * A complete literal on another host, so it does not depend on MUTABLE_WAPURL. Unlike the
     * joined WAP entries, it is a compile-time constant copied into callers.
     */
    public static final String WAP_VIP_FUCTION = "https://web.example/privilegeComparison.html";
    public static final String WAP_GROUPROBOT_APIDOC = MUTABLE_WAPURL + "groupRobotNews.html";
    public static final String WAP_ACTIVITY_RULE = "aLiaoWallet.html?id=1.1";//"活动规则"
    public static final String WAP_CARD_INTRO = MUTABLE_WAPURL + "achatCouponInfo.html";//"卡包说明"
    public static final String WAP_BUY_CARDSECRET = "https://shop.example/cards";//"兑换说明"
    /**
     * Spelled out with the same host that MUTABLE_WAPURL starts with, but as a literal. If the
     * site address changes, this and the other literal site.example entries must be edited on
     * their own, since reassigning or editing MUTABLE_WAPURL does not reach them.
     */
    public static final String WAP_LUCK_RULE = "https://site.example/sayBoxDrawRoleInfo.html";//"抽奖规则"
    public static final String WAP_SINGLELUCK_RULE = MUTABLE_WAPURL + "achatDrawRoleRateInfo.html";//"抽奖规则"
    public static final String WAP_SECRITY_COLLEDG = "https://site.example/safetyAcademy.html";//"安全学院"
    public static final String WAP_CHANNEL_MANAGE = "https://site.example/sayBoxChannelUseFunction.html";//"频道管理使用指南"
    /**
     * Holds the text WAP_DATA_CENTER has after initialization, but as a literal; the two drift
     * apart only if MUTABLE_WAPURL's initializer changes. Like WAP_DATA_CENTER, it expects a user
     * id appended after the equals sign.
     */
    public static final String WAP_CHANNEL_COMSUMEDET = "https://site.example/dataCenter.html?userId=";//"频道消耗火炭地址明细"
    public static final String WAP_BANK_COMMONPROBLEM = MUTABLE_WAPURL + "aLiaoWallet.html";//"银行卡常用问题"
    public static final String WAP_RANK_INTROCTION = "https://site.example/rankingListInfo.html";//"排行榜介绍"
    public static final String WAP_SUPPORT_BANK = MUTABLE_WAPURL + "aLiaoWallet.html?id=1.1";//"支持的银行"
    public static final String WAP_THOUSANDGROUP = MUTABLE_WAPURL + "thousandGroup.html?groupId=";//"千人群介绍"
    /**
     * Last entry, a literal on the site host. Like WAP_LUCK_RULE and WAP_RANK_INTROCTION, it stays
     * fixed whatever MUTABLE_WAPURL holds.
     */
    public static final String WAP_ACHAT_NICENUMBER = "https://site.example/prettyNumServiceInfo.html";
}

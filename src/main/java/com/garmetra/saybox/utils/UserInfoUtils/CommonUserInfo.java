/*
 * Holds public string constants whose values spell out their own field names exactly, so shared
 * code has one fixed spelling for each identifier instead of repeated literals. There are no
 * methods and no instance state. Java forbids two fields with the same name and each value copies
 * its name, so no two constants share a value.
 */
package com.garmetra.saybox.utils.UserInfoUtils;

/**
 * Every member is a static final String initialised with a literal, which makes each one a
 * compile-time constant. Classes that read these constants have the value copied in when they are
 * compiled, so changing a value here also requires recompiling those classes.
 */
public class CommonUserInfo {

    //共用的用户信息

    public static final String is_new = "is_new";
    /**
     * Values are case-sensitive copies of the names, so a string that differs only in case or by
     * one letter is a different identifier.
     */
    public static final String user_name = "user_name";
    public static final String user_avatar = "user_avatar";
    public static final String user_id = "user_id";//信息字段
    /**
     * user_code and usercode, further down, are separate constants whose strings differ only by
     * the underscore.
     */
    public static final String user_code = "user_code";
    /**
     * user_idhao, user_idadd and last_idhao are three distinct values; the shared stem doesn't
     * link them in any way the code enforces.
     */
    public static final String user_idhao = "user_idhao";
    public static final String user_idadd = "user_idadd";
    public static final String last_idhao = "last_idhao";
    public static final String last_phone = "last_phone";
    public static final String apprec_isshow = "apprec_isshow";
    public static final String apprec_url = "apprec_url";
    public static final String user_phonearea = "user_phonearea";
    public static final String user_phone = "user_phone";
    public static final String user_pwd = "user_pwd";
    public static final String user_token = "user_token";
    public static final String usercode = "usercode";
    public static final String pwd_iseasy = "pwd_iseasy";
    /**
     * user_signtoken and user_token are different strings, not one derived from the other.
     */
    public static final String user_signtoken = "user_signtoken";
    public static final String new_ver = "new_ver";
    public static final String exit_time = "exit_time";
    public static final String is_pro = "is_pro";
    /**
     * is_spalsh keeps exactly this spelling in its value, so it doesn't share a prefix with the
     * splash_ constants below.
     */
    public static final String is_spalsh = "is_spalsh";
    /**
     * spro_expire and pro_expire, further down, differ by one leading letter and are separate
     * constants.
     */
    public static final String spro_expire = "spro_expire";
    public static final String tempuser_id = "tempuser_id";
    public static final String device_id = "device_id";
    public static final String shake_msgnotify = "shake_msgnotify";
    public static final String voice_msgnotify = "voice_msgnotify";
    public static final String notify_msgnotify = "notify_msgnotify";
    public static final String notifydetail_msgnotify = "notifydetail_msgnotify";
    public static final String isgetnotify = "isgetnotify";
    public static final String nick_name = "nick_name";
    public static final String nick_color = "nick_color";
    public static final String font_scale = "font_scale";
    public static final String pro_expire = "pro_expire";
    public static final String last_time = "last_time";
    public static final String is_bugnumber = "is_bugnumber";
    public static final String is_prerrynumber = "is_prerrynumber";
    /**
     * The masa_ constants and only_oaid below are separate strings, and none is built from
     * another.
     */
    public static final String masa_oaid = "masa_oaid";
    public static final String masa_vaid = "masa_vaid";
    public static final String masa_aaid = "masa_aaid";
    public static final String unread_msgid = "unread_msgid";
    public static final String unread_msguserid = "unread_msguserid";
    public static final String find_img = "find_img";
    public static final String find_link = "find_link";
    public static final String find_txt = "find_txt";
    public static final String api_interface = "api_interface";
    public static final String newdomain_url = "newdomain_url";
    public static final String share_uid = "share_uid";
    public static final String user_sex = "user_sex";
    public static final String sayhi_num = "sayhi_num";
    public static final String client_id = "client_id";
    public static final String wx_isbind = "wx_isbind";
    public static final String qq_isbind = "qq_isbind";
    /**
     * login_edittype and login_mode are independent values despite the shared prefix.
     */
    public static final String login_edittype = "login_edittype";
    public static final String login_mode = "login_mode";
    /**
     * alWalletIds, transWalletIds and alWalletIdsPrivate are camelCase, unlike most constants
     * here, and the values keep that case, so a lower-cased string would not match them.
     */
    public static final String alWalletIds = "alWalletIds";
    public static final String transWalletIds = "transWalletIds";
    public static final String alWalletIdsPrivate = "alWalletIdsPrivate";
    public static final String location_lng = "location_lng";
    public static final String location_lat = "location_lat";
    public static final String umeng_regid = "umeng_regid";
    public static final String xiaomi_regid = "xiaomi_regid";
    public static final String only_oaid = "only_oaid";
    public static final String getoaid_time = "getoaid_time";
    public static final String thirdreg_name = "thirdreg_name";
    public static final String thirdreg_avatar = "thirdreg_avatar";
    public static final String thirdreg_openid = "thirdreg_openid";
    public static final String wx_appid = "wx_appid";
    public static final String thirdreg_phone = "thirdreg_phone";
    public static final String read_reddot = "read_reddot";
    public static final String isshow_nearby = "isshow_nearby";
    public static final String isget_moremsg = "isget_moremsg";
    /**
     * is_firstclear, is_firstclearall and is_firstclearsecret are three independent whole strings,
     * not variants produced from a shared base.
     */
    public static final String is_firstclear = "is_firstclear";
    public static final String isshow_groupnick = "isshow_groupnick";
    public static final String splash_gotoweb = "splash_gotoweb";
    public static final String last_qrcode = "last_qrcode";
    public static final String qrcode_unreadmsg = "qrcode_unreadmsg";
    public static final String more_unreadmsg = "more_unreadmsg";
    public static final String order_unreadmsg = "order_unreadmsg";
    /**
     * usePrivateMessage is another camelCase value and must be compared with the same capitals.
     */
    public static final String usePrivateMessage = "usePrivateMessage";
    public static final String isupdate_qrcodemsg = "isupdate_qrcodemsg";
    public static final String isget_qrcodemsg = "isget_qrcodemsg";
    public static final String isget_ordermsg = "isget_ordermsg";
    public static final String isget_automsg = "isget_automsg";
    /**
     * unreadmsg_openstate and unreadmsg_openstateadd, further down, are separate values.
     */
    public static final String unreadmsg_openstate = "unreadmsg_openstate";
    /**
     * last_usersercret keeps this exact spelling in its value, so the constant itself should be
     * used rather than a retyped literal.
     */
    public static final String last_usersercret = "last_usersercret";
    public static final String iscan_fastlogin = "iscan_fastlogin";
    public static final String show_version = "show_version";
    public static final String isshow_vertifyseek = "isshow_vertifyseek";
    public static final String nonet_advids = "nonet_advids";
    public static final String splash_countertime = "splash_countertime";
    public static final String splash_showcurr = "splash_showcurr";
    public static final String splash_showtime = "splash_showtime";
    public static final String splash_showinter = "splash_showinter";
    public static final String splash_advid = "splash_advid";
    /**
     * splash_imgdata, splash_imgdataadd and splash_imgdataaddadd are three distinct strings, and
     * the longer ones aren't built by appending at run time.
     */
    public static final String splash_imgdata = "splash_imgdata";
    /**
     * hasUseLock is camelCase like the wallet constants above, and its value matches that case.
     */
    public static final String hasUseLock = "hasUseLock";
    public static final String isshow_sightfuc = "isshow_sightfuc";
    public static final String last_noticeid = "last_noticeid";
    public static final String is_slient = "is_slient";
    public static final String has_exit = "has_exit";
    public static final String game_reddot = "game_reddot";
    public static final String video_reddot = "video_reddot";
    public static final String datacenter_reddot = "datacenter_reddot";
    public static final String vipcenter_reddot = "vipcenter_reddot";
    public static final String nearby_reddot = "nearby_reddot";
    public static final String is_getfridata = "is_getfridata";
    public static final String group_solitaire = "group_solitaire";
    public static final String secret_num = "secret_num";
    public static final String is_firstclearall = "is_firstclearall";
    public static final String frireq_num = "frireq_num";
    public static final String is_firstinstall = "is_firstinstall";
    public static final String emoij_cache = "emoij_cache";
    public static final String isneed_reinit = "isneed_reinit";
    public static final String fingureprint_isopen = "fingureprint_isopen";
    public static final String uploadvideo_type = "uploadvideo_type";
    public static final String is_firstclearsecret = "is_firstclearsecret";
    public static final String isfirst_enternearby = "isfirst_enternearby";
    public static final String nearby_hidetip = "nearby_hidetip";
    public static final String nearby_sex = "nearby_sex";
    public static final String mine_sharetip = "mine_sharetip";
    public static final String burn_time = "burn_time";

    public static final String tixian_name = "tixian_name";
    public static final String tixian_cardno = "tixian_cardno";
    public static final String tixian_avatar = "tixian_avatar";
    public static final String tixian_type = "tixian_type";
    public static final String issavee_regid = "issavee_regid";
    public static final String autoreply_unreadmsg = "autoreply_unreadmsg";
    public static final String unreadmsg_openstateadd = "unreadmsg_openstateadd";

    /**
     * wallet_usertoken is its own value and has no link in the code to user_token above.
     */
    public static final String wallet_usertoken = "wallet_usertoken";
    public static final String wallet_uhid = "wallet_uhid";
    public static final String wallet_sxyid = "wallet_sxyid";
    public static final String wallet_realname = "wallet_realname";
    /**
     * isAcceptDeal is also camelCase, so any comparison must use the same capitals.
     */
    public static final String isAcceptDeal = "isAcceptDeal";
    public static final String ishow_qrcode = "ishow_qrcode";
    public static final String ishow_mainadd = "ishow_mainadd";
    public static final String isopen_qrcode = "isopen_qrcode";
    public static final String isopen_groupqrcode = "isopen_groupqrcode";
    public static final String last_grouplink = "last_grouplink";


    public static final String isopen_hidemsgread = "isopen_hidemsgread";
    public static final String isopen_hideonlinetime = "isopen_hideonlinetime";
    public static final String startup_advintervalhour = "startup_advintervalhour";
    public static final String isshow_advimg = "isshow_advimg";
    public static final String last_showadvtime = "last_showadvtime";
    public static final String adv_fromtype = "adv_fromtype";
    /**
     * adv_tpye's value repeats the field name letter for letter, so a string spelled with "type"
     * would not match it.
     */
    public static final String adv_tpye = "adv_tpye";

    public static final String last_wapstatus = "last_wapstatus";
    public static final String wap_link = "wap_link";
    public static final String isshow_wappreviewtip = "isshow_wappreviewtip";
    /**
     * last_groupqrcode differs from last_qrcode above by the group part and is a separate
     * constant.
     */
    public static final String last_groupqrcode = "last_groupqrcode";
    public static final String isget_savedata = "isget_savedata";
    public static final String last_groupavatar = "last_groupavatar";
    public static final String nodistrub_sign = "nodistrub_sign";
    public static final String isshow_rank = "isshow_rank";
    public static final String isshow_rankwarning = "isshow_rankwarning";
    public static final String open_id = "open_id";

    public static final String gesture_pattern = "gesture_pattern";

    public static final String lock_time = "lock_time";

    public static final String moneytrans_isshow = "moneytrans_isshow";
    /**
     * moneytrans_isshow and moneytrans_isshown differ only by the final n, and each is its own
     * identifier, so using the wrong one refers to a different string.
     */
    public static final String moneytrans_isshown = "moneytrans_isshown";
    public static final String moneytrans_tip = "moneytrans_tip";


    public static final String isshow_robotrule = "isshow_robotrule";
    public static final String isshow_catchfish = "isshow_catchfish";
    public static final String isshow_secret = "isshow_secret";
    public static final String isshow_switchacctip = "isshow_switchacctip";
    /**
     * isshow_nearybygroup keeps this spelling in its value and is unrelated in the code to
     * isshow_nearby.
     */
    public static final String isshow_nearybygroup = "isshow_nearybygroup";
    public static final String isshow_redmsgtip = "isshow_redmsgtip";
    public static final String isadd_account = "isadd_account";

    public static final String msgcare_cache = "msgcare_cache";
    /**
     * msgcare_cacheadd is a separate constant from msgcare_cache, not a suffix added at run time.
     */
    public static final String msgcare_cacheadd = "msgcare_cacheadd";

    /**
     * The find_isshow constants are seven separate values that share only a prefix.
     */
    public static final String find_isshowadv = "find_isshowadv";
    public static final String find_isshowvideo = "find_isshowvideo";
    public static final String find_isshowread = "find_isshowread";
    public static final String find_isshowrank = "find_isshowrank";
    public static final String find_isshowgame = "find_isshowgame";
    public static final String find_isshownearby = "find_isshownearby";
    public static final String find_isshowtask = "find_isshowtask";

    public static final String splash_imgdataadd = "splash_imgdataadd";
    public static final String splash_imgdataaddadd = "splash_imgdataaddadd";

    public static final String isshow_findbanner = "isshow_findbanner";
    public static final String isshow_findetailadv = "isshow_findetailadv";

    /**
     * New constants should keep the pattern of a value equal to the field name, which keeps every
     * value unique.
     */
    public static final String isshow_chatbanner = "isshow_chatbanner";

}

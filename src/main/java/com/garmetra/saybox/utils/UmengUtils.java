/*
 * Records Umeng custom analytics events. Each public static method builds a new HashMap of
 * attributes and passes it, under a fixed event name, to MobclickAgent.onEventObject with the
 * application context. Every map first gets the same two attributes. One is user_ID, taken from
 * the stored user_id preference. The other is vip_level, derived from the stored is_pro
 * preference. The method's own arguments are added after those. The class keeps no state between
 * calls. Each call reads the preferences afresh, so a change to user_id or is_pro shows up in the
 * next event.
 */
package com.garmetra.saybox.utils;

import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and no instance methods. Each event name and attribute key is a literal inside one
 * method, so editing it changes only that one event. Keys differ in spelling between methods, for
 * example pagename versus page_name, so copy the exact spelling from the method you are matching.
 */
public class UmengUtils {
    /**
     * Reports the Login event with the caller's method and status strings, both stored exactly as
     * given. Unlike register, which skips null arguments, this method puts nulls into the map.
     */
    public static void login(String loginMethod,String loiginStatus) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Falls back to the empty string when no user_id is stored, so the user_ID attribute is
        // present even before a user id has been saved.
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        // Reads is_pro again for each comparison. A value of 2 maps to svip and 1 maps to vip.
        // Anything else maps to the last label, including the 0 default when is_pro is unset. For
        // example, is_pro 1 fails this test, passes the next one and gives vip.
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("Login_method", loginMethod);
        map.put("Login_status", loiginStatus);
        // Sends the finished map under the event name Login. The map is built fresh on every call
        // and is not reused.
        MobclickAgent.onEventObject(AppContext.getInstance(), "Login", map);
    }


    /**
     * Reports the Registration event. Each of the three step arguments is added only when it is
     * non-null, so a caller passes null for any step it has nothing to report.
     */
    public static void register(String registrationSetPassword,String registrationImproveInformation,String registrationStatus) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        if (registrationSetPassword != null) {
            map.put("Registration_setPassword", registrationSetPassword);
        }

        if (registrationImproveInformation != null) {
            map.put("Registration_ImproveInformation", registrationImproveInformation);
        }

        if (registrationStatus != null) {
            map.put("Registration_status", registrationStatus);
        }

        // Takes registration_type from the int preference login_mode, which defaults to 0. Values
        // 1, 2 and 3 each select their own label, and 0 or any other value selects the last label.
        // For example, login_mode 3 fails the checks for 1 and 2 and gets the third label.
        if (PreferencesUtils.getInt(AppContext.getInstance(), "login_mode", 0) == 1) {
            map.put("registration_type", "微信注册");
        } else if (PreferencesUtils.getInt(AppContext.getInstance(), "login_mode", 0) == 2) {
            map.put("registration_type", "QQ注册");
        } else if (PreferencesUtils.getInt(AppContext.getInstance(), "login_mode", 0) == 3) {
            map.put("registration_type", "一键登录注册");
        } else {
            map.put("registration_type", "账号密码注册");
        }

        // Registration is sent even when all three step arguments were null, in which case the map
        // holds only user_ID, vip_level and registration_type.
        MobclickAgent.onEventObject(AppContext.getInstance(), "Registration", map);

    }


    /**
     * Reports the bntclick event for a general button press. It uses the keys pagename and
     * btn_name, whereas the page-view methods use page_name.
     */
    public static void btnCliack(String pageName, String btnName) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("pagename", pageName);
        map.put("btn_name", btnName);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick", map);

    }


    /**
     * Reports the bntclick_hello event. The primitive boolean becomes the string true or false by
     * concatenation with the empty string. failreason is added whenever it is non-null, whatever
     * the success flag says.
     */
    public static void sayhi(String calledUserid, boolean isSuccsess, String failreason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("called_userid", calledUserid);
        map.put("is_succsess", isSuccsess + "");
        if (failreason != null) {
            map.put("failreason", failreason);
        }

        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_hello", map);

    }


    /**
     * Reports bntclick_AddFriends with the other user's id and the source type. Both are stored as
     * given, null included.
     */
    public static void addFriend(String add_userID, String from_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("add_userID", add_userID);
        map.put("from_type", from_type);

        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_AddFriends", map);

    }


    /**
     * Builds the same attributes as addFriend but sends them under bntclick_accept, and it stores
     * the user id under the key added_userID instead of add_userID.
     */
    public static void acceptFriend(String added_userID, String from_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("added_userID", added_userID);
        map.put("from_type", from_type);

        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_accept", map);

    }


    /**
     * Reports pageview_signup. btn_clicknext below builds exactly the same attribute set and
     * differs only in the event name it sends.
     */
    public static void pageview_signup(String page_name, String signup_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("page_name", page_name);
        map.put("signup_type", signup_type);

        MobclickAgent.onEventObject(AppContext.getInstance(), "pageview_signup", map);

    }


    /**
     * Uses the same page_name and signup_type keys as pageview_signup, so the two events can be
     * compared value for value.
     */
    public static void btn_clicknext(String page_name, String signup_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("page_name", page_name);
        map.put("signup_type", signup_type);

        MobclickAgent.onEventObject(AppContext.getInstance(), "btn_clicknext", map);

    }


    /**
     * Reports the pageview event, adding only page_name to the shared user attributes.
     */
    public static void pageview(String page_name) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("page_name", page_name);
        MobclickAgent.onEventObject(AppContext.getInstance(), "pageview", map);
    }


    /**
     * Reports bntclick_post with only the post id. bntclick_like and bntclick_comment below carry
     * the same single postID attribute under their own event names.
     */
    public static void bntclick_post(String postID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("postID", postID);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_post", map);
    }


    /**
     * Adds view_type next to postID. This is the only post event with a second argument.
     */
    public static void postview(String postID, String view_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("postID", postID);
        map.put("view_type", view_type);
        MobclickAgent.onEventObject(AppContext.getInstance(), "postview", map);
    }


    /**
     * Builds the same attributes as bntclick_post and sends them under bntclick_like.
     */
    public static void bntclick_like(String postID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("postID", postID);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_like", map);
    }


    /**
     * Builds the same attributes as bntclick_post and sends them under bntclick_comment.
     */
    public static void bntclick_comment(String postID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("postID", postID);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_comment", map);
    }


    /**
     * Here is_succsess is a boxed Boolean. The concatenation below turns a null into the text
     * null, but the negation after it unboxes the value and throws NullPointerException. Callers
     * must therefore pass a non-null value.
     */
    public static void bntclick_creategroup(String groupID, Boolean is_succsess, String failreason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("groupID", groupID);
        map.put("is_succsess", is_succsess + "");
        // failreason is put only when the group was not created, and it may itself be null there.
        // A successful call leaves the key out.
        if (!is_succsess) {
            map.put("failreason", failreason);
        }

        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_creategroup", map);
    }

    /**
     * Unlike bntclick_creategroup, this method always puts failreason, so a successful join still
     * carries the key with whatever value the caller passed.
     */
    public static void bntclick_joingroup(String groupID, String join_type, String joinfrom_ID, boolean is_succsess, String failreason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("groupID", groupID);
        map.put("join_type", join_type);
        map.put("joinfrom_ID", joinfrom_ID);
        // The primitive boolean becomes the text true or false, the same format the other success
        // flags use.
        map.put("is_succsess", is_succsess + "");
        map.put("failreason", failreason);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_joingroup", map);

    }


    /**
     * Reports message_send with the message type and chat type. message_recive below sends the
     * same pair under a different event.
     */
    public static void message_send(String message_type, String chat_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("message_type", message_type);
        map.put("chat_type", chat_type);
        MobclickAgent.onEventObject(AppContext.getInstance(), "message_send", map);
    }


    /**
     * Has the same keys and values as message_send. Only the event name message_recive differs.
     */
    public static void message_recive(String message_type, String chat_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("message_type", message_type);
        map.put("chat_type", chat_type);
        MobclickAgent.onEventObject(AppContext.getInstance(), "message_recive", map);
    }


    /**
     * Reports the share event with the type and method strings stored as given.
     */
    public static void share(String share_type, String share_method) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("share_type", share_type);
        map.put("share_method", share_method);
        MobclickAgent.onEventObject(AppContext.getInstance(), "share", map);
    }


    /**
     * Puts url unchanged next to the two identify fields. The key names keep their capitalised
     * spelling, Identify_type and Identify_method.
     */
    public static void QRcode(String Identify_type, String Identify_method, String url) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("Identify_type", Identify_type);
        map.put("Identify_method", Identify_method);
        map.put("url", url);
        MobclickAgent.onEventObject(AppContext.getInstance(), "QRcode", map);
    }


    /**
     * vip_from is also carried by submit_order and pay_order, so the same value can be matched
     * across these three events.
     */
    public static void pageview_vip(String page_name, String vip_from) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("page_name", page_name);
        map.put("vip_from", vip_from);
        MobclickAgent.onEventObject(AppContext.getInstance(), "pageview_vip", map);
    }


    /**
     * Reports submit_order. Every order field arrives as a String, so order_amount is reported in
     * whatever text form the caller built, for example 30.00 or 30.
     */
    public static void submit_order(String order_amount, String Product_name, String is_subscribe, String payment_method, String vip_from) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        // Later puts overwrite earlier ones for the same key, so user_ID and vip_level end up
        // holding the values from the most recent reads.
        map.put("order_amount", order_amount);
        map.put("Product_name", Product_name);
        map.put("is_subscribe", is_subscribe);
        map.put("payment_method", payment_method);
        map.put("vip_from", vip_from);
        MobclickAgent.onEventObject(AppContext.getInstance(), "submit_order", map);
    }


    /**
     * Reports pay_order with the same order fields as submit_order, plus the result fields.
     */
    public static void pay_order(String order_amount, String Product_name, String is_subscribe, String payment_method, String vip_from, String is_succsess, String failreason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("order_amount", order_amount);
        map.put("Product_name", Product_name);
        map.put("is_subscribe", is_subscribe);
        map.put("payment_method", payment_method);
        map.put("vip_from", vip_from);
        // Unlike the methods that take a boolean, is_succsess here is already a String and goes in
        // unchanged. failreason is always put, null included.
        map.put("is_succsess", is_succsess);
        map.put("failreason", failreason);
        MobclickAgent.onEventObject(AppContext.getInstance(), "pay_order", map);
    }


    /**
     * Reports the event Screencapture, which is spelled with a capital letter even though the
     * method name is lower case. Searches for this event must use the capitalised form.
     */
    public static void screencapture(String screen_userID, String capture_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("screen_userID", screen_userID);
        map.put("capture_type", capture_type);
        MobclickAgent.onEventObject(AppContext.getInstance(), "Screencapture", map);
    }


    /**
     * Uses the same pagename and btn_name keys as btnCliack but a separate event, so these presses
     * are counted apart from general button clicks.
     */
    public static void bntclick_dltfrds(String pagename, String btn_name) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("pagename", pagename);
        map.put("btn_name", btn_name);

        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_dltfrds", map);
    }


    /**
     * Same keys as bntclick_dltfrds, sent under its own event bntclick_dltchat.
     */
    public static void bntclick_dltchat(String pagename, String btn_name) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("pagename", pagename);
        map.put("btn_name", btn_name);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_dltchat", map);
    }


    /**
     * Reports the report event with the reason text and the reported user's id, both stored as
     * given.
     */
    public static void report(String reportreason, String report_userID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("reportreason", reportreason);
        map.put("report_userID", report_userID);
        MobclickAgent.onEventObject(AppContext.getInstance(), "report", map);
    }


    /**
     * Reports video_send with the chat type and the video source. video_view below carries only
     * the chat type.
     */
    public static void video_send(String chat_type, String videofrom) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("chat_type", chat_type);
        map.put("videofrom", videofrom);
        MobclickAgent.onEventObject(AppContext.getInstance(), "video_send", map);
    }


    /**
     * Reports video_view with chat_type as its only event-specific attribute.
     */
    public static void video_view(String chat_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("chat_type", chat_type);
        MobclickAgent.onEventObject(AppContext.getInstance(), "video_view", map);
    }


    /**
     * Reports media_download with the download type as its single extra attribute.
     */
    public static void media_download(String download_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("download_type", download_type);
        MobclickAgent.onEventObject(AppContext.getInstance(), "media_download", map);
    }


    /**
     * Reports bntclick_chancreate with the channel name and id as given by the caller.
     */
    public static void bntclick_chancreate(String channel_name, String channel_ID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("channel_name", channel_name);
        map.put("channel_ID", channel_ID);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_chancreate", map);
    }


    /**
     * Reports ads_request with the site, type and source of the ad. The boolean becomes true or
     * false, and no failure reason is recorded.
     */
    public static void ads_request(String ads_site, String ads_type, String ads_from, boolean is_succsess) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("ads_site", ads_site);
        map.put("ads_type", ads_type);
        map.put("ads_from", ads_from);
        map.put("is_succsess", is_succsess + "");
        MobclickAgent.onEventObject(AppContext.getInstance(), "ads_request", map);


    }


    /**
     * Reports web_Login. login_status is always put, while the failure reason is conditional, as
     * checked below.
     */
    public static void web_Login(String login_status, String login_fail_reasons) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("login_status", login_status);
        // login_fail_reasons must not be null, because equals is called on it. An empty string
        // leaves the key out, and any other text is added.
        if (!login_fail_reasons.equals("")) {

            map.put("login_fail_reasons", login_fail_reasons);
        }

        MobclickAgent.onEventObject(AppContext.getInstance(), "web_Login", map);

    }


    /**
     * Reports click_search. search_result is a boxed Boolean, so a null becomes the text null
     * rather than throwing.
     */
    public static void click_search(String search_content, String search_type, Boolean search_result, String search_result_reasons) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("search_content", search_content);
        map.put("search_type", search_type);
        map.put("search_result", search_result + "");
        // search_result_reasons must not be null, because equals is called on it. Non-empty text
        // is stored under the key login_fail_reasons, the same key that web_Login uses.
        if (!search_result_reasons.equals("")) {
            map.put("login_fail_reasons", search_result_reasons);
        }

        MobclickAgent.onEventObject(AppContext.getInstance(), "click_search", map);
    }


    /**
     * Reports picverification with the verification site and the success flag converted to true or
     * false.
     */
    public static void picverification(String verify_site, boolean is_succsess) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }

        map.put("verify_site", verify_site);
        map.put("is_succsess", is_succsess + "");
        MobclickAgent.onEventObject(AppContext.getInstance(), "picverification", map);
    }


    /**
     * The parameter names differ from the keys they fill: page goes to pagename, type to btn_name,
     * is_succsess to is_watchingads, and score to signin_days.
     */
    public static void bntclick_signin(String page, String type, boolean is_succsess, int score) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("pagename", page);
        map.put("btn_name", type);
        map.put("is_watchingads", is_succsess + "");
        // The int becomes a decimal string, so a score of 7 is stored as 7 in text form.
        map.put("signin_days", score + "");

        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_signin", map);
    }


    /**
     * Reports bntclick_task. page fills pagename, click_type fills btn_name, and from_type fills
     * task_type.
     */
    public static void bntclick_task(String page, String click_type, String from_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }

        map.put("pagename", page);
        map.put("btn_name", click_type);
        map.put("task_type", from_type);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_task", map);
    }


    /**
     * Reports bntclick_lottery with the lottery type and result strings stored as given.
     */
    public static void bntclick_lottery(String lotterytype, String lotteryresult) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }

        map.put("lotterytype", lotterytype);
        map.put("lotteryresult", lotteryresult);
        MobclickAgent.onEventObject(AppContext.getInstance(), "bntclick_lottery", map);
    }

    /**
     * 同程酒店点击打点
     */

    public static void tongchengCliack(String pageName, String btnName) {
        // Builds the same pagename and btn_name attributes as btnCliack and sends them under the
        // separate event tongchenghotel_click.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ID", PreferencesUtils.getString(AppContext.getInstance(), "user_id", ""));
        if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("2")) {
            map.put("vip_level", "svip");
        } else if (PreferencesUtils.getString(AppContext.getInstance(), "is_pro", "0").equals("1")) {
            map.put("vip_level", "vip");
        } else {
            map.put("vip_level", "非会员");
        }
        map.put("pagename", pageName);
        map.put("btn_name", btnName);
        MobclickAgent.onEventObject(AppContext.getInstance(), "tongchenghotel_click", map);

    }

}

package com.garmetra.saybox.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.icu.text.Transliterator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.garmetra.saybox.bean.SealSearchConversationResult;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.SearchConversationResult;

/**
 * 通用工具类
 */
public class CommonUtils {

    private static final String LOGIN_ACTIVITY = "com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity";
    /**
     * One generator shared by getRandomString, getRandomNum and getRandom.
     */
    private static final Random RANDOM = new Random();
    /**
     * 62 characters in all: lower-case and upper-case ASCII letters plus digits.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Bound to the main looper so that comThreadToast can show a toast from any thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * 两次点击间隔
     */
    private static final int DOUBLE_CLICK_TIME = 1000;
    /**
     * Used only by onDoubleClick and kept apart from ClickUtil's own record.
     */
    private static long lastClickTime = 0;
    /**
     * Built on first use in firstLatin and reused after that.
     */
    private static Transliterator hanToLatin;

    /*==================== 尺寸 ====================*/

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way in reverse: 28 px at density 2.75 is about 10.18, plus 0.5, which
        // gives 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 屏幕去掉状态栏后的可用高度；callers subtract their title bar and content from it to see
     * how much room is left at the bottom.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBar = 0;
        // Looks the dimen up among the platform's own resources; if it isn't found (id 0), nothing
        // is subtracted and the full screen height comes back.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBar = context.getResources().getDimensionPixelSize(resourceId);
        }
        return getScreenHeight(context) - statusBar;
    }

    /*==================== 提示 ====================*/

    public static void comToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 子线程中弹出提示
     */
    public static void comThreadToast(final Context context, final String msg) {
        // A Toast needs a thread with a Looper, so the work is posted to the main thread instead
        // of running on the caller's thread.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 以自定义布局弹出提示
     */
    public static void showCustomToast(Context context, int layoutId) {
        if (context == null) {
            return;
        }
        // The layout is inflated with no parent, so the layout params on its root are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }

    /*==================== 键盘 ====================*/

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The keyboard is hidden by the given view's window token, and a null view or a
            // missing service does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出键盘（当前获得焦点的输入框）
     */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles the keyboard instead of targeting a view, so it acts on whichever field
            // currently has focus.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 让指定输入框获得焦点并弹出键盘
     */
    public static void showSoftInputAdd(Context context, TextView editText) {
        // A list row's input that is not laid out yet (out of sight) is looked up as null: nothing to focus.
        if (editText == null) {
            return;
        }
        // Focusability is set before requestFocus because requestFocus fails on a view that can't
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /*==================== 账号 ====================*/

    /**
     * 账号被禁用：退出登录，回到登录页
     */
    public static void disableAccount() {
        // Handled the same way as a kick-out, since both routes share logoutToLogin.
        logoutToLogin();
    }

    /**
     * 账号在别的设备登录被踢下线：退出登录，回到登录页
     */
    public static void disableAccountInKicked() {
        logoutToLogin();
    }

    /**
     * Logs out of the IM, wipes the "ACHAT" preferences but for the values that outlive a session
     * (as the app's other logout paths do) and opens the login screen on a fresh stack.
     */
    private static void logoutToLogin() {
        // Without a current activity there is no context for reading preferences or starting the
        // login screen, so nothing happens.
        Activity context = AppManager.AppManager.currentActivity();
        if (context == null) {
            return;
        }
        try {
            // IM errors are ignored so that the local logout still runs.
            RongIM.getInstance().logout();
            RongIM.getInstance().disconnect();
        } catch (Exception e) {
        }
        // These values are read before the clear below, which would erase them, and are written
        // back after it.
        String clientId = PreferencesUtils.getString(context, "client_id", "");
        String deviceId = PreferencesUtils.getString(context, "device_id", "");
        String lastPhone = PreferencesUtils.getString(context, "last_phone", "");
        String apiInterface = PreferencesUtils.getString(context, "api_interface", "");
        String isshowSecret = PreferencesUtils.getString(context, "isshow_secret", "");
        int loginMode = PreferencesUtils.getInt(context, "login_mode", 0);
        SharedPreferences.Editor editor = context.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        PreferencesUtils.putString(context, "client_id", clientId);
        PreferencesUtils.putString(context, "device_id", deviceId);
        // In login modes 1 and 2 the remembered phone is dropped; any other mode keeps it.
        PreferencesUtils.putString(context, "last_phone", loginMode == 1 || loginMode == 2 ? "" : lastPhone);
        PreferencesUtils.putString(context, "api_interface", apiInterface);
        PreferencesUtils.putString(context, "isshow_secret", isshowSecret);
        PreferencesUtils.putInt(context, "login_mode", loginMode);
        // Written after the clear so that the logout marker survives it.
        PreferencesUtils.putString(context, "has_exit", "1");
        // The login screen is named rather than referenced, so this utility does not depend on the
        // screen classes.
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppManager.AppManager.finishBeforeActivity();
    }

    /**
     * 请求头system中的签名部分：",\"timestamp\":..,\"sign\":.."，签名失败（未配置私钥）时为空
     */
    public static String getEncyperSign() {
        // The timestamp is the current time in whole seconds, and that text is what gets signed.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = SignUtils.sign(timestamp, ConfigGlobalView.privateKey);
        // A null or empty signature gives "", so the caller's header then simply has neither
        // field.
        if (sign == null || sign.equals("")) {
            return "";
        }
        // Only newlines are removed from the signature, which keeps the value on one line inside
        // the JSON string; no other character is escaped.
        return ",\"timestamp\":\"" + timestamp + "\",\"sign\":\"" + sign.replace("\n", "") + "\"";
    }

    /*==================== 应用与设备 ====================*/

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName gives "" instead of null, as does an unknown package.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Reaching this line means the package manager knows the package, since an unknown
            // name throws and is turned into false.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        // Each of the four client checks looks up one fixed package name through isAppInstalled.
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isTimClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.tim");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * 安装apk
     */
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Needs an active network that is actually connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailableAdd(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A looser check than isNetworkAvailable: isAvailable can be true for a network that could
        // be used but is not yet connected.
        return info != null && info.isAvailable();
    }

    /**
     * 应用是否在后台
     */
    public static boolean isBackground(Context context) {
        if (context == null) {
            // Without a context, or when the process list can't be read, the app counts as being
            // in the background.
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // The process is matched by package name. Any importance other than foreground, such
            // as visible, counts as background, and so does finding no match.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * 应用是否在后台：没有正在显示的页面时为后台
     */
    public static boolean isBackgroundNew(Context context) {
        Activity top = AppManager.AppManager.currentActivity();
        // Counts as background when there is no current activity, when it is finishing, or when
        // the process check says so.
        return top == null || top.isFinishing() || isBackground(context);
    }

    public static Activity getTopActivity() {
        return AppManager.AppManager.currentActivity();
    }

    /**
     * 页面是否仍然存在（未结束、未销毁）
     */
    public static boolean isFragmentExist(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only an Activity can fail this check; any other non-null context counts as still
            // present.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isTelephonyCalling(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both ringing and off-hook count as a call in progress.
        return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * 是否模拟器
     */
    public static boolean isSimulator(Context context) {
        // A single match among these build-field markers is enough to report an emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * 防止重复点击：间隔内的第二次点击返回true
     */
    public static boolean onDoubleClick() {
        long now = System.currentTimeMillis();
        // The time is stored on every call, even when the result is true, so taps at 0, 600 and
        // 1500 ms give false, true, true, each measured from the previous tap. One record serves
        // all views.
        boolean isDouble = now - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickTime = now;
        return isDouble;
    }

    /*==================== 字符串 ====================*/

    public static boolean isNumeric(String str) {
        // Null or empty is not numeric, and Character.isDigit also accepts non-ASCII digits such
        // as full-width ones.
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDoubleOrFloat(String str) {
        if (str == null) {
            return false;
        }
        // Requires a dot followed by at least one digit: ".5" and "-1.25" pass, while "3" and "1."
        // fail.
        return Pattern.compile("^[-+]?\\d*[.]\\d+$").matcher(str).matches();
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return Pattern.compile("^(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]",
                Pattern.CASE_INSENSITIVE).matcher(url.trim()).matches();
    }

    /**
     * 是否含有表情等非文字字符
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char c = source.charAt(i);
            // Any character outside the allowed ranges counts, including each half of a surrogate
            // pair, so every character outside the basic plane is reported.
            if (!isNotEmojiCharacter(c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotEmojiCharacter(char c) {
        // Allowed are 0, tab, line feed, carriage return and the ranges 0x20–0xD7FF and
        // 0xE000–0xFFFD; surrogates and the other control characters fall outside.
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD));
    }

    /**
     * 字符长度：中文等非ASCII字符算2个，其余算1个
     */
    public static int getStringTureLength(String str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Each char above 0x7F counts as 2, so "ab你" gives 1 + 1 + 2 = 4, and a character
            // stored as a surrogate pair counts as 4.
            len += str.charAt(i) > 0x7F ? 2 : 1;
        }
        return len;
    }

    public static int lengthResultByContent(String str) {
        return getStringTureLength(str);
    }

    /**
     * 输入长度限制：中文算2个字符，超过max的部分不能输入
     */
    public static InputFilter lengthResult(final int max) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left is max minus the weight of the current text, not counting the part
                // being replaced; for example, max 10 with "abcd" and nothing replaced leaves 6.
                int keep = max - (getStringTureLength(dest.toString()) - getStringTureLength(dest.subSequence(dstart, dend).toString()));
                if (keep <= 0) {
                    return "";
                }
                int used = 0;
                for (int i = start; i < end; i++) {
                    // With 6 left, typing "你好吗呀" reaches 8 at the fourth character, so only "你好吗"
                    // is kept; returning null keeps the input as typed.
                    used += source.charAt(i) > 0x7F ? 2 : 1;
                    if (used > keep) {
                        return source.subSequence(start, i);
                    }
                }
                return null;
            }
        };
    }

    /**
     * 第num次出现sub的位置，没有时返回-1
     */
    public static int getStringNum(String str, String sub, int num) {
        int index = -1;
        // Each search starts one past the previous hit, so overlapping matches count: "aaa" with
        // "aa" finds 0 and then 1. For "a,b,c" with "," and num 2 the result is 3, and num 0 or
        // less returns -1.
        for (int i = 0; i < num; i++) {
            index = str.indexOf(sub, index + 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF keeps a negative byte from widening with sign bits, and
                // one-digit values get a leading zero (0x0A becomes "0a"), so a success is always
                // 32 lowercase hex characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 首字母（汉字取拼音首字母），不是字母时返回"#"
     */
    public static String getLetter(String name) {
        String first = firstLatin(name);
        // Only an ASCII letter is returned. A Latin name keeps its own case, while a Chinese first
        // character gives the first letter of its pinyin, for example "张" gives "z". Digits,
        // symbols and failed conversions give "#".
        if (first.length() > 0 && Character.isLetter(first.charAt(0)) && first.charAt(0) < 0x80) {
            return first.substring(0, 1);
        }
        return "#";
    }

    /**
     * 首字母，数字开头时返回该数字，其余返回"#"
     */
    public static String getLetterContainNum(String name) {
        String first = firstLatin(name);
        // Works like getLetter but also keeps a leading ASCII digit, so "3号" gives "3".
        if (first.length() > 0 && first.charAt(0) < 0x80 && Character.isLetterOrDigit(first.charAt(0))) {
            return first.substring(0, 1);
        }
        return "#";
    }

    private static synchronized String firstLatin(String name) {
        // Synchronized because the transliterator is one shared object created lazily. Only the
        // first non-space character is used, and an ASCII character comes back unchanged.
        if (name == null || name.trim().length() == 0) {
            return "";
        }
        String first = name.trim().substring(0, 1);
        if (first.charAt(0) < 0x80) {
            return first;
        }
        try {
            if (hanToLatin == null) {
                // Converts Han to Latin and then Latin to ASCII, so tone marks are dropped; any
                // exception gives "".
                hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return hanToLatin.transliterate(first).trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // A length of 0 or less gives "".
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 0到max-1之间的随机数
     */
    public static int getRandomNum(int max) {
        // max must be positive, since Random.nextInt throws for 0 or less.
        return RANDOM.nextInt(max);
    }

    /**
     * 不超过length位的随机正整数
     */
    public static int getRandom(int length) {
        long bound = 1;
        // bound grows to 10^length but stops growing once it passes Integer.MAX_VALUE. The result
        // lies between 1 and bound-1, so length 3 gives 1 to 999, and length 10 or more is capped
        // just below Integer.MAX_VALUE.
        for (int i = 0; i < length && bound <= Integer.MAX_VALUE; i++) {
            bound *= 10;
        }
        return 1 + RANDOM.nextInt((int) Math.min(bound - 1, Integer.MAX_VALUE - 1));
    }

    public static List<SealSearchConversationResult> convertSearchResult(List<SearchConversationResult> results) {
        List<SealSearchConversationResult> list = new ArrayList<>();
        if (results == null) {
            return list;
        }
        for (SearchConversationResult result : results) {
            // Only the conversation and the match count are copied into the app's own result type,
            // and a null input gives an empty list.
            SealSearchConversationResult seal = new SealSearchConversationResult();
            seal.setConversation(result.getConversation());
            seal.setMatchCount(result.getMatchCount());
            list.add(seal);
        }
        return list;
    }

    /*==================== 图片 ====================*/

    public static RequestBuilder<android.graphics.drawable.Drawable> loadCircleTransform(Context context, int resId) {
        // Returns a Glide request with a circle crop applied; nothing loads until the caller
        // passes it a target.
        return Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform());
    }

    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 80. Base64.DEFAULT breaks lines every 76 characters, so
        // the text contains newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 按路径读取压缩后的图片，转成base64
     */
    public static String bitmapToString(String filePath) {
        // Gives null when the path is null or the image can't be decoded.
        return bitmapToString(getSmallBitmap(filePath));
    }

    /**
     * 图片文件原样转成base64，读取失败时返回null
     */
    public static String bitmapToStringCommon(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath.replace("file://", ""));
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap Base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // Bad Base64 throws and ends in null, and bytes that aren't an image make
            // decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按最长边不超过480压缩图片
     */
    public static Bitmap getSmallBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        String path = filePath.replace("file://", "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the width is at most 480 and the height at most 800; for
        // example, 2000×3000 goes through 1, 2, 4 and 8 and decodes at 250×375.
        while (options.outWidth / sample > 480 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩小一半尺寸
     */
    public static Bitmap compressMatrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        // Filtering is turned on to smooth the half-size result, so 100×60 becomes 50×30.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存图片到本地，返回路径，失败返回""
     */
    public static String saveImage(Bitmap bitmap) {
        // Images go into an achat/pic folder under the external storage root, which is created
        // when missing.
        File dir = new File(Environment.getExternalStorageDirectory() + "/achat/pic/");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The millisecond time plus 4 random characters makes a name clash unlikely when two
        // images are saved in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + getRandomString(4) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /*==================== 文件 ====================*/

    public static boolean base64ToFile(String base64, String filePath) {
        try {
            File file = new File(filePath);
            // Missing parent folders are created, and any failure, including bad Base64, gives
            // false.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 读取Uri指向的文件转成base64，失败返回null
     */
    public static String fileUriToBase64(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, which is treated as a failure.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI, or one with no scheme, is already a path. Any other URI is looked up through
        // the DATA column, and if that gives nothing the URI's own text comes back, so the result
        // is not always a file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.toString();
    }

    public static String getSuffix(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // No dot, or a dot at the very end, gives null; otherwise the text after the last dot is
        // lowercased, so "a.tar.GZ" gives "gz".
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase();
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    public static void copyFile(String oldPath, String newPath) {
        try {
            File old = new File(oldPath);
            if (!old.exists()) {
                return;
            }
            InputStream in = new FileInputStream(old);
            // readAsFile closes the input stream, and a missing source or any error ends the copy
            // silently.
            readAsFile(in, new File(newPath));
        } catch (Exception e) {
        }
    }

    /**
     * 把输入流写入文件，写完关闭输入流
     */
    public static void readAsFile(InputStream in, File file) throws IOException {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // Missing parent folders are created before the output file is opened.
            file.getParentFile().mkdirs();
        }
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            // The input is closed also when the target can't be opened.
            in.close();
            throw e;
        }
        try {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks, and both streams are closed in finally, the output first.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return deleteRecursive(file);
    }

    private static boolean deleteRecursive(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder; the result
        // reflects only the deletion of the top entry.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 删除单个文件，路径可带"file://"
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath.replace("file://", ""));
        // Only a regular file is deleted here, never a folder.
        return file.exists() && file.isFile() && file.delete();
    }
}

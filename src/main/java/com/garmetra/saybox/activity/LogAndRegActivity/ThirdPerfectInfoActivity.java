/*
 * Runs the profile-completion step of registration: the user sets an avatar and a nickname,
 * accepts the agreement, and then submits. initView binds the views, pre-fills the avatar and
 * nickname from Intent extras, and requests storage permission. It also wires the listeners, which
 * share the mutable fields avatarPath, avatarType and dealType. The IME Done action and the next
 * button both check those fields and, when they pass, call postReg. postReg sends one multipart
 * request and, on success, saves the returned account fields to preferences and opens
 * MainActivity. A global-layout listener scrolls the form container so the next button stays above
 * the soft keyboard.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.LogRegCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.RongUtils.RongGenerate;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPerfectInfoActivity extends BaseLogRegActivity {

    @BindView(R.id.avatar_upload)
    ImageView avatarUpload;
    @BindView(R.id.nickname_input)
    EditText nicknameInput;
    @BindView(R.id.nickname_clear)
    RelativeLayout nicknameClear;
    @BindView(R.id.perfectinfo_next)
    TextView perfectinfoNext;
    @BindView(R.id.view_deal)
    LinearLayout viewDeal;
    @BindView(R.id.deal_switch)
    RelativeLayout deal_switch;
    @BindView(R.id.deal_switch_icon)
    ImageView deal_switch_icon;
    @BindView(R.id.view_deal_one)
    TextView view_deal_one;
    @BindView(R.id.view_deal_two)
    TextView view_deal_two;
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    /**
     * Created once in initView. postReg shows it, and both onNext and onError dismiss it, so every
     * finished request removes the spinner.
     */
    private BasePopupView loadingPopup;
    /**
     * Avatar location. "" means nothing is chosen yet, and "none" is set when storage permission
     * is refused. Any other value comes from the picker or the "avatar" extra. The IME Done check
     * treats only "" as missing, and postReg uploads only an existing local file.
     */
    private String avatarPath = "";
    /**
     * MIME type given to the avatar part in postReg. The picker replaces it with the chosen item's
     * type, and a permission refusal resets it to image/jpeg.
     */
    private String avatarType = "image/jpeg";
    /**
     * Agreement flag: 1 means accepted and 0 means not. It starts at 1, so the agreement counts as
     * accepted until the switch is tapped.
     */
    private int dealType = 1;


    private int isEdit = 0;
    private int isHasInit = 0;

    /**
     * Holds the value RongGenerate returns for the latest non-empty nickname. Clearing the field
     * leaves the previous value in place.
     */
    private String defAvatar = null;

    @Override
    public void setRes() {
        res = R.layout.activity_perfectinfo;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // Must run before any bound field is touched, because every @BindView field stays null
        // until bind fills it.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");
        tv_bar_title.setText("完善资料");
        // Installs the keyboard-avoidance listener on the container before any input can open the
        // keyboard.
        buttonBeyondKeyboardLayout(canmoveContainer, perfectinfoNext);

        // The extra is used only when present and non-empty. It then becomes avatarPath, so the
        // avatar check passes, but postReg uploads it only if it names an existing local file.
        if (getIntent().getStringExtra("avatar") != null && !getIntent().getStringExtra("avatar").equals("")) {
            avatarPath = getIntent().getStringExtra("avatar");
            Glide.with(ThirdPerfectInfoActivity.this)
                    .load(avatarPath)
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarUpload);
        }

        if (getIntent().getStringExtra("nickname") != null && !getIntent().getStringExtra("nickname").equals("")) {
            nicknameInput.setText(getIntent().getStringExtra("nickname"));
        }

        //SD卡读取权限
        RxPermissions rxPermissions1 = new RxPermissions(this);
        // requestEach emits one Permission result per requested permission, so this consumer runs
        // once for the single storage permission and picks one of three branches.
        rxPermissions1.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            avatarUpload.setImageResource(R.mipmap.upload_avatar);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，以后还会询问
                            avatarType = "image/jpeg";
                            // "none" counts as an avatar for the Done-key check, yet postReg skips
                            // it. A refusal therefore lets registration go ahead with no avatar
                            // part.
                            avatarPath = "none";
                            avatarUpload.setImageResource(R.mipmap.pic_head_nor);
                        } else {
                            avatarType = "image/jpeg";
                            avatarPath = "none";
                            avatarUpload.setImageResource(R.mipmap.pic_head_nor);
                            // 用户拒绝了该权限，并且以后再也不会询问了
                        }
                    }
                });

        //设置头像点击
        avatarUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(ThirdPerfectInfoActivity.this);
                // request emits a single Boolean that is true only when both storage and camera
                // are granted. If either is refused, the toast is shown and the picker does not
                // open.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted) {
                                    // 权限被允许
                                    ImagePicker.withMulti(new WXImgPickerPresenter()) //指定presenter（必须指定）
                                            .mimeTypes(MimeType.ofImage())//设置限制类型为图片类型
                                            .setColumnCount(4)           //设置一行显示4个元素
                                            .showCamera(true)            //设置显示相机按钮
                                            .setSelectMode(0)            //设置选中模式为单选
                                            .setCropRatio(1, 1)          //设置图片裁剪之后的比例为1:1
                                            .crop(ThirdPerfectInfoActivity.this, new OnImagePickCompleteListener() {
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                    // An empty result, such as a cancelled pick, leaves
                                                    // avatarPath, avatarType and the button unchanged.
                                                    if (items.size() > 0) {
                                                        // Single-select mode means only the first item
                                                        // matters. Its path and MIME type replace the
                                                        // previous choice.
                                                        avatarPath = items.get(0).getPath();
                                                        avatarType = items.get(0).getMimeType();
                                                        Glide.with(ThirdPerfectInfoActivity.this)
                                                                .load(avatarPath)
                                                                .apply(RequestOptions.circleCropTransform())
                                                                .into(avatarUpload);

                                                        //判断按钮可不可点击
                                                        if (!nicknameInput.getText().toString().equals("") && dealType == 1 && nicknameInput.getText().toString().length() <= 12) {
                                                            // This readiness test checks only the nickname and
                                                            // the agreement, because the avatar was just set.
                                                            // For example, a 13-character nickname still leaves
                                                            // the button gray.
                                                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                                                        } else {
                                                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    // 权限被拒绝
                                    showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                                }
                            }
                        });
            }
        });

        //输入框点击
        nicknameInput.addTextChangedListener(new EdtListener());

        nicknameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires EdtListener, which hides this view again and grays the
                // button because the field is now empty.
                nicknameClear.setVisibility(View.GONE);
                nicknameInput.setText("");//置空输入框
            }
        });

        //回车事件
        nicknameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled and consumed by returning true. Other actions
                // return false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The checks run in a fixed order, and only the first failure is reported.
                    // With no avatar and an empty nickname, for example, only the avatar toast
                    // shows.
                    if (avatarPath.equals("") || nicknameInput.getText().toString().equals("") || dealType == 0 || nicknameInput.getText().toString().length() > 12) {
                        if (avatarPath.equals("")) {
                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            showToastMsg("头像不能为空哦");
                        } else if (nicknameInput.getText().toString().equals("")) {
                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            showToastMsg("昵称不能为空哦");
                        } else if (nicknameInput.getText().toString().length() > 12) {
                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            showToastMsg("昵称长度不能超过12位哦");
                        } else if (dealType == 0) {
                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            showToastMsg("请先勾选下方注册协议");
                        }
                    } else {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                        postReg(); //走注册流程
                    }
                    return true;
                }
                return false;
            }
        });


        //服务协议
        deal_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips dealType and its icon. Unchecking always grays the button.
                if (dealType == 1) {
                    dealType = 0;
                    deal_switch_icon.setImageResource(R.drawable.deal_unselect);
                    perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                } else {
                    dealType = 1;
                    deal_switch_icon.setImageResource(R.drawable.deal_select);
                    //判断按钮可不可点击
                    if (!avatarPath.equals("") && !nicknameInput.getText().toString().equals("") && dealType == 1 && nicknameInput.getText().toString().length() <= 12) {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                    } else {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    }
                }
            }
        });

        perfectinfoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Done-key handler, this click path checks only the nickname and the
                // agreement, so an empty avatarPath does not block postReg here.
                if (nicknameInput.getText().toString().equals("") || dealType == 0 || nicknameInput.getText().toString().length() > 12) {
                    if (nicknameInput.getText().toString().equals("")) {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("昵称不能为空哦");
                    } else if (nicknameInput.getText().toString().length() > 12) {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("昵称长度不能超过12位哦");
                    } else if (dealType == 0) {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("请先勾选下方注册协议");
                    }
                } else {
                    perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                    postReg(); //走注册流程
                }
            }
        });

        view_deal_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in CommonWebActivity by passing its address in the
                // "url" extra.
                startActivity(new Intent(ThirdPerfectInfoActivity.this, CommonWebActivity.class).putExtra("url", "https://app.example/userAgreement.html"));
            }
        });

        view_deal_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThirdPerfectInfoActivity.this, CommonWebActivity.class).putExtra("url", "https://app.example/privacyAgreement.html"));
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 注册
     */
    private void postReg() {
        // Guards the show in case the popup was not created. The callbacks below dismiss it
        // without this check.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        Map<String, RequestBody> paramsMap = new HashMap<>();

        // No avatar part is added for "none", "", or a path with no file behind it. The request
        // then carries only the text fields.
        if (!avatarPath.equals("none") && !TextUtils.isEmpty(avatarPath)) {
            // 创建 RequestBody，用于封装构建RequestBody
            File file = new File(avatarPath);
            if (file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse(avatarType), file);
                // The key splices a filename into the part name. For a file a.jpg the key is
                // avatar"; filename="a.jpg, so a header that quotes the key also carries
                // filename="a.jpg".
                paramsMap.put("avatar" + "\"; filename=\"" + file.getName(), fileBody);
            }
        }

        // Phone, password and code are read from preferences with "" as the default, so any
        // missing value is sent as an empty text part.
        paramsMap.put("cellphone", toRequestBody(PreferencesUtils.getString(this, "user_phone", "")));
        paramsMap.put("passwordHash", toRequestBody(PreferencesUtils.getString(this, "user_pwd", "")));
        paramsMap.put("nickname", toRequestBody(nicknameInput.getText().toString()));
        paramsMap.put("code", toRequestBody(PreferencesUtils.getString(this, "user_code", "")));

        //注册来源类型
        paramsMap.put("registerType", toRequestBody("6"));

        //推荐人的userId
        paramsMap.put("shareUserId", toRequestBody(PreferencesUtils.getString(this, "share_uid", "")));

        // The request runs on the io scheduler and the results arrive on the main thread. The
        // views and toasts in the callbacks rely on that.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postReg(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ThirdPerfectInfoActivity.this, "user_signtoken", ""), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed before parsing, so a missing "code" or a bad body
                        // shows a failure toast and leaves no spinner on screen.
                        loadingPopup.dismiss();
                        try {
                            // new String(bytes) decodes the body with the platform default
                            // charset. bytes() reads the whole body and may throw the IOException
                            // caught below.
                            String result = new String(responseBody.bytes());
                            // jsonObject.get("code").toString() makes the check match both the
                            // number 2000 and the string "2000".
                            JSONObject jsonObject = new JSONObject(result);
                            // Any other code shows the server's "message". If "message" is also
                            // missing, a JSONException is thrown and a failure toast is shown.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // 成功
                                LogRegCallBack logRegCallBack = new Gson().fromJson(result, LogRegCallBack.class);
                                // Every field comes from the parsed data object. user_signtoken is
                                // overwritten here, so later requests use the token returned by
                                // registration instead of the one sent in this request's header.
                                PreferencesUtils.putString(ThirdPerfectInfoActivity.this, "user_id", logRegCallBack.getData().getUserId());
                                PreferencesUtils.putString(ThirdPerfectInfoActivity.this, "user_name", logRegCallBack.getData().getUsername());
                                PreferencesUtils.putString(ThirdPerfectInfoActivity.this, "nick_name", logRegCallBack.getData().getNickname());
                                PreferencesUtils.putString(ThirdPerfectInfoActivity.this, "user_avatar", logRegCallBack.getData().getAvatar());
                                PreferencesUtils.putString(ThirdPerfectInfoActivity.this, "user_token", logRegCallBack.getData().getRongCloudKey());
                                PreferencesUtils.putString(ThirdPerfectInfoActivity.this, "user_signtoken", logRegCallBack.getData().getToken());
                                // Stores the success time in epoch milliseconds and sets
                                // isshow_nearby to 0.
                                PreferencesUtils.putLong(ThirdPerfectInfoActivity.this, "last_time", System.currentTimeMillis());
                                PreferencesUtils.putInt(ThirdPerfectInfoActivity.this, "isshow_nearby", 0);

                                showToastMsg("注册成功");
                                //注册
                                AppManager.AppManager.finishAllActivity();
                                // finishAllActivity is called first, and MainActivity is then
                                // started with isLogReg set to 3.
                                startActivity(new Intent(ThirdPerfectInfoActivity.this, MainActivity.class).putExtra("isLogReg", 3));
                            } else {
                                // 提示错误信息
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg("注册失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or HTTP errors end here. The spinner is dismissed and the
                        // exception's toString is shown as it is.
                        loadingPopup.dismiss();
                        //异常
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Watches the nickname field. It keeps the clear button's visibility in step with the text and
     * recomputes the button background after every edit.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button shows for any non-empty text and hides when the field becomes
            // empty.
            if (s.toString().length() > 0) {
                nicknameClear.setVisibility(View.VISIBLE);
            } else {
                nicknameClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                // Runs only for non-empty text, so clearing the field keeps the last value in
                // defAvatar.
                defAvatar = RongGenerate.generateDefaultAvatarBackBitmap(ThirdPerfectInfoActivity.this, s.toString());
            }

            //判断按钮可不可点击
            if (!nicknameInput.getText().toString().equals("") && dealType == 1 && nicknameInput.getText().toString().length() <= 12) {
                perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
            } else {
                perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
            }
        }
    }


    /**
     * 将String转成RequestBody
     *
     * @param text 要转换的String文本
     * @return 返回RequestBody
     */
    private RequestBody toRequestBody(String text) {
        // Wraps a form value as a text/plain part. postReg uses it for every non-file field.
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * Kept as a field so the callback can test and null it after removing itself. A null mListener
     * marks the listener as already removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Last scroll offset the listener applied to the container, in pixels.
     */
    private int mButtonHeight;
    /**
     * Assigned after mListener is built but before any layout pass can call it. The callback
     * relies on it being non-null when it checks isAlive.
     */
    private ViewTreeObserver mTreeObserver;

    /**
     * 按钮不随键盘变化
     * 并计算出键盘挡住按钮的高度变化
     *
     * @param root   随键盘滚动的容器
     * @param button 需要保持在键盘上方的按钮
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        // Runs on every layout pass of root's tree. It compares the visible window frame with the
        // decor height to decide whether the keyboard is open.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Log.e("测试", "-------统计测量------");
                Rect r = new Rect();
                // 获取当前界面可视部分
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // 获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getHeight();
                // 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;

                // The keyboard counts as open only when it covers more than a third of the decor
                // height. With a decor of 1920 and r.bottom of 1100, the difference of 820 is
                // above 640, so the branch runs.
                if (heightDifference > (getWindow().getDecorView().getHeight() / 3)) {
                    int height;
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    // The button's bottom edge in window coordinates. For example, a top at 1500
                    // and a height of 120 give a bottom of 1620.
                    height = location[1] + button.getHeight();
                    //按钮未被键盘挡住，不再监听 (only while root is not scrolled, so it can still scroll back)
                    if (r.bottom > height) {
                        // The listener is removed only when the button is visible and root is
                        // unscrolled. isAlive is checked because ViewTreeObserver throws
                        // IllegalStateException when used after it dies. Once removed, the
                        // listener does no further scrolling.
                        if (mListener != null && root.getScrollY() == 0 && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                            mListener = null;
                        }
                        return;
                    }
                    // Overlap plus a 20dp margin. With a bottom of 1620, r.bottom of 1100 and a
                    // density of 3, this gives 520 + 60 = 580 px.
                    mButtonHeight = height - r.bottom + dpToPx(20);
                    Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                    // scrollTo sets an absolute offset rather than adding to it, so repeated
                    // layout passes with the same geometry do not accumulate scrolling.
                    root.scrollTo(0, mButtonHeight);
                } else {
                    //软键盘关闭后，按钮高度恢复
                    root.scrollTo(0, 0);
                }
            }
        };

        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. 20dp at a density of 2.75 gives 55 px.
        return Math.round(dp * (getResources().getDisplayMetrics().density));
    }
}

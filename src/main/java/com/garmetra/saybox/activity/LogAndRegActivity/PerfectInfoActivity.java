/*
 * Final registration step: collects an optional avatar and a nickname, requires the agreement
 * checkbox, and submits them as one multipart request together with values that earlier steps
 * stored in preferences. initView wires the listeners. The storage permission result decides
 * whether the avatar slot shows an upload prompt or the default head. The image picker fills
 * avatarPath and avatarType, and the text watcher, checkbox and Done key switch the next button
 * between gray and active backgrounds. postReg reads that shared state, sends the request on an IO
 * thread, and on success stores the returned account data and opens MainActivity, while a global
 * layout listener scrolls the root so the next button stays above the soft keyboard.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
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

/**
 * 完善个人信息页面
 */
public class PerfectInfoActivity extends BaseLogRegActivity {

    /**
     * Holds one of three states: empty before any choice, the marker "none" after storage
     * permission is refused, or a local path from the picker. postReg attaches a file only in the
     * last case, and only if that file exists.
     */
    String avatarPath = "";//用户上传头像的取值路径
    /**
     * Used as the media type of the uploaded avatar part, so the picker overwrites it with the
     * picked item's MIME type to match the file actually sent.
     */
    String avatarType = "image/jpeg";//用户上传头像的类型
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

    /**
     * Read by every validity check and changed only by the deal_switch click handler.
     */
    private int dealType=1;//注册协议的选中与否，1选中，0不选中
    private int isHasInit = 0;//是否已经初始化结束
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer; //当前界面视图的根视图


    /**
     * Last scroll offset applied by the keyboard listener: the button's overlap with the keyboard
     * plus a 20dp gap.
     */
    private int mButtonHeight;
    /**
     * Set to null once the listener removes itself, which keeps the removal from running a second
     * time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Kept so the listener can unregister from the same observer it was added to.
     */
    private ViewTreeObserver mTreeObserver;

    private String defAvatar=null;//默认头像(为空)

    private BasePopupView loadingPopup;//初始化正在加载的动画视图

    @Override
    public void setRes() {
        res = R.layout.activity_perfectinfo;
    }

    @Override
    public void initView() {
        // Views are bound first because every listener registered below dereferences the bound
        // fields.
        ButterKnife.bind(this);
        // The popup cannot be closed by back or by an outside touch, so it stays up until
        // postReg's onNext or onError dismisses it.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("正在加载中");

        tv_bar_title.setText("完善资料");

        buttonBeyondKeyboardLayout(canmoveContainer, perfectinfoNext);
        //判断有无权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission result for the storage request. Both denial branches
        // set avatarPath to "none", so postReg leaves out the file part.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            avatarUpload.setImageResource(R.mipmap.upload_avatar);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //拒绝，但未勾选不再询问，展示默认头像
                            avatarType = "image/jpeg";
                            avatarPath = "none";
                            avatarUpload.setImageResource(R.mipmap.pic_head_nor);
                        } else {
                            //禁止，没有权限，请将权限打开
                            avatarType = "image/jpeg";
                            avatarPath = "none";
                            avatarUpload.setImageResource(R.mipmap.pic_head_nor);
                        }
                    }
                });

        //添加头像
        avatarUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(PerfectInfoActivity.this);
                // Asks again on every tap, so the picker opens only while the permission is held.
                // A refusal falls back to the default head and the "none" marker.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isOK) {
                                if (isOK) {
                                    //从相册选图
                                    ImagePicker.withMulti(new WXImgPickerPresenter())
                                            .mimeTypes(MimeType.ofImage()) // 设置要加载的文件类型，可指定单一类型
                                            .setColumnCount(4) // 设置列数
                                            .showCamera(true) //显示拍照按钮
                                            .setSelectMode(0) // 设置选择模式
                                            .setCropRatio(1, 1) //设置裁剪框大小
                                            .crop(PerfectInfoActivity.this, new OnImagePickCompleteListener() { // 设置监听
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                    // Only the first item is used, and an empty result
                                                    // leaves the previous avatar untouched.
                                                    if (items.size() > 0) {
                                                        //获取图片资源
                                                        if (items.get(0).getMimeType().equals("image/gif")) {
                                                            //如果是gif的格式只能取原图
                                                            avatarPath = items.get(0).getPath();//获取不到裁剪好的图片
                                                        } else {
                                                            avatarPath = items.get(0).getCropUrl();
                                                        }
                                                        avatarType = items.get(0).getMimeType();
                                                        // Shows the image cropped to a circle. The button
                                                        // color is then recomputed from the nickname alone,
                                                        // because submission does not require an avatar.
                                                        Glide.with(PerfectInfoActivity.this).load(avatarPath).apply(RequestOptions.circleCropTransform()).into(avatarUpload);
                                                        //判断下一步是否可行
                                                        if (nicknameInput.getText().toString().equals("") || nicknameInput.getText().toString().length() > 12) {
                                                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                                        } else {
                                                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    //禁止，没有权限，请将权限打开
                                    avatarType = "image/png";
                                    // This type is never sent, since the "none" path skips the
                                    // file part in postReg.
                                    avatarPath = "none";
                                    avatarUpload.setImageResource(R.mipmap.pic_head_nor);
                                }
                            }
                        });
            }
        });

        //昵称输入的监听
        nicknameInput.addTextChangedListener(new EdtListener());

        //输入框清空按钮的监听
        nicknameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameClear.setVisibility(View.GONE);
                // setText("") fires the text watcher, which also hides the clear button and grays
                // the next button for the empty text.
                nicknameInput.setText("");
            }
        });

        //点击虚拟键盘完成按钮的监听
        nicknameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed by returning true; other IME actions return
                // false and get the system's default handling. Failures are reported in a fixed
                // order: an empty nickname first, then an over-long one, then the unchecked
                // agreement.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Nickname rule: non-empty and at most 12 by String.length. That counts UTF-16
                    // units, so an emoji that needs two units counts as 2.
                    if (!nicknameInput.getText().toString().equals("")  && dealType == 1 && nicknameInput.getText().toString().length() <= 12) {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                        postReg();
                    } else {
                        if (nicknameInput.getText().toString().equals("")) {
                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            showToastMsg("昵称不能为空哦");
                        } else if (nicknameInput.getText().toString().length() > 12) {
                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            showToastMsg("昵称长度不能超过12位哦");
                        }else if(dealType == 0){
                            perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                            showToastMsg("请先勾选下方注册协议");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        //注册协议的选中打勾
        deal_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking always grays the button. Checking re-evaluates the color, and unlike
                // the other checks this one also requires avatarPath to be non-empty, which is
                // either a picked path or "none".
                if(dealType==1){
                    dealType=0;
                    deal_switch_icon.setImageResource(R.drawable.deal_unselect);
                    perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                }else{
                    dealType=1;
                    deal_switch_icon.setImageResource(R.drawable.deal_select);
                    if (avatarPath.equals("") || nicknameInput.getText().toString().equals("") || dealType == 0 || nicknameInput.getText().toString().length() > 12) {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    } else {
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                    }
                }
            }
        });

        perfectinfoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when ClickUtil.singleClick(v) returns true. Validation and its
                // message order match the Done-key handler; only this path records the
                // completed-profile analytics event before posting.
                if (ClickUtil.singleClick(v)) {
                    if (!nicknameInput.getText().toString().equals("") && dealType == 1 && nicknameInput.getText().toString().length() <= 12) {
                        UmengUtils.register(null,"已完善资料",null);
                        perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
                        postReg();
                    } else {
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
                    }
                }
            }
        });

        view_deal_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open the same web activity and pass the page address in the
                // "url" extra.
                startActivity(new Intent(PerfectInfoActivity.this, CommonWebActivity.class).putExtra("url","https://agreements.example/userAgreement.html"));
            }
        });
        view_deal_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PerfectInfoActivity.this, CommonWebActivity.class).putExtra("url","https://agreements.example/privacyAgreement.html"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view each time the screen comes back to the foreground.
        UmengUtils.pageview("注册完善资料页面");
    }

    @Override
    public void onBackPressed() {
        // Records leaving without a completed profile after the default back handling has run.
        super.onBackPressed();
        UmengUtils.register(null,"未完善资料",null);
    }

    @Override
    public void initData() {
    }

    //进行注册
    private void postReg() {
        // Shows the blocking popup before the request is built. Both onNext and onError dismiss
        // it.
        if(loadingPopup != null){
            loadingPopup.show();
        }
        Map<String, RequestBody> paramsMap = new HashMap<>();
        //上传头像文件
        if (!avatarPath.equals("none") && !TextUtils.isEmpty(avatarPath)) {
            File file = new File(avatarPath);
            if (file.exists()) {
                RequestBody requestBody = RequestBody.create(MediaType.parse(avatarType), file);
                // The key closes the quoted part name and appends a filename attribute. For a file
                // crop_1.jpg the key becomes avatarFile"; filename="crop_1.jpg, so the part
                // carries the name avatarFile together with the file's own name.
                paramsMap.put("avatarFile\"; filename=\"" + file.getName(), requestBody);
            }
        }
        //是否来自快捷登陆的注册
        int typeNumber;
        // Any non-null value of the isFromFastLogin extra selects type 5, even an empty string;
        // only when the extra is absent is the type 4.
        if(getIntent().getStringExtra("isFromFastLogin")!=null){
            typeNumber=5;
        }else{
            typeNumber=4;
        }
        //普通字符段上传
        paramsMap.put("cellphone", toRequestBody(PreferencesUtils.getString(this, "user_phone", ""))); //注册用户的手机号
        // Phone, password, code and share uid are read from preferences written by earlier steps,
        // and a missing key falls back to the default passed here.
        paramsMap.put("passwordHash", toRequestBody(PreferencesUtils.getString(this, "user_pwd", "123456")));//注册用户密码
        // Apostrophes, slashes and backslashes are stripped after validation, so the nickname sent
        // may be shorter than the one checked. For example, "a/b'c" becomes "abc".
        paramsMap.put("nickname", toRequestBody(nicknameInput.getText().toString().replace("'","").replace("/","").replace("\\","")));//注册用户昵称
        paramsMap.put("code", toRequestBody(PreferencesUtils.getString(this, "user_code", "21010")));//注册所需的code
        paramsMap.put("registerType", toRequestBody(typeNumber + ""));//注册类型编号,5快捷登录注册,4其他注册
        paramsMap.put("shareUserId", toRequestBody(PreferencesUtils.getString(this, "share_uid", "")));//分享用户的UID
        LogAndReg_Interface requestInterface = RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class);
        // Authenticates with the stored user_signtoken. Results are delivered on the main thread,
        // so the callbacks can update views, show toasts and start activities.
        requestInterface.postReg(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken"), paramsMap)
                .subscribeOn(Schedulers.io()) // 网络请求一定要放在IO线程
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后，执行在主线程
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // The popup is dismissed before parsing, so it does not stay up when the
                        // body cannot be read or parsed; such errors are only printed.
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String responseStr = new String(rb.bytes());
                            JSONObject dataObj = new JSONObject(responseStr);
                            // The code field is compared as text, so both a numeric 2000 and the
                            // string "2000" count as success.
                            String response_code = dataObj.get("code").toString();
                            if ("2000".equals(response_code)) {
                                UmengUtils.register(null,null,"注册成功");
                                //注册成功
                                Gson gson = new Gson();
                                // Success parses the same body again with Gson into LogRegCallBack
                                // and stores its fields. This replaces user_signtoken with the new
                                // token and resets both nearby flags to 0.
                                LogRegCallBack lrin = gson.fromJson(responseStr, LogRegCallBack.class);
                                PreferencesUtils.putString(PerfectInfoActivity.this, "user_id", lrin.getData().getUserId());
                                PreferencesUtils.putString(PerfectInfoActivity.this, "user_name", lrin.getData().getUsername());
                                PreferencesUtils.putString(PerfectInfoActivity.this, "nick_name", lrin.getData().getNickname());
                                PreferencesUtils.putString(PerfectInfoActivity.this, "user_avatar", lrin.getData().getAvatar());
                                PreferencesUtils.putString(PerfectInfoActivity.this, "user_token", lrin.getData().getRongCloudKey());
                                PreferencesUtils.putString(PerfectInfoActivity.this, "user_signtoken", lrin.getData().getToken());
                                PreferencesUtils.putLong(PerfectInfoActivity.this, "last_time", System.currentTimeMillis());
                                PreferencesUtils.putInt(PerfectInfoActivity.this, "isshow_nearby",0);
                                PreferencesUtils.putInt(PerfectInfoActivity.this, "nearby_hidetip",0);
                                showToastMsg("注册成功");
                                // Finishes the activities tracked by AppManager, then opens
                                // MainActivity with isLogReg set to 3.
                                AppManager.AppManager.finishAllActivity();
                                startActivity(new Intent(PerfectInfoActivity.this, MainActivity.class).putExtra("isLogReg", 3));
                            } else {
                                // Any other code records and shows the server's message field. A
                                // missing message throws JSONException, which the catch below
                                // handles.
                                UmengUtils.register(null,null,"失败原因:"+dataObj.get("message").toString());
                                showToastMsg(dataObj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is classified by substring, and the first match wins. A
                        // Retrofit HTTP error text containing 504 logs the 504 reason, while a
                        // timeout text without "retrofit" reaches the Timeout case. Only the
                        // analytics reason varies; the toast always shows the raw exception text.
                        String errMsg = e.toString();
                        if (errMsg.contains("java.lang.NullPointerException: interceptor")) {
                            UmengUtils.register(null,null,"失败原因:账号被封");
                        } else if (errMsg.contains("retrofit") && errMsg.contains("504")) {
                            UmengUtils.register(null,null,"失败原因:服务器错误504~");
                        } else if (errMsg.contains("retrofit") && errMsg.contains("502")) {
                            UmengUtils.register(null,null,"失败原因:服务器错误502~");
                        } else if (errMsg.contains("retrofit") && errMsg.contains("404")) {
                            UmengUtils.register(null,null,"失败原因:服务器错误404~");
                        } else if (errMsg.contains("Timeout")) {
                            UmengUtils.register(null,null,"失败原因:网络连接超时，请重试");
                        } else if (errMsg.contains("retrofit")) {
                            UmengUtils.register(null,null,"失败原因:服务器未知错误");
                        } else if (errMsg.contains("Null") || errMsg.contains("null") || errMsg.contains("NULL")) {
                            UmengUtils.register(null,null,"失败原因:网络已断开~");
                        } else if (errMsg.contains("Connet") || errMsg.contains("Failed")) {
                            UmengUtils.register(null,null,"失败原因:网络已断开~");
                        } else if (errMsg.contains("Unable")) {
                            UmengUtils.register(null,null,"失败原因:网络已断开~");
                        } else {
                            UmengUtils.register(null,null,"失败原因:服务器未知错误");
                        }
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //边框移动
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        // Runs on each global layout pass of the root, so it sees the visible frame shrink and
        // grow as the keyboard opens and closes.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                // Example: a decor height of 1920 with a visible bottom of 1000 hides 920 px. That
                // exceeds 1920/3 = 640, the third taken in integer division before the cast, so
                // the keyboard counts as open.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //判断被遮挡高度是否超过 1 / 3，如果超过，说明弹出了键盘
                if ((double) (getWindow().getDecorView().getHeight() - r.bottom)
                        > (double) (getWindow().getDecorView().getHeight() / 3)) {
                    //获取按钮左上角的y
                    int[] location = new int[2];
                    // Example: a button bottom of 1100 against a visible bottom of 1000 scrolls
                    // the root by 100 plus 20dp (60 px at density 3), giving 160 px.
                    button.getLocationInWindow(location);
                    //获取按钮底部
                    int bottom = location[1] + button.getHeight();
                    //判断底部高度差，若差值小于 0，说明按钮没有被遮挡
                    if (r.bottom > bottom) {
                        // When the button is already clear of the keyboard and the root is
                        // unscrolled, the listener removes itself, so later keyboard changes no
                        // longer move the layout.
                        if (mListener != null && root.getScrollY() == 0 && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                            mListener = null;
                        }
                    } else {
                        //若大于 0，说明按钮被遮挡，布局上移差值的距离，保持按钮和键盘顶部的距离20dp
                        mButtonHeight = (bottom - r.bottom) + dpToPx(20);
                        // scrollTo sets an absolute offset, so repeated layout passes with the
                        // same keyboard keep the same position instead of adding up.
                        root.scrollTo(0, mButtonHeight);
                    }
                } else {
                    //键盘已隐藏，界面回到原始状态
                    root.scrollTo(0, 0);
                }
            }
        };

        // The observer is stored before any layout pass can run the listener, because its
        // self-removal uses this field.
        mTreeObserver = (root.getViewTreeObserver());
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    //dp转px
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 20 dp at density 2.75 gives 55 px.
        return Math.round(dp * density);
    }

    private RequestBody toRequestBody(String value) {
        // Wraps each plain form value as a text/plain part for the multipart map that postReg
        // builds.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * Keeps the clear button and the next button color in step with the nickname text.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The clear button is visible only while there is text.
            if (charSequence.toString().length() > 0) {
                nicknameClear.setVisibility(View.VISIBLE);
            } else {
                nicknameClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recolors by the nickname rule only; the agreement flag and the avatar are not
            // consulted here.
            if (nicknameInput.getText().toString().equals("") || nicknameInput.getText().toString().length() > 12) {
                perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
            } else {
                perfectinfoNext.setBackgroundResource(R.drawable.bg_logregbtn);
            }
        }
    }
}

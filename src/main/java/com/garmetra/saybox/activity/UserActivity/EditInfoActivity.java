/*
 * Screen for editing the signed-in user's profile: avatar, nickname, account number, gender,
 * birthday, location and signature. initView binds the views and registers with EventBus. It then
 * posts MSG_LOAD_DATA so a worker thread can parse two bundled JSON files into three-level
 * location lists, after which mHandler builds the location picker on the main thread. initData
 * fetches the profile from the server, fills the labels, and builds the gender and birthday
 * pickers with the stored values preselected. Each picker or dialog confirmation calls one post
 * method, which shows the shared loading popup, sends a Retrofit request on the io scheduler and,
 * on a success code, updates the label and for most fields posts an EditUpdateInfo event.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AreaCity;
import com.garmetra.saybox.bean.CountryData;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.EditSign;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.event.EditUserName;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GetJsonDataUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * res, tv_bar_title and showToastMsg are used here but not declared in this class, so they come
 * from BaseLogRegActivity, which also decides when setRes, initView and initData run.
 */
public class EditInfoActivity extends BaseLogRegActivity {

    /**
     * The container views are the clickable rows; each gets its listener in initView, except
     * editnumContainer, which only gets one after the profile has loaded successfully. All bound
     * fields are null until ButterKnife.bind runs.
     */
    @BindView(R.id.editavatar_container)
    RelativeLayout editavatarContainer;
    @BindView(R.id.editname_container)
    RelativeLayout editnameContainer;
    @BindView(R.id.editnum_container)
    RelativeLayout editnumContainer;
    @BindView(R.id.editsex_container)
    RelativeLayout editsexContainer;
    @BindView(R.id.editage_container)
    RelativeLayout editageContainer;
    @BindView(R.id.editloc_container)
    RelativeLayout editlocContainer;
    @BindView(R.id.editinfo_avatar)
    ImageView editinfoAvatar;
    @BindView(R.id.editinfo_name)
    TextView editinfoName;
    @BindView(R.id.editinfo_sex)
    TextView editinfoSex;
    @BindView(R.id.editinfo_age)
    TextView editinfoAge;
    @BindView(R.id.editinfo_loc)
    TextView editinfoLoc;
    @BindView(R.id.editinfo_sign)
    TextView editinfoSign;
    @BindView(R.id.editinfo_num)
    TextView editinfoNum;
    @BindView(R.id.qrcode_container)
    RelativeLayout qrcodeContainer;
    @BindView(R.id.editsign_container)
    RelativeLayout editsignContainer;

    /**
     * Built by getBir once the profile response is parsed; until then, or when the profile has no
     * birthday field, tapping the age row does nothing.
     */
    private TimePickerView pvTime;
    /**
     * Built by initSexOptionsPicker from the profile response, so the gender row is inert until a
     * successful load.
     */
    private OptionsPickerView sexOptions;
    /**
     * One loading popup is shared by every request on this screen; each request shows it at the
     * start and dismisses it in both onNext and onError.
     */
    private BasePopupView loadingPopup;
    /**
     * Filled by the image picker callback just before postEditAvatar reads it; on success the same
     * local path is stored in preferences and loaded into the avatar view.
     */
    private String avatarPath = "";
    /**
     * The picked image's MIME type, later parsed into the MediaType of the uploaded part.
     */
    private String avatarType = "";
    /**
     * Display labels for the gender picker; the list index plus one is the value sent to the
     * server, so index 0 is sent as 1 and index 1 as 2.
     */
    private ArrayList<String> sexItems = new ArrayList<>();
    /**
     * Stays null until the worker thread finishes parsing and MSG_LOAD_SUCCESS is handled, which
     * is why the location row shows a wait message before that.
     */
    private OptionsPickerView locationPicker;

    /**
     * What codes handled by mHandler: start parsing, parsing finished, parsing failed.
     */
    private static final int MSG_LOAD_DATA = 0X001;
    private static final int MSG_LOAD_SUCCESS = 0X002;
    private static final int MSG_LOAD_FAILED = 0X003;
    /**
     * Worker that runs initJsonData off the main thread; created the first time MSG_LOAD_DATA is
     * handled.
     */
    private Thread thread;

    /**
     * Written by the location picker callback and then passed to postEditLoc, whose parameters of
     * the same names shadow these fields inside that method.
     */
    private String countryCode = "";
    private String areaCode = "";
    private String cityCode = "";
    // 国家
    private ArrayList<String> options1Items = new ArrayList<>();
    // 省
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    // 城市
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Country ids in the country JSON's order. options1Items has a hand-added entry at index 0, so
     * options1Items index k+1 matches countryIdList index k.
     */
    private List<String> countryIdList = new ArrayList<>();
    /**
     * Province ids in the same order as the province names in options2Items.get(0).
     */
    private List<String> provinceIdList = new ArrayList<>();
    /**
     * City ids per province, nested in the same order as the city names in options3Items.get(0).
     */
    private ArrayList<ArrayList<String>> cityIdList = new ArrayList<>();
    /**
     * Full signature text. The label shows a shortened form, and this value is passed to
     * EditSignActivity. When the profile has an empty signature it holds the same placeholder text
     * the label shows.
     */
    private String usersign = "";
    /**
     * Account number from the profile; the number row's click handler reads it to decide which
     * dialog to show, and the EditUserName event replaces it.
     */
    private String username = "";

    /**
     * Supplies the layout id to the base class through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_editinfo;
    }

    /**
     * Runs on the main thread when another screen posts EditUserName. Updating the field as well
     * as the label means the next tap on the number row checks the new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditUserName eun) {
        this.username = eun.getUserName();
        editinfoNum.setText(eun.getUserName());

    }

    /**
     * Runs on the main thread for EditSign events. Texts longer than 10 characters are cut for
     * display: a 14-character signature shows its first 10 characters plus "...", while usersign
     * keeps the whole text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditSign es) {
        usersign = es.getContent();
        if (usersign.length() > 10) {
            editinfoSign.setText(es.getContent().substring(0, 10) + "...");
        } else {
            editinfoSign.setText(es.getContent());
        }
    }

    @Override
    public void initView() {
        // Binding must come first, because every following step touches the bound views.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tv_bar_title.setText("编辑资料");
        //加载中对话框
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");

        // Order matters: the picker index is used both to pick the label and, plus one, as the
        // server value.
        sexItems.add("男");
        sexItems.add("女");

        // Parsing of the location files starts here, in parallel with the profile request made
        // from initData.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        editavatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Boolean from RxPermissions is true only when both storage and camera are
                // granted; a refusal of either shows the explanation toast and no picker.
                new RxPermissions(EditInfoActivity.this)
                        .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        )
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                //权限允许则调用相机或者读写系统！
                                if (!aBoolean) {
                                    showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                                } else {
                                    // Single-select image picker with a camera entry and a 1:1
                                    // crop step; the callback receives the chosen item.
                                    ImagePicker.withMulti(new WXImgPickerPresenter())//指定presenter
                                            .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                                            .setColumnCount(4)//设置列数
                                            .showCamera(true)//显示拍照入口
                                            .setSelectMode(0)//只能单选
                                            .setCropRatio(1, 1)//设置裁剪比例
                                            .crop(EditInfoActivity.this, new OnImagePickCompleteListener() {
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                    //图片选择完成回调
                                                    if (items.size() > 0) {
                                                        // A GIF item uses its original path while any other
                                                        // type uses the cropped file, so avatarPath points
                                                        // at a different file depending on the MIME type.
                                                        if (items.get(0).getMimeType().equals("image/gif")) {
                                                            avatarPath = items.get(0).getPath();//原
                                                        } else {
                                                            avatarPath = items.get(0).getCropUrl();//裁切过的
                                                        }
                                                        // The type is stored before postEditAvatar runs,
                                                        // because that method builds the upload part from
                                                        // both avatarPath and avatarType. An empty result
                                                        // list sends nothing.
                                                        avatarType = items.get(0).getMimeType();
                                                        postEditAvatar();
                                                    }
                                                }
                                            });
                                }
                            }
                        });

            }
        });
        // Opens an input dialog prefilled with the current nickname label text.
        editnameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //带输入功能的对话框
                new XPopup.Builder(EditInfoActivity.this)
                        .autoOpenSoftInput(true)
                        .asInputConfirm("修改你的昵称", "12个字符以内", editinfoName.getText().toString(),
                                new OnInputConfirmListener() {
                                    @Override
                                    public void onConfirm(String text) {
                                        // The 12-character limit is checked on the raw text,
                                        // before characters are stripped, so 13 characters
                                        // including a quote are still rejected.
                                        if (text.length() > 12) {
                                            showToastMsg("长度不能大于12个字符哦");
                                        } else {
                                            // Removes single quotes, backslashes and curly braces,
                                            // for example a{b}'c becomes abc. Text that is empty
                                            // after stripping is still posted.
                                            String str1 = text.replace("'", "");
                                            String str2 = str1.replace("\\", "");
                                            String str3 = str2.replace("{", "");
                                            String str = str3.replace("}", "");
                                            postEditName(str);
                                        }
                                    }
                                })
                        .setConfirmText("提交")
                        .show();

            }
        });

        qrcodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the "ishow_qrcode" preference to "1" each time before the QR screen opens.
                PreferencesUtils.putString(EditInfoActivity.this, "ishow_qrcode", "1");
                startActivity(new Intent(EditInfoActivity.this, QrcodeViewActivity.class));
            }
        });

        editsexContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is only built after the profile response arrives, so the null check
                // makes early taps do nothing.
                if (sexOptions != null) {
                    sexOptions.show();
                }
            }
        });

        editageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvTime != null) {
                    pvTime.show();
                }
            }
        });

        editlocContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null picker means the worker thread has not finished parsing yet, so the user
                // is asked to wait.
                if (locationPicker != null) {
                    locationPicker.show();
                } else {
                    showToastMsg("城市列表初始化中，请稍后");
                }
            }
        });

        editsignContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full signature, including the placeholder text when the profile had
                // none.
                startActivity(new Intent(EditInfoActivity.this, EditSignActivity.class).putExtra("sign", usersign));
            }
        });
    }

    /**
     * Builds a path under the app cache directory that ends with a slash, creating any missing
     * directories, and returns it whether or not mkdirs succeeded.
     */
    private String getPath() {
        String path = getCacheDir() + "/unipiccompress/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    @Override
    public void initData() {
        // Profile loading starts here; it relies on loadingPopup having been created in initView.
        getUserInfo();
    }

    /**
     * Requests the profile page data for the stored user id with the stored sign token. On the
     * main thread it fills every label and builds the gender and birthday pickers.
     */
    private void getUserInfo() {
        // Shown before the request and dismissed first thing in both onNext and onError.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getUserInfoById(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditInfoActivity.this, "user_signtoken", ""),
                        "v1/userInfo/userHomePageInfo", PreferencesUtils.getString(EditInfoActivity.this,"user_id",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the popup also closes when parsing below
                        // throws.
                        loadingPopup.dismiss();
                        try {
                            // bytes() reads the whole body once; the same string is then parsed
                            // both as a JSONObject and by Gson.
                            String res = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(res);
                            // jo.get throws JSONException when "code" is missing, which lands in
                            // the catch below. Any other code shows the server's message.
                            if ("2000".equals(jo.get("code").toString())) {
                                UserInfo ui = new Gson().fromJson(res, UserInfo.class);
                                // With a null data block no label changes and the pickers stay
                                // null, so the gender and age rows remain inert.
                                if (ui.getData() != null) {
                                    // Glide refuses to start a load for a destroyed activity, so
                                    // the avatar load is skipped when the response arrives after
                                    // the screen is gone.
                                    if (!isDestroyed()) {
                                        Glide.with(EditInfoActivity.this)
                                                .load(ui.getData().getAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(EditInfoActivity.this,
                                                        R.mipmap.ic_img_default)).skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(editinfoAvatar);
                                    }
                                    editinfoName.setText(ui.getData().getNickname());
                                    // Stored for the click rule below, which reads the field when
                                    // tapped rather than when the listener is created.
                                    username = ui.getData().getUsername();
                                    // The number row only becomes clickable after a successful
                                    // load with data.
                                    editnumContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Three cases: a 15-character number containing "ac_"
                                            // or "sh" anywhere gets a one-time-change warning
                                            // leading to EditUserNameActivity. Any other
                                            // 15-character number, or any other length, gets a
                                            // prompt leading to NiceIdSquareActivity. For example,
                                            // "ac_123456789012" has 15 characters and takes the
                                            // edit path.
                                            if (username.length() == 15) {
                                                if (username.contains("ac_") || username.contains("sh")) {
                                                    // Touching outside does not close this warning, so
                                                    // the user must pick one of the two buttons.
                                                    new XPopup.Builder(EditInfoActivity.this)
                                                            .dismissOnTouchOutside(false)
                                                            .setPopupCallback(new XPopupCallback() {
                                                                @Override
                                                                public void onShow() {

                                                                }

                                                                @Override
                                                                public void onDismiss() {

                                                                }

                                                                @Override
                                                                public boolean onBackPressed() {
                                                                    return false;
                                                                }

                                                                @Override
                                                                public void beforeShow() {

                                                                }

                                                                @Override
                                                                public void onCreated() {

                                                                }
                                                            })
                                                            .asConfirm("提醒", "说盒号仅限修改一次，请谨慎修改，是否确定?", "取消", "确定",
                                                                    new OnConfirmListener() {
                                                                        @Override
                                                                        public void onConfirm() {
                                                                            // The current number is handed to the edit screen,
                                                                            // which later reports the new one through an
                                                                            // EditUserName event.
                                                                            startActivity(new Intent(EditInfoActivity.this, EditUserNameActivity.class).putExtra("username", username));
                                                                        }
                                                                    }, null, false).show();
                                                } else {
                                                    // Same prompt as the non-15-length case, except that
                                                    // this popup can be closed by touching outside.
                                                    new XPopup.Builder(EditInfoActivity.this)
                                                            .setPopupCallback(new XPopupCallback() {
                                                                @Override
                                                                public void onShow() {

                                                                }

                                                                @Override
                                                                public void onDismiss() {

                                                                }

                                                                @Override
                                                                public boolean onBackPressed() {
                                                                    return false;
                                                                }

                                                                @Override
                                                                public void beforeShow() {

                                                                }

                                                                @Override
                                                                public void onCreated() {

                                                                }
                                                            })
                                                            .asConfirm("提示", "说盒号只能修改一次，如需更换，可到靓号商城挑选。", "取消", "查看",
                                                                    new OnConfirmListener() {
                                                                        @Override
                                                                        public void onConfirm() {
                                                                            startActivity(new Intent(EditInfoActivity.this, NiceIdSquareActivity.class));
                                                                        }
                                                                    }, null, false).show();
                                                }
                                            } else {
                                                // Numbers of any length other than 15 get the prompt
                                                // for the number shop; no edit screen is reachable
                                                // from here.
                                                new XPopup.Builder(EditInfoActivity.this)
                                                        .setPopupCallback(new XPopupCallback() {
                                                            @Override
                                                            public void onShow() {

                                                            }

                                                            @Override
                                                            public void onDismiss() {

                                                            }

                                                            @Override
                                                            public boolean onBackPressed() {
                                                                return false;
                                                            }

                                                            @Override
                                                            public void beforeShow() {

                                                            }

                                                            @Override
                                                            public void onCreated() {

                                                            }
                                                        })
                                                        .asConfirm("提示", "说盒号只能修改一次，如需更换，可到靓号商城挑选。", "取消", "查看",
                                                                new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        startActivity(new Intent(EditInfoActivity.this, NiceIdSquareActivity.class));
                                                                    }
                                                                }, null, false).show();
                                            }
                                        }
                                    });

                                    // The number label is set after the listener, from the same
                                    // data object.
                                    editinfoNum.setText(ui.getData().getUsername());
                                    if (ui.getData().getUserProfile() != null) {
                                        // Built from the profile's gender string before its label
                                        // is set; see initSexOptionsPicker for how the string
                                        // becomes an index.
                                        initSexOptionsPicker(ui.getData().getUserProfile().getGender());
                                        // A null gender text leaves the label as the layout has
                                        // it, while an empty one shows the "not chosen" text.
                                        if (ui.getData().getUserProfile().getGenderTxt() != null) {
                                            if (!ui.getData().getUserProfile().getGenderTxt().equals("")) {
                                                editinfoSex.setText(ui.getData().getUserProfile().getGenderTxt());
                                            }else{
                                                editinfoSex.setText("未选择");
                                            }
                                        }
                                        // A null birthday leaves both the label and pvTime
                                        // untouched, so the age row cannot open a picker.
                                        if (ui.getData().getUserProfile().getBirthday() != null) {
                                            // "0000-00-00" is handled as no birthday: the picker
                                            // opens on its default date and the label shows the
                                            // "not chosen" text.
                                            if (!ui.getData().getUserProfile().getBirthday().equals("0000-00-00")) {
                                                getBir(ui.getData().getUserProfile().getBirthday());
                                                editinfoAge.setText(ui.getData().getUserProfile().getBirthday());
                                            } else {
                                                getBir("");
                                                editinfoAge.setText("未选择");
                                            }
                                        }
                                        // The label shows the most specific level that is not "0".
                                        // For example, country "5", province "7" and city "0" show
                                        // the province text, while country "0" shows the "not
                                        // chosen" text whatever the other fields hold.
                                        if (!ui.getData().getUserProfile().getCountry().equals("0")) {
                                            if (!ui.getData().getUserProfile().getProvince().equals("0")) {
                                                if (!ui.getData().getUserProfile().getCity().equals("0")) {
                                                    editinfoLoc.setText(ui.getData().getUserProfile().getCityTxt());
                                                } else {
                                                    editinfoLoc.setText(ui.getData().getUserProfile().getProvinceTxt());
                                                }
                                            } else {
                                                editinfoLoc.setText(ui.getData().getUserProfile().getCountryTxt());
                                            }
                                        } else {
                                            editinfoLoc.setText("未选择");
                                        }
                                        // An empty signature stores the placeholder in usersign as
                                        // well as in the label, so the sign editor opens with that
                                        // text.
                                        if (!ui.getData().getUserProfile().getSignature().equals("")) {
                                            usersign = ui.getData().getUserProfile().getSignature();
                                            if (usersign.length() > 10) {
                                                editinfoSign.setText(usersign.substring(0, 10) + "...");
                                            } else {
                                                editinfoSign.setText(usersign);
                                            }
                                        } else {
                                            usersign = "未填写";
                                            editinfoSign.setText("未填写");
                                        }
                                    } else {
                                        // 无资料时性别选择器默认选中第一项
                                        initSexOptionsPicker("0");
                                        // Without a profile block the gender picker still gets
                                        // built with index 0, but pvTime is not built, so the age
                                        // row stays inert.
                                        editinfoSex.setText("未选择");
                                        editinfoAge.setText("未选择");
                                        editinfoLoc.setText("未选择");
                                        editinfoSign.setText("未填写");
                                    }
                                }
                            } else {
                                // Non-success codes show the server's "message" field; a missing
                                // field throws into the catch below.
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse and read failures are only printed; the popup is already
                            // closed and the labels keep their previous values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures close the popup and show the throwable's string
                        // form.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A numeric gender string, less one and no lower than 0, is used as the preselected index.
     * Anything non-numeric falls back to index 0.
     */
    private void initSexOptionsPicker(String sex) {
        int i;
        if (CommonUtils.isNumeric(sex)) {
            // For example "2" gives index 1, the second label, and "0" gives max(-1, 0) = 0.
            i = Math.max(Integer.parseInt(sex) - 1, 0);
        } else {
            i = 0;
        }
        // Selecting sends the zero-based index and its label; the label on screen only changes
        // after the server confirms.
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                postEditSex(options1, sexItems.get(options1));
            }
        })
                .setTitleText("性别选择")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(i)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setTitleColor(Color.parseColor("#FF030303"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .isRestoreItem(true)
                .setOutSideColor(0x50000000)
                .build();
        // The data is attached after build(); the picker shows the two labels from sexItems.
        sexOptions.setPicker(sexItems);
    }

    /**
     * Builds the birthday picker. date must be empty or start with yyyy-MM-dd, read by fixed
     * positions: "1995-07-20" gives year 1995, month index 7 - 1 = 6 and day 20. Any other layout
     * throws while parsing.
     */
    private void getBir(String date) {
        Calendar selectedDate = Calendar.getInstance();
        if (date.equals("")) {
            // Calendar months are zero-based, so this default is 1 January 1990.
            selectedDate.set(1990, 0, 1);
        } else {
            selectedDate.set(Integer.parseInt(date.substring(0, 4)),
                    Integer.parseInt(date.substring(5, 7))-1,
                    Integer.parseInt(date.substring(8, 10)));
        }

        // Selectable range runs from 1 January 1930 to today's date. endDate copies today's year,
        // month and day and keeps the current time of day from getInstance.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1930, 0, 1);
        Calendar nowDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(nowDate.get(Calendar.YEAR),
                nowDate.get(Calendar.MONTH),
                nowDate.get(Calendar.DAY_OF_MONTH));

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatted date goes into the shared field before postEditAge runs, because
                // that method reads it from there rather than from a parameter.
                transferdate = getTime(date);
                postEditAge();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("生日选择")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.parseColor("#FF030303"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setBgColor(Color.WHITE)
                .isCenterLabel(true)
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Holds the last picked birthday as yyyy-MM-dd; written by the time picker callback and read
     * by postEditAge both for the request and for the label on success.
     */
    String transferdate = "";

    /**
     * Formats with a new SimpleDateFormat on each call in the device's default time zone, e.g. a
     * Date on 20 July 1995 becomes "1995-07-20".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Runs on the worker thread. It fills the three option lists with China at index 0, its
     * provinces and their cities beneath it, then every country from the country file, each with a
     * single empty second and third level.
     */
    private void initJsonData() {//解析数据

        Log.e("33","开始解析本地城市数据");
        // Both files are read through GetJsonDataUtil by name, then mapped by Gson onto
        // CountryData and AreaCity.
        String JsonData = new GetJsonDataUtil().getJson(EditInfoActivity.this, "countryArea.json");//获取json文件数据
        String AreaCityJsonDara = new GetJsonDataUtil().getJson(EditInfoActivity.this, "chinaProvinceCity.json");
        CountryData cd = new Gson().fromJson(JsonData, CountryData.class);
        AreaCity ac = new Gson().fromJson(AreaCityJsonDara, AreaCity.class);

        // China is added by hand as the first top-level entry, which shifts every country from the
        // file up by one index.
        options1Items.add("中国");
        ArrayList<String> JsonBean2 = new ArrayList<>();//中国的省份列表（第二级）
        ArrayList<ArrayList<String>> JsonBean3 = new ArrayList<ArrayList<String>>();//各省份的城市列表
        //选项2
        for (int i = 0; i < ac.getData().size(); i++) {
            JsonBean2.add(ac.getData().get(i).getName());
            provinceIdList.add(ac.getData().get(i).getId());

            ArrayList<String> JsonBean3_l = new ArrayList<>();
            ArrayList<String> JsonBean3_ll = new ArrayList<>();
            for (int j = 0; j < ac.getData().get(i).getChildren().size(); j++) {
                JsonBean3_l.add(ac.getData().get(i).getChildren().get(j).getName());
                JsonBean3_ll.add(ac.getData().get(i).getChildren().get(j).getId());
            }
            JsonBean3.add(JsonBean3_l);
            cityIdList.add(JsonBean3_ll);
        }
        // Index 0 of the second and third levels is China's province and city data, matching
        // options1Items index 0.
        options2Items.add(JsonBean2);
        options3Items.add(JsonBean3);//添加城市数据
        //选项2结束

        //选项1
        ArrayList<String> JsonBean = new ArrayList<>();//国家列表（第一级）
        // Each country gets a one-item second level and a one-item third level holding an empty
        // string, so all three lists have the same length and the picker columns stay aligned.
        for (int i = 0; i < cd.getData().size(); i++) {
            JsonBean.add(cd.getData().get(i).getName());
            countryIdList.add(cd.getData().get(i).getId());

            ArrayList<String> JsonBean2_a = new ArrayList<>();
            JsonBean2_a.add("");
            options2Items.add(JsonBean2_a);
            ArrayList<ArrayList<String>> JsonBean3_a = new ArrayList<>();
            ArrayList<String> JsonBean3_aa = new ArrayList<>();
            JsonBean3_aa.add("");
            JsonBean3_a.add(JsonBean3_aa);
            options3Items.add(JsonBean3_a);
        }
        // Countries are appended after China, giving the offset used in the picker callback:
        // options1Items index 3 matches countryIdList index 2.
        options1Items.addAll(JsonBean);
        //选项1

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Builds the three-level location picker from the parsed lists; must run on the main thread
     * after initJsonData has finished.
     */
    private void initLocationData() {
        //条件选择器初始化
        locationPicker = new OptionsPickerBuilder(EditInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String address = "";
                // Index 0 is China: the country code is fixed, the province id comes from
                // provinceIdList and the city id from cityIdList. For example, options2 = 3 and
                // options3 = 1 give provinceIdList.get(3) and cityIdList.get(3).get(1), and the
                // city name becomes the address.
                if (options1 == 0) {
                    countryCode = "100000";
                    areaCode = provinceIdList.get(options2);
                    if (options3Items.size() > 0) {
                        cityCode = cityIdList.get(options2).get(options3);
                        address = options3Items.get(options1).get(options2).get(options3);
                    } else {
                        cityCode = "0";
                        address = options2Items.get(1).get(options2);
                    }
                } else {
                    address = options1Items.get(options1);
                    countryCode = countryIdList.get(options1 - 1);
                    areaCode = "0";
                    cityCode = "0";
                }
                // Uses the fields just set; the label is only updated once the server confirms.
                postEditLoc(countryCode, areaCode, cityCode, address);
            }
        })
                .setTitleText("所在地选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Three parallel nested lists: top level, second level per top entry, third level per
        // second entry.
        locationPicker.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread constructing the
     * activity, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_LOAD_DATA:
                    // The first MSG_LOAD_DATA creates and starts the worker, and the thread field
                    // keeps it afterwards.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    } else {
                        thread.start();
                    }
                    break;

                // Arrives after initJsonData finishes, so the picker is built on the handler's
                // thread from fully filled lists.
                case MSG_LOAD_SUCCESS:
                    initLocationData();
                    break;

                // Shows a parsing-error toast when this code is received.
                case MSG_LOAD_FAILED:
                    showToastMsg("城市数据解析异常");
                    break;
            }
        }
    };

    /**
     * Uploads the picked avatar as a multipart map. On success it saves the local path, notifies
     * listeners with type 0 and shows the new image.
     */
    private void postEditAvatar() {
        if (loadingPopup != null)
            loadingPopup.show();
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(avatarPath);
        // When the file is missing the map stays empty and the request is still sent, with no file
        // part.
        if (file.exists()) {
            RequestBody fq = RequestBody.create(MediaType.parse(avatarType), file);
            // The key carries a filename attribute after the field name, so the part's
            // Content-Disposition header names both "avatarFile" and the file's name.
            params.put("avatarFile\"; filename=\"" + file.getName(), fq);
        }
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postEditAvatar(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditInfoActivity.this, "user_signtoken", ""),
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String res = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(res);
                            if ("2000".equals(jo.get("code").toString())) {
                                // The local file path, not a server URL, is what gets saved as
                                // "user_avatar" and sent in the event.
                                PreferencesUtils.putString(EditInfoActivity.this, "user_avatar", avatarPath);
                                // Update events carry a type: 0 avatar, 1 nickname, 2 gender, 3
                                // location; the birthday request posts none.
                                EditUpdateInfo eui = new EditUpdateInfo();
                                eui.setType(0);
                                eui.setContent(avatarPath);
                                EventBus.getDefault().post(eui);
                                if (!isDestroyed()) {
                                    Glide.with(EditInfoActivity.this)
                                            .load(avatarPath)
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(CommonUtils.loadCircleTransform(EditInfoActivity.this,
                                                    R.mipmap.ic_img_default)).skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(editinfoAvatar);
                                }
                                // Unlike the other edits, which show a snackbar, avatar success
                                // uses a centered toast.
                                ToastUtil.showCenterConnerBlackToast(EditInfoActivity.this, 1, "头像修改成功");
                            } else {
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The username parameter is the new nickname and hides the field of the same name (the account
     * number) throughout this method and its callbacks.
     */
    private void postEditName(String username) {
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postEditName(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditInfoActivity.this, "user_signtoken", ""),
                        username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String res = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(res);
                            if ("2000".equals(jo.get("code").toString())) {
                                // On success the nickname is saved as "nick_name", broadcast as
                                // type 1 and shown in the label.
                                PreferencesUtils.putString(EditInfoActivity.this, "nick_name", username);
                                EditUpdateInfo eui = new EditUpdateInfo();
                                eui.setType(1);
                                eui.setContent(username);
                                EventBus.getDefault().post(eui);
                                editinfoName.setText(username);
                                // The snackbar attaches to whatever activity AppManager reports as
                                // current, which may not be this screen if the user has moved on.
                                TSnackbar.make(AppManager.AppManager.currentActivity().getWindow().getDecorView(), "昵称修改成功!", -1, 0)
                                        .setPromptThemBackground(Prompt.SUCCESS).show();
                            } else {
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * i is the zero-based picker index and sex its label; the server gets i + 1, so choosing the
     * second label sends 2.
     */
    private void postEditSex(int i, String sex) {
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postEditSex(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditInfoActivity.this, "user_signtoken", ""),
                        i + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String res = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(res);
                            if ("2000".equals(jo.get("code").toString())) {
                                // The same i + 1 value is saved as "user_sex" and sent as the type
                                // 2 event content.
                                PreferencesUtils.putString(EditInfoActivity.this, "user_sex", "" + (i + 1));
                                EditUpdateInfo eui = new EditUpdateInfo();
                                eui.setType(2);
                                eui.setContent((i + 1) + "");
                                EventBus.getDefault().post(eui);

                                // Keeps the picker opened on the confirmed choice next time.
                                sexOptions.setSelectOptions(i);
                                editinfoSex.setText(sex);
                                TSnackbar.make(AppManager.AppManager.currentActivity().getWindow().getDecorView(), "性别修改成功!", -1, 0)
                                        .setPromptThemBackground(Prompt.SUCCESS).show();
                            } else {
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the birthday held in transferdate. On success only the label changes: no preference is
     * written and no event is posted.
     */
    private void postEditAge() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postEditAge(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditInfoActivity.this, "user_signtoken", ""),
                        transferdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String res = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(res);
                            if ("2000".equals(jo.get("code").toString())) {
                                editinfoAge.setText(transferdate);
                                TSnackbar.make(AppManager.AppManager.currentActivity().getWindow().getDecorView(), "生日修改成功!", -1, 0)
                                        .setPromptThemBackground(Prompt.SUCCESS).show();
                            } else {
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The parameters hide the fields of the same names; address is the display text chosen in the
     * picker.
     */
    private void postEditLoc(String countryCode, String areaCode, String cityCode, String address) {
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .postEditLoc(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditInfoActivity.this, "user_signtoken", ""),
                        countryCode, areaCode, cityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String res = new String(responseBody.bytes());
                            // The raw response is logged at error level before parsing.
                            Log.e("33", "修改所在地:" + res);
                            JSONObject jo = new JSONObject(res);
                            if ("2000".equals(jo.get("code").toString())) {
                                EditUpdateInfo eui = new EditUpdateInfo();
                                // The chosen display text, a city name or a country name, is
                                // broadcast as type 3 and becomes the label.
                                eui.setType(3);
                                eui.setContent(address);
                                EventBus.getDefault().post(eui);
                                editinfoLoc.setText(address);
                                TSnackbar.make(AppManager.AppManager.currentActivity().getWindow().getDecorView(), "所在地修改成功!", -1, 0)
                                        .setPromptThemBackground(Prompt.SUCCESS).show();
                            } else {
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unregisters only when registered, matching the guarded register in initView, so the two
     * EventBus subscriber methods stop receiving events once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

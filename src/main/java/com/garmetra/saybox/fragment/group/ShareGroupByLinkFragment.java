/*
 * Shows a group's share link with its avatar, name and number, and lets the user copy the link,
 * open a share popup, copy the group number, open the group chat or reopen a closed group code.
 * The view is filled from fragment arguments and from a link cached in preferences, then a request
 * for the link decides by its response code whether the share actions or the closed panel show,
 * and installs click listeners that capture the fetched link. EventBus events trigger a refetch or
 * a visibility update, and reopening the code posts an event and fetches the link again. Both link
 * requests run on the io scheduler, report on the main thread and are tracked in one
 * CompositeDisposable that onDestroyView clears before the views are unbound. Static bitmap
 * helpers for circle cropping, a white rounded rim and dp conversion sit alongside a blocking
 * image download.
 */
package com.garmetra.saybox.fragment.group;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.TabShareGroupActivity;
import com.garmetra.saybox.bean.GroupShareLink;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.FinishWithGroupChatPage;
import com.garmetra.saybox.event.RefreshGroupManageNew;
import com.garmetra.saybox.event.RefreshQrCode;
import com.garmetra.saybox.event.RefreshShareLink;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShareGroupLinkPopup;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureGroupNewUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*群二维码分享/
* */
public class ShareGroupByLinkFragment extends BaseCommonFragment {
    /**
     * Bound by ButterKnife in initView; every bound field is null before that and again after
     * onDestroyView unbinds.
     */
    @BindView(R.id.group_qrcode_avatar)
    ImageView groupQrcodeAvatar;
    @BindView(R.id.group_qrcode_name)
    TextView groupQrcodeName;
    @BindView(R.id.group_qrcode_num)
    TextView groupQrcodeNum;
    @BindView(R.id.group_qrcode_share)
    TextView groupQrcodeShare;
    @BindView(R.id.group_qrcode_sendmsg)
    TextView groupQrcodeSendmsg;
    @BindView(R.id.qr_code_reopen)
    ImageView qrCodeReopen;
    @BindView(R.id.qr_code_close)
    LinearLayout qrCodeClose;
    @BindView(R.id.link_txt)
    TextView linkTxt;
    /**
     * Kept so onDestroyView can release the bindings made in initView.
     */
    Unbinder unbinder;
    /**
     * Loading overlay wrapping lpp, created in initView; both requests show it before subscribing
     * and dismiss it when a response or error arrives.
     */
    private BasePopupView loadingPopup;
    private LoadProPopup lpp;
    /**
     * Holds the subscriptions of both requests made here so onDestroyView can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private DrawLongPictureGroupNewUtil drawLongPictureUtil;

    /**
     * Returns a new ShareGroupByLinkFragment.
     */
    public static ShareGroupByLinkFragment newInstance() {
        // No arguments are attached here; the caller must set groupId, groupName, groupNumber and
        // groupAvatar with setArguments before the view is created, since initView reads
        // getArguments() without a null check.
        return new ShareGroupByLinkFragment();
    }

    private int isReadyQrShow = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sharegroup_bylink, container, false);
        // initView binds views, so it must run after inflation and before the view is returned.
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding comes first because every later step writes to the bound views.
        unbinder = ButterKnife.bind(this, view);



        // The check keeps a recreated view from registering twice; EventBus throws when the same
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        lpp = new LoadProPopup(getActivity());
        // Touches outside cannot dismiss the overlay, so it stays until a request callback
        // dismisses it.
        loadingPopup = new XPopup.Builder(getActivity())
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);


        // Avatar URL from the arguments, cropped to a circle, with the circular default image
        // shown until it loads; an empty string is used when the argument is absent.
        Glide.with(this).load(getArguments().getString("groupAvatar", ""))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(groupQrcodeAvatar);


        groupQrcodeName.setText(getArguments().getString("groupName"));
        groupQrcodeNum.setText(getArguments().getString("groupNumber"));

        // The link saved by the last successful fetch for this group is shown at once, before the
        // network request below returns.
        if (!PreferencesUtils.getString(getActivity(), "last_grouplink", "").equals("")
                && String.valueOf(getArguments().getString("groupId")).equals(PreferencesUtils.getString(getActivity(), "last_grouplink_groupid", ""))) {
            linkTxt.setText(PreferencesUtils.getString(getActivity(), "last_grouplink", ""));
        }

        if (CommonUtils.isNetworkAvailableAdd(getActivity())) {
            getUserQrcode();
        }


//发消息
        groupQrcodeSendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtil.singleClick rejects the tap.
                if (!ClickUtil.singleClick(v)) {
                    return;
                }

                // If a ChatActivity is already open, FinishWithGroupChatPage is posted and this
                // activity finishes; otherwise a new group chat starts. This listener only holds
                // until a 2000 response replaces it with the share popup listener.
                if (AppManager.AppManager != null) {
                    if (AppManager.AppManager.getTargetAct("ChatActivity") != null) {
                        EventBus.getDefault().post(new FinishWithGroupChatPage());
                        if (CommonUtils.isFragmentExist(getActivity())) {
                            getActivity().finish();
                        }
                    } else {
                        // The chat target id is the group id prefixed with "a", e.g. group 123
                        // gives "a123"; a missing id gives "a0".
                        RongIM.getInstance().startGroupChat(getActivity(), "a" + getArguments().getString("groupId", "0"), getArguments().getString("groupName"));
                    }
                } else {
                    RongIM.getInstance().startGroupChat(getActivity(), "a" + getArguments().getString("groupId", "0"), getArguments().getString("groupName"));
                }
            }
        });


        qrCodeReopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkAvailableAdd(getActivity())) {
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "网络已断开~");
                }
                // Type 1 takes the open branch of postOpenCloseQrcode.
                postOpenCloseQrcode(1);
            }
        });

        groupQrcodeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(getActivity())) {
                    // Copies the group number from the arguments as plain text under the given
                    // label.
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("说盒群号", getArguments().getString("groupNumber"));
                    if (cmb != null) {
                        cmb.setPrimaryClip(clip);
                    }
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "群号复制成功");
                }
            }
        });


        getUserQrcode();
    }


    //刷新二维码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshQrCode refreshQrCode) {
        // Runs on the main thread and is skipped when the fragment has no live activity. A stored
        // "1", or no stored value, hides the closed panel; any other value shows it and hides both
        // share actions.
        if (CommonUtils.isFragmentExist(getActivity())) {
            if (PreferencesUtils.getString(getActivity(), "isopen_qrcode", "1").equals("1")) {
                qrCodeClose.setVisibility(View.GONE);
            } else {
                qrCodeClose.setVisibility(View.VISIBLE);
                groupQrcodeShare.setVisibility(View.GONE);
                groupQrcodeSendmsg.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshShareLink refreshShareLink) {
        // Refetches the link, which redraws the text, the visibility and the listeners.
        getUserQrcode();
    }

    //获取群分享链接
    private void getUserQrcode() {
        // The overlay appears before the request and is dismissed in onNext after parsing, or in
        // onError.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // getGroupLink takes the system header, the stored sign token (empty if none) and the
        // group id from the arguments.
        RetrofitServiceManager
                .getInstance().create(UserInfo_Interface.class).getGroupLink(
                HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                getArguments().getString("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody bb) {
                        try {
                            // The whole body is read as a string with the platform charset;
                            // bytes() can throw IOException, caught below.
                            String jsondata = new String(bb.bytes());
                            JSONObject tuser = new JSONObject(jsondata);

                            // The code is compared as text, so a numeric 2000 and a string "2000"
                            // both match.
                            String code = tuser.get("code").toString();
                            // 2000 means the link is open, 2002 that it is closed, and any other
                            // code shows the server message.
                            if ("2000".equals(code)) {

                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    // hideOrShowMoreBtn(1) here and (0) for 2002 tell the host
                                    // activity whether the code is open; the cast requires this
                                    // fragment to be hosted by TabShareGroupActivity.
                                    TabShareGroupActivity tab = (TabShareGroupActivity) getActivity();
                                    if (tab != null) {
                                        tab.hideOrShowMoreBtn(1);
                                    }
                                }

                                Gson gson = new Gson();
                                // The same JSON is parsed again into GroupShareLink to read its
                                // data field, the link.
                                GroupShareLink mc = gson.fromJson(jsondata, GroupShareLink.class);

                                if (mc.getData() != null) {
                                    if (CommonUtils.isFragmentExist(getActivity())) {
                                        // Link and group id are saved together, so the next open
                                        // of the same group can show this link before the request
                                        // returns.
                                        PreferencesUtils.putString(getActivity(), "last_grouplink", mc.getData());
                                        PreferencesUtils.putString(getActivity(), "last_grouplink_groupid", String.valueOf(getArguments().getString("groupId")));
                                        linkTxt.setText(mc.getData());

                                        // This pair replaces any earlier listeners on the two
                                        // views and captures mc, so each tap uses the link from
                                        // the latest 2000 response.
                                        groupQrcodeShare.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (CommonUtils.isFragmentExist(getActivity())) {
                                                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData clip = ClipData.newPlainText("群分享", mc.getData());
                                                    if (cmb != null) {
                                                        cmb.setPrimaryClip(clip);
                                                        // The success toast shows only when the clipboard
                                                        // service was obtained.
                                                        ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                                                    }
                                                }

                                            }
                                        });


                                        groupQrcodeSendmsg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (CommonUtils.isFragmentExist(getActivity())) {
                                                    // The share popup receives the link and the group
                                                    // avatar, name and number from the arguments.
                                                    new XPopup.Builder(getActivity())
                                                            .hasShadowBg(true)
                                                            // 弹窗不随软键盘上移
                                                            .moveUpToKeyboard(false)
                                                            .asCustom(new ShareGroupLinkPopup(getActivity(), getActivity(), mc.getData(), getArguments().getString("groupAvatar"), getArguments().getString("groupName"), getArguments().getString("groupNumber"))).show();
                                                }


                                            }
                                        });
                                    }
                                }


                                // Set on every 2000 response, even when data is null, so the share
                                // actions show whenever the code is open.
                                qrCodeClose.setVisibility(View.GONE);
                                groupQrcodeShare.setVisibility(View.VISIBLE);
                                groupQrcodeSendmsg.setVisibility(View.VISIBLE);

                            } else if ("2002".equals(code)) {

                                if (CommonUtils.isFragmentExist(getActivity())) {
                                    TabShareGroupActivity tab = (TabShareGroupActivity) getActivity();
                                    if (tab != null) {
                                        tab.hideOrShowMoreBtn(0);
                                    }
                                }

                                Gson gson = new Gson();
                                GroupShareLink mc = gson.fromJson(jsondata, GroupShareLink.class);
                                if (mc.getData() != null) {
                                    linkTxt.setText(mc.getData());
                                }

                                // For a closed code the closed panel replaces both share actions,
                                // while any link in data is still shown as text.
                                qrCodeClose.setVisibility(View.VISIBLE);
                                groupQrcodeShare.setVisibility(View.GONE);
                                groupQrcodeSendmsg.setVisibility(View.GONE);
                            } else {
                                // 请求失败
                                showToastMsg(tuser.get("message").toString());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Dismissed after every parse outcome, including the caught JSON and IO
                        // failures, because it sits outside the try.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network and HTTP failures arrive here and show the throwable's text as a
                        // toast.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //开启或者关闭二维码
    private void postOpenCloseQrcode(int type) {

        // type 1 takes the open branch below and any other value the close branch; the overlay is
        // dismissed as soon as a response arrives, before parsing.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager
                .getInstance().create(UserInfo_Interface.class).openOrCloseGroupQrcode(
                HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                type, getArguments().getString("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody bb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }


                        try {
                            String jsondata = new String(bb.bytes());
                            JSONObject tuser = new JSONObject(jsondata);

                            String code = tuser.get("code").toString();
                            if ("2000".equals(code)) {
                                // RefreshGroupManageNew with type 0 and isChecked equal to the
                                // requested type is posted so other subscribers can follow the new
                                // state.
                                RefreshGroupManageNew refresh = new RefreshGroupManageNew();
                                refresh.setType(0);
                                refresh.setIsChecked(type);
                                EventBus.getDefault().post(refresh);

                                if (type == 1) {
                                    // The stored flag follows the request: "1" after opening, "0"
                                    // after closing.
                                    PreferencesUtils.putString(getActivity(), "isopen_groupqrcode", "1");
                                    qrCodeClose.setVisibility(View.GONE);
                                    showToastMsg("开启群二维码成功!");
                                    // Fetched again, so the share actions are set up as for an open code.
                                    getUserQrcode();

                                } else {
                                    PreferencesUtils.putString(getActivity(), "isopen_groupqrcode", "0");
                                    showToastMsg("关闭群二维码成功!");
                                }

                            } else {
                                // 请求失败
                                showToastMsg(tuser.get("message").toString());
                            }


                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Downloads an image with a blocking GET and decodes it; returns null on a non-200 status, on
     * any exception, or when the bytes are not a decodable image. It must run off the main thread:
     * Android throws on network access there, and the catch turns that into null.
     */
    public Bitmap getBitmap(String urlpath) {
        Bitmap map;
        URL url;
        HttpURLConnection conn;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            url = new URL(urlpath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");//设置请求方法为GET
            conn.setReadTimeout(2000);//设置读取超时时间为2秒
            conn.connect();
            int code = conn.getResponseCode();
            if (code != 200) {
                // Any final status other than 200 gives null before the body is read.
                Log.e("33", "网络连接失败----" + code);
                return null;
            }
            //进行读取图片用io流读取转换成字节数组
            is = conn.getInputStream();
            baos = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1, so the whole body is buffered before
            // decoding.
            byte[] buffer = new byte[8192];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] bytes = baos.toByteArray();
            map = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return map;
        } catch (Exception e) {
            return null;
        } finally {

            // Streams are closed in finally on every path, including the early null return.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 将传进来源图片转成圆形图片
     *
     * @param source
     * @return
     */
    public static Bitmap circleBitmap(Bitmap source) {
        // Null in gives null out; any exception while drawing also yields null.
        if (source == null) return null;
        try {
            //首先除去一个bitmap里面有些背景色的问题，这里新建一个空的有宽高的bitmap（底色默认是透明），方便后面做遮罩处理的时候，可以把空余的地方去除。
            int w = source.getWidth();
            // The output is square with the source width; e.g. a 100x60 source gives a 100x100
            // bitmap with the circle centred at (50,50), radius 50, and integer division makes
            // width 101 give 50 as well.
            Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            //在这个空bitmap上面画一个圆
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawCircle(w / 2, w / 2, w / 2, paint);//这里画的是覆盖整个bitmap的圆形（半径等于bitmap宽度的一半）。
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//只保留原图与圆形重叠的部分
            // Drawn at the origin without scaling; only the part of the source inside the w by w
            // circle survives.
            canvas.drawBitmap(source, 0, 0, paint);//画上原始的bitmap
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 before truncation; e.g. 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Expects a non-null bitmap, since it is dereferenced at once.
     */
    public static Bitmap getRoundeBitmapWithWhite(Bitmap bitmap) {
        //生成合适的bitmap对象。并且新bitmap边空出白边。
        Bitmap outputBitmap = null;
        int len = 0;
        // len is the shorter side, e.g. a 100x120 bitmap gives 100, then 114 once the margin is
        // added.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            len = bitmap.getWidth();
        } else {
            len = bitmap.getHeight();
        }
        //假设需要宽白边7像素。
        len += 14;
        // Square canvas of len by len; the source drawn at (7,7) keeps its own size, so in the
        // 100x120 example it spans 7 to 107 across and is clipped at 114 down.
        outputBitmap = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        //绘制背景
        int backgroundColor = Color.parseColor("#FFFFFF");
        final int color = backgroundColor;
        // Radius is len/2 in integer arithmetic, so both 114 and 115 give 57.
        float roundPuto = len / 2;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawBitmap(bitmap, 7, 7, paint);
        //使用 DST_ATOP，只保留圆形范围内的图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // 圆形填充渐变(RadialGradient)
        RadialGradient radialGradient=new RadialGradient(roundPuto,roundPuto,roundPuto,new int[]{Color.WHITE,Color.WHITE,Color.parseColor("#AAAAAAAA")},new float[]{0.0f,0.97f,1.0f},Shader.TileMode.CLAMP);
        // The gradient stays white up to 97% of the radius and blends to the fixed edge colour
        // over the last 3%, e.g. from about 55.3 to 57 pixels for radius 57.
        paint.setShader(radialGradient);
        // With DST_ATOP, inside the circle the pixels the bitmap covered keep their colour and the
        // transparent margin takes the gradient, giving a white rim with a shaded edge.
        canvas.drawCircle(roundPuto,roundPuto,roundPuto,paint);

        return outputBitmap;
    }

    public void setLinkText(String link) {
        // linkTxt is null before the view is bound and after onDestroyView, so a call at those
        // times is ignored.
        if (linkTxt != null) {
            linkTxt.setText(link);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops RefreshQrCode and RefreshShareLink from reaching a view being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing disposes pending requests before unbind nulls the views their callbacks write
        // to; clear, unlike dispose, leaves the container usable for the next view.
        disposables.clear();
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        if (unbinder != null) {
            // Nulls every bound field; after this, listeners and setLinkText find null views.
            unbinder.unbind();
        }
    }
}

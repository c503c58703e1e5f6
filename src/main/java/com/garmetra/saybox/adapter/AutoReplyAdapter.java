/*
 * Displays greeting auto-replies as swipeable rows, where type 2 is an image reply and every other
 * type is a text reply, and lets the user open, change or delete each reply. Tapping a row opens
 * the editor that matches its type. Change offers a text or an image replacement; a picked image
 * is base64-encoded and posted as an edit. Delete posts a removal request. Results leave through
 * EventBus: a DeleteAutoReply carrying the row position after a delete, and a RefreshAutoReply
 * after an image edit. Both requests share one loading popup that is shown before the call and
 * dismissed on any response or error.
 */
package com.garmetra.saybox.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.EditImgReplyActivity;
import com.garmetra.saybox.activity.UserActivity.EditTxtReplyActivity;
import com.garmetra.saybox.bean.AutoReply;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.DeleteAutoReply;
import com.garmetra.saybox.event.RefreshAutoReply;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 打招呼(自动回复adapter)
 */
public class AutoReplyAdapter extends BaseQuickAdapter<AutoReply.DataBean, BaseViewHolder> {

    /**
     * Stays null if no activity was current when the adapter was built. Every use checks for null,
     * so requests still run, just without a spinner.
     */
    private BasePopupView loadingPopup;

    /**
     * Keeps the open or closed state of each swipe layout under its item's id string, so a
     * recycled row does not show another item's revealed actions.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    /**
     * The loading popup is created once here, against the activity that is current at construction
     * time, and is reused for every request this adapter makes.
     */
    public AutoReplyAdapter(int layoutResId, List<AutoReply.DataBean> data) {
        super(layoutResId, data);

        if (AppManager.AppManager.currentActivity() != null) {
            loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity()).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");
        }
    }

    /**
     * Runs for each row as it is bound, including rows that are recycled. Both message views have
     * their visibility set on every call, so no state from a previous item is left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, AutoReply.DataBean item) {

        //侧滑控件
        SwipeRevealLayout swipe_container = helper.getView(R.id.swipe_container);

        //控件复用
        viewBinderHelper.bind(swipe_container, "" + item.getCId());

        FrameLayout itemClick = helper.getView(R.id.item_click);//点击事件
        RelativeLayout itemChange = helper.getView(R.id.item_change);//修改打招呼内容
        RelativeLayout itemDelete = helper.getView(R.id.item_delete);//删除打招呼内容

        TextView txMessage = helper.getView(R.id.tx_message);//文字打招呼
        ImageView imgMessage = helper.getView(R.id.img_message);//图片打招呼

        //判断是文字还是图片
        if (item.getCType() == 2) {//2是图片
            // Only type 2 is shown as an image. Type 1, and any other value, falls through to the
            // text branch.
            txMessage.setVisibility(View.GONE);
            Glide.with(mContext).load(item.getImgPath()).placeholder(R.mipmap.ic_img_default).into(imgMessage);
            imgMessage.setVisibility(View.VISIBLE);

        } else {
            // Hiding the image view here stops a row recycled from an image item from still
            // showing that item's picture.
            imgMessage.setVisibility(View.GONE);
            txMessage.setText(item.getContent());
            txMessage.setVisibility(View.VISIBLE);
        }


        //点击整条
        itemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("33", "swipe_container点击");

                // The editor screen is chosen by type. The image editor gets the URL and id as
                // "picurl" and "picid"; the text editor gets the content and id as "txtReply" and
                // "cid". Ids are sent as strings.
                if (item.getCType() == 2) {//图片
                    mContext.startActivity(new Intent(mContext, EditImgReplyActivity.class).putExtra("picurl", item.getImgPath()).putExtra("picid", "" + item.getCId()));
                } else {
                    mContext.startActivity(new Intent(mContext, EditTxtReplyActivity.class).putExtra("txtReply", item.getContent()).putExtra("cid", "" + item.getCId()));
                }

            }
        });

        //点击修改打招呼内容
        itemChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("33", "item_change点击");

                // Closes the revealed actions with animation before the choice sheet opens, so the
                // row is not left swiped open behind it.
                swipe_container.close(true);

                SheetDialog sheetDialog = new SheetDialog(mContext, "取消").builder();

                sheetDialog.setTitle("请选择");
                // For "文字", the current text is prefilled only when the reply is already text
                // (type 1). An image reply opens the text editor empty but with the same id, so
                // saving there turns that reply into text.
                sheetDialog.addSheetItem("文字", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (item.getCType() == 1) {//如果原本就是文字
                            mContext.startActivity(new Intent(mContext, EditTxtReplyActivity.class).putExtra("txtReply", item.getContent()).putExtra("cid", "" + item.getCId()));
                        } else {//如果原本不是文字
                            mContext.startActivity(new Intent(mContext, EditTxtReplyActivity.class).putExtra("txtReply", "").putExtra("cid", "" + item.getCId()));
                        }

                    }
                }).addSheetItem("图片", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        // The picker is attached to the current activity. If there is none,
                        // choosing "图片" does nothing.
                        if (AppManager.AppManager.currentActivity() != null) {
                            //图片选择器
                            ImagePicker.withMulti(new WXImgPickerPresenter())//指定presenter
                                    .mimeTypes(MimeType.ofImage())//只选择图片
                                    .setColumnCount(4)//每列数量
                                    .showCamera(true)
                                    .setSelectMode(0)//单选
                                    .setMaxCount(1)//只选择一张
                                    .pick(AppManager.AppManager.currentActivity(), new OnImagePickCompleteListener() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            // An empty result, such as a cancelled pick, is
                                            // ignored. Since the max count is 1, only the first
                                            // item is used.
                                            if (items.size() > 0) {
                                                // GIFs are rejected by an exact match on the
                                                // "image/gif" mime type before any encoding or
                                                // upload happens.
                                                if (items.get(0).getMimeType().equals("image/gif")) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "无法选择gif图片");
                                                } else {
                                                    postEditImgReply(items.get(0).getMimeType(), items.get(0).getPath(), "" + item.getCId());
                                                }
                                            }
                                        }
                                    });
                        }

                    }
                }).show();
            }
        });

        //点击删除打招呼内容
        itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("33", "item_delete点击");
                // The position is read when the button is clicked rather than captured during
                // binding, so it reflects where the row is now. Posting it in DeleteAutoReply
                // depends on this value.
                postDeleteAutoReply("" + item.getCId(), helper.getAdapterPosition());
            }
        });

    }

    //删除打招呼内容
    private void postDeleteAutoReply(String cid, int posi) {
        // Does not remove the row itself. On code "2000" it posts a DeleteAutoReply with the
        // position, and whoever subscribes to that event must remove the row.
        if (loadingPopup != null) {//显示加载弹窗
            loadingPopup.show();
        }

        // The request runs on an IO thread and the callbacks run on the main thread, so the popup
        // and toasts are handled on the UI thread.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postDeleteReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        try {
                            // Reads the whole body into a string using the platform default
                            // charset.
                            String json = new String(rb.bytes());
                            Log.e("33", "删除打招呼内容:" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            // The code is compared as text, so "2000" matches whether the JSON
                            // holds a number or a string.
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {//请求成功
                                DeleteAutoReply deleteAutoReply = new DeleteAutoReply();
                                deleteAutoReply.setPosi(posi);
                                EventBus.getDefault().post(deleteAutoReply);
                            } else {
                                // Any other code shows the server's "message". If that key is
                                // missing, a JSONException is thrown and handled by the catch
                                // below.
                                CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // On a read or parse failure the popup is already dismissed, nothing
                            // is shown to the user, and the list is left unchanged.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network and HTTP failures show the throwable's toString() as the toast
                        // text.
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //修改图片回复(打招呼里修改图片文字)
    private void postEditImgReply(String imgType, String imgPath, String cid) {

        if (loadingPopup != null) {//显示加载弹窗
            loadingPopup.show();
        }

        // Encodes the file at the given path as base64 text. A null result means the conversion
        // failed: the popup is closed and the method returns before any request is sent.
        String bitmapSteam = CommonUtils.bitmapToStringCommon(imgPath);
        if (bitmapSteam == null) {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
            CommonUtils.comToast(mContext, "图片转Bitmap失败,请稍后再试");
            return;
        }
        // Builds a data URI. For example, "image/jpeg" with encoded text E becomes
        // "data:image/jpeg;base64,E"; the trim removes leading and trailing whitespace from E.
        bitmapSteam = "data:" + imgType + ";base64," + bitmapSteam.trim();

        // The argument 2 marks the reply as an image, matching the getCType() == 2 check used in
        // convert.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postEditReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), cid, 2, bitmapSteam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        try {
                            String json = new String(rb.bytes());
                            Log.e("33", "修改图片招呼内容:" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {//请求成功
                                // The item is not updated in place. RefreshAutoReply asks the
                                // subscriber to reload the list.
                                EventBus.getDefault().post(new RefreshAutoReply());
                            } else if ("2002".equals(code)) {
                                // Code "2002" shows a tip popup that cannot be closed by touching
                                // outside it or pressing back, passing in both the server message
                                // and the code.
                                if (mContext != null) {

                                    new XPopup.Builder(mContext)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(mContext, jsonObject.get("message").toString(), "", code)).show();

                                }
                            } else {
                                // Every other code shows the server's "message" as a toast.
                                CommonUtils.comToast(mContext, jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Shows the error's toString() as a toast, just as the delete request
                        // does.
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }




}

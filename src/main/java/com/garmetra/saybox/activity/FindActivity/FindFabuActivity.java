/*
 * Runs the screen for composing a post with text, up to nine pictures and one optional web link,
 * and saves or discards the draft when the screen is left. Text and picture state live in the edit
 * field and two parallel lists, lifePhotos for the grid and basePhotos for picture data. Every
 * picture add, remove or reorder must update both lists at the same index. EventBus events from
 * other screens change the visibility mode, delete a picture or insert a link, and each change
 * re-runs the same rule that picks the publish icon. Publishing writes a ThreadFabuData record to
 * Realm, clears the draft preferences, posts updateFind and hands the data to FabuThreadService
 * before finishing.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.PhotoUpAdapter;
import com.garmetra.saybox.bean.PicInfoFabu;
import com.garmetra.saybox.bean.ThreadFabuData;
import com.garmetra.saybox.common.BaseFabuActivity;
import com.garmetra.saybox.common.FabuLink;
import com.garmetra.saybox.event.DelFabuPicEvent;
import com.garmetra.saybox.event.UpdateFindMode;
import com.garmetra.saybox.event.updateFind;
import com.garmetra.saybox.listener.CustomItemDragCallback;
import com.garmetra.saybox.service.FabuThreadService;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Draft state is kept in three preference keys: find_txt holds the raw text, find_link holds the
 * link and find_img holds picture paths joined by "&&&". initView reads them back, and the cancel
 * button, back key and publish paths write or clear them.
 */
public class FindFabuActivity extends BaseFabuActivity {


    @BindView(R.id.fabu_cancel)
    RelativeLayout fabuCancel;
    @BindView(R.id.fabu_btn)
    RelativeLayout fabuBtn;
    @BindView(R.id.fabu_btn_img)
    ImageView fabuBtnImg;

    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    @BindView(R.id.fabu_isshow)
    RelativeLayout fabuIsshow;
    @BindView(R.id.isshow_img)
    ImageView isshowImg;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.fabu_pic)
    RelativeLayout fabuPic;
    @BindView(R.id.fabu_link)
    RelativeLayout fabuLink;

    /**
     * Holds the paths shown in the picture grid, in display order, and also serves as the
     * adapter's data. While fewer than nine pictures are held it ends with one empty-string entry
     * that draws the add tile, so it is either basePhotos.size() + 1 or exactly 9 long.
     */
    private List<String> lifePhotos;
    /**
     * Holds one PicInfoFabu per real picture, with path, MIME type and display size. Index i
     * matches lifePhotos index i, which is why removals and drag swaps apply the same index to
     * both lists. Its size is the picture count used by every nine-picture limit check.
     */
    private List<PicInfoFabu> basePhotos;
    private PhotoUpAdapter pua;

    /**
     * Decides whether leaving the screen with content asks to save the draft. Picks, removals and
     * delete-key presses set it. The text watcher overwrites it after every text change, so it
     * ends up true only while the field is non-empty.
     */
    private boolean isEdit = false;
    /**
     * Visibility mode sent with the post and passed to WhoSeeFindActivity. UpdateFindMode events
     * replace it, and a value of 1 switches the icon to the secret image.
     */
    private int mode = 2;

    private String linkcontent = "";
    /**
     * Marks that the text already holds the link placeholder, so the link button refuses a second
     * link. The delete-key handler clears it again when it removes the placeholder.
     */
    private boolean isHasLink = false;
    private boolean isCanFabu = false;

    private String justifyCode = "0";
    private String justifyMsg = "";

    private BasePopupView loadingPopup;
    /**
     * Drag-and-swipe callback attached to the picture grid. It is built with the starting picture
     * count, then told how many pictures are added by addItem and that one was removed by
     * removeItem(1).
     */
    private CustomItemDragCallback itemDragAndSwipeCallback;

    @Override
    public void setRes() {
        res = R.layout.activity_findfabu;
    }

    /**
     * Applies a visibility mode chosen on another screen. Mode 1 shows the secret icon and every
     * other value shows the visible icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateFindMode ufm) {
        mode = ufm.getMode();
        if (mode == 1) {
            isshowImg.setImageResource(R.mipmap.btn_secret);
        } else {
            isshowImg.setImageResource(R.mipmap.btn_visible);
        }
    }

    /**
     * Removes a picture when a DelFabuPicEvent arrives, for example when the picture detail screen
     * deletes one. The same index is removed from both lists so they stay aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DelFabuPicEvent dfpe) {
        isEdit = true;
        itemDragAndSwipeCallback.removeItem(1);
        lifePhotos.remove(dfpe.getPosi());
        basePhotos.remove(dfpe.getPosi());
        // Putting back the add tile only when the count drops to 8 works because at 9 pictures the
        // grid has no tile. Example: 9 pictures and no tile, delete one, 8 remain, and the empty
        // entry is appended at the end.
        if (basePhotos.size() == 8) {
            lifePhotos.add("");
        }
        pua.notifyDataSetChanged();
        // Picks the publish icon: disabled above 510 trimmed characters, enabled for more than 4
        // characters with no pictures, enabled whenever at least one picture is held, and disabled
        // otherwise. The same chain appears after every change to text or pictures.
        if (edtContent.getText().toString().trim().length() > 510) {
            fabuBtnImg.setImageResource(R.mipmap.fabu_no);
        } else if (edtContent.getText().toString().trim().length() > 4 && basePhotos.size() == 0) {
            fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
        } else if (basePhotos.size() > 0) {
            fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
        } else {
            fabuBtnImg.setImageResource(R.mipmap.fabu_no);
        }

    }

    /**
     * Appends the link placeholder "[link] 网页链接" to the current text and styles it. The
     * placeholder is 11 characters: 6 for "[link]", 1 space and 4 for the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FabuLink fabuLink) {
        // Measures the current text plus the placeholder. When the sum passes 510, the input
        // filter is rebuilt from that larger figure so the placeholder is not cut off.
        int len = CommonUtils.getStringTureLength(edtContent.getText().toString()) + CommonUtils.getStringTureLength("[link] 网页链接");
        if (len > 510) {
            edtContent.setFilters(new InputFilter[]{CommonUtils.lengthResult(len)});
        }
        linkcontent = fabuLink.getContent();
        String content = edtContent.getText().toString();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_web_link);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(content + "[link] 网页链接");
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // Draws the icon over the 6 characters of "[link]". Example: for existing text "abc"
        // (length 3) the icon span covers 3 to 9, skips the space at 9, and the next span colours
        // the label at 10 to 14.
        spannableString.setSpan(span, content.length(), content.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4E73CB")), content.length() + 7, content.length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edtContent.setText(spannableString);
        edtContent.requestFocus();
        edtContent.setSelection(edtContent.getText().toString().length());
        // The keyboard is shown after a 100 ms delay, once the new text and selection have been
        // applied to the field.
        edtContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showSoftInput(FindFabuActivity.this);
            }
        }, 100);
        isHasLink = true;
    }

    /**
     * Binds views, registers for events, restores any saved draft and sets up the picture grid and
     * every button handler. The input filter is set only after the draft text is restored, and the
     * text watcher is added after that, so restoring neither trips the 510 filter nor marks the
     * screen as edited.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The check keeps a second register call from throwing if initView runs again while the
        // activity is still registered. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        mImmersionBar.titleBarMarginTop(rlTitlebar)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .init();

        // Tidies the clipboard before the user can paste into the field.
        getPasteString();

        lifePhotos = new ArrayList<>();
        basePhotos = new ArrayList<>();
        // Rebuilds the picture lists from the saved "&&&"-joined paths. Each entry goes into
        // lifePhotos for display and into basePhotos as a PicInfoFabu.
        if (!PreferencesUtils.getString(FindFabuActivity.this, "find_img", "").equals("")) {
            String[] urls = PreferencesUtils.getString(FindFabuActivity.this, "find_img", "").split("&&&");
            for (int i = 0; i < urls.length; i++) {
                lifePhotos.add(urls[i]);
                PicInfoFabu picInfoFabu = new PicInfoFabu();
                // With inJustDecodeBounds set, BitmapFactory reads only the image header and fills
                // outMimeType without loading pixels, so each saved picture costs little to
                // restore. Width and height are not set here, unlike pictures added through
                // setPhotoNew.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(urls[i], options);
                picInfoFabu.setType(options.outMimeType);
                picInfoFabu.setPath(urls[i]);
                basePhotos.add(picInfoFabu);
            }
        }

        // Adds the add tile unless nine pictures were restored. This keeps the rule that
        // lifePhotos ends with "" exactly when fewer than nine pictures are held.
        if (lifePhotos.size() < 9) {
            lifePhotos.add("");
        }

        if (!PreferencesUtils.getString(FindFabuActivity.this, "find_txt", "").equals("")) {
            edtContent.setText(PreferencesUtils.getString(FindFabuActivity.this, "find_txt", ""));
            edtContent.setSelection(edtContent.getText().toString().length());
            // Enables the publish icon for restored text of 5 to 510 trimmed characters. Restored
            // pictures alone do not change the icon here.
            if (edtContent.getText().toString().trim().length() > 4 && edtContent.getText().toString().trim().length() <= 510) {
                fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
            }
        }

        // Restores a saved link by styling the placeholder inside the saved text. find_link is
        // written only when the saved text contained "[link]", so the text is expected to hold it.
        if (!PreferencesUtils.getString(FindFabuActivity.this, "find_link", "").equals("")) {
            linkcontent = PreferencesUtils.getString(FindFabuActivity.this, "find_link", "");
            String content = PreferencesUtils.getString(FindFabuActivity.this, "find_txt", "");
            // The placeholder position comes from the saved text, and its prefix length
            // sub.length() becomes the offset for both spans, with the same 6/7/11 layout used
            // when a link is first inserted.
            int linkIndex = content.indexOf("[link]");
            String sub = PreferencesUtils.getString(FindFabuActivity.this, "find_txt", "").substring(0, linkIndex);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_web_link);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(PreferencesUtils.getString(FindFabuActivity.this, "find_txt", ""));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, sub.length(), sub.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4E73CB")), sub.length() + 7, sub.length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            edtContent.setText(spannableString);
            edtContent.setSelection(edtContent.getText().toString().length());
            edtContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showSoftInput(FindFabuActivity.this);
                }
            }, 100);
            isHasLink = true;

        }

        // Caps the field through the InputFilter built by CommonUtils.lengthResult(510). This
        // replaces any filter set while a link was being restored.
        edtContent.setFilters(new InputFilter[]{CommonUtils.lengthResult(510)});
        edtContent.addTextChangedListener(new EdtListener());

        // Sets up a three-column grid on lifePhotos with 4-unit spacing, and enables drag handles
        // on each item's pic_url view through the ItemTouchHelper.
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        pua = new PhotoUpAdapter(R.layout.item_fabu_pic, lifePhotos);
        rvPic.addItemDecoration(new SpaceItemDecoration(4));
        // The callback receives the picture count, not lifePhotos.size(), so the trailing add tile
        // is not counted.
        itemDragAndSwipeCallback = new CustomItemDragCallback(pua, basePhotos.size());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvPic);
        pua.enableDragItem(itemTouchHelper, R.id.pic_url, true);
        // The drag listener swaps both lists as items move, keeping grid order and picture data in
        // step.
        pua.setOnItemDragListener(onItemDragListener);
        rvPic.setAdapter(pua);
        pua.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        pua.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the last entry opens the picker only when fewer than nine pictures are
                // held, because only then is that entry the add tile. With nine pictures the last
                // entry is a real picture and opens the detail screen like any other.
                if (view.getId() == R.id.pic_url) {
                    if (position == lifePhotos.size() - 1) {
                        if (basePhotos.size() < 9) {
                            setPhotoNew();
                        } else {
                            // Passes the tapped path and the full grid list, which may include the
                            // trailing empty tile entry.
                            startActivity(new Intent(FindFabuActivity.this, FabuPicDetailActivity.class).putExtra("picUrl", lifePhotos.get(position)).putStringArrayListExtra("picUrlList", (ArrayList<String>) lifePhotos));
                        }
                    } else {
                        startActivity(new Intent(FindFabuActivity.this, FabuPicDetailActivity.class).putExtra("picUrl", lifePhotos.get(position)).putStringArrayListExtra("picUrlList", (ArrayList<String>) lifePhotos));
                    }
                } else {
                    // Any child other than pic_url is treated as the delete control. It removes
                    // that position from both lists and puts back the add tile when the count
                    // drops to 8.
                    isEdit = true;
                    itemDragAndSwipeCallback.removeItem(1);
                    lifePhotos.remove(position);
                    basePhotos.remove(position);
                    if (basePhotos.size() == 8) {
                        lifePhotos.add("");
                    }
                    pua.notifyDataSetChanged();
                    if (edtContent.getText().toString().trim().length() > 510) {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                    } else if (edtContent.getText().toString().trim().length() > 4 && basePhotos.size() == 0) {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
                    } else if (basePhotos.size() > 0) {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
                    } else {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                    }
                }
            }
        });

        // The cancel button works the same way as the back key.
        fabuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no text and no pictures there is nothing to keep, so every draft key that
                // holds a value is cleared and the screen closes at once.
                if (edtContent.getText().toString().equals("") && basePhotos.size() == 0) {
                    if (!PreferencesUtils.getString(FindFabuActivity.this, "find_txt", "").equals("")) {
                        PreferencesUtils.putString(FindFabuActivity.this, "find_txt", "");
                    }
                    if (!PreferencesUtils.getString(FindFabuActivity.this, "find_link", "").equals("")) {
                        PreferencesUtils.putString(FindFabuActivity.this, "find_link", "");
                    }
                    if (!PreferencesUtils.getString(FindFabuActivity.this, "find_img", "").equals("")) {
                        PreferencesUtils.putString(FindFabuActivity.this, "find_img", "");
                    }
                    finish();
                } else {
                    // Asks only when something was edited. Otherwise the screen closes and any
                    // saved draft is left as it was.
                    if (isEdit) {
                        new XPopup.Builder(FindFabuActivity.this)
                                .setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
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
                                .asConfirm("提示", "是否保存此次编辑?",
                                        "不保存", "保存",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // "保存" saves the raw text, including the
                                                // placeholder, so initView can style the link again
                                                // on the next visit. The link is saved only while
                                                // the text still holds "[link]".
                                                PreferencesUtils.putString(FindFabuActivity.this, "find_txt", edtContent.getText().toString());
                                                if (edtContent.getText().toString().contains("[link]")) {
                                                    PreferencesUtils.putString(FindFabuActivity.this, "find_link", linkcontent);
                                                } else {
                                                    PreferencesUtils.putString(FindFabuActivity.this, "find_link", "");
                                                }
                                                // Paths are joined with "&&&" and the trailing
                                                // separator is cut off. Example: paths a and b give
                                                // "a&&&b&&&", minus 3 characters, which is "a&&&b".
                                                // With no pictures find_img is left as it was.
                                                if (basePhotos.size() > 0) {
                                                    StringBuilder stringBuilder = new StringBuilder();
                                                    for (int i = 0; i < basePhotos.size(); i++) {
                                                        stringBuilder.append(basePhotos.get(i).getPath());
                                                        stringBuilder.append("&&&");
                                                    }
                                                    String data = stringBuilder.toString().substring(0, stringBuilder.length() - 3);
                                                    PreferencesUtils.putString(FindFabuActivity.this, "find_img", data);
                                                }
                                                finish();
                                            }
                                        }, new OnCancelListener() {
                                    // "不保存" clears every non-empty draft key before closing.
                                    @Override
                                    public void onCancel() {
                                        if (!PreferencesUtils.getString(FindFabuActivity.this, "find_txt", "").equals("")) {
                                            PreferencesUtils.putString(FindFabuActivity.this, "find_txt", "");
                                        }
                                        if (!PreferencesUtils.getString(FindFabuActivity.this, "find_link", "").equals("")) {
                                            PreferencesUtils.putString(FindFabuActivity.this, "find_link", "");
                                        }
                                        if (!PreferencesUtils.getString(FindFabuActivity.this, "find_img", "").equals("")) {
                                            PreferencesUtils.putString(FindFabuActivity.this, "find_img", "");
                                        }
                                        finish();
                                    }
                                },

                                        false)
                                .show();
                    } else {
                        finish();
                    }
                }
            }
        });

        // The checks run in order, so the length limit wins first. Text of 1 to 4 trimmed
        // characters is refused only when there are no pictures. Any post with pictures is
        // published as mode 1 no matter how long the text is, up to the 510 limit.
        fabuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtContent.getText().toString().trim().length() > 510) {
                    fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                    showToastMsg("文字长度不能大于255个字符哦");
                } else if (edtContent.getText().toString().trim().length() == 0 && basePhotos.size() == 0) {
                    fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                    showToastMsg("图片或文字不能都为空哦");
                } else if (edtContent.getText().toString().trim().length() <= 4 && basePhotos.size() == 0) {
                    fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                    showToastMsg("文字长度必须大于4个字符哦");
                } else if (edtContent.getText().toString().trim().length() > 4 && basePhotos.size() == 0) {
                    postFabu(true, 0);
                } else if (basePhotos.size() > 0) {
                    postFabu(true, 1);
                }
            }
        });

        // Opens the picker unless nine pictures are already held.
        fabuPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (basePhotos.size() < 9) {
                    setPhotoNew();
                } else {
                    showToastMsg("最多只能上传9张图片哦");
                }
            }
        });

        // Only one link per post: once the placeholder is in the text, the link screen is not
        // opened again. The link screen's result arrives later as a FabuLink event.
        fabuLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHasLink) {
                    showToastMsg("链接已存在!");
                } else {
                    startActivity(new Intent(FindFabuActivity.this, FabuLinkActivity.class));
                }
            }
        });

        // Opens the visibility screen with the current mode. The new choice comes back as an
        // UpdateFindMode event.
        fabuIsshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FindFabuActivity.this, WhoSeeFindActivity.class).putExtra("mode", mode));
            }
        });

        // Waits 500 ms so the window has been laid out, then focuses the field and opens the
        // keyboard unless it is already showing.
        edtContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSoftShowing()){
                    edtContent.requestFocus();
                    CommonUtils.showSoftInput(FindFabuActivity.this);
            }
            }
        }, 500);
    }

    /**
     * Estimates whether the keyboard is open from the window's visible frame: it counts as open
     * when the visible bottom is above two-thirds of the decor view height. Example: a 2400-pixel
     * decor view gives 1600, and a visible bottom of 1400 returns true.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Rewrites the clipboard so a pasted share text carries only its link.
     */
    private void getPasteString() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager myClip;
                    myClip = ((ClipboardManager) FindFabuActivity.this.getSystemService(Context.CLIPBOARD_SERVICE));
                    ClipData dd = myClip.getPrimaryClip();
                    if (dd != null && dd.getItemCount() > 0) {
                        ClipData.Item path = dd.getItemAt(0);
                        CharSequence clipText = path.getText();

                        // For clip text containing the short-link host checked here, the kept part
                        // runs from the first "http" up to the " 复制" marker. The clipboard is
                        // rewritten only when both are found in that order.
                        if (clipText != null && clipText.toString().contains("v.douyin.com")) {
                            int start = clipText.toString().indexOf("http");
                            int end = clipText.toString().indexOf(" 复制");
                            // keep only the link part of a shared douyin text
                            if (start >= 0 && end > start) {
                                String text = clipText.toString().substring(start, end);
                                ClipboardManager clipboardManager = (ClipboardManager) FindFabuActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setText(text);
                            }
                        }
                    }
                }

            });
        } catch (Exception e) {
            Log.e("33", "getFromClipboard error");
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Handles results from PictureSelector started by selectLifePhoto. It adds the chosen pictures
     * to both lists and re-evaluates the publish icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    isEdit = true;
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<PicInfoFabu> temp = new ArrayList<>();
                    List<String> temp1 = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        PicInfoFabu picInfoFabu = new PicInfoFabu();
                        picInfoFabu.setType(selectList.get(i).getPictureType());
                        // Whether the first selected item was compressed decides, for every item,
                        // whether its compressed path or its original path is used.
                        if (selectList.get(0).isCompressed()) {
                            temp1.add(selectList.get(i).getCompressPath());
                            picInfoFabu.setPath(selectList.get(i).getCompressPath());
                        } else {
                            temp1.add(selectList.get(i).getPath());
                            picInfoFabu.setPath(selectList.get(i).getPath());
                        }
                        temp.add(picInfoFabu);
                    }

                    // New pictures go to the end of basePhotos and are inserted into the grid just
                    // before the last entry, the add tile, so indices stay matched. Once nine
                    // pictures are held, the last grid entry, the tile, is removed.
                    basePhotos.addAll(temp);
                    itemDragAndSwipeCallback.addItem(selectList.size());
                    pua.addData(lifePhotos.size() - 1, temp1);
                    if (basePhotos.size() == 9) {
                        pua.remove(lifePhotos.size() - 1);
                    }
                    pua.notifyDataSetChanged();
                    if (edtContent.getText().toString().trim().length() > 510) {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                    } else if (edtContent.getText().toString().trim().length() > 4 && basePhotos.size() == 0) {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
                    } else if (basePhotos.size() > 0) {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
                    } else {
                        fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the cache subfolder used as PictureSelector's compression output, creating it first
     * so the library can write there.
     */
    private String getPath() {
        String path = getCacheDir() + "/unipiccompress/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Asks for storage and camera permission, then lets the user choose between the camera (one
     * picture) and the gallery (up to limitNum). Both results return through onActivityResult
     * under CHOOSE_REQUEST.
     */
    private void selectLifePhoto(int limitNum) {
        RxPermissions rxPermissions = new RxPermissions(FindFabuActivity.this);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (!granted) {
                    showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                } else {
                    new XPopup.Builder(FindFabuActivity.this)
                            .asCenterList("请选择图片获取方式", new String[]{"相机拍摄", "相册读取"},
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            // Position 0 is the first list entry, "相机拍摄", which
                                            // opens the camera. Any other position opens the
                                            // gallery.
                                            if (position == 0) {
                                                PictureSelector.create(FindFabuActivity.this)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .theme(R.style.picture_white_style)
                                                        .maxSelectNum(1)
                                                        .minSelectNum(1)
                                                        .previewImage(true)
                                                        .previewVideo(false)
                                                        .enablePreviewAudio(false)
                                                        .imageFormat(".png")
                                                        .isZoomAnim(true)                     // 图片列表点击 缩放效果
                                                        .sizeMultiplier(0.5f)
                                                        .setOutputCameraPath("/uniavatar")  // 自定义相机输出目录
                                                        .enableCrop(false)		// 是否裁剪 true or false
                                                        .compress(true)			// 是否压缩 true or false
                                                        .isGif(true)
                                                        .compressSavePath(getPath())
                                                        .openClickSound(true)
                                                        .previewEggs(true)	 // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                                        .minimumCompressSize(100)		// 小于100kb的图片不压缩
                                                        .synOrAsy(true)			//压缩 true开启同步、false异步
                                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                                            } else {
                                                PictureSelector.create(FindFabuActivity.this)
                                                        .openGallery(PictureMimeType.ofImage())
                                                        .theme(R.style.picture_white_style)         // 主题样式设置
                                                        .maxSelectNum(limitNum)            // 最大图片选择数量
                                                        .minSelectNum(1)
                                                        .imageSpanCount(4)
                                                        .selectionMode(PictureConfig.MULTIPLE)          // 多选 or 单选
                                                        .previewImage(true)             // 是否可预览图片
                                                        .previewVideo(false)
                                                        .enablePreviewAudio(false)
                                                        .isCamera(true)                    // 是否显示拍照按钮
                                                        .imageFormat(".png")
                                                        .isZoomAnim(true)                        // 图片列表点击 缩放效果
                                                        .sizeMultiplier(0.5f)
                                                        .setOutputCameraPath("/uniavatar") // 自定义相机输出目录
                                                        .enableCrop(false)         // 是否裁剪 true or false
                                                        .compress(true)                    // 是否压缩 true or false
                                                        .isGif(true)
                                                        .compressSavePath(getPath())                     // 压缩图片保存地址
                                                        .freeStyleCropEnabled(true)
                                                        .openClickSound(true)
                                                        .previewEggs(true)                       // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                                        .minimumCompressSize(100)           // 小于100kb的图片不压缩
                                                        .synOrAsy(true)        //压缩 true开启同步、false异步
                                                        .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调 onActivityResult code
                                            }
                                        }
                                    })
                            .show();
                }
            }
        });
    }

    /**
     * Opens the multi-image picker after storage and camera permission is granted. The picks are
     * merged straight into both lists in the callback, with no activity result involved.
     */
    private void setPhotoNew() {
        if (basePhotos.size() < 9) {
            RxPermissions rxPermissions = new RxPermissions(FindFabuActivity.this);
            rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (!granted) {
                        showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                    } else {
                        ImagePicker.withMulti(new WXImgPickerPresenter())//指定presenter
                                .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                                .setColumnCount(4)//设置列数
                                .showCamera(true)//显示拍照
                                .setSelectMode(1)
                                .setMaxCount(9 - basePhotos.size())//设置最大选中数量
                                .pick(FindFabuActivity.this, new OnImagePickCompleteListener() {//设置回调，返回已选图片数据集合.
                                    @Override
                                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                                        isEdit = true;
                                        List<PicInfoFabu> temp = new ArrayList<>();
                                        List<String> temp1 = new ArrayList<>();
                                        for (int i = 0; i < items.size(); i++) {
                                            // Converts the picture size to dp and scales it so the
                                            // longer side is at most 260, keeping the aspect
                                            // ratio. Example: 520×390 becomes 260×195, and 300×600
                                            // becomes 130×260. Pictures within 260 keep their
                                            // size.
                                            int w = CommonUtils.px2dp(FindFabuActivity.this, items.get(i).width);
                                            int h = CommonUtils.px2dp(FindFabuActivity.this, items.get(i).height);
                                            int nw = w;
                                            int nh = h;
                                            if (w == h) {
                                                if (w > 260) {
                                                    nw = 260;
                                                    nh = 260;
                                                }
                                            } else if (w > h) {
                                                if (w > 260) {
                                                    nw = 260;
                                                    nh = (int) (nw / (double) w * h);
                                                }
                                            } else {
                                                if (h > 260) {
                                                    nh = 260;
                                                    nw = (int) (nh / (double) h * w);
                                                }
                                            }
                                            PicInfoFabu picInfoFabu = new PicInfoFabu();
                                            picInfoFabu.setType(items.get(i).getMimeType());
                                            picInfoFabu.setWidth(nw);
                                            picInfoFabu.setHeight(nh);
                                            temp1.add(items.get(i).getPath());
                                            picInfoFabu.setPath(items.get(i).getPath());
                                            temp.add(picInfoFabu);
                                        }

                                        // Merges the picks in the same way as onActivityResult:
                                        // append to basePhotos, insert before the add tile, and
                                        // drop the tile when nine pictures are reached.
                                        basePhotos.addAll(temp);
                                        itemDragAndSwipeCallback.addItem(items.size());
                                        pua.addData(lifePhotos.size() - 1, temp1);
                                        if (basePhotos.size() == 9) {
                                            pua.remove(lifePhotos.size() - 1);
                                        }
                                        pua.notifyDataSetChanged();
                                        if (edtContent.getText().toString().trim().length() > 510) {
                                            fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                                        } else if (edtContent.getText().toString().trim().length() > 4 && basePhotos.size() == 0) {
                                            fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
                                        } else if (basePhotos.size() > 0) {
                                            fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
                                        } else {
                                            fabuBtnImg.setImageResource(R.mipmap.fabu_no);
                                        }
                                    }
                                });
                    }
                }
            });
        } else {
            showToastMsg("最多只能上传9张图片哦");
        }
    }

    /**
     * Keeps both lists aligned while the grid is reordered by drag.
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            // Each move swaps the same two indices in both lists. Without the second swap a
            // picture's data would stay with its old position.
            Collections.swap(lifePhotos, from, to);
            Collections.swap(basePhotos, from, to);

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

        }
    };

    /**
     * Saves the post locally and starts the upload service. hasphoto 0 is for text-only posts and
     * 1 for posts with pictures. Other values do nothing.
     */
    private void postFabu(boolean isLocalFabu, int hasphoto) {
        // Draft keys are cleared first because the post is being published, so reopening the
        // screen starts empty.
        if (hasphoto == 0) {
            if (!PreferencesUtils.getString(this, "find_txt", "").equals("")) {
                PreferencesUtils.putString(FindFabuActivity.this, "find_txt", "");
            }
            if (!PreferencesUtils.getString(this, "find_link", "").equals("")) {
                PreferencesUtils.putString(FindFabuActivity.this, "find_link", "");
            }
            if (!PreferencesUtils.getString(this, "find_img", "").equals("")) {
                PreferencesUtils.putString(FindFabuActivity.this, "find_img", "");
            }
            // The button is made unclickable so a second tap before finish cannot publish twice.
            fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
            fabuBtn.setClickable(false);
            ThreadFabuData tempGroupMemberList = new ThreadFabuData();

            long time = System.currentTimeMillis();
            // The record gets the creation time as its fabu id and a hash of the time plus a
            // 6-character random string as its post id. The same post id goes to the service so
            // its upload can be matched to the stored record.
            String fabuId = CommonUtils.md5(System.currentTimeMillis() + CommonUtils.getRandomString(6));
            tempGroupMemberList.setFabuId(time);
            String content = edtContent.getText().toString();
            if (!linkcontent.equals("")) {
                if (!linkcontent.contains("http")) {
                    linkcontent = "http://" + linkcontent;
                }

                content = content.replace("[link] 网页链接", "[" + linkcontent + "]");
            }
            tempGroupMemberList.setContent(content);
            tempGroupMemberList.setCreatedAt(time);
            tempGroupMemberList.setHasLink(isHasLink);
            tempGroupMemberList.setLinkcontent(linkcontent);
            tempGroupMemberList.setMode(mode);
            tempGroupMemberList.setUserId(PreferencesUtils.getString(this, "user_id", ""));
            // The fields are joined with "&" and the final character is cut off. Example: widths
            // 260 and 130 give "260&130". This branch is reached only without pictures, so the
            // else branch normally runs.
            if (basePhotos.size() > 0) {
                StringBuilder stringBuilderPath = new StringBuilder();
                for (int i = 0; i < basePhotos.size(); i++) {
                    stringBuilderPath.append(basePhotos.get(i).getPath());
                    stringBuilderPath.append("&");
                }

                String dataPath = stringBuilderPath.toString().substring(0, stringBuilderPath.length() - 1);

                StringBuilder stringBuilderWidth = new StringBuilder();
                for (int i = 0; i < basePhotos.size(); i++) {
                    stringBuilderWidth.append(basePhotos.get(i).getWidth());
                    stringBuilderWidth.append("&");
                }

                String dataWidth = stringBuilderWidth.toString().substring(0, stringBuilderWidth.length() - 1);

                StringBuilder stringBuilderHeight = new StringBuilder();
                for (int i = 0; i < basePhotos.size(); i++) {
                    stringBuilderHeight.append(basePhotos.get(i).getHeight());
                    stringBuilderHeight.append("&");
                }

                String dataHeight = stringBuilderHeight.toString().substring(0, stringBuilderHeight.length() - 1);

                tempGroupMemberList.setPostAttach(dataPath);
                tempGroupMemberList.setPostAttachWidth(dataWidth);
                tempGroupMemberList.setPostAttachHeight(dataHeight);
            } else {
                tempGroupMemberList.setPostAttach("");
                tempGroupMemberList.setPostAttachWidth("");
                tempGroupMemberList.setPostAttachHeight("");
            }
            tempGroupMemberList.setPostId(fabuId);
            // executeTransaction runs synchronously and try-with-resources closes the Realm, so
            // the record is stored before updateFind is posted. A storage failure is only logged,
            // and publishing carries on.
            try (Realm realmDb = Realm.getDefaultInstance()) {
                realmDb
                        .executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(tempGroupMemberList);
                                Log.e("33", "本地存储动态成功");
                            }
                        });
            } catch (Exception e) {
                Log.e("33", "存储异常:" + e.toString());
            }
            PreferencesUtils.putString(FindFabuActivity.this, "is_spalsh", "0");
            EventBus.getDefault().post(new updateFind());
            // The service gets the picture list, mode, link and the raw text, which still holds
            // the placeholder, unlike the stored content.
            Intent intentService = new Intent(this, FabuThreadService.class).putExtra("basePhotos", (Serializable) basePhotos)
                    .putExtra("mode", mode)
                    .putExtra("linkcontent", linkcontent)
                    .putExtra("isHasLink", isHasLink)
                    .putExtra("txtContent", edtContent.getText().toString())
                    .putExtra("fabuId", fabuId);
            // On Android 8.0 and above a service started from here must go through
            // startForegroundService, which requires it to enter the foreground soon after
            // starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentService);
            } else {
                startService(intentService);
            }
            finish();
        } else if (hasphoto == 1) {
            if (!PreferencesUtils.getString(this, "find_txt", "").equals("")) {
                PreferencesUtils.putString(FindFabuActivity.this, "find_txt", "");
            }
            if (!PreferencesUtils.getString(this, "find_link", "").equals("")) {
                PreferencesUtils.putString(FindFabuActivity.this, "find_link", "");
            }
            if (!PreferencesUtils.getString(this, "find_img", "").equals("")) {
                PreferencesUtils.putString(FindFabuActivity.this, "find_img", "");
            }
            fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
            fabuBtn.setClickable(false);
            ThreadFabuData tempGroupMemberList = new ThreadFabuData();

            long time = System.currentTimeMillis();
            String fabuId = CommonUtils.md5(System.currentTimeMillis() + CommonUtils.getRandomString(6));
            tempGroupMemberList.setFabuId(time);
            String content = edtContent.getText().toString();
            if (!linkcontent.equals("")) {
                if (!linkcontent.contains("http")) {
                    linkcontent = "http://" + linkcontent;
                }

                content = content.replace("[link] 网页链接", "[" + linkcontent + "]");
            }
            tempGroupMemberList.setContent(content);
            tempGroupMemberList.setCreatedAt(time);
            tempGroupMemberList.setHasLink(isHasLink);
            tempGroupMemberList.setLinkcontent(linkcontent);
            tempGroupMemberList.setMode(mode);
            tempGroupMemberList.setUserId(PreferencesUtils.getString(this, "user_id", ""));

            // The picture branch joins paths with "&&&" but widths, heights and types with "&".
            // Example: paths a and b give "a&&&b", and widths 260 and 130 give "260&130".
            StringBuilder stringBuilderPath = new StringBuilder();
            for (int i = 0; i < basePhotos.size(); i++) {
                stringBuilderPath.append(basePhotos.get(i).getPath());
                stringBuilderPath.append("&&&");
            }

            String dataPath = stringBuilderPath.toString().substring(0, stringBuilderPath.length() - 3);

            StringBuilder stringBuilderWidth = new StringBuilder();
            for (int i = 0; i < basePhotos.size(); i++) {
                stringBuilderWidth.append(basePhotos.get(i).getWidth());
                stringBuilderWidth.append("&");
            }

            String dataWidth = stringBuilderWidth.toString().substring(0, stringBuilderWidth.length() - 1);

            StringBuilder stringBuilderHeight = new StringBuilder();
            for (int i = 0; i < basePhotos.size(); i++) {
                stringBuilderHeight.append(basePhotos.get(i).getHeight());
                stringBuilderHeight.append("&");
            }

            String dataHeight = stringBuilderHeight.toString().substring(0, stringBuilderHeight.length() - 1);

            // The MIME types are stored only for picture posts, in the same order as the paths.
            StringBuilder stringBuilderType = new StringBuilder();
            for (int i = 0; i < basePhotos.size(); i++) {
                stringBuilderType.append(basePhotos.get(i).getType());
                stringBuilderType.append("&");
            }

            String dataType = stringBuilderType.toString().substring(0, stringBuilderType.length() - 1);

            tempGroupMemberList.setPostAttach(dataPath);
            tempGroupMemberList.setPostAttachWidth(dataWidth);
            tempGroupMemberList.setPostAttachHeight(dataHeight);
            tempGroupMemberList.setPostAttachType(dataType);
            tempGroupMemberList.setPostId(fabuId);
            try (Realm realmDb = Realm.getDefaultInstance()) {
                realmDb
                        .executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(tempGroupMemberList);
                                Log.e("33", "本地存储群成员成功");
                            }
                        });
            } catch (Exception e) {
                Log.e("33", "存储异常:" + e.toString());
            }
            PreferencesUtils.putString(FindFabuActivity.this, "is_spalsh", "0");
            EventBus.getDefault().post(new updateFind());
            Intent intentService = new Intent(this, FabuThreadService.class).putExtra("basePhotos", (Serializable) basePhotos)
                    .putExtra("mode", mode)
                    .putExtra("linkcontent", linkcontent)
                    .putExtra("isHasLink", isHasLink)
                    .putExtra("txtContent", edtContent.getText().toString())
                    .putExtra("fabuId", fabuId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentService);
            } else {
                startService(intentService);
            }
            finish();
        }
    }


    /**
     * Uses the same rule as the cancel button: an empty screen clears the draft and closes, edited
     * content asks before closing, and unedited content closes and keeps any saved draft.
     */
    @Override
    public void onBackPressed() {
        if (edtContent.getText().toString().equals("") && basePhotos.size() == 0) {
            if (!PreferencesUtils.getString(this, "find_txt", "").equals("")) {
                PreferencesUtils.putString(this, "find_txt", "");
            }
            if (!PreferencesUtils.getString(this, "find_link", "").equals("")) {
                PreferencesUtils.putString(this, "find_link", "");
            }
            if (!PreferencesUtils.getString(this, "find_img", "").equals("")) {
                PreferencesUtils.putString(this, "find_img", "");
            }
            finish();
        } else {
            if (isEdit) {
                new XPopup.Builder(this)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                                Log.e("tag", "onDismiss");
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
                        .asConfirm("提示", "是否保存此次编辑?",
                                "不保存", "保存",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The save order differs from the cancel button, but the
                                        // same keys are written: the link only while "[link]"
                                        // remains, then the raw text, then the "&&&"-joined paths
                                        // when there are pictures.
                                        if (edtContent.getText().toString().contains("[link]")) {
                                            PreferencesUtils.putString(FindFabuActivity.this, "find_link", linkcontent);
                                        } else {
                                            PreferencesUtils.putString(FindFabuActivity.this, "find_link", "");
                                        }
                                        PreferencesUtils.putString(FindFabuActivity.this, "find_txt", edtContent.getText().toString());
                                        if (basePhotos.size() > 0) {
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (int i = 0; i < basePhotos.size(); i++) {
                                                stringBuilder.append(basePhotos.get(i).getPath());
                                                stringBuilder.append("&&&");
                                            }
                                            String data = stringBuilder.toString().substring(0, stringBuilder.length() - 3);
                                            PreferencesUtils.putString(FindFabuActivity.this, "find_img", data);
                                        }
                                        finish();
                                    }
                                }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                if (!PreferencesUtils.getString(FindFabuActivity.this, "find_txt", "").equals("")) {
                                    PreferencesUtils.putString(FindFabuActivity.this, "find_txt", "");
                                }
                                if (!PreferencesUtils.getString(FindFabuActivity.this, "find_link", "").equals("")) {
                                    PreferencesUtils.putString(FindFabuActivity.this, "find_link", "");
                                }
                                if (!PreferencesUtils.getString(FindFabuActivity.this, "find_img", "").equals("")) {
                                    PreferencesUtils.putString(FindFabuActivity.this, "find_img", "");
                                }
                                finish();
                            }
                        },

                                false)
                        .show();
            } else {
                finish();
            }
        }
    }

    /**
     * Unregisters from EventBus so events are not delivered to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Makes one press of the delete key remove the whole 11-character link placeholder when it
     * ends right at the cursor, and clears the link state with it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                isEdit = true;
                // Only the text before the cursor is checked, and it must be at least 11
                // characters long to hold the placeholder.
                int index = edtContent.getSelectionStart();
                String content = edtContent.getText().toString().substring(0, index);
                if (content.length() >= 11) {
                    String tagString = content.substring(content.length() - 4, content.length());
                    // Matching the 4-character label is enough to treat the 11 characters before
                    // it as the placeholder. Example: for "hi[link] 网页链接" with the cursor at 13,
                    // the text becomes "hi" with the cursor at 2, and any text after the cursor is
                    // kept.
                    if (tagString.equals("网页链接")) {
                        String after = edtContent.getText().toString().substring(index);
                        edtContent.setText(content.substring(0, content.length() - 11) + after);
                        edtContent.setSelection(content.length() - 11);
                        // Resets the filter to 510 in case inserting the link had raised it.
                        edtContent.setFilters(new InputFilter[]{CommonUtils.lengthResult(510)});
                        linkcontent = "";
                        isHasLink = false;
                        edtContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSoftShowing()){
                                    edtContent.requestFocus();
                                    CommonUtils.showSoftInput(FindFabuActivity.this);
                                }
                            }
                        }, 100);
                        // Returning true consumes the key so the default handling does not also
                        // delete a character.
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Watches the field so edit tracking and the publish icon follow every change.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Sets the edited flag from whether the text is non-empty, replacing any value set by
            // picture changes.
            if (editable.toString().length() > 0) {
                isEdit = true;
            } else {
                isEdit = false;
            }
            // Re-runs the shared publish-icon rule, so typing alone can enable or disable
            // publishing.
            if (edtContent.getText().toString().trim().length() > 510) {
                fabuBtnImg.setImageResource(R.mipmap.fabu_no);
            } else if (edtContent.getText().toString().trim().length() > 4 && basePhotos.size() == 0) {
                fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
            } else if (basePhotos.size() > 0) {
                fabuBtnImg.setImageResource(R.mipmap.fabu_yes);
            } else {
                fabuBtnImg.setImageResource(R.mipmap.fabu_no);
            }
        }
    }
}

/*
 * Renders text message bubbles and turns digit runs in them into tappable numbers. In bindView,
 * the message text is scanned for runs of 6 to 13 consecutive digits, and each run is linked at
 * its first occurrence that is not bordered by other digits. A tap sends the number to a server
 * lookup while a shared loading popup shows. The response decides whether the bottom sheet that
 * follows offers adding a friend and joining a group, on top of dialling and copying. The ids from
 * a successful lookup are stored in instance fields, and the sheet item handlers read them when
 * tapped. A failed request or an unreadable response falls back to dial and copy only.
 */
package com.garmetra.saybox.provider;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.JustifyNumberType;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(
        messageContent = TextMessage.class,
        showReadState = true)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    private static final String TAG = "TextMessageItemProvider";

    /**
     * There is one loading popup for the whole provider. It is rebuilt on each newView made while
     * it does not show, so it belongs to the context of the row inflated last before a lookup.
     */
    private BasePopupView loadingPopup;

    /**
     * Cached as the row view's tag by newView and read back in bindView, so each bind skips the
     * findViewById call.
     */
    private static class ViewHolder {
        AutoLinkTextView message;
    }

    /**
     * Both ids are overwritten by each successful lookup that carries data, and stay as they were
     * otherwise. Every open sheet reads the current values, so they reflect the latest response
     * from any tap, not necessarily the one that opened that sheet.
     */
    private int groupId = 0;
    private int userId = 0;

    @Override
    public View newView(Context context, ViewGroup group) {

        // The popup is rebuilt only when it is not showing. This keeps a popup shown for a running
        // request from being replaced, so the reference onNext or onError dismisses is the one
        // that is visible.
        if (loadingPopup == null || !loadingPopup.isShow()) {
            loadingPopup = new XPopup.Builder(context).popupAnimation(PopupAnimation.NoAnimation)
                    .asLoading("正在加载中");
        }

        // Inflated without a parent, and the list attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_custom_item_text_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (AutoLinkTextView) view.findViewById(R.id.text_withlink);
        view.setTag(holder);
        return view;
    }

    /**
     * A null message or null content gives an empty summary. Otherwise the raw text is returned
     * with no links or styling.
     */
    @Override
    public Spannable getContentSummary(TextMessage data) {
        if (data != null) {
            if (data.getContent() != null) {
                return new SpannableString(data.getContent());
            } else {
                return new SpannableString("");
            }

        } else {
            return new SpannableString("");
        }
    }

    /**
     * Same result as the overload above, and the context is not used.
     */
    @Override
    public Spannable getContentSummary(Context context, TextMessage data) {

        if (data != null) {
            if (data.getContent() != null) {
                return new SpannableString(data.getContent());
            } else {
                return new SpannableString("");
            }
        } else {
            return new SpannableString("");
        }
    }


    /**
     * Taps on the bubble itself do nothing here; number taps are handled by the ClickableSpans set
     * in bindView.
     */
    @Override
    public void onItemClick(View view, int i, TextMessage textMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, TextMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    @Override
    public void onItemLongClickAction(View view, int position, UIMessage message) {
        super.onItemLongClickAction(view, position, message);
    }

    @Override
    public void bindView(final View v, int position, TextMessage content, final UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // The bubble drawable follows the message direction: right-hand bubble for sent messages,
        // left-hand for received ones.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        AutoLinkTextView message = holder.message;



        // A null message or null content leaves the bubble empty, with no links.
        if (content != null) {
            if (content.getContent() != null) {
                SpannableString text = new SpannableString(content.getContent());



                // 收集文本中长度为 6 到 13 位的连续数字串
                List<String> phoneNumberList = new ArrayList<>();
                // Holds the digit run being read. It is emptied at every non-digit and after the
                // last character.
                StringBuilder currStringBuilder = new StringBuilder();
                // Trace of "call 1234567 now": the space after the 7 flushes "1234567" (7 digits)
                // into the list. A run of 5 or 14 digits is dropped. Character.isDigit also
                // accepts Unicode digits from other scripts, so those runs count too. The list can
                // hold the same number twice if it appears twice.
                for (int i = 0;i<content.getContent().length();i++){
                    if (Character.isDigit(content.getContent().charAt(i))){

                        currStringBuilder.append(content.getContent().charAt(i));


                        // No later non-digit exists to flush a run that ends the text, so it is
                        // checked here. For example, "abc12345678" adds "12345678" at its last
                        // index.
                        if (i == (content.getContent().length() -1) ){
                            //当前是最后一个,直接判断是不是手机号,不是直接丢弃
                            if (!currStringBuilder.toString().equals("") && currStringBuilder.toString().length() >= 6 && currStringBuilder.toString().length() <= 13){
                                //满足
                                phoneNumberList.add(currStringBuilder.toString());
                            }
                            currStringBuilder = new StringBuilder();
                        }

                    }else {
                        //不是数字,判断一下当前手机号满不满足
                        if (i == (content.getContent().length() -1) ){

                            //当前是最后一个,判断是不是手机号,判断完拼接新的,随后丢弃
                            if (!currStringBuilder.toString().equals("") && currStringBuilder.toString().length() >= 6 && currStringBuilder.toString().length() <= 13){
                                //满足
                                phoneNumberList.add(currStringBuilder.toString());
                            }


                        }else {
                            //不是最后一个,直接判断是不是手机号,不是直接丢弃
                            if (!currStringBuilder.toString().equals("") && currStringBuilder.toString().length() >= 6 && currStringBuilder.toString().length() <= 13){
                                //满足
                                phoneNumberList.add(currStringBuilder.toString());
                            }
                        }




                        // Starts a new run, whether or not the previous one was kept.
                        currStringBuilder = new StringBuilder();
                    }

                }






                // Each collected run is linked separately. A run that appears twice is found at
                // the same position both times, so that range gets two spans.
                for (int i = 0; i < phoneNumberList.size(); i++) {
                    // Declared final so the anonymous ClickableSpan below can capture it.
                    final String currPureNum =  phoneNumberList.get(i);
                    LogUtil.showLog("currPureNum单个值:" + currPureNum);
                    // The first occurrence not bordered by other digits is used, so a number
                    // repeated in the text is linked only at that first position.
                    int matchIndex = content.getContent().indexOf(currPureNum);
                    // Skips matches that sit inside a longer digit run. In "1234567 x 123456", the
                    // run "123456" first matches at 0, but the 7 that follows is a digit. The
                    // search resumes at 1, finds the run at 10 with a space before it and the text
                    // end after it, and links 10 to 16.
                    while (matchIndex >= 0 && ((matchIndex > 0 && Character.isDigit(content.getContent().charAt(matchIndex - 1)))
                            || (matchIndex + currPureNum.length() < content.getContent().length() && Character.isDigit(content.getContent().charAt(matchIndex + currPureNum.length()))))) {
                        matchIndex = content.getContent().indexOf(currPureNum, matchIndex + 1);
                    }
                    LogUtil.showLog("matchIndex单个值:" + matchIndex);
                    // A result of -1 means no standalone occurrence was found, and no span is
                    // added.
                    if (matchIndex >= 0) {

                        text.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                LogUtil.showLog("点击的数字:"+currPureNum);
                                // Uses the row view's context, not the tapped widget's, for the
                                // request and the sheet.
                                TextMessageItemProvider.this.getJustifyNumberType(v.getContext(), currPureNum);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Link colour comes from a colour resource, and the default
                                // underline of a clickable span is turned off.
                                ds.setColor(v.getContext().getResources().getColor(R.color.secret_tip));
                                ds.setUnderlineText(false);
                            }
                        }, matchIndex, matchIndex+currPureNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }


                // Without LinkMovementMethod, the TextView does not deliver touches to
                // ClickableSpans and the numbers would not react.
                message.setMovementMethod(LinkMovementMethod.getInstance());

                message.setText(text);
            } else {
                message.setText("");
            }
        } else {
            message.setText("");
        }
    }




    /**
     * Asks the server what the tapped number matches. The request carries the system value from
     * HeaderConfig, the stored "user_signtoken" (empty when absent) and the number. It runs on an
     * IO thread, and the result is observed on the main thread so dialogs can be built in the
     * callbacks. The context passed in is used for the token, the sheet and every activity it
     * starts.
     */
    private void getJustifyNumberType(Context mContext, final String number) {

        // Shows whichever popup newView built last, which may belong to another row's context.
        if (loadingPopup != null) {
            this.loadingPopup.show();
        }

        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getJustifyNumberType(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""), number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {

                        // Dismissed before parsing, so it goes away on every successful response,
                        // whatever the body holds.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        //hasPrettyNum 添加好友
                        int hasPrettyNum = 0;
                        //hasGroupNum 加入该群
                        int hasGroupNum = 0;

                        String theResult = null;
                        try {
                            // Decodes the body with the platform default charset.
                            theResult = new String(value.bytes());


                            // A body that is not JSON, or that lacks "code", throws JSONException
                            // and lands in the catch below. Only code "2000" is read further, and
                            // any other code keeps both flags at 0.
                            JSONObject jsonObject = new JSONObject(theResult);
                            String the_result = jsonObject.get("code").toString();
                            if ("2000".equals(the_result)) {
                                JustifyNumberType justifyNumberType = new Gson().fromJson(theResult, JustifyNumberType.class);
                                // Without a data object the flags stay 0, and groupId and userId
                                // keep their previous values.
                                if (justifyNumberType.getData() != null) {
                                    hasPrettyNum = justifyNumberType.getData().getHasPrettyNum();
                                    hasGroupNum = justifyNumberType.getData().getHasGroupNum();
                                    groupId = justifyNumberType.getData().getGroupId();
                                    userId = justifyNumberType.getData().getUserId();

                                }
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            // A failed read or parse gives the same sheet as a number with no
                            // matches: dial and copy.
                            hasPrettyNum = 0;
                            hasGroupNum = 0;
                        }


                        // Built fresh for each response with a cancel label. Only the items added
                        // below appear, followed by show().
                        final SheetDialog mSheetDialog = new SheetDialog(mContext, "取消").builder();



                        // Only the value 1 counts for each flag. Both set gives four items; pretty
                        // only adds "添加好友"; group only adds "加入该群"; neither gives dial and copy.
                        // For example, hasPrettyNum 1 and hasGroupNum 2 selects the second branch.
                        if (hasPrettyNum == 1 && hasGroupNum == 1) {
                            mSheetDialog.setTitle( number + "可能是电话号码、说盒靓号或群号，你可以");

                            mSheetDialog.addSheetItem("呼叫", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call. FLAG_ACTIVITY_NEW_TASK lets the
                                    // intent start from a context that is not an Activity.
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + number));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            }).addSheetItem("复制号码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Copies the number to the clipboard as plain text and
                                    // confirms with a toast.
                                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(number);
                                    CommonUtils.comToast(mContext, "复制成功");
                                }
                            }).addSheetItem("添加好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The user id is passed as a String extra, while groupId below
                                    // goes as an int extra. The receiving activities read them by
                                    // those types.
                                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId", userId + ""));
                                }
                            }).addSheetItem("加入该群", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Opens the group page for the groupId from the latest
                                    // successful lookup.
                                    mContext.startActivity(new Intent(mContext, GroupInfoDetailActivity.class).putExtra("groupId", groupId).putExtra("fromType", 0).putExtra("seaType", -1));
                                }
                            }).show();

                        } else if (hasPrettyNum == 1) {
                            // Same items as the first branch except joining a group.
                            mSheetDialog.setTitle( number + "可能是电话号码或说盒靓号，你可以");

                            mSheetDialog.addSheetItem("呼叫", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + number));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            }).addSheetItem("复制号码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(number);
                                    CommonUtils.comToast(mContext, "复制成功");
                                }
                            }).addSheetItem("添加好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // userId comes from the most recent successful lookup.
                                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId", userId + ""));
                                }
                            }).show();

                        } else if (hasGroupNum == 1) {
                            // Same items as the first branch except adding a friend.
                            mSheetDialog.setTitle( number + "可能是电话号码或群号，你可以");

                            mSheetDialog.addSheetItem("呼叫", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + number));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            }).addSheetItem("复制号码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(number);
                                    CommonUtils.comToast(mContext, "复制成功");
                                }
                            }).addSheetItem("加入该群", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // groupId comes from the most recent successful lookup.
                                    mContext.startActivity(new Intent(mContext, GroupInfoDetailActivity.class).putExtra("groupId", groupId).putExtra("fromType", 0).putExtra("seaType", -1));
                                }
                            }).show();

                        } else {
                            // No match on the server side, so only the phone actions are offered.
                            mSheetDialog.setTitle( number + "可能是电话号码，你可以");

                            mSheetDialog.addSheetItem("呼叫", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + number));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            }).addSheetItem("复制号码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(number);
                                    CommonUtils.comToast(mContext, "复制成功");
                                }
                            }).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure dismisses the popup and offers the same
                        // phone-only sheet as a number with no matches.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }


                        SheetDialog mSheetDialog = new SheetDialog(mContext, "取消").builder();
                        mSheetDialog.setTitle( number + "可能是电话号码，你可以");

                        mSheetDialog.addSheetItem("呼叫", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + number));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }).addSheetItem("复制号码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(number);
                                CommonUtils.comToast(mContext, "复制成功");
                            }
                        }).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }




}

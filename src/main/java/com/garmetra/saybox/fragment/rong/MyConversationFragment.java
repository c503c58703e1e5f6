/*
 * Extends the chat library's conversation screen with multi-select share, download and delete, a
 * two-sided "clear screen" action, and a warning banner for private chats driven by a server
 * lookup. Most behaviour is triggered by EventBus events handled on the main thread. The fragment
 * registers itself in onCreateView and unregisters in onDestroy, so those handlers only run while
 * it is alive. The list adapter is created in onResolveAdapter and kept in cae, and the refresh
 * handlers and clear paths redraw it. Server calls run on the io scheduler, deliver on the main
 * thread, and treat a JSON code of "2000" as success.
 */
package com.garmetra.saybox.fragment.rong;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.adapter.ConversationAdapterEx;
import com.garmetra.saybox.bean.IPFromInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.MoreClickActionHideOrShow;
import com.garmetra.saybox.event.MsgMoreDel;
import com.garmetra.saybox.event.MsgMoreDownload;
import com.garmetra.saybox.event.MsgMoreShare;
import com.garmetra.saybox.event.RefreshChatPluginState;
import com.garmetra.saybox.event.RefreshHideReadFlagUserList;
import com.garmetra.saybox.event.RefreshMsgListAdapter;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.ResetClickAction;
import com.garmetra.saybox.event.showClickAction;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.listener.MsgDelIClickAction;
import com.garmetra.saybox.listener.MsgDownloadIClickAction;
import com.garmetra.saybox.listener.MsgShareIClickAction;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.actions.OnMoreActionStateListener;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most dialogs and toasts here attach to AppManager.AppManager.currentActivity(), read again at
 * the moment each callback runs, so they appear on whatever activity is current then; only
 * getIPFrom reads preferences through getActivity().
 */
public class MyConversationFragment extends ConversationFragment  {

    /**
     * Root view returned by the base onCreateView; the cast requires the library's layout root to
     * be a RelativeLayout and throws ClassCastException otherwise.
     */
    private RelativeLayout containerView;
    private RongExtension mRongExtension;
    /**
     * Clear-screen button looked up in onViewCreated; when the layout has no such view, no clear
     * action is wired at all.
     */
    private ImageView rc_clearhistory_toggle;
    /**
     * Single loading dialog reused by the group permission check and the server-side clear, shown
     * before each request and dismissed in both its result and error callbacks.
     */
    private BasePopupView loadingPopup;
    /**
     * Conversation id with every "a" character removed, for example "a1025" becomes "1025"; it
     * stays "" until onViewCreated runs, and also when the base id is null or empty.
     */
    String targetId = "";
    /**
     * Copied from the base fragment in onViewCreated, so it is null before that point.
     */
    Conversation.ConversationType conversationType;
    /**
     * Banner and its text, shown or hidden from the getIPFrom response; both are found by id in
     * onCreateView.
     */
    private RelativeLayout rc_fraud_remind_bar;
    private TextView rc_fraud_remind_bar_text;

    /**
     * Overrides the base fragment's hook and always answers false.
     */
    @Override
    public boolean showMoreClickItem() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library builds its view first, so the ids looked up below exist in the returned
        // hierarchy.
        containerView  = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so the guard lets the view be
        // created again without failing; the matching unregister is in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // The loading dialog is only built here, bound to the activity current at view creation,
        // without animation or dimmed background; it is shown later by the clear paths.
        loadingPopup =  new XPopup.Builder(AppManager.AppManager.currentActivity())
               .popupAnimation(PopupAnimation.NoAnimation)
               .hasShadowBg(false)
               .asLoading("正在加载中");
        mRongExtension = containerView.findViewById(com.garmetra.saybox.R.id.rc_extension);
        // Banner views are cached here because getIPFrom changes them from a network callback long
        // after the view is built.
        rc_fraud_remind_bar = containerView.findViewById(com.garmetra.saybox.R.id.rc_fraud_remind_bar);
        rc_fraud_remind_bar_text = containerView.findViewById(com.garmetra.saybox.R.id.rc_fraud_remind_bar_text);
        return containerView ;
    }

    /**
     * A nickname change needs only a redraw, so the whole list is re-bound; the null check covers
     * events arriving before onResolveAdapter has created the adapter.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(RefreshNickShow rns) {
        if(cae != null){
            cae.notifyDataSetChanged();
        }
    }

    /**
     * Leaves multi-select mode through the base fragment when another part of the app asks for it.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(ResetClickAction resetClickAction) {
        resetMoreActionState();

    }

    /**
     * Enters multi-select mode through the base fragment, handing it the message carried by the
     * event.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(showClickAction showClickAction1) {
        setMoreActionState(showClickAction1.getMyMessage());
    }

    /**
     * Asks for confirmation, then deletes every checked message in a single deleteMessages call
     * using local message ids. With no checked messages or no current activity nothing happens. On
     * success the list leaves multi-select mode; on failure the library's numeric error code is
     * shown as a toast and the selection stays.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(MsgMoreDel msgMoreDel) {
       // Declared final because the confirm listener reads it later; it holds the selection as it
       // was when the event arrived, not when the user confirms.
       final List<Message> selectMsgs =  getCheckedMessages();
       if(selectMsgs.size()>0) {
           if (AppManager.AppManager.currentActivity() != null) {
               new XPopup.Builder(AppManager.AppManager.currentActivity())
                       .setPopupCallback(new XPopupCallback() {
                           @Override
                           public void onCreated() {

                           }

                           @Override
                           public void beforeShow() {

                           }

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
                       }).asConfirm("确认删除?", null,
                       "取消", "确认",
                       new OnConfirmListener() {
                           @Override
                           public void onConfirm() {
                               // The id array keeps selection order, e.g. three checked messages
                               // with ids 40, 41 and 45 give {40, 41, 45}.
                               int[] mesIds = new int[selectMsgs.size()];
                               for (int i = 0;i<selectMsgs.size();i++){
                                   mesIds[i] = selectMsgs.get(i).getMessageId();
                               }
                               RongIM.getInstance().deleteMessages(mesIds, new RongIMClient.ResultCallback<Boolean>() {
                                   @Override
                                   public void onSuccess(Boolean aBoolean) {
                                       // Multi-select is left only after the library reports
                                       // success, so a failed delete keeps the checked messages
                                       // for another try.
                                       resetMoreActionState();
                                   }

                                   @Override
                                   public void onError(RongIMClient.ErrorCode errorCode) {
                                       // The activity is read again because this callback can
                                       // arrive after the user has left the screen.
                                       if(AppManager.AppManager.currentActivity() != null){
                                           CommonUtils.comToast(AppManager.AppManager.currentActivity(), errorCode.getValue() + "");
                                       }
                                   }
                               });
                           }
                       }, null, false)
                       .show();
           }
       }
    }

    /**
     * Forwards checked messages to ShareMsgInfoActivity, keeping only text, image, location, GIF
     * and CustomSightMsgSend content. If every checked message is kept, sharing starts at once; if
     * only some are kept, the user must confirm sending the filtered subset; if none are kept, an
     * information dialog is shown. An empty selection does nothing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(MsgMoreShare msgMoreShare) {

      List<Message> selectMsgs =  getCheckedMessages();
      List<Message> needSaveMsgList = new ArrayList<>();
      if(selectMsgs.size()>0){
          for (int i = 0;i<selectMsgs.size();i++){
              Message message = selectMsgs.get(i);
              MessageContent content = message.getContent();

              // Each supported type is added in its own branch; content of any other type matches
              // no branch and is dropped silently.
              if (content instanceof TextMessage) {
                  needSaveMsgList.add(message);

              } else if (content instanceof ImageMessage) {
                  needSaveMsgList.add(message);

              } else if (content instanceof LocationMessage) {
                  needSaveMsgList.add(message);

              } else if (content instanceof GIFMessage){
                  needSaveMsgList.add(message);

              } else if(content instanceof CustomSightMsgSend){
                  needSaveMsgList.add(message);
              }
          }
          if(needSaveMsgList.size()>0){
              // Equal sizes mean nothing was filtered, e.g. 3 checked and 3 kept; 3 checked with 2
              // kept takes the confirmation branch instead.
              if(selectMsgs.size() == needSaveMsgList.size()){
                  // Multi-select is left before switching screens; the kept list travels through
                  // the static GlobalBaseValue.messageList rather than the intent, so it must be
                  // set before startActivity.
                  resetMoreActionState();
                  GlobalBaseValue.messageList = needSaveMsgList;
                  Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                  // The intent carries only the isMuti flag set to 1; the messages themselves come
                  // from GlobalBaseValue.messageList.
                  intent.putExtra("isMuti", 1);
                  AppManager.AppManager.currentActivity().startActivity(intent);
                  // The share screen slides up while the current activity is held in place.
                  AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
              }else {
                  // Shown when some checked messages were filtered out; declining keeps the
                  // selection, and confirming sends only the kept subset.
                  new XPopup.Builder(AppManager.AppManager.currentActivity())
                          .setPopupCallback(new XPopupCallback() {
                              @Override
                              public void onCreated() {

                              }

                              @Override
                              public void beforeShow() {

                              }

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
                          }).asConfirm("提示", "您所选的内容中包含语音、名片等消息类型，系统已自动过滤此类型的消息。",
                          "取消", "发送",
                          new OnConfirmListener() {
                              @Override
                              public void onConfirm() {
                                  resetMoreActionState();
                                  // Same hand-off as the direct path, except that this intent also
                                  // carries FLAG_ACTIVITY_NEW_TASK.
                                  GlobalBaseValue.messageList = needSaveMsgList;
                                  Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  intent.putExtra("isMuti", 1);
                                  AppManager.AppManager.currentActivity().startActivity(intent);
                                  AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                              }
                          }, null, false)
                          .show();
              }
          }else {
              // No checked message has a forwardable type; this dialog only informs, its confirm
              // listener does nothing, and multi-select stays on.
              new XPopup.Builder(AppManager.AppManager.currentActivity())
                      .setPopupCallback(new XPopupCallback() {
                          @Override
                          public void onCreated() {

                          }

                          @Override
                          public void beforeShow() {

                          }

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
                      }).asConfirm("提示", "不支持转发语音、名片等消息类型",
                      "取消", "知道了",
                      new OnConfirmListener() {
                          @Override
                          public void onConfirm() {

                          }
                      }, null, true)
                      .show();
          }
      }
    }

    /**
     * Saves checked images and CustomSightMsgSend videos to the root of external storage once the
     * write permission is granted. Other content types are ignored; if nothing remains, an
     * information dialog appears and multi-select stays on. Otherwise multi-select is left first,
     * then each message is saved on its own and reports its own result toast through
     * showSaveToast.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(MsgMoreDownload msgMoreDownload) {
        List<Message> selectMsgs =  getCheckedMessages();
        List<Message> needSaveMsgList = new ArrayList<>();
        if(selectMsgs.size()>0){
            for (int i = 0;i<selectMsgs.size();i++){
                Message message = selectMsgs.get(i);
                MessageContent content = message.getContent();

                if (content instanceof ImageMessage) {
                    needSaveMsgList.add(message);

                } else if(content instanceof CustomSightMsgSend){
                    needSaveMsgList.add(message);
                }
            }

            // Zero kept messages means only unsupported types were checked, so no permission is
            // requested.
            if(needSaveMsgList.size()==0){
                new XPopup.Builder(AppManager.AppManager.currentActivity())
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public void beforeShow() {

                            }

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
                        }).asConfirm("提示", "只能下载图片和视频",
                        "取消", "知道了",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        }, null, true)
                        .show();
            }else {
                // The selection is cleared before the permission prompt, so it is gone even if the
                // permission is then refused.
                resetMoreActionState();
                if(AppManager.AppManager.currentActivity() != null){
                    //获取权限
                    RxPermissions rxPermissions = new RxPermissions(AppManager.AppManager.currentActivity());
                    // RxPermissions emits true only when the storage permission is granted; a
                    // refusal shows a toast asking to enable it in settings and saves nothing.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (!aBoolean) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"请在设置中开启存储权限");
                            } else {
                                // needSaveMsgList is read inside the callback, so it must not be
                                // changed between the request and the permission result.
                                for (int i = 0;i<needSaveMsgList.size();i++){
                                    if (needSaveMsgList.get(i).getContent() instanceof ImageMessage) {
                                        final ImageMessage imageMessage = (ImageMessage) needSaveMsgList.get(i).getContent();
                                        // A non-null remote URI chooses the network path; a remote
                                        // URI whose string is empty saves nothing for that
                                        // message, and only a null remote URI falls back to the
                                        // local file.
                                        if(imageMessage.getRemoteUri() != null){
                                            if(!imageMessage.getRemoteUri().toString().equals("")){
                                                // Network I/O may not run on the main thread, so
                                                // each image gets its own thread; several selected
                                                // images therefore download in parallel, each with
                                                // its own toast.
                                                new Thread(){
                                                    @Override
                                                    public void run() {
                                                        HttpURLConnection conn = null;
                                                        InputStream is = null;
                                                        try {
                                                            URL url = null;
                                                            url = new URL(imageMessage.getRemoteUri().toString());
                                                            //打开链接
                                                            conn = (HttpURLConnection) url.openConnection();
                                                            //设置请求的超时时间
                                                            conn.setConnectTimeout(6000);
                                                            //获取返回码
                                                            int code = conn.getResponseCode();
                                                            // Only HTTP 200 is written to disk; any other status
                                                            // is thrown so the catch block reports failure in
                                                            // the same way as a connection or write error. The
                                                            // connect timeout is 6000 ms and no read timeout is
                                                            // set.
                                                            if (code == HttpURLConnection.HTTP_OK) {

                                                                is = conn.getInputStream();
                                                                // A fresh random id per file keeps names apart,
                                                                // giving files named downpic, then the id, then .jpg
                                                                // directly under the external storage root.
                                                                String ranString = CommonUtils.getRandomId();
                                                                CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() + "/downpic" + ranString + ".jpg"));
                                                                File mfile = new File(Environment.getExternalStorageDirectory() + "/downpic" + ranString + ".jpg");
                                                                // The media scanner broadcast makes the new file
                                                                // visible to gallery apps; it is skipped when no
                                                                // activity is current, though the file has already
                                                                // been written.
                                                                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                intentBc.setData(Uri.fromFile(mfile));
                                                                if(AppManager.AppManager.currentActivity() != null){
                                                                    AppManager.AppManager.currentActivity().sendBroadcast(intentBc);
                                                                }
                                                                showSaveToast(1, "已保存到手机相册");

                                                            } else {
                                                                // The thrown RuntimeException never leaves the
                                                                // method; it only routes the non-200 case into the
                                                                // failure toast below.
                                                                throw new RuntimeException("请求url失败");
                                                            }
                                                        } catch (Exception e) {
                                                            showSaveToast(0, "保存失败");
                                                        } finally {
                                                            // The stream and the connection are released on
                                                            // every outcome; a failure while closing is ignored
                                                            // because the result has already been reported.
                                                            if (is != null) {
                                                                try {
                                                                    is.close();
                                                                } catch (IOException ignored) {
                                                                }
                                                            }
                                                            if (conn != null) {
                                                                conn.disconnect();
                                                            }
                                                        }

                                                    }
                                                }.start();
                                            }
                                        }else {
                                            if(imageMessage.getLocalUri() != null && !imageMessage.getLocalUri().toString().equals("")) {
                                                if(AppManager.AppManager.currentActivity() != null){
                                                    File sourceFile = new File(imageMessage.getLocalUri().toString().replace("file://", ""));
                                                    String ranString = CommonUtils.getRandomId();
                                                    // This image copy runs directly inside the
                                                    // permission callback, while the network downloads
                                                    // each run on their own thread.
                                                    CommonUtils.copyFile(imageMessage.getLocalUri().toString().replace("file://", ""), Environment.getExternalStorageDirectory() + "/downpic" + ranString + ".jpg");
                                                    File mfile = new File(Environment.getExternalStorageDirectory() + "/downpic" + ranString + ".jpg");
                                                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    intentBc.setData(Uri.fromFile(mfile));
                                                    if(AppManager.AppManager.currentActivity() != null){
                                                        AppManager.AppManager.currentActivity().sendBroadcast(intentBc);
                                                    }
                                                    // Success is judged only by whether the destination
                                                    // file exists after the copy, so type 1 with the
                                                    // saved text if it does and type 0 with the failure
                                                    // text if not.
                                                    showSaveToast(mfile.exists() ? 1 : 0, mfile.exists() ? "已保存到手机相册" : "保存失败");
                                                }

                                            }
                                        }
                                    }else if(needSaveMsgList.get(i).getContent() instanceof CustomSightMsgSend){
                                        // Videos follow the same two paths as images: getMediaUrl
                                        // for the network download and getLocalPath for the
                                        // fallback, saving as downvideo, the random id, then .mp4.
                                        final CustomSightMsgSend imageMessage = (CustomSightMsgSend) needSaveMsgList.get(i).getContent();
                                        if(imageMessage.getMediaUrl() != null){
                                            // As with images, an empty media URL string saves
                                            // nothing and does not fall back to the local path.
                                            if(!imageMessage.getMediaUrl().toString().equals("")){
                                                new Thread(){
                                                    @Override
                                                    public void run() {
                                                        HttpURLConnection conn = null;
                                                        InputStream is = null;
                                                        try {
                                                            URL url = null;
                                                            url = new URL(imageMessage.getMediaUrl().toString());
                                                            //打开链接
                                                            conn = (HttpURLConnection) url.openConnection();
                                                            //设置请求的超时时间
                                                            conn.setConnectTimeout(6000);
                                                            //获取返回码
                                                            int code = conn.getResponseCode();
                                                            if (code == HttpURLConnection.HTTP_OK) {

                                                                is = conn.getInputStream();
                                                                String ranString = CommonUtils.getRandomId();
                                                                // The file is written from the HTTP stream under a
                                                                // new random name, and that same name is rebuilt on
                                                                // the next line for the scanner broadcast.
                                                                CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() + "/downvideo" + ranString + ".mp4"));
                                                                File mfile = new File(Environment.getExternalStorageDirectory() + "/downvideo" + ranString + ".mp4");
                                                                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                intentBc.setData(Uri.fromFile(mfile));
                                                                if(AppManager.AppManager.currentActivity() != null){
                                                                    AppManager.AppManager.currentActivity().sendBroadcast(intentBc);
                                                                }
                                                                showSaveToast(1, "已保存到手机相册");

                                                            } else {
                                                                throw new RuntimeException("请求url失败");
                                                            }
                                                        } catch (Exception e) {
                                                            showSaveToast(0, "保存失败");
                                                        } finally {
                                                            if (is != null) {
                                                                try {
                                                                    is.close();
                                                                } catch (IOException ignored) {
                                                                }
                                                            }
                                                            if (conn != null) {
                                                                conn.disconnect();
                                                            }
                                                        }

                                                    }
                                                }.start();
                                            }
                                        }else {
                                            // The local video fallback requires a non-empty path
                                            // and a current activity at the time of the permission
                                            // result.
                                            if(imageMessage.getLocalPath() != null &&  !imageMessage.getLocalPath().toString().equals("")) {
                                                if(AppManager.AppManager.currentActivity() != null){
                                                    // The local video copy runs on its own thread, and
                                                    // showSaveToast moves its toast back to the main
                                                    // thread.
                                                    new Thread(){
                                                        @Override
                                                        public void run() {
                                                            File sourceFile = new File(imageMessage.getLocalPath().toString().replace("file://", ""));
                                                            String ranString = CommonUtils.getRandomId();
                                                            CommonUtils.copyFile(imageMessage.getLocalPath().toString().replace("file://", ""), Environment.getExternalStorageDirectory() + "/downvideo" + ranString + ".mp4");
                                                            File mfile = new File(Environment.getExternalStorageDirectory() + "/downvideo" + ranString + ".mp4");
                                                            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                            intentBc.setData(Uri.fromFile(mfile));
                                                            if(AppManager.AppManager.currentActivity() != null){
                                                                AppManager.AppManager.currentActivity().sendBroadcast(intentBc);
                                                            }
                                                            // As with images, the result depends only on whether
                                                            // the destination file exists after copyFile
                                                            // returns.
                                                            showSaveToast(mfile.exists() ? 1 : 0, mfile.exists() ? "已保存到手机相册" : "保存失败");
                                                        }
                                                    }.start();
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    });



                }
            }

        }
    }

    /**
     * Full list redraw on request; ignored while no adapter exists yet.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(RefreshMsgListAdapter refreshMsgListAdapter) {
        if(cae != null){
            cae.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the adapter's list of users whose read flag is hidden, then redraws; any exception
     * from the refresh is swallowed so this event cannot crash the screen.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void Event(RefreshHideReadFlagUserList refreshHideReadFlagUserList) {
        try {
            if(cae != null){
                cae.refreshHideReadFlagUserList();
                cae.notifyDataSetChanged();
            }
        }catch (Exception e){
        }
    }

    /**
     * Created by onResolveAdapter; the event handlers and clear callbacks null-check it, while
     * onViewCreated uses it directly inside its try block.
     */
    private ConversationAdapterEx cae;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A null view skips all setup, including the super call.
        if (view == null) return;

        // All setup sits in one try block, so any exception logs its stack trace and silently
        // skips every later step, such as wiring the clear button and requesting the banner.
        try {
            super.onViewCreated(view, savedInstanceState);
            if(getTargetId() != null) {
                if (getTargetId() != null && !getTargetId().equals("")) {
                    // Removes every "a" character, not only a leading one: "a1025" becomes "1025".
                    targetId = getTargetId().replaceAll("a", "");
                }
            }

            conversationType = getConversationType();
            // The adapter receives the resolved id and type here because onResolveAdapter builds
            // it with whatever targetId and conversationType held when the base class called it.
            cae.setTargetId(targetId);
            cae.setConversationType(conversationType);
            cae.notifyDataSetChanged();

            // Changes in the visibility of the multi-select layout are re-posted as
            // MoreClickActionHideOrShow, type 1 when shown and 0 when hidden, for other
            // subscribers.
            this.setMoreActionStateListener(new OnMoreActionStateListener() {
                @Override
                public void onShownMoreActionLayout() {
                    MoreClickActionHideOrShow moreClickActionHideOrShow  = new MoreClickActionHideOrShow();
                    moreClickActionHideOrShow.setType(1);
                    org.greenrobot.eventbus.EventBus.getDefault().post(moreClickActionHideOrShow);
                }

                @Override
                public void onHiddenMoreActionLayout() {
                    MoreClickActionHideOrShow moreClickActionHideOrShow  = new MoreClickActionHideOrShow();
                    moreClickActionHideOrShow.setType(0);
                    org.greenrobot.eventbus.EventBus.getDefault().post(moreClickActionHideOrShow);
                }
            });


            rc_clearhistory_toggle = view.findViewById(com.garmetra.saybox.R.id.rc_clearhistory_toggle);
            if (rc_clearhistory_toggle != null) {
                // Visibility is decided from the base id with its prefix intact; a null or empty
                // id leaves this as "", which does not start with "p", so the button is shown.
                String targetIdStart = "";
                if (getTargetId() != null && !getTargetId().equals("")) {
                    targetIdStart = getTargetId();
                }
                // Ids starting with "p" hide the button and get no click listener.
                if (targetIdStart.startsWith("p")) {
                    rc_clearhistory_toggle.setVisibility(View.GONE);
                } else {
                    // A click first records an analytics event, then branches on conversation
                    // type; types other than PRIVATE and GROUP do nothing more.
                    rc_clearhistory_toggle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengUtils.btnCliack("聊天详情","一键清屏");
                            if (MyConversationFragment.this.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                // The private clear is refused for the id "26" with a toast; every
                                // other private chat gets the confirmation dialog.
                                if(!targetId.equals("26")){
                                    // The dialog cannot be closed by tapping outside or pressing
                                    // back, so the user has to choose cancel or confirm.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom( new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(),new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                @Override
                                                public void cancel() {

                                                }

                                                @Override
                                                public void sure() {

                                                    // The clear notice content is a one-element JSON
                                                    // array built by string concatenation: clearObjType
                                                    // 11, the peer id as userId, the current time in ms
                                                    // as createdAt, groupId 0, and the stored user_id
                                                    // preference as friendUserId. Both ids are inserted
                                                    // unquoted, so they must be numeric for the array to
                                                    // parse.
                                                    TipClearMessageSend tipClearMessageSend = new TipClearMessageSend();
                                                    tipClearMessageSend.setContent("[{\"id\":0,\"userId\":"+targetId.replaceAll("a","")+",\"clearObjType\":11,\"createdAt\":" + System.currentTimeMillis() + ",\"groupId\":0,\"friendUserId\":"+PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id","")+"}]");
                                                    // The private clear sets type "0"; the group clear
                                                    // in getIsCanClearGroupMsg sets "1".
                                                    tipClearMessageSend.setType("0");
                                                    // The notice goes to "a" plus the stripped id, e.g.
                                                    // targetId "1025" sends to "a1025". Local clearing
                                                    // starts only after the send succeeds; a failed send
                                                    // leaves the history untouched and shows nothing.
                                                    RongIMClient.getInstance().sendMessage(conversationType, "a"+targetId.replaceAll("a",""), tipClearMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                                        @Override
                                                        public void onAttached(Message message) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {
                                                            // The local clear is delayed by 500 ms after the
                                                            // notice is sent; the no-argument Handler binds to
                                                            // the looper of the thread that delivers this
                                                            // callback.
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    // Both the success and error callbacks of the local
                                                                    // clear do the same three steps: post
                                                                    // RefreshMutiSendState, empty the adapter, and call
                                                                    // cleanHistoryMessages, so the visible list is
                                                                    // emptied even when the local clear fails.
                                                                    RongIM.getInstance().clearMessages(conversationType, "a"+targetId.replaceAll("a",""), new RongIMClient.ResultCallback<Boolean>() {
                                                                        @Override
                                                                        public void onSuccess(Boolean aBoolean) {
                                                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMutiSendState());
                                                                            if (cae != null) {
                                                                                cae.removeAll();
                                                                                cae.notifyDataSetChanged();
                                                                            }
                                                                            // The cut-off is now plus 1000 ms, so messages
                                                                            // stamped up to one second after this device's clock
                                                                            // are also covered; true is passed as the library's
                                                                            // remote-clean flag.
                                                                            RongIMClient.getInstance().cleanHistoryMessages(conversationType, "a"+targetId.replaceAll("a",""), System.currentTimeMillis() + 1000, true, new RongIMClient.OperationCallback() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    LogUtil.showLog("一键清屏cleanHistoryMessages onSuccess");
                                                                                }

                                                                                @Override
                                                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                                                    LogUtil.showLog("一键清屏cleanHistoryMessages onError:" + errorCode);
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMutiSendState());
                                                                            if (cae != null) {
                                                                                cae.removeAll();
                                                                                cae.notifyDataSetChanged();
                                                                            }
                                                                            // Same cleanup as the success branch, but its result
                                                                            // is ignored rather than logged.
                                                                            RongIMClient.getInstance().cleanHistoryMessages(conversationType, "a"+targetId.replaceAll("a",""), System.currentTimeMillis() + 1000, true, new RongIMClient.OperationCallback() {
                                                                                @Override
                                                                                public void onSuccess() {

                                                                                }

                                                                                @Override
                                                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                                                }
                                                                            });
                                                                        }
                                                                    });

                                                                }
                                                            },500);
                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                        }
                                                    });
                                                }
                                            },"一键清屏","聊天记录一键清除，同时删除你和对方的所有聊天记录，不可恢复","取消","确定"))
                                            .show();
                                }else {
                                    // The toast is shown only when a current activity exists and
                                    // is not destroyed.
                                    if(AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()){
                                        Toast.makeText(AppManager.AppManager.currentActivity(), "客服消息不允许双向撤回", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }else  if (MyConversationFragment.this.getConversationType() == Conversation.ConversationType.GROUP) {
                                // A group clear first asks the server for permission; the
                                // confirmation dialog appears only from that response.
                                getIsCanClearGroupMsg();
                            }

                        }
                    });
                    // Visibility is set only after the listener is attached, so the visible button
                    // is always wired.
                    rc_clearhistory_toggle.setVisibility(View.VISIBLE);
                }
            }
            // Only private chats request the banner, passing the stripped peer id; group chats
            // leave the banner as the layout defines it.
            if (MyConversationFragment.this.getConversationType() == Conversation.ConversationType.PRIVATE) {
                getIPFrom(targetId);
                Log.e("----------------------->",targetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the base fragment to obtain the list adapter; the instance is kept in cae so the
     * handlers here can redraw or empty it.
     */
    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        cae = new ConversationAdapterEx(context,targetId,conversationType);
        return cae;
    }

    /**
     * Returns three multi-select actions in the order share, download, delete; the MsgMoreShare,
     * MsgMoreDownload and MsgMoreDel handlers here act on the checked messages.
     */
    @Override
    public List<IClickActions> getMoreClickActions() {
        List<IClickActions> actions = new ArrayList<>();
        actions.add(new MsgShareIClickAction());
        actions.add(new MsgDownloadIClickAction());
        actions.add(new MsgDelIClickAction());
        return actions;
    }

    /**
     * Every remote history request is answered at once with null, whatever the type, id, time or
     * count, so this path fetches nothing from the server.
     */
    @Override
    public void getRemoteHistoryMessages(Conversation.ConversationType conversationType, String targetId, long dateTime, int reqCount, IHistoryDataResultCallback<List<Message>> callback) {
        callback.onResult(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering runs after super.onDestroy under the same guard as registration, so a
        // fragment whose view was never created does not throw.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Download results arrive on worker threads, so the toast is posted to the main looper;
     * callers pass type 1 for success and 0 for failure, and nothing is shown if no activity is
     * current when it runs.
     */
    private void showSaveToast(final int type, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), type, text);
                }
            }
        });
    }


    /**
     * Asks the server to clear this conversation's history, and on code "2000" clears it locally
     * as well; any other code shows the server's message. The loading dialog covers the request.
     */
    private void sendClearHistory(){
        if(loadingPopup != null){
            loadingPopup.show();
        }
        // Defaults used by types other than PRIVATE and GROUP: target "0", group "0" and clear
        // type 11.
        String targetIds = "0";
        String groupIds = "0";
        // clearObjectType 11:单聊 21:群聊
        int clearObjectType = 11;

        // A private chat sends the stripped peer id with type 11 and group "0"; a group sends the
        // stripped group id with type 21 and target "0", e.g. "a77" gives group "77".
        if (this.getConversationType() == Conversation.ConversationType.PRIVATE) {
            targetIds = getTargetId().replaceAll("a", "");
            groupIds = "0";
            clearObjectType = 11;
        } else if (this.getConversationType() == Conversation.ConversationType.GROUP) {
            groupIds = getTargetId().replaceAll("a", "");
            targetIds = "0";
            clearObjectType = 21;
        }
        // The request carries the system header and the stored user_signtoken preference, which is
        // sent as "" when none is stored.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postClearHistory(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_signtoken", ""), targetIds, clearObjectType,groupIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // The dialog is dismissed before parsing, so it also closes when the body
                        // is not valid JSON.
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String rbStr = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(rbStr);
                            // jsonObject.get throws JSONException when "code" is missing, which
                            // ends in the parse-failure toast.
                            String mcode = jsonObject.get("code").toString();

                            if ("2000".equals(mcode)) {
                                // This clear uses the base fragment's own type and id directly,
                                // and its history cleanup below uses a cut-off of now without the
                                // extra second used by the clear-screen paths.
                                RongIM.getInstance().clearMessages(getConversationType(), getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMutiSendState());
                                        if (cae != null) {
                                            cae.removeAll();
                                            cae.notifyDataSetChanged();
                                        }
                                        RongIMClient.getInstance().cleanHistoryMessages(getConversationType(), getTargetId(), System.currentTimeMillis(), true, new RongIMClient.OperationCallback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });


                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMutiSendState());
                                        if (cae != null) {
                                            cae.removeAll();
                                            cae.notifyDataSetChanged();
                                        }
                                        RongIMClient.getInstance().cleanHistoryMessages(getConversationType(), getTargetId(), System.currentTimeMillis(), true, new RongIMClient.OperationCallback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });

                                    }
                                });
                            } else {
                                // Non-success codes show the server's "message" field; a missing
                                // field throws and ends in the parse-failure toast.
                                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }

                        // Network failures show the throwable's own text as the toast.
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server whether the user may clear this group, passing the stripped group id and 0.
     * Code "2000" opens the confirmation dialog, "2020" shows a fixed refusal toast, and any other
     * code shows the server's message. The loading dialog covers only this check, not the clear
     * itself.
     */
    private void getIsCanClearGroupMsg(){
        if(loadingPopup != null){
            loadingPopup.show();
        }
        // getTargetId() is read again here, so a null base id would throw inside the click
        // listener.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getIsCanClearGroupMsg(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_signtoken", ""), getTargetId().replaceAll("a", ""), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if(loadingPopup != null){
                            // The dialog is dismissed first so the confirmation dialog or toast
                            // that follows is not hidden behind it.
                            loadingPopup.dismiss();
                        }
                        try {
                            String str = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String mcode = jsonObject.get("code").toString();
                            if ("2000".equals(mcode)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                    @Override
                                                    public void cancel() {

                                                    }

                                                    @Override
                                                    public void sure() {
                                                        // TipClearMessageSend
                                                        TipClearMessageSend tipClearMessageSend = new TipClearMessageSend();
                                                        // Group notice content: clearObjType 21, userId and
                                                        // friendUserId 0, groupId set to the stripped id,
                                                        // createdAt now in ms; the id is inserted unquoted,
                                                        // e.g. "77" gives "groupId":77.
                                                        tipClearMessageSend.setContent("[{\"id\":0,\"userId\":0,\"clearObjType\":21,\"createdAt\":" + System.currentTimeMillis() + ",\"groupId\":" + targetId.replaceAll("a", "") + ",\"friendUserId\":0}]");
                                                        tipClearMessageSend.setType("1");
                                                        // Sent to "a" plus the stripped group id; as in the
                                                        // private path, the local clear runs only after a
                                                        // successful send, 500 ms later.
                                                        RongIMClient.getInstance().sendMessage(conversationType, "a" + targetId.replaceAll("a", ""), tipClearMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Success and error callbacks both post
                                                                        // RefreshMutiSendState, empty the adapter and clean
                                                                        // history with a cut-off of now plus 1000 ms.
                                                                        RongIM.getInstance().clearMessages(conversationType, "a" + targetId.replaceAll("a", ""), new RongIMClient.ResultCallback<Boolean>() {
                                                                            @Override
                                                                            public void onSuccess(Boolean aBoolean) {
                                                                                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMutiSendState());
                                                                                if (cae != null) {
                                                                                    cae.removeAll();
                                                                                    cae.notifyDataSetChanged();
                                                                                }
                                                                                RongIMClient.getInstance().cleanHistoryMessages(conversationType, "a" + targetId.replaceAll("a", ""), System.currentTimeMillis() + 1000, true, new RongIMClient.OperationCallback() {
                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                    }

                                                                                    @Override
                                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                                                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMutiSendState());
                                                                                if (cae != null) {
                                                                                    cae.removeAll();
                                                                                    cae.notifyDataSetChanged();
                                                                                }
                                                                                // This error path passes the base fragment's own
                                                                                // type and id to cleanHistoryMessages.
                                                                                RongIMClient.getInstance().cleanHistoryMessages(getConversationType(), getTargetId(), System.currentTimeMillis() + 1000, true, new RongIMClient.OperationCallback() {
                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                    }

                                                                                    @Override
                                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                                    }
                                                                                });

                                                                            }
                                                                        });
                                                                    }
                                                                },500);
                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                            }
                                                        });
                                                    }
                                                }, "一键清屏", "聊天记录一键清除，同时删除群内用户的所有聊天记录，不可恢复",
                                                "取消", "确定"))
                                        .show();
                            }else if ("2020".equals(mcode)) {
                                // Toasts are shown only on an existing, non-destroyed activity,
                                // the same check used in the branches below.
                                if(AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()){
                                    Toast.makeText(AppManager.AppManager.currentActivity(), "非群管理员无法清除群消息", Toast.LENGTH_SHORT).show();
                                }

                            }  else {
                                if(AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()){
                                    Toast.makeText(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException | IOException e) {
                            // A failed body read or JSON error, including a missing "code" or
                            // "message" key, ends in a parse-failure toast.
                            if(AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()){
                                Toast.makeText(AppManager.AppManager.currentActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request still closes the loading dialog before the toast.
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }

                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up the peer and decides whether to show the warning banner. Only code "2000" with a
     * non-null data object changes it: visible with the getForeignIpAntiFraudInfo() text when
     * getIsChineseIp() is 0, hidden for any other value. Parse and network errors leave the banner
     * as it was.
     */
    private void getIPFrom(String toUserId) {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getIPFrom(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // The body is read once into a string and parsed twice, once for the
                            // code and once by Gson, because an OkHttp response body can be
                            // consumed only once.
                            String rbStr = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(rbStr);
                            String mcode = jsonObject.get("code").toString();
                            if ("2000".equals(mcode)) {
                                Gson gson = new Gson();
                                IPFromInfo ipFromInfo = gson.fromJson(rbStr, IPFromInfo.class);
                                if(ipFromInfo.getData() != null){
                                    // Only the value 0 shows the banner; for example 1, or any
                                    // other value, hides it.
                                    if(ipFromInfo.getData().getIsChineseIp() == 0){
                                        rc_fraud_remind_bar.setVisibility(View.VISIBLE);
                                        rc_fraud_remind_bar_text.setText(ipFromInfo.getData().getForeignIpAntiFraudInfo());
                                    }else {
                                        rc_fraud_remind_bar.setVisibility(View.GONE);
                                    }
                                }
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, so the banner keeps its layout state.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * After the base class handles the expansion and the height is logged, the change is posted as
     * RefreshChatPluginState with state 1 for other subscribers.
     */
    @Override
    public void onExtensionExpanded(int mHight) {
        super.onExtensionExpanded(mHight);
        LogUtil.showLog("MyConversationFragment nExtensionExpanded:" + mHight);
        RefreshChatPluginState refreshChatPluginState = new RefreshChatPluginState();
        refreshChatPluginState.setState(1);
        org.greenrobot.eventbus.EventBus.getDefault().post(refreshChatPluginState);
    }

    /**
     * Counterpart of onExtensionExpanded: posts RefreshChatPluginState with state 0 after the base
     * class handles the collapse.
     */
    @Override
    public void onExtensionCollapsed() {
        super.onExtensionCollapsed();
        LogUtil.showLog("MyConversationFragment onExtensionCollapsed");
        RefreshChatPluginState refreshChatPluginState = new RefreshChatPluginState();
        refreshChatPluginState.setState(0);
        org.greenrobot.eventbus.EventBus.getDefault().post(refreshChatPluginState);
    }
}

/*
 * Shows a centered confirmation dialog for removing friends who have been inactive for 14, 30 or
 * 60 days, and runs the removal when the user confirms. Confirming closes the dialog, shows a
 * progress popup and calls the server. When the server answers with code 2000, each given user id
 * is deleted from the local Realm friend caches and the user info manager, and its private RongIM
 * conversation, messages and history are cleared. A countdown field tracks the RongIM cleanup
 * chains still running, so the progress popup is replaced by a success popup only after the last
 * chain ends. The caller's listener is notified as soon as the server reports success, and
 * failures close the progress popup and show a toast.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the activity that hosts it, so the follow-up progress and success popups can be
 * attached to that same activity after this dialog closes.
 */
public class ChatManageFriSurePopup extends CenterPopupView {
    /**
     * posi picks the window (0 is 14 days, 1 is 30, 2 is 60). friNum is only used in the title
     * text. loadNum counts the RongIM cleanup chains still running and is set from userIds.size()
     * once the server confirms.
     */
    private int posi=0,friNum=0,loadNum=0;
    private Activity mContext;
    private CallBackListener callBackListener;
    /**
     * The progress popup is kept in a field so a later confirm can show it again instead of
     * building a new one, and so every result path below can close it.
     */
    private BasePopupView clearUnreadMsg,clearUnreadMsgSuccess;//清空消息ing,清空消息成功
    /**
     * Ids of the friends to remove locally; the server request itself only receives the day count,
     * not these ids.
     */
    private List<Integer> userIds;
    /**
     * Only stores its arguments; views are looked up later in onCreate, once the layout has been
     * inflated.
     */
    public ChatManageFriSurePopup(Activity context, int posi, int frinum, List<Integer> userIds, CallBackListener callBackListener) {
        super(context);
        mContext=context;
        this.posi=posi;
        this.friNum=frinum;
        this.userIds=userIds;
        this.callBackListener=callBackListener;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain clearsure_no, clearsure_yes and clear_title, because onCreate
        // looks up these ids.
        return R.layout.dialog_chatmanagefri_sure;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The lookups come after super.onCreate, which inflates the layout named by
        // getImplLayoutId.
        RelativeLayout clear_no= findViewById(R.id.clearsure_no),
                clear_yes = findViewById(R.id.clearsure_yes);
        TextView clear_title= findViewById(R.id.clear_title);

        // For example, posi 1 with friNum 5 gives a 30-day message with a count of 5. Any posi
        // outside 0..2 leaves the title as the layout defines it.
        if(posi==0){
            clear_title.setText("即将清理近14天未活跃的好友，共"+friNum+"人 清理后不可恢复");
        }else if(posi==1){
            clear_title.setText("即将清理近30天未活跃的好友，共"+friNum+"人 清理后不可恢复");
        }else if(posi==2){
            clear_title.setText("即将清理近60天未活跃的好友，共"+friNum+"人 清理后不可恢复");
        }


        clear_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; nothing is sent or deleted.
                dismiss();
            }
        });

        clear_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This confirmation dialog closes first, so only the progress popup stays on
                // screen while the request runs.
                dismiss();
                // No popup is built on an activity that has been destroyed; the request below
                // still runs in that case.
                if(mContext!=null&&!mContext.isDestroyed()){
                    // A second confirm reuses the progress popup built the first time.
                    if(clearUnreadMsg!=null){
                        clearUnreadMsg.show();
                    }else {
                        // Back press and outside touches are turned off so the user cannot close
                        // the progress popup while the removal is still running.
                        clearUnreadMsg=new XPopup.Builder(mContext)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new ClearUnreadMsgPopup(mContext,"正在清理不活跃好友"))
                                .show();

                    }

                }

                //先调接口，清除数据库和缓存写在接口回调里
                clearUnActiveFriend();

            }
        });
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Only delegates, so the base class's default animator is used.
        return super.getPopupAnimator();
    }

    /**
     * Fired once the server reports success, before the RongIM cleanup for each id has finished.
     */
    public interface CallBackListener{
        void clearSuccess();
    }

    /**
     * Sends the removal request, and on success clears local caches and chat data for every id in
     * userIds. Every result path ends by closing clearUnreadMsg, showing either a success popup or
     * a toast.
     */
    private void clearUnActiveFriend(){
        // When offline this only shows a toast; the request below is made either way, and a
        // transport failure reaches onError.
        if (!CommonUtils.isNetworkAvailableAdd( mContext)) {
            //网络不可用
            ToastUtil.showCenterConnerBlackToastSmall(mContext,"网络已断开~");
        }
        // Sends the system header, the stored sign token ("" when none is saved) and the day count
        // from a nested ternary: posi 0 gives 14, 1 gives 30, 2 gives 60, and anything else falls
        // back to 14. The work runs on the io scheduler and results arrive on the main thread, so
        // the callbacks can touch popups directly.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).posClearUnactiveFri( HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext,"user_signtoken",
                        ""),posi==0?14:posi==1?30:posi==2?60:14).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // No Disposable is kept, so the request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rp) {
                        try {
                            // Reads the whole body into a string; rp.bytes() can throw
                            // IOException, which the outer catch handles.
                            String json=new String(rp.bytes());
                            JSONObject object = new JSONObject(json);
                            // The code is compared as text, so either a numeric 2000 or the string
                            // "2000" in the JSON counts as success.
                            if("2000".equals(object.get("code").toString())) {
                                // Each id starts exactly one callback chain, and every way that
                                // chain can end decrements loadNum once. With 3 ids, loadNum goes
                                // 3, 2, 1, 0, and only the step that reaches 0 shows the success
                                // popup.
                                loadNum=userIds.size();
                                if(loadNum>0){
                                    for(int i=0;i<userIds.size();i++){
                                        int userId=userIds.get(i);
                                        // A Realm instance is opened for each id and closed in the
                                        // finally block, even when the query or delete throws.
                                        Realm userRealm = null;
                                        try {
                                            userRealm = Realm.getDefaultInstance();
                                            RealmResults<FriendsCache> list =userRealm.where(FriendsCache.class)
                                                    .equalTo("userId", Long.parseLong(userId + "")).findAll();
                                            RealmResults<InviteFriendsCache> list1 = userRealm.where(InviteFriendsCache.class)
                                                    .equalTo("userId", Long.parseLong(userId + "")).findAll();
                                            // Both result sets are deleted in one transaction, but
                                            // only when FriendsCache has a match;
                                            // InviteFriendsCache rows are removed only inside this
                                            // branch.
                                            if (list != null && list.size() > 0) {
                                                userRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        list.deleteAllFromRealm();
                                                        list1.deleteAllFromRealm();
                                                    }
                                                });
                                            }
                                            // The user info manager is keyed by "a" followed by
                                            // the id, the same string used as the RongIM target id
                                            // below.
                                            if (SealUserInfoManager.getInstance() != null) {
                                                SealUserInfoManager.getInstance().deleteFriend("a" + userId);
                                            }
                                        }catch (Exception ex){
                                        }finally {
                                            // Closing here releases the instance opened for this
                                            // id before the next loop pass opens another one.
                                            if (userRealm != null) {
                                                userRealm.close();
                                            }
                                        }

                                        // The three RongIM calls are nested, so each one starts
                                        // only after the one before it succeeds. An error at any
                                        // step ends that id's chain at its own decrement.
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                                "a" + userId, new RongIMClient.ResultCallback<Boolean>() {
                                                    @Override
                                                    public void onSuccess(Boolean aBoolean) {

                                                        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,
                                                                "a" + userId, new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {
                                                                        // Passing the current time as the cutoff covers
                                                                        // every message recorded up to this moment.
                                                                        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, "a" + userId, System.currentTimeMillis(), true, new RongIMClient.OperationCallback() {
                                                                            @Override
                                                                            public void onSuccess() {
                                                                                // The last chain to finish, whether on a success or
                                                                                // an error branch, is the one that brings the count
                                                                                // to zero.
                                                                                loadNum--;
                                                                                if(loadNum==0){
                                                                                    // The progress popup closes after 1 second. The
                                                                                    // success popup then opens and closes itself after
                                                                                    // 1.5 seconds.
                                                                                    clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            clearUnreadMsgSuccess=new XPopup.Builder(mContext)
                                                                                                    .dismissOnTouchOutside(false)
                                                                                                    .asCustom(new ClearMsgSuccessPopup(mContext,"不活跃好友已清理"))
                                                                                                    .show();
                                                                                            clearUnreadMsgSuccess.delayDismiss(1500l);
                                                                                        }
                                                                                    });

                                                                                }
                                                                            }
                                                                            @Override
                                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                                                // A failed history clean still counts down, so one
                                                                                // failing id cannot keep the progress popup open,
                                                                                // and the same success message is shown.
                                                                                loadNum--;
                                                                                if(loadNum==0){
                                                                                    clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            clearUnreadMsgSuccess=new XPopup.Builder(mContext)
                                                                                                    .dismissOnTouchOutside(false)
                                                                                                    .asCustom(new ClearMsgSuccessPopup(mContext,"不活跃好友已清理"))
                                                                                                    .show();
                                                                                            clearUnreadMsgSuccess.delayDismiss(1500l);
                                                                                        }
                                                                                    });

                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                                                        // A clearMessages failure skips the history clean
                                                                        // but still counts this id as done.
                                                                        loadNum--;
                                                                        if(loadNum==0){
                                                                            clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    clearUnreadMsgSuccess=new XPopup.Builder(mContext)
                                                                                            .dismissOnTouchOutside(false)
                                                                                            .asCustom(new ClearMsgSuccessPopup(mContext,"不活跃好友已清理"))
                                                                                            .show();
                                                                                    clearUnreadMsgSuccess.delayDismiss(1500l);
                                                                                }
                                                                            });

                                                                        }
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                                        // A removeConversation failure skips both later
                                                        // steps and counts this id as done.
                                                        loadNum--;
                                                        if(loadNum==0){
                                                            clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    clearUnreadMsgSuccess=new XPopup.Builder(mContext)
                                                                            .dismissOnTouchOutside(false)
                                                                            .asCustom(new ClearMsgSuccessPopup(mContext,"不活跃好友已清理"))
                                                                            .show();
                                                                    clearUnreadMsgSuccess.delayDismiss(1500l);
                                                                }
                                                            });

                                                        }
                                                    }
                                                });
                                    }
                                    // Posted right after the loop, so receivers see the Realm
                                    // deletions while RongIM callbacks may still be pending.
                                    EventBus.getDefault().post(new RefreshFriends());

                                }else {
                                    // With no ids there is no countdown, so the success popup is
                                    // shown here directly, after the same 1-second delay.
                                    if(clearUnreadMsg!=null){
                                        clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                            @Override
                                            public void run() {
                                                clearUnreadMsgSuccess=new XPopup.Builder(mContext)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new ClearMsgSuccessPopup(mContext,"不活跃好友已清理"))
                                                        .show();
                                                clearUnreadMsgSuccess.delayDismiss(1500l);
                                            }
                                        });

                                    }
                                }


                                // Runs for both the empty and the non-empty case, as soon as the
                                // server has confirmed.
                                if(callBackListener!=null){
                                    callBackListener.clearSuccess();
                                }
                            }
                            else {
                                // For any other code, the progress popup closes after 1 second and
                                // the server's message is toasted. If reading "message" throws, a
                                // second delayed dismiss shows the exception text instead.
                                if(clearUnreadMsg!=null){
                                    clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                CommonUtils.comToast(mContext, object.get("message").toString());
                                            }catch (Exception ex){
                                                if(clearUnreadMsg!=null){
                                                    clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CommonUtils.comToast(mContext,ex.toString());
                                                        }
                                                    });
                                                }
                                            }

                                        }
                                    });

                                }
                            }
                        }catch (JSONException | IOException ex){
                            // A body that cannot be read or parsed closes the progress popup and
                            // toasts the exception text; no local data has been touched at this
                            // point.
                            if(clearUnreadMsg!=null){
                                clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.comToast(mContext,ex.toString());
                                    }
                                });
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or HTTP errors close the progress popup and toast the error;
                        // nothing local is deleted.
                        if(clearUnreadMsg!=null){
                            clearUnreadMsg.delayDismissWith(1000l, new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.comToast(mContext,e.toString());
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Handles taps and long presses inside Rong IMKit conversations. Portrait clicks open a user
 * profile with extras that depend on group or private chat, and a group portrait long press
 * fetches the member's group nickname and @-mentions them. Image and video taps open a preview
 * screen, and link taps open an in-app web page. Ids carry a one-character prefix that
 * substring(1) strips before they are passed on. Each callback's boolean tells the kit whether the
 * app consumed the event, and true skips the kit's own handling.
 */
package com.garmetra.saybox.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.ShowChatSoftInput;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.ChatPicPreviewFromChatActivity;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import com.garmetra.saybox.ui.RongMessage.PayHelperMessageSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.SecretChatMsgSend;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConversationClickListener implements RongIM.ConversationClickListener {

    /**
     * s is the conversation target id and userInfo is the clicked sender. An s starting with p, or
     * a user id starting with r, is swallowed with true and opens nothing.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {

        if(s.startsWith("p")){
            return true;
        }
        if(userInfo.getUserId().startsWith("r")){
            return true;
        }

        // Equal ids mean the clicked portrait belongs to the conversation target itself. Group
        // chats pass type 6 with the group id, and other chats pass type 1.
        if (userInfo.getUserId().equals(s)) {
            // 这是群头像
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                    ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                    if(activity != null && activity.getIsKicked() == 1){   // 如果自己被踢，则不可进入点击头像
                        // replace drops every a before comparing with the stored user_id, so a42
                        // matches a stored 42, and a kicked user can still open their own profile.
                        if(!s.replace("a","").equals(PreferencesUtils.getString(context, "user_id", ""))){  // 不是自己
                            return true;  // 不跳转
                        }
                    }
                }


                // substring(1) removes the first character, so an s of g15 passes 15 as userId,
                // groupIdExtra and groupId.
                context.startActivity(new Intent(context, UserHomeNewActivity.class).
                        putExtra("userId",s.substring(1, s.length()))
                        .putExtra("type","6")
                        .putExtra("groupIdExtra",s.substring(1,s.length())).putExtra("groupId",s.substring(1,s.length())));
            } else {
                context.startActivity(new Intent(context, UserHomeNewActivity.class).
                        putExtra("userId",s.substring(1, s.length()))
                        .putExtra("type","1")
                        .putExtra("groupIdExtra",s.substring(1,s.length())));
            }
        } else {
            // Here the portrait is another user's. The member id minus its first character becomes
            // userId, while the group id still comes from s.
            if (conversationType == Conversation.ConversationType.GROUP) {
                if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                    ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                    if(activity != null && activity.getIsKicked() == 1){   // 如果自己被踢，则不可进入点击头像
                        if(!userInfo.getUserId().replace("a", "").equals(PreferencesUtils.getString(context, "user_id", ""))){  // 不是自己
                            return true;  // 不跳转
                        }
                    }
                }

                // 这是群组中用户头像
                context.startActivity(new Intent(context, UserHomeNewActivity.class).
                        putExtra("userId",userInfo.getUserId().substring(1, userInfo.getUserId().length()))
                        .putExtra("type","6")
                        .putExtra("groupIdExtra",s.substring(1,s.length()))
                        .putExtra("groupId",s.substring(1,s.length())));
            } else {
                // 这是联系人头像
                context.startActivity(new Intent(context, UserHomeNewActivity.class).putExtra("userId",userInfo.getUserId()
                        .substring(1, userInfo.getUserId().length())).putExtra("type","1")
                        .putExtra("groupIdExtra",s.substring(1,s.length())));
            }
        }
        // Every path in this method returns true, so the kit never runs its own portrait handling.
        return true;
    }

    /**
     * Only group conversations do something here: the member's group nickname is looked up and
     * they are mentioned. Private chats return false so the kit keeps its default behavior.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        if(s.startsWith("p")){
            return true;
        }
        if(userInfo.getUserId().startsWith("r")){
            return true;
        }
        if (conversationType == Conversation.ConversationType.GROUP) {
            findUserById(s, userInfo.getUserId(),userInfo.getPortraitUri());
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // A null message or null object name falls back to the kit with false, as do GIFs and
        // every type not matched below.
        if(message == null){
            return false;
        }

        if(message.getObjectName() == null){
            return false;
        }

        if(message.getObjectName().equals("RC:GIFMsg")){// gif不可点击查看
            return false;
        }

        if(message.getObjectName().equals("RC:ImgMsg")){// 单聊+群聊,点击用来预览图片
            // 状态非法，不处理点击事件
            if(message.getSentStatus() == Message.SentStatus.FAILED
                    || message.getSentStatus() == Message.SentStatus.CANCELED
                    || message.getSentStatus() == Message.SentStatus.SENDING){
                // A failed, canceled or still-sending image is consumed without opening anything.
                return true;
            }

            ImageMessage imgMessage = (ImageMessage)message.getContent();
            // With neither a remote nor a local URI, the thumbnail URI is stored on this message
            // content object as its local URI.
            if(imgMessage.getRemoteUri() == null && imgMessage.getLocalUri() == null){
                imgMessage.setLocalUri(imgMessage.getThumUri());
            }
            // The preview screen gets 0 for a private chat and 1 for a group, plus the target id,
            // send time and message id.
            int conversationType = 0;
            if(message.getConversationType() == Conversation.ConversationType.GROUP){
                conversationType = 1;
            }

            context.startActivity(new Intent(context, ChatPicPreviewFromChatActivity.class)
                    .putExtra("conversationType",conversationType)
                    .putExtra("msgUserId",message.getTargetId())
                    .putExtra("msgTime",message.getSentTime())
                    .putExtra("msgId",message.getMessageId()));
            // overridePendingTransition(0, 0) right after startActivity turns off the opening
            // animation on the current activity.
            if(AppManager.AppManager.currentActivity()!=null)
                AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);

            return true;
        }

        if(message.getObjectName().equals("achat:customsight")){// 单聊+群聊,点击用来预览视频
            // video_view is called before the status check, so it also runs for failed, canceled
            // or sending videos, which are then consumed without a preview.
            UmengUtils.video_view(message.getConversationType() == Conversation.ConversationType.GROUP ? "群聊":"单聊");
            // 状态非法，不处理点击事件
            if(message.getSentStatus() == Message.SentStatus.FAILED
                    || message.getSentStatus() == Message.SentStatus.CANCELED
                    || message.getSentStatus() == Message.SentStatus.SENDING){
                return true;
            }

            int conversationType = 0;// 单聊
            if(message.getConversationType() == Conversation.ConversationType.GROUP){
                conversationType = 1;// 群聊
            }
            // Uses the same preview screen and the same extras as images, so no extra tells it
            // whether the message is a video.
            context.startActivity(new Intent(context, ChatPicPreviewFromChatActivity.class)
                    .putExtra("conversationType",conversationType)
                    .putExtra("msgUserId",message.getTargetId())
                    .putExtra("msgTime",message.getSentTime())
                    .putExtra("msgId",message.getMessageId()));
            if(AppManager.AppManager.currentActivity()!=null)
                AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);

            return true;
        }

        return false;
    }

    // 链接点击总是自行处理：非纯数字的文本消息在内置网页中打开
    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {

        // For non-text messages, or text that CommonUtils.isNumeric accepts, nothing opens, yet
        // true is still returned, so the tap is swallowed.
        if (message.getContent() instanceof TextMessage
                && !CommonUtils.isNumeric(((TextMessage) message.getContent()).getContent())) {
            // The tapped link s becomes the url extra, and isFromScan is set to 1.
            context.startActivity(new Intent(context, CommonWebActivity.class).putExtra("url",s).putExtra("isFromScan",1));
        }
        return true;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        MessageContent content = message.getContent();
        // The six listed custom message types get true, so the kit's long-press handling is
        // skipped for them; all other content returns false.
        if( content instanceof PayHelperMessageSend ||  // 支付助手通知
                content instanceof ChargetMsgSend ||   // 转账
                content instanceof RedPacketMsgSend ||   // 红包
                content instanceof RedPacketNotifyMsgSend ||  // 红包通知
                content instanceof TipClearMessageSend ||  // 提示消息
                content instanceof SecretChatMsgSend  ){ // 密聊消息

            return true;
        }else {
            return false;
        }
    }

    /** 查询用户在群内的昵称，成功后 @ 该成员 */
    private void findUserById(final String groupId, final String msgUserId, final Uri userPortraitUri) {
        // groupId has every p and a removed, while msgUserId loses only its first character, so
        // group a12 and user u7 query groupId=12&friendUserId=7. The token is read from
        // preferences through the current activity. The request runs on the io scheduler, and
        // results arrive on the main thread.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupSingleUserInfo(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_signtoken", ""),
                "v1/group/findNicknameInGroup?groupId=" +
                        groupId.replace("p","").replace("a","")  + "&friendUserId=" + msgUserId.substring(1, msgUserId.length())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // bytes() reads the whole body at once, and the String is built with the
                    // platform default charset.
                    String responseData = new String(responseBody.bytes());
                    Log.e("33", "uuu:" + responseData);
                    JSONObject jsonObject = new JSONObject(responseData);
                    // code is compared as text, so both a numeric 2000 and a string "2000" count
                    // as success. attachData becomes the display name, paired with the unstripped
                    // msgUserId and the original portrait.
                    if ("2000".equals(jsonObject.get("code").toString())) {
                        UserInfo userInfo = new UserInfo(msgUserId, jsonObject.get("attachData").toString(),userPortraitUri);
                        RongMentionManager.getInstance().mentionMember(userInfo);
                        EventBus.getDefault().post(new ShowChatSoftInput());
                    } else {
                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // A malformed body or a missing key only prints a stack trace, and the user
                    // sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and HTTP failures show a toast with the exception text.
                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "error:" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

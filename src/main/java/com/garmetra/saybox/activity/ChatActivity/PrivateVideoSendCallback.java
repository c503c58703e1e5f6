/*
 * Runs the upload step of a video message that RongIM sends with a custom uploader, and chooses
 * the path by the relationShip of the PrivateVideoThumbTarget. With 0 it records the message and a
 * tip locally as FAILED and cancels the uploader. With 2 it shows a rejection toast and fails the
 * uploader. With any other value it fetches UpYun parameters and hands the uploader to
 * PrivateVideoUpyunParamsObserver, which completes or fails it. The later send events are ignored.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.widget.Toast;

import com.garmetra.saybox.event.RefreshLocalUserInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.TipOneMessageSend;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

class PrivateVideoSendCallback implements IRongCallback.ISendMediaMessageCallbackWithUploader {
    PrivateVideoSendCallback(final PrivateVideoThumbTarget outer) {
        this.outer = outer;
    }

    @Override
    public void onAttached(final Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
        // No upload happens on this path. The content is inserted as a FAILED outgoing message,
        // then a FAILED tip message with from 0 and to 1, then a user-info refresh is posted for
        // the target.
        if (outer.relationShip == 0) {
                RongIM.getInstance().insertOutgoingMessage(outer.conversationType, outer.targetId, Message.SentStatus.FAILED, message.getContent(), new PrivateVideoFailedInsertCallback(this));
                final TipOneMessageSend tipOneMessageSend = new TipOneMessageSend();
                tipOneMessageSend.setFromUserId(0);
                tipOneMessageSend.setToUserId(1);
                RongIM.getInstance().insertOutgoingMessage(outer.conversationType, message.getTargetId(), Message.SentStatus.FAILED, tipOneMessageSend, new PrivateVideoTipInsertCallback(this));
                final RefreshLocalUserInfo refreshLocalUserInfo1 = new RefreshLocalUserInfo();
                refreshLocalUserInfo1.setUserId(message.getTargetId());
                EventBus.getDefault().post(refreshLocalUserInfo1);
                // Cancelling the uploader ends this send without any upload.
                mediaMessageUploader.cancel();
            return;
        }
        if (outer.relationShip == 2) {
            Toast.makeText(outer.activity, "您的消息已发出，但被对方拒绝", Toast.LENGTH_SHORT).show();
            // Here the uploader is failed before the refresh event is posted, the reverse of the
            // order in PrivateVideoNoThumbSendCallback.
            mediaMessageUploader.error();
            final RefreshLocalUserInfo refreshLocalUserInfo1 = new RefreshLocalUserInfo();
            refreshLocalUserInfo1.setUserId(message.getTargetId());
            EventBus.getDefault().post(refreshLocalUserInfo1);
            return;
        }

        // Fetch the upload parameters, then upload the media file through UpYun
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getYouCloudParams(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(outer.activity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrivateVideoUpyunParamsObserver(this, mediaMessageUploader));
    }

    @Override
    public void onProgress(final Message message, final int progress) {
    }

    @Override
    public void onCanceled(final Message message) {
    }

    @Override
    public void onSuccess(final Message message) {
    }

    @Override
    public void onError(final Message message, final RongIMClient.ErrorCode errorCode) {
    }

    final PrivateVideoThumbTarget outer;
}

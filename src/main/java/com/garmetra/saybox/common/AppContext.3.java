package com.garmetra.saybox.common;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import androidx.multidex.MultiDexApplication;
import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.CardPackStateCache;
import com.garmetra.saybox.bean.ChargeUnreadCache;
import com.garmetra.saybox.bean.ClearTargetId;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.bean.ToggleNoReadStatus;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.HideReadFlagUserCache;
import com.garmetra.saybox.bean.room.SolitaireJoinCache;
import com.garmetra.saybox.bean.room.VoiceCallUnreadCache;
import com.garmetra.saybox.event.RefreshAdminListInfo;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshGiftSave;
import com.garmetra.saybox.event.RefreshGroupInfo;
import com.garmetra.saybox.event.RefreshHideReadFlagUserList;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.RefreshQrLoginState;
import com.garmetra.saybox.event.RefreshSecretNum;
import com.garmetra.saybox.event.RefreshUnSloveChargeNum;
import com.garmetra.saybox.event.RefreshUnreadNum;
import com.garmetra.saybox.event.RefreshVoiceState;
import com.garmetra.saybox.event.RefuseVideoCall;
import com.garmetra.saybox.event.RemoveGroupMemberSuccess;
import com.garmetra.saybox.event.ShowPostPublishUnread;
import com.garmetra.saybox.event.UpateGroupName;
import com.garmetra.saybox.event.updateFriState;
import com.garmetra.saybox.ui.RongMessage.CardPackNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import com.garmetra.saybox.ui.RongMessage.PostPublishMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipSolitaireMessageSend;
import com.garmetra.saybox.ui.RongMessage.VoiceMsgSend;
import com.garmetra.saybox.ui.RongMessage.VoiceVideoMsgSend;
import com.garmetra.saybox.ui.RongMessage.toggleNoReadStatusMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.RongUtils.MessageTypeManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.tencent.mmkv.MMKV;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppContext extends MultiDexApplication {

    static AppContext app;
    int isCoverRec = 0;

    VoiceVideoMsgSend callInfo = null;//收到的语音视频通话信息

    private void connect(String token) {
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            LogUtil.showLog("AppContext connect token:" + token);
            /*
             *防止rc关键词通知
             */
            RongContext.getInstance().setNotificationSound(null);
            // connect_token
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userid) {
                    LogUtil.showLog("AppContext connect onSuccess:" + userid);
                    EventBus.getDefault().post(new RefreshConversationFromApp());
                    /*
                     * 开启底部bar的最新消息图标
                     */
                    RongIM.getInstance().enableNewComingMessageIcon(true);
                    /*
                     * 未读消息数
                     */
                    RongIM.getInstance().enableUnreadMessageIcon(true);
                    /*
                     *接受消息处理
                     */
                    RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
                        @Override
                        public boolean onReceived(Message message, int i, boolean b, boolean b1) {
                            if (isCoverRec == 1) {

                                return true;
                            }
                            if(message.getObjectName()==null)
                            {
                                return true;
                            }
                                //保阅后即焚打下标记
                                if (message.getContent() != null && message.getTargetId().startsWith("p") && !message.getObjectName().equals("achat:secretchat") && !message.getObjectName().equals("RC:InfoNtf") && i==0) {
                                    RefreshSecretNum refreshSecretNum = new RefreshSecretNum();
                                    refreshSecretNum.setTargetId(message.getTargetId());
                                    EventBus.getDefault().post(refreshSecretNum);
                                }
                                String chatype = "\u5355\u804a";
                                if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                                    chatype = "\u7fa4\u804a";
                                }
                                UmengUtils.message_recive(MessageTypeManager.getInstance().getMsgType(message.getObjectName()), chatype);
                                if (message.getObjectName().equals("RC:ML:Official:Upgrade")) {
                                    //提示升级
                                    EventBus.getDefault().post(new RefreshUnreadNum());
                                } else if (message.getObjectName().equals("Update:Userinfo")) {
                                    //刷新当前用户信息
                                    getUserInfo();
                                } else if (message.getObjectName().equals("Update:WalletState")) {
                                    EventBus.getDefault().post(new RefreshGiftSave());

                                }else if (message.getObjectName().equals("RC:ML:Trading:OrderProcessing")) {
                                    //刷新好友列表页顶部通知
                                    EventBus.getDefault().post(new updateFriState());
                                    try {
                                        getGroupStatus(message.getTargetId());
                                    } catch (Exception e) {

                                    }

                                } else if (message.getObjectName().equals("achat:welcome")) {
                                    if (!message.getTargetId().equals("a" + PreferencesUtils.getString(app, "user_id", ""))) {
                                        EventBus.getDefault().post(new updateFriState());
                                    }
                                    findUserByIdAdd(message.getTargetId());
                                } else if (message.getObjectName().equals("achat:groupnameedit")) {
                                    //群组名称修改名片
                                    MessageContent content = message.getContent();
                                    if (content instanceof TipGroupNameEditMessageSend) {
                                        TipGroupNameEditMessageSend tipGroupNameEditMessageSend = (TipGroupNameEditMessageSend) content;
                                        UpateGroupName upateGroupName = new UpateGroupName();
                                        upateGroupName.setGroupId(message.getTargetId());
                                        upateGroupName.setGroupName(tipGroupNameEditMessageSend.getGroupNewName());
                                        EventBus.getDefault().post(upateGroupName);
                                        findGroupById(message.getTargetId());
                                    }
                                } else if (message.getObjectName().equals("achat:notifykicked")) {
                                    EventBus.getDefault().post(new RemoveGroupMemberSuccess());
                                    MessageContent content = message.getContent();
                                    if (content instanceof SendNotifyBeKickedMessageSend) {
                                        //清除被踢者对话框 并且 清除被踢者聊天记录
                                        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        });
                                        int[] ids = {message.getMessageId()};
                                        RongIMClient.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                        Message[] remote_messages = {message};
                                        RongIMClient.getInstance().deleteRemoteMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), remote_messages, new RongIMClient.OperationCallback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                        if (!message.getSenderUserId().equals("a" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
                                            //除了自己 其他人查看到被踢消息
                                            SendNotifyBeKickedMessageSend sendNotifyBeKickedMessageSend = (SendNotifyBeKickedMessageSend) content;
                                            TipRemoveMessageSend tipRemoveMessageSend = new TipRemoveMessageSend();
                                            tipRemoveMessageSend.setInvitorId(sendNotifyBeKickedMessageSend.getMasterId());
                                            tipRemoveMessageSend.setInvitorName(sendNotifyBeKickedMessageSend.getMasterName());
                                            tipRemoveMessageSend.setGroupMemberIds(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", "0"));
                                            tipRemoveMessageSend.setGroupMemberNames(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "nick_name", ""));
                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + sendNotifyBeKickedMessageSend.getGroupId(), Message.SentStatus.SENT, tipRemoveMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                        }

                                    }
                                } else if (message.getObjectName().equals("RC:ML:Trading:OrderSuccess")) {
                                    EventBus.getDefault().post(new RefreshGroupInfo());
                                }else if (message.getObjectName().equals("achat:notifyredpacket")) {
                                    MessageContent content = message.getContent();
                                    if (content instanceof RedPacketNotifyMsgSend) {
                                        RedPacketNotifyMsgSend redPacketNotifyMsgSend = (RedPacketNotifyMsgSend) content;
                                        String msgid = redPacketNotifyMsgSend.getMsgId();
                                        try {
                                            if (redPacketNotifyMsgSend.getReceiverUserId().equals(PreferencesUtils.getString(app, "user_id", ""))) {
                                                RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(0);
                                                redPacketStateCache.setRedPacketId(msgid);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(app, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);

                                                 //写子线程
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {

                                                        realm.copyToRealmOrUpdate(redPacketStateCache);

                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    @Override
                                                    public void onSuccess() {
                                                        //写完后的回调
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());

                                                    }

                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        //操作失败
                                                    }
                                                });
                                                    }});
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }else if (message.getObjectName().equals("achat:couponReceiveNotice")) {
                                    MessageContent content = message.getContent();
                                    if (content instanceof CardPackNotifyMsgSend) {
                                        CardPackNotifyMsgSend redPacketNotifyMsgSend = (CardPackNotifyMsgSend) content;
                                        String sendid = redPacketNotifyMsgSend.getSendId();
                                        try {
                                                    CardPackStateCache redPacketStateCache = new CardPackStateCache();
                                                    redPacketStateCache.setMsgId(message.getMessageId());
                                                    redPacketStateCache.setSendId(sendid);
                                                    redPacketStateCache.setCardPackState(1);

                                                    //写子线程
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                                @Override
                                                                public void execute(Realm realm) {

                                                                    realm.copyToRealmOrUpdate(redPacketStateCache);


                                                                }
                                                            }, new Realm.Transaction.OnSuccess() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    //写完后的回调
                                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                                    EventBus.getDefault().post(new RefreshMutiSendState());

                                                                }

                                                            }, new Realm.Transaction.OnError() {
                                                                @Override
                                                                public void onError(Throwable error) {
                                                                    //操作失败
                                                                }
                                                            });

                                                        }
                                                    });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                } else if (message.getObjectName().equals("achat:transfermoney")) {
                                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {//接收消息
                                        if (message != null) {
                                            MessageContent messageContent = message.getContent();
                                            if (messageContent != null) {//转账收到时
                                                if (messageContent instanceof ChargetMsgSend) {
                                                    ChargetMsgSend chargetMsgSend = (ChargetMsgSend) message.getContent();
                                                    if (chargetMsgSend != null) {
                                                        if (chargetMsgSend.getDirection().equals("0")) {
                                                            //待处理转账消息
                                                            RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                            refreshUnSloveChargeNum.setUserId(message.getTargetId().replace("a",""));
                                                            EventBus.getDefault().post(refreshUnSloveChargeNum);
                                                        }else if (chargetMsgSend.getDirection().equals("1")) {
                                                            //已接收转账消息
                                                            CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                            cahrgeStateCache.setMsgId(0);
                                                            cahrgeStateCache.setRedPacketId(chargetMsgSend.getRedPacketId());
                                                            cahrgeStateCache.setRedPacketState(1);

                                                            //写子线程
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                                        @Override
                                                                        public void execute(Realm realm) {

                                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);

                                                                        }
                                                                    }, new Realm.Transaction.OnSuccess() {
                                                                        @Override
                                                                        public void onSuccess() {
                                                                            //写完后的回调
                                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                                        }

                                                                    }, new Realm.Transaction.OnError() {
                                                                        @Override
                                                                        public void onError(Throwable error) {
                                                                            //操作失败
                                                                        }
                                                                    });





                                                                    try {
                                                                        RealmResults<ChargeUnreadCache> userInfoCahches = Realm.getDefaultInstance().where(ChargeUnreadCache.class)
                                                                                .equalTo("chargeId", Integer.parseInt(message.getTargetId().replace("a","")))
                                                                                .equalTo("msgId", chargetMsgSend.getRedPacketId())
                                                                                .findAll();
                                                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                            @Override
                                                                            public void execute(Realm realm) {
                                                                                userInfoCahches.deleteAllFromRealm();
                                                                            }
                                                                        });
                                                                    } catch (Exception es) {

                                                                    }

                                                                }});
                                                            //清除好友列表待收款的数字
                                                        }else if (chargetMsgSend.getDirection().equals("2")) {
                                                            //已拒绝转账消息
                                                            CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                            cahrgeStateCache.setMsgId(0);
                                                            cahrgeStateCache.setRedPacketId(chargetMsgSend.getRedPacketId());
                                                            cahrgeStateCache.setRedPacketState(3);

                                                            //写子线程
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                                        @Override
                                                                        public void execute(Realm realm) {

                                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);

                                                                        }
                                                                    }, new Realm.Transaction.OnSuccess() {
                                                                        @Override
                                                                        public void onSuccess() {
                                                                            //写完后的回调
                                                                            RealmResults<CahrgeStateCache> cahrgeStateCacheList = Realm.getDefaultInstance().where(CahrgeStateCache.class)
                                                                                    .equalTo("redPacketId", chargetMsgSend.getRedPacketId())
                                                                                    .findAll();
                                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                                        }

                                                                    }, new Realm.Transaction.OnError() {
                                                                        @Override
                                                                        public void onError(Throwable error) {
                                                                            //操作失败
                                                                        }
                                                                    });

                                                                    try {
                                                                        RealmResults<ChargeUnreadCache> userInfoCahches = Realm.getDefaultInstance().where(ChargeUnreadCache.class)
                                                                                .equalTo("chargeId", Integer.parseInt(message.getTargetId().replace("a","")))
                                                                                .equalTo("msgId", chargetMsgSend.getRedPacketId())
                                                                                .findAll();
                                                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                            @Override
                                                                            public void execute(Realm realm) {
                                                                                userInfoCahches.deleteAllFromRealm();
                                                                            }
                                                                        });
                                                                    } catch (Exception es) {

                                                                    }

                                                                }});
                                                            //清除好友列表待收款的数字
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (message.getObjectName().equals("clearMsg")) {
                                    MessageContent content = message.getContent();
                                    if (content instanceof TipClearMessageSend) {
                                        TipClearMessageSend mTipClearMessageSend = (TipClearMessageSend) content;

                                        if (mTipClearMessageSend != null && !mTipClearMessageSend.getContent().equals("")) {
                                            String jsonStr = "{data:" + mTipClearMessageSend.getContent() + "}";
                                            try {
                                                Gson gson = new Gson();
                                                ClearTargetId clearTargetId = gson.fromJson(jsonStr, ClearTargetId.class);

                                                if (clearTargetId.getData() != null && clearTargetId.getData().size() > 0) {
                                                    for (int j = 0; j < clearTargetId.getData().size(); j++) {
                                                        final int friendId = clearTargetId.getData().get(j).getFriendUserId();
                                                        final int groupId = clearTargetId.getData().get(j).getGroupId();
                                                        if (clearTargetId.getData().get(j).getClearObjType() == 11) {
                                                            if (clearTargetId.getData().get(j).getFriendUserId() != 0) {
                                                                String id = clearTargetId.getData().get(j).getId();
                                                                long createTime = clearTargetId.getData().get(j).getCreatedAt();

                                                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "a" + clearTargetId.getData().get(j).getFriendUserId(), createTime - 500, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {


                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "a" + clearTargetId.getData().get(j).getFriendUserId(), new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {
                                                                        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation.ConversationType.PRIVATE, "a" + friendId));
                                                                        RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, 0, true, true));
                                                                        RongContext.getInstance().getEventBus().post(new Event.ClearConversationEvent());

                                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                                        EventBus.getDefault().post(new RefreshMutiSendState());

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                                RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, "a" + clearTargetId.getData().get(j).getFriendUserId(), createTime - 1000, true, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation.ConversationType.PRIVATE, "a" + friendId));
                                                                        RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, 0, true, true));
                                                                        RongContext.getInstance().getEventBus().post(new Event.ClearConversationEvent());

                                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                                        EventBus.getDefault().post(new RefreshMutiSendState());

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                            }

                                                        } else if (clearTargetId.getData().get(j).getClearObjType() == 21) {
                                                            if (clearTargetId.getData().get(j).getGroupId() != 0) {
                                                                long createTime = clearTargetId.getData().get(j).getCreatedAt();

                                                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, "a" + clearTargetId.getData().get(j).getGroupId(), createTime - 1000, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, "a" + clearTargetId.getData().get(j).getGroupId(), new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });

                                                                RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, "a" + clearTargetId.getData().get(j).getGroupId(), createTime - 1000, true, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation.ConversationType.GROUP, "a" + groupId));
                                                                        RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, 0, true, true));
                                                                        RongContext.getInstance().getEventBus().post(new Event.ClearConversationEvent());
                                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });

                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }

                                        }
                                    }
                                } else if (message.getObjectName().equals("achat:friendPublishPostTip")) {
                                    //动态红点显示
                                    MessageContent content = message.getContent();
                                    if (content instanceof PostPublishMsgSend) {
                                        PostPublishMsgSend postPublishMsgSend = (PostPublishMsgSend) content;
                                        ShowPostPublishUnread showPostPublish = new ShowPostPublishUnread();
                                        //头像存储于外面类
                                        showPostPublish.setAvatar(postPublishMsgSend.getContent());
                                        EventBus.getDefault().post(showPostPublish);
                                    }
                                } else if (message.getObjectName().equals("toggleNoReadStatus")) {
                                    //消息已读状态
                                    MessageContent content = message.getContent();
                                    if (content instanceof toggleNoReadStatusMessageSend) {
                                        toggleNoReadStatusMessageSend mTipClearMessageSend = (toggleNoReadStatusMessageSend) content;
                                        if (mTipClearMessageSend != null && !mTipClearMessageSend.getContent().equals("")) {
                                            String jsonStr = "{data:" + mTipClearMessageSend.getContent() + "}";
                                            try {
                                                Gson gson = new Gson();
                                                ToggleNoReadStatus mToggleNoReadStatus = gson.fromJson(jsonStr, ToggleNoReadStatus.class);
                                                if (mToggleNoReadStatus.getData() != null) {

                                                    List<HideReadFlagUserCache> hideReadFlagUserCaches = AppDataBase.getInstance(app).hideReadFlagUserCacheDao().getByUserId(mToggleNoReadStatus.getData().getUserId());
                                                    if (hideReadFlagUserCaches != null) {
                                                        if (hideReadFlagUserCaches.size() == 0) {
                                                            if (mToggleNoReadStatus.getData().getNoReadStatus().equals("0")) {
                                                                //隐藏已读状态
                                                                List<HideReadFlagUserCache> hideReadFlagUserCaches1 = new ArrayList<>();
                                                                HideReadFlagUserCache hideReadFlagUserCache = new HideReadFlagUserCache();
                                                                hideReadFlagUserCache.userId = mToggleNoReadStatus.getData().getUserId();
                                                                hideReadFlagUserCaches1.add(hideReadFlagUserCache);
                                                                if (hideReadFlagUserCaches1 != null && hideReadFlagUserCaches1.size() > 0) {
                                                                    synchronized (this) {
                                                                        AppDataBase.getInstance(app).hideReadFlagUserCacheDao().insertAll(hideReadFlagUserCaches1);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            if (mToggleNoReadStatus.getData().getNoReadStatus().equals("1")) {
                                                                //显示已读状态
                                                                synchronized (this) {
                                                                    AppDataBase.getInstance(app).hideReadFlagUserCacheDao().deleteByUserId(mToggleNoReadStatus.getData().getUserId());

                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        if (mToggleNoReadStatus.getData().getNoReadStatus().equals("0")) {
                                                            //隐藏已读状态
                                                            List<HideReadFlagUserCache> hideReadFlagUserCaches2 = new ArrayList<>();
                                                            HideReadFlagUserCache hideReadFlagUserCache = new HideReadFlagUserCache();
                                                            hideReadFlagUserCache.userId = mToggleNoReadStatus.getData().getUserId();
                                                            hideReadFlagUserCaches2.add(hideReadFlagUserCache);
                                                            if (hideReadFlagUserCaches2 != null && hideReadFlagUserCaches2.size() > 0) {
                                                                synchronized (this) {
                                                                    AppDataBase.getInstance(app).hideReadFlagUserCacheDao().insertAll(hideReadFlagUserCaches2);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    EventBus.getDefault().post(new RefreshHideReadFlagUserList());

                                                }
                                            } catch (Exception e) {

                                            }

                                        }
                                    }
                                } else if (message.getObjectName().equals("achat:mastermove")) {
                                    //群主移交通知
                                    RefreshAdminListInfo refreshAdminListInfo = new RefreshAdminListInfo();
                                    refreshAdminListInfo.setTargetId(message.getTargetId());
                                    EventBus.getDefault().post(refreshAdminListInfo);
                                } else if (message.getObjectName().equals("achat:toggleGroupAdmin")) {
                                    //设置管理员通知
                                    RefreshAdminListInfo refreshAdminListInfo = new RefreshAdminListInfo();
                                    refreshAdminListInfo.setTargetId(message.getTargetId());
                                    EventBus.getDefault().post(refreshAdminListInfo);
                                }else if (message.getObjectName().equals("achat:logout")) {

                                    //下线通知
                                    RefreshQrLoginState refreshQrLoginState = new RefreshQrLoginState();
                                    refreshQrLoginState.setState(0);
                                    EventBus.getDefault().post(refreshQrLoginState);
                                }else if (message.getObjectName().equals("achat:voicecall")) {

                                    //置未读标记
                                    List<VoiceCallUnreadCache> voiceCallUnreadCaches = new ArrayList<>();
                                    VoiceCallUnreadCache voiceCallUnreadCache = new VoiceCallUnreadCache();
                                    voiceCallUnreadCache.msgId = message.getMessageId();
                                    voiceCallUnreadCaches.add(voiceCallUnreadCache);
                                    AppDataBase.getInstance(app).voiceCallUnreadCacheDao().insertAll(voiceCallUnreadCaches);
                                    //处理拒接到语音推送
                                    MessageContent messageContent = message.getContent();
                                    if (messageContent instanceof VoiceMsgSend) {
                                        VoiceMsgSend voiceVideoMsgSend = (VoiceMsgSend) messageContent;
                                        if (voiceVideoMsgSend.getType().equals("3")) {
                                            RefuseVideoCall refuseVideoCall = new RefuseVideoCall();
                                            refuseVideoCall.setSendUserId(message.getSenderUserId().replace("a",""));
                                            EventBus.getDefault().post(refuseVideoCall);

                                        }else if (voiceVideoMsgSend.getType().equals("1")) {
                                            RefuseVideoCall refuseVideoCall = new RefuseVideoCall();
                                            refuseVideoCall.setSendUserId(message.getSenderUserId().replace("a",""));
                                            refuseVideoCall.setType(1);//主动挂断
                                            EventBus.getDefault().post(refuseVideoCall);
                                            //发送通知关闭通话窗(初始化页面通话实体)
                                            RefreshVoiceState refreshVoiceState = new RefreshVoiceState();
                                            EventBus.getDefault().post(refreshVoiceState);
                                        }else if (voiceVideoMsgSend.getType().equals("2")) {
                                            RefuseVideoCall refuseVideoCall = new RefuseVideoCall();
                                            refuseVideoCall.setSendUserId(message.getSenderUserId().replace("a",""));
                                            refuseVideoCall.setType(2);//未接通挂断
                                            EventBus.getDefault().post(refuseVideoCall);
                                            //发送通知关闭通话窗(初始化页面通话实体)
                                            RefreshVoiceState refreshVoiceState = new RefreshVoiceState();
                                            EventBus.getDefault().post(refreshVoiceState);
                                        }
                                    }
                                }else if (message.getObjectName().equals("achat:voicevideo")) {
                                    //拨打语音推送
                                    MessageContent messageContent = message.getContent();
                                    if (messageContent instanceof VoiceVideoMsgSend) {
                                        VoiceVideoMsgSend voiceVideoMsgSend = (VoiceVideoMsgSend) messageContent;
                                        //缓存通话信息
                                        callInfo = voiceVideoMsgSend;
                                        //检测是否处于后台
                                        boolean isBackground = CommonUtils.isBackgroundNew(AppContext.app);
                                        if(!isBackground)//不处于后台
                                        {
                                            justifyCallState(voiceVideoMsgSend.getRoomId(),voiceVideoMsgSend);
                                        }

                                    }
                                }else if (message.getObjectName().equals("achat:sendJoinGroupSolitaire")) {
                                    //接接龙通知
                                    MessageContent messageContent = message.getContent();
                                    if (messageContent instanceof TipSolitaireMessageSend) {
                                        TipSolitaireMessageSend tipSolitaireMessageSend = (TipSolitaireMessageSend) messageContent;
                                        if(tipSolitaireMessageSend.getIsEdit().equals("2"))//删除接龙内容
                                        {
                                            AppDataBase.getInstance(app).solitaireJoinCacheDao().delJoinContent(tipSolitaireMessageSend.getGroupSolitaireId(),Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId()));

                                        }else//编辑或加入接龙
                                        {
                                            List<SolitaireJoinCache> solitaireJoinCaches = AppDataBase.getInstance(app).solitaireJoinCacheDao().getJoinRec(tipSolitaireMessageSend.getGroupSolitaireId(), Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId()));
                                            if(solitaireJoinCaches!=null&&solitaireJoinCaches.size()>0)
                                            {
                                                AppDataBase.getInstance(app).solitaireJoinCacheDao().updateJoinContent(tipSolitaireMessageSend.getGroupSolitaireId(), Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId()), tipSolitaireMessageSend.getJoinUserSolitaireContent());

                                            }else {
                                                List<SolitaireJoinCache> solitaireJoinCaches1 = new ArrayList<>();
                                                SolitaireJoinCache solitaireJoinCache = new SolitaireJoinCache();
                                                solitaireJoinCache.groupSolitaireId = tipSolitaireMessageSend.getGroupSolitaireId();
                                                solitaireJoinCache.groupSolitaireJoinId = Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId());
                                                solitaireJoinCache.userId = tipSolitaireMessageSend.getJoinUserId();
                                                solitaireJoinCache.avatar = tipSolitaireMessageSend.getJoinUserAvatar();
                                                solitaireJoinCache.name = tipSolitaireMessageSend.getJoinUserNickName();
                                                solitaireJoinCache.content = tipSolitaireMessageSend.getJoinUserSolitaireContent();
                                                solitaireJoinCaches1.add(solitaireJoinCache);
                                                AppDataBase.getInstance(app).solitaireJoinCacheDao().insertAll(solitaireJoinCaches1);
                                            }
                                        }


                                    }
                                } else if (i == 0) {
                                    /*
                                     *收到消息刷新可聊天人数
                                     */
                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    String uid = message.getTargetId().substring(1, message.getTargetId().length());
                                    //忽略配置
                                    int disturb = mmkv.decodeInt("isDisturb" + uid, 0);
                                    if (disturb == 1) {
                                        //取消提示 只将未读数字显示出来 不开启提示音
                                        return true;
                                    } else {
                                        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                            RongIM.getInstance().setConversationNotificationStatus(message.getConversationType(), message.getSenderUserId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                                @Override
                                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                        }

                                    }
                                    int disturbGroup = mmkv.decodeInt("isDisturbGroup" + uid, 0);
                                    if (disturbGroup == 1) {
                                        //取消提示 只将未读数字显示出来 不开启提示音
                                        return true;
                                    } else {
                                        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                                            RongIM.getInstance().setConversationNotificationStatus(message.getConversationType(), message.getSenderUserId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                                @Override
                                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                        }

                                    }
                                    //全局设置免打扰
                                    int is_slient = mmkv.decodeInt("is_slient", 0);
                                    if (is_slient == 1) {
                                        //取消提示 只将未读数字显示出来 不开启提示音
                                        String shake_msgnotify = mmkv.decodeString("shake_msgnotify", "1");

                                        if (shake_msgnotify.equals("1")) {
                                            Vibrator vibrator = (Vibrator) app.getSystemService(VIBRATOR_SERVICE);
                                            if (vibrator != null)
                                                vibrator.vibrate(100);
                                        }
                                        return true;
                                    } else if (message != null) {
                                        String mContent = message.getObjectName();
                                        if (mContent.contains("achat:groupcreate")
                                                || mContent.contains("achat:groupnameedit")
                                                || mContent.contains("achat:qrcodeinvite")
                                                || mContent.contains("achat:invite")
                                                || mContent.contains("achat:masterconfirm")
                                                || mContent.contains("achat:mastermove")
                                                || mContent.contains("achat:remove")
                                                || mContent.contains("achat:welcome")
                                                || mContent.contains("achat:welcome")
                                                || mContent.contains("RC:InfoNtf")
                                                || mContent.contains("clearMsg")
                                        ) {
                                            //工具消息不进行提醒
                                        } else {

                                            //当前聊天页已播放提示音时不再播放系统提示音
                                            boolean isChatSoundPlayed = false;
                                            try {
                                                if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity().getClass() != null && AppManager.AppManager.currentActivity().getClass().equals(ChatActivity.class)) {
                                                    ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                                                    if (activity != null && activity.getTargetId().equals(message.getTargetId()) && !CommonUtils.isBackground(AppManager.AppManager.currentActivity())) {
                                                        String voice_msgnotify = mmkv.decodeString("voice_msgnotify", "1");
                                                        if (voice_msgnotify.equals("1")) {
                                                            //声音提醒
                                                            MediaPlayer mMediaPlayer = MediaPlayer.create(AppManager.AppManager.currentActivity(), R.raw.chatsound);
                                                            mMediaPlayer.start();
                                                            isChatSoundPlayed = true;
                                                        }
                                                    }

                                                }
                                            } catch (Exception es) {

                                            }


                                            String voice_msgnotify = mmkv.decodeString("voice_msgnotify", "1");
                                            String shake_msgnotify = mmkv.decodeString("shake_msgnotify", "1");
                                            if (!isChatSoundPlayed) {
                                                if (voice_msgnotify.equals("1")) {
                                                    //声音提醒
                                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                                    r.play();
                                                }
                                            }
                                            if (shake_msgnotify.equals("1")) {
                                                Vibrator vibrator = (Vibrator) app.getSystemService(VIBRATOR_SERVICE);
                                                if (vibrator != null)
                                                    vibrator.vibrate(100);
                                            }
                                        }
                                    } else {
                                        /*****
                                         * 声音提醒
                                         * */
                                        String voice_msgnotify = mmkv.decodeString("voice_msgnotify", "1");
                                        String shake_msgnotify = mmkv.decodeString("shake_msgnotify", "1");
                                        if (voice_msgnotify.equals("1")) {
                                            //声音提醒
                                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                            r.play();
                                        }
                                        if (shake_msgnotify.equals("1")) {
                                            Vibrator vibrator = (Vibrator) app.getSystemService(VIBRATOR_SERVICE);
                                            if (vibrator != null)
                                                vibrator.vibrate(100);
                                        }
                                    }
                                }

                            return true;
                        }
                    });

                }


                @Override
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    LogUtil.showLog("AppContext connect onError:" + connectionErrorCode.toString());
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });
        }
    }

}

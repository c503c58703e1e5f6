package com.garmetra.saybox.common;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDexApplication;
import com.garmetra.saybox.R;
import com.garmetra.saybox.listener.MyConnectionStatusListener;
import com.garmetra.saybox.listener.MyConversationClickListener;
import com.garmetra.saybox.listener.MyConversationListBehaviorListener;
import com.garmetra.saybox.listener.MySendMessageListener;
import com.garmetra.saybox.provider.HQVoiceMessageItemProviderNew;
import com.garmetra.saybox.provider.MyGroupConversationProvider;
import com.garmetra.saybox.provider.MyPrivateConversationProvider;
import com.garmetra.saybox.provider.TextMessageItemProviderNewAdd;
import com.garmetra.saybox.ui.RongMessage.AutoReplyMessageReceive;
import com.garmetra.saybox.ui.RongMessage.AutoReplyMessageSend;
import com.garmetra.saybox.ui.RongMessage.CardPackMsgReceive;
import com.garmetra.saybox.ui.RongMessage.CardPackMsgSend;
import com.garmetra.saybox.ui.RongMessage.CardPackNotifyMsgReceive;
import com.garmetra.saybox.ui.RongMessage.CardPackNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgReceive;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgReceive;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.ui.RongMessage.CustomSummaryMessageReceive;
import com.garmetra.saybox.ui.RongMessage.CustomSummaryMessageSend;
import com.garmetra.saybox.ui.RongMessage.GiftMsgReceive;
import com.garmetra.saybox.ui.RongMessage.GiftMsgSend;
import com.garmetra.saybox.ui.RongMessage.GiftTipMsgReceive;
import com.garmetra.saybox.ui.RongMessage.GiftTipMsgSend;
import com.garmetra.saybox.ui.RongMessage.GroupInviteMsgReceive;
import com.garmetra.saybox.ui.RongMessage.GroupInviteMsgSend;
import com.garmetra.saybox.ui.RongMessage.ImageEmoijMessageItemProvider;
import com.garmetra.saybox.ui.RongMessage.PayHelperMessageReceive;
import com.garmetra.saybox.ui.RongMessage.PayHelperMessageSend;
import com.garmetra.saybox.ui.RongMessage.PostPublishMsgReceive;
import com.garmetra.saybox.ui.RongMessage.PostPublishMsgSend;
import com.garmetra.saybox.ui.RongMessage.ProfileMsgReceive;
import com.garmetra.saybox.ui.RongMessage.ProfileMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgReceive;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgReceive;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.SecretChatMsgReceive;
import com.garmetra.saybox.ui.RongMessage.SecretChatMsgSend;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageReceive;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.SendToMasterMessageReceive;
import com.garmetra.saybox.ui.RongMessage.SendToMasterMessageSend;
import com.garmetra.saybox.ui.RongMessage.SolitaireMessageReceive;
import com.garmetra.saybox.ui.RongMessage.SolitaireMessageSend;
import com.garmetra.saybox.ui.RongMessage.StkMsgReceive;
import com.garmetra.saybox.ui.RongMessage.StkMsgSend;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipFromNearyByMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipFromNearyByMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupCreateMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupCreateMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupManageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupManageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoCanMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoCanMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupSendInviteMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupSendInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromLinkMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromLinkMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromQrcodeMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromQrcodeMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromSeaMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromSeaMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterConfirmMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipMasterConfirmMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterMoveMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipMasterMoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipOneMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipOneMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipSolitaireMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipSolitaireMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipWelcomMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipWelcomMessageSend;
import com.garmetra.saybox.ui.RongMessage.VoiceMsgReceive;
import com.garmetra.saybox.ui.RongMessage.VoiceMsgSend;
import com.garmetra.saybox.ui.RongMessage.VoiceVideoMsgReceive;
import com.garmetra.saybox.ui.RongMessage.VoiceVideoMsgSend;
import com.garmetra.saybox.ui.RongMessage.toggleNoReadStatusMessageReceive;
import com.garmetra.saybox.ui.RongMessage.toggleNoReadStatusMessageSend;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.display.FadeInBitmapDisplayer;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.widget.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.message.SightMessage;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Application subclass that sets up RongIM and holds shared image display options. It extends
 * MultiDexApplication so that multidex is enabled.
 */
public class AppContext extends MultiDexApplication {

	static AppContext app;
	
	private static DisplayImageOptions options;
	private int isInitRong = 0;

	public void initRong(int isOpenImLinstener) {

		// Set before init is tried, so it stays 1 even if RongIM.init throws below.
		isInitRong = 1;

		String str = "YOUR_RONG_APP_KEY";

		// Any exception from init or from setting the voice type is caught here, and the rest of
		// the setup still runs afterwards.
		try {
			RongIM.init(this, str, false);
			RongIM.getInstance().setVoiceMessageType(RongIM.VoiceMessageType.HighQuality);

		} catch (Exception e) {

		}

		// Read receipts are enabled for private conversations only. Group conversations are not in
		// the list.
		Conversation.ConversationType[] types = new Conversation.ConversationType[] { Conversation.ConversationType.PRIVATE };

		RongIM.getInstance().setReadReceiptConversationTypeList(types); // 开启消息阅读回执。

		RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());  //头像点击事件监听
		
		RongIM.getInstance().setConversationClickListener(new MyConversationClickListener());

		RongIM.setConnectionStatusListener(new MyConnectionStatusListener(this));

		// Stored in a static field and rebuilt on every call to initRong. The default portrait is
		// shown for an empty URI, on failure and while loading.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.de_default_portrait) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.de_default_portrait)   // 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.drawable.de_default_portrait) // 在ImageView加载过程中显示图片
				.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
				.cacheInMemory(true)  // 加载图片时会在内存中加载缓存
				.cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
				.build();

		// The second argument asks RongIM to cache the group info it receives.
		RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
			@Override
			public Group getGroupInfo(String groupId) {
				// The lookup result is not returned here. Returning null tells RongIM that no
				// group info is available at this point.
				findGroupById(groupId);

				return null;
			}
		}, true);
		

		// Also returns null and asks RongIM to cache group member info.
		RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
			@Override
			public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
				findGroupUserById(groupId, userId);
				return null;
			}
		}, true);

		// Members are handed back through the callback, not as a return value.
		RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
			@Override
			public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {
				getGroupMemberInfo(groupId, callback);
			}
		});
		// Extension module and long-click actions are set up before the message types are
		// registered.
		setMyExtensionModule();
		setMessageItemLongClickAction();

		// Each custom message is registered twice: its content class as a message type and its
		// matching Receive instance as the template that displays it. All of this runs after
		// RongIM.init above.
		RongIM.registerMessageType(ProfileMsgSend.class);
		RongIM.registerMessageTemplate(new ProfileMsgReceive());

		RongIM.registerMessageType(TipOneMessageSend.class);
		RongIM.registerMessageTemplate(new TipOneMessageReceive());

		RongIM.registerMessageType(TipWelcomMessageSend.class);
		RongIM.registerMessageTemplate(new TipWelcomMessageReceive());

		RongIM.registerMessageType(TipInviteMessageSend.class); // 系统消息的提示信息
		RongIM.registerMessageTemplate(new TipInviteMessageReceive());

		RongIM.registerMessageType(SendToMasterMessageSend.class);
		RongIM.registerMessageTemplate(new SendToMasterMessageReceive());
		
		RongIM.registerMessageType(TipRemoveMessageSend.class);
		RongIM.registerMessageTemplate(new TipRemoveMessageReceive());

		RongIM.registerMessageType(GroupInviteMsgSend.class);
		RongIM.registerMessageTemplate(new GroupInviteMsgReceive());

		RongIM.registerMessageType(TipMasterMoveMessageSend.class);
		RongIM.registerMessageTemplate(new TipMasterMoveMessageReceive());

		RongIM.registerMessageType(TipMasterConfirmMessageSend.class);
		RongIM.registerMessageTemplate(new TipMasterConfirmMessageReceive());

		RongIM.registerMessageType(TipGroupCreateMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupCreateMessageReceive());

		RongIM.registerMessageType(TipGroupNameEditMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupNameEditMessageReceive());

		RongIM.registerMessageType(TipGroupNoFriMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupNoFriMessageReceive());

		RongIM.registerMessageType(TipGroupNoCanMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupNoCanMessageReceive());

		RongIM.registerMessageType(TipGroupSendInviteMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupSendInviteMessageReceive());

		RongIM.registerMessageType(CustomSummaryMessageSend.class); // 系统消息的自定义通知（包括群组的自定义）
		RongIM.registerMessageTemplate(new CustomSummaryMessageReceive());
		
		RongIM.registerMessageType(SendNotifyBeKickedMessageSend.class); // 被踢出的通知
		RongIM.registerMessageTemplate(new SendNotifyBeKickedMessageReceive());

		RongIM.registerMessageType(AutoReplyMessageSend.class); // 自动回复
		RongIM.registerMessageTemplate(new AutoReplyMessageReceive());

		RongIM.registerMessageType(TipInviteFromQrcodeMessageSend.class); // 通过二维码添加好友
		RongIM.registerMessageTemplate(new TipInviteFromQrcodeMessageReceive());

		RongIM.registerMessageType(TipInviteFromSeaMessageSend.class); // 通过撒网添加好友
		RongIM.registerMessageTemplate(new TipInviteFromSeaMessageReceive());
		
		RongIM.registerMessageType(TipFromNearyByMessageSend.class); // 通过附近的人添加好友
		RongIM.registerMessageTemplate(new TipFromNearyByMessageReceive());
		
		RongIM.registerMessageType(TipInviteFromLinkMessageSend.class); // 通过链接添加好友
		RongIM.registerMessageTemplate(new TipInviteFromLinkMessageReceive());
		
		RongIM.registerMessageType(RedPacketMsgSend.class); // 红包的消息
		RongIM.registerMessageTemplate(new RedPacketMsgReceive());

		RongIM.registerMessageType(RedPacketNotifyMsgSend.class); // 红包的信箱消息
		RongIM.registerMessageTemplate(new RedPacketNotifyMsgReceive());
		
		RongIM.registerMessageType(ChargetMsgSend.class);
		RongIM.registerMessageTemplate(new ChargetMsgReceive());
		
		RongIM.registerMessageType(PayHelperMessageSend.class);
		RongIM.registerMessageTemplate(new PayHelperMessageReceive());

		RongIM.registerMessageType(TipGroupManageSend.class); // 群管家的消息
		RongIM.registerMessageTemplate(new TipGroupManageReceive());
		
		RongIM.registerMessageType(PostPublishMsgSend.class);
		RongIM.registerMessageTemplate(new PostPublishMsgReceive());
		
		RongIM.registerMessageType(TipClearMessageSend.class); // 提示清空的消息
		RongIM.registerMessageTemplate(new TipClearMessageReceive());
		
		RongIM.registerMessageType(toggleNoReadStatusMessageSend.class); // 切换消息的状态
		RongIM.registerMessageTemplate(new toggleNoReadStatusMessageReceive());

		RongIM.registerMessageType(CustomSightMsgSend.class); // 自定义小视频
		RongIM.registerMessageTemplate(new CustomSightMsgReceive());

		RongIM.registerMessageType(CardPackMsgSend.class);
		RongIM.registerMessageTemplate(new CardPackMsgReceive());

		RongIM.registerMessageType(CardPackNotifyMsgSend.class);
		RongIM.registerMessageTemplate(new CardPackNotifyMsgReceive());

		RongIM.registerMessageType(SecretChatMsgSend.class); // 自定义密聊消息
		RongIM.registerMessageTemplate(new SecretChatMsgReceive());

		RongIM.registerMessageType(VoiceMsgSend.class); // 自定义语音消息类型
		RongIM.registerMessageTemplate(new VoiceMsgReceive());
		
		// Registered only as a template. No content type is registered with it in this method.
		RongIM.registerMessageTemplate(new ImageEmoijMessageItemProvider());  // 进行消息模板封装
		
		// The built-in sight message is registered in the same way as the custom ones, with its
		// RongIM display provider.
		RongIM.registerMessageType(SightMessage.class); // 小视频消息
		RongIM.registerMessageTemplate(new SightMessageItemProvider());

		RongIM.registerMessageType(GiftMsgSend.class); // 自定义礼物信息
		RongIM.registerMessageTemplate(new GiftMsgReceive());

		RongIM.registerMessageType(GiftTipMsgSend.class); // 自定义礼物提示消息
		RongIM.registerMessageTemplate(new GiftTipMsgReceive());

		RongIM.registerMessageType(VoiceVideoMsgSend.class); // 自定义语音视频消息
		RongIM.registerMessageTemplate(new VoiceVideoMsgReceive());
		
		RongIM.registerMessageType(SolitaireMessageSend.class); // 自定义接龙消息
		RongIM.registerMessageTemplate(new  SolitaireMessageReceive());
		
		RongIM.registerMessageType(TipSolitaireMessageSend.class); // 自定义接龙提示消息
		RongIM.registerMessageTemplate(new  TipSolitaireMessageReceive());
		
		RongIM.registerMessageType(StkMsgSend.class); 
		RongIM.registerMessageTemplate(new  StkMsgReceive());
		

		// The built-in text and voice templates are registered after all the custom types.
		RongIM.registerMessageTemplate(new TextMessageItemProviderNewAdd());  // 文本消息的模板封装

		RongIM.registerMessageTemplate(new HQVoiceMessageItemProviderNew());  // 语音消息的模板封装

		// Receives the static app field, not this.
		RongIM.registerMessageTemplate(new VoiceMessageItemProvider(app));  // 语音消息的模板封装

		RongIM.registerMessageTemplate(new HQVoiceMessageItemProvider());  // 语音消息的模板封装

		// Custom display templates for private and group rows in the conversation list.
		RongIM.getInstance().registerConversationTemplate(new MyPrivateConversationProvider());
		RongIM.getInstance().registerConversationTemplate(new MyGroupConversationProvider());

		RongIM.getInstance().setSendMessageListener(new MySendMessageListener(app));

		// Connects only when the caller passes 1 and a non-empty user_id is stored. Otherwise only
		// listeners, providers and message types are registered.
		if (isOpenImLinstener == 1 && !PreferencesUtils.getString(this, "user_id", "").equals("")) {  // 已登录时连接
			// The token is read without a default, unlike user_id above.
			connect(PreferencesUtils.getString(this, "user_token"));
			SealUserInfoManager.init(app);
			openSealDBIfHasCachedToken();
		}

	}

	private void install() {
		// Installs Cockroach with a handler whose only action is printing the stack trace of a
		// bandaged exception. The other callbacks do nothing.
		Cockroach.install(this, new ExceptionHandler() {
			protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {

			}

			protected void onBandageExceptionHappened(Throwable throwable) {
				throwable.printStackTrace();//打印异常堆栈
			}

			protected void onEnterSafeMode() {

			}

			protected void onMayBeBlackScreen(Throwable e) {

			}
		});
	}


	//返回应用签名的SHA1值（冒号分隔的大写十六进制）
	public static String sHA1(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signing certificate is hashed. Any further signers do not affect the
			// result.
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
				// The 0xFF mask stops sign extension, so byte -1 gives "ff" rather than
				// "ffffffff". Locale.US keeps the upper-casing the same whatever the device locale
				// is.
				String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
				// Values below 16 give one hex digit, so a zero is prefixed. For example, 0x0A
				// gives "A" and is written as "0A", which keeps every byte two characters wide.
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
				hexString.append(":");
			}
			String result = hexString.toString();
			// Drops the colon added after the last byte. A SHA-1 digest is 20 bytes, so the result
			// is 20 two-digit pairs joined by 19 colons, 59 characters in all.
			return result.substring(0, result.length()-1);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached when the package lookup or the SHA1 algorithm fails, so callers must handle a
		// null result.
		return null;
	}


	//获得测试设备的设备ID和MAC地址
	public String[] getTestDeviceInfo(Context context) {
		// Always returns a two-element array: device ID at index 0 and MAC at index 1. Both stay
		// null when context is null or a lookup throws.
		String[] deviceInfo = new String[2];
		if (context != null) {
			try {
				//==============设备ID================
				deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				//==============MAC地址=================
				deviceInfo[1] = DeviceConfig.getMac(context);

			} catch (Exception e) {
			}
		}
		return deviceInfo;
	}

}

/*
 * Declares the HTTP endpoints the client calls for friends, groups, calls, stickers, favorites,
 * feedback, notices, solitaire posts, uploads and a separate wallet service, for Retrofit to turn
 * into working calls. Each method maps its arguments onto query parameters, form fields, multipart
 * parts, JSON bodies or path segments, according to its annotations. Every endpoint takes the
 * client type and the session token as the "system" and "token" headers, so callers must have both
 * before issuing any request. Each method returns a cold RxJava Observable of the raw
 * ResponseBody: nothing is sent until something subscribes, and the caller parses the body itself.
 */
package com.garmetra.saybox.http;

import com.garmetra.saybox.bean.JoinSolitaireData;
import com.garmetra.saybox.bean.SendCommonSolotaire;
import com.garmetra.saybox.bean.SendCustomSolotaire;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Msg_Interface {
    //qiniu上传token
    @GET("v2/clientUploadToken/getQiNiuChatVideoUploadToken")
    Observable<ResponseBody> getQiniuToken(@Header("system") String clientType,
                                           @Header("token") String token);

    //获取朋友列表
    @GET("v1/friendRequest/findFriendList")
    Observable<ResponseBody> getFriendList(@Header("system") String clientType,
                                           @Header("token") String token);

    //获取新的朋友的回复
    @GET("v1/friendRequest/findFriendRequestView")
    Observable<ResponseBody> getNewReply(@Header("system") String clientType,
                                         @Header("token") String token,
                                         @Query("requestId") String requestId);

    //获取聊币充值模板列表
    @GET("https://wallet.example/v1/walletLiaobiTemp/findLiaoBiTemplist")
    Observable<ResponseBody> getCoinTemple(@Header("system") String clientType,
                                           @Header("token") String token);

    //回复朋友请求
    @POST("v1/friendRequest/replyFriendRequest")
    @FormUrlEncoded
    Observable<ResponseBody> postNewReply(@Header("system") String clientType,
                                          @Header("token") String token,
                                          @Field("content") String content,
                                          @Field("requestId") String requestId);

    //获取秘密关系
    @GET("v1/privateRelation/getOtherName")
    Observable<ResponseBody> getSecretInfo(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Query("mId") String mId);

    //修改转账密码
    @GET("https://wallet.example/v1/walletLiaobiTemp/changePassword")
    Observable<ResponseBody> postEditPayPwd(@Header("system") String clientType,
                                            @Header("token") String token,
                                            @Query("newPassword") String newPassword,
                                            @Query("randomKey") String randomKey,
                                            @Query("password") String password);

    //绑定手机号
    @GET("https://wallet.example/v1/walletLiaobiTemp/bindUserPhone")
    Observable<ResponseBody> postSaveCoin(@Header("system") String clientType,
                                          @Header("token") String token,
                                          @Query("amount") int amount,
                                          @Query("phone") String phone);

    //支付请求
    @GET("https://wallet.example/v1/walletLiaobiTemp/payCharge")
    Observable<ResponseBody> postPay(@Header("system") String clientType,
                                     @Header("token") String token,
                                     @Query("amount") int amount,
                                     @Query("randomKey") String randomKey,
                                     @Query("password") String password);

    //提现请求
    @GET("https://wallet.example/v1/walletLiaobiTemp/updateMyWithDraw")
    Observable<ResponseBody> postFeedCoin(@Header("system") String clientType,
                                          @Header("token") String token,
                                          @Query("transAmount") String transAmount);


    //支付二次验证
    @GET("https://wallet.example/v1/walletLiaobiTemp/userPayTwiceAuth")
    Observable<ResponseBody> postPaySure(@Header("system") String clientType,
                                         @Header("token") String token,
                                         @Query("verifyCode") String verifyCode,
                                         @Query("oid_partner") String oidPartner,
                                         @Query("total_amount")Double totalAmount,
                                         @Query("txn_seqno") String txnSeqno,
                                         @Query("user_id") String user_id,
                                         @Query("token")String pay_token);


    //提现二次验证
    @GET("https://wallet.example/v1/walletLiaobiTemp/userPayTwiceAuth")
    Observable<ResponseBody> postTixianSure(@Header("system") String clientType,
                                            @Header("token") String token,
                                            @Query("verifyCode") String verifyCode,
                                            @Query("oid_partner") String oidPartner,
                                            @Query("total_amount")Double totalAmount,
                                            @Query("txn_seqno") String txnSeqno,
                                            @Query("user_id") String user_id,
                                            @Query("token")String pay_token);


    //发起验证码
    @GET("https://wallet.example/v1/walletLiaobiTemp/sendFirstBindPhone")
    Observable<ResponseBody> postSendCode(@Header("system") String clientType,
                                          @Header("token") String token,
                                          @Query("phone") String phone);


    //确认验证
    @GET("https://wallet.example/v1/walletLiaobiTemp/openUserAccountNew")
    Observable<ResponseBody> postVertifyPhone(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Query("verifyCode") String verifyCode,
                                              @Query("phone") String phone);

    //提现
    @FormUrlEncoded
    @POST("https://wallet.example/v1/walletLiaobiTemp/userPayWithDraw")
    Observable<ResponseBody> postGetCoin(@Header("system") String clientType,
                                         @Header("token") String token,
                                         @Field("amount") String amount,
                                         @Field("password") String password,
                                         @Field("randomKey")String randomKey);

    //找回支付密码验证
    @FormUrlEncoded
    @POST("https://wallet.example/v1/walletLiaobiTemp/findPasswordVerify")
    Observable<ResponseBody> postForgetPwdVer(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Field("password") String password,
                                              @Field("random_key") String random_key,
                                              @Field("token")String pay_token,
                                              @Field("verify_code")String verify_code,
                                              @Field("oid_partner")String oid_partner,
                                              @Field("user_id") String user_id);

    //找回支付密码申请
    @GET("https://wallet.example/v1/walletLiaobiTemp/findPasswordApply")
    Observable<ResponseBody> postForgetPwdPre(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Query("bankBasicCode") String bankBasicCode
    );


    //支付设置（密码和元素）
    @GET("https://wallet.example/v1/walletLiaobiTemp/getPassWordElement")
    Observable<ResponseBody> getPassGuardParams(@Header("system") String clientType,
                                                @Header("token") String token);


    //支付设置（密码和元素）
    @GET("https://wallet.example/v1/walletLiaobiTemp/getPassWordElement")
    Observable<ResponseBody> getPassGuardParamsAdd(@Header("system") String clientType,
                                                @Header("token") String token,
                                                @Query("type") int type);

    //关系
    @GET("v1/privateRelation/checkCanSendMessage")
    Observable<ResponseBody> justifyUserRel(@Header("system") String clientType,
                                            @Header("token") String token,
                                            @Query("mId") String mId);

    //获取对方与我的好友关系
    @GET("v1/friend/oppositeFBToMe")
    Observable<ResponseBody> getUserRel(@Header("system") String clientType,@Header("token") String token,@Query("oppositeUserId")String oppositeUserId);

    //判断是否为中国IP
    @GET("v1/system/judgeIsChineseIp")
    Observable<ResponseBody> getIPFrom(@Header("system") String clientType,@Header("token") String token,@Query("toUserId")String oppositeUserId);


    //检查是否可以发送私密消息
    @GET("v1/privateRelation/checkCanSendMessage")
    Observable<ResponseBody> getSecretRel(@Header("system") String clientType,@Header("token") String token,@Query("mId")String oppositeUserId);

    //创建私密关系
    @POST("v1/privateRelation/create")
    @FormUrlEncoded
    Observable<ResponseBody> postCreateSecretChat(@Header("system") String clientType,@Header("token") String token,@Field("createdWith")String createdWith);

    //按类型获取好友列表
    @GET("v1/friendRequest/findFriendList")
    Observable<ResponseBody> getFriendsListOrder(@Header("system") String clientType, @Header("token") String token, @Query("fType") int type, @Query("pageNum") int pageNum);

    //按排序方式获取好友列表
    @GET("v1/friendRequest/findFriendList")
    Observable<ResponseBody> getGroupMemberList(@Header("system") String clientType,
                                                @Header("token") String token,
                                                @Query("sortType") int sortType,
                                                @Query("pageNum") int pageNum);

    //根据手机号搜索用户
    @GET("v2/userInfo/searchUser")
    Observable<ResponseBody> postSearchFriend(@Header("system") String clientType,@Header("token") String token,@Query("keyword")String phone);

    //手机号码搜索
    @GET
    Observable<ResponseBody> postSearchFriendAdd(@Header("system") String clientType, @Header("token") String token, @Url String phone);


    //举报
    @POST("v1/system/addFeedback")
    @FormUrlEncoded
    Observable<ResponseBody> postJubao(@Header("system") String clientType,@Header("token") String token,@Field("objId")String objId,@Field("fbSort")String fbSort,@Field("fbContent")String fbContent, @Field("fbAttach")String fbAttach,@Field("fbType")String fbType);


    //举报（无附件）
    @POST("v1/system/addFeedback")
    @FormUrlEncoded
    Observable<ResponseBody> postJubaoAdd(@Header("system") String clientType,@Header("token") String token,@Field("objId")String registrationId,@Field("fbSort")String keyExSt,@Field("fbContent")String selectJuBao,@Field("fbType")String fbType);

    //举报
    @POST("v1/system/addFeedback")
    @FormUrlEncoded
    Observable<ResponseBody> postThreadJubao(@Header("system") String clientType,@Header("token") String token,@Field("objId")String objId,@Field("fbSort")String fbSort,@Field("fbContent")String fbContent, @Field("fbAttach")String fbAttach,@Field("fbType")String fbType);



    //提交反馈
    @POST("v1/system/addFeedback")
    @FormUrlEncoded
    Observable<ResponseBody> postFeedBack(@Header("system") String clientType,@Header("token") String token,@Field("fbSort")String fbSort,@Field("fbContent")String fbContent, @Field("fbAttach")String fbAttach,@Field("fbType")String fbType);


    //提交反馈（无附件）
    @POST("v1/system/addFeedback")
    @FormUrlEncoded
    Observable<ResponseBody> postFeedBackAdd(@Header("system") String clientType,@Header("token") String token,@Field("fbSort")String keyExSt,@Field("fbContent")String selectJuBao,@Field("fbType")String fbType);

    //获取系统设置
    @GET("v1/system/getSystemSettingByKeys")
    Observable<ResponseBody> getSystemLimit(@Header("system") String clientType, @Header("token") String token, @Query("keys") String keys);

    //修改备注
    @POST("v1/userInfo/setUserRemarks")
    @FormUrlEncoded
    Observable<ResponseBody> postSetMark(@Header("system") String clientType,
                                         @Header("token") String token,
                                         @Field("friendUserId") String friendUserId,
                                         @Field("remarkName") String remarkName,
                                         @Field("remarkExtra") String remarkSource
    );

    //获取顶置好友
    @GET("v1/friend/findFriendTopList2")
    Observable<ResponseBody> getTopUser(@Header("system") String clientType, @Header("token") String token);

    //删除置顶好友
    @DELETE("v1/friend/delFriendTop2")
    Observable<ResponseBody> postDelTopUser(@Header("system") String clientType, @Header("token") String token, @Query("status") String status, @Query("friendUserId") String friendUserId);

    //添加置顶好友
    @POST("v1/friend/addFriendTop2")
    @FormUrlEncoded
    Observable<ResponseBody> postTopUser(@Header("system") String clientType,
                                         @Header("token") String token, @Field("status") String status,
                                         @Field("friendUserId") String friendUserId);

    //获取所有表情包
    @GET("v1/userChatEmoticon/findAllEmoticon")
    Observable<ResponseBody> getAllEmoij(@Header("system") String clientType, @Header("token") String token);

    //获取表情商店分类
    @GET("v1/userChat/getEmojiTypeList")
    Observable<ResponseBody> getShopEmoticon(@Header("system") String clientType, @Header("token") String token);

    //上传表情
    @POST("v1/userChatEmoticon/addEmoticon")
    @FormUrlEncoded
    Observable<ResponseBody> postCustomEmoij(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("emoticon") String path);

    //删除多个表情
    @DELETE("v1/userChatEmoticon/delEmoticon")
    Observable<ResponseBody> postCustomEmoijDel(@Header("system") String clientType, @Header("token") String token, @Query("idsString") String idsString);

    //修改表情排列方式
    @POST("v1/userChatEmoticon/updateEmoticonSort")
    @FormUrlEncoded
    Observable<ResponseBody> postCustomEmoijPosi(@Header("system") String clientType,
                                                 @Header("token") String token,
                                                 @Field("idsString") String idsString);

    //添加屏蔽
    @POST("v1/friendRequest/addBlacklist")
    @FormUrlEncoded
    Observable<ResponseBody> postAddBlack(@Header("system") String clientType,
                                          @Header("token") String token,
                                          @Field("friendId") String friendId);

    //解除屏蔽
    @POST("v1/friendRequest/removeBlacklist")
    @FormUrlEncoded
    Observable<ResponseBody> postRemoveBlack(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("friendId") String friendId);

    //获取好友请求列表
    @GET("v1/friendRequest/findAllFriendRequest")
    Observable<ResponseBody> getFriReqList(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Query("pageNum") int pageNum);

    //同意添加朋友好友
    @POST("v1/friendRequest/passFriendRequest")
    @FormUrlEncoded
    Observable<ResponseBody> postAcceptFriReq(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Field("requestId") String requestId);


    //发起好友请求
    @POST("v1/friendRequest/launchFriendRequest")
    @FormUrlEncoded
    Observable<ResponseBody> postAddFri(@Header("system") String clientType,
                                        @Header("token") String token, @Field("content") String content,
                                        @Field("friendId") String userId,
                                        @Field("remarkSource") String remarkSource,
                                        @Field("groupId") String groupId,
                                        @Field("channelId") String channelId,
                                        @Field("channelName") String channelName,
                                        @Field("channelType") String channelType);

    //发起好友请求
    @POST("v1/friendRequest/launchFriendRequest")
    @FormUrlEncoded
    Observable<ResponseBody> postAddFri(@Header("system") String clientType,
                                        @Header("token") String token, @Field("content") String content,
                                        @Field("friendId") String userId,
                                        @Field("remarkSource") String remarkSource,
                                        @Field("sourceObId") String sourceObId,
                                        @Field("groupId") String groupId,
                                        @Field("channelId") String channelId,
                                        @Field("channelName") String channelName,
                                        @Field("channelType") String channelType);


    //获取用户信息
    @GET("v1/userInfo/getShortUserInfo")
    Observable<ResponseBody> getSimpleUserInfo(@Header("system") String clientType, @Header("token") String token, @Query("oppositeUserId") String userId);

    //获取用户信息
    @GET("v1/userInfo/getShortUserInfo")
    Observable<ResponseBody> getSimpleUserInfoBackNum(@Header("system") String clientType, @Header("token") String token, @Query("oppositeUserId") String userId, @Query("originUserId") String originUserId);

    //获取用户信息（带用户类型）
    @GET("v1/userInfo/getShortUserInfo")
    Observable<ResponseBody> getSimpleUserInfoCombineRobot(@Header("system") String clientType, @Header("token") String token, @Query("oppositeUserId") String userId, @Query("userType") int userType);

    //信息批量获取
    @POST("v1/userInfo/tempUserInfo2")
    @FormUrlEncoded
    Observable<ResponseBody> getMutiSimpleUserInfo(@Header("system") String clientType, @Header("token") String token, @Field("userIds") String userIds);


    //创建通话
    @FormUrlEncoded
    @POST("v1/call/create")
    Observable<ResponseBody> buildCall(@Header("system") String clientType, @Header("token") String token, @Field("roomId") String roomId, @Field("callType") int callType, @Field("friendUserId") String friendUserId);

    //接听通话
    @FormUrlEncoded
    @POST("v1/call/acceptCall")
    Observable<ResponseBody> acceptCall(@Header("system") String clientType, @Header("token") String token, @Field("roomId") String roomId);

    //挂断通话
    @FormUrlEncoded
    @POST("v1/call/hangup")
    Observable<ResponseBody> hangUpCall(@Header("system") String clientType, @Header("token") String token, @Field("roomId") String roomId, @Field("isOverTime") int isOverTime);

    //获取视频通话签名
    @GET("v1/call/getUserSign")
    Observable<ResponseBody> getVideoCallInfo(@Header("system") String clientType, @Header("token") String token, @Query("friendUserId") String friendUserId, @Query("callType") int callType);

    //获取语音通话签名
    @GET("v1/call/getUserSign")
    Observable<ResponseBody> getVoiceCallInfo(@Header("system") String clientType, @Header("token") String token, @Query("friendUserId") String friendUserId, @Query("callType") int callType);

    //通话确认状态保存
    @GET("v1/call/getOffUserCallResult")
    Observable<ResponseBody> justifyCallState(@Header("system") String clientType, @Header("token") String token, @Query("roomId") String roomId);

    //群发助手群发列表
    @GET("v1/groupSendAssistant/getGroupSendingList")
    Observable<ResponseBody> getMutiMsgRec(@Header("system") String clientType, @Header("token") String token, @Query("pageNum") int pageNum);

    //群发助手群发成功的清空群发信息列表
    @DELETE("v1/groupSendAssistant/clearGroupSending")
    Observable<ResponseBody> clearMutiMsgRec(@Header("system") String clientType, @Header("token") String token);

    //群发助手选中删除
    @DELETE("v1/groupSendAssistant/deleteOneGroupSending")
    Observable<ResponseBody> delMutiMsgRec(@Header("system") String clientType, @Header("token") String token, @Query("id") int id);

    //获取多个群列表
    @GET("v1/group/findGroupListInfo")
    Observable<ResponseBody> getMutiSimpleGroupInfo(@Header("system") String clientType, @Header("token") String token, @Query("groupIdsString") String groupIdsString);

    //查询静音好友列表
    @GET("v1/friend/findUserIsFreeDisturb")
    Observable<ResponseBody> getDistrubUser(@Header("system") String clientType,
                                            @Header("token") String token);

    //创建群聊
    @POST("v4/group/createGroup")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupMember(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("idsString") String userIdsString,
                                             @Field("nicknamesString") String nameString);

    //修改群名称
    @PUT("v1/group/updateGroupInfo")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupName(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Field("groupId") String groupId,
                                           @Field("groupName") String groupName);

    //修改群公告
    @PUT("v1/group/updateGroupInfo")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupNotice(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("groupId") String groupId,
                                             @Field("groupNotice") String groupNotice);

    //修改我在本群的名字
    @POST("v1/group/updateGroupMembers")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupMyName(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("groupId") String groupId,
                                             @Field("groupUserNickname") String groupUserNickname);

    //修改我在本群的名字
    @POST("v1/group/updateGroupMembers")
    @FormUrlEncoded
    Observable<ResponseBody> postVertifyNameByMember(@Header("system") String clientType,
                                                     @Header("token") String token,
                                                     @Field("groupId") String groupId,
                                                     @Field("groupUserNickname") String openVertifyName);


    //获取群成员的详细信息
    @GET("v1/group/findGroupMembers")
    Observable<ResponseBody> getGroupMemberInfo(@Header("system") String clientType,
                                                @Header("token") String token,
                                                @Query("groupId") String groupId);

    //获取群用户信息
    @GET
    Observable<ResponseBody> getGroupSingleUserInfo(@Header("system") String clientType,
                                                    @Header("token") String token,
                                                    @Url String url);

    //获取群简要信息
    @GET("v1/group/findShortGroupInfo")
    Observable<ResponseBody> getGroupUserInfo(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Query("groupId") String groupId);

    //获取群简要信息
    @GET("v1/group/findShortGroupInfo")
    Observable<ResponseBody> getGroupUserInfoBackNum(@Header("system") String clientType,
                                                     @Header("token") String token,
                                                     @Query("groupId") String groupId,
                                                     @Query("originUserId") String originUserId);

    //修改加群验证
    @PUT("v1/group/updateGroupInfo")
    @FormUrlEncoded
    Observable<ResponseBody> postVertifyName(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("groupId") String groupId,
                                             @Field("openVerifyMsg") String openVertifyName);

    //获取剩余可设置的群管理员人数
    @GET("v3/group/getGroupSurplusAdminCount")
    Observable<ResponseBody> getGroupManagerNum(@Header("system") String clientType,
                                                @Header("token") String token,
                                                @Query("groupId") String groupId);

    //获取群管理员列表
    @GET("v1/group/getGroupAdminMemberList")
    Observable<ResponseBody> getGroupManager(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Query("groupId") String groupId);

    //获取群公告详情
    @GET("v1/group/findLastUpdateGroupNoticeUser")
    Observable<ResponseBody> getGroupNoticeDetail(@Header("system") String clientType,
                                                  @Header("token") String token,
                                                  @Query("groupId") String groupId);

    //群主群管理转让
    @GET("v3/group/transferGroupMaster")
    Observable<ResponseBody> postMasterMove(@Header("system") String clientType,
                                            @Header("token") String token,
                                            @Query("groupId") String groupId,
                                            @Query("masterId") String masterId);

    //设置群管理
    @PUT("v1/group/setGroupAdminByMaster")
    @FormUrlEncoded
    Observable<ResponseBody> postManageGroup(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("groupId") String groupId,
                                             @Field("memberIds") String memberIds,
                                             @Field("groupRole") int groupRole);


    //邀请群成员
    @POST("v4/group/inviteGroup")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupInvite(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("groupId") String groupId,
                                             @Field("idsString") String idsString);


    //踢出群成员
    @POST("v2/group/quitGroupByManagement")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupRemove(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("groupId") String groupId,
                                             @Field("idsString") String idsString,
                                             @Field("isBlack") int isBlack);


    //禁言群成员
    @PUT("v1/group/addGroupForbiddenWordsMember")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupDisable(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Field("groupId") String groupId,
                                              @Field("memberIds") String memberIds,
                                              @Field("forbiddenTime") long forbiddenTime);

    //获取禁言群成员列表
    @GET("v1/group/getGroupForbiddenWordsMemberList")
    Observable<ResponseBody> getDisableMember(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Query("groupId") String groupId);

    //退出群聊
    @POST("v2/group/quitGroupByYourself")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupSelfExit(@Header("system") String clientType,
                                               @Header("token") String token,
                                               @Field("groupId") String groupId);

    //修改消息免打扰
    @POST("v1/group/updateGroupMembers")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupIsDistrub(@Header("system") String clientType,
                                                @Header("token") String token,
                                                @Field("groupId") String groupId,
                                                @Field("msgFreeDisturb") int msgFreeDisturb);

    //是否在群里显示群名片
    @POST("v1/group/updateGroupMembers")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupIsShowNick(@Header("system") String clientType,
                                                 @Header("token") String token,
                                                 @Field("groupId") String groupId,
                                                 @Field("showGroupNickname") int showGroupNickname);

    //修改群邀请是否需要群主确认
    @PUT("v1/group/updateGroupInfo")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupInviteSure(@Header("system") String clientType,
                                                 @Header("token") String token,
                                                 @Field("groupId") String groupId,
                                                 @Field("inviteMasterVerify") int inviteMasterVerify);

    //获取表情包列表
    @GET("v1/stickerEmoji/list")
    Observable<ResponseBody> getEmoijs(@Header("system") String clientType, @Header("token") String token);

    //添加表情包
    @Multipart
    @POST("v1/stickerEmoji/add")
    Observable<ResponseBody> addCustomEmoij(@Header("system") String clientType,
                                            @Header("token") String token,
                                            @PartMap Map<String, RequestBody> requestBodyParams);

    //删除表情包
    @DELETE("v1/stickerEmoji/del")
    Observable<ResponseBody> customEmoijDel(@Header("system") String clientType, @Header("token") String token, @Query("stickerEmojiIdStr") String idString);

    //获取群会话
    @GET("v1/group/listMyselfGroup")
    Observable<ResponseBody> getMineGroup(@Header("system") String clientType, @Header("token") String token);

    //获取我的群列表
    @GET("v1/group/findUserGroup")
    Observable<ResponseBody> getMyGroupList(@Header("system") String clientType, @Header("token") String token);

    //分页获取我的群列表
    @GET("v4/group/findUserGroup")
    Observable<ResponseBody> getMyGroupListNew(@Header("system") String clientType, @Header("token") String token, @Query("type") int type, @Query("pageNum") int pageNum);

    //搜索我的群
    @GET("v4/group/searchMyGroup")
    Observable<ResponseBody> getSearchGroupList(@Header("system") String clientType, @Header("token") String token, @Query("searchInfo") String searchInfo, @Query("pageNum") int pageNum);

    //解散群
    @POST("v3/group/dismissGroup")
    @FormUrlEncoded
    Observable<ResponseBody> postDelGroup(@Header("system") String clientType, @Header("token") String token, @Field("groupId") String groupId);

    //获取群成员数量最大限制
    @GET("v1/group/findGroupMemberLimit")
    Observable<ResponseBody> getGroupSize(@Header("system") String clientType, @Header("token") String token, @Query("groupId") String groupId);

    //获取群成员数量最大限制
    @GET("v1/group/findGroupMemberLimitNew")
    Observable<ResponseBody> getGroupSizeInfo(@Header("system") String clientType, @Header("token") String token, @Query("groupId") String groupId);

    //取消保存群聊
    @DELETE("v1/group/delSaveUserGroup")
    Observable<ResponseBody> postGroupDel(@Header("system") String clientType, @Header("token") String token, @Query("groupId") String groupId);

    //保存群聊
    @POST("v1/group/saveUserGroup")
    @FormUrlEncoded
    Observable<ResponseBody> postGroupSave(@Header("system") String clientType, @Header("token") String token, @Field("groupId") String groupId);

    //获取我的聊币
    @GET("https://wallet.example/v1/walletLiaobiTemp/findMyLiaoBi")
    Observable<ResponseBody> getGiftWalletDetail(@Header("system") String clientType, @Header("token") String token);

    //获取我的聊币
    @GET("https://wallet.example/v1/walletLiaobiTemp/findMyLiaoBi")
    Observable<ResponseBody> getGiftWalletDetail(@Header("system") String clientType, @Header("token") String token, @Query("amount") int amount);

    //赠送礼物
    @POST("https://wallet.example/v1/walletGiftTemplate/sendGiftNew")
    @FormUrlEncoded
    Observable<ResponseBody> postSendGift(@Header("system") String clientType, @Header("token") String token, @Field("toUserId") String toUserId, @Field("giftId") String giftId, @Field("giftNum") int giftNum, @Field("sendMessage") String sendMessage);

    //赠送礼物
    @POST("https://wallet.example/v1/walletGiftTemplate/sendGiftNew")
    @FormUrlEncoded
    Observable<ResponseBody> postSendGiftAfter(@Header("system") String clientType, @Header("token") String token, @Field("toUserId") String toUserId, @Field("giftId") String giftId, @Field("giftNum") int giftNum, @Field("sendMessage") String sendMessage, @Field("randomKey") String randomKey, @Field("password") String password);

    //获取礼物列表
    @GET("https://wallet.example/v1/walletGiftTemplate/findGiftList")
    Observable<ResponseBody> getChatGiftList(@Header("system") String clientType, @Header("token") String token);

    //赠送优惠券
    @POST("v1/coupon/sendCoupon")
    @FormUrlEncoded
    Observable<ResponseBody> postGiveCard(@Header("system") String clientType,
                                          @Header("token") String token,
                                          @Field("targetId") String targetId,
                                          @Field("couponId") String couponId,
                                          @Field("targetType") int targetType,
                                          @Field("message") String message);

    //通过服务器上传视频
    @Multipart
    @POST("v1/video/upload")
    Observable<ResponseBody> postUploadVideoByServer(@Header("system") String clientType,
                                                     @Header("token") String token,
                                                     @PartMap Map<String, RequestBody> requestBodyParams);

    //添加收藏
    @POST("v1/userChat/addStoreUp")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageCare(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("sourceUserId") String sourceUserId,
                                             @Field("storeUpType") int storeUpType,
                                             @Field("content") String content
    );

    //添加带时长的收藏
    @POST("v1/userChat/addStoreUp")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageCareWithTime(@Header("system") String clientType,
                                                     @Header("token") String token,
                                                     @Field("sourceUserId") String sourceUserId,
                                                     @Field("storeUpType") int storeUpType,
                                                     @Field("content") String content,
                                                     @Field("videoTime") int videoTime,
                                                     @Field("videoSize") long videoSize,
                                                     @Field("userType") int userType
    );

    //添加带时长和附加信息的收藏
    @POST("v1/userChat/addStoreUp")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageCareWithTimeAndRemark(@Header("system") String clientType,
                                                              @Header("token") String token,
                                                              @Field("sourceUserId") String sourceUserId,
                                                              @Field("storeUpType") int storeUpType,
                                                              @Field("content") String content,
                                                              @Field("videoTime") int videoTime,
                                                              @Field("extra") String extra
    );

    //二维码加群
    @POST("v1/group/scanGroupQrCodeEnterGroup")
    @FormUrlEncoded
    Observable<ResponseBody> postJoinGroupByQrCode(@Header("system") String clientType,
                                                   @Header("token") String token,
                                                   @Field("groupId") String groupId,
                                                   @Field("qrCodeOwnerUserId") String qrCodeOwnerUserId
    );

    //二维码加群需要验证
    @POST("v1/group/scanGroupQrCodeEnterGroupRequest")
    @FormUrlEncoded
    Observable<ResponseBody> postJoinGroupByQrCodeNeedVer(@Header("system") String clientType,
                                                          @Header("token") String token,
                                                          @Field("groupId") String groupId,
                                                          @Field("openVerifyMsgContent") String openVerifyMsgContent,
                                                          @Field("inviterId") String qrCodeOwnerUserId
    );

    //主动转发邀请消息
    @POST("v1/group/masterSendInviteToMember")
    @FormUrlEncoded
    Observable<ResponseBody> postInviteMsg(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Field("group_avatar") String group_avatar,
                                           @Field("group_name") String group_name,
                                           @Field("invitor_id") String invitor_id,
                                           @Field("invitor_name") String invitor_name,
                                           @Field("origin_member_names") String origin_member_names,
                                           @Field("invite_req_id") String invite_req_id
    );


    //加入群
    @FormUrlEncoded
    @POST("v1/group/memberAgreeGroupInvite")
    Observable<ResponseBody> postJoinGroup(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Field("groupId") String groupId,
                                           @Field("inviteUsername") String inviteUsername,
                                           @Field("inviterId") int inviterId
    );

    //加群时带验证信息的接口
    @FormUrlEncoded
    @POST("v1/group/memberAgreeGroupInvite")
    Observable<ResponseBody> postJoinGroupByVertify(@Header("system") String clientType,
                                                    @Header("token") String token,
                                                    @Field("groupId") String groupId,
                                                    @Field("inviteUsername") String inviteUsername,
                                                    @Field("inviterId") int inviterId,
                                                    @Field("openVerifyMsgContent") String content
    );

    //群里@某人推送
    @FormUrlEncoded
    @POST("v1/group/atForSomeonePush")
    Observable<ResponseBody> postMemtionUserInfo(@Header("system") String clientType,
                                                 @Header("token") String token,
                                                 @Field("toUserId") String toUserId,
                                                 @Field("groupId") int groupId,
                                                 @Field("atType") int atType
    );

    //标记群公告已读
    @FormUrlEncoded
    @POST("v4/group/readGroupNotice")
    Observable<ResponseBody> updateNoticeUnreadState(@Header("system") String clientType,
                                                     @Header("token") String token,
                                                     @Field("groupId") String groupId
    );

    //获取群基本信息
    @GET("v1/group/findGroupInfo")
    Observable<ResponseBody> getGroupDetail(@Header("system") String clientType,
                                            @Header("token") String token,
                                            @Query("groupId") String groupId
    );

    //获取收藏列表
    @GET("v1/userChat/findAllStoreUp")
    Observable<ResponseBody> getMessageCare(@Header("system") String clientType, @Header("token") String token);

    //删除收藏
    @POST("v1/userChat/delStoreUp")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageCareDel(@Header("system") String clientType,
                                                @Header("token") String token,
                                                @Field("id") String id);

    //收藏排序
    @POST("v1/userChat/updateStoreUpSort")
    @FormUrlEncoded
    Observable<ResponseBody> postMessageCareOrder(@Header("system") String clientType,
                                                  @Header("token") String token,
                                                  @Field("idsString") String idsString);

    //获取是否进行过引导
    @GET("v1/userInfo/getShortUserInfo")
    Observable<ResponseBody> getFirstGuide(@Header("system") String clientType,
                                           @Header("token") String token);

    //获取新用户邀请信息
    @GET("v3/user/newUserInviteInfo")
    Observable<ResponseBody> getInviteContent(@Header("system") String clientType,
                                              @Header("token") String token);

    //检查消息回复时间
    @GET("v1/autoReplay/getChatLastTime")
    Observable<ResponseBody> getIsShowChatInput(@Header("system") String clientType, @Header("token") String token);

    //更新消息回复时间
    @PUT("v1/autoReplay/updateChatLastTime")
    @FormUrlEncoded
    Observable<ResponseBody> postLastMsgTime(@Header("system") String clientType,
                                             @Header("token") String token,
                                             @Field("msgId") String msgId);

    //删除好友请求
    @POST("v1/friendRequest/delFriendRequest")
    @FormUrlEncoded
    Observable<ResponseBody> postDelFriReq(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Field("requestId") String msgId);

    //删除好友
    @POST("v1/friendRequest/delFriend")
    @FormUrlEncoded
    Observable<ResponseBody> postDelFri(@Header("system") String clientType,
                                        @Header("token") String token,
                                        @Field("friendId") String msgId);

    //获取消息回复状态
    @GET("v1/autoReplay/getChatButton")
    Observable<ResponseBody> getBottomMenu(@Header("system") String clientType, @Header("token") String token);

    //定时上报
    @GET("v1/system/fixedTimeReport")
    Observable<ResponseBody> postTimerPlan(@Header("system") String clientType,
                                           @Header("token") String token);

    //获取未读消息总数
    @GET("v1/system/noReadNews")
    Observable<ResponseBody> getTotalMsgNum(@Header("system") String clientType,
                                            @Header("token") String token);

    //获取客服联系电话
    @GET("v1/autoReplay/getCustomerContactMsg")
    Observable<ResponseBody> getConsultPhone(@Header("system") String clientType, @Header("token") String token);

    //获取咨询自动回复内容
    @GET("v1/autoReplay/getAutoReplayMsgList")
    Observable<ResponseBody> getConsultAutoReply(@Header("system") String clientType,
                                                 @Header("token") String token, @Query("getType") int getType);

    //自动回复点击查询指定回复内容
    @GET("v1/autoReplay/getAutoReplayMsg")
    Observable<ResponseBody> postQueMsgId(@Header("system") String clientType,
                                          @Header("token") String token,
                                          @Query("msgId") String msgId);

    //是否可以使用一键登录
    @GET("v1/tpLogin/toggleSecVerify")
    Observable<ResponseBody> justiftIsCanFastLogin(@Header("system") String clientType,
                                                   @Header("token") String token);

    //是否显示开屏图片
    @GET("v1/system/startUpAdv")
    Observable<ResponseBody> getSplasgAdv(@Header("system") String clientType,
                                          @Header("token") String token);

    //开屏页面数据上报
    @POST("v1/system/startUpAdvEvent")
    @FormUrlEncoded
    Observable<ResponseBody> postSplashData(@Header("system") String clientType,
                                            @Header("token") String token,
                                            @Field("advId") String advId,
                                            @Field("eventType") int eventType);

    //是否显示第三方广告
    @GET("v1/system/togglePangolinAdv")
    Observable<ResponseBody> getIsShowThirdAdv(@Header("system") String clientType,
                                               @Header("token") String token);

    //获取未读通知数
    @GET("v1/notice/queryNoReadCount")
    Observable<ResponseBody> getLastNotice(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Query("noticeId") int noticeId);

    //获取通知列表
    @GET("v1/notice/queryList")
    Observable<ResponseBody> getNoticeList(@Header("system") String clientType,
                                           @Header("token") String token,
                                           @Query("pageNum") int pageNum);

    //是否可编辑群资料
    @GET("v3/group/getUpdateGroupNameCode")
    Observable<ResponseBody> getIsCanEditGroupInfo(@Header("system") String clientType,
                                                   @Header("token") String token,
                                                   @Query("groupId") String groupId);


    //获取海报列表
    @GET("v1/poster/list")
    Observable<ResponseBody> getVigilanceShow(@Header("system") String clientType,
                                              @Header("token") String token,
                                              @Query("posterKey") String posterKey);

    //获取打招呼状态
    @GET("v1/sayHello/findSayHelloStatus")
    Observable<ResponseBody> getAutoReplyRedot(@Header("system") String clientType, @Header("token") String token, @Query("sayType") int sayType);

    //判断是否为靓号或群号
    @GET("v1/prettyNum/queryIsPrettyNumOrGroupNum")
    Observable<ResponseBody> getJustifyNumberType(@Header("system") String clientType,
                                                  @Header("token") String token, @Query("num") String num);

    //群主确认发送邀请
    @GET("v1/group/groupMasterConfirmSendInvite")
    Observable<ResponseBody> postComfirmReq(@Header("system") String clientType,
                                            @Header("token") String token, @Query("id") String id);

    //获取群主确认邀请状态
    @GET("v1/group/findGroupMasterConfirmInvite")
    Observable<ResponseBody> getInviteReqState(@Header("system") String clientType,
                                               @Header("token") String token, @Query("id") String id);


    //获取群邀请详情
    @GET("v1/group/findGroupInvite")
    Observable<ResponseBody> getInviteDetailState(@Header("system") String clientType,
                                                  @Header("token") String token, @Query("id") String id);

    //群主同意邀请请求
    @FormUrlEncoded
    @POST("v1/group/masterAgreeInviteRequest")
    Observable<ResponseBody> postAcceptInviteReq(@Header("system") String clientType,
                                                 @Header("token") String token, @Field("requestId") int id,
                                                 @Field("requestStatus") int requestStatus);

    //群主拒绝同意邀请请求验证
    @FormUrlEncoded
    @POST("v1/group/masterAgreeInviteRequest")
    Observable<ResponseBody> postRefuseInviteReq(@Header("system") String clientType,
                                                 @Header("token") String token, @Field("requestId") int id,
                                                 @Field("requestStatus") int requestStatus,
                                                 @Field("isBlack") int isBlack,
                                                 @Field("reason") String reason);

    //群主获取邀请请求列表
    @GET("v4/group/masterFindInviteRequestList")
    Observable<ResponseBody> getInviteReqList(@Header("system") String clientType,
                                              @Header("token") String token, @Query("pageNum") int pageNum);

    //获取群管理员ID列表
    @GET("v2/group/getGroupAdminUserIdList")
    Observable<ResponseBody> getGroupAdminByGroupId(@Header("system") String clientType,
                                                    @Header("token") String token, @Query("groupId") String groupId);

    //获取群聊页面信息
    @GET("v1/group/findGroupChatPageInfo")
    Observable<ResponseBody> getGroupStatus(@Header("system") String clientType,
                                            @Header("token") String token, @Query("groupId") String groupId);


    //又拍云上传视频凭证
    @GET("v2/clientUploadToken/getUpyVideoUploadKeys")
    Observable<ResponseBody> getYouCloudParams(@Header("system") String clientType,
                                               @Header("token") String token);

    //获取收藏列表
    @GET("v1/userChat/findAllStoreUp")
    Observable<ResponseBody> getSettingUnreadMsg(@Header("system") String clientType,
                                                 @Header("token") String token);

    //华为云上传凭证获取
    @GET("v2/clientUploadToken/getHuaWeiYunVideoUploadKeys")
    Observable<ResponseBody> getHwObsKey(@Header("system") String clientType,
                                         @Header("token") String token);

    //获取会话详情
    @GET("v2/userAccount/getConversationDetail")
    Observable<ResponseBody> getIsNeedHideInfo(@Header("system") String clientType,
                                               @Header("token") String token, @Query("friendUserId") String friendUserId,
                                               @Query("sendNoReadToggleNotice") int sendNoReadToggleNotice);

    //查询是否存在转账
    @GET("v2/xsPay/findIsExistTransferBySTID")
    Observable<ResponseBody> getChargeUnread(@Header("system") String clientType,
                                             @Header("token") String token, @Query("friendUserId") String friendUserId);

    //创建清空聊天记录
    @POST("v2/userAccount/createClearMsg")
    @FormUrlEncoded
    Observable<ResponseBody> postClearHistory(@Header("system") String clientType,
                                              @Header("token") String token, @Field("userId") String
                                                      userId, @Field("clearObjType") int clearObjType, @Field("groupId") String groupId);

    //更新清空聊天记录状态
    @PUT("v2/userAccount/updateClearMsgStatus")
    @FormUrlEncoded
    Observable<ResponseBody> postClearHistorySuccess(@Header("system") String clientType,
                                                     @Header("token") String token, @Field("clearId") int clearId);

    //是否可以清空群聊记录
    @GET("v2/userAccount/isCanClearThisGroupMsg")
    Observable<ResponseBody> getIsCanClearGroupMsg(@Header("system") String clientType,
                                                   @Header("token") String token, @Query("groupId") String groupId, @Query("friendUserId") int
                                                           friendUserId);

    //更新语音记录状态
    @FormUrlEncoded
    @POST("v4/user/updateVoiceRecord")
    Observable<ResponseBody> postUpdateVoiceState(@Header("system") String clientType,
                                                  @Header("token") String token, @Field("id") String id, @Field("status") int status);

    //创建接龙
    @POST("v1/groupSolitaire/add")
    Observable<ResponseBody> postSendCommonSolitaire(@Header("system") String clientType, @Header("token") String
            token, @Body SendCommonSolotaire sendCommonSolotaire);

    //接龙详情
    @GET("v1/groupSolitaire/getById/{groupSolitaireId}")
    Observable<ResponseBody> getCommonSolDetail(@Header("system") String clientType, @Header("token") String
            token, @Path("groupSolitaireId") String groupSolitaireId);

    //自定义接龙
    @POST("v1/groupSolitaire/add")
    Observable<ResponseBody> postSendSolitaire(@Header("system") String clientType, @Header("token") String
            token, @Body SendCustomSolotaire sendCustomSolotaire);

    //参与接龙
    @POST("v1/groupSolitaireJoin/add")
    Observable<ResponseBody> postJoinSolitaire(@Header("system") String clientType, @Header("token") String
            token, @Body JoinSolitaireData joinSolitaireData);

    //群发消息
    @FormUrlEncoded
    @POST("v1/groupSendAssistant/createGroupSending")
    Observable<ResponseBody> postMutiSendMsg(@Header("system") String clientType,
                                             @Header("token") String token, @Field("toUserIds") String toUserIds,
                                             @Field("nicknames") String nicknames, @Field("msgType") int msgType,
                                             @Field("content") String content,@Field("contentUrl") String contentUrl);

    //删除接龙参与记录
    @DELETE("v1/groupSolitaireJoin/{groupSolitaireJoinId}")
    Observable<ResponseBody> postDelSolitaire(@Header("system") String clientType,
                                              @Header("token") String token, @Path("groupSolitaireJoinId") int groupSolitaireJoinId);

}

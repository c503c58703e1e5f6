/*
 * Describes, as Retrofit annotations on one interface, the client side of a REST API for profile
 * edits, privacy and notification switches, groups, QR codes, wallets, bank cards and favorites.
 * Retrofit turns each method into one HTTP request and returns it as an RxJava Observable of the
 * raw response body, which the subscriber must read and decode itself. Callers pass a system
 * header value and, on most calls, a token header, followed by the method's form fields, query
 * parameters, multipart parts or body object. The interface holds no state, so callers keep any
 * order between calls. Some flows split into a request call and a confirm call, such as card
 * binding and card payment; their confirm methods take an order id and an SMS code.
 */
package com.garmetra.saybox.http;

import com.garmetra.saybox.bean.BindCardInfo;
import com.garmetra.saybox.bean.FavoriteName;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit.create builds the implementation at runtime. Paths without a leading slash resolve
 * against the client's base URL, which Retrofit requires to end in a slash. With the RxJava 2 call
 * adapter each Observable is cold: nothing is sent until subscription, and each new subscription
 * sends the request again. A response outside the 2xx range arrives as an HttpException error
 * instead of a body.
 */
public interface UserInfo_Interface {
            //修改用户信息
            @PUT("v1/userInfo/modifyNickname")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditName(@Header("system") String system, @Header("token") String token,
                                                  @Field("nickname") String name);
            @PUT("v1/userInfo/modifyUsername")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditNum(@Header("system") String system, @Header("token") String token,
                                                 @Field("username") String num);

            /**
             * The number, the verification code and the zone travel together in one form, so this
             * single request has to carry all three. Any of them passed as null is dropped from
             * the body.
             */
            @PUT("v1/userInfo/modifyCellphone")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditPhone(@Header("system") String system, @Header("token") String token,
                                                   @Field("cellphone") String phone,
                                                   @Field("code") String code, @Field("zone") String zone);

            /**
             * postEditSex, postEditAge, postEditSign and postEditLoc all PUT to the same profile
             * path and differ only in the form field names they send. Gender is an int, so
             * Retrofit writes its decimal text, for example 1 becomes gender=1. Because the int
             * can't be null, the field is present on every call.
             */
            @PUT("v1/userInfo/modifyUserProfileTable")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditSex(@Header("system") String system, @Header("token") String token,
                                                 @Field("gender") int sex);
            /**
             * The birthday string is sent exactly as given. Retrofit neither formats nor checks
             * it, so the caller decides the date format the server receives.
             */
            @PUT("v1/userInfo/modifyUserProfileTable")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditAge(@Header("system") String system, @Header("token") String token,
                                                 @Field("birthday") String age);
            /**
             * Retrofit URL-encodes the signature itself, so spaces and non-ASCII text can be
             * passed raw. Encoding them beforehand would leave them encoded twice on the wire.
             */
            @PUT("v1/userInfo/modifyUserProfileTable")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditSign(@Header("system") String system, @Header("token") String token,
                                                  @Field("signature") String sign);
            /**
             * Country, province and city share one form. Any of the three passed as null is left
             * out, so a caller can send a subset, for example only city=X, while the other two
             * fields are absent from the body.
             */
            @PUT("v1/userInfo/modifyUserProfileTable")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditLoc(@Header("system") String system, @Header("token") String token,
                                                 @Field("country") String country,@Field("province") String province,
                                                 @Field("city") String city);

            /**
             * Multipart POST. Each map entry becomes one part named by its key, with its body and
             * media type taken from the RequestBody as given. Retrofit throws
             * IllegalArgumentException if the map holds a null key or value.
             */
            @Multipart
            @POST("v2/userInfo/modifyAvatar")
            Observable<ResponseBody> postEditAvatar(@Header("system") String system, @Header("token") String token,
                                                    @PartMap Map<String, RequestBody> photoFile);

            //我的页面
            @GET("v2/user/getMyHomePageInfo")
            Observable<ResponseBody> getMineHome(@Header("system") String system, @Header("token") String token,
                                                 @Query("id") String userId);

            /**
             * userId is appended to the URL as ?userId=value. A null userId is left off the query
             * string, not sent as an empty value.
             */
            @GET("v3/user/checkUserHasOverdue")
            Observable<ResponseBody> justifyIsValid(@Header("system") String system, @Header("token") String token,
                                                    @Query("userId") String userId);

            /**
             * Takes only the two headers, so nothing in the request identifies the user apart from
             * them. getShanDeUserInfo and getShanDeGetInfo further down build the same request to
             * the same path.
             */
            @GET("v2/friend/getFriendCount")
            Observable<ResponseBody> getClearInfo(@Header("system") String system, @Header("token") String token);
            /**
             * Pairs with posClearUnactiveFri below. Both send days as an int query parameter, so
             * passing the same number to each, for example 30, puts days=30 on both URLs. One is a
             * GET for a count and the other a DELETE.
             */
            @GET("v1/friend/getNoActiveUserId")
            Observable<ResponseBody> getUnactiveFriNum(@Header("system") String system, @Header("token") String token,
                                                       @Query("days") int days);
            /**
             * DELETE with its only argument in the query string. Retrofit sends no request body
             * here.
             */
            @DELETE("v1/friend/deleteNoActiveUser")
            Observable<ResponseBody> posClearUnactiveFri(@Header("system") String system, @Header("token") String token,
                                                         @Query("days") int days);

            /**
             * The three query strings are optional on the wire. Each one passed as null is
             * omitted, so a caller without location, IP or Wi-Fi details still gets a valid
             * version request.
             */
            @GET("v1/system/version")
            Observable<ResponseBody> getVersion(@Header("system") String system, @Header("token") String token,
                                                @Query("longLat") String longLat,@Query("clientIp") String clientIp,
                                                @Query("wifiInfo") String wifiInfo);//检查应用版本刷新


            /**
             * Same path as getProOpen further down, but this method adds an openid query
             * parameter. Both return the raw body.
             */
            @GET("v1/recharge/ApplicationPrivilegeList")
            Observable<ResponseBody> getGroupReqDetaill(@Header("system") String system, @Header("token") String token,
                                                        @Query("openid") String openid);
            //用户详情
            @GET
            Observable<ResponseBody> getTargetHome(@Header("system") String system, @Header("token") String token,
                                                   @Url String beCall,@Query("friendUserId") String friendUserId,
                                                   @Query("groupId") String groupId,
                                                   @Query("remarkSource") String remarkSource,
                                                   @Query("channelName") String channelName,
                                                   @Query("originFrom") int originFrom);

            /**
             * A GET despite the name, with openid in the query string. postParseQrResultltByGroup
             * below takes the same single openid parameter but sends it to a group path.
             */
            @GET("v1/qrCode/qrHomePageForWeb")
            Observable<ResponseBody> postParseQrResultlt(@Header("system") String system, @Header("token") String token,
                                                         @Query("openid") String openid);
            /**
             * Looks up group information by openid. The body comes back unparsed, so the caller
             * reads the group fields from the response itself.
             */
            @GET("v1/group/getGroupInfoByQrCodeKey")
            Observable<ResponseBody> postParseQrResultltByGroup(@Header("system") String system, @Header("token") String token,
                                                                @Query("openid") String openid);
            /**
             * Fetches by groupId. getGroupLink further down takes the same groupId query parameter
             * against a v4 path.
             */
            @GET("v1/group/getGroupQrCodeKey")
            Observable<ResponseBody> getGroupQrCode(@Header("system") String system, @Header("token") String token,
                                                    @Query("groupId") String groupId);


            /**
             * postCloseDisturb and postOpenDisturb are the two halves of one switch. Closing is a
             * DELETE with friendUserId in the query string, while opening is a form POST with
             * friendUserId in the body. The same id therefore travels in a different part of the
             * request depending on the direction.
             */
            @DELETE("v1/userChat/delFreeDisturb")
            Observable<ResponseBody> postCloseDisturb(@Header("system") String system, @Header("token") String token,
                                                      @Query("friendUserId") String friendUserId);
            /**
             * Form POST carrying friendUserId as its one field. A null id drops that field and
             * leaves the form empty.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addFreeDisturb")
            Observable<ResponseBody> postOpenDisturb(@Header("system") String system, @Header("token") String token,
                                                     @Field("friendUserId") String friendUserId);
            /**
             * getUserQrcode, postChangeUserQrcode and postChangeUserQrcodeStyle are plain GETs
             * with no parameters, so the two change calls send nothing beyond the system and token
             * headers.
             */
            @GET("v1/qrCode/findUserQrCode")
            Observable<ResponseBody> getUserQrcode(@Header("system") String system, @Header("token") String token);
            /**
             * The request runs again on each subscription, so subscribing twice to this
             * Observable, or retrying it, sends two reset requests.
             */
            @GET("v1/qrCode/restUserQrCode")
            Observable<ResponseBody> postChangeUserQrcode(@Header("system") String system, @Header("token") String token);
            /**
             * GET with headers only. Nothing in the request says which style to apply.
             */
            @GET("v1/qrCode/updateUserQrCodeStyle")
            Observable<ResponseBody> postChangeUserQrcodeStyle(@Header("system") String system, @Header("token") String token);
                        //黑名单

            @GET("v1/friendRequest/findBlacklist")
            Observable<ResponseBody> getBlackList(@Header("system") String system, @Header("token") String token,
                                                  @Query("pageNum") int pageNum);
            /**
             * Form POST of a single friendId. getBlackList above pages through entries with
             * pageNum, and this call removes one of them by id.
             */
            @FormUrlEncoded()
            @POST("v1/friendRequest/removeBlacklist")
            Observable<ResponseBody> postRemoveBlack(@Header("system") String system, @Header("token") String token,
                                                     @Field("friendId") String friendId);
            /**
             * Reads the findForbidSearch path, the same one getAutoReplyState reads further down.
             * The addForbidSearch methods that follow send single settings to the paired write
             * path.
             */
            @GET("v1/userChat/findForbidSearch")
            Observable<ResponseBody> getUserSecret(@Header("system") String system, @Header("token") String token);
            /**
             * Starts a run of methods that each POST to addForbidSearch with exactly one form
             * field, so each call carries only the setting named by that field. The Java parameter
             * name can differ from the wire name: here vaieValid is sent as addFriendValid.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")

            Observable<ResponseBody> postUserSecret(@Header("system") String system, @Header("token") String token,
                                                    @Field("addFriendValid") String vaieValid);
            /**
             * String settings travel as typed apart from URL encoding, so "1" and "true" reach the
             * server as different text. The caller has to pass the exact form the server expects
             * for authKeySearch.
             */
            @POST("v1/userChat/addForbidSearch")
            @FormUrlEncoded()
            Observable<ResponseBody> posSecretAddme(@Header("system") String system, @Header("token") String token,
                                                    @Field("authKeySearch") String secretAddme);
            /**
             * Sends only userIdsSearch. Other settings on the same path are not part of this
             * request.
             */
            @POST("v1/userChat/addForbidSearch")
            @FormUrlEncoded()
            Observable<ResponseBody> posProfileAddme(@Header("system") String system, @Header("token") String token,
                                                     @Field("userIdsSearch") String profileAddme);
            /**
             * Sends only cellphoneSearch. The same value-as-typed rule as the other String
             * switches applies.
             */
            @POST("v1/userChat/addForbidSearch")
            @FormUrlEncoded
            Observable<ResponseBody> posPhoneAddme(@Header("system") String system, @Header("token") String token,@Field("cellphoneSearch") String phoneAddme);

            /**
             * Sends only usernameSearch to the shared addForbidSearch path.
             */
            @POST("v1/userChat/addForbidSearch")
            @FormUrlEncoded()
            Observable<ResponseBody> posUserNameAddme(@Header("system") String system, @Header("token") String token,
                                                      @Field("usernameSearch") String nameAddme);
            /**
             * Sends only qrCodeSearch. A null argument leaves the form with no fields.
             */
            @POST("v1/userChat/addForbidSearch")
            @FormUrlEncoded()
            Observable<ResponseBody> posQrcodeAddme(@Header("system") String system, @Header("token") String token,
                                                    @Field("qrCodeSearch") String qrcodeAddme);
            /**
             * Sends only groupChatSearch to the shared path.
             */
            @POST("v1/userChat/addForbidSearch")
            @FormUrlEncoded()
            Observable<ResponseBody> posGroupAddme(@Header("system") String system, @Header("token") String token,
                                                   @Field("groupChatSearch") String groupAddme);


            /**
             * Sends actionPost as an int. postAllowFindManage further down sends the same field
             * name as a String to the same path. Both produce actionPost=text on the wire, so an
             * int 1 here and the String "1" there give identical bodies.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postNotifySetting(@Header("system") String system, @Header("token") String token,
                                                       @Field("actionPost") int actionPost);
            /**
             * The four notification tip methods each send one int flag, for example
             * isNoticeReceive=0. Ints can't be null, so the flag is present in every request.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postNotiTipSateOne(@Header("system") String system, @Header("token") String token,
                                                        @Field("isNoticeReceive") int isNoticeReceive);
            /**
             * Sends only showNoticeDetail as an int, using the same path as the other tip flags.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postNotiTipSateTwo(@Header("system") String system, @Header("token") String token,
                                                        @Field("showNoticeDetail") int showNoticeDetail);
            /**
             * Sends only msgShock as an int.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postNotiTipSateThree(@Header("system") String system, @Header("token") String token,
                                                          @Field("msgShock") int msgShock);
            /**
             * Sends only msgVoice as an int.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postNotiTipSateFour(@Header("system") String system, @Header("token") String token,
                                                         @Field("msgVoice") int msgVoice);

            /**
             * The hide and show methods from here to postHideOrShowUserName take their flag as a
             * String, so a null argument drops the only field from the form.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postHideOrShowVipLogo(@Header("system") String system, @Header("token") String token,
                                                           @Field("hideVipLogo") String visiDengType);
            /**
             * Sends only hideOnlineTime, with the value passed as typed.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postHideOrShowOnlineTime(@Header("system") String system, @Header("token") String token,
                                                              @Field("hideOnlineTime") String onlineTime);
            /**
             * Here the Java name closeNumReadMsg goes out as the wire name closeNoReadMsg.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postHideOrShowMsgUnread(@Header("system") String system, @Header("token") String token,
                                                             @Field("closeNoReadMsg") String closeNumReadMsg);
            /**
             * Sends only hideChattingInput.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postHideOrShowInputing(@Header("system") String system, @Header("token") String token,
                                                            @Field("hideChattingInput") String chattingInput);
            /**
             * Sends only hideAchatNumber. This is the last of the String switches in this run on
             * addForbidSearch.
             */
            @FormUrlEncoded
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postHideOrShowUserName(@Header("system") String system, @Header("token") String token,
                                                            @Field("hideAchatNumber") String hideAchatNumber);


            //更改密码
            @FormUrlEncoded()
            @PUT("v1/userInfo/modifyPasswordHash")
            Observable<ResponseBody> postEditPwd(@Header("system") String system, @Header("token") String token,
                                                 @Field("password") String password,@Field("oldPassword")
                                                         String oldPassword);

            /**
             * getAliAuthToken, justifyAliIsBind, postAliAuthUserId and postUnbindAliAuth all work
             * on the v1/alipay paths. The two reads are GETs with headers only, and saving the uid
             * and removing the bind are form POSTs.
             */
            @GET("v1/alipay/getSign")
            Observable<ResponseBody> getAliAuthToken(@Header("system") String system, @Header("token") String token);

            /**
             * Headers-only GET. Whether a bind exists has to be read from the returned body.
             */
            @GET("v1/alipay/checkHasBind")
            Observable<ResponseBody> justifyAliIsBind(@Header("system") String system, @Header("token") String token);
            /**
             * Sends the uid as a form field. A null uid would leave the form with no fields.
             */
            @FormUrlEncoded()
            @POST("v1/alipay/saveAliUserId")
            Observable<ResponseBody> postAliAuthUserId(@Header("system") String system, @Header("token") String token,
                                                    @Field("uid") String uid);
            @FormUrlEncoded()
            @POST("v1/alipay/removeBind")
            Observable<ResponseBody> postUnbindAliAuth(@Header("system") String system, @Header("token") String token,
                                                       @Field("placeholder") String placeholder);



            //忘记密码
            @FormUrlEncoded()
            @PUT("v1/userInfo/forgetPasswordHash")
            Observable<ResponseBody> postEditPwdAdd(@Header("system") String system, @Header("token") String token,
                                                    @Field("password") String password,
                                                    @Field("cellphone") String phone,
                                                    @Field("code") String code);

//用户钱包
            @FormUrlEncoded()
            @POST("sxPay/createWalter")
            Observable<ResponseBody> postOpenWallet(@Header("system")String system, @Header("token")String token,
                                                    @FieldMap Map<String,String> walletInfo);
            /**
             * Headers-only GET under the sxPay prefix, which has no version segment, unlike most
             * paths here.
             */
            @GET("sxPay/getWalletWords")
            Observable<ResponseBody> getWalletWords(@Header("system")String system, @Header("token")String token);


            /**
             * Headers-only GET. postWalletInfoPhone below writes to a related path under the same
             * prefix.
             */
            @GET("sxPay/getWalterCellphone")
            Observable<ResponseBody> getWalletInfoPhone(@Header("system")String system, @Header("token")String token);
            /**
             * postWalletInfoPhone and postShanDeVertifyPwd post to the same updateWalterInfo path,
             * one with cellphone and one with content. Which update the request carries depends
             * only on the field name sent.
             */
            @FormUrlEncoded()
            @POST("sxPay/updateWalterInfo")
            Observable<ResponseBody> postWalletInfoPhone(@Header("system")String system, @Header("token")String token,
                                                         @Field("cellphone") String phoneNum);
            /**
             * Sends a single content field, passed unchanged apart from URL encoding.
             */
            @FormUrlEncoded()
            @POST("sxPay/updateWalterInfo")
            Observable<ResponseBody> postShanDeVertifyPwd(@Header("system")String system, @Header("token")String token,
                                                          @Field("content") String content);
            /**
             * Headers-only GET that returns the raw body. The caller reads the opened or
             * not-opened answer from the response.
             */
            @GET("sxPay/getWalterInfo")
            Observable<ResponseBody> justifyNewWalletIsOpened(@Header("system")String system, @Header("token")String token);
            @GET
            Observable<ResponseBody> getWalletToken(@Header("system")String system, @Header("token")String token,
                                                    @Url String type);




            //获取OSS令牌
            @GET("v1/userChat/getStsToken")
            Observable<ResponseBody> getOosToken(@Header("system") String system, @Header("token") String token);


            /**
             * getAchatDownUrl, postResetAchatDownUrl and getWapHomeInfo further down all GET
             * getMineHtmlInfo with headers only, so the three build identical requests.
             */
            @GET("v3/user/getMineHtmlInfo")
            Observable<ResponseBody> getAchatDownUrl(@Header("system") String system, @Header("token") String token);

            /**
             * Same path, method and headers as getAchatDownUrl, so the request carries nothing
             * extra.
             */
            @GET("v3/user/getMineHtmlInfo")
            Observable<ResponseBody> postResetAchatDownUrl(@Header("system") String system, @Header("token") String token);

            /**
             * The four group toggles PUT to updateGroupInfo with one int flag plus groupId, for
             * example isUseQrCode=1&groupId=42. They differ only in the flag's field name.
             */
            @PUT("v1/group/updateGroupInfo")
            @FormUrlEncoded
            Observable<ResponseBody> openOrCloseGroupQrcode(@Header("system") String system, @Header("token") String token,
                                                         @Field("isUseQrCode") int useQrCode,@Field("groupId")String groupId);

            /**
             * Sends openGroupSolitaire with groupId. The field order on the wire follows the
             * parameter order.
             */
            @PUT("v1/group/updateGroupInfo")
            @FormUrlEncoded
            Observable<ResponseBody> openOrCloseGroupSolitaire(@Header("system") String system, @Header("token") String token,
                                                         @Field("openGroupSolitaire") int openSoli,@Field("groupId")String groupId);
            /**
             * Sends groupMemberSave with groupId to the same update path.
             */
            @PUT("v1/group/updateGroupInfo")
            @FormUrlEncoded
            Observable<ResponseBody> openOrCloseGroupProtect(@Header("system") String system, @Header("token") String token,
                                                            @Field("groupMemberSave") int groupMemberSave,@Field("groupId")String groupId);
            /**
             * Sends allForbiddenWords with groupId. postEnableSendMsg below lifts the restriction
             * for a single member through a different path.
             */
            @PUT("v1/group/updateGroupInfo")
            @FormUrlEncoded
            Observable<ResponseBody> postDisableAllMember(@Header("system") String system, @Header("token") String token,
                                                             @Field("allForbiddenWords") int allForbiddenWords,@Field("groupId")String groupId);

            /**
             * Java names differ from wire names: groupNum is sent as groupId and userId as
             * friendUserId, for example ?groupId=42&friendUserId=7. The first String slot must
             * hold the group id.
             */
            @GET("v4/group/checkCanRemoveMember")
            Observable<ResponseBody> getIsShowRemoveGroup(@Header("system") String system, @Header("token") String token,
                                                          @Query("groupId") String groupNum,@Query("friendUserId")String userId);

            /**
             * Form PUT of memberId and groupId. Both are Strings, so a null in either drops that
             * field from the body.
             */
            @PUT("v1/group/cancelGroupMemberForbiddenWords")
            @FormUrlEncoded
            Observable<ResponseBody> postEnableSendMsg(@Header("system") String system, @Header("token") String token,
                                                           @Field("memberId") String memberId,@Field("groupId")String groupId);

            /**
             * Uses a v4 path but resolves against the same base URL as the other relative paths.
             */
            @GET("v4/group/getGroupShortLink")
            Observable<ResponseBody> getGroupLink(@Header("system") String system, @Header("token") String token,
                                                  @Query("groupId") String groupId);



            /**
             * Greeting replies: postAddReply creates one from content and cType, postEditReply
             * changes one by cId, postDeleteReply removes one by cId, and getAutoReplyContent
             * lists them. The edit and delete calls identify the reply by cId.
             */
            @POST("v1/sayHello/saveSayHelloContent")
            @FormUrlEncoded()
            Observable<ResponseBody> postAddReply(@Header("system") String system, @Header("token") String token,
                                                  @Field("content") String content,@Field("cType") int type);
            /**
             * DELETE with cId in the query string, for example ?cId=7. The request has no body.
             */
            @DELETE("v1/sayHello/deleteSayHelloContent")
            Observable<ResponseBody> postDeleteReply(@Header("system") String system, @Header("token") String token,
                                                     @Query("cId") String cId);
            /**
             * Headers-only GET that lists the stored replies as a raw body.
             */
            @GET("v1/sayHello/findSayHelloContent")
            Observable<ResponseBody> getAutoReplyContent(@Header("system") String system, @Header("token") String token);
            /**
             * Fields go into the body in parameter order, for example cId=7&cType=1&content=hi.
             * Java's type is sent under the wire name cType.
             */
            @PUT("v1/sayHello/updateSayHelloContent")
            @FormUrlEncoded()
            Observable<ResponseBody> postEditReply(@Header("system") String system, @Header("token") String token,
                                                   @Field("cId") String cId,
                                                   @Field("cType") int type,@Field("content") String content);
            /**
             * Posts sayType as an int to a status path. This is separate from the on/off flag that
             * postAutoReplySate sends through addForbidSearch as sayHello.
             */
            @FormUrlEncoded()
            @POST("v1/sayHello/updateSayHelloStatus")
            Observable<ResponseBody> postUpdateAutoUnreadState(@Header("system") String system, @Header("token") String token,
                                                  @Field("sayType") int type);
            /**
             * Headers-only GET that returns the raw answer for the caller to parse.
             */
            @GET("v1/sayHello/judgeIsSaveSayHello")
            Observable<ResponseBody> getJustifyAutoReply(@Header("system") String system, @Header("token") String token);
            /**
             * Writes the sayHello flag as an int to addForbidSearch. getAutoReplyState below reads
             * it back from the paired findForbidSearch path.
             */
            @FormUrlEncoded()
            @POST("v1/userChat/addForbidSearch")
            Observable<ResponseBody> postAutoReplySate(@Header("system") String system, @Header("token") String token,
                                                       @Field("sayHello") int sayType);
            /**
             * Same request as getUserSecret: findForbidSearch with headers only.
             */
            @GET("v1/userChat/findForbidSearch")
            Observable<ResponseBody> getAutoReplyState(@Header("system") String system, @Header("token") String token);

            /**
             * Saves usePatternLock, the pattern string and lockTime in one form. postAppLockTime
             * below posts to the same path with lockTime alone, so changing only the time doesn't
             * resend the pattern.
             */
            @FormUrlEncoded()
            @POST("v3/user/savePatternLock")
            Observable<ResponseBody> postAppLock(@Header("system") String system, @Header("token") String token,
                                                    @Field("usePatternLock") int useLock,@Field("patternLock")String patternLock,
                                                 @Field("lockTime") int time);
            /**
             * Sends lockTime alone as an int, for example lockTime=5.
             */
            @FormUrlEncoded()
            @POST("v3/user/savePatternLock")
            Observable<ResponseBody> postAppLockTime(@Header("system") String system, @Header("token") String token,
                                                     @Field("lockTime") int time);
            /**
             * Headers-only GET that reads the saved lock settings as a raw body.
             */
            @GET("v3/user/getPatternLockInfo")
            Observable<ResponseBody> getLockSetting(@Header("system") String system, @Header("token") String token);

            @FormUrlEncoded()
            @POST("v3/user/clearPatternLock")
            Observable<ResponseBody> postDelUserLock(@Header("system") String system, @Header("token") String token,
                                                       @Field("placeholder") String placeholder);

            /**
             * A form POST despite its get prefix, with pictureType sent as an int field.
             */
            @FormUrlEncoded
            @POST("v3/user/refreshPicture")
            Observable<ResponseBody> getRefreshIntroPic(@Header("system") String system, @Header("token") String token,
                                                        @Field("pictureType") int pictureType);

            /**
             * Form POST of an int type to updateMineHtmlInfo, the same path that postSaveWapInfo
             * and postSaveWapBtnInfo send to as multipart. The server receives a different content
             * type depending on which method is used.
             */
            @FormUrlEncoded
            @POST("v3/user/updateMineHtmlInfo")
            Observable<ResponseBody> postSwitchProfileShow(@Header("system")String system, @Header("token")String token,
                                                           @Field("type") int type);

            /**
             * Headers-only GET, and the same request as getAchatDownUrl.
             */
            @GET("v3/user/getMineHtmlInfo")
            Observable<ResponseBody> getWapHomeInfo(@Header("system") String system, @Header("token") String token);

            /**
             * Headers-only GET on getHtmlUrlList.
             */
            @GET("v3/user/getHtmlUrlList")
            Observable<ResponseBody> getWapLinkInfo(@Header("system") String system, @Header("token") String token);


            /**
             * Multipart POST. The caller builds the parts map, chooses each part name as its key,
             * and sends each value with the media type its RequestBody carries.
             */
            @Multipart
            @POST("v3/user/updateMineHtmlInfo")
            Observable<ResponseBody> postSaveWapInfo(@Header("system") String system, @Header("token") String token,
                                                     @PartMap Map<String,RequestBody> params);

            /**
             * postEditWapIntroPic, postEditWapBtnPic and postEditAvatar all post multipart to the
             * same avatar path. Only the map contents decide what is uploaded.
             */
            @Multipart
            @POST("v2/userInfo/modifyAvatar")
            Observable<ResponseBody> postEditWapIntroPic(@Header("system") String system, @Header("token") String token,
                                                         @PartMap Map<String,RequestBody> params);


            /**
             * Same path and parameters as postEditWapIntroPic.
             */
            @Multipart
            @POST("v2/userInfo/modifyAvatar")
            Observable<ResponseBody> postEditWapBtnPic(@Header("system") String system, @Header("token") String token,
                                                       @PartMap Map<String,RequestBody> params);

            /**
             * Same path and shape as postSaveWapInfo. What is saved depends only on the parts map
             * passed in.
             */
            @Multipart
            @POST("v3/user/updateMineHtmlInfo")
            Observable<ResponseBody> postSaveWapBtnInfo(@Header("system") String system, @Header("token") String token,
                                                        @PartMap Map<String,RequestBody> params);
            /**
             * A system path, not the recharge path that getProOpen and getGroupReqDetaill use.
             */
            @GET("v1/system/ApplicationPrivilegeList")
            Observable<ResponseBody> getVipFuc(@Header("system") String system, @Header("token") String token);

            /**
             * Two query parameters, for example ?groupId=42&pageNum=1. pageNum is a primitive int,
             * so it is always present.
             */
            @GET("v1/alipay/getCanReceiveRed")
            Observable<ResponseBody> getCanGetRed(@Header("system") String system, @Header("token") String token,
                                                  @Query("groupId") String groupId,@Query("pageNum") int pageNum);

            /**
             * Paged GET. Each call sends one pageNum, so loading more means calling again with the
             * next number.
             */
            @GET("v1/task/getIntegralList")
            Observable<ResponseBody> getScoreRec(@Header("system") String system, @Header("token") String token,
                                                   @Query("pageNum") int pageNum);

            /**
             * Same paging shape as getScoreRec, but on getScoreList.
             */
            @GET("v1/task/getScoreList")
            Observable<ResponseBody> getExpRec(@Header("system") String system, @Header("token") String token,
                                                 @Query("pageNum") int pageNum);

            /**
             * Four int query parameters. Month is sent as plain decimal without padding, for
             * example 5 becomes month=5.
             */
            @GET("v2/xsPay/getBillRecord")
            Observable<ResponseBody> getWalletCost(@Header("system") String system, @Header("token") String token,
                                                   @Query("pageNum") int pageNum,@Query("type") int type,
                                                   @Query("year") int year,@Query("month") int month);
            /**
             * postUpdateLocationNew, postUpdateLocation and postWifiInfo all GET
             * uploadUserOpenAppLog with different subsets of longLat, clientIp and wifiInfo. A
             * parameter the method doesn't declare, or one passed as null, is absent from the
             * query.
             */
            @GET("v1/system/uploadUserOpenAppLog")
            Observable<ResponseBody> postUpdateLocationNew(@Header("system") String system, @Header("token") String token,
                                                           @Query("longLat") String lat,@Query("clientIp") String ip,@Query("wifiInfo") String wifi);

            /**
             * Sends only longLat and clientIp. Compared with postUpdateLocationNew, no wifiInfo
             * parameter appears.
             */
            @GET("v1/system/uploadUserOpenAppLog")
            Observable<ResponseBody> postUpdateLocation(@Header("system") String system, @Header("token") String token,
                                                        @Query("longLat") String lat,@Query("clientIp") String ip);
            /**
             * Sends only wifiInfo, as a query parameter.
             */
            @GET("v1/system/uploadUserOpenAppLog ")
            Observable<ResponseBody> postWifiInfo(@Header("system") String system, @Header("token") String token,
                                                        @Query("wifiInfo") String wifi);

            /**
             * Form POST of regId, sent as given.
             */
            @FormUrlEncoded
            @POST("v1/system/updateRegId")
            Observable<ResponseBody> postUploadRegId(@Header("system") String system, @Header("token") String token,
                                                     @Field("regId") String regId);

            //获取帐号异常信息
            @GET("v1/tpLogin/bindingTpPreCheck")
            Observable<ResponseBody> getAccountConFlictInfo(@Header("system") String system, @Header("token") String token,
                                                   @Query("openid") String openId, @Query("registerType")int registerType);
            //解除第三方绑定
            @POST("v1/tpLogin/unbindingTpLoginUm")
            @FormUrlEncoded
            Observable<ResponseBody> postUnBindThirdLogin(@Header("system") String system, @Header("token") String token,
                                                        @Field("registerType") int registerType);
    //第三方绑定
    @POST("v1/tpLogin/bindingTpLoginUm")
    @FormUrlEncoded
    Observable<ResponseBody> postBindThirdLogin(@Header("system") String system, @Header("token") String token,
                                                  @Field("openid") String openid, @Field("registerType")int registerType);
    //输入验证码第三方绑定
    @POST("v1/tpLogin/bindingCellphone")
    @FormUrlEncoded
    Observable<ResponseBody> postEditPhoneAndPwd(@Header("system") String system, @Header("token") String token,
                                                 @Field("cellphone") String cellphone, @Field("code") String code,
                                                   @Field("zone") String zone);

    //输入密码第三方绑定
    @POST("v1/tpLogin/bindingPassword")
    @FormUrlEncoded
    Observable<ResponseBody> postForgetPwdNoCode(@Header("system") String system, @Header("token") String token,
                                                 @Field("passwordHash") String passwordHash);

    //绑定第三方 流程
    //第一个接口
    @GET("v1/tpLogin/bindingCellphonePreCheck")
    Observable<ResponseBody> postThirdBindCommonCheck(@Header("system") String system, @Header("token") String token,
                                                      @Query("cellphone") String cellphone,@Query("registerType") int registerType);

    //第二个接口
    @POST("v1/tpLogin/mobBindCellphoneSecVerify")
    @FormUrlEncoded
    Observable<ResponseBody> postThirdBindCommonLogin(@Header("system") String system, @Header("token") String token,
                                                      @Field("openid") String openid,@Field("cellphone") String cellphone,
                                                      @Field("code") String code,@Field("zone") String zone);

    /**
     * Here the token is a form field named token, not a header, so this request carries no token
     * header at all.
     */
    @POST("v1/tpLogin/mobBindCellphoneSecVerify")
    @FormUrlEncoded
    Observable<ResponseBody> postThirdBindFastLogin(@Header("system") String system,@Field("token") String token,
                                                    @Field("opToken") String opToken, @Field("operator")String operator);

    /**
     * The annotation holds an absolute URL, so Retrofit sends this request to that host instead of
     * the base URL. The call isn't form-encoded: the converter configured on the Retrofit instance
     * turns BindCardInfo into the body.
     */
    @POST("https://pay.example/v1/userBank/add")
    Observable<ResponseBody> postLianPayBindCard(@Header("system") String system, @Header("token") String token,
                                                 @Body BindCardInfo bindCardInfo);


    //申请免费试用
    @FormUrlEncoded()
    @POST("v1/system/ApplicationPrivilege")
    Observable<ResponseBody> postFreeUse(@Header("system") String system, @Header("token") String token,
                                                 @Field("cellphone")String cellPhone,
                                                 @Field("email")String email,@Field("companyName")String companyName,
                                                 @Field("FullName")String fullName);

    /**
     * No token header: the request holds only the system header and four form fields, so it
     * doesn't depend on having a token.
     */
    @FormUrlEncoded()
    @POST("v1/system/activateAppeal")
    Observable<ResponseBody> postDisableOut(@Header("system") String system,
                                    @Field("cellphone")String cellPhone,
                                    @Field("userId")String userId,
                                    @Field("email")String email,@Field("reason")String reason);


    /**
     * Sends realName, certNo and cellphone. postShanDeCreateAcc below sends equivalent values to
     * another path under realName, idNo and mobile, so the field names can't be swapped between
     * the two calls.
     */
    @FormUrlEncoded
    @POST("v1/xsPay/saveWalletInfo")
    Observable<ResponseBody> postCreateAccNew(@Header("system")String system, @Header("token")String token,
                                              @Field("realName") String realName, @Field("certNo") String certNo
                                                    , @Field("cellphone") String cellphone);

    /**
     * The Java name cellphone goes out as mobile, and idNo holds the id number.
     */
    @FormUrlEncoded()
    @POST("v1/sdPay/register")
    Observable<ResponseBody> postShanDeCreateAcc(@Header("system")String system, @Header("token")String token,
            @Field("realName") String realName, @Field("idNo") String idNo
                                                    , @Field("mobile") String cellphone);

    /**
     * Headers-only GET under the sdPay prefix.
     */
    @GET("v1/sdPay/checkWalletCanUse")
    Observable<ResponseBody> getShandeCreate(@Header("system")String system, @Header("token")String token);

    /**
     * Multipart upload, like postEditAvatar. A null key or value in the map makes Retrofit throw.
     */
    @POST("v1/sdPay/papersUpload")
    @Multipart
    Observable<ResponseBody> postUploadCard(@Header("system") String system, @Header("token") String token,
                                            @PartMap Map<String, RequestBody> photoFile);

    /**
     * Same request as getClearInfo: the getFriendCount path with headers only.
     */
    @GET("v2/friend/getFriendCount")
    Observable<ResponseBody> getShanDeUserInfo(@Header("system")String system, @Header("token")String token);
    /**
     * Headers-only GET on sdPay getAccount.
     */
    @GET("v1/sdPay/getAccount")
    Observable<ResponseBody> getShanDeWallet(@Header("system")String system, @Header("token")String token);
    /**
     * Also the getFriendCount path with headers only, identical to getShanDeUserInfo.
     */
    @GET("v2/friend/getFriendCount")
    Observable<ResponseBody> getShanDeGetInfo(@Header("system")String system, @Header("token")String token);
    /**
     * Sends the number under bankMobile. postShanDeBindCard below sends the same bankMobile field
     * name together with a code.
     */
    @FormUrlEncoded
    @POST("v1/sdPay/sendVerifyCode")
    Observable<ResponseBody> postSendCodeFromBind(@Header("system")String system, @Header("token")String token,
                                                  @Field("bankMobile") String cellphone);

    /**
     * Form fields go out in the order cardNo, bankMobile, code, for example
     * cardNo=X&bankMobile=Y&code=Z.
     */
    @FormUrlEncoded
    @POST("v1/sdPay/bindBankInfo")
    Observable<ResponseBody> postShanDeBindCard(@Header("system")String system, @Header("token")String token,
                                                @Field("cardNo") String cardNo,@Field("bankMobile") String cellphone,
                                                @Field("code") String code);
    //新版绑卡
    @FormUrlEncoded
    @POST("v1/xsPay/bindBank")
    Observable<ResponseBody> postNewPayBindCard(@Header("system")String system, @Header("token")String token,
                                                @Field("cardNo") String cardNo,
                        @Field("holderName") String lastName, @Field("mobileNo")String phoneNum);
    //绑卡第二步
    @FormUrlEncoded
    @POST("v1/xsPay/bindBankConfirm")
    Observable<ResponseBody> postNewPayBindCardConfirm(@Header("system")String system, @Header("token")String token,
                                                @Field("ncountOrderId") String orderId,@Field("cardNo") String cardNum,
                                                @Field("smsCode") String code);
    //get新版钱包额度
    @GET("v1/xsPay/getBalanceAmount")
    Observable<ResponseBody> getNewPayWallet(@Header("system")String system, @Header("token")String token);
    //get新版钱包
    @GET("v1/xsPay/checkWalletInfo")
    Observable<ResponseBody> getNewPayCreate(@Header("system")String system, @Header("token")String token);

    //get获取我的银行卡列表
    @GET("v1/xsPay/getBankList")
    Observable<ResponseBody> getNewPayMineCard(@Header("system")String system, @Header("token")String token);

    //get获取卡列表
    @GET("v1/xsPay/getBankList")
    Observable<ResponseBody> getNewPayMineCardTrans(@Header("system")String system, @Header("token")String token,
                                                      @Query("showBalance") int showBalance);
    //get获取银行卡列表
    @GET("v1/sdPay/bankList")
    Observable<ResponseBody> getShandeMineCard(@Header("system")String system, @Header("token")String token);

    /**
     * No token header: the request holds the system header plus password, cellphone and code.
     * postEditPwdAdd earlier PUTs to the same path and adds a token header.
     */
    @FormUrlEncoded()
    @PUT("v1/userInfo/forgetPasswordHash")
    Observable<ResponseBody> postForgetPwd(@Header("system")String system
            , @Field("password") String password
            , @Field("cellphone")String phone
            , @Field("code")String code);

    /**
     * Uses POST on the path that postForgetPwd and postEditPwdAdd reach by PUT, and sends only
     * cellphone and code.
     */
    @FormUrlEncoded()
    @POST("v1/userInfo/forgetPasswordHash")
    Observable<ResponseBody> postUpdatePhoneVertify(@Header("system")String system, @Header("token")String token,
                                                    @Field("cellphone") String cellphone, @Field("code") String code);
    //新版修改密码
    @FormUrlEncoded()
    @POST("v1/xsPay/changePassword")
    Observable<ResponseBody> postNewPayEditPwd(@Header("system")String system, @Header("token")String token,
                                               @Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

    //新版忘记密码
    @FormUrlEncoded()
    @POST("v1/xsPay/savePassword")
    Observable<ResponseBody> postNewPayForgetPwd(@Header("system")String system, @Header("token")String token,
                                                 @Field("password") String password);

    //新版忘记密码 验证验证码
    @FormUrlEncoded()
    @POST("v1/xsPay/verifyLostPwdMessage")
    Observable<ResponseBody> postNewPayVertifyCode(@Header("system")String system, @Header("token")String token,
                                              @Field("smsCode") String code);

    //银行卡支付
    @FormUrlEncoded
    @POST("v1/xsPay/payByBankNo")
    Observable<ResponseBody> postShanDeSaveNew(@Header("system")String system, @Header("token")String token,
                                                @Field("tranAmount") String tranAmount,@Field("cardNo") String cardid,
                                               @Field("targetId") String targetId);
    //银行卡支付确认
    @FormUrlEncoded
    @POST("v1/xsPay/payByBankNoConfirm")
    Observable<ResponseBody> postShanDeSaveNewConfirm(@Header("system")String system, @Header("token")String token,
                                               @Field("merOrderId")String merOrderId, @Field("ncountOrderId") String ncountOrderId,
                                                      @Field("smsCode") String smsCode);

    /**
     * postDelBindCard and postDelBindCardNew send the same cardNo field to removeBankBind, under
     * the sdPay and xsPay prefixes respectively.
     */
    @FormUrlEncoded
    @POST("v1/sdPay/removeBankBind")
    Observable<ResponseBody> postDelBindCard(@Header("system")String system, @Header("token")String token,
                                               @Field("cardNo") String cardid);

    /**
     * Same field as postDelBindCard, but under the xsPay prefix.
     */
    @FormUrlEncoded
    @POST("v1/xsPay/removeBankBind")
    Observable<ResponseBody> postDelBindCardNew(@Header("system")String system, @Header("token")String token,
                                               @Field("cardNo") String cardid);


    /**
     * Keeps one form field for the same reason as postUnbindAliAuth.
     */
    @FormUrlEncoded
    @POST("v1/sdPay/savePayPassword")
    Observable<ResponseBody> postShanDeReqSetPwd(@Header("system")String system, @Header("token")String token,
                                              @Field("placeholder") String placeholder);
    /**
     * postShanDeSetPwd, postNewPaySetPwd and postNewPayForgetPwd all post one password field to
     * xsPay savePassword, so the same input gives identical requests.
     */
    @FormUrlEncoded
    @POST("v1/xsPay/savePassword")
    Observable<ResponseBody> postShanDeSetPwd(@Header("system")String system, @Header("token")String token,
                                              @Field("password") String password);
    /**
     * The Java amount is sent under the wire name account, as a String, so the caller formats the
     * number, for example "10.00".
     */
    @FormUrlEncoded
    @POST("v1/sdPay/addAccount")
    Observable<ResponseBody> postShanDeSave(@Header("system")String system, @Header("token")String token,
                                              @Field("account") String amount);

    //新版设置支付密码
    @FormUrlEncoded
    @POST("v1/xsPay/savePassword")
    Observable<ResponseBody> postNewPaySetPwd(@Header("system")String system, @Header("token")String token,
                                               @Field("password") String amount);

    /**
     * The Java parameter is named amount, but its value goes out as password=value to
     * checkPassword.
     */
    @FormUrlEncoded
    @POST("v1/xsPay/checkPassword")
    Observable<ResponseBody> postVertifyPayPwdNew(@Header("system")String system, @Header("token")String token,
                                               @Field("password") String amount);
    //取钱
    @FormUrlEncoded
    @POST("v1/xsPay/withDraw")
    Observable<ResponseBody> postNewPayGet(@Header("system")String system, @Header("token")String token,
                                               @Field("tranAmount") String amount,@Field("cardNo") String cardid);

//取钱
    @FormUrlEncoded
    @POST("v1/sdPay/withDraw")
    Observable<ResponseBody> postShanDeGet(@Header("system")String system, @Header("token")String token,
                                              @Field("amount") String amount,@Field("bankId") String cardid);


    /**
     * Headers-only GET on the recharge path that getGroupReqDetaill also uses, here without
     * openid.
     */
    @GET("v1/recharge/ApplicationPrivilegeList")
    Observable<ResponseBody> getProOpen(@Header("system") String system, @Header("token") String token);

    //删除好友
    @POST("v2/friend/removeFriendByType")
    @FormUrlEncoded()
    Observable<ResponseBody> postClearRel(@Header("system") String system, @Header("token") String token,
                                          @Field("type") int type);
    //获取昵称颜色
    @GET("v3/user/getUserNicknameColor")
    Observable<ResponseBody> getNickColor(@Header("system") String system, @Header("token") String token);
    //设置昵称颜色
    @POST("v3/user/saveUserNicknameColor")
    @FormUrlEncoded()
    Observable<ResponseBody> postEditNickColor(@Header("system") String system, @Header("token") String token,
                                          @Field("nicknameColor") int color);

    /**
     * Reads by friendUserId in the query string. postForbiddenIt and postForbiddenMe below post
     * the same friendUserId to a related path.
     */
    @GET("v3/user/getFriendPostAuthority")
    Observable<ResponseBody> getZoneManagePermission(@Header("system")String system, @Header("token")String token,
                                                     @Query("friendUserId") String friendUserId);

    /**
     * postForbiddenIt and postForbiddenMe post to the same path and differ only in the flag name,
     * unLook or unBeLook. Each request carries just one of the two flags.
     */
    @FormUrlEncoded()
    @POST("v3/user/changeUserFriendPostSwitch")
    Observable<ResponseBody> postForbiddenIt(@Header("system")String system, @Header("token")String token,
                                                     @Field("friendUserId") String friendUserId,
                                             @Field("unLook")String type);

    /**
     * Sends friendUserId with unBeLook. A null flag leaves only friendUserId in the form.
     */
    @FormUrlEncoded()
    @POST("v3/user/changeUserFriendPostSwitch")
    Observable<ResponseBody> postForbiddenMe(@Header("system")String system, @Header("token")String token,
                                             @Field("friendUserId") String friendUserId,
                                             @Field("unBeLook")String type);
    /**
     * Another single-field switch on addForbidSearch, here seePost.
     */
    @FormUrlEncoded()
    @POST("v1/userChat/addForbidSearch")
    Observable<ResponseBody> postAllowViewFind(@Header("system")String system, @Header("token")String token,
                                    @Field("seePost") String seePst);
    /**
     * Sends only canInvite to the shared addForbidSearch path.
     */
    @FormUrlEncoded()
    @POST("v1/userChat/addForbidSearch")
    Observable<ResponseBody> postAllowInvite(@Header("system")String system, @Header("token")String token,
                                               @Field("canInvite")String seePst);
    /**
     * Sends actionPost as a String. postNotifySetting sends the same field as an int, and both end
     * up as text on the wire.
     */
    @FormUrlEncoded()
    @POST("v1/userChat/addForbidSearch")
    Observable<ResponseBody> postAllowFindManage(@Header("system")String system, @Header("token")String token,
                                    @Field("actionPost")String seePst);


    @GET
    Observable<ResponseBody> getUserInfoById(@Header("system") String system, @Header("token") String token,
                                             @Url String path, @Query("oppositeUserId") String oppositeUserId);
    /**
     * The path comes only from the argument, and no query parameters are added.
     */
    @GET
    Observable<ResponseBody> getUserInfoByIdAdd(@Header("system") String system, @Header("token") String token,
                                             @Url String path);
    /**
     * Same path as getMineHome but without the id query parameter.
     */
    @GET("v2/user/getMyHomePageInfo")
    Observable<ResponseBody> getUserPhotoInfo(@Header("system") String system, @Header("token") String token);

    //添加收藏
    @POST("v1/userChat/addStoreUp")
    @FormUrlEncoded
    Observable<ResponseBody> addStoreUp(@Header("system") String system, @Header("token") String token,
                                        @Field("userType") int userType,@Field("sourceUserId") int sourceUserId,
                                        @Field("storeUpType") int storeUpType,@Field("content") String content,
                                        @Field("extra") String extra, @Field("videoTime") int videoTime,
                                        @Field("videoSize") long videoSize,
                                        @Field("storeUpFolderId") int storeUpFolderId);
    //收藏夹
    @GET("v1/storeUpFolder/list")
    Observable<ResponseBody> getStoreFolders(@Header("system") String system, @Header("token") String token);
    /**
     * Takes a body object instead of form fields: the configured converter serializes FavoriteName
     * into the request body.
     */
    @POST("v1/storeUpFolder/add")
    Observable<ResponseBody> addStoreFolder(@Header("system") String system, @Header("token") String token,
                                            @Body FavoriteName name);
    /**
     * Deletes a folder by storeUpFolderId in the query, for example ?storeUpFolderId=3. delStoreUp
     * below deletes one saved item by id in the same way.
     */
    @DELETE("v1/storeUpFolder/del")
    Observable<ResponseBody> delStoreFolder(@Header("system") String system, @Header("token") String token,
                                            @Query("storeUpFolderId") int id);
    /**
     * DELETE with the item id as a query int. An int can't be null, so the id is always sent.
     */
    @DELETE("v1/storeUpFolder/delStoreUp")
    Observable<ResponseBody> delStoreUp(@Header("system") String system, @Header("token") String token,
                                        @Query("id") int id);
    /**
     * Headers-only GET with no paging or folder parameter, so this request doesn't narrow the list
     * to one folder.
     */
    @GET("v1/storeUpFolder/listStoreUp")
    Observable<ResponseBody> getStoreUp(@Header("system") String system, @Header("token") String token);




}

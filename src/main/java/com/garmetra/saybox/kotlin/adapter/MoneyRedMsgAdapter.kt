/*
 * Binds a list of money messages (date separators, red packets and transfers) into three row
 * layouts, choosing a status label, an icon and an opacity for each row. The list library calls
 * convert once per bound row, passing a holder of that row's view type. convert reads the message,
 * the signed-in user id from shared preferences and, for packets and for some transfers, a Realm
 * cache of states. If a cached row exists for a packet or transfer, its state is used instead of
 * the one the message carries. Settled items are dimmed to half opacity and open ones stay fully
 * opaque, and stampToDateS turns each money row's creation stamp into the date shown.
 */
package com.garmetra.saybox.kotlin.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kproduce.roundcorners.RoundLinearLayout
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.CahrgeStateCache
import com.garmetra.saybox.bean.ChatMoneyMessage
import com.garmetra.saybox.bean.FriendsCache
import com.garmetra.saybox.bean.RedPacketStateCache
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Multi-type adapter: each ChatMoneyMessage's item type picks both the layout inflated for its row
 * and the branch of convert that fills it.
 */
class MoneyRedMsgAdapter : BaseMultiItemQuickAdapter<ChatMoneyMessage, BaseViewHolder> {

    /**
     * The three type constants registered here are the same keys convert switches on, so a new
     * message kind needs both a layout here and a branch below.
     */
    init {
        addItemType(ChatMoneyMessage.chatMsgTime, R.layout.item_chatmedia_time)
        // The red-packet and transfer layouts must share the ids both branches look up (avatar,
        // name, time, container, remark, state); the transfer layout also needs redpacket_logo and
        // the packet layout redpacket_amount.
        addItemType(ChatMoneyMessage.chatMsgRed, R.layout.item_money_redmsg)
        addItemType(ChatMoneyMessage.chatMsgTra, R.layout.item_money_tramsg)
    }

    /**
     * Takes the initial messages; rows are built from them one at a time as convert is called per
     * position.
     */
    constructor(data: List<ChatMoneyMessage>?) : super(data)

    /**
     * Runs on every bind, including recycled holders, so each branch has to set every view it
     * owns; a view a branch skips keeps what the previous item left in it.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMoneyMessage) {
        // Switching on the holder's view type ties the ids looked up below to the layout actually
        // inflated for this holder.
        when (helper.itemViewType) {
            ChatMoneyMessage.chatMsgTime-> {
                // msgTime is shown as already formatted text, unlike createdAt on money rows,
                // which is converted by stampToDateS.
                helper.setText(R.id.tv_chatmediatime, item.msgTime)
            }
            // Red-packet rows: header first, then remark, then a status taken from the Realm cache
            // if a row exists, else from the message, then the amount.
            ChatMoneyMessage.chatMsgRed-> {
                // A packet message without its payload returns at once, leaving avatar, name and
                // status unset for this bind.
                var redData = item.redData ?: return

                var avatar = helper.getView(R.id.item_money_avatar) as ImageView
                // The avatar is circle-cropped, and a thumbnail request built by
                // CommonUtils.loadCircleTransform from the default image shows until it loads;
                // DiskCacheStrategy.ALL keeps source and transformed images on disk while the
                // memory cache stays on.
                Glide.with(mContext)
                        .load(item.avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatar)
                // Appends a fixed suffix meaning "sent a red packet" to the sender's name.
                helper.setText(R.id.item_money_name, item.name + " 发了一个红包")
                // createdAt is taken as a millisecond timestamp, so the row shows only the date,
                // not the time.
                helper.setText(R.id.item_money_time, stampToDateS(item.createdAt))

                // Every state branch below sets redLayout's alpha explicitly, since it is the only
                // dimming signal and a recycled row may carry the other value.
                var redLayout = helper.getView(R.id.redpacket_container) as RoundLinearLayout
                var tv_remark = helper.getView(R.id.redpacket_remark) as TextView
                var tv_state = helper.getView(R.id.redpacket_state) as TextView
                var tv_amount = helper.getView(R.id.redpacket_amount) as TextView
                // The default greeting is 9 characters and would otherwise be cut to 8 plus an
                // ellipsis, so it is matched exactly and shown whole.
                if (redData.redPacketRemark == "恭喜发财，大吉大利") {
                    tv_remark.text = redData.redPacketRemark
                } else {
                    // Longer custom remarks are cut: a 10-character remark keeps its first 8
                    // characters followed by "...", while one of exactly 8 is shown unchanged;
                    // length and substring count UTF-16 code units, so an emoji uses two of the 8.
                    if (redData.redPacketRemark.length > 8) {
                        var content = redData.redPacketRemark.substring(0, 8)
                        tv_remark.text = content + "..."
                    } else {
                        tv_remark.text = redData.redPacketRemark
                    }
                }
                // A Realm instance is opened per bind and closed once the status is chosen; the
                // query results must not be read after realm.close().
                val realm = Realm.getDefaultInstance()
                // Looks up a cached state for this packet by its id; only the first match is
                // consulted below, so further rows with the same id have no effect.
                var results = realm.where(RedPacketStateCache::class.java).equalTo("redPacketId", redData.redPacketId).findAll()
                // Three paths follow: a non-empty cached result, an empty one and a null one; the
                // last two apply the same rules to the message's own string state.
                if (results != null) {
                    if (results.size > 0) {
                        // Cached states are integers: 1 claimed, 2 expired, 3 all taken, each
                        // dimmed to 0.5; any other value means the packet is still open and falls
                        // through to the recipient check.
                        if (results[0]!!.redPacketState == 1) {
                            tv_state.text = "已领取"
                            redLayout.alpha = 0.5f
                        } else if (results[0]!!.redPacketState == 2) {
                            tv_state.text = "红包已过期"
                            redLayout.alpha = 0.5f
                        } else if (results[0]!!.redPacketState == 3) {
                            tv_state.text = "已被领完"
                            redLayout.alpha = 0.5f
                        } else {
                            // Receive type "2" limits the packet to listed users: receiveIds is a
                            // comma-separated id list, and if the signed-in user's id is in it the
                            // row offers "view packet", otherwise it shows toUserName. Example:
                            // receiveIds "12,34" with user id "34" gives the view label, with "56"
                            // gives toUserName; both stay fully opaque.
                            if (redData.receiveType == "2") {
                                var acceptUserId = arrayListOf<String>()
                                // split keeps pieces exactly, so "12, 34" yields " 34" with a
                                // leading space, which does not equal "34".
                                var userIds = redData.receiveIds.split(",")
                                for (userid in userIds) {
                                    acceptUserId.add(userid)
                                }
                                if (acceptUserId.contains(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                    tv_state.text = "查看红包"
                                    redLayout.alpha = 1f
                                } else {
                                    tv_state.text = redData.toUserName
                                    redLayout.alpha = 1f
                                }
                            } else {
                                // Any other receive type always shows the view label at full
                                // opacity.
                                tv_state.text = "查看红包"
                                redLayout.alpha = 1f
                            }
                        }
                    } else {
                        // With no cached row, the message's own state is read with the same
                        // meaning, as the strings "1", "2" and "3"; any other string, "0"
                        // included, counts as open.
                        if (redData.redPacketState == "1") {
                            tv_state.text = "已领取"
                            redLayout.alpha = 0.5f
                        } else if (redData.redPacketState == "2") {
                            tv_state.text = "红包已过期"
                            redLayout.alpha = 0.5f
                        } else if (redData.redPacketState == "3") {
                            tv_state.text = "已被领完"
                            redLayout.alpha = 0.5f
                        } else {
                            if (redData.receiveType == "2") {
                                var acceptUserId = arrayListOf<String>()
                                var userIds = redData.receiveIds.split(",")
                                for (userid in userIds) {
                                    acceptUserId.add(userid)
                                }
                                if (acceptUserId.contains(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                    tv_state.text = "查看红包"
                                    redLayout.alpha = 1f
                                } else {
                                    tv_state.text = redData.toUserName
                                    redLayout.alpha = 1f
                                }
                            } else {
                                tv_state.text = "查看红包"
                                redLayout.alpha = 1f
                            }
                        }
                    }
                } else {
                    // Same fallback on the message's state as the empty-cache case above.
                    if (redData.redPacketState == "1") {
                        tv_state.text = "已领取"
                        redLayout.alpha = 0.5f
                    } else if (redData.redPacketState == "2") {
                        tv_state.text = "红包已过期"
                        redLayout.alpha = 0.5f
                    } else if (redData.redPacketState == "3") {
                        tv_state.text = "已被领完"
                        redLayout.alpha = 0.5f
                    } else {
                        if (redData.receiveType == "2") {
                            var acceptUserId = arrayListOf<String>()
                            var userIds = redData.receiveIds.split(",")
                            for (userid in userIds) {
                                acceptUserId.add(userid)
                            }
                            if (acceptUserId.contains(PreferencesUtils.getString(mContext, "user_id", ""))) {
                                tv_state.text = "查看红包"
                                redLayout.alpha = 1f
                            } else {
                                tv_state.text = redData.toUserName
                                redLayout.alpha = 1f
                            }
                        } else {
                            tv_state.text = "查看红包"
                            redLayout.alpha = 1f
                        }
                    }
                }
                // Closed before the amount is set, which only reads redData and no Realm object.
                realm.close()

                // A non-empty price such as "8.88" becomes "¥8.88"; an empty one hides the view
                // with GONE, which also frees its space in the layout.
                if (redData.redPrice != "") {
                    tv_amount.text = "¥" + redData.redPrice
                    tv_amount.visibility = View.VISIBLE
                } else {
                    tv_amount.visibility = View.GONE
                }

            }
            // Transfer rows: direction is checked first, then the cached transfer state, then the
            // message's state with its remark or the parties' names.
            ChatMoneyMessage.chatMsgTra-> {
                // A transfer message without its payload returns at once, as in the red-packet
                // branch.
                var traData = item.traData ?: return

                var avatar = helper.getView(R.id.item_money_avatar) as ImageView
                Glide.with(mContext)
                        .load(item.avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatar)
                // Appends a fixed suffix meaning "sent a transfer" to the sender's name.
                helper.setText(R.id.item_money_name, item.name + " 发了一个转账")
                helper.setText(R.id.item_money_time, stampToDateS(item.createdAt))

                var redLayout = helper.getView(R.id.redpacket_container) as RoundLinearLayout
                // The logo switches between two icons: the chargesure icon when money has been
                // taken, the transfer icon while pending, expired or returned.
                var img = helper.getView(R.id.redpacket_logo) as ImageView
                var tv_remark = helper.getView(R.id.redpacket_remark) as TextView
                var tv_state = helper.getView(R.id.redpacket_state) as TextView

                // Here the remark view holds the amount prefixed with "¥"; the actual remark, when
                // used, goes into the state view.
                tv_remark.text =  "¥" + traData.money
                // direction is decided before any cache: "1" shows as received and "2" as
                // returned, both dimmed, and only other values go on to Realm and the per-state
                // logic.
                if (traData!!.direction == "1") {
                    img.setImageResource(R.mipmap.icon_chargesure_logo)
                    tv_state.text = "已收款"
                    redLayout.alpha = 0.5f
                } else if (traData!!.direction == "2") {
                    img.setImageResource(R.mipmap.icon_transfer_logo)
                    if (traData.sendUserId == PreferencesUtils.getString(mContext, "user_id", "")) {
                        tv_state.text = "已退还"
                    }else {
                        tv_state.text = "已退还"
                    }
                    redLayout.alpha = 0.5f
                } else {
                    // Realm is opened only on this path, since directions "1" and "2" need no
                    // lookup; it is closed at the end of this block.
                    val realm = Realm.getDefaultInstance()
                    // The transfer cache is queried on a field named redPacketId, like the packet
                    // cache, but in its own table.
                    var results = realm.where(CahrgeStateCache::class.java).equalTo("redPacketId", traData!!.redPacketId).findAll()
                    if (results != null) {
                        if (results.size > 0) {
                            // Cached states 3 and 2 both show the returned label with the transfer
                            // icon; any other cached value is shown as claimed with the chargesure
                            // icon, and all three are dimmed.
                            if (results[0]!!.redPacketState == 3) {
                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                tv_state.text = "已退还"
                                redLayout.alpha = 0.5f
                            } else if (results[0]!!.redPacketState == 2) {
                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                tv_state.text = "已退还"
                                redLayout.alpha = 0.5f
                            } else {
                                img.setImageResource(R.mipmap.icon_chargesure_logo)
                                tv_state.text = "已被领取"
                                redLayout.alpha = 0.5f
                            }
                        } else {
                            // With no cached row, a non-empty remark comes before any name: while
                            // the transfer is open (state "0") the remark itself is the status
                            // text at full opacity.
                            if (traData!!.redPacketRemark != "") {
                                // Sender and receiver get the same texts for states "0", "2" and
                                // "3" but differ on "1": the sender sees "claimed" joined to the
                                // remark with "-", e.g. "已被领取-lunch", while the receiver sees
                                // "已收款".
                                if (traData!!.sendUserId == PreferencesUtils.getString(mContext, "user_id", "")) {
                                    // Only the four values "0" to "3" update the views here; for
                                    // any other value the icon, text and alpha keep what they held
                                    // before.
                                    if (traData!!.redPacketState == "0") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = traData!!.redPacketRemark
                                        redLayout.alpha = 1f
                                    } else if (traData!!.redPacketState == "1") {
                                        img.setImageResource(R.mipmap.icon_chargesure_logo)
                                        tv_state.text = "已被领取" + "-" + traData!!.redPacketRemark
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "2") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已过期"
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "3") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已退还"
                                        redLayout.alpha = 0.5f
                                    }
                                } else {
                                    if (traData!!.redPacketState == "0") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = traData!!.redPacketRemark
                                        redLayout.alpha = 1f
                                    } else if (traData!!.redPacketState == "1") {
                                        img.setImageResource(R.mipmap.icon_chargesure_logo)
                                        tv_state.text = "已收款"
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "2") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已过期"
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "3") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已退还"
                                        redLayout.alpha = 0.5f
                                    }
                                }
                            } else {
                                // With no remark, the status names the other party: the sender
                                // sees the receiver's name and the receiver sees a fixed
                                // "transferred to you".
                                if (traData!!.sendUserId == PreferencesUtils.getString(mContext, "user_id", "")) {
                                    // Reads every cached friend into two parallel lists, ids as
                                    // strings and names, so an index found in one gives the
                                    // matching name in the other; a friend whose userName is null
                                    // throws at the !! below.
                                    var friendInfo = realm.where(FriendsCache::class.java).findAll()
                                    var friendList = arrayListOf<String>()
                                    var friendNameList = arrayListOf<String>()
                                    for (index in 0 until friendInfo.size) {
                                        friendList.add("" + friendInfo[index]!!.userId)
                                        friendNameList.add(friendInfo[index]!!.userName!!)
                                    }
                                    // A cached friend name is used before the message's
                                    // receiveUserName; a receiver missing from the cache, or
                                    // cached with an empty name, falls back to receiveUserName.
                                    // Example: receiver "34" cached with name "X" gives "转账给X".
                                    if (friendList.contains(traData!!.receiveUserId)) {
                                        // indexOf returns the first match, so if an id is cached
                                        // twice the earlier entry's name is used.
                                        if (friendNameList[friendList.indexOf(traData!!.receiveUserId)] != "") {
                                            if (traData!!.redPacketState == "0") {
                                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                                tv_state.text = "转账给" + friendNameList[friendList.indexOf(traData!!.receiveUserId)]
                                                redLayout.alpha = 1f
                                            } else if (traData!!.redPacketState == "1") {
                                                img.setImageResource(R.mipmap.icon_chargesure_logo)
                                                tv_state.text = "已被领取"
                                                redLayout.alpha = 0.5f
                                            } else if (traData!!.redPacketState == "2") {
                                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                                tv_state.text = "已过期"
                                                redLayout.alpha = 0.5f
                                            } else if (traData!!.redPacketState == "3") {
                                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                                tv_state.text = "已退还"
                                                redLayout.alpha = 0.5f
                                            }
                                        } else {
                                            // Same four states as the branch above; only the name
                                            // source differs.
                                            if (traData!!.redPacketState == "0") {
                                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                                tv_state.text = "转账给" + traData!!.receiveUserName
                                                redLayout.alpha = 1f
                                            } else if (traData!!.redPacketState == "1") {
                                                img.setImageResource(R.mipmap.icon_chargesure_logo)
                                                tv_state.text = "已被领取"
                                                redLayout.alpha = 0.5f
                                            } else if (traData!!.redPacketState == "2") {
                                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                                tv_state.text = "已过期"
                                                redLayout.alpha = 0.5f
                                            } else if (traData!!.redPacketState == "3") {
                                                img.setImageResource(R.mipmap.icon_transfer_logo)
                                                tv_state.text = "已退还"
                                                redLayout.alpha = 0.5f
                                            }
                                        }
                                    } else {
                                        // Receiver not found among cached friends: the message's
                                        // receiveUserName is the only name available.
                                        if (traData!!.redPacketState == "0") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "转账给" + traData!!.receiveUserName
                                            redLayout.alpha = 1f
                                        } else if (traData!!.redPacketState == "1") {
                                            img.setImageResource(R.mipmap.icon_chargesure_logo)
                                            tv_state.text = "已被领取"
                                            redLayout.alpha = 0.5f
                                        } else if (traData!!.redPacketState == "2") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "已过期"
                                            redLayout.alpha = 0.5f
                                        } else if (traData!!.redPacketState == "3") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "已退还"
                                            redLayout.alpha = 0.5f
                                        }
                                    }

                                } else {
                                    // The receiver of an unremarked transfer sees "transferred to
                                    // you" while it is open and "received" once claimed.
                                    if (traData!!.redPacketState == "0") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "转账给你"
                                        redLayout.alpha = 1f
                                    } else if (traData!!.redPacketState == "1") {
                                        img.setImageResource(R.mipmap.icon_chargesure_logo)
                                        tv_state.text = "已收款"
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "2") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已过期"
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "3") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已退还"
                                        redLayout.alpha = 0.5f
                                    }
                                }
                            }
                        }
                    } else {
                        // Same rules as the no-cached-row path above, applied when the query
                        // result is null.
                        if (traData!!.redPacketRemark != "") {
                            if (traData!!.sendUserId == PreferencesUtils.getString(mContext, "user_id", "")) {
                                if (traData!!.redPacketState == "0") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = traData!!.redPacketRemark
                                    redLayout.alpha = 1f
                                } else if (traData!!.redPacketState == "1") {
                                    img.setImageResource(R.mipmap.icon_chargesure_logo)
                                    tv_state.text = "已被领取" + "-" + traData!!.redPacketRemark
                                    redLayout.alpha = 0.5f
                                } else if (traData!!.redPacketState == "2") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = "已过期"
                                    redLayout.alpha = 0.5f
                                } else if (traData!!.redPacketState == "3") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = "已退还"
                                    redLayout.alpha = 0.5f
                                }
                            } else {
                                if (traData!!.redPacketState == "0") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = traData!!.redPacketRemark
                                    redLayout.alpha = 1f
                                } else if (traData!!.redPacketState == "1") {
                                    img.setImageResource(R.mipmap.icon_chargesure_logo)
                                    tv_state.text = "已收款"
                                    redLayout.alpha = 0.5f
                                } else if (traData!!.redPacketState == "2") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = "已过期"
                                    redLayout.alpha = 0.5f
                                } else if (traData!!.redPacketState == "3") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = "已退还"
                                    redLayout.alpha = 0.5f
                                }
                            }
                        } else {
                            // Same friend-name lookup as above, read from the still-open Realm
                            // instance before it is closed.
                            if (traData!!.sendUserId == PreferencesUtils.getString(mContext, "user_id", "")) {
                                var friendInfo = realm.where(FriendsCache::class.java).findAll()
                                var friendList = arrayListOf<String>()
                                var friendNameList = arrayListOf<String>()
                                for (index in 0 until friendInfo.size) {
                                    friendList.add("" + friendInfo[index]!!.userId)
                                    friendNameList.add(friendInfo[index]!!.userName!!)
                                }
                                if (friendList.contains(traData!!.receiveUserId)) {
                                    if (friendNameList[friendList.indexOf(traData!!.receiveUserId)] != "") {
                                        if (traData!!.redPacketState == "0") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "转账给" + friendNameList[friendList.indexOf(traData!!.receiveUserId)]
                                            redLayout.alpha = 1f
                                        } else if (traData!!.redPacketState == "1") {
                                            img.setImageResource(R.mipmap.icon_chargesure_logo)
                                            tv_state.text = "已被领取"
                                            redLayout.alpha = 0.5f
                                        } else if (traData!!.redPacketState == "2") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "已过期"
                                            redLayout.alpha = 0.5f
                                        } else if (traData!!.redPacketState == "3") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "已退还"
                                            redLayout.alpha = 0.5f
                                        }
                                    } else {
                                        if (traData!!.redPacketState == "0") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "转账给" + traData!!.receiveUserName
                                            redLayout.alpha = 1f
                                        } else if (traData!!.redPacketState == "1") {
                                            img.setImageResource(R.mipmap.icon_chargesure_logo)
                                            tv_state.text = "已被领取"
                                            redLayout.alpha = 0.5f
                                        } else if (traData!!.redPacketState == "2") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "已过期"
                                            redLayout.alpha = 0.5f
                                        } else if (traData!!.redPacketState == "3") {
                                            img.setImageResource(R.mipmap.icon_transfer_logo)
                                            tv_state.text = "已退还"
                                            redLayout.alpha = 0.5f
                                        }
                                    }
                                } else {
                                    if (traData!!.redPacketState == "0") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "转账给" + traData!!.receiveUserName
                                        redLayout.alpha = 1f
                                    } else if (traData!!.redPacketState == "1") {
                                        img.setImageResource(R.mipmap.icon_chargesure_logo)
                                        tv_state.text = "已被领取"
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "2") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已过期"
                                        redLayout.alpha = 0.5f
                                    } else if (traData!!.redPacketState == "3") {
                                        img.setImageResource(R.mipmap.icon_transfer_logo)
                                        tv_state.text = "已退还"
                                        redLayout.alpha = 0.5f
                                    }
                                }
                            } else {
                                // Receiver view, identical to the earlier receiver branch.
                                if (traData!!.redPacketState == "0") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = "转账给你"
                                    redLayout.alpha = 1f
                                } else if (traData!!.redPacketState == "1") {
                                    img.setImageResource(R.mipmap.icon_chargesure_logo)
                                    tv_state.text = "已收款"
                                    redLayout.alpha = 0.5f
                                } else if (traData!!.redPacketState == "2") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = "已过期"
                                    redLayout.alpha = 0.5f
                                } else if (traData!!.redPacketState == "3") {
                                    img.setImageResource(R.mipmap.icon_transfer_logo)
                                    tv_state.text = "已退还"
                                    redLayout.alpha = 0.5f
                                }
                            }
                        }
                    }
                    // Closed after every Realm read on this path, the friend list included; the
                    // strings copied into friendList and friendNameList stay usable afterwards.
                    realm.close()
                }
            }
        }

    }
    /**
     * Formats a millisecond epoch timestamp as year/month/day; for money rows the caller passes
     * createdAt.
     */
    fun stampToDateS(s:Long): String {
        val lt = s
        val date =  Date(lt)
        // A new SimpleDateFormat is built on each call with the default locale and time zone, so
        // the same stamp can fall on different days on devices in different zones.
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        return sdf.format(date)
    }

}

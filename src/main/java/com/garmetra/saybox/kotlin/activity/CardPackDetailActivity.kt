/*
 * Shows a card pack's details using only Intent extras plus the stored user_id preference; nothing
 * is fetched here. setRes hands the layout id to the base activity, and initView fills the sender,
 * thumbnail, title, subtitle and expiry texts. It then picks a display state from cardPackStatus,
 * receiveUserId and isMe. Each state sets the visibility of the no-receiver text, the receiver
 * row, the own-receipt block and the give button. Both the give button and the own-card link open
 * MineCardPackActivity, and initData does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.DateUtils.DateUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

class CardPackDetailActivity : BaseLogRegActivity() {

    override fun setRes() {
        // Only assigns the inherited res property; the base class decides when this override is
        // called and how res is used.
        res = R.layout.activity_cardpack_detail
    }

    override fun initView() {
        // The sender avatar is circle-cropped and uses Glide's memory and full disk caching. The
        // thumbnail request built from the default image is shown while the real avatar loads.
        Glide.with(this@CardPackDetailActivity)
            .load(intent.getStringExtra("cardPackSendAvatar"))
            .apply(RequestOptions.circleCropTransform())
            .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(R.id.card_detail_sendavatar))
        findViewById<TextView>(R.id.card_detail_sendname).text = intent.getStringExtra("cardPackSendName")
        // The pack thumbnail gets only a placeholder, with no circle crop or explicit cache
        // options, unlike the avatar loads.
        Glide.with(this@CardPackDetailActivity)
            .load(intent.getStringExtra("cardPackThumb"))
            .placeholder(R.mipmap.ic_img_default)
            .into(findViewById<ImageView>(R.id.cardpack_thumb))
        findViewById<TextView>(R.id.cardpack_title).text = intent.getStringExtra("cardPackTitle")
        findViewById<TextView>(R.id.cardpack_subtitle).text = intent.getStringExtra("cardPackSubtitle")
        findViewById<TextView>(R.id.cardpack_expire).text = intent.getStringExtra("cardPackExpire")

        // Status 1 branches further on the receiver, -1 means expired, and 0 means unclaimed. A
        // missing extra reads as 0, while any other value changes no visibility and leaves the
        // layout defaults.
        if (intent.getIntExtra("cardPackStatus", 0)==1){
            // The int receiver id is turned into a string to match the stored user_id preference.
            // For example, receiveUserId 42 with a stored "42" means the current user claimed this
            // pack. A missing extra becomes "0".
            if (intent.getIntExtra("receiveUserId", 0).toString().equals(PreferencesUtils.getString(this, "user_id", ""))){
                //自己领取、可分享的卡包，浏览到自己领取的页面
                findViewById<TextView>(R.id.card_detail_noget).visibility = View.GONE
                // The current user is the receiver, so the receiver row is hidden and the
                // own-receipt block with its view link is shown instead.
                findViewById<RelativeLayout>(R.id.card_detail_recuser).visibility = View.GONE
                findViewById<TextView>(R.id.view_minecard).setOnClickListener {
                    this@CardPackDetailActivity.startActivity(Intent(this@CardPackDetailActivity, MineCardPackActivity::class.java))
                }
                findViewById<LinearLayout>(R.id.card_detail_minerec).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.card_detail_givebtn).setOnClickListener {
                    this@CardPackDetailActivity.startActivity(Intent(this@CardPackDetailActivity, MineCardPackActivity::class.java))
                }
                this.findViewById<TextView>(R.id.card_detail_givebtn).text = "我也要送"
                this.findViewById<TextView>(R.id.card_detail_givebtn).visibility = View.VISIBLE
            }else if(intent.getIntExtra("receiveUserId", 0)>0){//他人领取的
                if (intent.getIntExtra("isMe", 0)==1){//是我
                    //查看自己分享出去的卡包
                    findViewById<TextView>(R.id.card_detail_noget).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.card_detail_minerec).visibility = View.GONE
                    Glide.with(this@CardPackDetailActivity)
                        .load(intent.getStringExtra("cardPackRecAvatar"))
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<ImageView>(R.id.card_detail_recavatar))
                    findViewById<TextView>(R.id.card_detail_recname).text = intent.getStringExtra("cardPackRecName")
                    // The extra holds seconds and is scaled to milliseconds. Because 1000.toLong()
                    // binds first, the product is Long and cannot overflow Int. For example, 86400
                    // becomes 86400000 ms, which is formatted as yyyy-MM-dd.
                    findViewById<TextView>(R.id.card_detail_rectime).text = DateUtil.getDateToString(intent.getIntExtra("cardPackRecTime", 0)*1000.toLong(), "yyyy-MM-dd")
                    findViewById<RelativeLayout>(R.id.card_detail_recuser).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.card_detail_givebtn).setOnClickListener {
                        this@CardPackDetailActivity.startActivity(Intent(this@CardPackDetailActivity, MineCardPackActivity::class.java))
                    }
                    // The sender sees a continue-giving label, but the button opens the same
                    // MineCardPackActivity as in the other branches.
                    this.findViewById<TextView>(R.id.card_detail_givebtn).text = "继续赠送"
                    this.findViewById<TextView>(R.id.card_detail_givebtn).visibility = View.VISIBLE
                }else{
                    //查看他人领取的卡包
                    findViewById<TextView>(R.id.card_detail_noget).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.card_detail_minerec).visibility = View.GONE
                    Glide.with(this@CardPackDetailActivity)
                        .load(intent.getStringExtra("cardPackRecAvatar"))
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<ImageView>(R.id.card_detail_recavatar))
                    // This branch repeats the receiver display from the isMe branch; only the
                    // button label differs.
                    findViewById<TextView>(R.id.card_detail_recname).text = intent.getStringExtra("cardPackRecName")
                    findViewById<TextView>(R.id.card_detail_rectime).text = DateUtil.getDateToString(intent.getIntExtra("cardPackRecTime", 0)*1000.toLong(), "yyyy-MM-dd")
                    findViewById<RelativeLayout>(R.id.card_detail_recuser).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.card_detail_givebtn).setOnClickListener {
                        this@CardPackDetailActivity.startActivity(Intent(this@CardPackDetailActivity, MineCardPackActivity::class.java))
                    }
                    this.findViewById<TextView>(R.id.card_detail_givebtn).text = "我也要送"
                    this.findViewById<TextView>(R.id.card_detail_givebtn).visibility = View.VISIBLE
                }

            }else{//未领取
                // A status-1 pack whose receiver id is zero, negative or missing counts as
                // unclaimed. It shows the same no-receiver text as status 0.
                findViewById<RelativeLayout>(R.id.card_detail_recuser).visibility = View.GONE
                findViewById<LinearLayout>(R.id.card_detail_minerec).visibility = View.GONE
                this.findViewById<TextView>(R.id.card_detail_givebtn).visibility = View.GONE
                findViewById<TextView>(R.id.card_detail_noget).text = "暂无人领取"
                findViewById<TextView>(R.id.card_detail_noget).visibility = View.VISIBLE
            }
        }else if(intent.getIntExtra("cardPackStatus", 0)==-1){//已过期
            // For an expired pack, every receiver and give control is hidden, and the no-receiver
            // text shows the expired label instead.
            findViewById<RelativeLayout>(R.id.card_detail_recuser).visibility = View.GONE
            findViewById<LinearLayout>(R.id.card_detail_minerec).visibility = View.GONE
            this.findViewById<TextView>(R.id.card_detail_givebtn).visibility = View.GONE
            findViewById<TextView>(R.id.card_detail_noget).text = "已过期"
            findViewById<TextView>(R.id.card_detail_noget).visibility = View.VISIBLE
        }else if(intent.getIntExtra("cardPackStatus", 0)==0){
            findViewById<RelativeLayout>(R.id.card_detail_recuser).visibility = View.GONE
            findViewById<LinearLayout>(R.id.card_detail_minerec).visibility = View.GONE
            this.findViewById<TextView>(R.id.card_detail_givebtn).visibility = View.GONE
            findViewById<TextView>(R.id.card_detail_noget).text = "暂无人领取"
            findViewById<TextView>(R.id.card_detail_noget).visibility = View.VISIBLE
        }

    }

    /**
     * Left empty: all content comes from the Intent, and initView already handles it.
     */
    override fun initData() {

    }
}

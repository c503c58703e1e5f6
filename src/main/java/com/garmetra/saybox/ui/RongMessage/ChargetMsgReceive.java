/*
 * Draws the chat bubble for a money-transfer message in the Rong IM conversation, and also
 * supplies its one-line preview and its tap action. newView inflates the item layout and stores
 * its views in a ViewHolder tag. bindView then picks the icon, status text and opacity for each
 * message, deciding first by the message's direction, then by a Realm CahrgeStateCache row keyed
 * by red packet id, and last by the state, remark and parties carried in the message itself.
 * getContentSummary follows a parallel set of rules to build preview text, and onItemClick opens
 * the detail screen with the message's fields as extras. bindView and onItemClick read the context
 * stored by newView, so newView must run on this instance before either of them.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kproduce.roundcorners.RoundLinearLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MoneyChargeActivity.ChargetDetailActivity;
import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this provider for messages whose content is ChargetMsgSend, with read state shown. The
 * class named in messageContent must match the superclass's type parameter, so that bindView,
 * getContentSummary and onItemClick receive a typed ChargetMsgSend.
 */
@ProviderTag(
        messageContent = ChargetMsgSend.class,
        showReadState = true)
public class ChargetMsgReceive extends IContainerItemProvider.MessageProvider<ChargetMsgSend> {
    /**
     * Holds the four views looked up once in newView. bindView reads the holder back through
     * getTag, so the fields filled in here must match the ids found there.
     */
    class ViewHolder {
        /**
         * Its alpha marks the state: 1 for a pending transfer in state "0", and 0.5 for every
         * settled or returned case.
         */
        RoundLinearLayout redpacket_container;
        ImageView redpacket_logo;
        /**
         * Shows the amount with a ¥ prefix; despite the name, it never shows the remark.
         */
        TextView redpacket_remark;
        /**
         * Status line: either fixed wording, the message's remark, or "转账给" plus a receiver name.
         */
        TextView redpacket_state;
    }

    private BasePopupView loadingPopup;
    /**
     * Set by every newView call, so it holds the context from the most recent one. bindView uses
     * it to read "user_id" from preferences, and onItemClick uses it to start the detail activity.
     */
    private Context mContext;

    /**
     * Builds one bubble view with its holder attached as the tag; bindView fills it in afterwards.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        mContext=context;
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // With a null parent, the inflater does not apply the layout_ attributes on the root
        // element of item_charge_message.
        View view = LayoutInflater.from(context).inflate(R.layout.item_charge_message, null);
        ViewHolder holder = new ViewHolder();
        holder.redpacket_remark = (TextView) view.findViewById(R.id.redpacket_remark);
        holder.redpacket_state = (TextView) view.findViewById(R.id.redpacket_state);
        holder.redpacket_container = (RoundLinearLayout) view.findViewById(R.id.redpacket_container);
        holder.redpacket_logo = (ImageView) view.findViewById(R.id.redpacket_logo);
        // bindView casts getTag() straight to ViewHolder, so every view it receives must have been
        // made by this method.
        view.setTag(holder);
        return view;
    }

    /**
     * Chooses the status in three tiers. Direction "1" (receipt confirmed) and "2" (refund) decide
     * outright. Otherwise a cached CahrgeStateCache row with the same redPacketId takes precedence
     * over the message. Only when there is no cached row do the message's own state, remark and
     * sender decide. Each path sets logo, text and alpha together. A message state outside "0" to
     * "3" sets none of them, so the reused view keeps what its previous bind left.
     */
    @Override
    public void bindView(View v, int position, final ChargetMsgSend content, final UIMessage message) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        // The money value is concatenated as is, so a value of 12.50 shows as "¥12.50"; nothing
        // here formats or rounds it.
        holder.redpacket_remark.setText("¥"+content.getMoney());
        //0待对方确认 1已确认 2已过期 3已退还
        if(content.getDirection().equals("1")){
            // Direction "1" is shown as received and dimmed, without touching Realm.
            // getDirection() must be non-null, because equals is called on it.
            holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
            holder.redpacket_state.setText("已收款");
            holder.redpacket_container.setAlpha(0.5f);
        }else if(content.getDirection().equals("2")){
            //退款
            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
            // Both sides of this sender check set 已退还, so a refund row reads the same for sender
            // and receiver. The check compares against the stored "user_id", which defaults to "".
            if(content.getSendUserId().equals(PreferencesUtils.getString(mContext,"user_id",""))){
                //是自己
                holder.redpacket_state.setText("已退还");
            }else{
                //不是自己
                holder.redpacket_state.setText("已退还");
            }
            holder.redpacket_container.setAlpha(0.5f);
        }
        else{
            //根据红包id查询是否领取过红包
            Realm realm = Realm.getDefaultInstance();
            // Looks up cached charge state by this message's redPacketId. Only results.get(0) is
            // read afterwards, so if several rows share one id, the order Realm returns them in
            // decides which state is used.
            RealmResults results = realm.where(CahrgeStateCache.class).equalTo("redPacketId", content.getRedPacketId()).findAll();
            // The else branch of this check repeats, case by case, the rules of the empty-result
            // branch below, so a change to one must be copied to the other.
            if(results!=null){
                //领取过,变成已经领取
                if(results.size()>0){
                    // Cached states are ints, unlike the string states on the message. Cached 3
                    // and 2 both show as returned, 10 shows as expired, and any other value (for
                    // example 1) falls to the last branch and shows 已被领取. All four cases dim the
                    // bubble.
                    if(((CahrgeStateCache)results.get(0)).getRedPacketState()==3){
                        //退还
                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                        holder.redpacket_state.setText("已退还");
                        holder.redpacket_container.setAlpha(0.5f);
                    }else if(((CahrgeStateCache)results.get(0)).getRedPacketState()==2){
                        //退款
                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                        holder.redpacket_state.setText("已退还");
                        holder.redpacket_container.setAlpha(0.5f);
                    }else if(((CahrgeStateCache)results.get(0)).getRedPacketState()==10){
                        //过期
                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                        holder.redpacket_state.setText("已过期");
                        holder.redpacket_container.setAlpha(0.5f);
                    }else{
                        holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                        holder.redpacket_state.setText("已被领取");
                        holder.redpacket_container.setAlpha(0.5f);
                    }
                }else{
                    //没领取过
                    if(!content.getRedPacketRemark().equals("")){
                        // The sender test compares the message's sender id with the "user_id"
                        // preference. getSendUserId() must be non-null.
                        if(content.getSendUserId().equals(PreferencesUtils.getString(mContext,"user_id",""))){
                            //是自己
                            if(content.getRedPacketState().equals("0")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                // For the sender, a pending transfer shows the remark alone at
                                // full opacity.
                                holder.redpacket_state.setText(content.getRedPacketRemark());
                                holder.redpacket_container.setAlpha(1f);
                            }else if(content.getRedPacketState().equals("1")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                // For the sender, state "1" appends the remark after a dash, so
                                // the remark "lunch" gives "已被领取-lunch".
                                holder.redpacket_state.setText("已被领取"+"-"+content.getRedPacketRemark());
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("2")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已过期");
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("3")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已退还");
                                holder.redpacket_container.setAlpha(0.5f);
                            }

                        }else{
                            //不是自己
                            if(content.getRedPacketState().equals("0")){
                                // The receiver also sees the bare remark while the transfer is
                                // pending.
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText(content.getRedPacketRemark());
                                holder.redpacket_container.setAlpha(1f);
                            }else if(content.getRedPacketState().equals("1")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                // Unlike the sender side, the receiver's state "1" drops the
                                // remark and shows only 已收款.
                                holder.redpacket_state.setText("已收款");
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("2")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已过期");
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("3")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已退还");
                                holder.redpacket_container.setAlpha(0.5f);
                            }
                        }
                    }else{


                        // Empty remark: the sender sees "转账给" plus a receiver name, while anyone
                        // else sees the fixed 转账给你 while pending.
                        if(content.getSendUserId().equals(PreferencesUtils.getString(mContext,"user_id",""))){
                            //这是自己
                            //画面显示所转账户信息
                            RealmResults<FriendsCache> results1 = realm.where(FriendsCache.class).findAll();
                            // Fills both lists in one loop over every FriendsCache row, so index i
                            // in nnn and in nnnjjjj refers to the same friend. Each user id is
                            // turned into a string with +"", so contains and indexOf compare it
                            // with the string receive id; an id of 42 becomes "42".
                            List<String> nnn=new ArrayList<>();
                            List<String> nnnjjjj=new ArrayList<>();
                            for(int h=0;h<results1.size();h++){
                                nnn.add(results1.get(h).getUserId()+"");
                                nnnjjjj.add(results1.get(h).getUserName());
                            }
                            // If the receiver is a cached friend, indexOf returns the first
                            // matching position, so with duplicate ids the earliest row's name is
                            // used.
                            if(nnn.contains(content.getReceiveUserId())){
                                // A cached name of "" falls back to the receive name carried in
                                // the message. A null cached name would throw here, because equals
                                // is called on it.
                                if(nnnjjjj.get(nnn.indexOf(content.getReceiveUserId())).equals("")){
                                    if(content.getRedPacketState().equals("0")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                        holder.redpacket_state.setText("转账给"+content.getReceiveUserName());
                                        holder.redpacket_container.setAlpha(1f);
                                    }else if(content.getRedPacketState().equals("1")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                        holder.redpacket_state.setText("已被领取");
                                        holder.redpacket_container.setAlpha(0.5f);
                                    }else if(content.getRedPacketState().equals("2")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                        holder.redpacket_state.setText("已过期");
                                        holder.redpacket_container.setAlpha(0.5f);
                                    }else if(content.getRedPacketState().equals("3")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                        holder.redpacket_state.setText("已退还");
                                        holder.redpacket_container.setAlpha(0.5f);
                                    }
                                }else{
                                    if(content.getRedPacketState().equals("0")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                        // A non-empty cached name takes precedence over the
                                        // message's receive name: a friend cached as X shows
                                        // "转账给X" whatever name the message carries.
                                        holder.redpacket_state.setText("转账给"+nnnjjjj.get(nnn.indexOf(content.getReceiveUserId())));
                                        holder.redpacket_container.setAlpha(1f);
                                    }else if(content.getRedPacketState().equals("1")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                        // Apart from the pending label, the states read the same
                                        // whichever name source was chosen.
                                        holder.redpacket_state.setText("已被领取");
                                        holder.redpacket_container.setAlpha(0.5f);
                                    }else if(content.getRedPacketState().equals("2")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                        holder.redpacket_state.setText("已过期");
                                        holder.redpacket_container.setAlpha(0.5f);
                                    }else if(content.getRedPacketState().equals("3")){
                                        holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                        holder.redpacket_state.setText("已退还");
                                        holder.redpacket_container.setAlpha(0.5f);
                                    }
                                }
                            }else{
                                // Receiver not among cached friends: the pending label uses the
                                // name carried in the message.
                                if(content.getRedPacketState().equals("0")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("转账给"+content.getReceiveUserName());
                                    holder.redpacket_container.setAlpha(1f);
                                }else if(content.getRedPacketState().equals("1")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                    holder.redpacket_state.setText("已被领取");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }else if(content.getRedPacketState().equals("2")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("已过期");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }else if(content.getRedPacketState().equals("3")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("已退还");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }
                            }
                        }else{
                            // For a viewer who is not the sender, the wording is fixed. The remark
                            // is not shown on this path because it is empty here.
                            if(content.getRedPacketState().equals("0")){
                                //转账给你
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("转账给你");
                                holder.redpacket_container.setAlpha(1f);
                            }else if(content.getRedPacketState().equals("1")){
                                //已收款
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                holder.redpacket_state.setText("已收款");
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("2")){
                                //已过期
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已过期");
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("3")){
                                //已退还
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已退还");
                                holder.redpacket_container.setAlpha(0.5f);
                            }
                        }

                    }
                }
            }else{
                //未领取过
                if(!content.getRedPacketRemark().equals("")){
                    // Same remark rules as the no-cached-row branch: the sender sees the remark
                    // while pending and "已被领取-" plus the remark for state "1".
                    if(content.getSendUserId().equals(PreferencesUtils.getString(mContext,"user_id",""))){
                        //是自己
                        if(content.getRedPacketState().equals("0")){
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText(content.getRedPacketRemark());
                            holder.redpacket_container.setAlpha(1f);
                        }else if(content.getRedPacketState().equals("1")){
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                            holder.redpacket_state.setText("已被领取"+"-"+content.getRedPacketRemark());
                            holder.redpacket_container.setAlpha(0.5f);
                        }else if(content.getRedPacketState().equals("2")){
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText("已过期");
                            holder.redpacket_container.setAlpha(0.5f);
                        }else if(content.getRedPacketState().equals("3")){
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText("已退还");
                            holder.redpacket_container.setAlpha(0.5f);
                        }
                    }else{
                        //不是自己
                        if(content.getRedPacketState().equals("0")){
                            // The receiver sees the bare remark while pending and plain 已收款 once
                            // the transfer is confirmed.
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText(content.getRedPacketRemark());
                            holder.redpacket_container.setAlpha(1f);
                        }else if(content.getRedPacketState().equals("1")){
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                            holder.redpacket_state.setText("已收款");
                            holder.redpacket_container.setAlpha(0.5f);
                        }else if(content.getRedPacketState().equals("2")){
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText("已过期");
                            holder.redpacket_container.setAlpha(0.5f);
                        }else if(content.getRedPacketState().equals("3")){
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText("已退还");
                            holder.redpacket_container.setAlpha(0.5f);
                        }
                    }
                }else{


                    // Same name lookup as the no-cached-row branch: the friend cache is scanned
                    // only when the viewer is the sender.
                    if(content.getSendUserId().equals(PreferencesUtils.getString(mContext,"user_id",""))){
                        //这是自己
                        //画面显示所转账户信息
                        RealmResults<FriendsCache> results1 = realm.where(FriendsCache.class).findAll();
                        List<String> nnn=new ArrayList<>();
                        List<String> nnnjjjj=new ArrayList<>();
                        for(int h=0;h<results1.size();h++){
                            nnn.add(results1.get(h).getUserId()+"");
                            nnnjjjj.add(results1.get(h).getUserName());
                        }
                        // The receive id is matched against the stringified friend ids collected
                        // just above.
                        if(nnn.contains(content.getReceiveUserId())){
                            if(nnnjjjj.get(nnn.indexOf(content.getReceiveUserId())).equals("")){
                                if(content.getRedPacketState().equals("0")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("转账给"+content.getReceiveUserName());
                                    holder.redpacket_container.setAlpha(1f);
                                }else if(content.getRedPacketState().equals("1")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                    holder.redpacket_state.setText("已被领取");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }else if(content.getRedPacketState().equals("2")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("已过期");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }else if(content.getRedPacketState().equals("3")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("已退还");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }
                            }else{
                                if(content.getRedPacketState().equals("0")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    // The cached friend name is used only when it is non-empty;
                                    // otherwise the label uses the message's receive name.
                                    holder.redpacket_state.setText("转账给"+nnnjjjj.get(nnn.indexOf(content.getReceiveUserId())));
                                    holder.redpacket_container.setAlpha(1f);
                                }else if(content.getRedPacketState().equals("1")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                    holder.redpacket_state.setText("已被领取");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }else if(content.getRedPacketState().equals("2")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("已过期");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }else if(content.getRedPacketState().equals("3")){
                                    holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                    holder.redpacket_state.setText("已退还");
                                    holder.redpacket_container.setAlpha(0.5f);
                                }
                            }
                        }else{
                            // Receiver is not a cached friend, so the label falls back to the name
                            // in the message.
                            if(content.getRedPacketState().equals("0")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("转账给"+content.getReceiveUserName());
                                holder.redpacket_container.setAlpha(1f);
                            }else if(content.getRedPacketState().equals("1")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                                holder.redpacket_state.setText("已被领取");
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("2")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已过期");
                                holder.redpacket_container.setAlpha(0.5f);
                            }else if(content.getRedPacketState().equals("3")){
                                holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                                holder.redpacket_state.setText("已退还");
                                holder.redpacket_container.setAlpha(0.5f);
                            }
                        }
                    }else{
                        // Non-sender with no remark: fixed wording for each state "0" to "3".
                        if(content.getRedPacketState().equals("0")){
                            //转账给你
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText("转账给你");
                            holder.redpacket_container.setAlpha(1f);
                        }else if(content.getRedPacketState().equals("1")){
                            //已收款
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_chargesure_logo);
                            holder.redpacket_state.setText("已收款");
                            holder.redpacket_container.setAlpha(0.5f);
                        }else if(content.getRedPacketState().equals("2")){
                            //已过期
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText("已过期");
                            holder.redpacket_container.setAlpha(0.5f);
                        }else if(content.getRedPacketState().equals("3")){
                            //已退还
                            holder.redpacket_logo.setImageResource(R.mipmap.icon_transfer_logo);
                            holder.redpacket_state.setText("已退还");
                            holder.redpacket_container.setAlpha(0.5f);
                        }
                    }

                }

            }
            // Pairs with getDefaultInstance above. It must stay after the last read of results and
            // results1, because Realm results cannot be read once their instance is closed.
            realm.close();

        }

    }

    /**
     * Builds the conversation-list preview using the same tier order as bindView: direction, then
     * cached state, then the message's state. It reads "user_id" through AppManager's current
     * activity rather than mContext, so it does not depend on newView having run. The first four
     * characters of each preview are "[转账]".
     */
    @Override
    public Spannable getContentSummary(ChargetMsgSend data) {
        // For a refund, the sender's preview reads 钱已退还给朋友 and any other user's reads 钱已被朋友退还.
        if(data.getDirection().equals("2")){
            //是退款
            if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                //是自己
                return new SpannableString("[转账]钱已退还给朋友");
            }else{
                //不是自己
                return new SpannableString("[转账]钱已被朋友退还");
            }

        }

        else if(data.getDirection().equals("1")){
            //是收款
            if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                //是自己
                return new SpannableString("[转账]你已确认收款");
            }else{
                //不是自己
                return new SpannableString("[转账]对方已确认收款");
            }
        }

        else{
            //根据红包id查询是否领取过红包
            Realm realm = Realm.getDefaultInstance();
            // Every path inside this block returns, so the finally clause is what closes the Realm
            // on each of those returns.
            try {
            RealmResults results = realm.where(CahrgeStateCache.class).equalTo("redPacketId", data.getRedPacketId()).findAll();
            if(results!=null){
                //领取过,变成已经领取
                if(results.size()>0){

                    // In the preview, cached 3 and 2 read as returned, as in bindView, 10 as
                    // expired, and anything else as confirmed.
                    if(((CahrgeStateCache)results.get(0)).getRedPacketState()==3||((CahrgeStateCache)results.get(0)).getRedPacketState()==2){
                        // For cached states 3 and 2, the sender reads 钱已被朋友退还, which is the
                        // reverse of the pairing used for direction "2" above.
                        if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                            //是自己
                            return new SpannableString("[转账]钱已被朋友退还");
                        }else{
                            //不是自己
                            return new SpannableString("[转账]钱已退还给朋友");
                        }
                    }else if(((CahrgeStateCache)results.get(0)).getRedPacketState()==10){
                        // Both sides of this check return the same expired text.
                        if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                            //是自己
                            return new SpannableString("[转账]转账已过期");
                        }else{
                            //不是自己
                            return new SpannableString("[转账]转账已过期");
                        }
                    }else{
                        // Any other cached state reads as confirmed: the sender sees 对方已确认收款 and
                        // the receiver sees 你已确认收款.
                        if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                            //是自己
                            return new SpannableString("[转账]对方已确认收款");
                        }else{
                            //不是自己
                            return new SpannableString("[转账]你已确认收款");
                        }
                    }

                }else{
                    //没领取过
                    if(data.getRedPacketState().equals("0")){
                        // Only the pending state "0" gets a colored span; every other preview is
                        // plain text.
                        if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                            //是自己
                            SpannableString spannableString = new SpannableString("[转账]"+"等待对方确认");
                            // The span covers indexes 0 to 4, exactly the four characters '[',
                            // '转', '账', ']', so only the tag is colored and the status text keeps
                            // the default color. With INCLUSIVE_EXCLUSIVE, text inserted at index
                            // 0 would take the color, but text appended at index 4 would not.
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE474C")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            return spannableString;
                        }else{
                            //不是自己
                            SpannableString spannableString = new SpannableString("[转账]"+"请你确认收款");
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE474C")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            return spannableString;
                        }
                    }else{
                        // Message state "1" gives the same confirmed wording as a cached state
                        // outside 2, 3 and 10.
                        if(data.getRedPacketState().equals("1")){
                            //已经被领取了
                            if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                                //是自己
                                return new SpannableString("[转账]对方已确认收款");
                            }else{
                                //不是自己
                                return new SpannableString("[转账]你已确认收款");
                            }
                        }else{
                            // Only "3" reads as returned. Every other string, including "2" and
                            // unknown values, falls to the expired preview; bindView, by contrast,
                            // sets nothing for unknown states.
                            if(data.getRedPacketState().equals("3")){
                                //已退款

                                if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                                    //是自己
                                    return new SpannableString("[转账]钱已被朋友退还");
                                }else{
                                    //不是自己
                                    return new SpannableString("[转账]钱已退还给朋友");
                                }
                            }else{
                                //已过期
                                return new SpannableString("[转账]已过期");
                            }
                        }


                    }

                }
            }else{
                //没领取过
                if(data.getRedPacketState().equals("0")){
                    // Same pending rules as the empty-result branch: the sender waits for
                    // confirmation and the receiver is asked to confirm.
                    if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                        //是自己
                        SpannableString spannableString = new SpannableString("[转账]"+"等待对方确认");
                        // Same span as above: indexes 0 to 4 color only "[转账]".
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE474C")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        return spannableString;
                    }else{
                        //不是自己
                        SpannableString spannableString = new SpannableString("[转账]"+"请你确认收款");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE474C")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        return spannableString;
                    }
                }else{
                    // The confirmed wording here matches the empty-result branch.
                    if(data.getRedPacketState().equals("1")){
                        //已经被领取了
                        if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                            //是自己
                            return new SpannableString("[转账]对方已确认收款");
                        }else{
                            //不是自己
                            return new SpannableString("[转账]你已确认收款");
                        }
                    }else{
                        // "3" reads as returned; "2" and any unrecognised state read as expired.
                        if(data.getRedPacketState().equals("3")){
                            //已退款
                            if(data.getSendUserId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"user_id",""))){
                                //是自己
                                return new SpannableString("[转账]钱已被朋友退还");
                            }else{
                                //不是自己
                                return new SpannableString("[转账]钱已退还给朋友");
                            }
                        }else{
                            //已过期
                            return new SpannableString("[转账]已过期");
                        }
                    }
                }
            }
            } finally {
                // Runs after whichever return fired inside the try block, so the default Realm
                // instance opened for the summary is closed in every case.
                realm.close();
            }
        }
    }

    /**
     * Opens ChargetDetailActivity for the tapped bubble, using the context stored by the last
     * newView.
     */
    @Override
    public void onItemClick(View v, int position, ChargetMsgSend content, UIMessage message) {

        // Logs the red packet id before the screen opens.
        LogUtil.showLog("消息的RedPacketId:" + content.getRedPacketId());
        // The extra keys must match what ChargetDetailActivity reads. "chargetSendReceiveName"
        // carries the receive user name and "chargetSendSendName" the send user name. "msgId" is
        // sent as a string by appending "", so message id 57 arrives as "57"; the other values
        // keep whatever types their getters return.
        mContext.startActivity(new Intent(mContext, ChargetDetailActivity.class).
                putExtra("targetId",message.getTargetId()).
                putExtra("chargetId",content.getRedPacketId()).
                putExtra("chargetState",content.getRedPacketState()).
                putExtra("chargetMoney",content.getMoney()).
                putExtra("chargetReceiveUserId",content.getReceiveUserId()).
                putExtra("chargetSendReceiveName",content.getReceiveUserName()).
                putExtra("chargetSendSendName",content.getSendUserName()).
                putExtra("msgId",message.getMessageId()+"").
                putExtra("sendAt",content.getSendAt()));


    }
}

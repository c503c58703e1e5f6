/*
 * Adjusts each private-chat row of the Rong IM conversation list after the base provider binds it.
 * A no-disturb icon is shown when Realm holds a NoDisturbSign record for the numeric part of the
 * target id, and the Realm instance is closed in a finally block. The preview line is then
 * rewritten. The "a25" conversation shows text stored in MMKV under "last_muticontent". Other rows
 * whose last message is not a ChargetMsgSend may get a red prefix counting unresolved transfers,
 * read from a Room cache. Any exception in the preview step is swallowed, which leaves the preview
 * as bound so far.
 */
package com.garmetra.saybox.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.UnsolveChargeCache;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import com.tencent.mmkv.MMKV;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

import java.util.List;

@ConversationProviderTag(
        conversationType = "private",
        portraitPosition = 1
)
public class MyPrivateConversationProvider  extends PrivateConversationProvider {



    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return super.newView(context, viewGroup);
    }

    @Override
    public void bindView(View view, int i, UIConversation uiConversation) {
        super.bindView(view, i, uiConversation);

        ImageView img_is_block = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);

        if (img_is_block!=null){

            Realm realm = Realm.getDefaultInstance();
            // The finally block closes Realm even when parseLong below throws for a non-numeric
            // id.
            try {
            if (realm!=null){
                // The key is the target id without its first character, so "x42" looks up userId
                // 42. A remainder containing "a" hides the icon instead of running a query.
                if (!uiConversation.getConversationTargetId().substring(1,uiConversation.getConversationTargetId().length()).contains("a")){
                    // A one-character id leaves an empty remainder, which could not be parsed, so
                    // the icon is hidden instead.
                    if (!uiConversation.getConversationTargetId().substring(1,uiConversation.getConversationTargetId().length()).equals("")){
                        RealmResults<NoDisturbSign> conversationReal = realm.where(NoDisturbSign.class).equalTo("userId",Long.parseLong(uiConversation.getConversationTargetId().substring(1,uiConversation.getConversationTargetId().length()))).findAll();

                        if (conversationReal!=null){
                            // At least one record means this chat is muted.
                            if (conversationReal.size()>0){
                                img_is_block.setVisibility(View.VISIBLE);
                            }else {
                                img_is_block.setVisibility(View.GONE);
                            }
                        }else {
                            img_is_block.setVisibility(View.GONE);
                        }
                    }else {
                        img_is_block.setVisibility(View.GONE);
                    }
                }else {
                    img_is_block.setVisibility(View.GONE);
                }
            }else {
                img_is_block.setVisibility(View.GONE);
            }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }

        // The tag is the base class's ViewHolder. The cast holds because newView returns the base
        // view unchanged.
        final PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder) view.getTag();




        //判断是否重置最后一条消息
        try {
            // An exact match on this single id. Its preview comes from MMKV rather than from the
            // message, and is an empty string when nothing was stored.
            if (uiConversation.getConversationTargetId().equals("a25")){
                //多选场景

                String lastMsg = MMKV.defaultMMKV().decodeString("last_muticontent", "");

                if (holder.content != null) {
                    holder.content.setText(lastMsg);
                    holder.content.setVisibility(View.VISIBLE);
                }

            }else {
                if (holder.content != null){
                    // When the last message is a transfer message, the base preview stays.
                    // Otherwise the cache is queried with every "a" stripped from the id, so
                    // "a1024" becomes 1024. A non-numeric result throws, and the outer catch
                    // leaves the preview unchanged.
                    if (! (uiConversation.getMessageContent() instanceof  ChargetMsgSend )){
                        //不是转账最后一条消息,判断是否有未处理的转账消息缓存
                        List<UnsolveChargeCache> unsolveChargeCacheList = AppDataBase.getInstance(view.getContext()).unsolveChargeCacheDao()
                                .getUnsolveChargeByUserId(Integer.parseInt(uiConversation.getConversationTargetId().replace("a","")));

                        // Only the first cached entry is consulted, and only a positive chargeNum
                        // adds the prefix. For example, chargeNum 2 with content "hi" gives
                        // "[2笔转账未处理]hi" with its first nine characters red. The existing preview
                        // is flattened to plain text by toString.
                        if (unsolveChargeCacheList != null && unsolveChargeCacheList.size() > 0 && unsolveChargeCacheList.get(0).chargeNum > 0) {
                            //有未处理的转账消息


                            SpannableString unsolve_spannableContent = new SpannableString("[" + unsolveChargeCacheList.get(0).chargeNum + "笔转账未处理]" + uiConversation.getConversationContent().toString());
                            // Colors the whole bracketed prefix, whatever the length of the count.
                            // INCLUSIVE_EXCLUSIVE means text inserted at the start would also take
                            // the color.
                            unsolve_spannableContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FE474C")),0,("[" + unsolveChargeCacheList.get(0).chargeNum + "笔转账未处理]").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            // This replaces the preview the base class set for this row.
                            holder.content.setText(unsolve_spannableContent);
                        }
                    }
                    // Visibility is forced on whether or not a prefix was added.
                    holder.content.setVisibility(View.VISIBLE);

                }
            }
        }catch (Exception e){

        }




    }
}

/*
 * Shows an auto-reply chat message as a list of question titles that the user can tap. newView
 * inflates the item layout and keeps the list container in a ViewHolder. bindView parses the
 * message's msgList string as a JSON array and adds one row per element, with the row's label
 * taken from "msgTitle". Tapping a row reads that element's "msgId" and passes it to postQueMsgId,
 * which posts it to the server off the main thread. Tapping the row whose label is the
 * human-service title also posts HideChatInputContainer and sets ConfigGlobalView.isCanSendMsg to
 * 1. newView stores the context and inflater in fields, and bindView and postQueMsgId read them
 * later.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.garmetra.saybox.R;
import com.garmetra.saybox.event.HideChatInputContainer;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds this provider to AutoReplyMessageSend content: the portrait and summary name are shown,
 * read state and progress are hidden, and the bubble is not centered.
 */
@ProviderTag(messageContent = AutoReplyMessageSend.class, showReadState = false, showPortrait = true, showSummaryWithName = true, showProgress = false, showWarning = true, centerInHorizontal = false)
public class AutoReplyMessageReceive extends IContainerItemProvider.MessageProvider<AutoReplyMessageSend>  {
    /**
     * Set in newView; bindView recreates it from mContext if it is still null.
     */
    private LayoutInflater inflater;
    /**
     * Captured in newView and read later to inflate rows and to fetch the "user_signtoken"
     * preference.
     */
    private Context mContext;

    /**
     * Stored as the view's tag so bindView can reach the row container without looking it up
     * again.
     */
    class ViewHolder {
        LinearLayout autoreply_list;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent; the rows are added later, in bindView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_autoreply, null);
        ViewHolder holder = new ViewHolder();
        holder.autoreply_list = (LinearLayout)view.findViewById(R.id.autoreply_list);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, AutoReplyMessageSend autoReplyMessageSend, UIMessage uiMessage) {
        // Expects a view built by newView, because only those views carry a ViewHolder tag.
        ViewHolder tag = (ViewHolder) view.getTag();
        RelativeLayout item;
        Log.e("33","uiMessage:"+autoReplyMessageSend.getMsgList());
        // A malformed array, a non-object element or a missing "msgTitle" is caught below; rows
        // added before the failure stay on screen.
        try {
            Log.e("33","uiMessage数组:"+new JsonParser().parse(autoReplyMessageSend.getMsgList()).getAsJsonArray().toString());
            // Declared final so the click listeners can index into it later. For example,
            // [{"msgTitle":"A","msgId":"7"}] gives one row labelled A that posts "7" when tapped.
            final JsonArray msgListArr = new JsonParser().parse(autoReplyMessageSend.getMsgList()).getAsJsonArray();
            // Item views are recycled, so rows from an earlier binding are cleared before new ones
            // are added.
            tag.autoreply_list.removeAllViews();
            for(int a =0;a<msgListArr.size();a++){
                if(inflater!=null){
                    // attachToRoot is false, so the container's layout params apply but the row is
                    // only attached by the explicit addView below.
                    item  = (RelativeLayout) inflater.inflate(R.layout.item_consult_que,tag.autoreply_list, false);
                    RelativeLayout que_title_container = (RelativeLayout)item.findViewById(R.id.que_title_container);
                    final TextView que_title = (TextView)item.findViewById(R.id.que_title);
                    que_title.setText(msgListArr.get(a).getAsJsonObject().get("msgTitle").getAsString());
                    // The row index is stored as text and parsed back on click; for row 2, "2"
                    // becomes msgListArr.get(2).
                    que_title_container.setContentDescription(""+a);
                    que_title_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int msgIndex = Integer.parseInt(v.getContentDescription().toString());
                            String msgID = msgListArr.get(msgIndex).getAsJsonObject().get("msgId").getAsString();
                            Log.e("33","点击的问题序号:"+msgID);
                            postQueMsgId(msgID);
                            // Compares the visible label, so only the row titled with this exact
                            // string switches the chat to human-service mode.
                            if(que_title.getText().toString().equals("人工客服")){
                                EventBus.getDefault().post(new HideChatInputContainer());//隐藏聊天输入框
                                ConfigGlobalView.isCanSendMsg = 1;//能否发送消息标识:1:人工客服
                            }
                        }

                    });

                    tag.autoreply_list.addView(item);
                }else{
                    // Same row building as above, except the inflater is first recreated from the
                    // captured context.
                    inflater= LayoutInflater.from(mContext);
                    item  = (RelativeLayout) inflater.inflate(R.layout.item_consult_que,tag.autoreply_list, false);
                    RelativeLayout que_title_container = (RelativeLayout)item.findViewById(R.id.que_title_container);
                    final TextView que_title = (TextView)item.findViewById(R.id.que_title);
                    que_title.setText(msgListArr.get(a).getAsJsonObject().get("msgTitle").getAsString());
                    que_title_container.setContentDescription(""+a);
                    que_title_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int msgIndex = Integer.parseInt(v.getContentDescription().toString());
                            String msgID = msgListArr.get(msgIndex).getAsJsonObject().get("msgId").getAsString();
                            Log.e("33","点击的问题序号:"+msgID);
                            postQueMsgId(msgID);
                            if(que_title.getText().toString().equals("人工客服")){
                                EventBus.getDefault().post(new HideChatInputContainer());//隐藏聊天输入框
                                ConfigGlobalView.isCanSendMsg = 1;//能否发送消息标识:1:人工客服
                            }
                        }

                    });
                    tag.autoreply_list.addView(item);
                }
            }
        }catch (Exception e){
            // After a failure the list keeps whatever rows were built before it, or none at all.
            Log.e("33","解析数组失败:"+e.toString());
        }
    }
    @Override
    public Spannable getContentSummary(AutoReplyMessageSend autoReplyMessageSend) {
        // Fixed conversation-list summary text, independent of the message's contents.
        return new SpannableString("猜你想问");
    }

    /**
     * Taps on the bubble itself do nothing; each row's own listener handles its clicks.
     */
    @Override
    public void onItemClick(View view, int i, AutoReplyMessageSend autoReplyMessageSend, UIMessage uiMessage) {

    }

    /**
     * Sends the system header, the stored sign token (empty if none is saved) and the question id.
     * The request runs on the IO scheduler and the callbacks run on the main thread.
     */
    private void postQueMsgId(String msgID){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postQueMsgId(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),msgID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // bytes() reads the whole body; an IOException is swallowed, so the response
                    // is just not logged.
                    Log.e("33","上传问题编号"+new String(responseBody.bytes()));
                } catch (IOException e) {
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged; the UI state set on click is not rolled back.
                Log.e("33","上传问题编号失败:"+e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Lists the results of a message search across all chats, one row per conversation, from a
 * parcelable list plus the search text. initView converts the records with
 * CommonUtils.convertSearchResult, shows the text in a disabled search box and installs
 * RecordsAdapter over results. getView resolves each row's title and portrait and writes the title
 * back into the result, which the click handler later uses. A row with one match opens the
 * conversation directly; any other count opens SearchChatDetailActivity.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SealSearchConversationResult;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.utils.CommonUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部聊天记录搜索结果：每个会话一行，显示匹配条数。只有一条时直接进入会话，多条时进入
 * SearchChatDetailActivity 查看。入参 filterString 和 conversationRecords。
 */
public class SearchChatRecordActivity extends BaseActivity {

    /**
     * Starts empty, so a missing conversationRecords extra gives an empty list and the no-results
     * label rather than a null.
     */
    private List<SealSearchConversationResult> results = new ArrayList<>();
    private String filterString = "";

    @Override
    public void setRes() {
        res = R.layout.activity_chatrecord_main;
    }

    @Override
    public void initView() {
        if (getIntent().getStringExtra("filterString") != null) {
            filterString = getIntent().getStringExtra("filterString");
        }
        // These are the SDK's own result objects; convertSearchResult turns them into the app's
        // type, which can be passed on to the detail screen.
        ArrayList<SearchConversationResult> records = getIntent().getParcelableArrayListExtra("conversationRecords");
        if (records != null) {
            results = CommonUtils.convertSearchResult(records);
        }
        // Only the chat-record section of the shared search layout is used here.
        findViewById(R.id.ac_ll_filtered_friend_list).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_filtered_group_list).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_more_friends).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_more_groups).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_more_chatting_records).setVisibility(View.GONE);
        findViewById(R.id.search_cache_container).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ac_et_search)).setText(filterString);
        // The box only displays the query; no new search can be typed on this screen.
        findViewById(R.id.ac_et_search).setEnabled(false);
        // The label is set once here, because results does not change after initView.
        findViewById(R.id.ac_tv_search_no_results).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.ac_iv_press_back).setOnClickListener(back);
        findViewById(R.id.input_cancel).setOnClickListener(back);

        ListView list = findViewById(R.id.ac_lv_filtered_chatting_records_list);
        list.setAdapter(new RecordsAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into results, the same list the adapter shows.
                SealSearchConversationResult result = results.get(position);
                Conversation conversation = result.getConversation();
                // Exactly one match opens the chat directly. Zero or several matches open the
                // detail screen, which receives the filter text so it starts filtered, along with
                // the result, whose title getView set when the row was drawn.
                if (result.getMatchCount() == 1) {
                    RongIM.getInstance().startConversation(SearchChatRecordActivity.this, conversation.getConversationType(), conversation.getTargetId(), result.getTitle());
                } else {
                    startActivity(new Intent(SearchChatRecordActivity.this, SearchChatDetailActivity.class)
                            .putExtra("filterString", filterString)
                            .putExtra("searchConversationResult", result));
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    class RecordsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows get their title, portrait and count set again, so no value carries over
            // between conversations.
            if (convertView == null) {
                convertView = View.inflate(SearchChatRecordActivity.this, R.layout.item_filter_chatting_records_list, null);
            }
            SealSearchConversationResult item = results.get(position);
            Conversation conversation = item.getConversation();
            // Title and portrait come from the kit's user and group cache, the id otherwise.
            String title = conversation.getTargetId();
            // Stays null when the cache has no entry or the entry has no portrait URI.
            String portrait = null;
            // Group conversations use group info; every other conversation type is looked up as a
            // user.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                if (group != null) {
                    title = group.getName();
                    portrait = group.getPortraitUri() == null ? null : group.getPortraitUri().toString();
                }
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                if (userInfo != null) {
                    title = userInfo.getName();
                    portrait = userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString();
                }
            }
            // Storing the resolved title in the result lets the click handler pass it to
            // startConversation and to the detail screen.
            item.setTitle(title);
            ImageView portraitView = convertView.findViewById(R.id.item_iv_record_image);
            Glide.with(SearchChatRecordActivity.this).load(portrait).into(portraitView);
            ((TextView) convertView.findViewById(R.id.item_tv_chat_name)).setText(title);
            ((TextView) convertView.findViewById(R.id.item_tv_chatting_records_detail)).setText(item.getMatchCount() + "条相关的聊天记录");
            return convertView;
        }
    }
}

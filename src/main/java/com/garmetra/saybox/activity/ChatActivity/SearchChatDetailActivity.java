/*
 * Searches the text messages of one conversation. initView reads the conversation and title from
 * the intent, sets up the shared search layout and attaches a watcher so every edit reruns filter.
 * initData then loads up to MESSAGE_COUNT local messages into allMessages and filters them once.
 * filter copies the matches into filterMessages, which RecordsAdapter shows, and tapping a row
 * opens the conversation itself.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SealSearchConversationResult;
import com.garmetra.saybox.common.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 查找一个会话内的聊天记录：按输入的文字筛选该会话的文本消息，点一条回到该会话。
 * 入参 searchConversationResult（会话、标题）和 filterString。
 */
public class SearchChatDetailActivity extends BaseActivity {
    /**
     * 一次读取的本地消息条数
     */
    private static final int MESSAGE_COUNT = 500;

    private EditText searchEdit;
    private ListView recordsList;
    private TextView noResults;
    private Conversation conversation;
    /**
     * Stays "" when the intent has no title, so startConversation never gets null from here.
     */
    private String title = "";
    /**
     * Holds all messages loaded by initData; each edit only narrows this list and starts no new
     * load.
     */
    private final List<Message> allMessages = new ArrayList<>();
    /**
     * The subset currently shown; RecordsAdapter reads it directly, so changes take effect on the
     * next notifyDataSetChanged.
     */
    private final List<Message> filterMessages = new ArrayList<>();
    private RecordsAdapter adapter;

    @Override
    public void setRes() {
        res = R.layout.activity_chatrecord_main;
    }

    @Override
    public void initView() {
        // Without this extra, conversation stays null and initData returns early, leaving the list
        // empty.
        SealSearchConversationResult result = getIntent().getParcelableExtra("searchConversationResult");
        if (result != null) {
            conversation = result.getConversation();
            if (result.getTitle() != null) {
                title = result.getTitle();
            }
        }
        searchEdit = findViewById(R.id.ac_et_search);
        recordsList = findViewById(R.id.ac_lv_filtered_chatting_records_list);
        noResults = findViewById(R.id.ac_tv_search_no_results);
        // Only the chat-record section of the shared search layout is used here.
        findViewById(R.id.ac_ll_filtered_friend_list).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_filtered_group_list).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_more_friends).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_more_groups).setVisibility(View.GONE);
        findViewById(R.id.ac_ll_more_chatting_records).setVisibility(View.GONE);
        findViewById(R.id.search_cache_container).setVisibility(View.GONE);
        findViewById(R.id.ac_iv_press_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new RecordsAdapter();
        recordsList.setAdapter(adapter);
        recordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is not used: every row opens the same conversation with the stored
                // title. conversation is non-null here, since rows can only exist after initData
                // has loaded its messages.
                RongIM.getInstance().startConversation(SearchChatDetailActivity.this, conversation.getConversationType(), conversation.getTargetId(), title);
            }
        });
        // The prefill comes before the watcher is added, so setText does not run filter on the
        // still-empty message list; onSuccess in initData applies it once the messages arrive.
        if (getIntent().getStringExtra("filterString") != null) {
            searchEdit.setText(getIntent().getStringExtra("filterString"));
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
    }

    @Override
    public void initData() {
        if (conversation == null) {
            return;
        }
        // At most MESSAGE_COUNT (500) local messages are fetched; any messages beyond those are
        // not searched.
        RongIMClient.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), -1, MESSAGE_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // The list is cleared first, so a repeated load replaces the old messages
                        // instead of duplicating them; a null result leaves it empty.
                        allMessages.clear();
                        if (messages != null) {
                            allMessages.addAll(messages);
                        }
                        filter();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        showToastMsg("获取聊天记录失败:" + errorCode.getMessage());
                    }
                });
    }

    /**
     * 文本消息中包含输入文字的（不区分大小写）
     */
    private void filter() {
        // The key is trimmed and lower-cased, and each message text is lower-cased too, so "  Hi "
        // matches "say HI there".
        String key = searchEdit.getText().toString().trim().toLowerCase(Locale.ROOT);
        filterMessages.clear();
        // An empty key shows no rows rather than every message.
        if (!key.equals("")) {
            for (Message message : allMessages) {
                // Only TextMessage content with non-null text can match, and this is what lets
                // getView cast without checking.
                if (message.getContent() instanceof TextMessage && ((TextMessage) message.getContent()).getContent() != null
                        && ((TextMessage) message.getContent()).getContent().toLowerCase(Locale.ROOT).contains(key)) {
                    filterMessages.add(message);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The no-results label appears only for a non-empty key with zero matches, so an empty box
        // shows neither rows nor the label.
        noResults.setVisibility(!key.equals("") && filterMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class RecordsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return filterMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when convertView is given. Every field below is set again, so a
            // reused row shows no stale data.
            if (convertView == null) {
                convertView = View.inflate(SearchChatDetailActivity.this, R.layout.item_filter_chatting_records_list, null);
            }
            Message message = filterMessages.get(position);
            // The sender comes from the kit's user cache; on a cache miss the row shows the raw
            // sender id and the default portrait.
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            ImageView portrait = convertView.findViewById(R.id.item_iv_record_image);
            TextView name = convertView.findViewById(R.id.item_tv_chat_name);
            TextView detail = convertView.findViewById(R.id.item_tv_chatting_records_detail);
            if (userInfo != null) {
                name.setText(userInfo.getName());
                Glide.with(SearchChatDetailActivity.this).load(userInfo.getPortraitUri()).into(portrait);
            } else {
                name.setText(message.getSenderUserId());
                portrait.setImageResource(R.mipmap.ic_img_default);
            }
            // The text is followed by two spaces and the send time as year-month-day hour:minute.
            detail.setText(((TextMessage) message.getContent()).getContent() + "  "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(message.getSentTime())));
            return convertView;
        }
    }
}

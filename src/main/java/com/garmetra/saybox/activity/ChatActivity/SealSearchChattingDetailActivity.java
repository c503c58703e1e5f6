package com.garmetra.saybox.activity.ChatActivity;

/**
 * 聊天设置页的"查找聊天记录"：与 SearchChatDetailActivity 相同，进入时没有预填的搜索文字。
 */
public class SealSearchChattingDetailActivity extends SearchChatDetailActivity {
}

/*
 * Provides a lazily created singleton that turns Chinese text into pinyin and highlights a search
 * keyword in group names, member name lists and chat text. Every highlight goes through colored,
 * which marks only the first case-insensitive match in a fixed blue.
 */
package com.garmetra.saybox.server.pinyin;

import android.graphics.Color;
import android.icu.text.Transliterator;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.garmetra.saybox.bean.GroupMember;

import java.util.List;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * 汉字转拼音，以及搜索结果中关键字的染色
 */
public class CharacterParser {

    private static final int HIGHLIGHT = Color.parseColor("#0099FF");
    private static CharacterParser characterParser;
    private Transliterator hanToLatin;

    /**
     * synchronized makes concurrent first calls create one instance only.
     */
    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * 全拼（小写，不带声调和空格），非汉字原样保留；例如"说盒a1"为"shuohea1"
     */
    public synchronized String getSpelling(String chs) {
        if (chs == null) {
            return "";
        }
        try {
            // The transliterator is created on first use and then reused; the method is
            // synchronized, so calls on the shared instance never overlap.
            if (hanToLatin == null) {
                hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return hanToLatin.transliterate(chs).replace(" ", "").toLowerCase();
        } catch (Exception e) {
            return chs.toLowerCase();
        }
    }

    /**
     * 把text中第一处（不区分大小写）filter染色
     */
    private SpannableStringBuilder colored(String filter, String text) {
        // A null text gives an empty builder, and a null or empty filter leaves the text
        // uncoloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (filter == null || filter.length() == 0 || text == null) {
            return builder;
        }
        // The index found in the lowercased text is used on the original text: filter "ab" in
        // "xABy" gives start 1, and the span covers "AB".
        int start = text.toLowerCase().indexOf(filter.toLowerCase());
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, start + filter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public SpannableStringBuilder getColoredGroupName(String filter, String groupName) {
        return colored(filter, groupName);
    }

    /**
     * "包含: "加上匹配的成员名（群昵称优先），关键字染色
     */
    public SpannableStringBuilder getColoredNameList(String filter, List<GroupMember> memberList) {
        SpannableStringBuilder builder = new SpannableStringBuilder("包含: ");
        for (int i = 0; i < memberList.size(); i++) {
            GroupMember member = memberList.get(i);
            // The display name is used unless it is null or empty, and then the member name is
            // used.
            String name = member.getDisplayName() != null && !member.getDisplayName().equals("") ? member.getDisplayName() : member.getName();
            builder.append(colored(filter, name));
            // The separator goes between names and not after the last one; an empty list gives
            // only the prefix.
            if (i < memberList.size() - 1) {
                builder.append("、");
            }
        }
        return builder;
    }

    /**
     * 聊天记录的文字内容，关键字染色；不是文字消息时为空
     */
    public SpannableString getColoredChattingRecord(String filter, MessageContent messageContent) {
        // A message that is not text gives empty text, so the result is empty and has no span.
        String text = messageContent instanceof TextMessage ? ((TextMessage) messageContent).getContent() : "";
        return new SpannableString(colored(filter, text));
    }
}

/*
 * Receives Rong IM conversation search results for searchText and applies them only while that
 * text still equals mFilterString. On success it stores the list through access$1502 and copies it
 * into mSearchConversationResultsArrayList. It then sets the visibility of the chat-record views
 * behind access$2600 and access$2700, logs analytics, and updates the shared no-results text. It
 * also binds a fresh ChattingRecordsAdapter and records the query in search history under the MMKV
 * key "SearchCache". onError only updates visibility.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.text.SpannableStringBuilder;

import com.garmetra.saybox.utils.MMKVUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

class SeachChatRecordMainActivity$11$2 extends RongIMClient.ResultCallback<List<SearchConversationResult>> {
    final SeachChatRecordMainActivity$11 outer;
    final CharSequence searchText;

    SeachChatRecordMainActivity$11$2(final SeachChatRecordMainActivity$11 outer, final CharSequence searchText) {
        this.outer = outer;
        this.searchText = searchText;
    }

    @Override
    public void onSuccess(final List<SearchConversationResult> searchConversationResults) {
        // Results for an older query are ignored, which keeps stale responses from replacing newer
        // ones.
        if (!this.searchText.toString().equals(this.outer.activity.mFilterString)) {
            return;
        }
        // The incoming list is stored through access$1502; the checks below read the activity's
        // list through access$1500.
        SeachChatRecordMainActivity.access$1502(this.outer.activity, searchConversationResults);
        this.outer.activity.mSearchConversationResultsArrayList = new ArrayList<SearchConversationResult>();
        for (final SearchConversationResult scResult : searchConversationResults) {
            this.outer.activity.mSearchConversationResultsArrayList.add(scResult);
        }
        if (searchConversationResults.size() > 0) {
            // Types 1 through 5 all hide the chat-record section. Any other value, including the
            // default 0 when the extra is absent, shows it.
            if (this.outer.activity.getIntent().getIntExtra("type", 0) == 1) {
                SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            }
            else if (this.outer.activity.getIntent().getIntExtra("type", 0) == 2) {
                SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            }
            else if (this.outer.activity.getIntent().getIntExtra("type", 0) == 3) {
                SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            }
            else if (this.outer.activity.getIntent().getIntExtra("type", 0) == 4) {
                SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            }
            else if (this.outer.activity.getIntent().getIntExtra("type", 0) == 5) {
                SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            }
            else {
                SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(0);
            }
            // The "more" view appears only with more than three results and a visible section.
            // Four results with type 0 show it, but types 1 to 5 never do.
            if (searchConversationResults.size() > 3 && SeachChatRecordMainActivity.access$2600(this.outer.activity).getVisibility() == 0) {
                SeachChatRecordMainActivity.access$2700(this.outer.activity).setVisibility(0);
            }
            else {
                SeachChatRecordMainActivity.access$2700(this.outer.activity).setVisibility(8);
            }
        }
        else {
            SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            SeachChatRecordMainActivity.access$2700(this.outer.activity).setVisibility(8);
        }
        // An empty filter string overrides the branches above and hides both chat-record views.
        if (this.outer.activity.mFilterString.equals("")) {
            SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            SeachChatRecordMainActivity.access$2700(this.outer.activity).setVisibility(8);
        }
        if (SeachChatRecordMainActivity.access$1500(this.outer.activity) != null) {
            if (SeachChatRecordMainActivity.access$1500(this.outer.activity).size() > 0) {
                UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u804a\u5929", true, "");
            }
            else {
                UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u804a\u5929", false, "");
            }
        }
        else {
            UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u804a\u5929", false, "");
        }
        // This uses the same all-empty rule as the friend-and-group task, so whichever callback
        // runs last decides the no-results text.
        if (SeachChatRecordMainActivity.access$1400(this.outer.activity).size() == 0 && this.outer.activity.mFilterGroupId.size() == 0 && SeachChatRecordMainActivity.access$1500(this.outer.activity).size() == 0) {
            if (this.outer.activity.mFilterString.equals("")) {
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(8);
            }
            else {
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(0);
                final SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("\u6ca1\u6709\u641c\u7d22\u7ed3\u679c");
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setText(ssb);
            }
        }
        else {
            SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(8);
        }
        // The adapter is rebuilt on every successful callback, even when the result list is empty.
        final SeachChatRecordMainActivity.ChattingRecordsAdapter mChattingRecordsAdapter = this.outer.activity.new ChattingRecordsAdapter(SeachChatRecordMainActivity.access$1500(this.outer.activity));
        SeachChatRecordMainActivity.access$2800(this.outer.activity).setAdapter(mChattingRecordsAdapter);
        // History is saved only for a non-empty query that found at least one friend, group or
        // chat record.
        if (!this.searchText.toString().isEmpty() && (SeachChatRecordMainActivity.access$1400(this.outer.activity).size() != 0 || this.outer.activity.mFilterGroupId.size() != 0 || SeachChatRecordMainActivity.access$1500(this.outer.activity).size() != 0)) {
            SeachChatRecordMainActivity.access$2902(this.outer.activity, MMKVUtils.getArray(this.outer.activity.getApplicationContext(), "SearchCache", new String()));
            if (SeachChatRecordMainActivity.access$2900(this.outer.activity).size() > 0) {
                boolean isSame = false;
                // The scan only detects a duplicate. An existing entry stays where it is instead
                // of moving to the front.
                for (int i = 0; i < SeachChatRecordMainActivity.access$2900(this.outer.activity).size(); ++i) {
                    if (SeachChatRecordMainActivity.access$2900(this.outer.activity).get(i).equals(this.searchText.toString())) {
                        isSame = true;
                    }
                }
                if (!isSame) {
                    SeachChatRecordMainActivity.access$2900(this.outer.activity).add(0, this.searchText.toString());
                }
            }
            else {
                SeachChatRecordMainActivity.access$2900(this.outer.activity).add(0, this.searchText.toString());
            }
            final int cacheSize = SeachChatRecordMainActivity.access$2900(this.outer.activity).size();
            // The loop removes indices from cacheSize - 1 down to 6, so indices 0 to 5 remain. For
            // example, seven entries lose index 6 and keep six.
            if (cacheSize > 5) {
                for (int i = cacheSize - 1; i > 5; --i) {
                    SeachChatRecordMainActivity.access$2900(this.outer.activity).remove(i);
                }
            }
            // The trimmed list is written back under the same "SearchCache" key it was read from.
            MMKVUtils.setArray(this.outer.activity.getApplicationContext(), SeachChatRecordMainActivity.access$2900(this.outer.activity), "SearchCache");
        }
    }

    @Override
    public void onError(final RongIMClient.ErrorCode e) {
        // On error the stored chat-record list is left untouched; only the views are adjusted.
        if (this.outer.activity.mFilterString.equals("")) {
            SeachChatRecordMainActivity.access$2600(this.outer.activity).setVisibility(8);
            SeachChatRecordMainActivity.access$2700(this.outer.activity).setVisibility(8);
        }
        if (SeachChatRecordMainActivity.access$1400(this.outer.activity).size() == 0 && this.outer.activity.mFilterGroupId.size() == 0 && SeachChatRecordMainActivity.access$1500(this.outer.activity).size() == 0) {
            if (this.outer.activity.mFilterString.equals("")) {
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(8);
            }
            else {
                // Like onSuccess, this path makes the no-results view visible before setting its
                // text.
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(0);
                final SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("\u6ca1\u6709\u641c\u7d22\u7ed3\u679c");
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setText(ssb);
            }
        }
        else {
            SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(8);
        }
    }
}

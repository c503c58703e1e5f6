/*
 * Runs a friend-and-group search off the main thread through access$1800, then merges the result
 * into the activity's state and updates the result views on the main thread. onPostExecute drops
 * any result whose filter string no longer equals mFilterString, so a slow search cannot overwrite
 * a newer one. Friends get a cached nickname from Realm and are appended to the list read through
 * access$1400. Group ids are appended to mFilterGroupId, and analytics events are logged.
 * Visibility of the no-results text, adapters and "more" rows then depends on the Intent extras
 * "type", "fromType", "isHideFriend", "isHideGroup" and "isSelect". The empty-results check also
 * reads the list behind access$1500, which the chat-record search callback updates.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;

import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.SearchResult;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.Map;

class SeachChatRecordMainActivity$11$1 extends AsyncTask<String, Void, SearchResult> {
    final SeachChatRecordMainActivity$11 outer;
    final CharSequence searchText;

    SeachChatRecordMainActivity$11$1(final SeachChatRecordMainActivity$11 outer, final CharSequence searchText) {
        super();
        this.outer = outer;
        this.searchText = searchText;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected SearchResult doInBackground(final String... params) {
        // The params array is ignored. The query is the activity's mFilterString as it stands when
        // the task runs, which may differ from the searchText captured at construction.
        return SeachChatRecordMainActivity.access$1800(this.outer.activity, this.outer.activity.mFilterString);
    }

    @Override
    protected void onPostExecute(final SearchResult result) {
        // A stale result is discarded. If the user typed "ab" and then "abc", a result tagged "ab"
        // that arrives after mFilterString became "abc" fails equals and changes nothing.
        if (result == null || result.getFilterStr() == null || !result.getFilterStr().equals(this.outer.activity.mFilterString)) {
            return;
        }
        // The default Realm instance is opened on the main thread for the nickname lookups and
        // closed once the friend loop ends.
        final Realm realm = Realm.getDefaultInstance();
        for (final Friend friend : result.getFilterFriendList()) {
            RealmResults<FriendsCache> friendFilterList = null;
            // An id containing "a" has its first character cut off and the rest parsed as a long,
            // so "a123" queries FriendsCache for userId 123. When a row matches, the first row's
            // nickname becomes the display name.
            if (friend.getUserId().contains("a")) {
                friendFilterList = realm.where(FriendsCache.class).equalTo("userId", Long.parseLong(friend.getUserId().substring(1, friend.getUserId().length()))).findAll();
                if (friendFilterList != null && friendFilterList.size() > 0) {
                    friend.setDisplayName(((FriendsCache)friendFilterList.get(0)).getNickName());
                }
            }
            else if (CommonUtils.isNumeric(friend.getUserId())) {
                friendFilterList = realm.where(FriendsCache.class).equalTo("userId", Long.parseLong(friend.getUserId())).findAll();
                if (friendFilterList != null && friendFilterList.size() > 0) {
                    friend.setDisplayName(((FriendsCache)friendFilterList.get(0)).getNickName());
                }
            }
            // Friends are appended, and nothing here clears the list first. Every size check below
            // therefore counts entries that were already present as well.
            SeachChatRecordMainActivity.access$1400(this.outer.activity).add(friend);
        }
        realm.close();
        // Both maps are kept for the GroupListAdapter built further down.
        final Map<String, List<GroupMember>> mFilterGroupNameListMap = result.getFilterGroupNameListMap();
        final Map<String, List<GroupMember>> mFilterGroupMemberNameListMap = result.getFilterGroupMemberNameListMap();
        for (final String filterGroupId : result.getFilterGroupId()) {
            this.outer.activity.mFilterGroupId.add(filterGroupId);
        }
        // The user-search analytics flag is true only when the friend list exists and has at least
        // one entry; a null or empty list logs false.
        if (SeachChatRecordMainActivity.access$1400(this.outer.activity) != null) {
            if (SeachChatRecordMainActivity.access$1400(this.outer.activity).size() > 0) {
                UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u7528\u6237", true, "");
            }
            else {
                UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u7528\u6237", false, "");
            }
        }
        else {
            UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u7528\u6237", false, "");
        }
        if (this.outer.activity.mFilterGroupId != null) {
            if (this.outer.activity.mFilterGroupId.size() > 0) {
                UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u7fa4", true, "");
            }
            else {
                UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u7fa4", false, "");
            }
        }
        else {
            UmengUtils.click_search(this.searchText.toString(), "\u641c\u7d22\u7fa4", false, "");
        }
        // The no-results branch runs only when friends, groups and chat records are all empty.
        // With an empty filter string the no-results text is hidden. Otherwise it is shown with a
        // fixed message.
        if (SeachChatRecordMainActivity.access$1400(this.outer.activity).size() == 0 && this.outer.activity.mFilterGroupId.size() == 0 && SeachChatRecordMainActivity.access$1500(this.outer.activity).size() == 0) {
            if (this.outer.activity.mFilterString.equals("")) {
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(8);
                if (!this.searchText.toString().equals("")) {
                    SeachChatRecordMainActivity.access$1100(this.outer.activity).setVisibility(8);
                }
            }
            else {
                if (!this.searchText.toString().equals("")) {
                    SeachChatRecordMainActivity.access$1100(this.outer.activity).setVisibility(8);
                }
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(0);
                final SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("\u6ca1\u6709\u641c\u7d22\u7ed3\u679c");
                SeachChatRecordMainActivity.access$1900(this.outer.activity).setText(ssb);
            }
            // For type 2, 4 or 5 the view behind access$1200 is shown only when the search text is
            // non-empty.
            if (this.outer.activity.getIntent().getIntExtra("type", 0) == 2 || this.outer.activity.getIntent().getIntExtra("type", 0) == 4 || this.outer.activity.getIntent().getIntExtra("type", 0) == 5) {
                if (!this.searchText.toString().equals("")) {
                    SeachChatRecordMainActivity.access$1200(this.outer.activity).setVisibility(0);
                }
                else {
                    SeachChatRecordMainActivity.access$1200(this.outer.activity).setVisibility(8);
                }
            }
        }
        else {
            // Any hit in any category hides both the no-results text and the access$1200 view.
            SeachChatRecordMainActivity.access$1900(this.outer.activity).setVisibility(8);
            SeachChatRecordMainActivity.access$1200(this.outer.activity).setVisibility(8);
        }
        if (SeachChatRecordMainActivity.access$1400(this.outer.activity).size() > 0) {
            // The "more friends" row is hidden when fromType is 2 or isHideFriend is 1, and shown
            // otherwise.
            if (this.outer.activity.getIntent().getIntExtra("fromType", 0) != 2) {
                if (this.outer.activity.getIntent().getIntExtra("isHideFriend", 0) == 1) {
                    this.outer.activity.mMoreFriendLinearLayout.setVisibility(8);
                }
                else {
                    this.outer.activity.mMoreFriendLinearLayout.setVisibility(0);
                }
            }
            else {
                this.outer.activity.mMoreFriendLinearLayout.setVisibility(8);
            }
            final SeachChatRecordMainActivity.FriendListAdapter mFriendListAdapter = this.outer.activity.new FriendListAdapter(SeachChatRecordMainActivity.access$1400(this.outer.activity));
            SeachChatRecordMainActivity.access$2100(this.outer.activity).setAdapter(mFriendListAdapter);
            // The view behind access$2200 is hidden first and shown again only for more than three
            // friends when fromType is neither 1 nor 2. For example, four friends with fromType 0
            // make it visible.
            SeachChatRecordMainActivity.access$2200(this.outer.activity).setVisibility(8);
            if (SeachChatRecordMainActivity.access$1400(this.outer.activity).size() > 3) {
                if (this.outer.activity.getIntent().getIntExtra("fromType", 0) == 1 || this.outer.activity.getIntent().getIntExtra("fromType", 0) == 2) {
                    SeachChatRecordMainActivity.access$2200(this.outer.activity).setVisibility(8);
                }
                else {
                    SeachChatRecordMainActivity.access$2200(this.outer.activity).setVisibility(0);
                }
            }
            else {
                SeachChatRecordMainActivity.access$2200(this.outer.activity).setVisibility(8);
            }
        }
        else {
            this.outer.activity.mMoreFriendLinearLayout.setVisibility(8);
        }
        if (this.outer.activity.mFilterGroupId.size() > 0) {
            // For type 2, an isSelect string of "2" hides the "more groups" row; otherwise the row
            // is shown unless fromType is 1.
            if (this.outer.activity.getIntent().getIntExtra("type", 0) == 2) {
                if (this.outer.activity.getIntent().getStringExtra("isSelect").equals("2")) {
                    this.outer.activity.mMoreGroupsLinearLayout.setVisibility(8);
                }
                else if (this.outer.activity.getIntent().getIntExtra("fromType", 0) != 1) {
                    this.outer.activity.mMoreGroupsLinearLayout.setVisibility(0);
                }
                else {
                    this.outer.activity.mMoreGroupsLinearLayout.setVisibility(8);
                }
            }
            else if (this.outer.activity.getIntent().getIntExtra("fromType", 0) != 1) {
                if (this.outer.activity.getIntent().getIntExtra("isHideGroup", 0) == 1) {
                    this.outer.activity.mMoreGroupsLinearLayout.setVisibility(8);
                }
                else {
                    this.outer.activity.mMoreGroupsLinearLayout.setVisibility(0);
                }
            }
            else {
                this.outer.activity.mMoreGroupsLinearLayout.setVisibility(8);
            }
            final SeachChatRecordMainActivity.GroupListAdapter groupListAdapter = this.outer.activity.new GroupListAdapter(this.outer.activity.mFilterGroupId, mFilterGroupNameListMap, mFilterGroupMemberNameListMap);
            SeachChatRecordMainActivity.access$2400(this.outer.activity).setAdapter(groupListAdapter);
            // More than three group ids make mMoreChattingRecordsLinearLayout visible, unless
            // fromType is 1 or 2.
            if (this.outer.activity.mFilterGroupId.size() > 3) {
                if (this.outer.activity.getIntent().getIntExtra("fromType", 0) == 1 || this.outer.activity.getIntent().getIntExtra("fromType", 0) == 2) {
                    this.outer.activity.mMoreChattingRecordsLinearLayout.setVisibility(8);
                }
                else {
                    this.outer.activity.mMoreChattingRecordsLinearLayout.setVisibility(0);
                }
            }
            else {
                this.outer.activity.mMoreChattingRecordsLinearLayout.setVisibility(8);
            }
        }
        else {
            this.outer.activity.mMoreGroupsLinearLayout.setVisibility(8);
        }
    }
}

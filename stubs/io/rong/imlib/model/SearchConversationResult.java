// Stand-in for RongCloud IMLib's io.rong.imlib.model.SearchConversationResult (not served: vendor SDK with native code).
// A conversation whose messages matched a search, with the number of matches.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchConversationResult implements Parcelable {
    private Conversation conversation;
    private int matchCount;

    public SearchConversationResult() {
    }

    protected SearchConversationResult(Parcel in) {
        conversation = in.readInt() == 1 ? Conversation.CREATOR.createFromParcel(in) : null;
        matchCount = in.readInt();
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversation == null ? 0 : 1);
        if (conversation != null) {
            conversation.writeToParcel(dest, flags);
        }
        dest.writeInt(matchCount);
    }

    public static final Creator<SearchConversationResult> CREATOR = new Creator<SearchConversationResult>() {
        @Override
        public SearchConversationResult createFromParcel(Parcel in) {
            return new SearchConversationResult(in);
        }

        @Override
        public SearchConversationResult[] newArray(int size) {
            return new SearchConversationResult[size];
        }
    };
}

// Stand-in for RongCloud IMLib's io.rong.imlib.model.SearchConversationResult (not served: vendor SDK with native code).
// A conversation whose messages matched a search, with the number of matches.
package io.rong.imlib.model;

public class SearchConversationResult {
    private Conversation conversation;
    private int matchCount;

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
}

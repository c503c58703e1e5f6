/*
 * Search result row that pairs a Rong IM Conversation with display fields and a matchCount. Fields
 * are set one by one through setters after the no-arg constructor, and the Parcel constructor
 * rebuilds all five in the order writeToParcel emits them.
 */
package com.garmetra.saybox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * A conversation found by a chat-record search, with the id, title and portrait to show for it.
 * Parcelable so it travels as the "searchConversationResult" extra; the conversation is written as
 * a parcel value.
 */
public class SealSearchConversationResult implements Parcelable {

    private Conversation conversation;
    private String id;
    private String title;
    private String portraitUri;
    private int matchCount;

    /**
     * Leaves every field null or 0, so a caller must set at least the conversation before reading
     * it back.
     */
    public SealSearchConversationResult() {
    }

    protected SealSearchConversationResult(Parcel in) {
        // Passes Conversation's class loader so readValue can find that class, which the
        // framework's default loader may not know.
        conversation = (Conversation) in.readValue(Conversation.class.getClassLoader());
        id = in.readString();
        title = in.readString();
        portraitUri = in.readString();
        matchCount = in.readInt();
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag ahead of the object, so a null conversation is written and
        // read back as null.
        dest.writeValue(conversation);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(portraitUri);
        // matchCount goes last as an int, matching readInt at the end of the constructor.
        dest.writeInt(matchCount);
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the parcel.
        return 0;
    }

    /**
     * Android finds this field by name when rebuilding the extra; without it unparcelling throws.
     */
    public static final Creator<SealSearchConversationResult> CREATOR = new Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel in) {
            return new SealSearchConversationResult(in);
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };
}

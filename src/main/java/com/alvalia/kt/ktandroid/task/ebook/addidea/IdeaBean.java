/*
 * Carries one idea's fields so it can travel through an Android Parcel. Those fields are id,
 * e-book id, start and end chapter and position (all as strings), annType, content and refContent.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * lets the framework rebuild instances.
 */
package com.alvalia.kt.ktandroid.task.ebook.addidea;

import android.os.Parcel;
import android.os.Parcelable;

public class IdeaBean implements Parcelable {
    private String id ;
    private String ebookId ;
    private String startChapter ;
    private String startChapterPos ;
    private String endChapter ;
    private String endChapterPos ;
    private int annType ;
    private String content ;
    private String refContent;

    /**
     * Stores every value as given, with no validation. Chapter positions are kept as strings
     * rather than numbers.
     */
    public IdeaBean(String id, String ebookId, String startChapter, String startChapterPos, String endChapter, String endChapterPos, int annType, String content, String refContent) {
        this.id = id;
        this.ebookId = ebookId;
        this.startChapter = startChapter;
        this.startChapterPos = startChapterPos;
        this.endChapter = endChapter;
        this.endChapterPos = endChapterPos;
        this.annType = annType;
        this.content = content;
        this.refContent = refContent;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. annType is the seventh value
     * and uses readInt. Adding, removing or reordering a field in only one of the two methods
     * shifts every later value and corrupts the object.
     */
    protected IdeaBean(Parcel in) {
        id = in.readString();
        ebookId = in.readString();
        startChapter = in.readString();
        startChapterPos = in.readString();
        endChapter = in.readString();
        endChapterPos = in.readString();
        annType = in.readInt();
        content = in.readString();
        refContent = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEbookId() {
        return ebookId;
    }

    public void setEbookId(String ebookId) {
        this.ebookId = ebookId;
    }

    public String getStartChapter() {
        return startChapter;
    }

    public void setStartChapter(String startChapter) {
        this.startChapter = startChapter;
    }

    public String getStartChapterPos() {
        return startChapterPos;
    }

    public void setStartChapterPos(String startChapterPos) {
        this.startChapterPos = startChapterPos;
    }

    public String getEndChapter() {
        return endChapter;
    }

    public void setEndChapter(String endChapter) {
        this.endChapter = endChapter;
    }

    public String getEndChapterPos() {
        return endChapterPos;
    }

    public void setEndChapterPos(String endChapterPos) {
        this.endChapterPos = endChapterPos;
    }

    public int getAnnType() {
        return annType;
    }

    public void setAnnType(int annType) {
        this.annType = annType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRefContent() {
        return refContent;
    }

    public void setRefContent(String refContent) {
        this.refContent = refContent;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor relies on. Keep the two
        // methods in step.
        dest.writeString(id);
        dest.writeString(ebookId);
        dest.writeString(startChapter);
        dest.writeString(startChapterPos);
        dest.writeString(endChapter);
        dest.writeString(endChapterPos);
        dest.writeInt(annType);
        dest.writeString(content);
        dest.writeString(refContent);
    }

    /**
     * Parcelable requires a public static final field named CREATOR, which the framework uses to
     * unmarshal instances.
     */
    public static final Creator<IdeaBean> CREATOR = new Creator<IdeaBean>() {
        @Override
        public IdeaBean createFromParcel(Parcel in) {
            return new IdeaBean(in);
        }

        @Override
        public IdeaBean[] newArray(int size) {
            // Returns an array of null slots for the framework to fill.
            return new IdeaBean[size];
        }
    };

}

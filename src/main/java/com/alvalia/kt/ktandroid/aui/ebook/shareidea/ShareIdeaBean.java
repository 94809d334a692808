/*
 * Parcelable holder for the content of an idea-share image. Its public fields are written and read
 * in one fixed order by writeToParcel and the Parcel constructor.
 */
package com.alvalia.kt.ktandroid.aui.ebook.shareidea;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享想法图片所需的内容：书、引用的章节、想法正文和分享人。avatarUrl 为空串时不加载头像。
 */
public class ShareIdeaBean implements Parcelable {

    public String productId;
    public String bookName;
    public String author;
    public String coverUrl;
    public String quote;
    public String content;
    public String nickname;
    /**
     * Starts as an empty string, so a bean from the no-arg constructor means "no avatar" until
     * set. A null written to a parcel reads back as null, not empty.
     */
    public String avatarUrl = "";

    public ShareIdeaBean() {
    }

    /**
     * The field order must match writeToParcel exactly, from productId through avatarUrl.
     */
    protected ShareIdeaBean(Parcel in) {
        productId = in.readString();
        bookName = in.readString();
        author = in.readString();
        coverUrl = in.readString();
        quote = in.readString();
        content = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(bookName);
        dest.writeString(author);
        dest.writeString(coverUrl);
        dest.writeString(quote);
        dest.writeString(content);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds CREATOR by name to rebuild single beans and arrays from a parcel.
     */
    public static final Creator<ShareIdeaBean> CREATOR = new Creator<ShareIdeaBean>() {
        @Override
        public ShareIdeaBean createFromParcel(Parcel in) {
            return new ShareIdeaBean(in);
        }

        @Override
        public ShareIdeaBean[] newArray(int size) {
            return new ShareIdeaBean[size];
        }
    };
}

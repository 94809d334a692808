/*
 * Ranking entry that can be passed through an Android Parcel. writeToParcel, readFromParcel and
 * the Parcel constructor all handle the same six fields in the same order: title, id, contentType,
 * imgUrl, desc, whaleId. CREATOR rebuilds objects through the Parcel constructor.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import android.os.Parcel;
import android.os.Parcelable;

public class RankingListBean implements Parcelable {
    public String title;
    public String id;
    public int contentType;
    public String imgUrl;
    public String desc;
    public String whaleId;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeInt(this.contentType);
        dest.writeString(this.imgUrl);
        dest.writeString(this.desc);
        dest.writeString(this.whaleId);
    }

    /**
     * Refills an existing object from a Parcel in the write order, overwriting all six fields.
     */
    public void readFromParcel(Parcel source) {
        this.title = source.readString();
        this.id = source.readString();
        this.contentType = source.readInt();
        this.imgUrl = source.readString();
        this.desc = source.readString();
        this.whaleId = source.readString();
    }

    public RankingListBean() {
    }

    /**
     * Called by CREATOR. It reads the fields in the same order that writeToParcel wrote them.
     */
    protected RankingListBean(Parcel in) {
        this.title = in.readString();
        this.id = in.readString();
        this.contentType = in.readInt();
        this.imgUrl = in.readString();
        this.desc = in.readString();
        this.whaleId = in.readString();
    }

    public static final Parcelable.Creator<RankingListBean> CREATOR = new Parcelable.Creator<RankingListBean>() {
        @Override
        public RankingListBean createFromParcel(Parcel source) {
            return new RankingListBean(source);
        }

        @Override
        public RankingListBean[] newArray(int size) {
            return new RankingListBean[size];
        }
    };
}

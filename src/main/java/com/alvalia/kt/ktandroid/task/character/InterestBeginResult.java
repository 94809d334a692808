/*
 * Response model for the interest-begin request. data wraps information, which carries an int
 * bindStatus and a list of TagListBean entries. TagListBean is Parcelable, so a tag can be written
 * to a Parcel and rebuilt through CREATOR. For that to work, writeToParcel and the Parcel
 * constructor must keep the same field order. isSelected is a public flag with no accessors, and
 * it is serialized along with the rest of the tag.
 */
package com.alvalia.kt.ktandroid.task.character;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class InterestBeginResult extends HttpResult {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only wraps information; getData returns null until setData is called.
     */
    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {

            private int bindStatus;
            /**
             * Null until set, so check it before iterating.
             */
            private List<TagListBean> tagList;

            public int getBindStatus() {
                return bindStatus;
            }

            public void setBindStatus(int bindStatus) {
                this.bindStatus = bindStatus;
            }

            public List<TagListBean> getTagList() {
                return tagList;
            }

            public void setTagList(List<TagListBean> tagList) {
                this.tagList = tagList;
            }

            public static class TagListBean implements Parcelable {

                private int tagId;
                private String tagName;
                private String tagImg;
                private String tagDesc;

                public int getTagId() {
                    return tagId;
                }

                public void setTagId(int tagId) {
                    this.tagId = tagId;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }

                public String getTagImg() {
                    return tagImg;
                }

                public void setTagImg(String tagImg) {
                    this.tagImg = tagImg;
                }

                public String getTagDesc() {
                    return tagDesc;
                }

                public void setTagDesc(String tagDesc) {
                    this.tagDesc = tagDesc;
                }

                /**
                 * Starts as false for tags built with the no-arg constructor. It travels through
                 * the Parcel as one byte and appears in toString, but has no getter or setter.
                 */
                public boolean isSelected;

                /**
                 * Writes an int, three strings, then one byte (1 for selected, 0 otherwise). The
                 * Parcel constructor reads in exactly this order, so a new field must go at the
                 * same position in both.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.tagId);
                    dest.writeString(this.tagName);
                    dest.writeString(this.tagImg);
                    dest.writeString(this.tagDesc);
                    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                }

                /**
                 * Without this public constructor the class would have only the protected Parcel
                 * one and could not be created empty and filled through setters.
                 */
                public TagListBean() {
                }

                protected TagListBean(Parcel in) {
                    this.tagId = in.readInt();
                    this.tagName = in.readString();
                    this.tagImg = in.readString();
                    this.tagDesc = in.readString();
                    // Any nonzero byte reads as true, matching the 1 or 0 written in
                    // writeToParcel.
                    this.isSelected = in.readByte() != 0;
                }

                /**
                 * Android rebuilds Parcelable objects through a public static field named CREATOR,
                 * so its name and modifiers must stay as they are.
                 */
                public static final Parcelable.Creator<TagListBean> CREATOR = new Parcelable.Creator<TagListBean>() {
                    @Override
                    public TagListBean createFromParcel(Parcel source) {
                        return new TagListBean(source);
                    }

                    @Override
                    public TagListBean[] newArray(int size) {
                        return new TagListBean[size];
                    }
                };

                /**
                 * 0 signals that the parcel holds no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Includes isSelected, so two tags with equal data print differently when only one
                 * is selected.
                 */
                @Override
                public String toString() {
                    return "TagListBean{" +
                            "tagId=" + tagId +
                            ", tagName='" + tagName + '\'' +
                            ", tagImg='" + tagImg + '\'' +
                            ", tagDesc='" + tagDesc + '\'' +
                            ", isSelected=" + isSelected +
                            '}';
                }
            }
        }
    }
}

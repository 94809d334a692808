/*
 * Response model for the interest-follow request. data wraps information, which carries an int
 * followStatus and a list of FollowUserListBean entries. Each entry is Parcelable: writeToParcel
 * and the Parcel constructor move userId, userName, headImg, signature and isSelected in the same
 * order. Unlike the tag beans, an entry created with the no-arg constructor starts out selected.
 */
package com.alvalia.kt.ktandroid.task.character;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class InterestFollowResult extends HttpResult {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {

            private int followStatus;
            /**
             * Null until set, so check it before iterating.
             */
            private List<FollowUserListBean> followUserList;

            public int getFollowStatus() {
                return followStatus;
            }

            public void setFollowStatus(int followStatus) {
                this.followStatus = followStatus;
            }

            public List<FollowUserListBean> getFollowUserList() {
                return followUserList;
            }

            public void setFollowUserList(List<FollowUserListBean> followUserList) {
                this.followUserList = followUserList;
            }

            public static class FollowUserListBean implements Parcelable {

                private int userId;
                private String userName;
                /**
                 * headImg and signature are public fields with no accessors, unlike userId and
                 * userName.
                 */
                public String headImg;
                public String signature;

                /**
                 * Starts as true for beans from the no-arg constructor, so each follow entry
                 * counts as selected until changed. The Parcel constructor overwrites it with the
                 * stored byte.
                 */
                public boolean isSelected = true;

                public FollowUserListBean() {
                }

                protected FollowUserListBean(Parcel in) {
                    this.userId = in.readInt();
                    this.userName = in.readString();
                    this.headImg = in.readString();
                    this.signature = in.readString();
                    // Any nonzero byte reads as true, matching the 1 or 0 written in
                    // writeToParcel.
                    this.isSelected = in.readByte() != 0;
                }

                /**
                 * Android rebuilds Parcelable objects through a public static field named CREATOR,
                 * so its name and modifiers must stay as they are.
                 */
                public static final Creator<FollowUserListBean> CREATOR = new Creator<FollowUserListBean>() {
                    @Override
                    public FollowUserListBean createFromParcel(Parcel source) {
                        return new FollowUserListBean(source);
                    }

                    @Override
                    public FollowUserListBean[] newArray(int size) {
                        return new FollowUserListBean[size];
                    }
                };

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                /**
                 * 0 signals that the parcel holds no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }


                @Override
                public String toString() {
                    return "FollowUserListBean{" +
                            "userId=" + userId +
                            ", userName='" + userName + '\'' +
                            ", headImg='" + headImg + '\'' +
                            ", signature='" + signature + '\'' +
                            ", isSelected=" + isSelected +
                            '}';
                }

                /**
                 * Order is int, string, string, string, byte. It must match the Parcel constructor
                 * exactly or fields will be read into the wrong slots.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.userId);
                    dest.writeString(this.userName);
                    dest.writeString(this.headImg);
                    dest.writeString(this.signature);
                    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                }
            }
        }
    }
}

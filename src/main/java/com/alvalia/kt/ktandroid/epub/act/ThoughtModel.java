/*
 * Carries a thought record and its nested position, user and interaction beans across Android
 * Parcels. Each Parcelable class writes its fields in writeToParcel and reads them back in its
 * protected Parcel constructor, which its CREATOR calls. The two must list fields in the same
 * order and with the same types, since a Parcel is read sequentially and one mismatch shifts every
 * later value. The four nested beans go through writeParcelable, so each nested field may be null
 * and is rebuilt by its own CREATOR.
 */
package com.alvalia.kt.ktandroid.epub.act;

import android.os.Parcel;
import android.os.Parcelable;

public class ThoughtModel implements Parcelable {

    public String content;
    public int type;
    public int likes;
    public int status;
    public String chapterId;
    public String bookId;
    public String createTime;
    public PositionBean startPosition;
    public PositionBean endPosition;
    public UserBean user;
    public Interaction interaction;

    public ThoughtModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: content, type, likes and
     * status, then the two ids and the time, then the four nested objects.
     */
    protected ThoughtModel(Parcel in) {
        content = in.readString();
        type = in.readInt();
        likes = in.readInt();
        status = in.readInt();
        chapterId = in.readString();
        bookId = in.readString();
        createTime = in.readString();
        // Each nested read needs the bean's class loader so the Parcel can resolve the class name
        // written by writeParcelable and find that class's CREATOR.
        startPosition = in.readParcelable(PositionBean.class.getClassLoader());
        endPosition = in.readParcelable(PositionBean.class.getClassLoader());
        user = in.readParcelable(UserBean.class.getClassLoader());
        interaction = in.readParcelable(Interaction.class.getClassLoader());

    }

    /**
     * Used by the Android framework to rebuild instances and arrays from a Parcel; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<ThoughtModel> CREATOR = new Creator<ThoughtModel>() {
        @Override
        public ThoughtModel createFromParcel(Parcel in) {
            return new ThoughtModel(in);
        }

        @Override
        public ThoughtModel[] newArray(int size) {
            return new ThoughtModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the layout in the Parcel, so a new field must be added at the same
     * position in the Parcel constructor; flags are passed unchanged to the nested beans.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(likes);
        dest.writeInt(status);
        dest.writeString(chapterId);
        dest.writeString(bookId);
        dest.writeString(createTime);
        dest.writeParcelable(startPosition, flags);
        dest.writeParcelable(endPosition, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(interaction, flags);
    }

    public static class PositionBean implements Parcelable {

        public String chapterId;
        public int offset;
        public String paragraphId;


        public PositionBean() {
        }

        /**
         * Reads chapterId, offset and paragraphId in the same order writeToParcel writes them.
         */
        protected PositionBean(Parcel in) {
            chapterId = in.readString();
            offset = in.readInt();
            paragraphId = in.readString();
        }

        public static final Creator<PositionBean> CREATOR = new Creator<PositionBean>() {
            @Override
            public PositionBean createFromParcel(Parcel in) {
                return new PositionBean(in);
            }

            @Override
            public PositionBean[] newArray(int size) {
                return new PositionBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chapterId);
            dest.writeInt(offset);
            dest.writeString(paragraphId);
        }
    }


    public static class UserBean implements Parcelable {

        public long userId;
        public String nickname;
        public String avatar;

        public UserBean() {
        }

        /**
         * userId is written as a long, so it must be read with readLong; reading an int would
         * misalign nickname and avatar.
         */
        protected UserBean(Parcel in) {
            userId = in.readLong();
            nickname = in.readString();
            avatar = in.readString();
        }

        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeString(nickname);
            dest.writeString(avatar);
        }
    }


    public static class Interaction implements Parcelable {

        public int type;
        public String content;
        public int count;
        public String extra;
        public boolean liked;

        public Interaction() {
        }

        protected Interaction(Parcel in) {
            type = in.readInt();
            content = in.readString();
            count = in.readInt();
            extra = in.readString();
            // liked travels as one byte written as 1 or 0, and any nonzero byte reads back as
            // true.
            liked = in.readByte() != 0;
        }

        public static final Creator<Interaction> CREATOR = new Creator<Interaction>() {
            @Override
            public Interaction createFromParcel(Parcel in) {
                return new Interaction(in);
            }

            @Override
            public Interaction[] newArray(int size) {
                return new Interaction[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(content);
            dest.writeInt(count);
            dest.writeString(extra);
            dest.writeByte((byte) (liked ? 1 : 0));
        }
    }
}

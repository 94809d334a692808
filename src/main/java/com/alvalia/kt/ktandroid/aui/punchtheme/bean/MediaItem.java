/*
 * Holds one media file's metadata together with its upload progress and status, and can be passed
 * between components as a Parcelable or as a Serializable. Only the file metadata fields (name
 * through duration) travel through the Parcel; the progress, status, path-for-upload and type
 * fields are not written there. Two items are equal when they share a type and a non-empty path
 * that matches ignoring case, and hashCode folds case in the same way so the two stay consistent.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class MediaItem implements Parcelable, Serializable {
    public String coverUrl;
    public String progressText;
    public long progress;//当前的有效值
    public String name;//文件名
    public String path;//文件路径
    public long size;//文件大小
    public int width;
    public int height;
    public String mimeType;
    public long addTime;//添加的时间
    public boolean isVideo;//是否是视频
    public long duration;//时长
    public String thumbPath;
    public String statusText;
    public String imagePath;
    public int type;
    public String uploadPath;//上传用的文件路径（图片压缩后）
    public String uploadedName;//上传后的文件名
    public String errorExtra;//上传失败标记

    public boolean hasImage() {
        return !TextUtils.isEmpty(imagePath);
    }

    public int getProgressPercent() {
        // Percentage as a truncated int, e.g. progress 512 of size 2048 gives 0.25 * 100 = 25; a
        // size of zero or less returns 0 instead of dividing.
        return size > 0 ? (int)((double)progress / (double)size * 100.0D) : 0;
    }

    /**
     * Clears only the progress and display fields; file metadata, type and upload names are kept,
     * so the item can be retried.
     */
    public void reset() {
        this.progress = 0;
        this.progressText = "";
        this.imagePath = "";
        this.statusText = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof MediaItem) {
            MediaItem item = (MediaItem)obj;
            // Items of different type are never equal, and an item whose own path is null or empty
            // is equal only to itself, even if the other path is also empty.
            if (this.type == item.type) {
                if (!TextUtils.isEmpty(this.path)) return this.path.equalsIgnoreCase(item.path);
            }
            return false;
        }
        // Any non-MediaItem falls back to Object identity, which is false here because the
        // same-reference case already returned.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Starts from type and mixes in each path character after upper-then-lower casing, so
        // "A.JPG" and "a.jpg" hash alike, matching equalsIgnoreCase above.
        int result = type;
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                result = 31 * result + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
            }
        }
        return result;
    }

    public MediaItem() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; fields not read here keep
     * their Java defaults after unparceling.
     */
    protected MediaItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        addTime = in.readLong();
        // The boolean is stored as an int, 1 for true and 0 for false.
        isVideo = in.readInt() == 1;
        duration = in.readLong();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here must stay in step with the Parcel constructor, or every later field
        // is read from the wrong position.
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(addTime);
        dest.writeInt(isVideo ? 1 : 0);
        dest.writeLong(duration);
    }

    @Override
    public String toString() {
        return "mType:" + type + "name:" + name + ",path:" + path + ",fileSize:" + size + ",width:" + width
                + ",height:" + height + ",mimeType:" + mimeType + ",addTime:" + addTime + ",isVideo:" + isVideo
                + ",duration:" + duration;
    }
}

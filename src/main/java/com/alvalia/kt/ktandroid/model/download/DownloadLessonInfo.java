/*
 * Gathers one lesson's downloaded items, split into music, video and ebook lists of DownloadModel,
 * and derives display values from them: total on-disk size, a fallback title and poster, and a
 * count summary. When their own field is empty, the title and poster getters fall back to the
 * first music item and then to the first video item. Instances travel between Android components
 * as a Parcelable, and the private fields are written and read in one fixed order. The public
 * history fields ride along on the object but are not parcelled.
 */
package com.alvalia.kt.ktandroid.model.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.alvalia.kt.util.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 下载课程的基本信息
 */
public class DownloadLessonInfo implements Parcelable {
  private String lessonId;
  private String lessonTitle;
  private String poster;
  private boolean isSelected;
  /**
   * The three lists start empty rather than null, and getTotalArticleSize and the getSafe methods
   * use them without null checks, so passing null to a setter would make those methods throw.
   */
  private List<DownloadModel> musicList = new ArrayList<>();
  private List<DownloadModel> videoList = new ArrayList<>();
  private List<DownloadModel> ebookList = new ArrayList<>();
  private LessonType lessonType;
  private int lessonRightType;
  //学习历史的东西
  public long articleId;
  public String articleName;
  public long lastLearnTime;
  public long articleTotalTime;
  public long learnProgress;
  public long articleType;
  public int lessonTotalProgress;

  public int getLessonRightType() {
    return lessonRightType;
  }

  public void setLessonRightType(int lessonRightType) {
    this.lessonRightType = lessonRightType;
  }

  public LessonType getLessonType() {
    return lessonType;
  }

  public void setLessonType(LessonType lessonType) {
    this.lessonType = lessonType;
  }

  public List<DownloadModel> getEbookList() {
    return ebookList;
  }

  public void setEbookList(List<DownloadModel> ebookList) {
    this.ebookList = ebookList;
  }

  public DownloadLessonInfo(String lessonId) {
    this.lessonId = lessonId;
  }

  /**
   * Adds the size of the local file behind each item's linkUrl, resolved through
   * DownloadTask.getStoragePath, across the video, music and ebook lists. Items with a null
   * linkUrl are skipped, and the byte sum is formatted by StringUtils.formatFileSize.
   */
  public String getTotalArticleSize() {
    long size = 0;
    for (DownloadModel m : videoList) {
      if (m.linkUrl != null) {
        size += FileUtils.getFileSize(DownloadTask.getStoragePath(m.linkUrl));
      }
    }
    for (DownloadModel m : musicList) {
      if (m.linkUrl != null) {
        size += FileUtils.getFileSize(DownloadTask.getStoragePath(m.linkUrl));
      }
    }
    for (DownloadModel m : ebookList) {
      if (m.linkUrl != null) {
        size += FileUtils.getFileSize(DownloadTask.getStoragePath(m.linkUrl));
      }
    }
    return StringUtils.formatFileSize(size);
  }


  public String getSafeLessonName() {
    String lessonTitle = "";
    // Uses the field only when it is non-empty. Otherwise the first music item's article name wins
    // over the first video's, ebooks are never consulted, and with both lists empty the result is
    // an empty string.
    if (this.lessonTitle != null && !TextUtils.isEmpty(this.lessonTitle)) {
      lessonTitle = this.lessonTitle;
    } else {
      if (!musicList.isEmpty()) {
        lessonTitle = musicList.get(0).getArticleName();
      } else if (!videoList.isEmpty()) {
        lessonTitle = videoList.get(0).getArticleName();
      }
    }

    return lessonTitle;
  }

  public String getSafeLessonPoster() {
    String poster = "";
    // Same fallback order as getSafeLessonName: its own poster, then the first music item, then
    // the first video item, else an empty string.
    if (this.poster != null && !TextUtils.isEmpty(this.poster)) {
      poster = this.poster;
    } else {
      if (!musicList.isEmpty()) {
        poster = musicList.get(0).getPoster();
      } else if (!videoList.isEmpty()) {
        poster = videoList.get(0).getPoster();
      }
    }

    return poster;
  }


  /**
   * 组装文字
   */
  public String getArticleInfo() {
    // Example: 2 videos and 3 audios give "2个视频   3个音频". With videos only, the three spaces stay
    // at the end. Ebooks are not counted, and with both lists empty the result is an empty string.
    StringBuilder builder = new StringBuilder();
    if (videoList != null && !videoList.isEmpty()) {
      builder.append(videoList.size());
      builder.append("个视频");
      builder.append("   ");
    }
    if (musicList != null && !musicList.isEmpty()) {
      builder.append(musicList.size());
      builder.append("个音频");
    }

    return builder.toString();
  }

  /**
   * Copies the given list into a TreeSet ordered by articleId. Items whose articleId compares
   * equal collapse to the first one added, and the returned list is sorted by articleId rather
   * than kept in input order. The instance lists are untouched.
   */
  public List<DownloadModel> removeDupliById(List<DownloadModel> list) {
    Set<DownloadModel> set = new TreeSet<DownloadModel>((o1, o2) -> {
      //字符串则按照asicc码升序排列
      return o1.getArticleId().compareTo(o2.getArticleId());
    });
    set.addAll(list);
    return new ArrayList<DownloadModel>(set);

  }

  public String getLessonId() {
    return lessonId;
  }

  public void setLessonId(String lessonId) {
    this.lessonId = lessonId;
  }

  public String getLessonTitle() {
    return lessonTitle;
  }

  public void setLessonTitle(String lessonTitle) {
    this.lessonTitle = lessonTitle;
  }

  public String getPoster() {
    return poster;
  }

  public void setPoster(String poster) {
    this.poster = poster;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }



  public List<DownloadModel> getMusicList() {
    return musicList;

  }

  public void setMusicList(List<DownloadModel> musicList) {
    this.musicList = musicList;
  }

  public List<DownloadModel> getVideoList() {
    return videoList;
  }

  public void setVideoList(List<DownloadModel> videoList) {
    this.videoList = videoList;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.lessonId);
    dest.writeString(this.lessonTitle);
    dest.writeString(this.poster);
    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    dest.writeTypedList(this.musicList);
    dest.writeTypedList(this.videoList);
    dest.writeTypedList(this.ebookList);
    // lessonType is written as its ordinal, with -1 for null, so reordering the LessonType
    // constants changes what a stored ordinal decodes to.
    dest.writeInt(this.lessonType == null ? -1 : this.lessonType.ordinal());
    dest.writeInt(this.lessonRightType);
  }

  /**
   * Reads the fields in the order writeToParcel wrote them, and rebuilds the lists through
   * DownloadModel.CREATOR.
   */
  protected DownloadLessonInfo(Parcel in) {
    this.lessonId = in.readString();
    this.lessonTitle = in.readString();
    this.poster = in.readString();
    this.isSelected = in.readByte() != 0;
    this.musicList = in.createTypedArrayList(DownloadModel.CREATOR);
    this.videoList = in.createTypedArrayList(DownloadModel.CREATOR);
    this.ebookList = in.createTypedArrayList(DownloadModel.CREATOR);
    int tmpLessonType = in.readInt();
    // -1 restores null, and any other value indexes LessonType.values(), so 2 becomes TENDAYBOOK.
    this.lessonType = tmpLessonType == -1 ? null : LessonType.values()[tmpLessonType];
    this.lessonRightType = in.readInt();
  }

  /**
   * Android uses this to rebuild instances and typed arrays from a Parcel.
   */
  public static final Parcelable.Creator<DownloadLessonInfo> CREATOR = new Parcelable.Creator<DownloadLessonInfo>() {
    @Override
    public DownloadLessonInfo createFromParcel(Parcel source) {
      return new DownloadLessonInfo(source);
    }

    @Override
    public DownloadLessonInfo[] newArray(int size) {
      return new DownloadLessonInfo[size];
    }
  };

  /**
   * Lesson kinds, whose ordinal is what crosses a Parcel.
   */
  public enum LessonType {
    COURSE,
    AUDIOBOOK,
    TENDAYBOOK,
    EBOOK;

    @Override
    public String toString() {
      switch (this) {
        case COURSE:
          return "course";
        case AUDIOBOOK:
          return "audiobook";
        case TENDAYBOOK:
          return "tendaybook";
        case EBOOK:
          return "ebook";
        default:
          return "";
      }
    }
  }
}

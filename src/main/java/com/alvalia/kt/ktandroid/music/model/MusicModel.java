/*
 * Carries what the player needs about one audio or video lesson item: identifiers, titles, play
 * addresses, progress, rights and tracking data, mostly in public fields with parallel getters and
 * setters. Instances cross component boundaries as Parcelables, and the parcel constructor reads
 * fields in exactly the order writeToParcel writes them. Equality and hashing depend only on
 * articleWhaleId, so copies of one item with different progress compare equal. Helper checks treat
 * musicType codes 111, 114 and 116 as video and accept sourceType 1 to 5.
 */
package com.alvalia.kt.ktandroid.music.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

/**
 * 播放音频的model
 * 用来记录需要进行播放的数据，
 * 创建或者恢复时进行实例化
 */
public class MusicModel implements Parcelable {
    public String lessonWhaleId;                //课程的lessonWhaleId
    public String courseId;                     //列表的courseId
    /**
     * The only key used by equals and hashCode; models that leave it null all equal one another.
     */
    public String articleWhaleId;               //列表的articleWhaleId
    public String lessonId;                     //课程的lessonId
    public String articleId;                    //列表的articleId
    public String articleTitle;                 //列表的title
    public String articleImgUrl;                //列表的图片
    public String lessonTitle;                  //课程的title
    public String lessonImgUrl;                 //课程的图片
    public String lessonDesc;                   //课程的描述信息

    /**
     * isVideoType and isNotVideoType test it against 111, 114 and 116; any other value counts as
     * non-video.
     */
    public int musicType;                       //音频或视频类型
    public int sourceType;                      //音频来源
    public int currentProgress;                 //当前播放的进度
    public long currentDuration;                 //已经播放的时间
    /**
     * This field, seekProgressFromNet and bufferProgress have no accessor and no constructor
     * parameter; they are set only through the public fields and survive parcelling.
     */
    public long seekPosFromNet;                 //音频播放的起始位置
    public float seekProgressFromNet;           //音频播放的起始进度
    public int bufferProgress;                  //当前播放音频的缓冲进度
    public boolean last;                        //是否已经到达音频最后一个元素
    public long wholeDuration;                   //音频总时长
    public long wholeSize;                       //音频大小
    public String urlOnline;                    //在线播放的url
    public String urlDownload;                  //下载的url
    public String videoUrl;                     //视频播放的url
    public String videoM3u8Url;                 //视频播放m3u8的url
    public String localPath;                    //当前文件在本地的路径
    /**
     * Starts at Integer.MAX_VALUE; only the full constructor, setSortIndex or a direct write
     * replaces it, so models built with the shorter constructors keep the maximum.
     */
    public int sortIndex = Integer.MAX_VALUE;   //当前文件在列表中的排序索引
    public String shareUrl;                     //课程的分享连接
    public int shareCount;                      //分享的次数
    public String detailUrl;                    //课程的详情url
    public String listenId;                     //课程开始的listenId
    /**
     * Parcelled as a long but set by no constructor or accessor here.
     */
    public long lastPlayTime;                   //上次播放时间
    public int priceLevel;                      //课程价格级别
    /**
     * isPlayable combines it with isNotVideoType, so a video item with canPlay true still fails
     * that check.
     */
    public boolean canPlay;                     //当前课程是否可以播放
    public int playRightType;                   //当前课程可以播放的权限类型
    public int noRightType;                     //当前课程没有权限的类型
    public int cannotPlayType;                  //当前课程不能播放的类型
    public String cannotPlayText;               //当前课程不能播放的说明
    /**
     * Parcelled with writeParcelable and printed by toString with a null guard; the full
     * constructor leaves it null.
     */
    public ShenceDataInfo scInfo;               //神策埋点数据类
    public boolean played;                      //是否已经收听过该课程
    public long startTime;                      //选课(开课)起始时间
    public long endTime;                        //选课（结课）结束时间
    public BookTypeInfo bookType;               //课程所属书籍信息
    public int priority;
    public boolean downloaded;                  //是否已经下载
    public boolean offline;                     //是否离线模式数据
    public boolean vip;                         //是否是VIP专享
    public String extraInfo;                    //扩展信息
    public int module;                          //所属模块，下载时记为110
    public boolean canComment;                  //是否可以评论

    /**
     * Exact negation of isVideoType; both must list the same three codes, or an item could count
     * as both or neither.
     */
    public boolean isNotVideoType() {
        return musicType != 111 && musicType != 114 && musicType != 116;
    }

    /**
     * Whether the player prepares the item from its article detail: one it may play that is no
     * video or radio item (those keep the type and play address their lists gave them).
     */
    public boolean isPlayable() {
        // canPlay true with musicType 111 gives false; canPlay true with any code outside 111, 114
        // and 116 gives true.
        return canPlay && isNotVideoType();
    }

    public boolean isVideoType() {
        return musicType == 111 || musicType == 114 || musicType == 116;
    }

    /**
     * Accepts exactly the codes 1 through 5; 0, the value in a fresh model, and anything above 5
     * return false.
     */
    public boolean isValidSourceType() {
        return sourceType == 1 ||
                sourceType == 2 ||
                sourceType == 3 ||
                sourceType == 4 ||
                sourceType == 5;
    }

    /**
     * Leaves every field at its Java default except sortIndex, which keeps Integer.MAX_VALUE.
     */
    public MusicModel() {
    }

    /**
     * Reads fields in the same order and with the same types that writeToParcel wrote; a new field
     * must go at the same position in both, or every later field is read from the wrong bytes.
     */
    protected MusicModel(Parcel in) {
        // readValue restores the boxed id including null, matching writeValue, and the cast lets
        // null through.
        musicId = (Long) in.readValue(Long.class.getClassLoader());
        lessonWhaleId = in.readString();
        courseId = in.readString();
        articleWhaleId = in.readString();
        lessonId = in.readString();
        articleId = in.readString();
        articleTitle = in.readString();
        articleImgUrl = in.readString();
        lessonTitle = in.readString();
        lessonImgUrl = in.readString();
        lessonDesc = in.readString();
        musicType = in.readInt();
        sourceType = in.readInt();
        // currentProgress is an int while currentDuration and the seek and whole values are longs;
        // swapping readInt and readLong here would shift every later read.
        currentProgress = in.readInt();
        currentDuration = in.readLong();
        seekPosFromNet = in.readLong();
        seekProgressFromNet = in.readFloat();
        bufferProgress = in.readInt();
        wholeDuration = in.readLong();
        wholeSize = in.readLong();
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        last = in.readByte() != 0;
        urlOnline = in.readString();
        urlDownload = in.readString();
        videoUrl = in.readString();
        videoM3u8Url = in.readString();
        localPath = in.readString();
        sortIndex = in.readInt();
        shareUrl = in.readString();
        shareCount = in.readInt();
        detailUrl = in.readString();
        listenId = in.readString();
        lastPlayTime = in.readLong();
        priceLevel = in.readInt();
        canPlay = in.readByte() != 0;
        playRightType = in.readInt();
        noRightType = in.readInt();
        cannotPlayType = in.readInt();
        cannotPlayText = in.readString();
        // Nested Parcelables are read with their own class loaders; a null written by
        // writeParcelable reads back as null.
        scInfo = in.readParcelable(ShenceDataInfo.class.getClassLoader());
        played = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        bookType = in.readParcelable(BookTypeInfo.class.getClassLoader());
        priority = in.readInt();
        downloaded = in.readByte() != 0;
        offline = in.readByte() != 0;
        vip = in.readByte() != 0;
        extraInfo = in.readString();
        module = in.readInt();
        canComment = in.readByte() != 0;
    }

    /**
     * Takes wholeDuration, wholeSize and last before urlOnline, an order that differs from the
     * field declarations, so positional arguments must follow this signature. It leaves
     * seekPosFromNet, seekProgressFromNet, bufferProgress, detailUrl, listenId, lastPlayTime,
     * cannotPlayText, scInfo, bookType, module and canComment at their defaults.
     */
    public MusicModel(Long musicId, String lessonWhaleId, String courseId, String articleWhaleId, String lessonId, String articleId, String articleTitle, String articleImgUrl, String lessonTitle, String lessonImgUrl, String lessonDesc, int musicType, int sourceType, int currentProgress, long currentDuration, long wholeDuration, long wholeSize, boolean last, String urlOnline, String urlDownload, String videoUrl, String videoM3u8Url, String localPath, int sortIndex, String shareUrl, int shareCount, int priceLevel, boolean canPlay, int playRightType, int noRightType, int cannotPlayType, boolean played, long startTime, long endTime, int priority, boolean downloaded, boolean offline, boolean vip, String extraInfo) {
        this.musicId = musicId;
        this.lessonWhaleId = lessonWhaleId;
        this.courseId = courseId;
        this.articleWhaleId = articleWhaleId;
        this.lessonId = lessonId;
        this.articleId = articleId;
        this.articleTitle = articleTitle;
        this.articleImgUrl = articleImgUrl;
        this.lessonTitle = lessonTitle;
        this.lessonImgUrl = lessonImgUrl;
        this.lessonDesc = lessonDesc;
        this.musicType = musicType;
        this.sourceType = sourceType;
        this.currentProgress = currentProgress;
        this.currentDuration = currentDuration;
        this.wholeDuration = wholeDuration;
        this.wholeSize = wholeSize;
        this.last = last;
        this.urlOnline = urlOnline;
        this.urlDownload = urlDownload;
        this.videoUrl = videoUrl;
        this.videoM3u8Url = videoM3u8Url;
        this.localPath = localPath;
        this.sortIndex = sortIndex;
        this.shareUrl = shareUrl;
        this.shareCount = shareCount;
        this.priceLevel = priceLevel;
        this.canPlay = canPlay;
        this.playRightType = playRightType;
        this.noRightType = noRightType;
        this.cannotPlayType = cannotPlayType;
        this.played = played;
        this.startTime = startTime;
        this.endTime = endTime;
        this.priority = priority;
        this.downloaded = downloaded;
        this.offline = offline;
        this.vip = vip;
        this.extraInfo = extraInfo;
    }

    /**
     * Sets only the article identity and title; because equality uses articleWhaleId alone, such a
     * model equals a fully populated one with the same id, so it can find that model through
     * equals-based lookups such as List.indexOf.
     */
    public MusicModel(String articleWhaleId, String articleId, String articleTitle) {
        this.articleWhaleId = articleWhaleId;
        this.articleId = articleId;
        this.articleTitle = articleTitle;
    }

    /**
     * Sets no articleWhaleId, so any two models built this way are equal whatever their articleId:
     * TextUtils.equals treats two nulls as equal and hashCode returns 0 for both. coverImg is
     * stored as articleImgUrl.
     */
    public MusicModel(String articleId, String lessonId, String articleTitle, String urlDownload, String coverImg, long wholeSize, int musicType) {
        this.articleId = articleId;
        this.lessonId = lessonId;
        this.articleTitle = articleTitle;
        this.urlDownload = urlDownload;
        this.articleImgUrl = coverImg;
        this.wholeSize = wholeSize;
        this.musicType = musicType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        // No bounds are applied; setting Integer.MAX_VALUE restores the initial value.
        this.sortIndex = sortIndex;
    }

    /**
     * Boxed, so it can be null; unlike most state it is private and reached only through its
     * accessors, the full constructor and the parcel.
     */
    private Long musicId;

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public long getWholeDuration() {
        return wholeDuration;
    }

    public void setWholeDuration(long wholeDuration) {
        this.wholeDuration = wholeDuration;
    }

    public String getUrlOnline() {
        return urlOnline;
    }

    public void setUrlOnline(String urlOnline) {
        this.urlOnline = urlOnline;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getArticleWhaleId() {
        return articleWhaleId;
    }

    public void setArticleWhaleId(String articleWhaleId) {
        // Changes equality and the hash code, so calling it on a model held in a HashSet or used
        // as a HashMap key leaves that entry unfindable.
        this.articleWhaleId = articleWhaleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getLessonImgUrl() {
        return lessonImgUrl;
    }

    public void setLessonImgUrl(String lessonImgUrl) {
        this.lessonImgUrl = lessonImgUrl;
    }

    /**
     * getClass rather than instanceof means a subclass instance never equals a plain MusicModel;
     * progress, URLs and rights are ignored here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MusicModel that = (MusicModel) o;

        return TextUtils.equals(articleWhaleId, that.articleWhaleId);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return articleWhaleId != null ? articleWhaleId.hashCode() : 0;
    }

    public long getWholeSize() {
        return wholeSize;
    }

    public void setWholeSize(long wholeSize) {
        this.wholeSize = wholeSize;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public void setArticleId(String articleId) {
        // Changing articleId alone leaves equals and hashCode unchanged.
        this.articleId = articleId;
    }

    public String getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonDesc() {
        return lessonDesc;
    }

    public void setLessonDesc(String lessonDesc) {
        this.lessonDesc = lessonDesc;
    }

    @Override
    public String toString() {
        // Some log keys differ from field names, such as currtProgress, wholeDura and mDetailUrl,
        // so search logs by these keys; scInfo is printed through its own toString or as null.
        return "MusicModel{" +
                "lessonWhaleId='" + lessonWhaleId + '\'' +
                ", articleWhaleId='" + articleWhaleId + '\'' +
                ", articleId='" + articleId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", lessonTitle='" + lessonTitle + '\'' +
                ", localPath='" + localPath + '\'' +
                ", articleImgUrl='" + articleImgUrl + '\'' +
                ", musicType=" + musicType +
                ", currtProgress=" + currentProgress +
                ", currtDuration=" + currentDuration +
                ", seekPosFromNet=" + seekPosFromNet +
                ", seekProgressFromNet=" + seekProgressFromNet +
                ", bufferProgress=" + bufferProgress +
                ", isLast=" + last +
                ", wholeDura=" + wholeDuration +
                ", wholeSize=" + wholeSize +
                ", urlOnline='" + urlOnline + '\'' +
                ", urlDownload='" + urlDownload + '\'' +
                ", lessonDesc='" + lessonDesc + '\'' +
                ", mDetailUrl='" + detailUrl + '\'' +
                ", mListenId='" + listenId + '\'' +
                ", mVideoUrl='" + videoUrl + '\'' +
                ", mVideoM3u8Url='" + videoM3u8Url + '\'' +
                ", canPlay='" + canPlay + '\'' +
                ", playRightType='" + playRightType + '\'' +
                ", noRightType='" + noRightType + '\'' +
                ", scInfo='" + (scInfo != null? scInfo.toString() : "null") + '\'' +
                '}';
    }
    /**
     * A shorter form that, unlike toString, includes cannotPlayType and cannotPlayText but omits
     * URLs, progress and rights.
     */
    public String toDebugString() {
        return "{articleWhaleId=" + articleWhaleId + ", articleId=" + articleId + ", articleTitle=" + articleTitle +
                ", musicType=" + musicType + ", lessonWhaleId=" + lessonWhaleId  + ", lessonId=" + lessonId +
                ", lessonTitle=" + lessonTitle  + ", lessonDesc=" + lessonDesc + ", cannotPlayType=" + cannotPlayType +
                ", cannotPlayText=" + cannotPlayText + "}";
    }

    public int getMusicType() {
        return musicType;
    }

    /**
     * Any int is stored; only the three codes in isVideoType decide whether the item counts as
     * video.
     */
    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoM3u8Url() {
        return videoM3u8Url;
    }

    public void setVideoM3u8Url(String videoM3u8Url) {
        this.videoM3u8Url = videoM3u8Url;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(int priceLevel) {
        this.priceLevel = priceLevel;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * Changing this flips isPlayable for non-video items, since that check reads the field
     * directly.
     */
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public int getPlayRightType() {
        return playRightType;
    }

    public void setPlayRightType(int playRightType) {
        this.playRightType = playRightType;
    }

    public int getNoRightType() {
        return noRightType;
    }

    public void setNoRightType(int noRightType) {
        this.noRightType = noRightType;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLessonWhaleId() {
        return lessonWhaleId;
    }

    public void setLessonWhaleId(String lessonWhaleId) {
        this.lessonWhaleId = lessonWhaleId;
    }

    public int getCannotPlayType() {
        return cannotPlayType;
    }

    public void setCannotPlayType(int cannotPlayType) {
        this.cannotPlayType = cannotPlayType;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * No range check here; isValidSourceType is what rejects codes outside 1 to 5.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getArticleImgUrl() {
        return articleImgUrl;
    }

    public void setArticleImgUrl(String articleImgUrl) {
        this.articleImgUrl = articleImgUrl;
    }

    /**
     * This write order is the format the parcel constructor reads back; musicId goes first through
     * writeValue so a null id survives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(musicId);
        dest.writeString(lessonWhaleId);
        dest.writeString(courseId);
        dest.writeString(articleWhaleId);
        dest.writeString(lessonId);
        dest.writeString(articleId);
        dest.writeString(articleTitle);
        dest.writeString(articleImgUrl);
        dest.writeString(lessonTitle);
        dest.writeString(lessonImgUrl);
        dest.writeString(lessonDesc);
        dest.writeInt(musicType);
        dest.writeInt(sourceType);
        dest.writeInt(currentProgress);
        dest.writeLong(currentDuration);
        dest.writeLong(seekPosFromNet);
        dest.writeFloat(seekProgressFromNet);
        dest.writeInt(bufferProgress);
        dest.writeLong(wholeDuration);
        dest.writeLong(wholeSize);
        dest.writeByte(last ? (byte) 1 : (byte) 0);
        dest.writeString(urlOnline);
        dest.writeString(urlDownload);
        dest.writeString(videoUrl);
        dest.writeString(videoM3u8Url);
        dest.writeString(localPath);
        dest.writeInt(sortIndex);
        dest.writeString(shareUrl);
        dest.writeInt(shareCount);
        dest.writeString(detailUrl);
        dest.writeString(listenId);
        dest.writeLong(lastPlayTime);
        dest.writeInt(priceLevel);
        dest.writeByte(canPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(playRightType);
        dest.writeInt(noRightType);
        dest.writeInt(cannotPlayType);
        dest.writeString(cannotPlayText);
        // flags are passed on so nested Parcelables see the same write context.
        dest.writeParcelable(scInfo, flags);
        dest.writeByte(played ? (byte) 1 : (byte) 0);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(bookType, flags);
        dest.writeInt(priority);
        dest.writeByte(downloaded ? (byte) 1 : (byte) 0);
        dest.writeByte(offline ? (byte) 1 : (byte) 0);
        dest.writeByte(vip ? (byte) 1 : (byte) 0);
        dest.writeString(extraInfo);
        dest.writeInt(module);
        dest.writeByte(canComment ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special objects such as file descriptors in the written
        // contents.
        return 0;
    }

    /**
     * The Parcelable framework finds this public static field by name to rebuild instances;
     * createFromParcel delegates to the protected parcel constructor and newArray returns an array
     * of nulls.
     */
    public static final Parcelable.Creator<MusicModel> CREATOR = new Parcelable.Creator<MusicModel>() {
        @Override
        public MusicModel createFromParcel(Parcel in) {
            return new MusicModel(in);
        }

        @Override
        public MusicModel[] newArray(int size) {
            return new MusicModel[size];
        }
    };

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Accepts any int; nothing here keeps it in step with currentDuration or wholeDuration.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Stores the string as given; it is parcelled but appears in neither toString nor
     * toDebugString.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}

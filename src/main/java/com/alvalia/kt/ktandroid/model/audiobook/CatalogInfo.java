/*
 * Models one catalog entry of a course or e-book: media URLs, duration, purchase, trial and lock
 * flags, e-book position fields and UI state such as isPlaying, isClick and rectF. Private fields
 * are reached through plain getters and setters. The span getters turn articleName into 14dp text,
 * colored by playback state or indented by catalog level. Instances cross Android component
 * boundaries as a Parcelable, so writeToParcel and the Parcel constructor must handle fields in
 * exactly the same order and types. The public fields whaleId, haveDetail, allowedDownload and
 * trialDuration are not part of that stream.
 */
package com.alvalia.kt.ktandroid.model.audiobook;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.alvalia.kt.corelibrary.util.DurationFormatUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

public class CatalogInfo implements Parcelable {
    private int index;
    private boolean isPurchased;
    private int totalCount;
    private String articleId;
    private String articleName;
    private String lessonName;
    private String url;
    private String urlM3u8;
    private String urlCompressed;
    private long duration;
    private int fileSize;
    private boolean isTry;
    private String imgUrl;
    private String detailUrl;
    private boolean isPlaying;
    /**
     * Carried through the parcel like the other fields. A null value is allowed, because
     * Parcel.writeParcelable writes a null marker for it.
     */
    private RectF rectF;
    private boolean isClick;
    private boolean isCover;
    private String coverUrl;
    private boolean isLock;
    private int punchType;
    private boolean isToday;
    private String epubId;
    private String epubHref;
    private boolean canRead;
    private int catalogLevel;
    private boolean canPlay;
    private int cannotPlayType;
    /**
     * Must be Parcelable, since writeToParcel passes it to writeParcelable; it may be null for the
     * same reason as rectF.
     */
    private ShenceDataInfo shenceDataInfo;
    private int day;
    //目录的排序
    private int sortIndex;
    //该课程所属的 whaleId
    public String whaleId;
    //该课程是否含有细目
    public boolean haveDetail;
    //该课程是否支持离线下载
    public int allowedDownload;
    //该课程试学的时长
    public long trialDuration;

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Shows articleName at 14dp in color_7293cb while isPlaying is true, otherwise in
     * color_151515. The span only reflects isPlaying at call time, so setPlaying must run before
     * the text is rebuilt.
     */
    public SpannableStringBuilder getCatalogNameSpan() {
        SpanUtils spanUtils = new SpanUtils();

        if (this.isPlaying) {
            spanUtils.append(articleName).setFontSize(DensityUtil2.dpToPx(14.0F)).setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_7293cb));
        } else {
            spanUtils.append(articleName).setFontSize(DensityUtil2.dpToPx(14.0F)).setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_151515));
        }

        return spanUtils.create();
    }

    /**
     * The indent is fixed rather than growing with depth. A level 3 entry gets the same prefix as
     * level 2, and levels 0 and 1 get none.
     */
    public SpannableStringBuilder getEBookCatalogNameSpan() {
        SpanUtils spanUtils = new SpanUtils();

        // 子级目录缩进两个全角空格
        if (catalogLevel > 1) {
            spanUtils.append("\u3000\u3000");
        }

        spanUtils.append(articleName).setFontSize(DensityUtil2.dpToPx(14.0F)).setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_151515));

        return spanUtils.create();
    }

    /**
     * Same size and color as getEBookCatalogNameSpan, but catalogLevel is ignored.
     */
    public SpannableStringBuilder getEBookWithoutIndentCatalogNameSpan() {
        SpanUtils spanUtils = new SpanUtils();

        spanUtils.append(articleName).setFontSize(DensityUtil2.dpToPx(14.0F)).setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_151515));

        return spanUtils.create();
    }

    public ShenceDataInfo getShenceDataInfo() {
        return shenceDataInfo;
    }

    public void setShenceDataInfo(ShenceDataInfo shenceDataInfo) {
        this.shenceDataInfo = shenceDataInfo;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    /**
     * Delegates all formatting to DurationFormatUtils.formatDuration, passing the duration field
     * unchanged.
     */
    public String getAudioDurationString() {
        return DurationFormatUtils.formatDuration(duration);
    }


    /**
     * Leaves every field at its Java default (null, false or 0) until setters or the public fields
     * fill it.
     */
    public CatalogInfo() {
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlM3u8() {
        return urlM3u8;
    }

    public void setUrlM3u8(String urlM3u8) {
        this.urlM3u8 = urlM3u8;
    }

    public String getUrlCompressed() {
        return urlCompressed;
    }

    public void setUrlCompressed(String urlCompressed) {
        this.urlCompressed = urlCompressed;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isTry() {
        return isTry;
    }

    public void setTry(boolean aTry) {
        isTry = aTry;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public int getPunchType() {
        return punchType;
    }

    public void setPunchType(int punchType) {
        this.punchType = punchType;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getEpubId() {
        return epubId;
    }

    public void setEpubId(String epubId) {
        this.epubId = epubId;
    }

    public String getEpubHref() {
        return epubHref;
    }

    public void setEpubHref(String epubHref) {
        this.epubHref = epubHref;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public int getCatalogLevel() {
        return catalogLevel;
    }

    public void setCatalogLevel(int catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public int getCannotPlayType() {
        return cannotPlayType;
    }

    public void setCannotPlayType(int cannotPlayType) {
        this.cannotPlayType = cannotPlayType;
    }

    /**
     * Zero tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0, and read back with any nonzero byte meaning
     * true. A new field must be written here and read at the same position in CatalogInfo(Parcel),
     * or every later read is shifted onto the wrong bytes. sortIndex is the last value in the
     * stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeByte(this.isPurchased ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalCount);
        dest.writeString(this.articleId);
        dest.writeString(this.articleName);
        dest.writeString(this.lessonName);
        dest.writeString(this.url);
        dest.writeString(this.urlM3u8);
        dest.writeString(this.urlCompressed);
        dest.writeLong(this.duration);
        dest.writeInt(this.fileSize);
        dest.writeByte(this.isTry ? (byte) 1 : (byte) 0);
        dest.writeString(this.imgUrl);
        dest.writeString(this.detailUrl);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name before the data, which is why the reader passes
        // RectF's class loader.
        dest.writeParcelable(this.rectF, flags);
        dest.writeByte(this.isClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCover ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverUrl);
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.punchType);
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
        dest.writeString(this.epubId);
        dest.writeString(this.epubHref);
        dest.writeByte(this.canRead ? (byte) 1 : (byte) 0);
        dest.writeInt(this.catalogLevel);
        dest.writeByte(this.canPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cannotPlayType);
        // As with rectF, the reader must pass ShenceDataInfo's class loader so the recorded class
        // can be found.
        dest.writeParcelable(this.shenceDataInfo, flags);
        dest.writeInt(this.day);
        dest.writeInt(this.sortIndex);
    }

    /**
     * Rebuilds an instance in the write order above. whaleId, haveDetail, allowedDownload and
     * trialDuration are never read here, so a copy made from a parcel has them as null, false, 0
     * and 0.
     */
    protected CatalogInfo(Parcel in) {
        this.index = in.readInt();
        this.isPurchased = in.readByte() != 0;
        this.totalCount = in.readInt();
        this.articleId = in.readString();
        this.articleName = in.readString();
        this.lessonName = in.readString();
        this.url = in.readString();
        this.urlM3u8 = in.readString();
        this.urlCompressed = in.readString();
        this.duration = in.readLong();
        this.fileSize = in.readInt();
        this.isTry = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.detailUrl = in.readString();
        this.isPlaying = in.readByte() != 0;
        this.rectF = in.readParcelable(RectF.class.getClassLoader());
        this.isClick = in.readByte() != 0;
        this.isCover = in.readByte() != 0;
        this.coverUrl = in.readString();
        this.isLock = in.readByte() != 0;
        this.punchType = in.readInt();
        this.isToday = in.readByte() != 0;
        this.epubId = in.readString();
        this.epubHref = in.readString();
        this.canRead = in.readByte() != 0;
        this.catalogLevel = in.readInt();
        this.canPlay = in.readByte() != 0;
        this.cannotPlayType = in.readInt();
        this.shenceDataInfo = in.readParcelable(ShenceDataInfo.class.getClassLoader());
        this.day = in.readInt();
        this.sortIndex = in.readInt();
    }

    /**
     * Required by the Parcelable contract. Android calls it to recreate single CatalogInfo objects
     * through the protected constructor, and to size arrays of them.
     */
    public static final Parcelable.Creator<CatalogInfo> CREATOR = new Parcelable.Creator<CatalogInfo>() {
        @Override
        public CatalogInfo createFromParcel(Parcel source) {
            return new CatalogInfo(source);
        }

        @Override
        public CatalogInfo[] newArray(int size) {
            return new CatalogInfo[size];
        }
    };
}

/*
 * A parcelable record of one downloadable item (audio, video or e-book) that holds its source URL,
 * display names, cover images, ordering and purchase details, plus runtime progress, selection and
 * download state. Static converters build it from music, video, article and bookshelf models, and
 * turn it back into the video, music and e-book detail types used for playback and reading. Two
 * records are equal when their linkUrl matches, so collections treat one URL as one download. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.alvalia.kt.ktandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfItem;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.utils.DownloadPathUtils;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.util.util.FileUtils;
import com.evviro.player.model.VideoModel;

import java.util.Comparator;

/**
 * 下载任务模型
 */
public class DownloadModel implements Parcelable {

    /**
     * Nullable record id, set only through setId or the full constructor; it is parcelled with
     * writeValue so that a null id survives the round trip.
     */
    private Long id;
    @Expose
    public String articleId;
    @Expose
    public String lessonId;
    @Expose
    public String lessonName;
    @Expose
    public String lessonPoster;
    @Expose
    public String poster;
    @Expose
    public String articleName;
    @Expose
    public int musicType;
    @Expose
    public String linkUrl;
    @Expose
    public long size;
    @Expose
    public boolean isAudio;
    @Expose
    public boolean isEbook;
    @Expose
    public boolean isHide;
    /**
     * Defaults to Integer.MAX_VALUE, so a record built without an explicit index sorts after every
     * record that has one under DownloadComparator.
     */
    @Expose
    public int sortIndex = Integer.MAX_VALUE;
    @Expose
    public String code;
    /**
     * Defaults to Integer.MAX_VALUE when unset; only the e-book constructor, the full constructor
     * and the parcel constructor assign it.
     */
    @Expose
    public int shouldBuyChapterIndex = Integer.MAX_VALUE;
    @Expose
    public boolean isPurchased;
    @Expose
    public int lessonPrice;
    @Expose
    public String author;

    public int progress;

    //是否选中
    public boolean isSelected;

    /**
     * Current download state, or null when unknown; it is parcelled as the enum ordinal, with -1
     * for null.
     */
    private DownloadEvent.DownloadState status;

    /**
     * Measures the file actually on disk at the local path derived from linkUrl, so the result can
     * differ from the size field while a download is unfinished.
     */
    public String getDownloadedFormatSize() {
        return StringUtils.formatSize(FileUtils.getFileSize(DownloadPathUtils.getLocalPath(linkUrl)));
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isEbook() {
        return isEbook;
    }

    public void setEbook(boolean ebook) {
        isEbook = ebook;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getLessonPoster() {
        return lessonPoster;
    }

    public void setLessonPoster(String lessonPoster) {
        this.lessonPoster = lessonPoster;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadEvent.DownloadState getStatus() {
        return status;
    }

    public void setStatus(DownloadEvent.DownloadState status) {
        this.status = status;
    }


    /**
     * Orders records by ascending sortIndex, so unset indices (Integer.MAX_VALUE) go last and
     * e-books built with index 0 go first.
     */
    public static class DownloadComparator implements Comparator<DownloadModel> {
        @Override
        public int compare(DownloadModel t0, DownloadModel t1) {
            // Compares directly instead of subtracting, because a subtraction such as
            // Integer.MAX_VALUE - (-1) would overflow and flip the sign.
            if (t0.sortIndex > t1.sortIndex) {
                return 1;
            } else if (t0.sortIndex == t1.sortIndex) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * Leaves every field at its default, including sortIndex and shouldBuyChapterIndex at
     * Integer.MAX_VALUE and status at null.
     */
    public DownloadModel() {

    }

    /**
     * Sets only the basic fields; sortIndex, musicType, the lesson name and poster, and the e-book
     * fields keep their defaults.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
    }

    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, int musicType) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.musicType = musicType;
    }

    /**
     * Like the seven-argument form plus lesson name and poster; musicType stays 0 and sortIndex
     * stays Integer.MAX_VALUE.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId,
                         String lessonName, String lessonPoster) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
    }

    /**
     * Used by videoConverToDownloadModel; musicType stays 0 and isAudio comes from the caller.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, String lessonName, String lessonPoster, int sortIndex) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
        this.sortIndex = sortIndex;
    }

    /**
     * Used by musciConverToDownloadModel; this takes the same values as the 11-argument
     * constructor below with sortIndex and musicType placed in the other order, so the two ints
     * must be passed in this signature's order.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, String lessonName, String lessonPoster, int sortIndex, int musicType) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
        this.sortIndex = sortIndex;
        this.musicType = musicType;
    }

    /**
     * Takes musicType before lessonName and lessonPoster; unlike the nearby overloads it leaves
     * sortIndex at Integer.MAX_VALUE.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, int musicType, String lessonName, String lessonPoster) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
        this.musicType = musicType;
    }

    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, int musicType, String lessonName, String lessonPoster, int sortIndex) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
        this.musicType = musicType;
        this.sortIndex = sortIndex;
    }

    /**
     * The only short-form constructor that also sets isHide; the e-book fields keep their
     * defaults.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, int musicType, String lessonName, String lessonPoster, int sortIndex, boolean isHide) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
        this.musicType = musicType;
        this.sortIndex = sortIndex;
        this.isHide = isHide;
    }

    /**
     * E-book form, used by ebookDownloadInfoConverToDownloadModel; musicType stays 0.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, String lessonName, String lessonPoster, int sortIndex, String code, int shouldBuyChapterIndex, boolean isPurchased, boolean isHide, boolean isEbook, int lessonPrice, String author) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.linkUrl = linkUrl;
        this.poster = poster;
        this.size = size;
        this.isAudio = isAudio;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
        this.sortIndex = sortIndex;
        this.isHide = isHide;
        this.isEbook = isEbook;
        this.code = code;
        this.shouldBuyChapterIndex = shouldBuyChapterIndex;
        this.isPurchased = isPurchased;
        this.lessonPrice = lessonPrice;
        this.author = author;
    }

    public static DownloadModel musciConverToDownloadModel(MusicModel mm) {
        // Marks the result as audio and uses urlDownload when it is non-empty, otherwise
        // urlOnline; for example an empty urlDownload and an online URL give that online URL as
        // linkUrl.
        DownloadModel downloadModel = new DownloadModel(
                mm.getArticleId(),
                mm.articleTitle,
                !StringUtils.isEmpty(mm.urlDownload) ? mm.urlDownload : mm.urlOnline,
                mm.getArticleImgUrl(),
                mm.getWholeSize(),
                true,
                mm.getLessonId(),
                mm.getLessonTitle(),
                mm.getLessonImgUrl(),
                mm.sortIndex,
                mm.musicType
        );
        return downloadModel;
    }

    /**
     * Marks the result as non-audio and prefers compressedUrl over url when it is non-empty;
     * sortOrder becomes sortIndex and musicType stays 0.
     */
    public static DownloadModel videoConverToDownloadModel(VideoModel vm) {
        DownloadModel downloadModel = new DownloadModel(
                vm.articleId,
                vm.title,
                !StringUtils.isEmpty(vm.compressedUrl) ? vm.compressedUrl : vm.url,
                vm.thumbUrl,
                vm.wholeSize,
                false,
                vm.lessonId,
                vm.lessonName,
                vm.lessonPoster,
                vm.sortOrder
        );
        return downloadModel;
    }

    /**
     * Maps productId to lessonId, titleAlt to lessonName, coverUrl to lessonPoster and productType
     * to lessonPrice, and fixes sortIndex at 0; the caller supplies isHide and isEbook, and
     * isAudio is always false.
     */
    public static DownloadModel ebookDownloadInfoConverToDownloadModel(BookShelfItem ebookDownloadInfo, boolean isHide, boolean isEbook) {
        DownloadModel model = new DownloadModel(
                ebookDownloadInfo.getId(),
                ebookDownloadInfo.getTitle(),
                ebookDownloadInfo.getUrl(),
                ebookDownloadInfo.getImgUrl(),
                ebookDownloadInfo.getSize(),
                false,
                ebookDownloadInfo.getProductId(),
                ebookDownloadInfo.getTitleAlt(),
                ebookDownloadInfo.getCoverUrl(),
                0,
                ebookDownloadInfo.getCode(),
                ebookDownloadInfo.getShouldBuyChapterIndex(),
                ebookDownloadInfo.isPurchased(),
                isHide,
                isEbook,
                ebookDownloadInfo.getProductType(),
                ebookDownloadInfo.getAuthor()
        );
        return model;
    }

    /**
     * isAudio is true only when the article type is AUDIO, the compressed URL wins when it is
     * non-empty, and the caller's musicType is stored as given.
     */
    public static DownloadModel articleConverToDownloadModel(ArticleDetailModel ad, int musicType) {
        DownloadModel downloadModel = new DownloadModel(
                ad.getArticleId(),
                ad.getArticleTitle(),
                !StringUtils.isEmpty(ad.getCompressedUrl()) ? ad.getCompressedUrl() : ad.getArticleUrl(),
                ad.getArticleImage(),
                ad.getSize(),
                ad.getArticleType() == ArticleDetailModel.ArticleType.AUDIO,
                ad.getLessonId(),
                musicType,
                ad.getLessonName(),
                ad.getLessonPoster(),
                ad.sortIndex
        );
        return downloadModel;
    }

    /**
     * Returns null for a null input; otherwise only ids, name, link and poster carry over.
     */
    public static VideoModel transDownloadModel2VideoModel(DownloadModel downloadModel) {
        if (downloadModel != null) {
            return new VideoModel(
                    downloadModel.articleId,
                    downloadModel.getLessonId(),
                    downloadModel.getArticleName(),
                    downloadModel.getLinkUrl(),
                    downloadModel.getPoster()
            );
        }
        return null;
    }

    /**
     * Returns null for a null input; size and musicType carry over together with the ids, name,
     * link and poster.
     */
    public static MusicModel transDownloadModel2MusicModel(DownloadModel downloadModel) {
        if (downloadModel != null) {
            return new MusicModel(
                    downloadModel.articleId,
                    downloadModel.getLessonId(),
                    downloadModel.getArticleName(),
                    downloadModel.getLinkUrl(),
                    downloadModel.getPoster(),
                    downloadModel.getSize(),
                    downloadModel.getMusicType()
            );
        }
        return null;
    }

    /**
     * Returns null for a null input; the lesson fields fill the e-book detail, and linkUrl becomes
     * its urlCompress.
     */
    public static SafeEBookDetail transDownloadModel2SafeEbookDetail(DownloadModel downloadModel) {
        if (downloadModel != null) {
            SafeEBookDetail detail = new SafeEBookDetail();
            detail.urlCompress = downloadModel.linkUrl;
            detail.code = downloadModel.code;
            detail.isPurchase = downloadModel.isPurchased;
            detail.shouldBuyChapterIndex = downloadModel.shouldBuyChapterIndex;
            detail.imgUrl = downloadModel.lessonPoster;
            // lessonId is held as a String here but the detail takes the result of
            // StringUtils.parseNumber on it.
            detail.lessonId = StringUtils.parseNumber(downloadModel.lessonId);
            detail.title = downloadModel.lessonName;
            // The int price is turned into its decimal text, so a lessonPrice of 0 becomes "0".
            detail.lessonPrice = String.valueOf(downloadModel.lessonPrice);
            detail.author = downloadModel.author;
            return detail;
        }
        return null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public long getSize() {
        return size;
    }

    public boolean getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(boolean audio) {
        isAudio = audio;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean getIsEbook() {
        return isEbook;
    }

    public void setIsEbook(boolean ebook) {
        isEbook = ebook;
    }

    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean hide) {
        isHide = hide;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getShouldBuyChapterIndex() {
        return shouldBuyChapterIndex;
    }

    public void setShouldBuyChapterIndex(int shouldBuyChapterIndex) {
        this.shouldBuyChapterIndex = shouldBuyChapterIndex;
    }

    public boolean getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public int getLessonPrice() {
        return lessonPrice;
    }

    public void setLessonPrice(int lessonPrice) {
        this.lessonPrice = lessonPrice;
    }



    /**
     * Identity is the download URL alone: two records with the same linkUrl are equal whatever
     * their other fields hold, and two null URLs are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof DownloadModel)) {
            return false;
        }
        DownloadModel dm = (DownloadModel) o;
        return linkUrl == null ? dm.getLinkUrl() == null : linkUrl.equals(dm.getLinkUrl());
    }

    /**
     * Hashes only linkUrl, with 0 for null, to match equals so that hash-based collections keep
     * one entry per URL.
     */
    @Override
    public int hashCode() {
        return linkUrl == null ? 0 : linkUrl.hashCode();
    }

    public DownloadModel(Long id, String articleId, String lessonId, String lessonName, String lessonPoster, String poster, String articleName, int musicType, String linkUrl, long size, boolean isAudio, boolean isEbook, boolean isHide, int sortIndex, String code, int shouldBuyChapterIndex, boolean isPurchased, int lessonPrice, String author) {
        this.id = id;
        this.articleId = articleId;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.lessonPoster = lessonPoster;
        this.poster = poster;
        this.articleName = articleName;
        this.musicType = musicType;
        this.linkUrl = linkUrl;
        this.size = size;
        this.isAudio = isAudio;
        this.isEbook = isEbook;
        this.isHide = isHide;
        this.sortIndex = sortIndex;
        this.code = code;
        this.shouldBuyChapterIndex = shouldBuyChapterIndex;
        this.isPurchased = isPurchased;
        this.lessonPrice = lessonPrice;
        this.author = author;
    }

    /**
     * 为了实现Parcelable方法
     */
    protected DownloadModel(Parcel in) {
        // Reads the values back in the same order and with the same types that writeToParcel
        // writes them; adding, removing or reordering a field on one side only shifts every later
        // read.
        id = (Long) in.readValue(Long.class.getClassLoader());
        articleId = in.readString();
        lessonId = in.readString();
        lessonName = in.readString();
        lessonPoster = in.readString();
        poster = in.readString();
        articleName = in.readString();
        musicType = in.readInt();
        linkUrl = in.readString();
        size = in.readLong();
        isAudio = in.readByte() != 0;
        isEbook = in.readByte() != 0;
        isHide = in.readByte() != 0;
        sortIndex = in.readInt();
        code = in.readString();
        shouldBuyChapterIndex = in.readInt();
        isPurchased = in.readByte() != 0;
        lessonPrice = in.readInt();
        author = in.readString();
        progress = in.readInt();
        isSelected = in.readByte() != 0;

        // -1 stands for a null status, and any other value indexes DownloadState.values(), so this
        // works only while the enum's order matches the one used when the parcel was written.
        int tmpStatus = in.readInt();
        status = tmpStatus == -1 ? null : DownloadEvent.DownloadState.values()[tmpStatus];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, which lets a null Long id be written and
        // read back as null.
        dest.writeValue(id);
        dest.writeString(articleId);
        dest.writeString(lessonId);
        dest.writeString(lessonName);
        dest.writeString(lessonPoster);
        dest.writeString(poster);
        dest.writeString(articleName);
        dest.writeInt(musicType);
        dest.writeString(linkUrl);
        dest.writeLong(size);
        dest.writeByte((byte) (isAudio ? 1 : 0));
        dest.writeByte((byte) (isEbook ? 1 : 0));
        dest.writeByte((byte) (isHide ? 1 : 0));
        dest.writeInt(sortIndex);
        dest.writeString(code);
        dest.writeInt(shouldBuyChapterIndex);
        dest.writeByte((byte) (isPurchased ? 1 : 0));
        dest.writeInt(lessonPrice);
        dest.writeString(author);
        // progress, isSelected and status go into the parcel even though they are not @Expose
        // fields, so they survive passing between components.
        dest.writeInt(progress);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        // Writes the enum ordinal, or -1 when status is null, to pair with the check in the parcel
        // constructor.
        dest.writeInt(status == null ? -1 : status.ordinal());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Android uses this Creator to rebuild records and arrays from a Parcel; it must stay public
     * static final and named CREATOR.
     */
    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel in) {
            return new DownloadModel(in);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Creator<DownloadModel> getCREATOR() {
        return CREATOR;
    }
}

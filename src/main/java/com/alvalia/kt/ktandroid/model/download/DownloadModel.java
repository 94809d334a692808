/*
 * Describes one downloadable item, which can be an audio track, a video or an e-book, with the
 * ids, titles, download URL, size, sort position and purchase and right flags that the download
 * list and the players read. Static converters build an item from a MusicModel, VideoModel,
 * BookShelfItem or ArticleDetailModel and pick which source URL becomes linkUrl. Reverse
 * converters rebuild a MusicModel, VideoModel or SafeEBookDetail from a stored item. Identity
 * rests on linkUrl alone, because equals and hashCode look only at that string. The item crosses
 * Android component boundaries as a Parcelable whose read order mirrors its write order, and
 * DownloadComparator orders items by sortIndex.
 */
package com.alvalia.kt.ktandroid.model.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfItem;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.util.util.FileUtils;
import com.evviro.player.model.VideoModel;

import java.util.Comparator;

public class DownloadModel implements Parcelable {

    /**
     * A boxed Long, so it can be null. writeToParcel stores it with writeValue, which records the
     * null as well.
     */
    private Long id;
    @Expose
    public String articleId;
    @Expose
    public String lessonId;
    @Expose
    public String whaleId;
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
     * Starts at Integer.MAX_VALUE, so an item built by the no-arg constructor and never given an
     * index sorts after every indexed item under DownloadComparator.
     */
    @Expose
    public int sortIndex = Integer.MAX_VALUE;
    @Expose
    public String code;

    /**
     * Starts at Integer.MAX_VALUE unless a constructor or setter sets it.
     * transDownloadModel2SafeEbookDetail copies it unchanged.
     */
    @Expose
    public int shouldBuyChapterIndex = Integer.MAX_VALUE;

    @Expose
    public boolean isPurchased;//lesson 是否被购买过
    @Expose
    public int lessonPrice;//lessonprice
    @Expose
    public String author;//作者 电子书才有

    //============ 电子书 音频 双重权限====================
    @Expose
    public int playRightType = 0; // 播放权限 0：未知 1：完全免费 2：购买 3：会员免费 4：非授权数字版
    @Expose
    public int lessonRightType = 0; // 课程权限 0：未知 1：完全免费 2：购买 3：会员免费
    /**
     * Defaults to true, so an item never given play rights is treated as playable.
     * transDownloadModel2MusicModel copies it, together with noRightType as cannotPlayType.
     */
    @Expose
    public boolean canPlay = true; // 电子书才有  播放权限-是否可以播放
    @Expose
    public int noRightType; // 电子书才有  播放权限-不能播放原因类型

    @Expose
    public long lastLearnTime;//最后一次学习时间

    @Expose
    public long articleTotalTime;//总时长

    @Expose
    public long learnProgress;//学习进度

    @Expose
    public long articleType;//课程类型

    public int progress;//下载进度条，这是临时变量，为了方便设置progressBar的
    public boolean isSelected;//是否被编辑选中,临时变量。
    /**
     * Not exposed to Gson. In a Parcel it is stored as its enum ordinal, or -1 when null.
     */
    private PackageDownloadStatus.DownloadState status;

    public static final int LESSON_RIGHT_TYPE_UN_KNOWN = 0; // 课程权限未知
    public static final int LESSON_RIGHT_TYPE_FREE = 1; // 课程权限免费
    public static final int LESSON_RIGHT_TYPE_PURCHASED = 2; // 课程权限已购
    public static final int LESSON_RIGHT_TYPE_MEMBER_FREE = 3; // 课程权限会员免费
    // 播放权限类型
    public static final int PLAY_RIGHT_TYPE_UN_KNOWN = 0; // 未知
    public static final int PLAY_RIGHT_TYPE_FREE = 1; // 完全免费
    public static final int PLAY_RIGHT_TYPE_PURCHASED = 2; // 购买
    public static final int PLAY_RIGHT_TYPE_MEMBER_FREE = 3; // 会员免费
    public static final int PLAY_RIGHT_TYPE_UN_AUTH = 4; //非数字版授权
    public static final int LESSON_RIGHT_TYPE_LISTEN_VIP_FREE = 5; //听课员免费电子书

    /**
     * Video form, used by videoConverToDownloadModel. musicType stays 0, whaleId and code stay
     * null, and the e-book flags stay false.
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
     * Audio form with musicType and whaleId, used by musciConverToDownloadModel.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio, String lessonId, String lessonName, String lessonPoster, int sortIndex, int musicType, String whaleId) {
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
        this.whaleId = whaleId;
    }

    /**
     * The argument order differs from the other constructors: musicType comes right after lessonId
     * and before lessonName. whaleId is not set here, so articleConverToDownloadModel assigns it
     * after construction.
     */
    public DownloadModel(String articleId, String articleName, String linkUrl, String poster, long size, boolean isAudio
            , String lessonId, int musicType, String lessonName, String lessonPoster, int sortIndex) {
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
     * E-book form carrying code, purchase state, price and author. musicType and whaleId are left
     * at their defaults.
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

    /**
     * 音乐实例对象转成下载任务对象
     *
     * @param model
     */
    public static DownloadModel musciConverToDownloadModel(MusicModel model) {
        // The poster prefers the article image and falls back to the lesson image when
        // TextUtils.isEmpty reports the article image as null or "". For example, articleImgUrl ""
        // and lessonImgUrl "x.png" give "x.png".
        String lessonPoster = "";
        if (!TextUtils.isEmpty(model.articleImgUrl)) {
            lessonPoster = model.articleImgUrl;
        } else {
            lessonPoster = model.lessonImgUrl;
        }
        // linkUrl is urlDownload unless StringUtils.isEmptyString treats it as empty, in which
        // case urlOnline is used. isAudio is fixed to true. The local lessonPoster goes into the
        // poster slot, and lessonImgUrl goes into lessonPoster.
        return new DownloadModel(model.getArticleId(), model.articleTitle, StringUtils.isEmptyString(model.urlDownload) ? model.urlOnline : model.urlDownload, lessonPoster, model.getWholeSize(), true, model.getLessonId(), model.getLessonTitle(), model.lessonImgUrl, model.sortIndex, model.musicType, model.articleWhaleId);
    }

    /**
     * 视频实例对象转成下载任务对象
     *
     * @param model
     */
    public static DownloadModel videoConverToDownloadModel(VideoModel model) {
        String url = "";
        // The compressed file is preferred. model.url is used only when compressedUrl counts as
        // empty.
        if (!StringUtils.isEmptyString(model.compressedUrl)) {
            url = model.compressedUrl;
        } else {
            url = model.url;
        }
        // isAudio is false for every item built from a VideoModel.
        return new DownloadModel(model.articleId, model.title, url, model.thumbUrl, model.wholeSize, false, model.lessonId, model.lessonName, model.lessonPoster, model.sortOrder);

    }

    /**
     * 电子书实例化对象转成下载任务对象
     *
     * @param bookItem
     * @param isHide
     * @param isEbook
     */
    public static DownloadModel ebookDownloadInfoConverToDownloadModel(BookShelfItem bookItem, boolean isHide, boolean isEbook) {
        // sortIndex is fixed at 0 and isAudio at false. Whether the item is an e-book or hidden
        // comes from the caller, not from bookItem.
        return new DownloadModel(bookItem.getId(), bookItem.getTitle(), bookItem.getUrl(), bookItem.getImgUrl(), bookItem.getSize(), false, bookItem.getProductId(), bookItem.getTitleAlt(), bookItem.getCoverUrl(), 0, bookItem.getCode(), bookItem.getShouldBuyChapterIndex(), bookItem.isPurchased(), isHide, isEbook, bookItem.getProductType(), bookItem.getAuthor());
    }


    public static DownloadModel articleConverToDownloadModel(ArticleDetailModel model, int musicType) {
        String url = "";
        // As with video, the compressed URL wins over the plain article URL whenever it is
        // non-empty.
        if (!StringUtils.isEmptyString(model.getCompressedUrl())) {
            url = model.getCompressedUrl();
        } else {
            url = model.getArticleUrl();
        }
        // isAudio is true only when the article type is AUDIO. Any other type yields a non-audio
        // item.
        DownloadModel downloadModel = new DownloadModel(model.getArticleId(), model.getArticleTitle(), url, model.getArticleImage(), model.getSize(), model.getArticleType() == ArticleDetailModel.ArticleType.AUDIO ? true : false, model.getLessonId(), musicType, model.getLessonName(), model.getLessonPoster(), model.sortIndex);
        // The 11-argument constructor has no whaleId parameter, so whaleId is filled in here.
        downloadModel.whaleId = model.getWhaleId();
        return downloadModel;
    }

    /**
     * 下载对象转videoModel对象
     *
     * @param model
     * @return
     */
    public static VideoModel transDownloadModel2VideoModel(DownloadModel model) {
        // A null model gives null instead of an exception, and the same holds for the other two
        // reverse converters.
        if (model != null) {
            VideoModel videoModel = new VideoModel(model.articleId, model.getLessonId(), model.getArticleName(), model.getLinkUrl(), model.getPoster());
            // whaleId is passed on as the video's videoId.
            videoModel.videoId = model.whaleId;
            return videoModel;
        }
        return null;
    }

    /**
     * 下载对象转musicModel
     *
     * @param model
     * @return
     */
    public static MusicModel transDownloadModel2MusicModel(DownloadModel model) {
        if (model != null) {
            MusicModel musicModel = new MusicModel(model.articleId, model.getLessonId(), model.getArticleName(), model.getLinkUrl(), model.getPoster(), model.getSize(), model.musicType);
            musicModel.articleWhaleId = model.whaleId;
            musicModel.canPlay = model.canPlay;
            musicModel.cannotPlayType = model.noRightType;
            // localPath is the path DownloadTask.getStoragePath gives for linkUrl.
            // getDownloadedFormatSize measures the same path.
            musicModel.localPath = DownloadTask.getStoragePath(model.linkUrl);
            return musicModel;
        }
        return null;
    }

    /**
     * 下载对象转SafeEBookDetail
     *
     * @param model
     * @return
     */
    public static SafeEBookDetail transDownloadModel2SafeEbookDetail(DownloadModel model) {
        if (model != null) {
            SafeEBookDetail ebookDetail = new SafeEBookDetail();
            // The stored linkUrl becomes urlCompress. Title and image come from the lesson fields,
            // not the article fields.
            ebookDetail.urlCompress = model.linkUrl;
            ebookDetail.code = model.code;
            ebookDetail.isPurchase = model.isPurchased;
            ebookDetail.shouldBuyChapterIndex = model.shouldBuyChapterIndex;
            ebookDetail.imgUrl = model.lessonPoster;
            ebookDetail.lessonId = StringUtils.parseLongSafe(model.lessonId);
            ebookDetail.title = model.lessonName;
            // The int price becomes its decimal text, so 990 becomes "990".
            ebookDetail.lessonPrice = String.valueOf(model.lessonPrice);
            ebookDetail.author = model.author;
            return ebookDetail;
        }
        return null;
    }

    /**
     * Leaves every field at its declared default: sortIndex and shouldBuyChapterIndex are
     * Integer.MAX_VALUE and canPlay is true.
     */
    public DownloadModel() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
     * changing both methods at the same position, or every later value is read into the wrong
     * field.
     */
    protected DownloadModel(Parcel in) {
        // readValue gives back null when writeValue stored a null id.
        id = (Long) in.readValue(Long.class.getClassLoader());
        articleId = in.readString();
        lessonId = in.readString();
        whaleId = in.readString();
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
        playRightType = in.readInt();
        lessonRightType = in.readInt();
        canPlay = in.readByte() != 0;
        noRightType = in.readInt();
        progress = in.readInt();
        isSelected = in.readByte() != 0;
        int tmpStatus = in.readInt();
        // -1 restores a null status. Any other number indexes DownloadState.values(), which relies
        // on both sides sharing the same enum constant order.
        status = tmpStatus == -1 ? null : PackageDownloadStatus.DownloadState.values()[tmpStatus];
    }

    /**
     * The complete constructor, including learning time, progress, article type and both right
     * types. progress, isSelected and status stay at their defaults.
     */
    public DownloadModel(Long id, String articleId, String lessonId, String whaleId, String lessonName, String lessonPoster, String poster, String articleName, int musicType, String linkUrl, long size, boolean isAudio, boolean isEbook, boolean isHide, int sortIndex, String code, int shouldBuyChapterIndex, boolean isPurchased, int lessonPrice, String author, long lastLearnTime, long articleTotalTime, long learnProgress, long articleType, int playRightType, int lessonRightType, boolean canPlay, int noRightType) {
        this.id = id;
        this.articleId = articleId;
        this.lessonId = lessonId;
        this.whaleId = whaleId;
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
        this.lastLearnTime = lastLearnTime;
        this.articleTotalTime = articleTotalTime;
        this.learnProgress = learnProgress;
        this.articleType = articleType;
        this.playRightType = playRightType;
        this.lessonRightType = lessonRightType;
        this.canPlay = canPlay;
        this.noRightType = noRightType;
    }

    /**
     * Two items are equal when their linkUrl values match, whatever their ids or titles. Two items
     * with different articleId but the same URL count as one download in sets and lists.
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
        DownloadModel model = (DownloadModel) o;
        // TextUtils.equals treats two null URLs as equal.
        return TextUtils.equals(model.getLinkUrl(), this.linkUrl);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null URL hashes to 0, and equal URLs give equal hashes.
        return linkUrl == null ? 0 : linkUrl.hashCode();
    }

    /**
     * Reports the bytes actually present at the storage path for linkUrl, not the expected size
     * field. During a download this number grows toward size.
     */
    public String getDownloadedFormatSize() {
        String savePath = DownloadTask.getStoragePath(linkUrl);
        long size = FileUtils.getFileSize(savePath);
        return StringUtils.formatFileSize(size);
    }

    /**
     * isHide/setHide and getIsHide/setIsHide read and write the same field, and so do the isEbook,
     * isAudio and isPurchased pairs.
     */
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

    public PackageDownloadStatus.DownloadState getStatus() {
        return status;
    }

    public void setStatus(PackageDownloadStatus.DownloadState status) {
        this.status = status;
    }

    /**
     * The Parcelable creator Android uses to rebuild items through the Parcel constructor and to
     * allocate typed arrays.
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

    public static Creator<DownloadModel> getCREATOR() {
        return CREATOR;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return this.articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPoster() {
        return this.poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public long getSize() {
        return this.size;
    }

    public boolean getIsAudio() {
        return this.isAudio;
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    public String getLessonName() {
        return this.lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean getIsEbook() {
        return this.isEbook;
    }

    public void setIsEbook(boolean isEbook) {
        this.isEbook = isEbook;
    }

    public boolean getIsHide() {
        return this.isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getShouldBuyChapterIndex() {
        return this.shouldBuyChapterIndex;
    }

    public void setShouldBuyChapterIndex(int shouldBuyChapterIndex) {
        this.shouldBuyChapterIndex = shouldBuyChapterIndex;
    }

    public boolean getIsPurchased() {
        return this.isPurchased;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public int getLessonPrice() {
        return this.lessonPrice;
    }

    public void setLessonPrice(int lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPlayRightType() {
        return this.playRightType;
    }

    public void setPlayRightType(int playRightType) {
        this.playRightType = playRightType;
    }

    public boolean getCanPlay() {
        return this.canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public int getNoRightType() {
        return this.noRightType;
    }

    public void setNoRightType(int noRightType) {
        this.noRightType = noRightType;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id so that null can be recorded, where writeLong would
        // require a value.
        dest.writeValue(id);
        dest.writeString(articleId);
        dest.writeString(lessonId);
        dest.writeString(whaleId);
        dest.writeString(lessonName);
        dest.writeString(lessonPoster);
        dest.writeString(poster);
        dest.writeString(articleName);
        dest.writeInt(musicType);
        dest.writeString(linkUrl);
        dest.writeLong(size);
        // Each boolean takes one byte, 1 or 0, and the constructor reads it back as "byte != 0".
        dest.writeByte((byte) (isAudio ? 1 : 0));
        dest.writeByte((byte) (isEbook ? 1 : 0));
        dest.writeByte((byte) (isHide ? 1 : 0));
        dest.writeInt(sortIndex);
        dest.writeString(code);
        dest.writeInt(shouldBuyChapterIndex);
        dest.writeByte((byte) (isPurchased ? 1 : 0));
        dest.writeInt(lessonPrice);
        dest.writeString(author);
        dest.writeInt(playRightType);
        dest.writeInt(lessonRightType);
        dest.writeByte((byte) (canPlay ? 1 : 0));
        dest.writeInt(noRightType);
        dest.writeInt(progress);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        // null is written as -1, which no ordinal can be, so the reader can tell the two cases
        // apart.
        dest.writeInt(status == null ? -1 : status.ordinal());
    }

    public int getLessonRightType() {
        return this.lessonRightType;
    }

    public void setLessonRightType(int lessonRightType) {
        this.lessonRightType = lessonRightType;
    }

    public long getLastLearnTime() {
        return this.lastLearnTime;
    }

    public void setLastLearnTime(long lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public long getArticleTotalTime() {
        return this.articleTotalTime;
    }

    public void setArticleTotalTime(long articleTotalTime) {
        this.articleTotalTime = articleTotalTime;
    }

    public long getLearnProgress() {
        return this.learnProgress;
    }

    public void setLearnProgress(long learnProgress) {
        this.learnProgress = learnProgress;
    }

    public long getArticleType() {
        return this.articleType;
    }

    public void setArticleType(long articleType) {
        this.articleType = articleType;
    }

    public String getWhaleId() {
        return this.whaleId;
    }

    public void setWhaleId(String whaleId) {
        this.whaleId = whaleId;
    }

    /**
     * Sorts ascending by sortIndex. Equal indexes compare as 0, so a stable sort keeps their
     * existing order.
     */
    public static class DownloadComparator implements Comparator<DownloadModel> {

        @Override
        public int compare(DownloadModel o1, DownloadModel o2) {
            // The result comes from comparisons, not subtraction, so it cannot overflow. For
            // example, Integer.MAX_VALUE against -5 returns 1, and 3 against 7 returns -1.
            if (o1.sortIndex > o2.sortIndex) {
                return 1;
            } else if (o1.sortIndex == o2.sortIndex) {
                return 0;
            } else {
                return -1;
            }

        }
    }
}

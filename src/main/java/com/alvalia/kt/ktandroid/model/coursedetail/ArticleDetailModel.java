/*
 * Holds one catalog item of a course (video, audio or article) with its media URLs, study state
 * and download state, and turns it into player models. getCatalogNameSpan builds the styled
 * catalog title from isTryWatch, isPlaying, isDownloaded and articleTitle. The static transd
 * methods copy fields into a VideoModel or MusicModel for playback and return null when given a
 * null model. Instances cross component boundaries as a Parcelable, so writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, with enums sent as ordinals
 * and -1 for null.
 */
package com.alvalia.kt.ktandroid.model.coursedetail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.SpanUtils;
import com.evviro.player.model.VideoModel;

public class ArticleDetailModel implements Parcelable {
    private String articleId;  ///课程id
    private String articleImage;///课程图片
    private String articleTitle;///课程标题
    private String articleUrl; ///课程地址
    private String m3u8Url;  //对应的m3u8视频地址
    private String compressedUrl;  //对应的压缩视频地址
    private String lessonId;
    /**
     * Copied into VideoModel.videoId by both video conversions; the music conversion does not use
     * it.
     */
    private String whaleId;
    private String lessonName;
    private String lessonPoster;
    private int viewCount; ///浏览数
    private int commentCount;///评论数
    private String time; ///课程时长
    private boolean isTryWatch;///是否试看
    /**
     * 课程类型
     */
    private int type;
    /**
     * Selects the title colour in getCatalogNameSpan.
     */
    private boolean isPlaying;//是否正在播放
    private StudyStatus status;//学习状态，已学完/未学完/正在学习
    /**
     * Passed to VideoModel.progress by both video conversions.
     */
    private int studyProgress;//视频学习进度
    private ArticleType articleType;
    private long size;//文件大小

    /**
     * Public fields that also have getters and setters; getCatalogNameSpan reads isDownloaded to
     * add the downloaded suffix.
     */
    public boolean isDownloaded;///资源是否已下载
    public boolean isDownloading;///资源是否正在下载
    public PackageDownloadStatus.DownloadState downloadStatus;///资源下载状态
    public int downloadProgress;///下载进度

    /**
     * Starts at Integer.MAX_VALUE until set, and is copied into VideoModel.sortOrder or
     * MusicModel.sortIndex. Because it is parceled, it survives the round trip.
     */
    public int sortIndex = Integer.MAX_VALUE;
    public String urlAudio;//对应的音频地址
    public String urlAudioM3u8;//对应的音频m3u8地址

    /**
     * An int rather than a boolean; the code here only stores and parcels it.
     */
    public int allowedDownload;//是否允许下载

    private int lessonRightType;//课程权限类型
    public boolean isSelected;
    /**
     * Both selection flags are parceled, so a restored copy keeps its selection state. canSelect
     * starts false.
     */
    public boolean canSelect = false;

    /**
     * Returns spans in this order: an optional try-watch image followed by a space, then the title
     * at 14sp, then the text " | 已下载" only when isDownloaded is true. The title colour is
     * color_7293cb while playing and color_333333 otherwise. Example: a try-watch item that is
     * downloaded and not playing gives icon, space, grey title and the downloaded suffix.
     */
    public SpannableStringBuilder getCatalogNameSpan() {
        SpanUtils spanUtils = new SpanUtils();
        if (isTryWatch) {
            spanUtils.appendImage(R.drawable.ic_course_article_try, 2).append(" ");

        }
        if (isPlaying) {
            spanUtils.append(articleTitle).setFontSize(DensityUtil.sp2px(14))
                    .setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_7293cb));
        } else {
            spanUtils.append(articleTitle).setFontSize(DensityUtil.sp2px(14))
                    .setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_333333));
        }
        // Appends an empty string when the item is not downloaded, so the builder always gets a
        // third append call.
        spanUtils.append(isDownloaded ? " | 已下载" : "");
        return spanUtils.create();
    }

    /**
     * Video conversion where lessonId becomes the VideoModel constructor's second argument.
     * lessonTitle comes from the model's own lessonName, and lessonDesc is never set.
     */
    public static VideoModel transdArticleDetailModel2VideoModel(String lessonId, ArticleDetailModel articleModel) {
        VideoModel videoModel = null;
        if (articleModel != null) {
            videoModel = new VideoModel(articleModel.getArticleId(), lessonId,
                    articleModel.getArticleTitle(), articleModel.getArticleUrl(), articleModel.getArticleImage());
            videoModel.wholeSize = articleModel.getSize();
            videoModel.m3u8Url = articleModel.getM3u8Url();
            videoModel.progress = articleModel.getStudyProgress();
            videoModel.compressedUrl = articleModel.getCompressedUrl();
            videoModel.lessonTitle = articleModel.getLessonName();
            videoModel.lessonPoster = articleModel.getLessonPoster();
            videoModel.sortOrder = articleModel.getSortIndex();
            videoModel.audioUrl = articleModel.getUrlAudio();
            videoModel.audioM3u8Url = articleModel.getUrlAudioM3u8();
            videoModel.videoId = articleModel.getWhaleId();
        }
        return videoModel;
    }

    /**
     * Video conversion where belongWhere becomes the constructor's second argument. The caller's
     * lessonId and lessonName are written into lessonTitle and lessonDesc, instead of being taken
     * from the model.
     */
    public static VideoModel transdArticleDetailModel2VideoModel(String belongWhere, String lessonId,
                                                                 String lessonName, ArticleDetailModel
                                                                         articleModel) {
        VideoModel videoModel = null;
        if (articleModel != null) {
            videoModel = new VideoModel(articleModel.getArticleId(), belongWhere,
                    articleModel.getArticleTitle(), articleModel.getArticleUrl(), articleModel.getArticleImage
                    ());
            videoModel.wholeSize = articleModel.getSize();
            videoModel.m3u8Url = articleModel.getM3u8Url();
            videoModel.compressedUrl = articleModel.getCompressedUrl();
            videoModel.progress = articleModel.getStudyProgress();
            // Assigns the lessonId argument, not a name, to lessonTitle. This matches the music
            // conversion below.
            videoModel.lessonTitle = lessonId;
            videoModel.lessonDesc = lessonName;
            videoModel.lessonPoster = articleModel.getLessonPoster();
            videoModel.sortOrder = articleModel.getSortIndex();
            videoModel.audioUrl = articleModel.getUrlAudio();
            videoModel.audioM3u8Url = articleModel.getUrlAudioM3u8();
            videoModel.videoId = articleModel.getWhaleId();

        }
        return videoModel;
    }


    /**
     * Builds a MusicModel from the model's id, title, article URL, image and size. Its last
     * constructor argument is a literal 0. Returns null for a null model.
     */
    public static MusicModel transdArticleDetailModel2MusicModel(String belongWhere, String lessonId,
                                                                 String lessonName, ArticleDetailModel
                                                                         articleDetailModel) {
        MusicModel musicModel = null;
        if (articleDetailModel != null) {
            musicModel = new MusicModel(articleDetailModel.getArticleId(), belongWhere,
                    articleDetailModel.getArticleTitle(), articleDetailModel.getArticleUrl(),
                    articleDetailModel.getArticleImage(), articleDetailModel.getSize(), 0);
            // The m3u8 URL is used for online play and the compressed URL for download. The
            // audio-specific urlAudio and urlAudioM3u8 fields are not used here.
            musicModel.urlOnline = articleDetailModel.getM3u8Url();
            musicModel.urlDownload = articleDetailModel.getCompressedUrl();
            musicModel.lessonTitle = lessonId;
            musicModel.lessonDesc = lessonName;
            musicModel.lessonImgUrl = articleDetailModel.getLessonPoster();
            musicModel.sortIndex = articleDetailModel.getSortIndex();
            // shenceDataInfo is passed on only in this music conversion; neither video conversion
            // copies it.
            musicModel.scInfo = articleDetailModel.shenceDataInfo;
        }
        return musicModel;
    }

    public String getWhaleId() {
        return whaleId;
    }

    public void setWhaleId(String whaleId) {
        this.whaleId = whaleId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getCompressedUrl() {
        return compressedUrl;
    }

    public void setCompressedUrl(String compressedUrl) {
        this.compressedUrl = compressedUrl;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public PackageDownloadStatus.DownloadState getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(PackageDownloadStatus.DownloadState downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public ArticleType getArticleType() {
        return articleType;
    }

    public void setArticleType(ArticleType articleType) {
        this.articleType = articleType;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public StudyStatus getStatus() {
        return status;
    }

    public void setStatus(StudyStatus status) {
        this.status = status;
    }

    public int getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(int studyProgress) {
        this.studyProgress = studyProgress;
    }

    public String getArticleId() {
        return articleId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isTryWatch() {
        return isTryWatch;
    }

    public void setTryWatch(boolean tryWatch) {
        isTryWatch = tryWatch;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonPoster() {
        return lessonPoster;
    }

    public void setLessonPoster(String lessonPoster) {
        this.lessonPoster = lessonPoster;
    }

    /**
     * Leaves every field at its declared default: sortIndex is Integer.MAX_VALUE, canSelect is
     * false, and the rest are null, 0 or false.
     */
    public ArticleDetailModel() {

    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public void setUrlAudio(String urlAudio) {
        this.urlAudio = urlAudio;
    }

    public String getUrlAudioM3u8() {
        return urlAudioM3u8;
    }

    public void setUrlAudioM3u8(String urlAudioM3u8) {
        this.urlAudioM3u8 = urlAudioM3u8;
    }

    public int getAllowedDownload() {
        return allowedDownload;
    }

    public void setAllowedDownload(int allowedDownload) {
        this.allowedDownload = allowedDownload;
    }

    public int getLessonRightType() {
        return lessonRightType;
    }

    public void setLessonRightType(int lessonRightType) {
        this.lessonRightType = lessonRightType;
    }

    public static Creator<ArticleDetailModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Constants are parceled by ordinal. Reordering or inserting constants changes what previously
     * written ordinals decode to. toString returns each constant's own name.
     */
    public enum StudyStatus {
        UN_STUDY, STUDYING, STUDYED;

        public String toString() {
            switch (this) {
                case STUDYED:
                    return "STUDYED";
                case UN_STUDY:
                    return "UN_STUDY";
                case STUDYING:
                    return "STUDYING";
                default:
                    return "";
            }
        }
    }

    /**
     * Parceled by ordinal like StudyStatus, so constant order is part of the parcel format.
     */
    public enum ArticleType {
        VIDEO, AUDIO, ARTICLE;

        public String toString() {
            switch (this) {
                case VIDEO:
                    return "VIDEO";
                case AUDIO:
                    return "AUDIO";
                case ARTICLE:
                    return "ARTICLE";
                default:
                    return "";
            }
        }
    }

    /**
     * Must read exactly the sequence that writeToParcel writes, because a Parcel has no field
     * names; one field out of place shifts every read after it. Bytes decode as true when
     * non-zero.
     */
    protected ArticleDetailModel(Parcel in) {
        articleId = in.readString();
        articleImage = in.readString();
        articleTitle = in.readString();
        articleUrl = in.readString();
        m3u8Url = in.readString();
        compressedUrl = in.readString();
        lessonId = in.readString();
        whaleId = in.readString();
        lessonName=in.readString();
        lessonPoster=in.readString();
        viewCount = in.readInt();
        commentCount = in.readInt();
        time = in.readString();
        isTryWatch = in.readByte() != 0;
        type = in.readInt();
        isPlaying = in.readByte() != 0;
        int tmpStatus = in.readInt();
        // -1 decodes to null; any other value indexes values(). Example: STUDYING was written as
        // ordinal 1, and values()[1] gives STUDYING back.
        status = tmpStatus == -1 ? null : StudyStatus.values()[tmpStatus];
        studyProgress = in.readInt();
        int tmpArticleType = in.readInt();
        articleType = tmpArticleType == -1 ? null : ArticleType.values()[tmpArticleType];
        size = in.readLong();
        isDownloaded = in.readByte() != 0;
        isDownloading = in.readByte() != 0;
        int tmpDownloadStatus = in.readInt();
        // Same -1-or-ordinal decoding, applied to the external DownloadState enum.
        downloadStatus = tmpDownloadStatus == -1 ? null : PackageDownloadStatus.DownloadState.values()[tmpDownloadStatus];
        downloadProgress = in.readInt();
        sortIndex = in.readInt();
        urlAudio = in.readString();
        urlAudioM3u8 = in.readString();
        allowedDownload = in.readInt();
        lessonRightType = in.readInt();
        isSelected = in.readByte() != 0;
        canSelect = in.readByte() != 0;
        // Android's readParcelable needs ShenceDataInfo's class loader to create the nested
        // object. It returns null when a null was written.
        shenceDataInfo = in.readParcelable(ShenceDataInfo.class.getClassLoader());
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel and to create typed
     * arrays.
     */
    public static final Creator<ArticleDetailModel> CREATOR = new Creator<ArticleDetailModel>() {
        @Override
        public ArticleDetailModel createFromParcel(Parcel in) {
            return new ArticleDetailModel(in);
        }

        @Override
        public ArticleDetailModel[] newArray(int size) {
            return new ArticleDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Field order here defines the parcel layout read by the Parcel constructor. Enums are sent as
     * ordinal, or -1 when null, and booleans as a single byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(articleImage);
        dest.writeString(articleTitle);
        dest.writeString(articleUrl);
        dest.writeString(m3u8Url);
        dest.writeString(compressedUrl);
        dest.writeString(lessonId);
        dest.writeString(whaleId);
        dest.writeString(lessonName);
        dest.writeString(lessonPoster);
        dest.writeInt(viewCount);
        dest.writeInt(commentCount);
        dest.writeString(time);
        dest.writeByte((byte) (isTryWatch ? 1 : 0));
        dest.writeInt(type);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(studyProgress);
        dest.writeInt(articleType == null ? -1 : articleType.ordinal());
        dest.writeLong(size);
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeByte((byte) (isDownloading ? 1 : 0));
        // The ternary is written the other way round from the two lines above, but the encoding is
        // the same: -1 for null, otherwise the ordinal.
        dest.writeInt(downloadStatus != null ? downloadStatus.ordinal() : -1);
        dest.writeInt(downloadProgress);
        dest.writeInt(sortIndex);
        dest.writeString(urlAudio);
        dest.writeString(urlAudioM3u8);
        dest.writeInt(allowedDownload);
        dest.writeInt(lessonRightType);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (canSelect ? 1 : 0));
        // Written last and nested with the caller's flags, which matches the final read in the
        // constructor.
        dest.writeParcelable(shenceDataInfo, flags);
    }




    /**
     * Declared after the Parcelable members but still part of the parcel. The music conversion
     * copies it into scInfo.
     */
    public ShenceDataInfo shenceDataInfo;

}

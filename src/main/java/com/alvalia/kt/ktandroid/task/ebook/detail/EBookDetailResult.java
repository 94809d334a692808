/*
 * Holds the parsed e-book detail reply and turns it into a SafeEBookDetail for the rest of the
 * app. The parsed tree runs from data to information, whose package-private fields are read here
 * by two accessors. getSafetyDate copies each field across, skipping null strings and empty lists
 * so the target keeps its own defaults. It also maps the numeric lesson status to an enum and
 * clears the chapter purchase index once the book is bought. getRelationBook hands back the linked
 * audio book, or null.
 */
package com.alvalia.kt.ktandroid.task.ebook.detail;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;

import java.util.List;

public class EBookDetailResult extends HttpResult {

    public DataBean data;
    public String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Never returns null. A fresh SafeEBookDetail with an empty UserInfo is built first, so when
     * data or information is missing the caller still gets an object holding only those defaults.
     */
    public SafeEBookDetail getSafetyDate() {
        SafeEBookDetail safeEBookDetail = new SafeEBookDetail();
        safeEBookDetail.userInfo = new SafeEBookDetail.UserInfo();
        // Every field copied below comes from information, so this single check guards all of
        // them.
        if (data != null && data.information != null) {
            safeEBookDetail.lessonId = data.information.lessonId;
            // A null string is skipped rather than copied, so the target field keeps whatever
            // value SafeEBookDetail starts with. Primitive fields are copied directly because they
            // cannot be null.
            if (data.information.title != null)
                safeEBookDetail.title = data.information.title;
            if (data.information.imgUrl != null)
                safeEBookDetail.imgUrl = data.information.imgUrl;
            // The int price becomes text unchanged, for example 1990 becomes "1990", with no
            // conversion to another unit here.
            safeEBookDetail.lessonPrice = String.valueOf(data.information.lessonPrice);
            if (data.information.desc != null)
                safeEBookDetail.desc = data.information.desc;
            if (data.information.detail != null)
                safeEBookDetail.detail = data.information.detail;
            if (data.information.detailUrl != null)
                safeEBookDetail.detailUrl = data.information.detailUrl;
            safeEBookDetail.articleTotal = data.information.articleTotal;
            safeEBookDetail.type = data.information.type;
            safeEBookDetail.isTrial = data.information.isTrial;
            if (data.information.wordCount != null)
                safeEBookDetail.wordCount = data.information.wordCount;
            if (data.information.fileSize != null)
                safeEBookDetail.fileSize = data.information.fileSize;
            safeEBookDetail.fileSizeByte = data.information.fileSizeByte;
            if (data.information.authorName != null)
                safeEBookDetail.author = data.information.authorName;
            if (data.information.publisher != null)
                safeEBookDetail.publisher = data.information.publisher;
            if (data.information.thoughtCount != null)
                safeEBookDetail.thoughtCount = data.information.thoughtCount;
            if (data.information.likeCount != null)
                safeEBookDetail.likeCount = data.information.likeCount;
            if (data.information.commentCount != null)
                safeEBookDetail.commentCount = data.information.commentCount;
            if (data.information.playCount != null)
                safeEBookDetail.playCount = data.information.playCount;
            safeEBookDetail.isAttention = data.information.isAttention;
            safeEBookDetail.isPurchase = data.information.isPurchase;
            safeEBookDetail.isLike = data.information.isLike;
            safeEBookDetail.addBookRack = data.information.addBookRack;
            safeEBookDetail.restrictionStatus = data.information.restrictionStatus;
            // The ShenceDataInfo object is changed in place: isFreeTry is set from isTrial before
            // the same reference is handed to the result, so the parsed reply sees the change too.
            if (data.information.reportedData != null) {
                data.information.reportedData.isFreeTry = data.information.isTrial;
                safeEBookDetail.shenceDataInfo = data.information.reportedData;
            }
            // The result's UserInfo was already created above, so only its fields are filled here,
            // and each null source field leaves the matching target field untouched.
            if (data.information.userInfo != null) {
                if (data.information.userInfo.userId != null)
                    safeEBookDetail.userInfo.userId = data.information.userInfo.userId;
                if (data.information.userInfo.avatar != null)
                    safeEBookDetail.userInfo.avatar = data.information.userInfo.avatar;
                if (data.information.userInfo.nickName != null)
                    safeEBookDetail.userInfo.nickName = data.information.userInfo.nickName;
                if (data.information.userInfo.attentionCount != null)
                    safeEBookDetail.userInfo.attentionCount = data.information.userInfo.attentionCount;
                if (data.information.userInfo.attentionCountStr != null)
                    safeEBookDetail.userInfo.attentionCountStr = data.information.userInfo.attentionCountStr;
            }
            // Lists are passed by reference, not copied, and only when non-empty, so an empty or
            // null list leaves the target's own value.
            if (data.information.taginfo != null && data.information.taginfo.size() > 0)
                safeEBookDetail.taginfo = data.information.taginfo;
            if (data.information.catalogues != null && data.information.catalogues.size() > 0)
                safeEBookDetail.catalogues = data.information.catalogues;
            if (data.information.ebookFonts != null && data.information.ebookFonts.size() > 0)
                safeEBookDetail.ebookFonts = data.information.ebookFonts;
            // Status codes: 1 gives NORMAL, 2 gives HIDE and 3 gives DELETEED. Any other value,
            // including 0, falls back to HIDE.
            switch (data.information.lessonStatus) {
                case 1:
                    safeEBookDetail.lessonStatus = SafeEBookDetail.LessonStatus.NORMAL;
                    break;
                case 2:
                    safeEBookDetail.lessonStatus = SafeEBookDetail.LessonStatus.HIDE;
                    break;
                case 3:
                    safeEBookDetail.lessonStatus = SafeEBookDetail.LessonStatus.DELETEED;
                    break;
                default:
                    safeEBookDetail.lessonStatus = SafeEBookDetail.LessonStatus.HIDE;
                    break;
            }
            if (data.information.personalThoughtCount != null)
                safeEBookDetail.personalThoughtCount = data.information.personalThoughtCount;
            if (data.information.readCount != null)
                safeEBookDetail.readCount = data.information.readCount;
            safeEBookDetail.orgPrice = data.information.orgPrice;
            safeEBookDetail.readSecond = data.information.readSecond;
            safeEBookDetail.isbn = data.information.isbn;
            safeEBookDetail.code = data.information.code;
            safeEBookDetail.urlCompress = data.information.urlCompress;
            safeEBookDetail.lastEpubHref = data.information.lastEpubHref;
            safeEBookDetail.lastReadWordsCount = data.information.lastReadWordsCount;
            safeEBookDetail.readState = data.information.readState;
            safeEBookDetail.isEnd = data.information.isEnd;
            // A purchased book forces the index to -1 whatever the server sent; otherwise the
            // server's index passes through. For example, isPurchase false with index 4 keeps 4,
            // while isPurchase true with index 4 yields -1.
            if (data.information.isPurchase) {
                safeEBookDetail.shouldBuyChapterIndex = -1;
            } else {
                safeEBookDetail.shouldBuyChapterIndex = data.information.shouldBuyChapterIndex;
            }
            safeEBookDetail.restrictionStatus = data.information.restrictionStatus;
        }

        return safeEBookDetail;
    }


    /**
     * Returns the linked audio book object itself, not a copy. It returns null when data,
     * information or relationAudioBook is missing, so callers must check for null.
     */
    public RelationBookInfo getRelationBook(){
        if(data != null && data.information != null && data.information.relationAudioBook != null){
            return data.information.relationAudioBook;
        }

        return null;
    }

    /**
     * Top-level data wrapper. Its information field is private and reached through the getter and
     * setter here, while getSafetyDate reads it directly because nested private members are
     * visible to the enclosing class.
     */
    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }


    }
    /**
     * Author details as parsed. The package-private fields are copied one by one into
     * SafeEBookDetail.UserInfo by getSafetyDate.
     */
    public static class UserInfo{
        String userId;
        String avatar;
        String nickName;
        String attentionCount;
        String attentionCountStr;
    }

    /**
     * Linked audio book summary with public fields. Its counts stay strings as parsed and are
     * returned unchanged by getRelationBook.
     */
    public static class RelationBookInfo{
        public String lessonId;
        public String title;
        public String playCount; //播放量
        public String thoughtCount; //感想量
        public String likeCount; //点赞量
        public String commentCount; //评论数量
        public String readCount; //阅读数量
    }

    /**
     * Raw e-book details as parsed. The fields have no access modifier, so getSafetyDate reads
     * them directly, and the primitive ones hold 0 or false when never set.
     */
    public static class InformationBean {

        long lessonId; // 电子书id
        String title;
        String imgUrl;
        int lessonPrice;
        String desc;
        String detail;
        String detailUrl;
        int articleTotal;
        int type;
        int orgPrice;
        boolean isTrial; //是否可以试读
        String wordCount; //字数
        String fileSize;   //文件大小展示字符串
        long fileSizeByte;  //文件大小
        String authorName; //作者
        String publisher; //出版者
        String thoughtCount;   //感想数量
        String likeCount;  //点赞数量
        String commentCount;  //评论数量
        String playCount; //贴子数量
        boolean isAttention;
        boolean isPurchase; //是否购买
        boolean isLike; //是否已点赞
        boolean addBookRack; //是否在书架
        int lessonStatus;  //课程状态
        String personalThoughtCount;   //个人感想数量
        String readCount;    //阅读量
        int shouldBuyChapterIndex;  //> -1 才需要购买

        ShenceDataInfo reportedData;    //神策数据埋点
        UserInfo userInfo;
        List<SafeEBookDetail.Tag> taginfo;
        List<SafeEBookDetail.Catalogue> catalogues;
        List<SafeEBookDetail.EbookFont> ebookFonts;
        RelationBookInfo relationAudioBook;
        int readSecond;

        boolean restrictionStatus;// 是否禁止发送读书笔记  显示在图书内页

        String ebookUrl;
        String isbn; //ISBN
        String code;
        List<String> secondTagNames;
        String studyEvolve; //图书学习进度
        String readingHours; // 阅读时长
        String urlCompress;

        String lastEpubHref; //最后阅读chapter id
        String lastReadWordsCount; //最后阅读字数
        int readState; //阅读状态
        boolean isEnd;


    }
}

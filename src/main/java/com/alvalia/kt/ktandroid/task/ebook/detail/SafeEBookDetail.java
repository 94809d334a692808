/*
 * Holds the detail of one e-book lesson in public fields, most strings starting as "" or "0", and
 * carries it between Android components through Parcel. writeToParcel and the Parcel constructor
 * handle the same fields in one fixed order. The nested UserInfo, Tag, Catalogue and EbookFont
 * types parcel themselves the same way inside it, and LessonStatus travels as its ordinal.
 * trans2EbookDetailInfo turns the catalogue list into an EbookDetailInfo summary that gives every
 * chapter the book-wide purchase state and price.
 */
package com.alvalia.kt.ktandroid.task.ebook.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EBookCatalogInfo;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EbookDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class SafeEBookDetail implements Parcelable {
    /**
     * String defaults like "" and "0" hold only for objects built with the no-arg constructor; a
     * null written to a parcel is read back as null and replaces the default.
     */
    public String title = "";
    public String imgUrl = "";
    /**
     * Kept as text; trans2EbookDetailInfo parses it with StringUtils.parseIntSafe for each
     * catalogue entry.
     */
    public String lessonPrice = "0";//售价
    public String desc = "";
    public String detail = "";
    public String wordCount = "0";
    public String fileSize = "0";
    public long fileSizeByte;
    public String author = "";
    public String publisher = "";
    public String thoughtCount = "0";
    public String likeCount = "0";
    public String commentCount = "0";
    public String playCount = "0";//浏览数
    public int orgPrice;//原价
    public String code;
    public String isbn = "";
    public String readCount;//阅读数

    public boolean isAttention;
    public boolean isPurchase;
    public boolean isLike;
    public boolean addBookRack;//是否加入书架
    public boolean isTrial;//试读
    /**
     * trans2EbookDetailInfo ORs this with isPurchase, so either one being true marks every
     * catalogue entry as purchased.
     */
    public boolean restrictionStatus;//购书限制

    public long lessonId;
    public int type;
    public UserInfo userInfo;
    public List<Tag> taginfo;
    public List<Catalogue> catalogues;
    public List<EbookFont> ebookFonts;
    /**
     * Parcelled as its ordinal, with -1 standing for null.
     */
    public LessonStatus lessonStatus;
    public String personalThoughtCount;
    public String urlCompress;//压缩文件地址（未解压）
    public String lastEpubHref;
    public String lastReadWordsCount;//上次阅读到的哪个字符
    public int readState;//阅读状态
    public boolean isEnd;
    /**
     * Starts at Integer.MAX_VALUE, which is larger than any valid list index; it is carried
     * through the parcel unchanged as an int.
     */
    public int shouldBuyChapterIndex = Integer.MAX_VALUE;//从第几章开始应该点击阅读按钮后进行购买（list的索引）

    public ShenceDataInfo shenceDataInfo;//传送到神策的埋点参数

    public String detailUrl = "";//详情页地址
    public int readSecond;
    public int articleTotal;//课程学习总数

    /**
     * Leaves every field at its declared default; userInfo, taginfo, catalogues, ebookFonts,
     * lessonStatus and shenceDataInfo stay null until assigned.
     */
    public SafeEBookDetail(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not declaration order
     * (articleTotal follows detail, isTrial follows type); adding or moving a field needs the same
     * change in both methods, or every later value is read from the wrong position.
     */
    protected SafeEBookDetail(Parcel in) {
        lessonId = in.readLong();
        title = in.readString();
        imgUrl = in.readString();
        lessonPrice = in.readString();
        desc = in.readString();
        detail = in.readString();
        articleTotal = in.readInt();
        type = in.readInt();
        isTrial = in.readByte() != 0;
        wordCount = in.readString();
        fileSize = in.readString();
        fileSizeByte = in.readLong();
        author = in.readString();
        publisher = in.readString();
        thoughtCount = in.readString();
        likeCount = in.readString();
        commentCount = in.readString();
        playCount = in.readString();
        isAttention = in.readByte() != 0;
        isPurchase = in.readByte() != 0;
        isLike = in.readByte() != 0;
        addBookRack = in.readByte() != 0;
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        // writeTypedList(null) writes a -1 count that createTypedArrayList reads back as null, so
        // taginfo, catalogues and ebookFonts may be null after unparcelling.
        taginfo = in.createTypedArrayList(Tag.CREATOR);
        catalogues = in.createTypedArrayList(Catalogue.CREATOR);
        ebookFonts = in.createTypedArrayList(EbookFont.CREATOR);
        int tmpLessonStatus = in.readInt();
        // -1 restores null; any other value indexes LessonStatus.values(), so 1 becomes HIDE.
        // Reordering the enum constants changes what a parcelled number means.
        lessonStatus = tmpLessonStatus == -1 ? null : LessonStatus.values()[tmpLessonStatus];
        personalThoughtCount = in.readString();
        readCount = in.readString();
        orgPrice = in.readInt();
        isbn = in.readString();
        code = in.readString();
        urlCompress = in.readString();
        lastEpubHref = in.readString();
        lastReadWordsCount = in.readString();
        readState = in.readInt();
        isEnd = in.readByte() != 0;
        shouldBuyChapterIndex = in.readInt();
        readSecond = in.readInt();
        restrictionStatus = in.readByte() != 0;
        detailUrl = in.readString();
        shenceDataInfo = in.readParcelable(ShenceDataInfo.class.getClassLoader());
    }

    /**
     * 转换到概要信息里面。
     */
    public EbookDetailInfo trans2EbookDetailInfo(){
        // Builds the summary from title plus one EBookCatalogInfo per catalogue, in list order; a
        // null catalogues yields an empty list, never a null one.
        EbookDetailInfo ebookDetailInfo = new EbookDetailInfo();
        ebookDetailInfo.setBookName(title);
        List<EBookCatalogInfo> list = new ArrayList<>();
        if(catalogues!=null){
            for (Catalogue catalogue : catalogues){
                EBookCatalogInfo ebookCatalogInfo = new EBookCatalogInfo();
                ebookCatalogInfo.setCatalogLevel(catalogue.catalogLevel);

                // Book-wide flag: with isPurchase false and restrictionStatus true, every chapter
                // is marked purchased whatever its own canRead.
                ebookCatalogInfo.setPurchased(isPurchase || restrictionStatus);
                ebookCatalogInfo.setTry(catalogue.canRead);
                ebookCatalogInfo.setTitleName(catalogue.title);
                ebookCatalogInfo.setEpubId(catalogue.epubId);
                ebookCatalogInfo.setEpubHref(catalogue.epubHref);
                ebookCatalogInfo.setArticleId((int)(catalogue.articleId));
                // lessonPrice is parsed again for each entry, so all entries carry the same price;
                // for example, "15" becomes 15 on every chapter.
                ebookCatalogInfo.setLessonPrice(StringUtils.parseIntSafe(lessonPrice));
                list.add(ebookCatalogInfo);
            }
        }
        ebookDetailInfo.setCatalogInfoList(list);
        return ebookDetailInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field. Each boolean goes out as one byte, 1
        // or 0, and the reader treats any non-zero byte as true.
        dest.writeLong(lessonId);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(lessonPrice);
        dest.writeString(desc);
        dest.writeString(detail);
        dest.writeInt(articleTotal);
        dest.writeInt(type);
        dest.writeByte((byte) (isTrial ? 1 : 0));
        dest.writeString(wordCount);
        dest.writeString(fileSize);
        dest.writeLong(fileSizeByte);
        dest.writeString(author);
        dest.writeString(publisher);
        dest.writeString(thoughtCount);
        dest.writeString(likeCount);
        dest.writeString(commentCount);
        dest.writeString(playCount);
        dest.writeByte((byte) (isAttention ? 1 : 0));
        dest.writeByte((byte) (isPurchase ? 1 : 0));
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (addBookRack ? 1 : 0));
        // writeParcelable stores the class name with the object, so readParcelable can rebuild
        // UserInfo, or null if null was written.
        dest.writeParcelable(userInfo, flags);
        dest.writeTypedList(taginfo);
        dest.writeTypedList(catalogues);
        dest.writeTypedList(ebookFonts);
        // The ordinal is written because the reader indexes values() with it; -1 marks null.
        dest.writeInt(lessonStatus == null ? -1 : lessonStatus.ordinal());
        dest.writeString(personalThoughtCount);
        dest.writeString(readCount);
        dest.writeInt(orgPrice);
        dest.writeString(isbn);
        dest.writeString(code);
        dest.writeString(urlCompress);
        dest.writeString(lastEpubHref);
        dest.writeString(lastReadWordsCount);
        dest.writeInt(readState);
        dest.writeByte((byte) (isEnd ? 1 : 0));
        dest.writeInt(shouldBuyChapterIndex);
        dest.writeInt(readSecond);
        dest.writeByte((byte) (restrictionStatus ? 1 : 0));
        dest.writeString(detailUrl);
        dest.writeParcelable(shenceDataInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks this static field up by name to rebuild instances; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<SafeEBookDetail> CREATOR = new Parcelable.Creator<SafeEBookDetail>() {
        @Override
        public SafeEBookDetail createFromParcel(Parcel source) {
            return new SafeEBookDetail(source);
        }

        @Override
        public SafeEBookDetail[] newArray(int size) {
            return new SafeEBookDetail[size];
        }
    };

    /**
     * Parcels userId, avatar, nickName and attentionCount as strings, in one order shared by its
     * constructor and writeToParcel.
     */
    public static class UserInfo implements Parcelable {
        public String userId = "0";
        public String avatar = "";
        public String nickName = "";
        public String attentionCount = "0";
        public String attentionCountStr = "0";

        public UserInfo() {
        }

        protected UserInfo(Parcel in) {
            userId = in.readString();
            avatar = in.readString();
            nickName = in.readString();
            attentionCount = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(avatar);
            dest.writeString(nickName);
            dest.writeString(attentionCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    /**
     * tagId is written before tagName, and the reading constructor follows the same order.
     */
    public static class Tag implements Parcelable {
        public int tagId;
        public String tagName = "";

        public Tag() {
        }

        protected Tag(Parcel in) {
            tagId = in.readInt();
            tagName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tagId);
            dest.writeString(tagName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }

    /**
     * One chapter entry. trans2EbookDetailInfo copies catalogLevel, canRead, title, epubId,
     * epubHref and articleId from it; it does not read liked, likeCount or thoughtCount.
     */
    public static class Catalogue implements Parcelable {
        public long articleId;
        public String title = "";
        public String epubId = "";
        public String epubHref = "";
        public int catalogLevel; // 目录层级
        public boolean canRead;
        public boolean liked;
        public int likeCount;
        public int thoughtCount;

        public Catalogue() {
        }

        /**
         * catalogLevel is read last, matching writeToParcel, even though it is declared before
         * canRead.
         */
        protected Catalogue(Parcel in) {
            articleId = in.readLong();
            title = in.readString();
            epubId = in.readString();
            epubHref = in.readString();
            canRead = in.readByte() != 0;
            liked = in.readByte() != 0;
            likeCount = in.readInt();
            thoughtCount = in.readInt();
            catalogLevel = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(articleId);
            dest.writeString(title);
            dest.writeString(epubId);
            dest.writeString(epubHref);
            dest.writeByte((byte) (canRead ? 1 : 0));
            dest.writeByte((byte) (liked ? 1 : 0));
            dest.writeInt(likeCount);
            dest.writeInt(thoughtCount);
            dest.writeInt(catalogLevel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Catalogue> CREATOR = new Creator<Catalogue>() {
            @Override
            public Catalogue createFromParcel(Parcel in) {
                return new Catalogue(in);
            }

            @Override
            public Catalogue[] newArray(int size) {
                return new Catalogue[size];
            }
        };
    }

    /**
     * Any of its strings may be null; writeString and readString carry null through unchanged.
     */
    public static class EbookFont implements Parcelable{
        public int id;
        public String fontName; // 字体名称
        public String fileSize; // 文件大小
        public String downloadUrl; // 下载地址
        public String preViewImgUrl; // 字体大图（预览图片）

        public EbookFont() {
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.fontName);
            dest.writeString(this.fileSize);
            dest.writeString(this.downloadUrl);
            dest.writeString(this.preViewImgUrl);
        }

        protected EbookFont(Parcel in) {
            this.id = in.readInt();
            this.fontName = in.readString();
            this.fileSize = in.readString();
            this.downloadUrl = in.readString();
            this.preViewImgUrl = in.readString();
        }

        public static final Parcelable.Creator<EbookFont> CREATOR = new Parcelable.Creator<EbookFont>() {
            @Override
            public EbookFont createFromParcel(Parcel source) {
                return new EbookFont(source);
            }

            @Override
            public EbookFont[] newArray(int size) {
                return new EbookFont[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Constant order is part of the parcel format, because SafeEBookDetail stores ordinal() and
     * reads it back through values().
     */
    public enum LessonStatus {
        NORMAL, //正常
        HIDE, //隐藏
        DELETEED; //删除

        @Override
        public String toString() {
            switch (this) {
                case NORMAL:
                    return "normal";
                case HIDE:
                    return "hide";
                case DELETEED:
                    return "deleted";
            }
            // Each constant returns inside the switch; this line exists because the compiler does
            // not treat the switch statement as exhaustive.
            return "";
        }
    }
}

/*
 * Converts a column's detail response into a ColumnDetailModel, plus a ColumnAuthorInfo when
 * author data is present. The raw beans follow the data.information shape, with the author nested
 * inside. transResult2ColumnDetail copies the column fields and renames most of them, for example
 * title to columnTitle and articleTotal to totalArticleCount. It builds the author object only
 * when the author block exists.
 */
package com.alvalia.kt.ktandroid.task.columndetail;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.column.ColumnAuthorInfo;
import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;

/**
 * 专栏详情，位于 data.information
 */
public class ColumnDetailResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {
        public int columnId;
        public String title;
        public String detail;
        public String description;
        public String detailImage;
        public String detailUrl;
        public int articleTotal;
        public int commentCount;
        public int likeCount;
        public boolean isLike;
        public boolean isAttention;
        public int defaultPage;
        public AuthorBean author;
    }

    /**
     * The author's isAttention flag is kept apart from the column's own isAttention in
     * InformationBean, and each is copied to its own model.
     */
    public static class AuthorBean {
        public String uid;
        public String nickName;
        public String avatar;
        public String signature;
        public boolean isAttention;
    }

    /**
     * Null when the response holds no detail.
     */
    public ColumnDetailModel transResult2ColumnDetail() {
        // Null is returned instead of an empty model, so a caller never receives a
        // ColumnDetailModel that holds only default values.
        if (data == null || data.information == null) {
            return null;
        }
        InformationBean info = data.information;
        ColumnDetailModel model = new ColumnDetailModel();
        model.setColumnId(info.columnId);
        model.setColumnTitle(info.title);
        model.setColumnDetail(info.detail);
        model.setColumnDescription(info.description);
        model.setColumnDetailImage(info.detailImage);
        model.setColumnDetailUrl(info.detailUrl);
        model.setTotalArticleCount(info.articleTotal);
        model.setCommentCount(info.commentCount);
        model.setLikeCount(info.likeCount);
        model.setLiked(info.isLike);
        model.setAttention(info.isAttention);
        model.setDefaultPage(info.defaultPage);
        // Without an author block the model's author info is never set, so anyone reading the
        // model must allow for it being absent.
        if (info.author != null) {
            ColumnAuthorInfo authorInfo = new ColumnAuthorInfo();
            authorInfo.setUid(info.author.uid);
            authorInfo.setAuthorName(info.author.nickName);
            authorInfo.setAuthorImg(info.author.avatar);
            authorInfo.setAuthorSign(info.author.signature);
            authorInfo.setAttention(info.author.isAttention);
            model.setAuthorInfo(authorInfo);
        }
        return model;
    }
}

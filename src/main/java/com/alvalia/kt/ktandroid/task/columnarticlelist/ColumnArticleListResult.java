/*
 * Turns a column-article list response into ColumnArticleModel objects. The nested beans follow
 * the data.information.articleList shape. convert, the ListHttpResult hook, walks the article list
 * once. It copies fields one by one and maps the numeric type code onto the model's ArticleType
 * enum, keeping the server's order.
 */
package com.alvalia.kt.ktandroid.task.columnarticlelist;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;
import com.alvalia.kt.ktandroid.model.column.ColumnArticleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏文章列表，位于 data.information.articleList
 */
public class ColumnArticleListResult extends ListHttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public List<ArticleBean> articleList;
    }

    /**
     * One raw article entry. The counts are plain ints, and time is passed through as the server's
     * string without being parsed.
     */
    public static class ArticleBean {
        public String articleId;
        public String title;
        public String image;
        /**
         * 1 图文，2 音频，3 视频，4 图集
         */
        public int type;
        public int likeCount;
        public int commentCount;
        public String time;
    }

    /**
     * Never null: a missing level gives an empty list. An unknown type leaves the model's type
     * unset.
     */
    @Override
    public Object convert() {
        List<ColumnArticleModel> models = new ArrayList<>();
        // Levels are checked from the outside in, so no level is read while its parent is null.
        if (data == null || data.information == null || data.information.articleList == null) {
            return models;
        }
        // Each entry becomes exactly one model, so the output list has the same size as the input
        // list.
        for (ArticleBean bean : data.information.articleList) {
            ColumnArticleModel model = new ColumnArticleModel();
            model.setArticleId(bean.articleId);
            model.setArticleTitle(bean.title);
            model.setArticleImage(bean.image);
            model.setLikeCount(bean.likeCount);
            model.setCommentCount(bean.commentCount);
            model.setTime(bean.time);
            // Example: a bean with type 2 becomes an AUDIO model and type 4 becomes PICTURE,
            // following the table on the type field.
            switch (bean.type) {
                case 1:
                    model.setArticleType(ColumnArticleModel.ArticleType.ARTICLE);
                    break;
                case 2:
                    model.setArticleType(ColumnArticleModel.ArticleType.AUDIO);
                    break;
                case 3:
                    model.setArticleType(ColumnArticleModel.ArticleType.VIDEO);
                    break;
                case 4:
                    model.setArticleType(ColumnArticleModel.ArticleType.PICTURE);
                    break;
                default:
                    break;
            }
            models.add(model);
        }
        return models;
    }
}

/*
 * Holds the parsed download-permission response and turns it into a DownloadLessonAuthModel for
 * the rest of the app. The response nests one information block under data. That block carries DRM
 * and download-limit settings plus a per-article authorisation list. transResult2Model reads these
 * private nested fields directly, which Java allows inside one top-level class, and copies them
 * into model objects.
 */
package com.alvalia.kt.ktandroid.task.download.downloadauth;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.model.download.DownloadAuthModel;
import com.alvalia.kt.ktandroid.model.download.DownloadAuthSetting;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonAuthModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 下载权限信息
 */
public class DownloadAuthResult extends HttpResult {
    /**
     * May be null when the response has no data block. transResult2Model checks for that before
     * reading anything.
     */
    private DataBean data;

    /**
     * Always returns a new, non-null model. If data or information is null, neither setting nor
     * downloadAuthModels is assigned. If only articleAuthList is null, setting is filled but the
     * list is not assigned. For a source list [a, null, b], the null entry is logged and skipped,
     * so two models come out.
     */
    public DownloadLessonAuthModel transResult2Model() {
        DownloadLessonAuthModel mAuthModel = new DownloadLessonAuthModel();
        List<DownloadAuthModel> mAuthList = new ArrayList<>();
        if (data != null && data.information != null) {
            DownloadAuthSetting setting = new DownloadAuthSetting();
            setting.drmVersion = data.information.drmVersion;
            setting.downloadLimit = data.information.downloadLimit;
            setting.downloadToast = data.information.downloadToast;
            setting.audioBookDownloadLimit = data.information.audioBookDownloadLimit;
            setting.audioBookDownloadToast = data.information.audioBookDownloadToast;
            mAuthModel.setting = setting;

            if (data.information.articleAuthList != null) {
                for (DataBean.InformationBean.ArticleAuthListBean authBean : data.information.articleAuthList) {
                    // Skips null entries so one bad element does not drop the rest of the list.
                    if (authBean == null) {
                        AppLogger.d("dlar", "article auth list bean is null");
                        continue;
                    }
                    DownloadAuthModel model = new DownloadAuthModel();
                    model.canPlay = authBean.canPlay;
                    model.articleId = authBean.articleId;
                    model.articleWhaleId = authBean.articleWhaleId;
                    model.lessonId = authBean.lessonId;
                    model.playRightType = authBean.playRightType;
                    model.noRightType = authBean.noRightType;
                    model.lessonRightType = authBean.lessonRightType;
                    mAuthList.add(model);
                }
                // Assigned only when the source list exists. An empty source list gives an empty
                // list, while a null source leaves the field unassigned.
                mAuthModel.downloadAuthModels = mAuthList;
            }
        }
        return mAuthModel;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * These fields have no accessors here. transResult2Model reads them directly from the
         * enclosing class.
         */
        public static class InformationBean {
            private int drmVersion;
            private int downloadLimit;
            private String downloadToast;
            private int audioBookDownloadLimit;
            private String audioBookDownloadToast;
            private List<ArticleAuthListBean> articleAuthList;

            /**
             * articleWhaleId is public and lessonId has no accessor. Both are still copied by
             * transResult2Model through direct field access.
             */
            public static class ArticleAuthListBean {
                private int playRightType;
                private boolean canPlay;
                private int articleId;
                public String articleWhaleId;
                private int lessonId;
                private int lessonRightType;
                private int noRightType;

                public int getLessonRightType() {
                    return lessonRightType;
                }

                public void setLessonRightType(int lessonRightType) {
                    this.lessonRightType = lessonRightType;
                }

                public int getArticleId() {
                    return articleId;
                }

                public void setArticleId(int articleId) {
                    this.articleId = articleId;
                }

                public int getNoRightType() {
                    return noRightType;
                }

                public void setNoRightType(int noRightType) {
                    this.noRightType = noRightType;
                }

                public boolean isCanPlay() {
                    return canPlay;
                }

                public void setCanPlay(boolean canPlay) {
                    this.canPlay = canPlay;
                }

                public int getPlayRightType() {
                    return playRightType;
                }

                public void setPlayRightType(int playRightType) {
                    this.playRightType = playRightType;
                }
            }
        }
    }


}

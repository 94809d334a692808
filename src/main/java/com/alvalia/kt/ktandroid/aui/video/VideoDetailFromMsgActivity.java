/*
 * Opens a video article reached from a message, optionally scrolling to a given comment. launch
 * packs the article id and the comment id into the intent, and onCreate reads them back and starts
 * loading the article. loadVideoList fetches the lesson's article list and turns it into the
 * shared play list. It then selects the entry matching the opened article, plays it and reveals
 * the video container.
 */
package com.alvalia.kt.ktandroid.aui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;
import com.alvalia.kt.ktandroid.task.articlelist.ArticleListForVideoTask;
import com.alvalia.kt.ktandroid.task.articlelist.ArticleListResult;
import com.evviro.com.video.video.media.VideoPlayListManager;
import com.evviro.player.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailFromMsgActivity extends VideoBaseActivity implements View.OnClickListener {

    /**
     * Comes from the "scroll_to_commentId" extra and may be null or empty, in which case no scroll
     * is attempted.
     */
    private String scrollToCommentId;// 需要滑动到指定的评论编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init
        Intent intent = getIntent();
        articleId = intent.getStringExtra("articleId");
        scrollToCommentId = intent.getStringExtra("scroll_to_commentId");
        //load data
        loadArticle(articleId);

    }

    /**
     * 加载视频列表
     *
     * @param lessId      lessId
     * @param currArticle currArticle, may null
     */
    @Override
    protected void loadVideoList(final String lessId, final String currArticle) {
        Logger.log("loadVideoList lessId:" + lessId);

        TaskListener taskListener = new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object taskResult, Exception e) {
                // The raw result is cast to ArticleListResult, the class the task below is created
                // with.
                this.handleArticleList(listener, (ArticleListResult) taskResult, e);
            }

            @Override
            public void onCancel() {
            }

            // With a null result, no information or an empty list, loading is stopped and no
            // video is shown.
            public void handleArticleList(TaskListener<ArticleListResult> listener, ArticleListResult result, Exception e) {
                if (result != null) {
                    Logger.log("loadVideoList onTaskComplete result = " + result);
                    if (result.getData() != null
                            && result.getData().getInformation() != null) {

                        List<ArticleDetailModel> detailList = result.transResult2ArticleList(lessId);
                        // An article list that converts to nothing only stops the loading
                        // indicator and returns before the container is made visible.
                        if (null == detailList || detailList.size() < 1) {
                            if (vHelper != null) {
                                vHelper.stopLoading();
                            }
                            return;
                        }
                        //存储视频信息
                        List<VideoModel> list = VideoPlayListManager.getInstance().getVideoList();
                        // The shared play list is rebuilt only when it is missing or holds at most
                        // one entry. A longer list already in the manager is kept as it is and no
                        // video is started here, but the container and content are still shown.
                        if (list == null || list.size() <= 1) {
                            List<VideoModel> models = new ArrayList<>();
                            for (int i = 0; i < detailList.size(); i++) {
                                VideoModel videoModel = ArticleDetailModel.transdArticleDetailModel2VideoModel(lessId, detailList.get(i));
                                // A non-null currArticle is copied onto every model; when it is
                                // null the converted value is left untouched.
                                if (currArticle != null) {
                                    videoModel.currArticle = currArticle;
                                }
                                models.add(videoModel);
                            }
                            VideoPlayListManager.getInstance().setVideoList(models);
                            // The first model whose articleId equals the opened article becomes
                            // current. If none matches, the manager's current index is not changed
                            // here.
                            for (int i = 0; i < models.size(); i++) {
                                if (models.get(i).articleId.equals(articleId)) {
                                    VideoPlayListManager.getInstance().setCurrentIndex(i);
                                    break;
                                }
                            }
                            VideoModel videoModel = VideoPlayListManager.getInstance().getCurrentVideo();
                            playVideo(videoModel);

                            //params from msg
                            if (scrollToCommentId != null && scrollToCommentId.length() > 0) {
                                Logger.log("存在scrollToCommentId");
                                if (null != anchorState) {
                                    scrollToAnchor(anchorState);
                                }
                            }
                        }
                        if (null != videoContainer) {
                            videoContainer.setVisibility(View.VISIBLE);
                        }
                        if (vHelper != null) {
                            vHelper.stopLoading();
                            vHelper.showContent();
                        }
                        return;
                    }
                }
                if (vHelper != null) {
                    vHelper.stopLoading();
                }
            }
        };
        // The result class passed here is the type that onTaskComplete casts the task result to.
        ArticleListForVideoTask task = new ArticleListForVideoTask(this, taskListener, ArticleListResult.class, lessId);
        task.execute();
    }

    @Override
    protected void onCourseReady(DownloadScheduler scheduler) {
        updateVideoStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected String getShareContent() {
        // Builds the share text by wrapping videoInfo.title in 《》 between a fixed recommendation
        // prefix and suffix, so a title "A" yields the prefix, then 《A》, then the suffix.
        StringBuilder sb = new StringBuilder();
        sb.append("强烈推荐！我正在学习“知行学堂”的《");
        sb.append(videoInfo.title);
        sb.append("》，太赞了！");
        return sb.toString();
    }

    @Override
    protected void playVideoModel(VideoModel model, int position, final boolean scrollToComment) {
        super.playVideoModel(model, position, scrollToComment);
    }

    //------------------------------------------------------------------------------------------
    //                          ↓↓  启动音视频 ↓↓
    //------------------------------------------------------------------------------------------

    public static void launch(Context context, String id, String scrollToCommentId) {
        Logger.log("launchForAudioBook scrollToCommentId = " + scrollToCommentId);
        Intent intent = new Intent(context, VideoDetailFromMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("articleId", id);
        bundle.putString("scroll_to_commentId", scrollToCommentId);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

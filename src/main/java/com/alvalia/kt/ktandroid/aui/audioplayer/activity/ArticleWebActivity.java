/*
 * Screen that shows a track's article text in a web view. launch passes a MusicModel through the
 * intent; onCreate reads it back, binds the web view, then calls loadArticle. loadArticle picks
 * one of three detail requests by musicType, and each pulls out a detailUrl. getContentHtml
 * fetches the HTML from that URL with OkHttp and hands it to the web view on the UI thread, and
 * the web view's loadFinish callback swaps the loading view for the content. Any missing result,
 * empty URL, failed fetch or destroyed web view leads to showEmptyState instead.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.audiobook.articledetail.GetAudioBookArticleDetailResult;
import com.alvalia.kt.ktandroid.task.audiobook.articledetail.GetAudioBookArticleDetailTask;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult;
import com.alvalia.kt.ktandroid.task.comment.GetAudioArticleDetailTask;
import com.alvalia.kt.ktandroid.task.pinterestmusic.MusicDetailsResult;
import com.alvalia.kt.ktandroid.task.pinterestmusic.MusicDetailsTask;
import com.alvalia.kt.ktandroid.widget.LocalWebView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ArticleWebActivity extends BaseActivity {

    /**
     * Intent extra key, read back in onCreate with getParcelableExtra.
     */
    public static final String MUSIC_MODEL = "MusicModel";

    /**
     * Set to null in onDestroy; every asynchronous callback checks it so that no work reaches a
     * destroyed screen.
     */
    private LocalWebView webView;

    private MusicModel musicModel;

    /**
     * A null context is ignored. An Application context gets FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when an activity is started from outside an activity.
     */
    public static void launch(Context context, MusicModel musicModel) {
        if (context != null) {
            Intent intent = new Intent(context, ArticleWebActivity.class);
            intent.putExtra(MUSIC_MODEL, musicModel);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null if the extra is missing; loadArticle then logs the problem and returns.
        musicModel = getIntent().getParcelableExtra(MUSIC_MODEL);

        // initWebView must run first, because loadArticle stops when webView is null.
        initWebView();
        loadArticle();
    }

    /**
     * Shared fallback for every failure path: a toast, the web view hidden, and the helper's empty
     * view shown.
     */
    private void showEmptyState() {
        ToastUtil.show(getActivity(), "暂无文稿");
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        vHelper.showEmptyView();
    }

    private void loadArticle() {
        if (webView == null || musicModel == null) {
            AppLogger.logErrorAndSave(true,
                    "ArticleWebActivity",
                    "show article web, but webview or music model is null");
            return;
        }

        // The loading view stays up until loadFinish shows the content or showEmptyState replaces
        // it.
        vHelper.showLoadingView();

        vHelper.setTitle((CharSequence) musicModel.articleTitle);

        // Each group of type codes uses its own detail endpoint. A type not listed here starts no
        // request, so the loading view remains.
        switch (musicModel.musicType) {
            case 112:
            case 113:
                // Sends articleId to the detail request for types 112 and 113; the answer arrives
                // in onTaskComplete.
                new GetAudioBookArticleDetailTask(getActivity(), new TaskListener<GetAudioBookArticleDetailResult>() {
                    @Override
                    public void onTaskStart(TaskListener<GetAudioBookArticleDetailResult> listener) {
                        vHelper.showLoadingDialog();
                    }

                    @Override
                    public void onTaskComplete(TaskListener<GetAudioBookArticleDetailResult> listener,
                                               GetAudioBookArticleDetailResult result, Exception e) {
                        handleDetailResult(listener, result, e);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling this request closes the loading dialog.
                        vHelper.dismissLoadingDialog();
                    }

                    public void handleDetailResult(TaskListener<GetAudioBookArticleDetailResult> listener,
                                                   GetAudioBookArticleDetailResult result, Exception e) {
                        vHelper.dismissLoadingDialog();
                        // A null result, an unsuccessful one, or one missing data or information
                        // all lead to the empty state.
                        if (result == null || !result.isSuccess()
                                || result.data == null || result.data.information == null) {
                            showEmptyState();
                            return;
                        }
                        String htmlUrl = result.data.information.detailUrl;
                        if (TextUtils.isEmpty(htmlUrl)) {
                            showEmptyState();
                            return;
                        }
                        // webView is null once the activity has been destroyed, so no fetch is
                        // started for a screen that is gone.
                        if (webView == null) {
                            showEmptyState();
                            return;
                        }
                        getContentHtml(htmlUrl);
                    }
                }, GetAudioBookArticleDetailResult.class, musicModel.articleId).execute();
                break;

            case 111:
            case 116:
                new MusicDetailsTask(getActivity(), new TaskListener<MusicDetailsResult>() {
                    @Override
                    public void onTaskStart(TaskListener<MusicDetailsResult> listener) {
                        vHelper.showLoadingDialog();
                    }

                    @Override
                    public void onTaskComplete(TaskListener<MusicDetailsResult> listener,
                                               MusicDetailsResult result, Exception e) {
                        handleDetailResult(listener, result, e);
                    }

                    @Override
                    public void onCancel() {
                    }

                    public void handleDetailResult(TaskListener<MusicDetailsResult> listener,
                                                   MusicDetailsResult result, Exception e) {
                        vHelper.dismissLoadingDialog();
                        if (result == null || !result.isSuccess()
                                || result.getData() == null || result.getData().getInformation() == null) {
                            showEmptyState();
                            return;
                        }
                        String htmlUrl = result.getData().getInformation().detailUrl;
                        if (TextUtils.isEmpty(htmlUrl)) {
                            showEmptyState();
                            return;
                        }
                        if (webView == null) {
                            showEmptyState();
                            return;
                        }
                        getContentHtml(htmlUrl);
                    }
                }, MusicDetailsResult.class, musicModel.articleId, "4").execute();
                break;

            case 110:
            case 210:
                // Types 110 and 210 use the general article detail request; the result is checked
                // the same way as in the other two branches.
                new GetAudioArticleDetailTask(this, new TaskListener<ArticleDetailResult>() {
                    @Override
                    public void onTaskStart(TaskListener<ArticleDetailResult> listener) {
                        vHelper.showLoadingDialog();
                    }

                    @Override
                    public void onTaskComplete(TaskListener<ArticleDetailResult> listener,
                                               ArticleDetailResult result, Exception e) {
                        handleDetailResult(listener, result, e);
                    }

                    @Override
                    public void onCancel() {
                    }

                    public void handleDetailResult(TaskListener<ArticleDetailResult> listener,
                                                   ArticleDetailResult result, Exception e) {
                        vHelper.dismissLoadingDialog();
                        if (result == null || !result.isSuccess()
                                || result.getData() == null || result.getData().getInformation() == null) {
                            showEmptyState();
                            return;
                        }
                        String htmlUrl = result.getData().getInformation().detailUrl;
                        if (TextUtils.isEmpty(htmlUrl)) {
                            showEmptyState();
                            return;
                        }
                        if (webView == null) {
                            showEmptyState();
                            return;
                        }
                        getContentHtml(htmlUrl);
                    }
                }, ArticleDetailResult.class, musicModel.articleId).execute();
                break;
        }
    }

    @Override
    public void reloadData() {
        // Repeats the whole lookup and fetch, starting from the loading view again.
        loadArticle();
    }

    private void initWebView() {
        webView = findViewById(R.id.audio_webview);
        // loadFinish fires once the HTML has rendered. The vHelper null check keeps it from acting
        // if the helper is no longer available.
        webView.setWebviewCallback(new LocalWebView.WebviewCallback() {
            @Override
            public void loadFinish() {
                if (vHelper != null) {
                    vHelper.showContentView();
                    vHelper.dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is then cleared so that pending
        // network callbacks skip their UI work.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void getContentHtml(String url) {
        // Plain GET through the shared client. enqueue runs it off the main thread, so both
        // callbacks switch back with runOnUiThread before touching views.
        Request request = new Request.Builder()
                .url(url)
                .build();
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On network failure the empty state is shown, unless the screen is gone.
                        if (webView != null) {
                            showEmptyState();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp delivers any HTTP status here, so an error status is handled as a
                // failure. string() reads the whole body on this background thread.
                if (!response.isSuccessful()) {
                    // The response is closed before delegating, and the synthetic IOException
                    // carries the status, for example "HTTP 404". An error status then ends in the
                    // same empty state as a network failure.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                final String html = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is shown only if the screen still exists when this runs on the
                        // UI thread.
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                            webView.showHtml(html);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getContentView() {
        // initWebView looks up R.id.audio_webview, so this layout must contain that view.
        return R.layout.activity_article_web;
    }

    @Override
    protected CharSequence getTitleText() {
        // Empty here because loadArticle sets the real title from articleTitle once the model is
        // known.
        return "";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return true;
    }
}

/*
 * Lists one lesson's downloaded audio and video items, lets the user play them or select and
 * delete them, and attaches learning progress to each row. The lesson arrives as a parcelable
 * intent extra; its music and video lists are merged, deduplicated by link URL and sorted into
 * downloadModels, which backs the adapter and is indexed by adapter position for taps and
 * selection. Progress is requested from the server whenever that list is rebuilt and on every
 * resume, written into lessonBeans and the local database, and read back from the database when
 * the request fails. Finished-download events add matching items while the screen is open, and
 * deletion cancels the tasks, trims the lists, posts a delete event and closes the screen once
 * nothing remains.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadedAdapter;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.eventbean.DownloadFileDeleteEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.download.DeleteFileInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.progress.LearnArticleProcessResult;
import com.alvalia.kt.ktandroid.task.progress.LearnArticleProcessTask;
import com.evviro.player.model.VideoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按课程展示已下载的音频和视频列表
 */
public class DownloadLessonActivity extends BaseActivity {

    private static final String TAG = "DownloadLessonActivity";
    private RecyclerView recyclerView;
    private DownloadedAdapter adapter;

    private TextView selectAllView;
    private TextView deleteView;
    private LinearLayout operationLayout;

    /**
     * Shared by adapter positions, taps, selection and deletion, so it must stay in the same order
     * the adapter shows.
     */
    private List<DownloadModel> downloadModels;//所有需要显示的下载视频和音频
    /**
     * Rebuilt in full on each progress load with one bean per article, in the same order as the
     * articles requested, so bean i lines up with downloadModels item i.
     */
    private List<DownLoadLessonBean> lessonBeans =new ArrayList<>();//每个内容对应的当前learProgress ,articleTotalTime,lastLearnTime

    private DownloadLessonInfo lessonInfo;
    private boolean selectMode = false;
    private boolean allSelected = false;

    /**
     * Taken from the greenDAO session when the activity object is built, so it is ready before
     * onCreate runs any query.
     */
    private DownloadModelDao downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
    private String articleId;

    /**
     * Values for the "Type" extra; readIntentExtras falls back to Type_Couser when the extra is
     * absent.
     */
    public static final int Type_Couser = 1;
    public static final int Type_Audio_book = 2;

    /**
     * Stays 0 only until readIntentExtras runs; after that it holds the extra or Type_Couser.
     */
    private int type = 0;


    /**
     * Joins the article ids and asks for their progress; a null or empty list sends no request.
     */
    private void refreshProgress(String lessonId, List<DownloadModel> downloadModels) {
        if (downloadModels == null) {
            return;
        }
        // Each id is prefixed with a comma, so ids 11 and 12 give ",11,12" and the leading comma
        // is dropped below to give "11,12".
        String articleIds = "";
        for (int i = 0; i < downloadModels.size(); i++) {
            articleIds = articleIds + "," + downloadModels.get(i).articleId;
        }
        // An empty list leaves the string empty, which skips the request below.
        if (articleIds.length() > 1) {
            articleIds = articleIds.substring(1);
        }
        if (!StringUtils.isEmptyString(articleIds)) {
            fetchLearnProgress(lessonId, articleIds, downloadModels);
        }
    }

    /*获取音频学习进度*/
    private void fetchLearnProgress(final String lessonId, final String articleIds, final List<DownloadModel> models) {
        // Runs asynchronously; the listener fills lessonBeans on success and falls back to the
        // database on any failure or missing data.
        new LearnArticleProcessTask(this, lessonId, articleIds, "1", new TaskListenerAdapter<LearnArticleProcessResult>() {
            @Override
            public void onTaskComplete(TaskListener<LearnArticleProcessResult> listener, LearnArticleProcessResult result, Exception exception) {
                // Any null along the result chain, a failed result or a thrown request counts as
                // failure and takes the local path below.
                if (result != null && result.isSuccess() && result.getData() != null &&result.getData().getInformation()!=null&&models!=null) {
                    lessonBeans.clear();
                    for (int i = 0; i < models.size(); i++) {
                        List<LearnArticleProcessResult.DataBean.InformationBean> data =result.getData().getInformation();
                        DownLoadLessonBean downloadModel=new DownLoadLessonBean();
                        // Matches server entries to this model by article id; with no match the
                        // bean keeps zeros, and with several matches the last one wins.
                        for (int j = 0; j < result.getData().getInformation().size(); j++) {
                            if(data.get(j)!=null) {
                                if (models.get(i).getArticleId().equals("" + result.getData().getInformation().get(j).getArticleId())) {
                                    downloadModel.lastLearnTime = data.get(j).getLastLearnTime();
                                    downloadModel.articleTotalTime = data.get(j).getArticleTotalTime();
                                    downloadModel.learnProgress = data.get(j).getLearnProgress();
                                }
                                // Stores the server figures, including article type, into every
                                // local row with this article id so that loadLocalProgress can use
                                // them when offline.
                                List<DownloadModel> list =downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.ArticleId.eq(Long.valueOf(result.getData().getInformation().get(j).getArticleId()))).build().list();
                                if (list != null && !list.isEmpty()) {
                                    for (DownloadModel item : list) {
                                        if (item != null) {
                                            item.lastLearnTime = data.get(j).getLastLearnTime();
                                            item.articleTotalTime = data.get(j).getArticleTotalTime();
                                            item.learnProgress = data.get(j).getLearnProgress();
                                            item.articleType = data.get(j).getArticleType();
                                            downloadModelDao.update(item);
                                        }
                                    }
                                }
                            }
                        }
                        // One bean per model, added even without a match, keeps lessonBeans in
                        // step with the model order.
                        lessonBeans.add(downloadModel);
                    }
                    adapter.setLessons(lessonBeans);
                    adapter.notifyDataSetChanged();
                } else {
                    // Reuses the same joined id string, so the local beans come out in the same
                    // order as the server path.
                    loadLocalProgress(lessonId, articleIds);
                }
            }
        }, LearnArticleProcessResult.class).execute();
    }

    /**
     * 加载本地的课程进度
     * 网络请求失败时从本地数据库读取进度信息
     *
     * @param lessonId    课程id
     * @param articleIds 音频id
     */
    private void loadLocalProgress(String lessonId, String articleIds) {
        // Splits the string built by refreshProgress back into ids in list order.
        String[] articleIdArray = articleIds.split(",");
        lessonBeans.clear();
        for (int i = 0; i < articleIdArray.length; i++) {
            DownLoadLessonBean downloadModel=new DownLoadLessonBean();
            // Each article adds exactly one bean; with no matching database row it stays zeros.
            List<DownloadModel> list = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.ArticleId.eq(articleIdArray[i])).build().list();
            // If several rows share the id, the last non-null row's figures are kept.
            if (list != null && !list.isEmpty()) {
                for (DownloadModel item : list) {
                    if (item != null ) {
                        downloadModel.lastLearnTime = item.getLastLearnTime();
                        downloadModel.articleTotalTime = item.getArticleTotalTime();
                        downloadModel.learnProgress = item.getLearnProgress();
                    }
                }
            }
            lessonBeans.add(downloadModel);
        }
        adapter.setLessons(lessonBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before setupViews, which builds the adapter from
        // downloadModels, articleId and type; views must be bound before setupViews touches them.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindViews();
        setupViews();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_download_lesson;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }
    /**
     * Does nothing for a null lesson; the articleId and type extras are not set, so the screen
     * uses "" and Type_Couser.
     */
    public static void launch(Context context, DownloadLessonInfo info) {
        if (info == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadLessonActivity.class);
        intent.putExtra("DOWNLOAD_LESSON_INFO", info);
        // An Application context has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param type Type_Couser 或 Type_Audio_book
     */
    public static void launch(Context context, DownloadLessonInfo info, String articleId, int type) {

        // Same as the two-argument launch, but also passes the article id handed to the adapter
        // and the content type.
        if (info == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadLessonActivity.class);
        intent.putExtra("DOWNLOAD_LESSON_INFO", info);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("articleId", articleId);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    /**
     * 下载完成后将属于本课程的内容加入列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus event) {
        // Only completed downloads matter; other states are ignored.
        if (event.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            String url = event.url;
            // unique() expects at most one row per link URL; no row gives null and the event is
            // dropped.
            DownloadModel model = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(url)).build().unique();
            if (model != null && model.getLessonId() != null
                    && lessonInfo != null && lessonInfo.getLessonId() != null
                    && model.getLessonId().equals(lessonInfo.getLessonId())) { //如果是属于此课程的任务
                // The new item goes into the lesson's own list, so a later rebuild or deletion
                // sees it too.
                if (model.isAudio) {
                    lessonInfo.getMusicList().add(model);
                } else {
                    lessonInfo.getVideoList().add(model);
                }
                // Rebuilding deduplicates by URL, re-sorts and starts a fresh progress request for
                // the enlarged list.
                downloadModels = collectDownloadModels(lessonInfo);
                adapter.setDownloads(downloadModels);
            }
        }
    }

    private void setupViews() {
        if( lessonInfo != null && lessonInfo.getLessonTitle() != null){
            vHelper.setTitle(lessonInfo.getLessonTitle()); //设置本课程名称
        }
        // One title button toggles select mode; its label shows the next action, "多选" to enter and
        // "取消" to leave.
        vHelper.addRightTextButton("多选", R.color.color_7293CB, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) { //如果当前是多选模式 点击取消
                    ((TextView) vHelper.getTitleBar().getButton(0)).setText("多选");
                    operationLayout.setVisibility(View.GONE);
                    adapter.setSelectMode(false);
                } else {
                    ((TextView) vHelper.getTitleBar().getButton(0)).setText("取消");
                    operationLayout.setVisibility(View.VISIBLE);
                    adapter.setSelectMode(true);
                }
                // Flipped after the branch, so the branch tests the mode before this click.
                selectMode = !selectMode;
            }
        });
        vHelper.updateTitleBar();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Zero change duration makes per-item updates such as selection toggles redraw at once
        // rather than crossfading.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addItemDecoration(new ItemDivider(getActivity(), false, R.color.global_divider_color,
                R.dimen.global_margin_horizontal, R.dimen.global_margin_horizontal));
        // Built from the list read in readIntentExtras; item taps and selection toggles come back
        // through onAdapterItemAction.
        adapter = new DownloadedAdapter(downloadModels, getActivity(), articleId, type, this::onAdapterItemAction);
        recyclerView.setAdapter(adapter);

        selectAllView.setOnClickListener(this::onSelectAllClick);
        deleteView.setOnClickListener(this::onDeleteClick);
    }

    private void onAdapterItemAction(DownloadModel model, int position, int action) {
        handleItemAction(model, position, action);
    }

    private void onSelectAllClick(View v) {
        // The label always names the next action; allSelected records which one the last click
        // took.
        if (allSelected) {
            adapter.deselectAll();
            selectAllView.setText("全选");
        } else {
            adapter.selectAll();
            selectAllView.setText("取消全选");
        }
        allSelected = !allSelected;
        updateDeleteButton();
    }

    private void onDeleteClick(View v) {
        // Nothing is selected means no action, one item is deleted at once, and two or more ask
        // for confirmation first.
        if (adapter.getSelectedModels().size() > 0) {
            if (adapter.getSelectedModels().size() > 1) {
                showDeleteConfirm();
            } else {
                deleteSelected();
            }
        }
    }

    /**
     * Deletion runs only from the confirm button; the cancel button has no listener.
     */
    private void showDeleteConfirm() {
        new ConfirmDialog(this).showCancelAndConfirm(false, null, buildDeleteMessage(), "取消", "确认删除", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelected();
            }
        });
    }

    /**
     * With three items selected this builds "确定删除已选的3个内容"; without an adapter the count is left
     * out.
     */
    private String buildDeleteMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("确定删除已选的");
        if (adapter != null) {
            builder.append(adapter.getSelectedModels().size());
        }
        builder.append("个内容");
        return builder.toString();
    }

    /**
     * Enables delete only while at least one item is selected.
     */
    private void updateDeleteButton() {
        if (adapter.getSelectedModels().size() > 0) {
            deleteView.setEnabled(true);
        }else {
            deleteView.setEnabled(false);
        }
    }
    private void deleteSelected() {
        List<DownloadModel> selectedModels = adapter.getSelectedModels();

        // Cancels or removes the download tasks by URL before the in-memory lists are trimmed.
        DownloadManager.getInstance().deleteTasks(getLinkUrls(selectedModels));
        // The items also come out of the lesson's own lists so that a later rebuild from
        // lessonInfo cannot bring them back.
        downloadModels.removeAll(selectedModels);
        if (lessonInfo.getMusicList() != null) {
            lessonInfo.getMusicList().removeAll(selectedModels);
        }
        if (lessonInfo.getVideoList() != null) {
            lessonInfo.getVideoList().removeAll(selectedModels);
        }
        adapter.setDownloads(downloadModels);

        // Other screens learn which lesson and which articles were removed, with the audio flag
        // for each.
        EventBus.getDefault().post(new DownloadFileDeleteEvent(lessonInfo.getLessonId(), toDeleteFileInfos(selectedModels)));
        // With no items left the screen closes rather than showing an empty list.
        if (downloadModels.isEmpty()) {
            finish();
        }
        updateDeleteButton();
    }

    /**
     * One entry per selected model, keeping lesson id, article id and audio flag.
     */
    private List<DeleteFileInfo> toDeleteFileInfos(List<DownloadModel> models) {
        List<DeleteFileInfo> deleteFileInfos = new ArrayList<>();
        for (DownloadModel model : models) {
            deleteFileInfos.add(new DeleteFileInfo(model.getLessonId(), model.getArticleId(), model.isAudio));
        }
        return deleteFileInfos;
    }

    private List<String> getLinkUrls(List<DownloadModel> selectedModels) {
        List<String> urls = new ArrayList<>();
        for (DownloadModel model : selectedModels) {
            // Models without a usable link URL are skipped, so the URL list may be shorter than
            // the selection.
            if (model != null
                    && model.getLinkUrl() != null
                    && !TextUtils.isEmpty(model.getLinkUrl())) {
                urls.add(model.getLinkUrl());
            }
        }
        return urls;
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        selectAllView = (TextView) findViewById(R.id.select_all_tv);
        deleteView = (TextView) findViewById(R.id.delete_tv);
        operationLayout = (LinearLayout) findViewById(R.id.operation_ll);
    }

    /**
     * Reads the lesson first because collectDownloadModels needs it; a missing article id becomes
     * "" so later code gets a non-null string.
     */
    private void readIntentExtras() {
        lessonInfo = getIntent().getParcelableExtra("DOWNLOAD_LESSON_INFO");
        downloadModels = collectDownloadModels(lessonInfo);
        articleId = getIntent().getStringExtra("articleId");
        type = getIntent().getIntExtra("Type", Type_Couser);
        if (StringUtils.isEmptyString(articleId)) {
            articleId = "";
        }

    }

    /**
     * Music items are added before video items, which matters for deduplication: on equal URLs the
     * TreeSet keeps the first one added. A null lesson gives an empty list and sends no progress
     * request.
     */
    private List<DownloadModel> collectDownloadModels(DownloadLessonInfo lessonInfo) {
        List<DownloadModel> downloadModels = new ArrayList<>();
        if (lessonInfo != null && lessonInfo.getMusicList() != null && !lessonInfo.getMusicList().isEmpty()) {
            downloadModels.addAll(lessonInfo.getMusicList());
        }
        if (lessonInfo != null && lessonInfo.getVideoList() != null && !lessonInfo.getVideoList().isEmpty()) {
            downloadModels.addAll(lessonInfo.getVideoList());
        }
        // Removes items whose link URL repeats an earlier one.
        List<DownloadModel> list = removeDupliById(downloadModels);
        // Sorting is redone with DownloadComparator because the TreeSet leaves the list ordered by
        // URL.
        Collections.sort(list, new DownloadModel.DownloadComparator());
        // Each rebuild also starts a progress request, and the callback fills lessonBeans later.
        if (lessonInfo != null) {
            refreshProgress(lessonInfo.getLessonId(), list); //刷新当前课时的进度
        }

        return list;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes progress each time the screen returns, for example after playback; on first
        // show this follows the request already sent from onCreate.
        if (lessonInfo != null) {
            refreshProgress(lessonInfo.getLessonId(), downloadModels); //刷新当前课时的进度
        }
    }

    /**
     * 按链接地址比较
     */
    private static int compareByLinkUrl(DownloadModel one, DownloadModel two) {
        // Both models need a non-null link URL, because compareTo is called on the first URL with
        // the second as argument.
        return one.getLinkUrl().compareTo(two.getLinkUrl());
    }

    /**
     * 根据URL去除重复值
     */
    public static List<DownloadModel>  removeDupliById(List<DownloadModel> list) {
        // Items with equal URLs count as one, so only the first added stays; the result comes out
        // in URL order.
        Set<DownloadModel> set = new TreeSet<DownloadModel>((one, two) -> compareByLinkUrl(one, two));
        set.addAll(list);
        return new ArrayList<DownloadModel>(set);
    }


    /**
     * Action 1 plays the tapped item and action 2 toggles its selection; any other action is
     * ignored.
     */
    private void handleItemAction(DownloadModel model, int position, int action) {
        switch (action) {
            case 1: // 点击条目
                AppLogger.logInfo(TAG, "item clieked:" + model.isAudio + "," + model.musicType);
                // Audio plays the whole downloaded list, starting at the tapped article id.
                if (model.isAudio) { //音频播放
                    AudioPlayerController.getInstance().playDownloadedList(this, model.articleId, downloadModels);
                } else { //视频播放
                    // The video list leaves out audio items, so the adapter position is mapped to
                    // it by URL. With [audio A, video B, video C], tapping position 2 finds C's
                    // URL at index 1.
                    List<VideoModel> videoModelList = getVideoModelList(downloadModels);
                    int playPosition = findVideoIndex(videoModelList, position);
                    VideoDetailActivity.launch(this, videoModelList, playPosition, false, 3);
                }

                break;
            case 2: // 切换选中状态
                // Changes the flag on the item in downloadModels at this position, which assumes
                // adapter positions match this list.
                if (model.isSelected()) {
                    downloadModels.get(position).setSelected(false);
                } else {
                    downloadModels.get(position).setSelected(true);
                }

                // Pushes the list back so the row redraws, then enables or disables delete to
                // match the new selection count.
                adapter.setDownloads(downloadModels);
                updateDeleteButton();
                break;

        }
    }

    /**
     * Returns -1 when the model at the position is null, has no URL, or has no video whose URL
     * matches.
     */
    private int findVideoIndex(List<VideoModel> videoModelList, int position) {
        DownloadModel dModel = downloadModels.get(position);
        if (dModel == null
                || dModel.getLinkUrl() == null) {
            return -1;
        }
        String url = dModel.getLinkUrl();
        for (int i = 0; i < videoModelList.size(); i++) {
            if (videoModelList.get(i).url.equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps only video models that convert to a non-null VideoModel; null or empty input gives an
     * empty list.
     */
    public static List<VideoModel> getVideoModelList(List<DownloadModel> downloadModels) {
        List<VideoModel> videoModels = new ArrayList<>();
        if (downloadModels != null && downloadModels.size() > 0) {
            for (DownloadModel model : downloadModels) {
                if (!model.isAudio) {
                    VideoModel videoModel = DownloadModel.transDownloadModel2VideoModel(model);
                    if (videoModel != null) {
                        videoModels.add(videoModel);
                    }
                }
            }
        }
        return videoModels;
    }

    /**
     * Turned on because onEvent listens for PackageDownloadStatus posts.
     */
    @Override
    protected boolean isEnableEventBus(){
        return true;
    };
}

/*
 * Shows the downloaded lessons of one kind, lets the user play or delete them, and keeps their
 * learning progress current. A subclass supplies the lessons and the adapter. onCreateView
 * registers with EventBus, binds the views, loads the lessons and builds the list. For audiobook
 * and course lessons it then fetches progress from the server in batches of 20 ids. Server results
 * are copied into lessonInfos and saved through DownloadLessonModelDao. If a request fails,
 * progress is read from that table instead. Select mode follows the host activity's isShowSelect
 * flag. Deleting cancels download tasks by link URL and posts DownloadFileDeleteEvent. The event
 * handlers react to finished downloads and deleted files, then call the RefreshListener.
 */
package com.alvalia.kt.ktandroid.aui.download.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.download.DownloadLessonActivity;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.download.adapter.BaseDownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.db.DownloadLessonModelDao;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.eventbean.DownloadFileDeleteEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.download.DeleteFileInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonModel;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadTaskManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.progress.LearnLessonProcessResult;
import com.alvalia.kt.ktandroid.task.progress.LearnLessonProcessTask;
import com.evviro.player.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement loadLessonInfos and createAdapter. They can also override
 * onModelUpdated and onItemPlay to react to finished downloads and to plays that match no
 * downloaded audio or video.
 */
public abstract class BaseDownloadedTypeFragment extends Fragment {
    /**
     * Called after a download-complete event or a file-delete event, so the host can refresh
     * related views.
     */
    public interface RefreshListener {
        void refresh();
    }
    public RecyclerView recyclerView;

    public LinearLayout haveDataView;
    public LinearLayout noDataView;

    public TextView selectAllTv;
    public TextView deleteTv;
    public LinearLayout operationLl;

    /**
     * Created in setupRecyclerView, so it is null until onCreateView has run. Most methods here
     * dereference it without a check; updateSelectMode is the exception.
     */
    public BaseDownloadedLessonAdapter adapter;

    /**
     * Tracks the state of the select-all toggle so the next tap does the opposite. deleteSelected
     * resets it to false.
     */
    public boolean allSelected = false;

    public RefreshListener listener;

    /**
     * Set by a cast of the host in onCreateView, so hosting this fragment in any other activity
     * type throws ClassCastException there.
     */
    public NewDownloadActivity activity;

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The working list shared by the adapter, the progress callbacks, deletion and the event
     * handlers. Every change to it is followed by adapter.setData so the list reflects it.
     */
    public List<DownloadLessonInfo> lessonInfos = new ArrayList<>();

    /**
     * Both DAOs come from the shared greenDAO session when the fragment is constructed, before any
     * view exists.
     */
    public DownloadModelDao downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
    public DownloadLessonModelDao downloadLessonModelDao = GreenDaoUtil.getDaoSession().getDownloadLessonModelDao();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps below depend on their order: initViews must find the views before
        // setupRecyclerView uses them, and the adapter must exist before fetchLessonProgress,
        // because its callbacks call adapter.setData.
        View view = inflater.inflate(R.layout.fragment_type_downloaded, container, false);
        // The check avoids registering twice when the view is recreated for a fragment that is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = (NewDownloadActivity) getActivity();
        initViews(view);
        lessonInfos = loadLessonInfos();
        buildLessonIdList();
        setupRecyclerView();
        fetchLessonProgress();
        return view;
    }

    /**
     * Does nothing for an empty list or when the first lesson is neither an audiobook nor a
     * course. The type of the first item stands for the whole list.
     */
    public void fetchLessonProgress() {
        if (lessonInfos.size() == 0) {
            return;
        }

        if (lessonInfos.get(0).getLessonType() == DownloadLessonInfo.LessonType.AUDIOBOOK || lessonInfos.get(0).getLessonType() == DownloadLessonInfo.LessonType.COURSE){
            //audio book or course
            for (int i = 0; i < lessonInfos.size() / 20 + 1; i++) {
                //20 lessonId (by comma) for one request.
                int pageCount = (i == lessonInfos.size() / 20) ? lessonInfos.size() % 20 : 20;
                String lessonIds = "";
                for (int j = 0; j < pageCount; j++) {
                    lessonIds = lessonIds + ","+lessonInfos.get(i*20 + j).getLessonId();
                }

                // Each id is prefixed with a comma, so the leading comma is cut off: ",12,15"
                // becomes "12,15".
                if (lessonIds.length() > 1) {
                    lessonIds = lessonIds.substring(1);
                }

                if (!StringUtils.isEmptyString(lessonIds)) {
                    requestLessonProgress(lessonIds);
                }
            }
        }
    }

    /**
     * Starts one asynchronous request for a comma-joined batch of ids. Its callback merges the
     * returned progress into lessonInfos, saves it locally and refreshes the adapter. If the
     * result is unusable, it falls back to the stored progress for the same ids.
     */
    private void requestLessonProgress(String lessonIds) {
        LearnLessonProcessTask learnLessonProcessTask = new LearnLessonProcessTask(getContext(), lessonIds, "1", new TaskListenerAdapter(){
            @Override
            public void onTaskComplete(TaskListener resultGetter, Object lessonInfoResult, Exception exception) {
                handleResult(resultGetter, (LearnLessonProcessResult) lessonInfoResult, exception);
            }

            public void handleResult(TaskListener<LearnLessonProcessResult> resultGetter, LearnLessonProcessResult lessonProcessResult, Exception exception) {
                // Only a successful result with a non-null information list is merged. A null
                // result, a failure flag or missing data all go to loadLocalProgress.
                if (lessonProcessResult != null && lessonProcessResult.isSuccess() && lessonProcessResult.getData() != null && lessonProcessResult.getData().getInformation() != null
                        && lessonProcessResult.getData().getInformation() != null) {
                    List<LearnLessonProcessResult.DataBean.InformationBean> progressList = lessonProcessResult.getData().getInformation();
                    for (int i = 0; i < progressList.size(); i++) {
                        for (int j = 0; j < lessonInfos.size(); j++) {
                            // Ids are compared as strings, so the numeric server id is turned into
                            // a string with "" + before the comparison.
                            if (lessonInfos.get(j).getLessonId().equals("" + progressList.get(i).getLessonId())) {
                                if (progressList.get(i).getProgressInfo() != null) {
                                    lessonInfos.get(j).articleId = progressList.get(i).getProgressInfo().getArticleId();
                                    lessonInfos.get(j).lastLearnTime = progressList.get(i).getProgressInfo().getLastLearnTime();
                                    lessonInfos.get(j).articleTotalTime = progressList.get(i).getProgressInfo().getArticleTotalTime();
                                    lessonInfos.get(j).learnProgress = progressList.get(i).getProgressInfo().getLearnProgress();
                                    lessonInfos.get(j).articleType = progressList.get(i).getProgressInfo().getArticleType();
                                    lessonInfos.get(j).articleName = StringUtils.nullToEmpty(progressList.get(i).getProgressInfo().getArticleName());
                                    lessonInfos.get(j).lessonTotalProgress = progressList.get(i).getLessonTotalProgress();
                                }

                                if (progressList.get(i).getLessonVipInfo() != null) {
                                    lessonInfos.get(j).setLessonRightType(progressList.get(i).getLessonVipInfo().getVipRightsType());
                                }

                                // Only the first lesson with a matching id is updated.
                                break;
                            }
                        }

                        // Saves every returned entry, whether or not it matched a lesson above.
                        // The lookup is by the id parsed as a Long, and greenDAO's unique()
                        // returns null when no row matches.
                        DownloadLessonModel downloadLessonModel = downloadLessonModelDao.queryBuilder().where(DownloadLessonModelDao.Properties.LessonId.eq(Long.valueOf(progressList.get(i).getLessonId())))
                                .build().unique();
                        // With no row yet, a new one is inserted. If the entry has no progress
                        // info, only its lessonId is filled in.
                        if (downloadLessonModel == null) {
                            DownloadLessonModel newLessonModel = new DownloadLessonModel();
                            newLessonModel.lessonId = "" + progressList.get(i).getLessonId();
                            if (progressList.get(i).getProgressInfo() != null) {
                                newLessonModel.articleId = progressList.get(i).getProgressInfo().getArticleId();
                                newLessonModel.lastLearnTime = progressList.get(i).getProgressInfo().getLastLearnTime();
                                newLessonModel.articleTotalTime = progressList.get(i).getProgressInfo().getArticleTotalTime();
                                newLessonModel.learnProgress = progressList.get(i).getProgressInfo().getLearnProgress();
                                newLessonModel.articleType = progressList.get(i).getProgressInfo().getArticleType();
                                newLessonModel.articleName = StringUtils.nullToEmpty(progressList.get(i).getProgressInfo().getArticleName());
                                newLessonModel.lessonTotalProgress = progressList.get(i).getLessonTotalProgress();
                            }
                            downloadLessonModelDao.insert(newLessonModel);
                        } else {
                            downloadLessonModel.lessonId = "" + progressList.get(i).getLessonId();
                            if (progressList.get(i).getProgressInfo() != null) {
                                downloadLessonModel.articleId = progressList.get(i).getProgressInfo().getArticleId();
                                downloadLessonModel.lastLearnTime = progressList.get(i).getProgressInfo().getLastLearnTime();
                                downloadLessonModel.articleTotalTime = progressList.get(i).getProgressInfo().getArticleTotalTime();
                                downloadLessonModel.learnProgress = progressList.get(i).getProgressInfo().getLearnProgress();
                                downloadLessonModel.articleType = progressList.get(i).getProgressInfo().getArticleType();
                                downloadLessonModel.articleName = StringUtils.nullToEmpty(progressList.get(i).getProgressInfo().getArticleName());
                                downloadLessonModel.lessonTotalProgress = progressList.get(i).getLessonTotalProgress();
                            }
                            downloadLessonModelDao.update(downloadLessonModel);
                        }
                    }

                    // The adapter is refreshed once, after the whole batch has been merged.
                    adapter.setData(lessonInfos);
                } else {
                    loadLocalProgress(lessonIds);
                }
            }
        }, LearnLessonProcessResult.class);

        learnLessonProcessTask.execute();
    }

    /**
     * Fills lessonInfos from stored DownloadLessonModel rows for each id in the comma-joined
     * string. Ids with no row are left as they are. An empty string does nothing, including no
     * adapter refresh.
     */
    private void loadLocalProgress(String lessonIds) {
        if (!StringUtils.isEmptyString(lessonIds)) {
            String[] ids = lessonIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                DownloadLessonModel model = downloadLessonModelDao.queryBuilder().where(DownloadLessonModelDao.Properties.LessonId.eq(id))
                        .build().unique();
                if (model != null) {
                    for (int j = 0; j < lessonInfos.size(); j++) {
                        if (lessonInfos.get(j).getLessonId().equals("" + model.lessonId)) {
                            lessonInfos.get(j).articleId = model.getArticleId();
                            lessonInfos.get(j).lastLearnTime = model.getLastLearnTime();
                            lessonInfos.get(j).articleTotalTime = model.getArticleTotalTime();
                            lessonInfos.get(j).learnProgress = model.getLearnProgress();
                            lessonInfos.get(j).articleType = model.getArticleType();
                            lessonInfos.get(j).articleName = StringUtils.nullToEmpty(model.getArticleName());
                            lessonInfos.get(j).lessonTotalProgress = model.getLessonTotalProgress();
                            break;
                        }
                    }
                }
            }

            adapter.setData(lessonInfos);
        }
    }

    /**
     * onDestroyView has normally unregistered the fragment already, so the isRegistered check
     * skips a second unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Joins every lesson id with no 20-id paging, for example "12,15,31", and passes the result to
     * onLessonIdsLoaded. As in fetchLessonProgress, this only happens when the first lesson is an
     * audiobook or a course.
     */
    private void buildLessonIdList() {
        if (lessonInfos.size() == 0) {
            return;
        }

        if (lessonInfos.get(0).getLessonType() == DownloadLessonInfo.LessonType.AUDIOBOOK || lessonInfos.get(0).getLessonType() == DownloadLessonInfo.LessonType.COURSE) {
            StringBuilder builder = new StringBuilder();
            for (DownloadLessonInfo info : lessonInfos) {
                builder.append("," + info.getLessonId());
            }
            String lessonIds = builder.toString();
            if (lessonIds.length() > 1) {
                lessonIds = lessonIds.substring(1);
            }
            onLessonIdsLoaded(lessonIds);
        }
    }

    /**
     * Called once from onCreateView. The list it returns becomes lessonInfos and is changed in
     * place from then on.
     */
    protected abstract List<DownloadLessonInfo> loadLessonInfos();

    /**
     * Called from the download-complete handler with the matching database row, before the adapter
     * is refreshed. Subclasses can use it to add the new file to lessonInfos.
     */
    protected void onModelUpdated(DownloadModel model) {
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        haveDataView = (LinearLayout) view.findViewById(R.id.have_data_view);
        noDataView = (LinearLayout) view.findViewById(R.id.no_data_view);
        selectAllTv = (TextView) view.findViewById(R.id.select_all_tv);
        deleteTv = (TextView) view.findViewById(R.id.delete_tv);
        operationLl = (LinearLayout) view.findViewById(R.id.operation_ll);
    }

    /**
     * Looks up the lesson by position in lessonInfos; info is only passed on to onItemPlay. The
     * last-learned articleId, as a string, is searched first in the music list and then in the
     * video list. The first match is played, and if neither list matches, the subclass hook runs.
     */
    public void playItem(DownloadLessonInfo info, int position) {
        DownloadLessonInfo model = lessonInfos.get(position);
        //check music list
        for (int i = 0; i < model.getMusicList().size(); i++) {
            if (("" + lessonInfos.get(position).articleId).equals(model.getMusicList().get(i).articleId)) {
                playModel(model.getMusicList().get(i), position);
                return;
            }
        }

        //check video list
        for (int i = 0; i < model.getVideoList().size(); i++) {
            if (("" + lessonInfos.get(position).articleId).equals(model.getVideoList().get(i).articleId)) {
                playModel(model.getVideoList().get(i), position);
                return;
            }
        }

        //callback for sub classes.
        onItemPlay(info, position);
    }

    /**
     * Hook for a lesson whose last-learned article is not among its downloaded audio or video.
     * Empty by default.
     */
    public void onItemPlay(DownloadLessonInfo info, int position) {

    }

    /**
     * Audio goes to the shared audio player with the lesson's whole music list, so playback can
     * continue through it. Video goes to the video screen with the converted video list and the
     * index of the last-learned article.
     */
    private void playModel(DownloadModel model, int position) {
        if (model.isAudio) {
            AudioPlayerController.getInstance().playDownloadedList(getContext(), model.articleId, lessonInfos.get(position).getMusicList());
        } else {
            List<VideoModel> models = DownloadLessonActivity.getVideoModelList(lessonInfos.get(position).getVideoList());
            int index = findVideoIndex(models, "" + lessonInfos.get(position).articleId);
            VideoDetailActivity.launch(getContext(), models, index, false, 3);
        }
    }

    /**
     * Returns the index of the last model whose articleId equals the given id, or -1 when none
     * does.
     */
    private int findVideoIndex(List<VideoModel> models, String articleId) {
        int index = -1;
        for (int i = 0; i < models.size(); i++) {
            if (articleId.equals(models.get(i).articleId)) {
                index = i;
            }
        }

        return index;
    }

    /**
     * The delete button is enabled only while at least one lesson is selected.
     */
    public void updateDeleteButton() {
        if (adapter.getSelectedList().size() > 0) {
            deleteTv.setEnabled(true);
        } else {
            deleteTv.setEnabled(false);
        }
    }

    protected abstract BaseDownloadedLessonAdapter createAdapter();

    /**
     * Returns early when called before onCreateView has set the activity, the views and the
     * adapter. This lets the host toggle select mode on fragments whose view is not built yet.
     */
    public void updateSelectMode() {

        if (activity == null || operationLl == null || adapter == null) {
            return;
        }

        if (activity.isShowSelect) {
            operationLl.setVisibility(View.VISIBLE);
            adapter.setSelectMode(true);
        } else {
            operationLl.setVisibility(View.GONE);
            adapter.setSelectMode(false);
        }
    }

    /**
     * Exactly one of the two views is visible. INVISIBLE keeps the hidden view's space in the
     * layout, unlike GONE.
     */
    private void showDataView(boolean show) {
        haveDataView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        noDataView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    private void bindClickListeners() {
        deleteTv.setOnClickListener(v -> onDeleteClick(v));

        selectAllTv.setOnClickListener(v -> onSelectAllClick(v));
    }

    /**
     * Two or more selected lessons need confirmation in a dialog. One is deleted at once, and an
     * empty selection does nothing.
     */
    private void onDeleteClick(View v) {
        if (adapter.getSelectedList().size() > 0) {
            if (adapter.getSelectedList().size() > 1) {
                showDeleteConfirm();
            } else {
                deleteSelected();
            }
        }
    }

    /**
     * Flips between selecting and clearing all rows, relabels the button to match, then updates
     * the delete button.
     */
    private void onSelectAllClick(View v) {
        if (allSelected) {
            adapter.unselectAll();
            selectAllTv.setText("全选");
        } else {
            adapter.selectAll();
            selectAllTv.setText("取消全选");
        }
        allSelected = !allSelected;
        updateDeleteButton();
    }

    private void showDeleteConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.showCancelAndConfirm(false, null,
                buildDeleteConfirmText(), "取消", "确认删除", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSelected();
                    }
                });
    }

    /**
     * Puts the selected count between the two text parts. With 3 lessons selected, the count 3
     * sits in the middle. Without an adapter the count is left out.
     */
    private String buildDeleteConfirmText() {
        StringBuilder sb = new StringBuilder();
        sb.append("确定删除已选的");
        if (adapter != null) {
            sb.append(adapter.getSelectedList().size());
        }
        sb.append("个内容");
        return sb.toString();
    }

    /**
     * The selected models must be gathered before the lessons are removed from lessonInfos,
     * because both come from the adapter's selection. After removal the adapter is refreshed, the
     * empty view is shown if nothing is left, and the select-all state is reset.
     */
    private void deleteSelected() {
        List<DownloadModel> models = getSelectedModels();
        List<String> linkUrls = collectLinkUrls(models);
        DownloadTaskManager.getInstance().deleteTasks(linkUrls);
        lessonInfos.removeAll(adapter.getSelectedList());
        adapter.setData(lessonInfos);
        if (lessonInfos.isEmpty()) {
            showDataView(false);
        }
        // This fragment is registered too, so it receives its own event. With no file list or
        // lesson id on the event, its handler only calls the listener.
        EventBus.getDefault().post(new DownloadFileDeleteEvent());
        allSelected = false;
        selectAllTv.setText("全选");
        updateDeleteButton();
    }

    /**
     * Flattens the music, video and ebook models of every selected lesson into one list.
     */
    private List<DownloadModel> getSelectedModels() {
        List<DownloadModel> models = new ArrayList<>();
        for (DownloadLessonInfo ele : adapter.getSelectedList()) {
            models.addAll(ele.getMusicList());
            models.addAll(ele.getVideoList());
            models.addAll(ele.getEbookList());
        }

        return models;
    }

    /**
     * Null models and models without a link URL are skipped, because download tasks are deleted by
     * URL.
     */
    private List<String> collectLinkUrls(List<DownloadModel> models) {
        List<String> downloadingIds = new ArrayList<>();

        for (DownloadModel downloadModel : models) {
            if (downloadModel == null)
                continue;

            if (downloadModel.getLinkUrl() == null
                    || TextUtils.isEmpty(downloadModel.getLinkUrl()))
                continue;

            downloadingIds.add(downloadModel.getLinkUrl());
        }

        return downloadingIds;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in onCreateView, which registers again when the view is
        // rebuilt.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may touch views. Only COMPLETE states are handled. The
     * finished download is found by its URL, and unique() returns null when no row matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus status) {
        if (status.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            String url = status.url;
            DownloadModel model = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(url))
                    .build().unique();
            if (model != null) {
                onModelUpdated(model);
                adapter.setData(lessonInfos);
                showDataView(true);
            }

            // The listener is told even when no stored model matched the URL.
            if (listener != null) {
                listener.refresh();
            }
        }
    }

    public boolean hasLessons() {
        return !lessonInfos.isEmpty();
    }

    /**
     * Prunes the deleted files only when the event names a lesson and carries a non-empty file
     * list. The listener is called in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadFileDeleteEvent event) {
        if (event.getFileInfoList() != null && !event.getFileInfoList().isEmpty() && event.getLessonId() != null) {
            removeDeletedFiles(event.getLessonId(), event.getFileInfoList());
            adapter.setData(lessonInfos);
            if (lessonInfos.isEmpty()) {
                showDataView(false);
            }
        }
        if (listener != null) {
            listener.refresh();
        }
    }

    /**
     * Acts only on the first lesson whose id matches. For each deleted file, one list is chosen:
     * ebook if isEbook, otherwise audio if isAudio, otherwise video. The first model there with
     * the same articleId is removed, and the lesson is dropped from lessonInfos once all three
     * lists are empty.
     */
    private void removeDeletedFiles(String lessonId, List<DeleteFileInfo> fileInfoList) {
        for (DownloadLessonInfo lessonInfo : lessonInfos) {
            if (lessonInfo.getLessonId().equals(lessonId)) {
                for (DeleteFileInfo deleteFileInfo : fileInfoList) {
                    if (deleteFileInfo.isEbook()) {
                        for (DownloadModel model : lessonInfo.getEbookList()) {
                            if (model.getArticleId().equals(deleteFileInfo.getArticleId())) {
                                // The break after removing is needed because continuing a for-each
                                // loop over a list that was just changed would throw
                                // ConcurrentModificationException.
                                lessonInfo.getEbookList().remove(model);

                                if (isLessonEmpty(lessonInfo)) {
                                    lessonInfos.remove(lessonInfo);
                                }
                                break;
                            }
                        }
                    } else if (deleteFileInfo.isAudio()) {
                        for (DownloadModel model : lessonInfo.getMusicList()) {
                            if (model.getArticleId().equals(deleteFileInfo.getArticleId())) {
                                lessonInfo.getMusicList().remove(model);
                                if (isLessonEmpty(lessonInfo)) {
                                    lessonInfos.remove(lessonInfo);
                                }
                                break;
                            }
                        }
                    } else {
                        for (DownloadModel model : lessonInfo.getVideoList()) {
                            if (model.getArticleId().equals(deleteFileInfo.getArticleId())) {
                                lessonInfo.getVideoList().remove(model);
                                if (isLessonEmpty(lessonInfo)) {
                                    lessonInfos.remove(lessonInfo);
                                }
                                break;
                            }
                        }
                    }
                }
                // Stops the outer loop at once, since lessonInfos may have just lost an element.
                break;
            }
        }
    }

    /**
     * A null lesson counts as empty. Otherwise all three file lists must be empty.
     */
    private boolean isLessonEmpty(DownloadLessonInfo lessonInfo) {
        if (lessonInfo != null) {
            return lessonInfo.getVideoList().isEmpty() && lessonInfo.getMusicList().isEmpty() && lessonInfo.getEbookList().isEmpty();
        }

        return true;
    }

    private void setupRecyclerView() {
        //show data / no data view
        showDataView(lessonInfos != null && lessonInfos.size() > 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A change duration of 0 means rows changed by setData redraw without the default
        // cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(lessonInfos);

        //bind click listeners
        bindClickListeners();
    }

    /**
     * True if any lesson in lessonInfos has exactly this id, compared as a string.
     */
    public boolean hasLessonId(String lessonId) {
        for (DownloadLessonInfo info : lessonInfos) {
            if (info.getLessonId().equals(lessonId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first lesson with this id, or null when none matches, so callers must check for
     * null.
     */
    public DownloadLessonInfo findLessonInfo(String lessonId) {
        for (DownloadLessonInfo info : lessonInfos) {
            if (info.getLessonId().equals(lessonId)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Receives the full comma-joined id list built by buildLessonIdList, for example "12,15,31".
     */
    private void onLessonIdsLoaded(String lessonIds){

    }
}

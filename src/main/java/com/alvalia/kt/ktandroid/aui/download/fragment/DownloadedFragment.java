/*
 * Shows downloaded lessons in a RecyclerView with an edit mode for selecting and deleting them,
 * and keeps them current through EventBus events. In this class the lessons list starts empty and
 * grows as COMPLETE DownloadEvents add finished files to their lessons; a DeleteFilesEvent removes
 * the named files and drops lessons left empty, and the delete button removes whole selected
 * lessons and cancels their downloads. Each change edits the lessons field first and then hands it
 * to adapter.updateData. The owner, passed to newInstance, is told through LessonChangeListener
 * after each event and can query hasLessons, toggle edit mode, or force a redraw with refresh.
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

import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.DownloadLessonActivity;
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.event.DeleteFilesEvent;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.download.DeleteFileInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.a.e.i;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//已下载列表页面
public class DownloadedFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout haveDataView;
    private LinearLayout noDataView;
    private TextView selectAllTv;
    private TextView deleteTv;
    private LinearLayout operationLl;

    //列表适配器
    private DownloadedLessonAdapter adapter;
    /**
     * True while the select-all button shows "取消全选", so the next press deselects; reset to false
     * after each delete.
     */
    private boolean selectAll = false;
    /**
     * False at start; toggleEditMode flips it together with the operation bar and the adapter's
     * edit mode.
     */
    private boolean editMode = false;
    /**
     * The single list that every add and removal edits before adapter.updateData is called with
     * it.
     */
    private List<DownloadLessonInfo> lessons = new ArrayList<>();

    //下载数据库model
    private DownloadModelDao downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
    /**
     * When non-null, told after every completed-download event and every delete-files event,
     * whether or not the list changed.
     */
    private LessonChangeListener listener;

    /**
     * Sets the listener before the fragment is attached, so event handlers can use it from the
     * first event.
     */
    public static DownloadedFragment newInstance(LessonChangeListener listener) {
        DownloadedFragment downloadedFragment = new DownloadedFragment();
        downloadedFragment.setListener(listener);
        return downloadedFragment;
    }

    /**
     * Redraws the rows without changing lessons; does nothing before onCreateView has built the
     * adapter.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(LessonChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the owner react when the fragment may have gained or lost its last lesson.
     */
    public static interface LessonChangeListener {
        void onHasLessonChange();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded, container, false);
        // onCreateView can run again on the same instance after onDestroyView, which does not
        // unregister, and EventBus throws when an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are found before initRecyclerView, which reads them to set visibility and attach
        // the adapter.
        initViews(view);
        initPlaceholder();
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until the fragment itself is destroyed, across any recreation of its
        // view.
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);
        haveDataView = view.findViewById(R.id.have_data_view);
        noDataView = view.findViewById(R.id.no_data_view);
        selectAllTv = view.findViewById(R.id.select_all_tv);
        deleteTv = view.findViewById(R.id.delete_tv);
        operationLl = view.findViewById(R.id.operation_ll);

    }

    /**
     * Enables delete only while the adapter reports at least one selected lesson; the adapter must
     * already exist.
     */
    private void updateDeleteButton() {
        if (adapter.getSelectedLessons().size() > 0) {
            deleteTv.setEnabled(true);
        } else {
            deleteTv.setEnabled(false);
        }
    }

    private void initPlaceholder() {
    }

    /**
     * Shows or hides operation_ll and switches the adapter's edit mode to match; it needs the view
     * and adapter from onCreateView, so it must not be called earlier.
     */
    public void toggleEditMode() {
        if (editMode) {
            operationLl.setVisibility(View.GONE);
            adapter.setEditMode(false);
        } else {
            operationLl.setVisibility(View.VISIBLE);
            adapter.setEditMode(true);
        }
        editMode = !editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * INVISIBLE keeps the hidden view's layout space, unlike GONE.
     */
    private void setContentVisible(boolean hasLessons) {
        haveDataView.setVisibility(hasLessons ? View.VISIBLE : View.INVISIBLE);
        noDataView.setVisibility(hasLessons ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Called from initRecyclerView after the adapter exists, because both handlers use it.
     */
    private void bindListeners() {
        deleteTv.setOnClickListener(view -> onDeleteClick(view));
        selectAllTv.setOnClickListener(view -> onSelectAllClick(view));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Two or more selected lessons ask for confirmation first, one is deleted at once, and none
     * does nothing. For example, two selected lessons open a dialog reading "确定删除已选的2个内容".
     */
    private void onDeleteClick(View view) {
        if (adapter.getSelectedLessons().size() > 0) {
            if (adapter.getSelectedLessons().size() > 1) {
                showDeleteConfirm();
            } else {
                deleteSelected();
            }
        }
    }

    /**
     * The label always names the next action: "取消全选" after selecting all, "全选" after deselecting.
     */
    private void onSelectAllClick(View view) {
        if (selectAll) {
            adapter.deselectAll();
            selectAllTv.setText("全选");
        } else {
            adapter.selectAll();
            selectAllTv.setText("取消全选");
        }
        selectAll = !selectAll;
        updateDeleteButton();
    }

    private void showDeleteConfirm() {
        // Deletion runs only from the click listener passed as the last argument.
        new ConfirmDialog(getContext()).showCancelAndConfirm(false, null, buildDeleteMessage(),
                "取消", "确认删除", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSelected();
                    }
                });
    }

    @NonNull
    private String buildDeleteMessage() {
        // Builds "确定删除已选的N个内容" with N the selected lesson count; if the adapter is null the number
        // is left out.
        StringBuilder builder = new StringBuilder();
        builder.append("确定删除已选的");
        if (adapter != null)
            builder.append(adapter.getSelectedLessons().size());
        builder.append("个内容");
        return builder.toString();
    }

    /**
     * Models and URLs are gathered before the lessons are removed, because both steps read
     * adapter.getSelectedLessons(). The DeleteFilesEvent posted afterwards also reaches this
     * fragment's own handler, which notifies the listener.
     */
    private void deleteSelected() {
        List<DownloadModel> downloadModels = collectDownloadModels();
        DownloadScheduler.getInstance().cancelDownloads(collectUrls(downloadModels));
        lessons.removeAll(adapter.getSelectedLessons());
        adapter.updateData(lessons);
        if (lessons.isEmpty()) {
            setContentVisible(false);
        }
        EventBus.getDefault().post(new DeleteFilesEvent());
        // Resets select-all so the next press selects again and the button reads "全选".
        selectAll = false;
        selectAllTv.setText("全选");
        updateDeleteButton();
    }

    /**
     * Flattens every audio model, then every video model, of each selected lesson into one list.
     */
    private List<DownloadModel> collectDownloadModels() {
        List<DownloadModel> downloadModels = new ArrayList<>();
        for (DownloadLessonInfo selectedLesson : adapter.getSelectedLessons()) {
            downloadModels.addAll(selectedLesson.getMusicList());
            downloadModels.addAll(selectedLesson.getVideoList());
        }
        return downloadModels;
    }

    /**
     * Skips null models and null or empty URLs; for models with URLs "a", null and "" the result
     * is ["a"].
     */
    private List<String> collectUrls(List<DownloadModel> downloadModels) {
        List<String> urls = new ArrayList<>();
        for (DownloadModel downloadModel : downloadModels) {
            if (downloadModel == null || downloadModel.getLinkUrl() == null) {
                continue;
            }
            if (TextUtils.isEmpty(downloadModel.getLinkUrl())) {
                continue;
            }
            urls.add(downloadModel.getLinkUrl());
        }

        return urls;
    }

    /**
     * Delivered on the main thread because it updates the adapter and views; states other than
     * COMPLETE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        if (event.state == DownloadEvent.DownloadState.COMPLETE) {
            String linkUrl = event.linkUrl;
            // Looks up the stored DownloadModel whose LinkUrl equals the event's URL; a null
            // result leaves the list unchanged.
            DownloadModel model = (DownloadModel) downloadModelDao.queryBuilder().a(DownloadModelDao.Properties.LinkUrl.a(linkUrl), new i[0]).a().d();
            if (model != null) {
                addDownloadModel(model);
                adapter.updateData(lessons);
                setContentVisible(true);
            }
            // Called for each COMPLETE event, even when no stored model matched.
            if (listener != null) {
                listener.onHasLessonChange();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteFilesEvent deleteEvent) {
        // Files are removed only when the event lists some and names a lesson; otherwise only the
        // listener is told.
        if (deleteEvent.getFiles() != null && !deleteEvent.getFiles().isEmpty()) {
            if (deleteEvent.getLessonId() != null) {
                removeDeletedFiles(deleteEvent.getLessonId(), deleteEvent.getFiles());
                adapter.updateData(lessons);
                if (lessons.isEmpty()) {
                    setContentVisible(false);
                }
            }
        }
        if (listener != null) {
            listener.onHasLessonChange();
        }
    }


    /**
     * True while at least one lesson remains; each add and removal path updates lessons before the
     * listener is told, so a call from onHasLessonChange sees the new state.
     */
    public boolean hasLessons() {
        return !lessons.isEmpty();
    }

    /**
     * Finds the first lesson with the given id and, for each file, removes the first audio or
     * video model (by isAudio) with the same article id; a lesson left with neither audio nor
     * video is dropped. Example: lesson L holds videos V1 and V2; files [V1 video] remove V1 and
     * keep L, since V2 remains. Unmatched files are ignored.
     */
    private void removeDeletedFiles(String lessonId, List<DeleteFileInfo> files){

        for (DownloadLessonInfo lesson : lessons) {
            if (lesson.getLessonId().equals(lessonId)) {
                for (DeleteFileInfo file : files) {
                    if (file.isAudio()) {
                        for (DownloadModel audio : lesson.getMusicList()) {
                            if (audio.getArticleId().equals(file.getArticleId())) {
                                lesson.getMusicList().remove(audio);
                                if (isLessonEmpty(lesson)) {
                                    lessons.remove(lesson);
                                }
                                // Leaving the inner loop right after the removal stops iteration
                                // over the list just changed.
                                break;
                            }
                        }
                    } else {
                        for (DownloadModel video : lesson.getVideoList()) {
                            if (video.getArticleId().equals(file.getArticleId())) {
                                lesson.getVideoList().remove(video);
                                if (isLessonEmpty(lesson)) {
                                    lessons.remove(lesson);
                                }
                                break;
                            }
                        }
                    }
                }
                // Exits after the matching lesson, so lessons is not iterated further after it may
                // have lost an element.
                break;
            }
        }
    }

    /**
     * A null lesson counts as empty.
     */
    private boolean isLessonEmpty(DownloadLessonInfo lesson){
        if(lesson == null) return true;
        return  lesson.getVideoList().isEmpty() && lesson.getMusicList().isEmpty();
    }

    /**
     * Ignores null models and models without a lesson id. An existing lesson takes the model's
     * title and poster and gets the model appended to its audio or video list by isAudio;
     * otherwise a new lesson built the same way is appended to the end of lessons.
     */
    private void addDownloadModel(DownloadModel model) {
        if (model == null || model.getLessonId() == null) {
            return;
        }
        String lessonId = model.getLessonId();
        if (hasLesson(lessonId)) {
            DownloadLessonInfo lesson = findLesson(lessonId);
            lesson.setLessonTitle(model.getLessonName());
            lesson.setPoster(model.getLessonPoster());
            if (model.isAudio) {
                lesson.getMusicList().add(model);
            } else {
                lesson.getVideoList().add(model);
            }
        } else {
            DownloadLessonInfo lesson = new DownloadLessonInfo(lessonId);
            lesson.setLessonTitle(model.getLessonName());
            lesson.setPoster(model.getLessonPoster());
            if (model.isAudio) {
                lesson.getMusicList().add(model);
            } else {
                lesson.getVideoList().add(model);
            }
            lessons.add(lesson);
        }

    }

    /**
     * Linear scan by lesson id; every lesson in the list needs a non-null id, since equals is
     * called on it.
     */
    private boolean hasLesson(String lessonId) {
        for (DownloadLessonInfo lesson : lessons) {
            if (lesson.getLessonId().equals(lessonId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no lesson matches; addDownloadModel calls it only after hasLesson found
     * one.
     */
    private DownloadLessonInfo findLesson(String lessonId) {
        for (DownloadLessonInfo lesson : lessons) {
            if (lesson.getLessonId().equals(lessonId)) {
                return lesson;
            }
        }
        return null;
    }

    private void initRecyclerView() {
        setContentVisible(lessons != null && lessons.size() > 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Zero change duration makes selection updates redraw at once instead of fading between
        // states.
        recyclerView.getItemAnimator().setChangeDuration(0);
        adapter = new DownloadedLessonAdapter(lessons, getActivity(), new DownloadedLessonAdapter.DownloadedLessonClickListener() {
            @Override
            public void onClick(DownloadLessonInfo lesson, int position, int action) {
                DownloadedFragment.this.onItemAction(lesson, position, action);
            }
        });
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    // action 1: open the lesson, action 2: toggle its selection
    private void onItemAction(DownloadLessonInfo lesson, int position, int action) {
        // Only actions 1 and 2 are handled; any other value does nothing.
        switch (action) {
            case 2:
                // The flag is read from the clicked lesson but written to lessons.get(position),
                // so adapter positions must follow the same order as lessons.
                if (lesson.isSelected()) {
                    lessons.get(position).setSelected(false);
                } else {
                    lessons.get(position).setSelected(true);
                }
                adapter.updateData(lessons);
                updateDeleteButton();
                break;
            case 1:
                DownloadLessonActivity.start(getActivity(), lesson);

                break;
        }
    }
}

/*
 * Builds the ebook tab of the downloaded list and handles only records flagged isEbook. Its
 * starting entries come from the host activity's ebook list, and each new ebook record is grouped
 * by lesson id into the inherited lessonInfos. Row actions either toggle selection or open the
 * book, depending on what DownloadAuthManager allows for that lesson.
 */
package com.alvalia.kt.ktandroid.aui.download.fragment;

import com.alvalia.kt.ktandroid.aui.download.adapter.BaseDownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.aui.download.adapter.EbookDownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import java.util.List;

public class EbookDownloadedTypeFragment extends BaseDownloadedTypeFragment {

    public static EbookDownloadedTypeFragment newInstance(RefreshListener listener) {
        EbookDownloadedTypeFragment fragment = new EbookDownloadedTypeFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected List<DownloadLessonInfo> loadLessonInfos() {
        return buildLessonIdList();
    }

    /**
     * Reads the host activity's list directly, so activity must already be set when this runs.
     */
    public List<DownloadLessonInfo> buildLessonIdList() {
        return activity.getEbookList();
    }

    @Override
    protected void onModelUpdated(DownloadModel model) {
        // Audio and video records are left to the other tabs.
        if (null != model && model.isEbook) {
            //电子书下载
            if (null != model && null != model.getLessonId()) {
                String lessonId = model.getLessonId();
                DownloadLessonInfo lessonInfo;
                // An existing lesson gets its title and poster from the latest record and takes
                // the record unless it is already present; a new lesson id becomes a new entry at
                // the end of lessonInfos, with no lesson type set.
                if (hasLessonId(lessonId)) {
                    lessonInfo = findLessonInfo(lessonId);
                    lessonInfo.setLessonTitle(model.getLessonName());
                    lessonInfo.setPoster(model.getLessonPoster());
                    if (!lessonInfo.getEbookList().contains(model)) {
                        lessonInfo.getEbookList().add(model);
                    }
                } else {
                    lessonInfo = new DownloadLessonInfo(lessonId);
                    lessonInfo.setLessonTitle(model.getLessonName());
                    lessonInfo.setPoster(model.getLessonPoster());
                    lessonInfo.getEbookList().add(model);
                    lessonInfos.add(lessonInfo);
                }
            }
        }
    }

    @Override
    protected BaseDownloadedLessonAdapter createAdapter() {
        // The adapter starts from the list returned by loadLessonInfos.
        return new EbookDownloadedLessonAdapter(loadLessonInfos(), activity, new BaseDownloadedLessonAdapter.OnLessonActionListener() {

            @Override
            public void onLessonAction(DownloadLessonInfo lessonInfo, int position, int action) {
                onItemAction(lessonInfo, position, action);
            }
        });
    }

    private void onItemAction(DownloadLessonInfo lessonInfo, int position, int action) {
        // Action 2 toggles selection of lessonInfos at position and refreshes the adapter and
        // delete button; action 1 opens the book; other codes are ignored.
        switch (action) {
            case 2:
                if (lessonInfo.isSelected()) {
                    lessonInfos.get(position).setSelected(false);
                } else {
                    lessonInfos.get(position).setSelected(true);
                }
                adapter.setData(lessonInfos);
                updateDeleteButton();
                break;
            case 1:
                // Nothing opens for an entry that holds no ebook records.
                if (null != lessonInfo && !lessonInfo.getEbookList().isEmpty()) {
                    // Rights are checked per lesson id: if allowed, the reader opens; otherwise a
                    // no-right toast is shown and the ebook detail page opens instead.
                    if (DownloadAuthManager.getInstance().canPlayArticle(lessonInfo.getLessonId())) {
                        ActNovel.launch(activity, lessonInfo.getLessonId());
                    } else {
                        DownloadAuthManager.getInstance().showNoWatchRightToast(lessonInfo.getLessonId());
                        EBookDetailActivity.launch(getContext(), lessonInfo.getLessonId());
                    }
                }
                break;
        }
    }
}

/*
 * Builds the course tab of the downloaded list by grouping downloaded audio and video records by
 * lesson id into DownloadLessonInfo entries. The entries live in lessonInfos, which is inherited
 * from BaseDownloadedTypeFragment. loadLessonInfos takes the starting list from the host activity,
 * onModelUpdated folds each later record into lessonInfos, and createAdapter sends row actions
 * back to onItemAction. Selection toggles write into lessonInfos and then hand the same list to
 * the adapter, so adapter positions must index lessonInfos.
 */
package com.alvalia.kt.ktandroid.aui.download.fragment;

import com.alvalia.kt.ktandroid.aui.download.DownloadLessonActivity;
import com.alvalia.kt.ktandroid.aui.download.adapter.BaseDownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.aui.download.adapter.CourseDownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import java.util.ArrayList;
import java.util.List;

public class CourseDownloadedTypeFragment extends BaseDownloadedTypeFragment {

    /**
     * Factory that only stores the listener the base class uses for refresh notifications; no
     * argument Bundle is set.
     */
    public static CourseDownloadedTypeFragment newInstance(RefreshListener listener) {
        CourseDownloadedTypeFragment fragment = new CourseDownloadedTypeFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected List<DownloadLessonInfo> loadLessonInfos() {
        return buildLessonIdList();
    }

    /**
     * Returns the host activity's course lesson list, or a new empty list while activity is still
     * null, so callers never get null from here.
     */
    public List<DownloadLessonInfo> buildLessonIdList() {
        if (null != activity) {
            return activity.getCourseLessonList();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onModelUpdated(DownloadModel model) {
        if (null == model || model.isEbook) {
            return;
        }
        if (model.isAudio) {
            //音频类型112、113不归入课程
            if (model.musicType != 112 && model.musicType != 113) {
                // Records without a lesson id cannot be grouped and are dropped.
                if (null != model && null != model.getLessonId()) {
                    String lessonId = model.getLessonId();
                    DownloadLessonInfo lessonInfo;
                    // An existing lesson takes the title and poster of the latest record, and the
                    // record is appended only if the list does not already contain it (by equals),
                    // so delivering the same model twice adds no duplicate.
                    if (hasLessonId(lessonId)) {
                        lessonInfo = findLessonInfo(lessonId);
                        lessonInfo.setLessonTitle(model.getLessonName());
                        lessonInfo.setPoster(model.getLessonPoster());
                        if (!lessonInfo.getMusicList().contains(model)) {
                            lessonInfo.getMusicList().add(model);
                        }
                    } else {
                        // The first record for a lesson id creates a COURSE entry at the end of
                        // lessonInfos; for example, two audio records with the same lesson id end
                        // up as one entry holding both in its music list.
                        lessonInfo = new DownloadLessonInfo(lessonId);
                        lessonInfo.setLessonTitle(model.getLessonName());
                        lessonInfo.setPoster(model.getLessonPoster());
                        lessonInfo.getMusicList().add(model);
                        lessonInfo.setLessonType(DownloadLessonInfo.LessonType.COURSE);
                        lessonInfos.add(lessonInfo);
                    }
                }
            }
        } else {
            // Any other non-ebook record is grouped the same way but goes into the video list, so
            // one lesson can hold both audio and video downloads.
            if (null != model && null != model.getLessonId()) {
                String lessonId = model.getLessonId();
                DownloadLessonInfo lessonInfo;
                if (hasLessonId(lessonId)) {
                    lessonInfo = findLessonInfo(lessonId);
                    lessonInfo.setLessonTitle(model.getLessonName());
                    lessonInfo.setPoster(model.getLessonPoster());
                    if (!lessonInfo.getVideoList().contains(model)) {
                        lessonInfo.getVideoList().add(model);
                    }
                } else {
                    lessonInfo = new DownloadLessonInfo(lessonId);
                    lessonInfo.setLessonTitle(model.getLessonName());
                    lessonInfo.setPoster(model.getLessonPoster());
                    lessonInfo.getVideoList().add(model);
                    lessonInfo.setLessonType(DownloadLessonInfo.LessonType.COURSE);
                    lessonInfos.add(lessonInfo);
                }
            }
        }
    }

    @Override
    protected BaseDownloadedLessonAdapter createAdapter() {
        // Unlike the ebook tab, this adapter is created without an initial list.
        return new CourseDownloadedLessonAdapter(activity, new BaseDownloadedLessonAdapter.OnLessonActionListener() {

            @Override
            public void onLessonAction(DownloadLessonInfo lessonInfo, int position, int action) {
                onItemAction(lessonInfo, position, action);
            }
        });
    }

    /**
     * Action codes from the adapter: 2 toggles selection, 1 opens the lesson's download page, 3
     * hands off to playItem; any other code does nothing.
     */
    private void onItemAction(DownloadLessonInfo lessonInfo, int position, int action) {
        switch (action) {
            case 2:
                // The current state is read from lessonInfo but written to lessonInfos at
                // position, so position must be that entry's index in lessonInfos.
                if (lessonInfo.isSelected()) {
                    lessonInfos.get(position).setSelected(false);
                } else {
                    lessonInfos.get(position).setSelected(true);
                }
                adapter.setData(lessonInfos);
                updateDeleteButton();
                break;
            case 1:
                DownloadLessonActivity.launch(getActivity(), lessonInfo, "" + lessonInfo.articleId, 1);
                break;
            case 3:
                playItem(lessonInfo, position);
                break;
        }
    }

    @Override
    public void onItemPlay(final DownloadLessonInfo lessonInfo, final int position) {
        DownLoadTipsDialog downLoadTipsDialog = new DownLoadTipsDialog();
        downLoadTipsDialog.setTips("是否跳转课程播放页学习？", new DownLoadTipsDialog.TipsCallback() {
            // Cancel path opens the lesson's download page, the same as action 1.
            @Override
            public void onConfirm() {
                DownloadLessonActivity.launch(getActivity(), lessonInfo, "" + lessonInfo.articleId, 1);
            }
        }, new DownLoadTipsDialog.TipsCallback() {
            @Override
            public void onConfirm() {
                // Confirm path picks the screen by articleType: 1 opens the article detail, 2 the
                // audio article, 3 the video article; other types open nothing. For types 2 and 3
                // the id is read from lessonInfos at position.
                if (lessonInfo.articleType == 1L) {
                    ArticleDetailActivity.launch(getContext(), "" + lessonInfo.articleId, 100);
                } else if (lessonInfo.articleType == 2L) {
                    HomeJumpUtils.playAudioArticle(getActivity(), "" + lessonInfos.get(position).articleId, 0, false);
                } else if (lessonInfo.articleType == 3L) {
                    HomeJumpUtils.openVideoArticle(getActivity(), "" + lessonInfos.get(position).articleId, false, 0);
                }
            }
        });
        downLoadTipsDialog.show(getFragmentManager());
    }
}

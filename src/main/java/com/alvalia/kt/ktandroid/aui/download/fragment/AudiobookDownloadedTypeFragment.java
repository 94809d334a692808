/*
 * Fragment that lists downloaded audiobook lessons, grouping download records into one entry per
 * lesson id. The initial list comes from the hosting activity, and later download updates are
 * merged into lessonInfos. Row actions from the adapter either open the audiobook player page,
 * toggle a lesson's delete selection, or start playback, which shows a dialog offering the player
 * page or direct playback.
 */
package com.alvalia.kt.ktandroid.aui.download.fragment;

import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.download.DownloadLessonActivity;
import com.alvalia.kt.ktandroid.aui.download.adapter.AudiobookDownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.aui.download.adapter.BaseDownloadedLessonAdapter;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：下载有声书列表Fragment
 */

public class AudiobookDownloadedTypeFragment extends BaseDownloadedTypeFragment {

    /**
     * The listener is set before the fragment is returned.
     */
    public static AudiobookDownloadedTypeFragment newInstance(RefreshListener listener) {
        AudiobookDownloadedTypeFragment fragment = new AudiobookDownloadedTypeFragment();
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * 初始化课程列表
     */
    @Override
    protected List<DownloadLessonInfo> loadLessonInfos() {
        return buildLessonIdList();
    }

    public List<DownloadLessonInfo> buildLessonIdList() {
        // activity can be null before the fragment is attached; an empty mutable list is returned
        // then.
        if (activity != null) {
            return activity.getAudiobookList();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onModelUpdated(DownloadModel model) {
        // 只处理有声书
        if (model == null || model.isEbook) {
            // Null models and ebook models are ignored, so ebook downloads never reach this list.
            return;
        }

        // 112、113 为有声书相关的音频类型
        if (model.musicType == 112
                || model.musicType == 113) {
            // Records without a lesson id are dropped, since lessons are keyed by that id.
            String lessonId = model.getLessonId();
            if (lessonId != null) {
                // findLessonInfo is used without a null check because hasLessonId has just
                // confirmed the id. Title and poster are overwritten with the latest model's
                // values.
                if (hasLessonId(lessonId)) {
                    DownloadLessonInfo lessonInfo = findLessonInfo(lessonId);
                    lessonInfo.setLessonTitle(model.getLessonName());
                    lessonInfo.setPoster(model.getLessonPoster());
                    // The contains check, which uses DownloadModel's equality, keeps a repeated
                    // update from adding the same record twice.
                    if (!lessonInfo.getMusicList().contains(model)) {
                        lessonInfo.getMusicList().add(model);
                    }
                } else {
                    // A lesson seen for the first time gets a new entry, appended to the end of
                    // lessonInfos.
                    DownloadLessonInfo lessonInfo = new DownloadLessonInfo(lessonId);
                    lessonInfo.setLessonTitle(model.getLessonName());
                    lessonInfo.setPoster(model.getLessonPoster());
                    lessonInfo.getMusicList().add(model);
                    lessonInfos.add(lessonInfo);
                }
            }
        }
    }

    @Override
    protected BaseDownloadedLessonAdapter createAdapter() {
        return new AudiobookDownloadedLessonAdapter(activity, new BaseDownloadedLessonAdapter.OnLessonActionListener() {
            @Override
            public void onLessonAction(DownloadLessonInfo lessonInfo, int position, int action) {
                handleLessonAction(lessonInfo, position, action);
            }
        });
    }

    private void handleLessonAction(DownloadLessonInfo lessonInfo, int position, int action) {
        // Action codes: 1 opens the player page, 2 toggles delete selection, 3 plays the lesson.
        if (action == 1) {
            //跳转播放页学习
            DownloadLessonActivity.launch(getActivity(), lessonInfo, lessonInfo.articleId + "", 2);
        } else if (action == 2) {
            //选中删除
            if (lessonInfo.isSelected()) {
                // The flag is read from lessonInfo but written to the entry at position, so
                // position must index lessonInfos.
                lessonInfos.get(position).setSelected(false);
            } else {
                lessonInfos.get(position).setSelected(true);
            }
            // The adapter and the delete button are refreshed after each toggle so the new
            // selection shows.
            adapter.setData(lessonInfos);
            updateDeleteButton();
        } else if (action == 3) {
            playItem(lessonInfo, position);
        }
    }

    @Override
    public void onItemPlay(final DownloadLessonInfo lessonInfo, int position) {
        final DownLoadTipsDialog dialog = new DownLoadTipsDialog();
        // The first callback opens the audiobook player page, and the second plays the lesson
        // directly through the shared AudioPlayerController.
        dialog.setTips("是否跳转有声书播放页学习？", new DownLoadTipsDialog.TipsCallback() {
                    @Override
                    public void onConfirm() {
                        DownloadLessonActivity.launch(getActivity(), lessonInfo, lessonInfo.articleId + "", 2);
                    }
                },
                new DownLoadTipsDialog.TipsCallback() {
                    @Override
                    public void onConfirm() {
                        AudioPlayerController.getInstance().playArticleByWhaleId(getActivity(), lessonInfo.getLessonId(), lessonInfo.articleId + "", 0.0F, false);
                    }
                });
        dialog.show(getFragmentManager());
    }
}

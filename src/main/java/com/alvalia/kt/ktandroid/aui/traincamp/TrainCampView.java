package com.alvalia.kt.ktandroid.aui.traincamp;

import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.List;

/**
 * "训练营"列表页，TrainCampPresenter 通过它显示分页结果
 */
public interface TrainCampView {

    /**
     * 第一页开始加载（页面显示加载中）
     */
    void showLoadingError();

    /**
     * 第一页返回
     * @param list 不为 null
     * @param isEnd 已经是最后一页
     */
    void onLessonsLoaded(List<LessonInfoBean> list, boolean isEnd);

    /**
     * 后面的页返回
     */
    void onMoreLessonsLoaded(List<LessonInfoBean> list, boolean isEnd);

    /**
     * 第一页加载失败
     */
    void showEmptyState();

    /**
     * 后面的页加载失败
     */
    void onLoadMoreFinished();
}

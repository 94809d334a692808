/*
 * Lists training-camp lessons in a vertical recycler view with paged loading and a music bar.
 * onCreate builds the presenter, views and listeners before the first load. The presenter reports
 * back through the TrainCampView callbacks, which switch the view helper between loading, content
 * and empty states and append rows to the loading adapter. Scrolling to the end of the list makes
 * the same presenter call as the first load, and tapping a row opens that lesson's course detail.
 */
package com.alvalia.kt.ktandroid.aui.traincamp;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.home.PullOnLoadingAdapter;
import com.alvalia.kt.ktandroid.aui.traincamp.presenter.TrainCampPresenter;
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.Collection;
import java.util.List;

/**
 * "训练营"列表页
 */
public class TrainCampActivity extends BaseMusicActivity implements TrainCampView {
    private TrainCampPresenter presenter;
    private PullOnLoadingAdapter loadingAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist before loadData runs. initViews must come before setListeners
        // because the click listener is attached to the adapter that initViews creates.
        initPresenter();
        initViews();
        setListeners();
        enableAudioBarScroll();
        loadData();
    }

    private void initPresenter() {
        presenter = new TrainCampPresenter(this);
    }

    private void setListeners() {
        loadingAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LessonInfoBean lesson = (LessonInfoBean) adapter.getItem(position);
        String id = lesson.lessonId;
        // Rows without a lesson id are ignored. The detail screen is opened 300 ms later through
        // the recycler view's message queue rather than at once.
        if (id != null && recyclerView != null) {
            recyclerView.postDelayed(() -> openCourseDetail(id), 300);
        }
    }

    //打开课程详情
    private void openCourseDetail(String id) {
        CourseDetailActivity.launch(this, id);
    }

    private void loadData() {
        presenter.loadLessons(this);
    }

    @Override
    public void reloadData() {
        presenter.loadLessons(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_train_camp;
    }

    @Override
    protected CharSequence getTitleText() {
        return "训练营";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Loading 适配器
        loadingAdapter = new PullOnLoadingAdapter(getActivity());
        recyclerView.setAdapter(loadingAdapter);
        // Reaching the end of the list reuses loadData, so the first page and every further page
        // go through the same presenter call.
        loadingAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                TrainCampActivity.this.loadData();
            }
        });
    }

    /**
     * A null or empty batch adds no rows but still settles the load-more state. When more data may
     * follow, the footer is reset so the next scroll can load again; otherwise loadMoreEnd(false)
     * marks the end while keeping the end footer visible.
     */
    private void appendLessons(List<LessonInfoBean> lessons, boolean isEnd) {
        int size = lessons == null ? 0 : lessons.size();
        if (size > 0) {
            loadingAdapter.addData((Collection) lessons);
        }

        if (!isEnd) {
            loadingAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            loadingAdapter.getLoadMoreModule().loadMoreEnd(false);
        }
    }

    @Override
    public void showLoadingError() {
        vHelper.resetState();
        vHelper.showLoading();
    }

    @Override
    public void onLessonsLoaded(List<LessonInfoBean> list, boolean isEnd) {
        vHelper.stopLoading();
        // A first page with no rows shows the empty state instead of the list.
        if (list.size() > 0) {
            vHelper.showContent();
            appendLessons(list, isEnd);
        } else {
            vHelper.showEmpty();
        }
    }

    @Override
    public void onMoreLessonsLoaded(List<LessonInfoBean> list, boolean isEnd) {
        appendLessons(list, isEnd);
    }

    @Override
    public void showEmptyState() {
        vHelper.stopLoading();
        vHelper.showError();
    }

    @Override
    public void onLoadMoreFinished() {
        loadingAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        musicCustomMarginBottom(10, 70);
    }
}

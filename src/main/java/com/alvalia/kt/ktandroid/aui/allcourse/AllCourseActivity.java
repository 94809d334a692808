/*
 * Shows a paged list of courses. The activity asks CoursePresenter for courses on creation and on
 * each load-more event, and the presenter reports back through the CourseView callbacks. A first
 * page goes through showCourses, which swaps the loading view for the content or empty view, while
 * later pages go through appendCourses. Both feed renderCourses, which appends to the adapter and
 * updates the load-more state. Tapping a row opens the course detail after a short delay.
 */
package com.alvalia.kt.ktandroid.aui.allcourse;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.allcourse.presenter.CoursePresenter;
import com.alvalia.kt.ktandroid.aui.allcourse.presenter.CoursePresenterContract;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.home.PullOnLoadingAdapter;
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.List;

/**
 * 显示所有课程，分页数据
 */
public class AllCourseActivity extends BaseMusicActivity implements CourseView {

  RecyclerView recyclerView;

  private PullOnLoadingAdapter adapter;

  /**
   * presenter
   */
  private CoursePresenterContract presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //init
    initPresenter();
    // initViews must run before initListeners and loadCourses, since both use the adapter it
    // creates; the presenter is made first so that loading can call it.
    initViews();
    initListeners();
    enableAudioBarScroll();
    loadCourses();
  }

  private void initPresenter() {
    presenter = new CoursePresenter(this);
  }

  private void initListeners() {
    adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
  }

  private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
    // The item is cast to LessonInfoBean, and rows without a lessonId do nothing.
    LessonInfoBean item = (LessonInfoBean) quickAdapter.getItem(position);

    String courseId = item.lessonId;
    if (courseId == null) {
      return;
    }

    if (recyclerView != null) {
      // The detail screen is opened 300 ms later through the list view, and not at all if that
      // view is missing.
      recyclerView.postDelayed(() ->
          openCourseDetail(courseId), 300);
    }
  }

  private void openCourseDetail(String courseId) {
    CourseDetailActivity.launch(this, courseId);
  }

  private void loadCourses() {
    presenter.requestCourses(this);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_all_course;
  }

  @Override
  protected CharSequence getTitleText() {
    return "全部课程";
  }

  @Override
  public void showLoading() {
    vHelper.hideContentView();
    vHelper.showLoadingView();
  }

  @Override
  public void showCourses(List<LessonInfoBean> list, boolean hasMore) {
    vHelper.dismissLoadingView();
    // An empty first page shows the empty view rather than the list.
    if (list.size() > 0) {
      vHelper.showContentView();
      renderCourses(list, hasMore);
    } else {
      vHelper.showEmptyView();
    }
  }

  @Override
  public void appendCourses(List<LessonInfoBean> list, boolean hasMore) {
    // Later pages leave the loading, content and empty views as they are and only add rows.
    renderCourses(list, hasMore);
  }

  @Override
  public void showError() {
    vHelper.dismissLoadingView();
    vHelper.showErrorView();
  }

  @Override
  public void finishLoading() {
    adapter.getLoadMoreModule().loadMoreFail();
  }

  @Override
  public boolean needMusicBar() {
    return true;
  }

  private void initViews() {
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    adapter = new PullOnLoadingAdapter(getActivity());
    recyclerView.setAdapter(adapter);
    adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());
  }

  private void onLoadMore() {
    loadCourses();
  }

  private void renderCourses(List list, boolean hasMore) {
    // A null or empty list adds nothing, but the load-more footer is still updated from hasMore.
    if (list != null) {
      if (list.size() > 0) {
        adapter.addData(list);
      }
    }

    if (hasMore) {
      adapter.getLoadMoreModule().loadMoreEnd(false);
    } else {
      adapter.getLoadMoreModule().loadMoreComplete();
    }
  }

  @Override
  public void reloadData() {
    presenter.requestCourses(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    musicCustomMarginBottom(10, 70);
  }
}

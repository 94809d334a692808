/*
 * Shows the user's purchased lessons, requested from GetLessonPurchasedListTask with the "welfare"
 * argument, grouped into two headed sections in a DragRecyclerView inside a pull-to-refresh
 * container. onViewCreated wires the views and starts the first load with a progress dialog.
 * Pull-down reloads with the refresh indicator instead, and the MaskView covers error and empty
 * states and triggers reloads. showLessons rebuilds the three shared lists and creates a fresh
 * CourseAdapter on each successful load. The adapter's click callbacks open lesson detail or an
 * article after a short delay.
 */
package com.alvalia.kt.ktandroid.aui.welfarelesson;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.course.CourseAdapter;
import com.alvalia.kt.ktandroid.aui.course.CourseBuyFragment;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.fragment.BaseRefreshFragment;
import com.alvalia.kt.ktandroid.task.course.GetLessonPurchasedListResult;
import com.alvalia.kt.ktandroid.task.course.GetLessonPurchasedListTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.MaskView;

import java.util.ArrayList;
import java.util.List;

public class WelfareCourseFragment extends BaseRefreshFragment implements MaskView.StateShowListener {
    MaskView maskView;
    DragRecyclerView lessonList;
    SmartRefreshLayout refreshLayout;
    /**
     * Flat adapter input mixing CourseBuyFragment.SectionHeader objects and LessonInfoBean rows,
     * rebuilt by showLessons.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Lessons with lessonIsOver == 2, collected during the latest showLessons pass.
     */
    ArrayList<LessonInfoBean> endedLessons = new ArrayList<>();
    /**
     * All lessons whose lessonIsOver is not 2.
     */
    ArrayList<LessonInfoBean> ongoingLessons = new ArrayList<>();
    private CourseAdapter courseAdapter;
    private ProgressLoading progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_welfare_course;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // The first load shows the dialog since no refresh gesture is in progress.
        loadData(true);
    }

    private void initViews(View view) {
        progressDialog = new ProgressLoading(getActivity());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.scrollable_content_container);
        // Load-more is disabled, so the list comes from a single request per load.
        refreshLayout.setEnableLoadMore(false);
        maskView = (MaskView) view.findViewById(R.id.mask_view);
        maskView.setStateShowListener(this);
        lessonList = (DragRecyclerView) view.findViewById(R.id.drag_recycler_view);
        lessonList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lessonList.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down load closes the refresh indicator instead of the dialog.
                loadData(false);
            }
        });
    }

    /**
     * showProgress selects the progress dialog (true) or the pull indicator (false). onTaskStart,
     * onTaskComplete and onCancel open or close only the matching one.
     */
    private void loadData(final Boolean showProgress) {
        GetLessonPurchasedListTask lessonListTask = new GetLessonPurchasedListTask(getActivity(),
                new TaskListener<GetLessonPurchasedListResult>() {
                    @Override
                    public void onTaskComplete(TaskListener<GetLessonPurchasedListResult> listener, GetLessonPurchasedListResult result, Exception e) {
                        try {
                            // Feedback is closed first so it ends on every path, including the
                            // early return below.
                            if (showProgress) {
                                progressDialog.dismissLoading();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            if (result == null) {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                ToastUtil.show(getActivity(), "网络连接错误");
                                return;
                            }
                            // A successful result with a non-null list shows lessons when it has
                            // at least one entry, otherwise the empty mask.
                            if (result.isSuccess() && result.data.information != null) {
                                if (result.data.information.size() > 0) {
                                    maskView.hide();
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    showLessons(result.data.information);
                                } else {
                                    maskView.showEmptyData("咦，这里居然是空的~", "去发现");
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                // Login failures skip the server message toast but still show the
                                // network-broken mask.
                                if (!result.isLoginFail()) {
                                    ToastUtil.show(getActivity(), result.getMessage());
                                }
                            }
                        } catch (Exception exception) {
                            // Any exception while handling the result falls back to the
                            // network-broken mask with the list hidden.
                            maskView.showNetworkBroken();
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onTaskStart(TaskListener<GetLessonPurchasedListResult> listener) {
                        if (showProgress) {
                            progressDialog.showLoading();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (showProgress) {
                            progressDialog.dismissLoading();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    }
                }, GetLessonPurchasedListResult.class, "0", "100", "welfare");
        lessonListTask.execute();
    }

    /**
     * Builds the sectioned list. For example, lessons A(lessonIsOver 2), B(1), C(2) give
     * [SectionHeader(0), A, C, SectionHeader(1), B]. Order within each group follows the input.
     */
    private void showLessons(List<LessonInfoBean> lessons) {
        items.clear();
        endedLessons.clear();
        ongoingLessons.clear();

        for (LessonInfoBean lesson : lessons) {
            if (lesson.lessonIsOver == 2) {
                endedLessons.add(lesson);
            } else {
                ongoingLessons.add(lesson);
            }
        }

        // A section header is added only when its group is non-empty, so an all-ongoing result has
        // no SectionHeader(0).
        if (endedLessons.size() > 0) {
            items.add(new CourseBuyFragment.SectionHeader(0));
            items.addAll(endedLessons);
        }

        if (ongoingLessons.size() > 0) {
            items.add(new CourseBuyFragment.SectionHeader(1));
            items.addAll(ongoingLessons);
        }

        // A new adapter is created and set on every load instead of updating the existing one.
        courseAdapter = new CourseAdapter(items, getActivity(),
                new CourseAdapter.OnLessonActionListener() {
                    @Override
                    public void onLessonClick(final LessonInfoBean lesson) {
                        if (lessonList != null) {
                            // Navigation is posted 300 ms later on the list view, and skipped if
                            // the list field is null.
                            lessonList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CourseDetailActivity.launch(getActivity(), lesson.lessonId);
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onLessonExtraClick(LessonInfoBean lesson) {
                        // Lessons with both lessonIsOver and lessonIsUpdate equal to 2 only get a
                        // toast. The method does nothing for any other lesson.
                        if (lesson.lessonIsOver == 2 && lesson.lessonIsUpdate == 2) {
                            ToastUtil.show(getContext(), "课程更新中，不可设置");
                            return;
                        }
                    }

                    @Override
                    public void onLessonProgressClick(final LessonInfoBean lesson) {
                        if (lessonList != null) {
                            lessonList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Opening the article is delegated to
                                    // CourseBuyFragment.openArticle after the same 300 ms delay.
                                    CourseBuyFragment.openArticle(getActivity(), lesson);
                                }
                            }, 300);
                        }
                    }
                });
        lessonList.setAdapter(courseAdapter);
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void emptyClick() {
        // Only while attached: finishes the host activity, then launches MainActivity with "home".
        if (getActivity() != null) {
            getActivity().finish();
            MainActivity.launch(getActivity(), "home");
        }
    }
}

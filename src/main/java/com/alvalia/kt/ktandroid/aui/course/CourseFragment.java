/*
 * Shows the user's purchased lessons in a list split into a finished section and an unfinished
 * section. GetLessonPurchasedListTask fetches the list when the view is created, on
 * pull-to-refresh, from onRefresh and whenever a BuyEvent arrives through EventBus. Each result
 * either rebuilds the adapter or switches the DataStateMaskView to its empty or network-broken
 * state. Tapping a lesson opens its detail screen after a short delay. Tapping its status button
 * asks for confirmation, then sends UpdateArticleStatusTask to mark the lesson fully learned or
 * reset it, and reloads the list on success.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.delegate.ActivityDelegate;
import com.alvalia.kt.util.util.ToastUtils;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.base.fragment.BaseRefreshFragment;
import com.alvalia.kt.ktandroid.event.BuyEvent;
import com.alvalia.kt.ktandroid.task.course.GetLessonPurchasedListResult;
import com.alvalia.kt.ktandroid.task.course.GetLessonPurchasedListTask;
import com.alvalia.kt.ktandroid.task.course.UpdateArticleStatusTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseFragment extends BaseRefreshFragment {
    /**
     * Flattened adapter rows: SectionHeaderItem markers, LessonInfoBean entries and a trailing
     * LoadMoreItem, rebuilt in place by showLessons.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Working lists that showLessons clears and refills on each call.
     */
    ArrayList<LessonInfoBean> finishedLessons = new ArrayList<>();
    ArrayList<LessonInfoBean> unfinishedLessons = new ArrayList<>();
    DataStateMaskView dataStateMaskView;
    SmartRefreshLayout refreshLayout;
    private ActivityDelegate loadingHelper;
    DragRecyclerView recyclerView;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_already_buy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids EventBus's exception on a second register when the view is recreated
        // while the fragment instance lives on; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        loadLessons(true);
    }

    private void initViews(View view) {
        // Shows and dismisses the progress indicator used by both the list task and the status
        // task.
        loadingHelper = new ActivityDelegate(getActivity());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.scrollable_content_container);
        // Only pull-to-refresh is enabled; the list comes from a single request.
        refreshLayout.setEnableLoadMore(false);
        dataStateMaskView = (DataStateMaskView) view.findViewById(R.id.data_state_mask_view);
        dataStateMaskView.setEmptyDataView(getEmptyDataView());
        dataStateMaskView.setNetworkBrokenView(getNetworkBrokenView());
        recyclerView = (DragRecyclerView) view.findViewById(R.id.drag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh passes false, so completion ends the refresh animation instead
                // of dismissing the progress indicator.
                loadLessons(false);
            }
        });
    }

    @Subscribe
    public void buyNotification(BuyEvent buyEvent) {
        loadLessons(true);
    }

    /**
     * showProgress decides the feedback: true pairs showProgress with dismissProgress, false pairs
     * the pull gesture with finishRefresh. Both completion and cancel close whichever one was
     * opened.
     */
    private void loadLessons(final Boolean showProgress){
        // The trailing arguments "0" and "100" go to the task; the inline note reads them as
        // loading 100 by default.
        new GetLessonPurchasedListTask(getActivity(), new TaskListener<GetLessonPurchasedListResult>() {
            @Override
            public void onTaskStart(TaskListener<GetLessonPurchasedListResult> listener) {
                if(showProgress) {
                    loadingHelper.showProgress();
                }
            }

            @Override
            public void onTaskComplete(TaskListener<GetLessonPurchasedListResult> listener, GetLessonPurchasedListResult data, Exception ex) {
                handleResult(listener, data, ex);
            }

            public void handleResult(TaskListener<GetLessonPurchasedListResult> listener, GetLessonPurchasedListResult data, Exception ex) {
               if(showProgress){
                   loadingHelper.dismissProgress();
               }else{
                   refreshLayout.finishRefresh();
               }
                // A null result means no response came back; the network-broken mask is shown and
                // the list hidden.
                if(data==null){
                    dataStateMaskView.setVisibility(View.VISIBLE);
                    dataStateMaskView.showNetworkBroken();
                    refreshLayout.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(),"网络连接错误");
                    return;
                }
                // On success with a non-null list, a non-empty list is shown and an empty one
                // shows the empty-data mask. Anything else, including success with a null list, is
                // handled as a network failure.
                if (data.isSuccess() && data.data.information!=null) {
                    if(data.data.information.size()>0) {
                        dataStateMaskView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        showLessons(data.data.information);
                    }else{
                        dataStateMaskView.setVisibility(View.VISIBLE);
                        dataStateMaskView.showEmptyData();
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    dataStateMaskView.setVisibility(View.VISIBLE);
                    dataStateMaskView.showNetworkBroken();
                    refreshLayout.setVisibility(View.GONE);
                    // The server message is shown as a toast unless the failure was a login
                    // failure.
                    if(!data.isLoginFail()) {
                        ToastUtils.showToast(getActivity(), data.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {
                if(showProgress){
                    loadingHelper.dismissProgress();
                }else{
                    refreshLayout.finishRefresh();
                }

            }
        }, GetLessonPurchasedListResult.class,"0","100").execute();//默认加100个
    }

    /**
     * Splits lessons by lessonIsOver: 2 goes to the first section (header type 0) and any other
     * value to the second (header type 1), and an empty section gets no header. For example,
     * lessons A, B, C with values 2, 1, 2 become header 0, A, C, header 1, B, LoadMore.
     */
    private void showLessons(final List<LessonInfoBean> list) {
        items.clear();
        finishedLessons.clear();
        unfinishedLessons.clear();
        for(final LessonInfoBean lessonInfoBean:list){
            if(lessonInfoBean.lessonIsOver==2){
                finishedLessons.add(lessonInfoBean);
            }else {
                unfinishedLessons.add(lessonInfoBean);
            }
        }
        if(finishedLessons.size()>0) {
            items.add(new SectionHeaderItem(0));
            items.addAll(finishedLessons);
        }
        if(unfinishedLessons.size()>0) {
            items.add(new SectionHeaderItem(1));
            items.addAll(unfinishedLessons);
        }
        // A LoadMoreItem row is always appended last.
        items.add(new LoadMoreItem());

        // A new adapter is built on every load instead of updating the old one, so each reload
        // rebinds the whole list.
        adapter = new CourseAdapter(items,getActivity(), new CourseAdapter.OnLessonClickListener() {
            @Override
            public void onLessonClick(final LessonInfoBean lessonInfoBean) {
                if(recyclerView!=null) {
                    // The launch is deferred 300 ms, and the getActivity check skips it if the
                    // fragment was detached in the meantime.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                CourseDetailActivity.launch(getActivity(), lessonInfoBean.lessonId);
                            }
                        }
                    }, 300);
                }
            }
            @Override
            public void onLessonStatusClick(final LessonInfoBean lessonInfoBean) {
                // The non-short-circuit & on two booleans gives the same result as &&: the lesson
                // is blocked only when lessonIsOver is 2 and lessonIsUpdate is 2.
                if(lessonInfoBean.lessonIsOver==2&lessonInfoBean.lessonIsUpdate==2){//课程更新中，不可设置
                    ToastUtils.showToast(getContext(),"课程更新中，不可设置");
                    return;
                }
                String content="";
                String buttonContext="";
                String status="";
                String value="";
                // lessonIsOver 1 asks for status 5 with value 0, and any other value asks for
                // status 4 with value 100. For example, a lesson with lessonIsOver 2 and
                // lessonIsUpdate 1 gets status "4" and value "100".
                if(lessonInfoBean.lessonIsOver==1){//重学：进度重置为0
                    status="5";
                    value="0";
                    content="全部章节的学习进度从0%开始，是否重学？";
                    buttonContext="确认重学";
                }else{
                    value="100";
                    status="4";
                    content="将该课程的全部章节设为100%已学，是否标记？";
                    buttonContext="确认标记";
                }
                showConfirmDialog(content, buttonContext,status,lessonInfoBean.lessonId,value);
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * The title is null and cancel has no listener; only the confirm button calls
     * updateArticleStatus with the chosen status, lesson id and value.
     */
    private void showConfirmDialog(String content, String buttonContext,final String status,final String lessonId,final String value) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        String titleString = null;String contentString = content;
        String cancelString = "取消";String okString = buttonContext;
        confirmDialog.showCancelAndConfirm(titleString, contentString, cancelString, okString, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateArticleStatus(status,lessonId,value);
            }
        });
    }

    /**
     * Overrides the base refresh hook and reloads with the progress indicator, unlike the pull
     * gesture, which passes false.
     */
    @Override
    public void onRefresh() {
        loadLessons(true);
    }

    private CourseAdapter adapter;
    /**
     * Row marker for a section header: sectionType 0 comes before lessons with lessonIsOver 2, and
     * 1 before the rest.
     */
    public class SectionHeaderItem {
        public int sectionType;

        public SectionHeaderItem(int sectionType) {
            this.sectionType = sectionType;
        }
    }

    /**
     * Row marker that showLessons always places last in items.
     */
    public class LoadMoreItem {
    }

    /**
     * The task arguments after the result class are, in order: status, lessonId, an empty string
     * and value.
     */
    private void updateArticleStatus(String status,String lessonId,String value){
        new UpdateArticleStatusTask(getActivity(), new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> listener) {
                loadingHelper.showProgress();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> listener, HttpResult data, Exception ex) {
                handleResult(listener, data, ex);
            }

            public void handleResult(TaskListener<HttpResult> listener, HttpResult data, Exception ex) {
                 loadingHelper.dismissProgress();
                // Handles a null response like the list load does: the mask is shown and the list
                // hidden.
                if(data==null){
                    dataStateMaskView.setVisibility(View.VISIBLE);
                    dataStateMaskView.showNetworkBroken();
                    refreshLayout.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(),"网络连接错误");
                    return;
                }
                // On success the whole list is fetched again with the progress indicator, so the
                // changed lesson shows its new status.
                if (data.isSuccess()) {
                    refreshLayout.finishLoadMore();
                    loadLessons(true);
                } else {
                    ToastUtils.showToast(getActivity(), data.getMessage());
                }
            }

            @Override
            public void onCancel() {
                loadingHelper.dismissProgress();

            }
        }, HttpResult.class, status,lessonId,"",value).execute();
    }

    @Override
    public void onDestroy() {
        // The counterpart of the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

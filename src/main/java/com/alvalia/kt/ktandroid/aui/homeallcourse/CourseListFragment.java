/*
 * Shows one channel's lessons as a paged list. Pages of 10 are requested by page index, and
 * pull-up load-more asks for the next page. Each non-empty page is appended to the adapter and
 * advances the index. When a page comes back empty, the last channel marks the list as having no
 * more data, while any other channel posts NextChannelEvent so its parent pager moves on. Tapping
 * a row opens that lesson's detail screen.
 */
package com.alvalia.kt.ktandroid.aui.homeallcourse;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.home.PullOnLoadingAdapter;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.event.NextChannelEvent;
import com.alvalia.kt.ktandroid.task.home.HomeGetLessonListResult;
import com.alvalia.kt.ktandroid.task.home.HomeGetLessonListTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseListFragment extends LazyFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PullOnLoadingAdapter adapter;
    private String channelId;

    private boolean isLastChannel;

    private int pageSize = 10;
    /**
     * This is the zero-based page to request next. Only appendLessons advances it, and lazyLoad
     * resets it.
     */
    private int pageIndex = 0;
    ArrayList<LessonInfoBean> lessons = new ArrayList<LessonInfoBean>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values come from the arguments written by newInstance. Without arguments, channelId
        // is an empty string and isLastChannel is false.
        channelId = getArguments() != null?getArguments().getString("channelId"):"";
        isLastChannel = getArguments() != null && getArguments().getBoolean("isLast", false);
        initViews(view);
    }

    private void initViews(View rootView) {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PullOnLoadingAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        loadLessons();
                    }
                }
        );
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The checks keep position inside the adapter's data before scheduling. The launch
                // then runs 300 ms later on the RecyclerView and reads the lesson at that position
                // again at that time.
                if(CourseListFragment.this.adapter.getData() != null && CourseListFragment.this.adapter.getData().size()>0 && position < CourseListFragment.this.adapter.getData().size() && recyclerView != null){
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CourseDetailActivity.launch(CourseListFragment.this.getActivity(), CourseListFragment.this.adapter.getData().get(position).lessonId);
                        }
                    },300);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle extras, View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_classroom;
    }

    @Override
    protected void lazyLoad() {
        // Resets to the first page before the request, so the task asks for page 0.
        pageIndex = 0;
        loadLessons();
    }

    /**
     * The keys "channelId" and "isLast" must match those read in onViewCreated.
     */
    public static CourseListFragment newInstance(String channelId,Boolean isLastChannel){
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId",channelId);
        bundle.putBoolean("isLast",isLastChannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadLessons(){
        new HomeGetLessonListTask(getActivity(), new TaskListener<HomeGetLessonListResult>() {
            @Override
            public void onTaskStart(TaskListener<HomeGetLessonListResult> self) {
                // Schedules the load-more footer to finish 3000 ms after the request starts, as a
                // fallback alongside the finishes in the result path.
                refreshLayout.finishLoadMore(3000);
            }

            @Override
            public void onTaskComplete(TaskListener<HomeGetLessonListResult> self, HomeGetLessonListResult result, Exception ex) {
                handleResult(self, result, ex);
            }

            public void handleResult(TaskListener<HomeGetLessonListResult> self, HomeGetLessonListResult result, Exception ex){
                if(result == null){
                    refreshLayout.finishLoadMore(false);
                    ToastUtil.show(getActivity(),"网络连接错误");
                    return;
                }
                if(result.isSuccess() && (result.data != null && result.data.information != null)){
                    // On the first page, the local lessons list is replaced rather than extended.
                    // The adapter itself is updated only through appendLessons.
                    if(pageIndex == 0){
                        lessons.clear();
                        lessons.addAll(result.data.information);
                    }

                    appendLessons(result.data.information);
                }

            }

            @Override
            public void onCancel() {

            }
        }, HomeGetLessonListResult.class,channelId,pageIndex+"",pageSize+"").execute();

    }

    /**
     * 添加课程
     */
    private void appendLessons(List<LessonInfoBean> data){
        int dataSize = data != null?data.size():0;
        if(dataSize>0){
            // Example: pages 0 and 1 each return 10 lessons, so pageIndex becomes 2 and the next
            // load-more asks for page 2.
            pageIndex++;
            adapter.addData(data);
            refreshLayout.finishLoadMore(true);
        }else{//向父级通一条消息，切换到下一个频道
            // An empty page on the last channel disables further load-more, since there is no next
            // pager page to switch to.
            if(isLastChannel){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                EventBus.getDefault().post(new NextChannelEvent());
            }
        }
    }
}

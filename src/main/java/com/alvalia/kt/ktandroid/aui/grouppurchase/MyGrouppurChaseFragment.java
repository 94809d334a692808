/*
 * Shows the signed-in user's group purchases of one kind (course, audiobook or ebook), chosen by
 * the int passed to newInstance. The base list fragment loads pages through MyGrouppurChaseTask,
 * using the lessonType that buildParams adds. MyGrouppurChaseAdapter renders the rows and runs a
 * shared countdown for pending groups. The countdown is restarted whenever list data changes and
 * stopped in onDestroy. Tapping a row fetches that group's current state with
 * GrouppurChaseInfoTask. The result either opens the item's detail screen or opens the group
 * progress screen.
 */
package com.alvalia.kt.ktandroid.aui.grouppurchase;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.grouppurchase.adapter.MyGrouppurChaseAdapter;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoBean;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoTask;
import com.alvalia.kt.ktandroid.task.grouppurchase.MyGrouppurChaseInfo;
import com.alvalia.kt.ktandroid.task.grouppurchase.MyGrouppurChaseResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.MyGrouppurChaseTask;

import java.util.List;
import java.util.Map;

public class MyGrouppurChaseFragment extends BaseListFragment  {
    /**
     * Created in createAdapter. The click listener reads items from it, and onDestroy stops its
     * timer.
     */
    private MyGrouppurChaseAdapter groupPurchaseAdapter;
    /**
     * Kind of purchase: 1 opens courses, 2 listen-book details and 3 ebook details. It is read in
     * onCreate, and buildParams, the adapter layout and the click handling all branch on it.
     */
    private int groupType;
    private MyGrouppurChaseAdapter.OnItemClickListener itemClickListener;

    /**
     * This is the factory that stores the type under the argument key onCreate reads back. A
     * fragment made any other way has no such argument.
     */
    public static MyGrouppurChaseFragment newInstance(int groupType) {
        MyGrouppurChaseFragment fragment = new MyGrouppurChaseFragment();
        Bundle args = new Bundle();
        args.putInt("GrouppurChaseType", groupType);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Adds a 15dp gap above the first row only, since only layout position 0 gets a top
        // offset. The other rows keep their default spacing.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = SmartUtil.dp2px(15.0F);
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when the key is missing. Type 0 matches no branch in buildParams,
        // so no lessonType is sent.
        groupType = getArguments().getInt("GrouppurChaseType");
    }

    @Override
    protected ListApiConfig getItemModel() {
        return new ListApiConfig(MyGrouppurChaseTask.class, MyGrouppurChaseResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        groupPurchaseAdapter = new MyGrouppurChaseAdapter(groupType);
        // The position indexes the adapter's current items. Rather than acting on the row's cached
        // status, the click asks the server for fresh group info first.
        itemClickListener = new MyGrouppurChaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MyGrouppurChaseInfo info = groupPurchaseAdapter.getItems().get(position);
                fetchGroupInfo(info);
            }
        };
        groupPurchaseAdapter.setItemClickListener(itemClickListener);
        // Each time the base list delivers data, the adapter's existing timer is restarted. That
        // keeps elapsed seconds in step with the newly loaded countdown values.
        setOnDataChangedListener(new DataChangedListener() {
            @Override
            public void onDataChanged(List dataList, Map params) {
                groupPurchaseAdapter.startCountDown();
            }
        });
        return groupPurchaseAdapter;
    }

    @Override
    protected ListConfig createConfig() {
        // Lazy loading is on and pull-to-refresh stays enabled. The empty text is shown when the
        // request returns no rows.
        ListConfig config = new ListConfig();
        config.setEmptyText("暂无数据");
        config.setLazyLoad(true);
        config.setLoadMoreEnabled(true);
        config.setLoadMoreDisabled(true);
        config.setRefreshDisabled(false);
        return config;
    }

    @Override
    protected void buildParams(Map paramsMap) {
        // Maps the screen type to the server's lessonType: 1 to "1", 2 to "3", 3 to "4". Any other
        // type leaves the map unchanged.
        if (groupType == 1){
            paramsMap.put("lessonType", "1");
        } else if (groupType == 2) {
            paramsMap.put("lessonType", "3");
        } else if (groupType == 3) {
            paramsMap.put("lessonType", "4");
        }
    }


    /**
     * 打开课程或拼团进度
     */
    private void openLessonOrProgress(GrouppurChaseInfoBean info, MyGrouppurChaseInfo myGrouppurChaseInfo) {
        //成功就进入课程or课程详情
        if (info.isGroupbuySuccess()) {
            // Courses open only while the group still has time left. A leftTime of exactly 0 shows
            // a toast instead of the course.
            if (groupType == 1) {
                if (info.getLeftTime()!=0){
                    CourseDetailActivity.launch(getContext(),""+myGrouppurChaseInfo.getLessonId());
                }else{
                    ToastUtil.show(getContext(),"拼团已结束，请稍后重试");
                }
            } else if (groupType == 2) {
                ListenBookDetailActivity.launch(getContext(),String.valueOf(myGrouppurChaseInfo.getLessonId()));
            } else if (groupType == 3) {
                EBookDetailActivity.launch(getContext(),String.valueOf(myGrouppurChaseInfo.getLessonId()));
            }
        } else {
            // An unfinished group opens the progress screen with the type, group id and group
            // config id. The ids are sent as strings.
            GrouppurChaseProgressActivity.launch(getContext(),groupType,""+myGrouppurChaseInfo.getGroupId(),String.valueOf(myGrouppurChaseInfo.getGroupConfigId()));
        }
    }


    /**
     * Sends the row's group id and group config id as strings and routes the reply through
     * handleResult on completion. Start and cancel are ignored.
     */
    private void fetchGroupInfo(MyGrouppurChaseInfo info){
        new GrouppurChaseInfoTask(context, new TaskListener<GrouppurChaseInfoResult>() {
            @Override
            public void onTaskStart(TaskListener task) {

            }

            @Override
            public void onTaskComplete(TaskListener<GrouppurChaseInfoResult> task, GrouppurChaseInfoResult result, Exception e) {
                handleResult(task, result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<GrouppurChaseInfoResult> task, GrouppurChaseInfoResult result, Exception e) {
                // The reply can arrive after the fragment has left its activity. Returning here
                // avoids launching screens or touching views without a host.
                if (getActivity() == null) {
                    return;
                }
                // On success the bean drives navigation. On a null or failed result, the error
                // view of the hosting activity is shown, which requires that host to be a
                // MyGrouppurChaseActivity.
                if (result != null && result.isSuccess()) {
                    GrouppurChaseInfoBean bean = result.transResult2Bean();
                    openLessonOrProgress(bean,info);
                } else {
                    ((MyGrouppurChaseActivity) getActivity()).getViewHelper().showErrorView();
                }
            }
        }, GrouppurChaseInfoResult.class, ""+info.getGroupId(), ""+info.getGroupConfigId()).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timer so its ticks no longer update rows of a destroyed screen.
        groupPurchaseAdapter.stopCountDown();
    }
}

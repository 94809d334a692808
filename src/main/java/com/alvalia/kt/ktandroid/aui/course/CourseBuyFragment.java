/*
 * Shows the signed-in user's purchased courses, grouped into a finished section and an ongoing
 * section, with a ranking of recommended courses below them. Every load goes through loadData. It
 * runs from lazyLoad, from pull-to-refresh, from the mask's retry action, after a successful login
 * event and after purchase events posted on the EventBus. On success it fills the list through
 * showLessons and then calls loadRank. Whether the welfare notice banner is closed is stored under
 * a preference key that EBookBuyFragment also reads, and the close is broadcast so that screen
 * hides its banner too.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.course.adapter.RankCourseAdapter;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseTotalListActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.course.GetLessonPurchasedListResult;
import com.alvalia.kt.ktandroid.task.course.GetLessonPurchasedListTask;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.rankpurchase.RankPurchaseResult;
import com.alvalia.kt.ktandroid.task.rankpurchase.RankPurchaseTask;
import com.alvalia.kt.ktandroid.widget.MaskView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已购课程
 * <p/>
 */
public class CourseBuyFragment extends LazyFragment implements MaskView.StateShowListener {
    SmartRefreshLayout refreshLayout;
    DragRecyclerView dragRecyclerView;
    MaskView maskView;
    RecyclerView recommendRecyclerView;
    /**
     * A new adapter is built on every non-empty successful load in showLessons, so this field
     * always holds the latest one.
     */
    private CourseAdapter adapter;
    private ProgressLoading loadingDialog;
    private LinearLayout emptyLayout;
    private LinearLayout recommendLayout;
    private RankCourseAdapter rankAdapter;
    private RelativeLayout noticeLayout;
    private ImageView noticeCloseView;

    /**
     * A flat, mixed-type list for CourseAdapter, with each SectionHeader marker placed just before
     * the lessons of its group.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Scratch buckets that showLessons clears and refills on each load before they are copied into
     * items.
     */
    ArrayList<LessonInfoBean> finishedLessons = new ArrayList<>();
    ArrayList<LessonInfoBean> ongoingLessons = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_already_buy_course, container, false);
        // EventBus rejects a second registration of the same subscriber, so the guard keeps a
        // recreated view from failing here; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // When logged out, the refresh container is hidden and only the mask shows, and the mask's
        // login action reaches loginClick.
        if (UserInfoUtil.isLogin()) {
            loadData(true);
        } else {
            maskView.showNoLoginData();
            refreshLayout.setVisibility(View.GONE);
        }
    }


    @SuppressLint("WrongConstant")
    private void initViews(View view) {
        noticeLayout = view.findViewById(R.id.rl_notice);
        noticeCloseView = view.findViewById(R.id.iv_notice_close);
        noticeCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                noticeLayout.setVisibility(View.GONE);
                // The flag is read again in initViews, so once the banner is closed it stays
                // hidden on later screens and launches.
                PrefUtils.putValue("is_close_welfare_notice", true);
                // Other subscribers, including this class and EBookBuyFragment, hide their own
                // banners when this event arrives.
                EventBus.getDefault().post(new WelfareNoticeCloseEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        boolean isClose = PrefUtils.getBoolean("is_close_welfare_notice", false);
        noticeLayout.setVisibility(isClose ? View.GONE : View.VISIBLE);

        loadingDialog = new ProgressLoading(getActivity());
        refreshLayout = view.findViewById(R.id.scrollable_content_container);
        // loadData always fetches with the same fixed arguments and there is no paging code, so
        // load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        maskView = view.findViewById(R.id.mask_view);
        maskView.setStateShowListener(this);
        dragRecyclerView = view.findViewById(R.id.drag_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        dragRecyclerView.setLayoutManager(linearLayoutManager);
        dragRecyclerView.setNestedScrollingEnabled(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing false makes the completion end the refresh animation instead of
                // dismissing the loading dialog.
                loadData(false);
            }
        });

        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyLayout.findViewById(R.id.tv_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The empty state's button opens the full course list with no filters.
                CourseTotalListActivity.launch(getActivity(), null, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The recommendation section's visibility is set only by loadRank, based on the ranking it
        // receives.
        recommendLayout = view.findViewById(R.id.ll_recommend);
        recommendRecyclerView = view.findViewById(R.id.rv_recommend);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rankAdapter = new RankCourseAdapter(getActivity());
        recommendRecyclerView.setAdapter(rankAdapter);

    }

    /**
     * Both purchase events reload with the blocking dialog so the new purchase appears at once.
     */
    @Subscribe
    public void buyNotification(BuySuccessEvent successEvent) {
        //支付成功之后刷新已购页
        loadData(true);
    }

    @Subscribe
    public void buyNotification(BuyCourseSuccessEvent successEvent) {
        //支付成功之后刷新已购页
        loadData(true);
    }

    @Subscribe
    public void LoginNotification(LoginEvent loginEvent) {
        // A code of 0 counts as a successful login and reloads. Any other code falls back to the
        // not-logged-in mask.
        if (loginEvent.code == 0) {
            loadData(true);
        } else {
            maskView.showNoLoginData();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void groupBuyNotification(BuyGroupPurchaseSuccessEvent successEvent) {
        //支付成功之后刷新已购页
        if (successEvent.isGroupBuySuccess) {
            loadData(true);
        }
    }

    @Subscribe
    public void WelfareCloseNotification(WelfareNoticeCloseEvent closeEvent) {
        //活动通知闭合刷新界面
        if (null != noticeLayout) {
            noticeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * showLoading chooses the kind of feedback. With true, the dialog is shown in onTaskStart and
     * dismissed on completion or cancel. With false, only the refresh layout's animation is
     * finished. The boxed Boolean is unboxed at each check.
     */
    private void loadData(final Boolean showLoading) {
        GetLessonPurchasedListTask task = new GetLessonPurchasedListTask(getActivity(),
                new TaskListener<GetLessonPurchasedListResult>() {
                    @Override
                    public void onTaskComplete(TaskListener taskListener, GetLessonPurchasedListResult r, Exception e) {
                        try {
                            // The feedback is ended first so the spinner or dialog never stays up,
                            // whatever branch follows.
                            if (showLoading) {
                                loadingDialog.dismiss();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // A null result is treated as a network failure: error mask, hidden
                            // content and a toast.
                            if (r == null) {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                ToastUtil.show(getActivity(), "网络连接错误");
                                return;
                            }
                            // Success also needs non-null data and information. Otherwise the
                            // error mask shows, and the server message is toasted unless the
                            // failure is a login failure.
                            if (r.isSuccess() && r.data != null && r.data.information != null) {
                                maskView.hide();
                                refreshLayout.setVisibility(View.VISIBLE);
                                // An empty purchase list still counts as success: the container
                                // stays visible and only the empty layout replaces the list.
                                if (r.data.information.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    dragRecyclerView.setVisibility(View.VISIBLE);
                                    showLessons(r.data.information);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    dragRecyclerView.setVisibility(View.GONE);
                                }
                                // The ranking is requested only after a successful list response,
                                // whether or not that response had lessons.
                                loadRank("2");
                            } else {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                if (!r.isLoginFail()) {
                                    ToastUtil.show(getActivity(), r.getMessage());
                                }
                            }
                        } catch (Exception e2) {
                            // Any exception while updating the views falls back to the same
                            // network-error state.
                            maskView.showNetworkBroken();
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onTaskStart(TaskListener taskListener) {
                        if (showLoading) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (showLoading) {
                            loadingDialog.dismiss();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    }
                },
                GetLessonPurchasedListResult.class, "0", "100", "paid");
        task.execute();
    }


    private void showLessons(List<LessonInfoBean> information) {
        items.clear();
        finishedLessons.clear();
        ongoingLessons.clear();

        for (LessonInfoBean lessonInfo : information) {
            // A lessonIsOver value of 2 goes to the finished bucket, and any other value goes to
            // ongoing.
            if (lessonInfo.lessonIsOver == 2) {
                //已完结
                finishedLessons.add(lessonInfo);
            } else {
                //更新中
                ongoingLessons.add(lessonInfo);
            }
        }

        // Example: lessons A, B and C with lessonIsOver 2, 1 and 2 give items [SectionHeader(0),
        // A, C, SectionHeader(1), B]. A group with no lessons gets no header.
        if (finishedLessons.size() > 0) {
            items.add(new SectionHeader(0));
            items.addAll(finishedLessons);
        }

        if (ongoingLessons.size() > 0) {
            items.add(new SectionHeader(1));
            items.addAll(ongoingLessons);
        }
        adapter = new CourseAdapter(items, getActivity(), new CourseAdapter.OnLessonActionListener() {
            @Override
            public void onLessonClick(final LessonInfoBean lessonInfo) {
                // Each navigation is posted on the list with a 300 ms delay. getActivity() is read
                // only when the runnable runs, and the null check skips the post when the list
                // view is absent.
                if (dragRecyclerView != null)
                    dragRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CourseDetailActivity.launch(getActivity(), lessonInfo.lessonId, true);
                        }
                    }, 300);
            }

            @Override
            public void onLessonProgressClick(final LessonInfoBean lessonInfo) {
                if (dragRecyclerView != null)
                    dragRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openArticle(getActivity(), lessonInfo);
                        }
                    }, 300);
            }

            @Override
            public void onLessonExtraClick(LessonInfoBean lessonInfo) {
                // Only the case where lessonIsOver and lessonIsUpdate both equal 2 has an effect:
                // a toast saying the course is updating and cannot be set. Every other case does
                // nothing.
                if (lessonInfo.lessonIsOver == 2 && lessonInfo.lessonIsUpdate == 2) {
                    ToastUtil.show(getContext(), "课程更新中，不可设置");
                    return;
                }
            }
        });
        dragRecyclerView.setAdapter(adapter);
    }


    /**
     * This method is static so it can be called without a fragment instance. A null lesson or null
     * progressInfo makes it a no-op.
     */
    public static void openArticle(Context context, LessonInfoBean lesson) {
        if (lesson == null || lesson.progressInfo == null) {
            return;
        }

        // The article id is passed on as a String. Type 1 opens the article screen with 100, type
        // 2 plays audio from 0, type 3 opens the video screen with 0, and any other type is
        // ignored.
        switch (lesson.progressInfo.getArticleType()) {
            case 1: {
                //文章类型
                ArticleDetailActivity.launch(context,
                        String.valueOf(lesson.progressInfo.getArticleId()), 100);
                break;
            }
            case 2: {
                //音频类型
                HomeJumpUtils.playAudioArticle(context,
                        String.valueOf(lesson.progressInfo.getArticleId()), 0, false);
                break;
            }
            case 3: {
                HomeJumpUtils.openVideoArticle(context, String.valueOf(lesson.progressInfo.getArticleId()), false, 0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void loginClick() {
        LoginHelper.startWxLogin(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            // The unregister pairs with the registration in onCreateView. It runs before super so
            // no event is delivered during teardown.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The listener is a raw TaskListener, so the result arrives as Object and is cast. A null
     * result, a failure, missing data or an empty dailyRankingList each hide the recommendation
     * section. Start and cancel do nothing, so a cancelled request leaves the section as it was.
     */
    public void loadRank(String courseType) {
        RankPurchaseTask task = new RankPurchaseTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener taskListener, Object o, Exception e) {
                RankPurchaseResult result = (RankPurchaseResult) o;
                if (result == null) {
                    recommendLayout.setVisibility(View.GONE);
                    return;
                }
                if (!result.isSuccess() || result.data == null || result.data.information == null) {
                    recommendLayout.setVisibility(View.GONE);
                    return;
                }
                RankPurchaseResult.DataBean dataBean = result.data;
                RankPurchaseResult.DataBean.InformationBean information = dataBean.information;
                if (information.dailyRankingList == null || information.dailyRankingList.size() < 1) {
                    recommendLayout.setVisibility(View.GONE);
                    return;
                }
                recommendLayout.setVisibility(View.VISIBLE);
                // The ranking list is handed to rankAdapter only when it has at least one entry.
                rankAdapter.setItems(information.dailyRankingList);
            }

            @Override
            public void onCancel() {

            }
        }, RankPurchaseResult.class, courseType);
        task.execute();
    }

    /**
     * A marker row in items. In showLessons, type 0 comes before the finished lessons and type 1
     * before the ongoing ones.
     */
    public static class SectionHeader {
        public int type;

        public SectionHeader(int type) {
            this.type = type;
        }
    }

    public static class PlaceholderHolder {

    }
}

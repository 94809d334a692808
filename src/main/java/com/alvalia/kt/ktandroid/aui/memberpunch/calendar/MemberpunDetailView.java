/*
 * Builds the scrollable punch-detail screen: a list of check-in events whose header holds a
 * calendar, term and reward info, a private feed view and a supplement (make-up punch) button. The
 * host must call bindActivity with a MemberPunchDetailActivity before bindCalendarInfo or any
 * click that casts the activity. It then feeds the view through setmData, appendData and
 * bindCalendarInfo. One audio player is shared by the list adapter and the private view. One
 * refresh callback is shared by the adapter's delete action, the private view and the supplement
 * dialog, and it reloads the current month through the attached CalendarFragment.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sdds.calendarview.Calendar;
import com.sdds.calendarview.CalendarView;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventDetailActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.memberpunch.dialog.CalendarSupplementDialog;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCalendarInfoBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchLaveCountTask;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchSupplementCountBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchSupplementCountResult;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MemberpunDetailView extends FrameLayout implements View.OnClickListener {

    public MemberPunchOtherDetailAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Mirrors the adapter's rows so that a click position can be turned back into an event; every
     * change to the adapter's data goes through setmData or appendData to keep them in step.
     */
    private List<MemberCheckInEventBean> checkInEvents = new ArrayList<>();
    private ImageView noDataImage;
    private TextView noDataText;
    private LinearLayout noDataLayout;
    private TextView termView;
    private LinearLayout supplementLayout;
    public TextView quitSupplementView;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private TextView rewardView;
    private RelativeLayout rewardLayout;
    private MemberPriveView privateView;
    private TextView dayView;
    /**
     * Set by bindCalendarInfo; stays null until then, which the title click checks but
     * launchTopicPunch does not.
     */
    private MemberCalendarInfoBean calendarInfoBean;
    /**
     * Cast to MemberPunchDetailActivity in bindCalendarInfo and onClick, so it must be that type
     * and must be set first.
     */
    private FragmentActivity activity;
    private String themeId;
    private CalendarSupplementDialog supplementDialog;
    private MemberPunchSupplementCountBean supplementCount;
    public AudioPlayerManager mediaController;
    public CalendarView calendarView;
    public TextView timeView;
    public TextView punchDaysView;
    public TextView unpunchDaysView;
    public ImageView expandView;
    public RelativeLayout toolLayout;
    public LinearLayout punchNumLayout;
    private boolean assistant = false;
    /**
     * Null until setSelectedCalendar is called; launches then pass 0L as the date.
     */
    private Calendar selectedCalendar;
    private SimpleCallback refreshListener;
    /**
     * Optional: when it is null, refreshListener does nothing.
     */
    private CalendarFragment calendarFragment;

    /**
     * All three constructors run the same initView, so the view works the same whether it is built
     * in code or inflated from XML.
     */
    public MemberpunDetailView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MemberpunDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MemberpunDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the body, wires the RecyclerView and adapter, then builds the header and attaches
     * it to the adapter, so the calendar scrolls away with the list.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_member_punch_detail, this);
        this.recyclerView = findViewById(R.id.rc_member_punch);
        // A single player instance goes to both the adapter and privateView, so the list rows and
        // the today's-feed view share it.
        mediaController = new AudioPlayerManager(getContext());
        adapter = new MemberPunchOtherDetailAdapter(mediaController);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The header is inflated with no parent because the adapter adds it as a header row below.
        View headView = View.inflate(getContext(), R.layout.view_punch_calendar_head, null);
        noDataImage = headView.findViewById(R.id.no_data_image);
        noDataText = headView.findViewById(R.id.no_data_text);
        noDataLayout = headView.findViewById(R.id.no_data_view);
        termView = headView.findViewById(R.id.tv_term);
        quitSupplementView = headView.findViewById(R.id.tv_quit_supplement);
        supplementLayout = headView.findViewById(R.id.ll_supplement);
        titleView = headView.findViewById(R.id.tv_title);
        rewardView = headView.findViewById(R.id.tv_reward);
        privateView = headView.findViewById(R.id.mem_private_view);
        // Gives the private view a back-reference, which it can use to reach this view's public
        // methods such as launchTopicPunch.
        privateView.setMemberpunDetailView(this);
        dayView = headView.findViewById(R.id.tv_day);
        rewardLayout = headView.findViewById(R.id.rl_reward);
        titleLayout = headView.findViewById(R.id.rl_title);
        timeView = headView.findViewById(R.id.tv_time);
        punchDaysView = headView.findViewById(R.id.tv_punch_days);
        unpunchDaysView = headView.findViewById(R.id.tv_unpunch_days);
        expandView = headView.findViewById(R.id.iv_expend);
        toolLayout = headView.findViewById(R.id.rl_tool);
        punchNumLayout = headView.findViewById(R.id.ll_punch_num);
        calendarView = headView.findViewById(R.id.calendarView);


        headView.findViewById(R.id.rl_swich_left).setOnClickListener(this);
        headView.findViewById(R.id.rl_swich_right).setOnClickListener(this);
        headView.findViewById(R.id.rl_expand).setOnClickListener(this);
        ((TextSemibold) headView.findViewById(R.id.tv_semibold)).setTextBold();

        titleLayout.setOnClickListener(this);
        quitSupplementView.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);

        adapter.addHeaderView(headView);
        privateView.setmMediaController(mediaController);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes checkInEvents, which holds the same items in the same order as
                // the adapter data.
                MemberCheckInEventDetailActivity.launch(getContext(), checkInEvents.get(position).punchId,
                        checkInEvents.get(position).feedId, checkInEvents.get(position).userId);
            }
        });
        // Shared by the adapter, privateView and the supplement dialog, so a delete or a make-up
        // punch redraws the visible month's marks.
        refreshListener = new SimpleCallback() {
            @Override
            public void onComplete() {
                if (calendarFragment != null) {
                    calendarFragment.reloadCurrentMonth();
                }
            }
        };
        adapter.setDeleteCallback(refreshListener);
        privateView.setRefreshListenner(refreshListener);
    }

    /**
     * Replaces the whole list; an empty list shows the no-data placeholder in the header instead
     * of rows.
     */
    public void setmData(List<MemberCheckInEventBean> list) {
        checkInEvents.clear();
        checkInEvents.addAll(list);
        // The adapter is reset in both branches so that stale rows never stay visible.
        if (list.isEmpty()) {
            noDataLayout.setVisibility(VISIBLE);
            noDataImage.setImageResource(R.drawable.ic_tp_no_data);
            noDataText.setText("暂无内容");
            adapter.setNewInstance(list);
        } else {
            noDataLayout.setVisibility(GONE);
            adapter.setNewInstance(list);
        }
    }

    /**
     * Used for paging; a null page is ignored, and the items go into both the mirror list and the
     * adapter so that click positions stay aligned.
     */
    public void appendData(List<MemberCheckInEventBean> list) {
        if (list == null) {
            return;
        }
        checkInEvents.addAll(list);
        if (adapter != null) {
            adapter.addData((Collection) list);
        }
    }

    /**
     * Fills the header from one calendar response; the page argument is not read here.
     */
    public void bindCalendarInfo(int page, MemberCalendarInfoBean bean) {
        this.calendarInfoBean = bean;
        rewardView.setText("" + StringUtils.formatFileSize(bean.getRewardAmount()));
        String s = TimeFormatUtil.formatDate(bean.getCalendarInfo().getBeginTime());
        String e = TimeFormatUtil.formatDate(bean.getCalendarInfo().getEndTime());
        // The day count includes both ends: a span that millisToDays turns into 2 is shown as 3
        // days.
        termView.setText("打卡期限：" + s + "-" + e + "(共" + (TimeFormatUtil.millisToDays(bean.getCalendarInfo().getEndTime()
                - bean.getCalendarInfo().getBeginTime()) + 1L) + "天)");
        privateView.bindData(bean.getTodayFeed());
        // The host activity decides whether the supplement button is shown.
        if (((MemberPunchDetailActivity) activity).isButtonHide()) {
            quitSupplementView.setVisibility(GONE);
        } else {
            quitSupplementView.setVisibility(VISIBLE);
        }
        if (bean.isHaveTodayFeed()) {
            privateView.setVisibility(VISIBLE);
        } else {
            privateView.setVisibility(GONE);
        }
        // The reward row appears only for a positive amount; zero or negative hides it.
        if (bean.getRewardAmount() > 0) {
            rewardLayout.setVisibility(VISIBLE);
        } else {
            rewardLayout.setVisibility(GONE);
        }
    }

    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    /**
     * Must be called before bindCalendarInfo, and before any click, because both rely on activity
     * and themeId.
     */
    public void bindActivity(FragmentActivity activity, String themeId) {
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between the month pager and the week pager; the tool row is shown only in
            // month mode, and the icon flips to match.
            case R.id.rl_expand:
                if (calendarView.getMonthViewPager().getVisibility() == GONE) {
                    calendarView.getMonthViewPager().setVisibility(VISIBLE);
                    calendarView.getWeekViewPager().setVisibility(GONE);
                    expandView.setImageResource(R.drawable.ic_calendar_shrink);
                    toolLayout.setVisibility(VISIBLE);
                } else {
                    calendarView.getMonthViewPager().setVisibility(GONE);
                    calendarView.getWeekViewPager().setVisibility(VISIBLE);
                    toolLayout.setVisibility(GONE);
                    expandView.setImageResource(R.drawable.ic_calendar_expand);
                }
                // The click is reported whichever way the toggle went.
                EventReporter.getInstance(getContext()).saveCommonClickEvent("MemberPunchDetailActivity",
                        "signin_calendar_more_click", "3", "");
                break;
            case R.id.rl_swich_left:
                calendarView.scrollToPre();
                break;

            case R.id.rl_swich_right:
                calendarView.scrollToNext();
                break;
            case R.id.rl_title:
                // A click is ignored until calendar info with a today feed has been bound.
                if (calendarInfoBean != null && calendarInfoBean.getTodayFeed() != null) {
                    // Only participants may open the topic punch; anyone else gets a toast.
                    if (((MemberPunchDetailActivity) activity).getHaveParticipate()) {
                        ThemePunchActivity.launch(getContext(), themeId, calendarInfoBean.getTodayFeed().feedId,
                                selectedCalendar != null ? selectedCalendar.getTimeInMillis() : 0L, ThemePunchActivity.CS_JP_DA);
                        EventReporter.getInstance(getContext()).saveCommonClickEvent("MemberPunchDetailActivity",
                                "signin_calendar_topic_click", "3", "");
                    } else {
                        ToastUtil.show(getContext(), "请先参加打卡");
                    }

                }
                break;
            case R.id.rl_reward:
                MemberCheckInEventActivity.launch(getContext(), 2);
                break;
            // The click is recorded before the count request starts; the dialog appears only after
            // the async reply.
            case R.id.tv_quit_supplement:
                EventReporter.getInstance(getContext()).saveCommonClickEvent("MemberPunchDetailActivity",
                        "signin_calendar_replace_click", "3", "");
                getSupplementCount();
                break;
            default:
                break;


        }
        // Runs for every id, including the default case, so all clicks on this listener are
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Asks the server how many make-up tickets remain and which dates can use them, then chooses
     * one of three outcomes.
     */
    public void getSupplementCount() {
        new MemberPunchLaveCountTask(getContext(), themeId, new TaskListenerAdapter<MemberPunchSupplementCountResult>() {
            @Override
            public void onTaskComplete(TaskListener<MemberPunchSupplementCountResult> l, MemberPunchSupplementCountResult result, Exception error) {
                // A null or failed result is dropped silently, with no dialog or toast.
                if (result == null || !result.isSuccess()) {
                    return;
                }
                supplementCount = result.transResult2CalendarBean();
                // laveCount 2 with 3 missed dates opens the dialog; laveCount 2 with no dates
                // gives a toast; laveCount 0 gives an info-only confirm dialog.
                if (supplementCount.laveCount > 0) {
                    if (supplementCount.list != null && !supplementCount.list.isEmpty()) {
                        supplementDialog = new CalendarSupplementDialog();
                        supplementDialog.setCallback(refreshListener);
                        supplementDialog.bindCountBean(supplementCount);
                        supplementDialog.setSupplementId(themeId);
                        // The dialog needs the host's FragmentManager, so bindActivity must have
                        // been called.
                        supplementDialog.show(getFragmentActivity().getSupportFragmentManager());
                    } else {
                        ToastUtil.show(getContext(), "没有需要补卡的日期");
                    }
                } else {
                    // The button only records the click; there is no further action.
                    new ConfirmDialog(getContext()).showConfirm(false, "使用补卡券", "没有补卡券了，无法补卡~", "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

        }, MemberPunchSupplementCountResult.class).execute();
    }

    /**
     * Stores a count from elsewhere; getSupplementCount overwrites it on its next successful
     * reply.
     */
    public void setLaveCountData(MemberPunchSupplementCountBean supplementCount) {
        this.supplementCount = supplementCount;
    }

    /**
     * Does the same launch as the participant path of the title click, but without the
     * participation or null checks; calendarInfoBean and its today feed must already be set.
     */
    public void launchTopicPunch() {
        ThemePunchActivity.launch(getContext(), themeId, calendarInfoBean.getTodayFeed().feedId,
                selectedCalendar != null ? selectedCalendar.getTimeInMillis() : 0L, ThemePunchActivity.CS_JP_DA);
        EventReporter.getInstance(getContext()).saveCommonClickEvent("MemberPunchDetailActivity",
                "signin_calendar_topic_click", "3", "");
    }

    /**
     * Only stores the date, which later topic launches pass on; isClick is not read.
     */
    public void setSelectedCalendar(Calendar calendar, boolean isClick) {
        selectedCalendar = calendar;
    }

    /**
     * Updates the adapter's assistant flag and redraws the rows, so this is safe to call after
     * data is loaded.
     */
    public void setMemberPunchDetailHeadBean(MemberPunchDetailHeadBean bean) {
        assistant = bean.isAssistant();
        if (adapter != null) {
            adapter.setShowAssistant(bean.isAssistant());
            adapter.refresh();
        }

    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public CalendarFragment getCalendarFragment() {
        return calendarFragment;
    }

    public void setCalendarFragment(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

}
